/*
 * Click handler for the more button that forwards every click to the fragment's openOptions,
 * opening options for the current wine.
 */
package es.quateto.thewinegurus;

import android.view.View;

class MoreButtonClickListener implements View.OnClickListener {
    final CharactersFragment fragment;
    MoreButtonClickListener(CharactersFragment charactersFragment) {
        fragment = charactersFragment;
    }

    @Override
    public void onClick(View v) {
        CharactersFragment.trace("onClick");
        fragment.openOptions();
    }
}

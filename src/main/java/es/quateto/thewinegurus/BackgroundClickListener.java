/*
 * Click handler that passes any click on its view to the fragment's openOptions, which opens the
 * options screen for the wine shown now.
 */
package es.quateto.thewinegurus;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener{
    final CharactersFragment fragment;

    BackgroundClickListener(CharactersFragment charactersFragment) {
        fragment = charactersFragment;
    }

    @Override
    public void onClick(View v) {
        CharactersFragment.trace("onClick");
        fragment.openOptions();
    }
}

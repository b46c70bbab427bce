/*
 * Routes a click to the options screen's showComic, with that screen fixed when the listener is
 * built.
 */
package es.quateto.thewinegurus;

import android.view.View;

/**
 * Comic button on the wine options screen.
 */
class ComicClickListener implements View.OnClickListener {
    final ActivityVinoOption option;

    ComicClickListener(ActivityVinoOption option) {
        super();
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        option.showComic();
    }
}

/*
 * Routes a click to the options screen's playVideo and ignores the clicked view, so one instance
 * can serve several views.
 */
package es.quateto.thewinegurus;

import android.view.View;

/**
 * Video button on the wine options screen.
 */
class PlayVideoClickListener implements View.OnClickListener {
    final ActivityVinoOption option;

    PlayVideoClickListener(ActivityVinoOption option) {
        super();
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        option.playVideo();
    }
}

/*
 * Routes a click to the options screen's shareWine and ignores the clicked view, so only the
 * stored screen matters.
 */
package es.quateto.thewinegurus;

import android.view.View;

/**
 * Share button on the wine options screen.
 */
class ShareClickListener implements View.OnClickListener {
    final ActivityVinoOption option;

    ShareClickListener(ActivityVinoOption option) {
        super();
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        option.shareWine();
    }
}

/*
 * Forwards any click on its view to the options screen's openWeb, so the screen handles the web
 * action.
 */
package es.quateto.thewinegurus;

import android.view.View;

/**
 * Web button on the wine options screen.
 */
class BuyClickListener implements View.OnClickListener {
    final ActivityVinoOption option;

    BuyClickListener(ActivityVinoOption option) {
        super();
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        option.openWeb();
    }
}

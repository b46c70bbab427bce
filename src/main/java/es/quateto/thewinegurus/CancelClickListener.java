/*
 * Routes a click to the options screen's closeOption, with that screen fixed when the listener is
 * built.
 */
package es.quateto.thewinegurus;

import android.view.View;

/**
 * Close button on the wine options screen.
 */
class CancelClickListener implements View.OnClickListener {
    final ActivityVinoOption option;

    CancelClickListener(ActivityVinoOption option) {
        super();
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        option.closeOption();
    }
}

package es.quateto.thewinegurus;

import android.view.View;

/**
 * Close button on the wine options screen.
 */
class VinoOptionClickListenerFive implements View.OnClickListener {
    final ActivityVinoOption option;

    VinoOptionClickListenerFive(ActivityVinoOption option) {
        super();
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        option.closeOption();
    }
}

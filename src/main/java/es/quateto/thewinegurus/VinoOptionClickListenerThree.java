package es.quateto.thewinegurus;

import android.view.View;

/**
 * Web button on the wine options screen.
 */
class VinoOptionClickListenerThree implements View.OnClickListener {
    final ActivityVinoOption option;

    VinoOptionClickListenerThree(ActivityVinoOption option) {
        super();
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        option.openWeb();
    }
}

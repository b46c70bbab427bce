package es.quateto.thewinegurus;

import android.view.View;

/**
 * Comic button on the wine options screen.
 */
class VinoOptionClickListenerTwo implements View.OnClickListener {
    final ActivityVinoOption option;

    VinoOptionClickListenerTwo(ActivityVinoOption option) {
        super();
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        option.showComic();
    }
}

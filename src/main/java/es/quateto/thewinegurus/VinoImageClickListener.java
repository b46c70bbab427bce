package es.quateto.thewinegurus;

import android.view.View;

class VinoImageClickListener implements View.OnClickListener {
    final VinoFragment fragment;

    VinoImageClickListener(VinoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        VinoFragment.trace("onClick");
        fragment.openOptions();
    }
}

package es.quateto.thewinegurus;

import android.view.View;

/**
 * Retries the camera request on the home fragment.
 */
class RetryClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    RetryClickListener(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.requestCamera();
    }
}

/*
 * Hands a click straight to the home fragment's requestCamera and keeps no state apart from the
 * fragment it was built with.
 */
package es.quateto.thewinegurus;

import android.view.View;

/**
 * Camera button on the home fragment; opens the capture screen once the camera is granted.
 */
class CameraClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    CameraClickListener(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.requestCamera();
    }
}

/*
 * Click listener for the flash control: it traces the click and calls changeFlash on the capture
 * activity it was built with.
 */
package es.quateto.thewinegurus;

import android.view.View;

class FlashClickListener implements View.OnClickListener {
    final ActivityCapture capture;

    FlashClickListener(ActivityCapture capture) {
        super();
        this.capture = capture;
    }

    @Override
    public void onClick(View v) {
        ActivityCapture.trace("onClick flash");
        capture.changeFlash();
    }
}

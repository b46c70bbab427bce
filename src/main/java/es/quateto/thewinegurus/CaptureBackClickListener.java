/*
 * Click listener for a back control: it traces the click and finishes the capture activity.
 */
package es.quateto.thewinegurus;

import android.view.View;

class CaptureBackClickListener implements View.OnClickListener {
    final ActivityCapture capture;

    CaptureBackClickListener(ActivityCapture capture) {
        super();
        this.capture = capture;
    }

    @Override
    public void onClick(View v) {
        ActivityCapture.trace("onClick atras");
        capture.finish();
    }
}

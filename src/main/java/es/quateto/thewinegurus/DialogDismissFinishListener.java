/*
 * Dismiss listener that removes the pending dismissAction from the handler and then finishes the
 * capture activity.
 */
package es.quateto.thewinegurus;

import android.content.DialogInterface;
import android.os.Handler;

class DialogDismissFinishListener implements DialogInterface.OnDismissListener {
    final ActivityCapture capture;
    final Handler handler;
    final Runnable dismissAction;


    DialogDismissFinishListener(ActivityCapture capture, Handler handler, Runnable dismissAction) {
        super();
        this.capture = capture;
        this.handler = handler;
        this.dismissAction = dismissAction;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removing the callback first means the posted action no longer runs after this dismissal.
        handler.removeCallbacks(dismissAction);
        capture.finish();
    }
}

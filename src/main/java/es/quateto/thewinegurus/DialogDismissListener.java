/*
 * Dismiss listener that only removes the pending dismissAction from the handler and leaves the
 * capture activity open.
 */
package es.quateto.thewinegurus;

import android.content.DialogInterface;
import android.os.Handler;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ActivityCapture capture;
    final Handler handler;
    final Runnable dismissAction;

    DialogDismissListener(ActivityCapture capture, Handler handler,
                          Runnable dismissAction) {
        super();
        this.capture = capture;
        this.handler = handler;
        this.dismissAction = dismissAction;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal, by the user or by code, clears the queued action so it does not fire
        // later.
        handler.removeCallbacks(dismissAction);
    }
}

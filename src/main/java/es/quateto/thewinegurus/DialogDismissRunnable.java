/*
 * Posted work that closes capture.dialog if it is still on screen; the isShowing check avoids a
 * second dismissal.
 */
package es.quateto.thewinegurus;

class DialogDismissRunnable implements Runnable {
    final ActivityCapture capture;

    DialogDismissRunnable(ActivityCapture capture) {
        super();
        this.capture = capture;
    }

    @Override
    public void run() {
        if (capture.dialog.isShowing()) {
            capture.dialog.dismiss();
        }
    }
}

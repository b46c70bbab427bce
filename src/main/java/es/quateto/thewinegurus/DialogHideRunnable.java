/*
 * Runnable with the same body as DialogDismissRunnable: it dismisses capture.dialog only while
 * that dialog is showing.
 */
package es.quateto.thewinegurus;

class DialogHideRunnable implements Runnable {
    final ActivityCapture capture;

    DialogHideRunnable(ActivityCapture capture) {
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

/*
 * Click listener for the help control: it traces the click and shows a message dialog over the
 * capture activity with the help title, message and close-button strings.
 */
package es.quateto.thewinegurus;

import android.view.View;

import es.quateto.thewinegurus.util.AppUtils;

class HelpClickListener implements View.OnClickListener {
    final ActivityCapture capture;

    HelpClickListener(ActivityCapture capture) {
        super();
        this.capture = capture;
    }

    @Override
    public void onClick(View v) {
        ActivityCapture.trace("onClick ayuda");
        AppUtils.showMessageDialog(capture, R.string.ayuda_titulo,
                R.string.ayuda_mensaje,
                R.string.ayuda_cerrar, true);
    }
}

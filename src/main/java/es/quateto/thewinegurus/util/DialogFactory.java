/*
 * Builds an alert dialog from string resource ids but does not show it, so callers can add more
 * buttons before creating it.
 */
package es.quateto.thewinegurus.util;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogFactory {
	/**
	 * A close of 0 adds no button, so the caller can add its own.
	 */
	public static AlertDialog.Builder createDialogBuilder(Activity activity, int title, int message, int close, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		if (close != 0) {
			// A null listener still dismisses the dialog when this button is pressed.
			builder.setNegativeButton(close, null);
		}
		return builder;
	}
}

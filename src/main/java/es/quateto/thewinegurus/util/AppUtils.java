/*
 * Static helpers shared by the screens: window format, dialogs and short toasts from string
 * resources, a connectivity check, and looking up drawable and raw resource ids by name. The
 * dialog helper leaves the building to DialogFactory and only creates and shows the result.
 */
package es.quateto.thewinegurus.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.widget.Toast;

public class AppUtils {
	/**
	 * Shared by the drawer screens: a translucent window format, so the background video's surface
	 * shows through without a black flash.
	 */
	public static void configureWindow(Window window) {
		window.setFormat(PixelFormat.TRANSLUCENT);
	}

	/**
	 * Returns the dialog already shown, so the caller can dismiss it later; a close of 0 leaves it
	 * with no button.
	 */
	public static AlertDialog showMessageDialog(Activity activity, int title, int message, int close, boolean cancelable) {
		AlertDialog dialog = DialogFactory.createDialogBuilder(activity, title, message, close, cancelable).create();
		dialog.show();
		return dialog;
	}

	public static void showToast(Context context, int message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network means there is none at all, and a known network counts only while
		// it is connected.
		return info != null && info.isConnected();
	}

	// Returns 0 when no resource has that name.
	public static int getImageResId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Same name lookup, but in the raw resource type; here too 0 means there is no resource with
	 * that name.
	 */
	public static int getVideoResId(Context context, String name) {
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}
}

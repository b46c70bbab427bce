/*
 * Test helpers that act out the system and the person. They answer the camera permission request
 * with a grant, accept a rationale dialog first, and report which activity was started next. Each
 * one consumes the next started intent from the activity's shadow, so the calls must come in the
 * same order in which the screen starts things.
 */
package es.quateto.thewinegurus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the phone and the person do in the tests. */
final class Host {
	private Host() {
	}

	/** The person grants the camera in the system's dialog, which answers request code 1. */
	static void grantCamera(Activity activity) {
		// Robolectric records a permission request as an activity started for a result, and that
		// is the request answered here.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		// The permission is granted in the shadow application too, so any later permission check
		// passes.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// The names and results extras are what the activity's permission callback reads the
		// answer from.
		Intent answer = new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED});
		// Delivering the result against the original request intent sends it to that activity's
		// permission callback.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
	}

	/** The system wants a rationale first: the person accepts it, then grants the camera. */
	static void acceptRationaleAndGrantCamera(Activity activity) {
		// The positive button of the latest dialog is taken to be the rationale's accept.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the accept click can issue the permission request before it is
		// answered.
		shadowOf(Looper.getMainLooper()).idle();
		grantCamera(activity);
	}

	static String startedClass(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Returns null when nothing was started; each call consumes one started intent.
		return next == null ? null : next.getComponent().getClassName();
	}
}

package es.quateto.thewinegurus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.shadows.ShadowActivity;

/** What the phone and the person do in the tests. */
final class Host {
	private Host() {
	}

	/** The person grants the camera in the system's dialog, which answers request code 1. */
	static void grantCamera(Activity activity) {
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Intent answer = new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED});
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
	}

	static String startedClass(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}
}

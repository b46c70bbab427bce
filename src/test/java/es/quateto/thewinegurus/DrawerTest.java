/*
 * Robolectric tests of the navigation drawer shared by the home and characters screens. The rows
 * come from the drawer_titles array. Tapping the current screen's own row starts nothing, while
 * any other row starts its screen. The web row first needs a network, and the camera row goes
 * through the permission flow, with or without a rationale, before it opens capture.
 */
package es.quateto.thewinegurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
	private static ListView drawerList(Activity activity) {
		// The drawer fragment's root view is the ListView itself.
		return (ListView) activity.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
	}

	/** The person taps a row of the drawer. */
	private static void tapRow(Activity activity, int row) {
		ListView list = drawerList(activity);
		// Passes the row's own view and uses the row as both position and id, as a real tap would.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Lets any work the click posted to the main thread run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void drawerListsTheScreensAndOpensTheTappedOne() {
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		ListView list = drawerList(home);
		String[] rows = new String[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = (String) list.getAdapter().getItem(i);
		}
		// The adapter shows the titles in the order they appear in the resource.
		assertEquals(Arrays.asList(home.getResources().getStringArray(R.array.drawer_titles)), Arrays.asList(rows));
		ActionBar actionBar = home.getSupportActionBar();
		assertNotNull(actionBar.getCustomView());
		// The options are compared exactly, so the action bar shows the up affordance and the
		// custom view and nothing else.
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM, actionBar.getDisplayOptions());

		// Row 0 is the home row, so tapping it on home starts nothing.
		tapRow(home, 0);
		assertNull(Host.startedClass(home));
		// Row 2 opens the characters screen.
		tapRow(home, 2);
		assertEquals(ActivityCharacters.class.getName(), Host.startedClass(home));
	}

	@Test
	public void eachRowMapsToItsScreen() {
		AppCompatActivity characters = Robolectric.buildActivity(ActivityCharacters.class).setup().get();
		// Row 2 on the characters screen starts nothing, since that screen is already showing.
		tapRow(characters, 2);
		assertNull(Host.startedClass(characters));
		tapRow(characters, 0);
		assertEquals(ActivityHome.class.getName(), Host.startedClass(characters));
		tapRow(characters, 3);
		Intent web = shadowOf(characters).getNextStartedActivity();
		assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
		// The web row passes a URL that ends in the language string resource.
		assertEquals("http://www.winery.example/" + characters.getString(R.string.lenguaje), web.getStringExtra("url"));

		// Camera: asked straight away, or after the rationale; the grant opens the capture screen.
		tapRow(characters, 1);
		// The camera has not been granted yet, so the first tap asks for it.
		Host.grantCamera(characters);
		assertEquals(ActivityCapture.class.getName(), Host.startedClass(characters));
		// The grant is revoked again so that the second tap asks once more, this time after a
		// rationale.
		shadowOf(characters.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		shadowOf(characters.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
		tapRow(characters, 1);
		Host.acceptRationaleAndGrantCamera(characters);
		assertEquals(ActivityCapture.class.getName(), Host.startedClass(characters));
	}

	@Test
	public void webRowWithoutANetworkShowsTheNoInternetDialog() {
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		// A null active network makes the connectivity check fail.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tapRow(home, 3);
		assertNull(Host.startedClass(home));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog shows the no-internet message string.
		assertEquals(home.getString(R.string.no_internet_mensaje), shadowOf(dialog).getMessage().toString());
	}
}

/*
 * Home screen: it sets up the navigation drawer with entry 0 and shows a HomeFragment. It also
 * makes the user press back twice to leave the app from the root.
 */
package es.quateto.thewinegurus;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import es.quateto.thewinegurus.util.AppUtils;

public class ActivityHome extends AppCompatActivity {
	private static final String TAG = ActivityHome.class.getName();
	private FragmentNavigationDrawer navigationDrawer;
	//Permite controlar la salida de la aplicación
	private boolean exitPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		trace("onCreate");
		AppUtils.configureWindow(getWindow());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		navigationDrawer = (FragmentNavigationDrawer) getFragmentManager().findFragmentById(R.id.navigation_drawer);
		navigationDrawer.setUp(
			R.id.navigation_drawer,
			(DrawerLayout) findViewById(R.id.drawer_layout),
			0
		);
		getFragmentManager().
			beginTransaction().
			replace(R.id.container, new HomeFragment()).
			commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		trace("onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First back press at the task root: a toast is shown and the press is consumed. A
			// second press while exitPending is still set finishes the activity and ends the
			// process.
			if (isTaskRoot() && !exitPending) {
				AppUtils.showToast(this, R.string.principal_salir_txt);
				exitPending = true;
				return true;
			}
			if (isTaskRoot() && exitPending) {
				finish();
				System.exit(0);
			}
			// This is reached when the activity is not the task root. Clearing the flag here means
			// the next back press at the root starts the two-press cycle over.
			exitPending = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		trace("onResume");
		super.onResume();
		// Coming back to the screen cancels a half-done exit, so one earlier press does not count
		// toward the next.
		exitPending = false;
	}

	static void trace(String message) {
	}
}

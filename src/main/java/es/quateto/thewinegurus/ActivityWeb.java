/*
 * Shows a web page in a WebFragment inside the shared drawer layout, with drawer entry 3. The
 * "url" extra is passed to the fragment only when it is non-empty. Back presses first move back
 * through the page history.
 */
package es.quateto.thewinegurus;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import es.quateto.thewinegurus.util.AppUtils;

public class ActivityWeb extends AppCompatActivity {
	private static final String TAG = ActivityWeb.class.getName();
	private FragmentNavigationDrawer navigationDrawer;
	private WebFragment webFragment = null;

	@Override
	public void onBackPressed() {
		trace("onBackPressed");
		//Permite la navegacion hacia atras en las paginas
		if (!webFragment.goBackIfPossible()) {super.onBackPressed();}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		trace("onCreate");
		AppUtils.configureWindow(getWindow());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// getExtras() must not be null, so this activity has to be started with an extras bundle.
		String url = getIntent().getExtras().getString("url", null);
		navigationDrawer = (FragmentNavigationDrawer) getFragmentManager().
			findFragmentById(R.id.navigation_drawer);
		navigationDrawer.setUp(
			R.id.navigation_drawer,
			(DrawerLayout) findViewById(R.id.drawer_layout),
			3
		);
		webFragment = new WebFragment();
		if (!TextUtils.isEmpty(url)) {
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			webFragment.setArguments(bundle);
		}
		getFragmentManager().
			beginTransaction().
			replace(R.id.container, webFragment).
			commit();
	}

	static void trace(String message) {
	}
}

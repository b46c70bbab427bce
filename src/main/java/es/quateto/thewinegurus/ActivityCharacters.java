/*
 * Opens the characters screen inside the shared drawer layout and shows a CharactersFragment. The
 * integer "vino" extra is forwarded to the fragment as its argument only when it is greater than
 * zero.
 */
package es.quateto.thewinegurus;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;

import es.quateto.thewinegurus.util.AppUtils;

public class ActivityCharacters extends AppCompatActivity {
	private static final String TAG = ActivityCharacters.class.getName();
	private FragmentNavigationDrawer navigationDrawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		trace("onCreate");
		AppUtils.configureWindow(getWindow());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		int vino = -1;
		navigationDrawer = (FragmentNavigationDrawer) getFragmentManager().findFragmentById(R.id.navigation_drawer);
		// The third argument is the drawer entry for this screen. The other activities pass 0 and
		// 3.
		navigationDrawer.setUp(
			R.id.navigation_drawer,
			(DrawerLayout) findViewById(R.id.drawer_layout),
			2
		);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {vino = bundle.getInt("vino", -1);}
		CharactersFragment fragment = new CharactersFragment();
		// When the value is missing or not positive, the fragment gets no arguments at all.
		if (vino > 0) {
			bundle = new Bundle();
			bundle.putInt("vino", vino);
			fragment.setArguments(bundle);
		}
		getFragmentManager().
			beginTransaction().
			replace(R.id.container, fragment).
			commit();
	}


	static void trace(String message) {
	}
}

/*
 * Runs the app's navigation drawer: a ListView of titles from R.array.drawer_titles, plus an
 * ActionBarDrawerToggle on the DrawerLayout that the host activity passes to setUp. A row click
 * goes through selectItem to navigateTo. That starts the home, characters or web activity; for row
 * 1 it first secures the camera permission, either directly or after a rationale dialog, and then
 * opens ActivityCapture. selectedPosition is the row the host represents; it is saved in the
 * instance state and restored in onCreate. setUp must run once the fragment's view is in the
 * activity, and before the configuration, options menu or item callbacks that use drawerToggle.
 */
package es.quateto.thewinegurus;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import es.quateto.thewinegurus.util.AppUtils;
import es.quateto.thewinegurus.util.DialogFactory;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class FragmentNavigationDrawer extends Fragment {
	private static final String TAG = FragmentNavigationDrawer.class.getName();

	/**
	 * Empty logging hook, so the trace calls throughout the class produce no output.
	 */
	static void trace(String msg) {
	}

	/**
	 * The activity this fragment is attached to.
	 */
	Activity activity = null;

	/**
	 * Set in onCreateView and null before it, which selectItem checks.
	 */
	private ListView drawerList;
	/**
	 * drawerView and drawerLayout come from setUp and stay null until then; selectItem and
	 * isDrawerOpen test for that.
	 */
	private View drawerView;
	private DrawerLayout drawerLayout;
	/**
	 * Package-visible so DrawerSyncRunnable can call syncState; created in setUp.
	 */
	ActionBarDrawerToggle drawerToggle;

	/**
	 * Row of the screen the host shows; navigateTo ignores clicks on this row, so choosing it only
	 * closes the drawer.
	 */
	private int selectedPosition = 0;
	private boolean restoredFromState = false;

	public FragmentNavigationDrawer() {
	}

	/**
	 * Rows are inflated from R.layout.item_navigation with the title in android.R.id.text1, using
	 * the support action bar's themed context, so the host must be an AppCompatActivity with a
	 * support action bar.
	 */
	private void populateAdapter() {
		trace("ponAdaptador");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActionBar().getThemedContext(),
				R.layout.item_navigation, android.R.id.text1, getResources().getStringArray(R.array.drawer_titles));
		drawerList.setAdapter(adapter);
	}

	/**
	 * Re-checks the current row, closes the drawer and, while the fragment is attached, navigates
	 * to the clicked position. The null guards let onCreate call it before onCreateView and setUp;
	 * there it only reaches navigateTo with position equal to selectedPosition, which does
	 * nothing.
	 */
	final void selectItem(int position) {
		trace("selectItem");
		if (drawerList != null) {
			drawerList.setItemChecked(selectedPosition, true);
		}
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}

		if (activity != null) {
			navigateTo(position);
		}
	}

	/**
	 * Reapplies the custom action bar setup; onCreateOptionsMenu calls it while the drawer is
	 * open.
	 */
	private void showGlobalContextActionBar() {
		trace("showGlobalContextActionBar");
		ActionBar actionBar = getActionBar();
		restoreActionBar(actionBar);
	}

	/**
	 * The cast throws unless the host is an AppCompatActivity.
	 */
	private ActionBar getActionBar() {
		trace("getActionBar");
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Opens the capture screen at once if the camera permission is granted. Otherwise, when the
	 * platform says a rationale should be shown, a dialog explains the request and its accept
	 * button makes it; if not, the request is made straight away. Both requests go through this
	 * fragment with code 1, so onRequestPermissionsResult opens the capture screen on a grant.
	 */
	private void requestCameraPermission() {
		int permissionCheck = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.CAMERA);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
				AlertDialog.Builder dlgBuilder = DialogFactory.createDialogBuilder(activity,
						R.string.permission_title, R.string.permission_camera_add_txt, 0, true);
				dlgBuilder.setPositiveButton(R.string.dlg_accept, new CameraPermissionRequestListener(this));
				dlgBuilder.show();
			} else {
				requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
			}
		} else {
			openCapture();
		}
	}

	/**
	 * Reached only after a permission check or result shows the camera permission granted.
	 */
	private void openCapture() {
		Intent intent = new Intent(activity, ActivityCapture.class);
		startActivity(intent);
	}

	/**
	 * Starts the screen for a drawer row unless it is the current one: row 0 is home, row 2
	 * characters and any other row the web page. Row 1 is capture, and its permission flow starts
	 * that activity itself, hence the early return. The web page needs a connection; without one a
	 * no-internet dialog appears and intent stays null, so for example position 3 offline starts
	 * nothing.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void navigateTo(int position) {
		trace("itemSelected");
		if (position != selectedPosition) {
			Intent intent = null;
			switch (position) {
				default:
					if (AppUtils.isNetworkAvailable(activity)) {
						intent = new Intent(activity, ActivityWeb.class);
						// The "url" extra is a fixed prefix followed by the R.string.lenguaje
						// resource string.
						intent.putExtra("url",
								"http://www.winery.example/" + getString(R.string.lenguaje));
					} else {
						AppUtils.showMessageDialog(activity, R.string.no_internet_titulo,
								R.string.no_internet_mensaje, R.string.no_internet_cerrar, true);
					}
					break;
				case 0:
					intent = new Intent(activity, ActivityHome.class);
					break;
				case 2:
					intent = new Intent(activity, ActivityCharacters.class);
					break;
				case 1:
					requestCameraPermission();
					return;
			}
			if (intent != null) {
				startActivity(intent);
			}
		}
	}

	/**
	 * Users of this fragment must call this method to set up the navigation drawer interactions.
	 *
	 * @param fragmentId   The android:id of this fragment in its activity's layout.
	 * @param drawerLayout The DrawerLayout containing this fragment's UI.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, int navPosition) {
		trace("setUp");
		this.drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;
		// navPosition becomes selectedPosition, so the host tells the drawer which row it
		// represents; both toggle descriptions use R.string.app_name.
		this.selectedPosition = navPosition;

		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		restoreActionBar(getActionBar());

		drawerToggle = new DrawerToggle(this, getActivity(), this.drawerLayout,
				R.string.app_name, R.string.app_name);
		// syncState is deferred with post so it runs after setUp returns and the toggle is
		// installed.
		this.drawerLayout.post(new DrawerSyncRunnable(this));
		// The toggle is also the drawer listener, which makes DrawerToggle's open and close
		// callbacks fire.
		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	/**
	 * Shows the up affordance and the custom R.layout.actionbar view in place of the title;
	 * setDisplayOptions at the end replaces the whole option set with exactly these two flags.
	 */
	public void restoreActionBar(ActionBar actionBar) {
		trace("restoreActionBar");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
	}

	/**
	 * False before setUp, because drawerLayout is still null.
	 */
	public boolean isDrawerOpen() {
		trace("isDrawerOpen");
		return (drawerLayout != null && drawerLayout.isDrawerOpen(drawerView));
	}


	/**
	 * Requesting the options menu makes onCreateOptionsMenu and onOptionsItemSelected run, and the
	 * latter is how the toggle sees the home button.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		trace("onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Keeps the activity for navigation and permission checks; onDetach clears it, and selectItem
	 * skips navigation while it is null.
	 */
	@Override
	public void onAttach(Activity activity) {
		trace("onAttach");
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Needs drawerToggle, which setUp creates.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		trace("onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Restores the saved row and calls selectItem with it; the list and drawer are not built yet,
	 * so that call has no visible effect.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		trace("onCreate");
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			restoredFromState = true;
		}
		selectItem(selectedPosition);
	}

	/**
	 * The action bar layout is reapplied only while the drawer is open.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		trace("onCreateOptionsMenu");
		if (drawerLayout != null && isDrawerOpen()) {
			showGlobalContextActionBar();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * The layout root must be a ListView, as the cast requires; the list is filled and the current
	 * row checked before it is returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		trace("onCreateView");
		drawerList = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
		populateAdapter();
		drawerList.setItemChecked(selectedPosition, true);
		return drawerList;
	}

	/**
	 * Clearing the activity stops later clicks from navigating through a detached host.
	 */
	@Override
	public void onDetach() {
		trace("onDetach");
		super.onDetach();
		activity = null;
	}

	/**
	 * The toggle takes the home/up button to open or close the drawer; other items get the default
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		trace("onOptionsItemSelected");
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Code 1 comes from requestCameraPermission and CameraPermissionRequestListener. A grant opens
	 * the capture screen; a denial, or an empty result from a cancelled request, does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 1: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openCapture();
				}
				break;
			}
		}
	}

	/**
	 * Saves the current row under STATE_SELECTED_POSITION so that onCreate can restore it.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		trace("onSaveInstanceState");
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
	}

	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

}

/*
 * ActionBarDrawerToggle subclass that keeps the base open and close handling. Each time the drawer
 * finishes opening or closing, it also asks the host activity to rebuild its options menu, so
 * FragmentNavigationDrawer.onCreateOptionsMenu runs again.
 */
package es.quateto.thewinegurus;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
    final FragmentNavigationDrawer drawer;

    DrawerToggle(FragmentNavigationDrawer drawer,Activity activity,
                 DrawerLayout drawerLayout, int open, int close) {
        super(activity, drawerLayout, open, close);
        this.drawer = drawer;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        drawer.trace("onDrawerOpened");
        super.onDrawerOpened(drawerView);
        // isAdded guards against a detached fragment, whose getActivity would return null.
        if (drawer.isAdded()) {
            drawer.getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        drawer.trace("onDrawerClosed");
        super.onDrawerClosed(drawerView);
        if (drawer.isAdded()) {
            drawer.getActivity().invalidateOptionsMenu();
        }
    }
}

package es.quateto.thewinegurus;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Both overrides invalidate the options menu, so onCreateOptionsMenu sees the new drawer state.
 */
class DrawerToggle extends android.support.v7.a.f {
    final FragmentNavigationDrawer drawer;

    DrawerToggle(FragmentNavigationDrawer drawer,Activity activity,
                 DrawerLayout free, int open, int close) {
        super(activity, free, open, close);
        this.drawer = drawer;
    }

    @Override
    public void a(View drawerView) {
        drawer.trace("onDrawerOpened");
        super.a(drawerView);
        // isAdded guards getActivity, which returns null once the fragment is detached.
        if (drawer.isAdded()) {
            drawer.getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void b(View drawerView) {
        drawer.trace("onDrawerClosed");
        super.b(drawerView);
        if (drawer.isAdded()) {
            drawer.getActivity().invalidateOptionsMenu();
        }
    }
}

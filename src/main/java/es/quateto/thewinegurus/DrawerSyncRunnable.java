/*
 * Posted from FragmentNavigationDrawer.setUp, so drawerToggle.syncState runs on a later pass of
 * the UI thread, after the toggle exists and is installed.
 */
package es.quateto.thewinegurus;

class DrawerSyncRunnable implements Runnable {
    final FragmentNavigationDrawer drawer;

    DrawerSyncRunnable(FragmentNavigationDrawer drawer) {
        super();
        this.drawer = drawer;
    }

    @Override
    public void run() {
        drawer.trace("run");
        drawer.drawerToggle.syncState();
    }
}

/*
 * Item click listener for the drawer list: it traces the click and passes the clicked row position
 * to FragmentNavigationDrawer.selectItem, which closes the drawer and navigates.
 */
package es.quateto.thewinegurus;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentNavigationDrawer drawer;

    DrawerItemClickListener(FragmentNavigationDrawer drawer) {
        super();
        this.drawer = drawer;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        drawer.trace("onItemClick");
        this.drawer.selectItem(position);
    }
}

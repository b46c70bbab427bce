/*
 * Dialog button listener that asks for the camera permission through the navigation drawer
 * fragment; FragmentNavigationDrawer puts it on the accept button of its rationale dialog.
 */
package es.quateto.thewinegurus;

import android.Manifest;
import android.content.DialogInterface;

class CameraPermissionRequestListener implements DialogInterface.OnClickListener {
		final FragmentNavigationDrawer drawer;

		CameraPermissionRequestListener(FragmentNavigationDrawer drawer) {
			super();
			this.drawer = drawer;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Asked through the drawer fragment, so code 1 reaches its onRequestPermissionsResult.
			drawer.requestPermissions(
					new String[]{Manifest.permission.CAMERA},
					1);
		}
	}

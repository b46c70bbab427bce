package es.quateto.thewinegurus;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class CameraPermissionRequestListener implements DialogInterface.OnClickListener {
		final FragmentNavigationDrawer drawer;

		CameraPermissionRequestListener(FragmentNavigationDrawer drawer) {
			super();
			this.drawer = drawer;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Uses the drawer's activity field, which is null after onDetach. Code 1 matches
			// onRequestPermissionsResult.
			ActivityCompat.requestPermissions(drawer.activity,
					new String[]{Manifest.permission.CAMERA},
					1);
		}
	}

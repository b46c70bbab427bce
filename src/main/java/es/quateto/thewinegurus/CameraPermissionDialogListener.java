/*
 * Dialog button listener that asks for the camera permission through the given HomeFragment, with
 * request code 1, whichever button it is attached to.
 */
package es.quateto.thewinegurus;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

class CameraPermissionDialogListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    CameraPermissionDialogListener(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Runtime permission requests only exist from API 23 (M); on older releases nothing is
        // asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA},
                    1);
        }
    }
}

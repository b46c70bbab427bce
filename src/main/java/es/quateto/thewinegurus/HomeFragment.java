/*
 * Home screen that plays a looping bottle video behind a camera button and opens the capture
 * activity once the camera permission is held. The video position is kept in progress: onPause
 * stores it, onResume seeks back to it, and onSaveInstanceState carries it across recreation.
 * Playback listeners in the same package read videoView and firstLoad. In the shown code, playback
 * is started only from the seek-complete listener. requestCamera runs checkCameraPermission, which
 * requests the permission (first showing a rationale dialog when the platform advises one), and on
 * a grant for request code 1 opens capture.
 */
package es.quateto.thewinegurus;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import es.quateto.thewinegurus.util.AppUtils;
import es.quateto.thewinegurus.util.DialogFactory;
import es.quateto.thewinegurus.util.SSVideoView;

public class HomeFragment extends Fragment {
    static final String TAG = HomeFragment.class.getSimpleName();

    private Activity activity = null;
    private View rootView = null;
    SSVideoView videoView = null;
    /**
     * Position from videoView.getCurrentPosition. It starts at 1, and 1 is also the fallback when
     * saved state has no value.
     */
    private int progress = 1;
    /**
     * True until the first onPrepared, which clears the video's background to transparent that one
     * time and then sets this to false.
     */
    boolean firstLoad = true;

    public HomeFragment() {
    }

    final void requestCamera() {
        checkCameraPermission();
    }

    private void checkCameraPermission() {
        // If the permission is already granted, the capture screen opens at once with no prompt.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // When the platform advises explaining the request, a dialog with the camera text is
            // shown first, and its accept button goes to CameraPermissionDialogListener.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                AlertDialog.Builder dlg = DialogFactory.createDialogBuilder(
                        activity,
                        R.string.permission_title,
                        R.string.permission_camera_add_txt, 0, true);
                dlg.setPositiveButton(R.string.dlg_accept,
                        new CameraPermissionDialogListener(this));
                dlg.show();
            } else {
                // Runtime permission requests exist only from API 23. Request code 1 is the value
                // matched in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                }
            }
        } else {
            openCapture();
        }
    }

    private void openCapture() {
        Intent intent = new Intent(activity, ActivityCapture.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and video setup run only on the first call; later calls return the kept view
        // unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);

            if (savedInstanceState != null) {
                // The restored position is read only here, on first inflation, because reuse of
                // rootView skips this block.
                progress = savedInstanceState.getInt("progress", 1);
            }

            // The video is addressed as an android.resource URI built from the package name and
            // the numeric id of the resource looked up by name.
            Uri videoUri = Uri.parse("android.resource://" + this.getActivity().getPackageName() + "/" +
                    AppUtils.getVideoResId(getActivity(), "video_botellas"));
            videoView = (SSVideoView) rootView.findViewById(R.id.videoView);

            videoView.setVideoURI(videoUri);
            videoView.requestFocus();

            // Width and height come from integer resources and are handed to the custom view
            // rather than read from the video file.
            int width = getResources().getInteger(R.integer.video_botellas_ancho);
            int height = getResources().getInteger(R.integer.video_botellas_alto);
            videoView.setVideoDimensions(width, height);

            videoView.setOnPreparedListener(new VideoPreparedListener(this));

            // Info and error logging listeners are attached only from API 17.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                videoView.setOnInfoListener(new VideoInfoListener(this));
                videoView.setOnErrorListener(new VideoErrorListener(this));
            }

            ImageButton ibCamara = (ImageButton) rootView.findViewById(R.id.ibCamara);

            ibCamara.setOnClickListener(new CameraClickListener(this));
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            // The position is saved before pausing, so onResume can seek back to the same spot.
            progress = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty results array is treated like a denial, so capture opens only on an
                // explicit grant of the first permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCapture();
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // When the seek finishes, VideoSeekCompleteListener (installed in onPrepared) calls
            // start, which resumes playback from the saved spot.
            videoView.seekTo(progress);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Written before the super call so the position is in the bundle that is saved.
        outState.putInt("progress", progress);
        super.onSaveInstanceState(outState);
    }
}

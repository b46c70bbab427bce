/*
 * Runs the camera screen that feeds preview frames into wine recognition. The camera is opened in
 * onResume and released in onPause. When the camera opens, the display orientation and the flash
 * and focus modes are set up before a CameraPreview is built with them and added to the preview
 * container. Each frame the preview reports starts a new RecognitionTask. The static block loads
 * OpenCV as soon as the class is loaded. The help dialog is shown on the first launch after the
 * splash screen, and the flash button cycles through the flash modes found on the device.
 */
package es.quateto.thewinegurus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import es.quateto.thewinegurus.model.Wine;
import es.quateto.thewinegurus.util.AppUtils;
import es.quateto.thewinegurus.util.CameraPreview;
import es.quateto.thewinegurus.util.PreviewFrameListener;
import es.quateto.thewinegurus.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.OpenCVLoader;

public class ActivityCapture extends Activity implements PreviewFrameListener {
	private static final String TAG = ActivityCapture.class.getName();
	static {OpenCVLoader.initDebug();}
	private Camera camera;
	private int cameraId = 0;
	private Camera.CameraInfo cameraInfo = null;
	/**
	 * Flash modes this device supports, in cycle order: torch first, then off. Only those two are
	 * ever added.
	 */
	private List flashModes = null;
	/**
	 * Current flash mode, read by updateFlashIcon and changeFlash. It starts as off even when
	 * torch is supported.
	 */
	private String flashMode = null;
	/**
	 * Stays null unless the camera supports continuous-picture focus. It is handed to
	 * CameraPreview as is.
	 */
	private String focusMode = null;
	private ImageButton flashButton;
	private FrameLayout previewContainer = null;
	CameraPreview cameraPreview = null;
	ArrayList wines = null;
	/**
	 * Only the most recent task is kept, so releaseCamera can cancel only that one.
	 */
	RecognitionTask previewTask = null;
	AlertDialog dialog = null;
	static long lastPreviewTime = 0;
	static long lastPreviewDuration = 0;
	static long previewCount = 0;
	static long droppedFrames = 0;
	static long processedFrames = 0;
	float previewWidth = 640;
	float maxImageSize = 2048;

	int frameCounter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		trace("onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		ImageButton ibAtras = (ImageButton) findViewById(R.id.ibAtras);
		ibAtras.setOnClickListener(new CaptureBackClickListener(this));
		flashButton = (ImageButton) findViewById(R.id.ibFlash);
		flashButton.setOnClickListener(new FlashClickListener(this));
		ImageButton ibAyuda = (ImageButton) findViewById(R.id.ibAyuda);
		ibAyuda.setOnClickListener(new HelpClickListener(this));
		wines = Wine.buildCatalog();
		View debugView;
		debugView = findViewById(R.id.rlDebug);
		debugView.setVisibility(View.GONE);
		debugView = findViewById(R.id.rlDebug2);
		debugView.setVisibility(View.GONE);
		debugView = findViewById(R.id.rlDebug4);
		debugView.setVisibility(View.GONE);
		//Muestra el dialogo de ayuda automaticamente la primera vez
		if (Prefs.getBoolean(this, "ayuda.automostrar", false)) {
			Prefs.putBoolean(this, "ayuda.automostrar", false);
			dialog = AppUtils.showMessageDialog(this, R.string.ayuda_titulo, R.string.ayuda_mensaje, R.string.ayuda_cerrar, true);
			final Handler handler = new Handler();
			final DialogDismissRunnable runnable = new DialogDismissRunnable(this);
			dialog.setOnDismissListener(new DialogDismissListener(this, handler, runnable));
			// The same handler and runnable go to the dismiss listener, and the runnable fires
			// after 8 seconds.
			handler.postDelayed(runnable, 8000L);
		}
	}

	@Override
	protected void onResume() {
		trace("onResume");
		super.onResume();
		// The camera is opened on every resume and released on every pause, so this activity never
		// holds it in the background.
		startCamera();
	}

	@Override
	protected void onPause() {
		trace("onPause");
		super.onPause();
		releaseCamera();
	}

	private void startCamera() {
		trace("getCamera");
		camera = openCamera();
		if (camera == null) {
			dialog = AppUtils.showMessageDialog(this, R.string.no_camara_titulo, R.string.no_camara_mensaje, R.string.no_camara_cerrar, false);
			final Handler handler = new Handler();
			final DialogHideRunnable runnable = new DialogHideRunnable(this);
			dialog.setOnDismissListener(new DialogDismissFinishListener(this, handler, runnable));
			// With no camera, a message dialog is shown and DialogHideRunnable is posted to run
			// after 5 seconds. No preview is built.
			handler.postDelayed(runnable, 5000L);
		} else {
			// These three calls must run before the CameraPreview is built, because it takes
			// flashMode and focusMode, and updateFlashIcon needs flashModes to be filled.
			configureDisplayOrientation();
			readCameraParameters();
			updateFlashIcon();
			//Prepara el visor
			cameraPreview = new CameraPreview(this, camera, true, flashMode, focusMode);
			cameraPreview.setOnPreviewFrameListener(this);
			previewContainer = (FrameLayout) findViewById(R.id.camera_preview);
			previewContainer.addView(cameraPreview);
		}
	}

	private void releaseCamera() {
		trace("releaseCamera");
		if (camera != null) {
			// The pending recognition task is cancelled before the camera is released.
			if (previewTask != null) {
				previewTask.cancel(true);
				previewTask = null;
			}
			camera.setOneShotPreviewCallback(null);
			camera.release();
			camera = null;
		}
		// The old preview view is removed so the next startCamera can add a new one to an empty
		// container.
		if (previewContainer != null) {previewContainer.removeAllViews();}
	}

	private void configureDisplayOrientation() {
		trace("setCameraDisplayOrientation");
		int degrees = 0;
		switch (getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}
		int result;
		// Example for a front camera with orientation 270 and display rotation 0: (270+0)%360 =
		// 270, then (360-270)%360 = 90. The second step undoes the front camera's mirroring.
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (cameraInfo.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			// Example for a back camera with orientation 90 and display rotation 90:
			// (90-90+360)%360 = 0. The +360 keeps the result from going negative.
			result = (cameraInfo.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	private void readCameraParameters() {
		trace("getCameraParameters");
		Camera.Parameters cameraParams = camera.getParameters();
		List modes = cameraParams.getSupportedFlashModes();
		flashModes = new ArrayList();
		flashMode = Camera.Parameters.FLASH_MODE_OFF;
		if (modes != null) {
			if (modes.indexOf(Camera.Parameters.FLASH_MODE_TORCH) > -1) {
				flashModes.add(Camera.Parameters.FLASH_MODE_TORCH);
				if (flashMode == null) {
					flashMode = Camera.Parameters.FLASH_MODE_TORCH;
				}
			}
			if (modes.indexOf(Camera.Parameters.FLASH_MODE_OFF) > -1) {
				flashModes.add(Camera.Parameters.FLASH_MODE_OFF);
				if (flashMode == null) {
					flashMode = Camera.Parameters.FLASH_MODE_OFF;
				}
			}
		}
		modes = cameraParams.getSupportedFocusModes();
		if (modes != null && modes.indexOf(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) > -1) {
			focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
		}
	}

	private void updateFlashIcon() {
		trace("setFlash");
		int res = R.drawable.ic_flash_no;
		// The flash-on icon appears only when the current mode is torch. Every other case,
		// including no modes supported, shows the no-flash icon.
		if (flashModes.size() > 0 && flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
			res = R.drawable.ic_flash_on;
		}
		flashButton.setImageDrawable(getResources().getDrawable(res));
	}

	final void changeFlash() {
		trace("changeFlash");
		// The mode only cycles when there are at least two modes. Example with [torch, off] and
		// current mode off: index 1 becomes (1+1)%2 = 0, which is torch.
		if (camera != null && flashModes.size() >= 2) {
			Camera.Parameters cameraParams = camera.getParameters();
			int idx = flashModes.indexOf(flashMode);
			idx = (idx + 1) % flashModes.size();
			flashMode = (String) flashModes.get(idx);
			cameraParams.setFlashMode(flashMode);
			camera.setParameters(cameraParams);
			updateFlashIcon();
		}
	}

	public Camera openCamera() {
		trace("getCameraInstance");
		Camera c = null;
		try {
			PackageManager pm = getPackageManager();
			if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				// Camera.open() throws when the camera cannot be opened. The catch below turns
				// that into a null result, which startCamera handles.
				c = Camera.open();
				cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraId, cameraInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		trace("notifyOfOnPreviewFrameListener");
		// Each frame gets its own task, which replaces the stored reference.
		previewTask = new RecognitionTask(this, data, camera);
		previewTask.execute();
	}

	static void trace(String message) {
	}
}

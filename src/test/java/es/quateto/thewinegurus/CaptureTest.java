package es.quateto.thewinegurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import es.quateto.thewinegurus.model.Wine;
import es.quateto.thewinegurus.model.WineTemplate;
import es.quateto.thewinegurus.util.Prefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
	private static final int WIDTH = 640;
	private static final int HEIGHT = 480;

	/** The device: a camera with the given flash modes, facing and mounting, then the screen. */
	private ActivityCapture startCapture(int facing, int orientation, String... flashModes) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(0, info);
		Camera device = Camera.open();
		Camera.Parameters params = device.getParameters();
		shadowOf(params).setSupportedFlashModes(flashModes);
		device.setParameters(params);
		device.release();
		ActivityCapture capture = Robolectric.buildActivity(ActivityCapture.class).setup().get();
		// The host creates the preview surface.
		SurfaceView preview = (SurfaceView) ((FrameLayout) capture.findViewById(R.id.camera_preview)).getChildAt(0);
		SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return capture;
	}

	private static Camera camera(ActivityCapture capture) {
		return ReflectionHelpers.getField(capture, "camera");
	}

	/** A dark NV21 frame; with a square, a bright 61-pixel square in the middle of the band. */
	private static byte[] frame(boolean square) {
		byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(data, 0, WIDTH * HEIGHT, (byte) 20);
		Arrays.fill(data, WIDTH * HEIGHT, data.length, (byte) 128);
		for (int y = 210; square && y <= 270; y++) {
			Arrays.fill(data, y * WIDTH + 361, y * WIDTH + 422, (byte) 230);
		}
		return data;
	}

	/** The camera hands over one frame (a one-shot callback fires once) and recognition ends. */
	private static void deliver(ActivityCapture capture, byte[] data) throws Exception {
		Camera camera = camera(capture);
		shadowOf(camera).invokePreviewCallback(data);
		camera.setOneShotPreviewCallback(null);
		capture.previewTask.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void blankFrameArmsTheNextAndAShapeMarksItsWineCaptured() throws Exception {
		ActivityCapture capture = startCapture(Camera.CameraInfo.CAMERA_FACING_BACK, 90, "torch", "off");
		deliver(capture, frame(false));
		assertNull(capture.previewTask);
		assertNull(shadowOf(capture).getNextStartedActivity());

		deliver(capture, frame(true));
		Intent next = shadowOf(capture).getNextStartedActivity();
		assertEquals(ActivityVinoVideo.class.getName(), next.getComponent().getClassName());
		assertEquals(R.string.vino_gordo, next.getIntExtra("vino", -1));
		assertTrue(next.getBooleanExtra("capturado", false));
		assertTrue(Prefs.getBoolean(capture, "vino2.capturado", false));
		assertFalse(Prefs.getBoolean(capture, "vino1.capturado", false));
	}
}

/*
 * Robolectric tests of the capture screen against a simulated camera. Each test registers camera
 * info and the supported flash modes, starts the activity, reports the preview surface as created,
 * and then feeds synthetic NV21 frames through the one-shot preview callback. They check three
 * things. A frame without a match rearms the camera, and a match opens the wine's video marked as
 * captured. Competing templates are ranked by how far their score clears the threshold. The flash
 * toggle, the preview rotation, and the help and no-camera dialogs with their timers all behave as
 * expected.
 */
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
	/**
	 * Size of the synthetic frames; at 640 by 480 the luma plane alone holds 307200 bytes.
	 */
	private static final int WIDTH = 640;
	private static final int HEIGHT = 480;

	/** The device: a camera with the given flash modes, facing and mounting, then the screen. */
	private ActivityCapture startCapture(int facing, int orientation, String... flashModes) {
		Application app = RuntimeEnvironment.getApplication();
		// The last test skips this setup and gets the no-camera message instead.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		// Registered as camera id 0 with the requested facing and mounting angle.
		ShadowCamera.addCameraInfo(0, info);
		// The flash modes are set through a separate handle, which is released before the activity
		// starts; the flash test reads them back through the activity's own camera.
		Camera device = Camera.open();
		Camera.Parameters params = device.getParameters();
		shadowOf(params).setSupportedFlashModes(flashModes);
		device.setParameters(params);
		device.release();
		// setup() runs the lifecycle through to visible, so the screen is complete before the
		// surface is reported.
		ActivityCapture capture = Robolectric.buildActivity(ActivityCapture.class).setup().get();
		// The host creates the preview surface.
		SurfaceView preview = (SurfaceView) ((FrameLayout) capture.findViewById(R.id.camera_preview)).getChildAt(0);
		SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// The fake holder never creates a surface by itself, so every registered callback,
		// CameraPreview's among them, is told that one now exists; this is what starts the
		// preview.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return capture;
	}

	private static Camera camera(ActivityCapture capture) {
		// Reads the activity's private camera field, so the tests drive the same instance the
		// activity opened.
		return ReflectionHelpers.getField(capture, "camera");
	}

	/** A dark NV21 frame; with a square, a bright 61-pixel square in the middle of the band. */
	private static byte[] frame(boolean square) {
		// NV21 is a full-size luma plane followed by chroma at half that size: 640*480*3/2 =
		// 460800 bytes.
		byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
		// A luma of 20 everywhere makes the frame dark.
		Arrays.fill(data, 0, WIDTH * HEIGHT, (byte) 20);
		// A chroma of 128 is neutral, so the frame has no colour.
		Arrays.fill(data, WIDTH * HEIGHT, data.length, (byte) 128);
		// Rows 210 to 270 and columns 361 to 421, both inclusive, give the 61 by 61 square at luma
		// 230, centred near row 240 and column 391.
		for (int y = 210; square && y <= 270; y++) {
			Arrays.fill(data, y * WIDTH + 361, y * WIDTH + 422, (byte) 230);
		}
		return data;
	}

	/** The camera hands over one frame (a one-shot callback fires once) and recognition ends. */
	private static void deliver(ActivityCapture capture, byte[] data) throws Exception {
		Camera camera = camera(capture);
		// The shadow calls whatever preview callback is set at this moment, passing it the frame.
		shadowOf(camera).invokePreviewCallback(data);
		// Cleared by hand so the callback counts as spent; the next deliver reaches the activity
		// only if something rearmed it in the meantime.
		camera.setOneShotPreviewCallback(null);
		// Waits for the background recognition; the callback must have started previewTask, or
		// this throws.
		capture.previewTask.get();
		// Runs what the task posted back to the main thread, such as starting the next screen or
		// rearming the camera.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void blankFrameArmsTheNextAndAShapeMarksItsWineCaptured() throws Exception {
		// A back camera mounted at 90 that supports both torch and off.
		ActivityCapture capture = startCapture(Camera.CameraInfo.CAMERA_FACING_BACK, 90, "torch", "off");
		deliver(capture, frame(false));
		// The task reference is cleared once recognition ends without a match.
		assertNull(capture.previewTask);
		assertNull(shadowOf(capture).getNextStartedActivity());

		// There is no restartPreview here: the blank frame must have rearmed the callback, or this
		// frame would reach nothing.
		deliver(capture, frame(true));
		Intent next = shadowOf(capture).getNextStartedActivity();
		assertEquals(ActivityVinoVideo.class.getName(), next.getComponent().getClassName());
		// The matched square belongs to the catalog wine named vino_gordo, and the extras carry
		// its name resource and the captured flag.
		assertEquals(R.string.vino_gordo, next.getIntExtra("vino", -1));
		assertTrue(next.getBooleanExtra("capturado", false));
		// The captured flag is also kept in the preferences; vino1 stays false, so only the
		// matched wine is marked.
		assertTrue(Prefs.getBoolean(capture, "vino2.capturado", false));
		assertFalse(Prefs.getBoolean(capture, "vino1.capturado", false));
	}

	/** Two wines that share the square's template image, each with the given threshold. */
	private static ArrayList twinWines(int firstThreshold, int secondThreshold) {
		// Each wine gets exactly one template, so the threshold alone tells the two apart.
		ArrayList first = new ArrayList();
		first.add(new WineTemplate(firstThreshold, 1));
		ArrayList second = new ArrayList();
		second.add(new WineTemplate(secondThreshold, 2));
		// Both wines use the same image name, so whichever way the square scores, it scores the
		// same on each.
		return new ArrayList(Arrays.asList(
				new Wine(1, 1, R.string.vino_marimorena, "el_gordo_del_circo", first),
				new Wine(2, 2, R.string.vino_mmm, "el_gordo_del_circo", second)));
	}

	@Test
	public void bestScoreOverItsThresholdWinsAndATieKeepsTheFirst() throws Exception {
		// Only off is supported, which is enough because the flash is not under test here.
		ActivityCapture capture = startCapture(Camera.CameraInfo.CAMERA_FACING_BACK, 90, "off");
		// Same score on both; the lower threshold leaves more over it.
		capture.wines = twinWines(60, 55);
		deliver(capture, frame(true));
		// The margin over the threshold, not the list order, picks the wine: 60 and 55 choose the
		// second one.
		assertEquals(R.string.vino_mmm, shadowOf(capture).getNextStartedActivity().getIntExtra("vino", -1));

		// Equal thresholds give an exact tie, and the tie goes to the earlier wine.
		capture.wines = twinWines(55, 55);
		// A match does not rearm the camera, so the test does it before sending the next frame.
		capture.cameraPreview.restartPreview();
		deliver(capture, frame(true));
		assertEquals(R.string.vino_marimorena, shadowOf(capture).getNextStartedActivity().getIntExtra("vino", -1));

		// No template reaches its threshold: nothing is captured and the next frame is armed.
		capture.wines = twinWines(101, 101);
		capture.cameraPreview.restartPreview();
		deliver(capture, frame(true));
		// Nothing is started and the task is cleared, which is the same outcome as for a blank
		// frame.
		assertNull(shadowOf(capture).getNextStartedActivity());
		assertNull(capture.previewTask);
	}

	@Test
	public void flashCyclesBetweenTorchAndOffAndASingleModeStays() {
		// Torch and off are both supported, so each click moves to the other mode.
		ActivityCapture capture = startCapture(Camera.CameraInfo.CAMERA_FACING_BACK, 90, "torch", "off");
		ImageButton flash = (ImageButton) capture.findViewById(R.id.ibFlash);
		// The button starts out showing the no-flash icon.
		assertEquals(R.drawable.ic_flash_no, shadowOf(flash.getDrawable()).getCreatedFromResId());
		// Each click writes the mode to the camera parameters and swaps the icon to match.
		flash.performClick();
		assertEquals("torch", camera(capture).getParameters().getFlashMode());
		assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
		flash.performClick();
		assertEquals("off", camera(capture).getParameters().getFlashMode());
		assertEquals(R.drawable.ic_flash_no, shadowOf(flash.getDrawable()).getCreatedFromResId());

		// With torch as the only mode there is nothing to cycle to, so a click leaves the no-flash
		// icon in place.
		capture = startCapture(Camera.CameraInfo.CAMERA_FACING_BACK, 90, "torch");
		flash = (ImageButton) capture.findViewById(R.id.ibFlash);
		flash.performClick();
		assertEquals(R.drawable.ic_flash_no, shadowOf(flash.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void previewIsTurnedToTheScreenForBackAndFrontCameras() {
		ActivityCapture capture = startCapture(Camera.CameraInfo.CAMERA_FACING_BACK, 90, "off");
		// A back camera at 90 with the screen at rotation 0 gives 90.
		assertEquals(90, shadowOf(camera(capture)).getDisplayOrientation());
		// Front camera: 270 at rotation 0 gives 270, mirrored to 90.
		capture = startCapture(Camera.CameraInfo.CAMERA_FACING_FRONT, 270, "off");
		assertEquals(90, shadowOf(camera(capture)).getDisplayOrientation());
	}

	@Test
	public void helpShowsByItselfOnceAndClosesAfterEightSeconds() {
		// Sets the flag the splash screen arms, so this start shows the help on its own.
		Prefs.putBoolean(RuntimeEnvironment.getApplication(), "ayuda.automostrar", true);
		ActivityCapture capture = startCapture(Camera.CameraInfo.CAMERA_FACING_BACK, 90, "off");
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		// Showing the help once clears the flag, so the next start will not show it again.
		assertFalse(Prefs.getBoolean(capture, "ayuda.automostrar", true));
		// At 7.9 s the help is still up, and 0.2 s later it has gone, which brackets the
		// eight-second dismissal.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
		assertTrue(help.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(help.isShowing());
		// Closing the help does not close the screen.
		assertFalse(capture.isFinishing());

		// The help button shows it again.
		capture.findViewById(R.id.ibAyuda).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void withoutACameraAMessageShowsAndTheScreenClosesAfterFiveSeconds() {
		// No camera feature or camera info is set up here, so the activity finds no camera.
		ActivityCapture capture = Robolectric.buildActivity(ActivityCapture.class).setup().get();
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message.isShowing());
		// The preview frame gets no child view.
		assertEquals(0, ((FrameLayout) capture.findViewById(R.id.camera_preview)).getChildCount());
		// After five seconds the message is dismissed and the activity finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(message.isShowing());
		assertTrue(capture.isFinishing());
	}
}

/*
 * Robolectric tests of the splash and home screens. The splash ignores Back, then opens home after
 * its timer and sets the help flag. Home loops its background video and returns to its position
 * after a pause, and its camera button runs the rationale and permission flow. The video view uses
 * dimensions set after an earlier measure, and the first Back on home only shows a warning toast.
 */
package es.quateto.thewinegurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import es.quateto.thewinegurus.util.Prefs;
import es.quateto.thewinegurus.util.SSVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {
	@Test
	public void splashIgnoresBackThenOpensHomeAndArmsTheHelp() throws Exception {
		// The splash's timer runs one real second from onCreate, so Back is pressed before the
		// rest of the start, which can take longer than that in a fresh JVM.
		ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class).create();
		ActivitySplash splash = controller.get();
		// A down and an up together make a full Back press.
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back neither starts another screen nor finishes the splash.
		assertNull(Host.startedClass(splash));
		assertFalse(splash.isFinishing());
		// Completes the rest of the lifecycle that setup() would have run after create.
		controller.start().postCreate(null).resume().visible();

		// Sleeps half a second past the timer, then runs what the timer posted to the main thread.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		// Once the timer has run, the splash opens home and finishes.
		assertEquals(ActivityHome.class.getName(), Host.startedClass(splash));
		assertTrue(splash.isFinishing());
		// This is the same flag the capture screen reads to show its help once.
		assertTrue(Prefs.getBoolean(splash, "ayuda.automostrar", false));
	}

	@Test
	public void homeLoopsItsVideoAndTheCameraButtonOpensCaptureAfterTheGrant() {
		ActivityController<ActivityHome> controller = Robolectric.buildActivity(ActivityHome.class).setup();
		ActivityHome home = controller.get();
		SSVideoView video = (SSVideoView) home.findViewById(R.id.videoView);
		ShadowVideoView player = shadowOf(video);
		// The video is loaded from its raw resource through an android.resource URI.
		assertEquals("android.resource://es.quateto.thewinegurus/" + R.raw.video_botellas, player.getVideoURIString());

		// The player prepares, plays to 4 s; the position comes back after a pause.
		MediaPlayer mediaPlayer = new MediaPlayer();
		// The prepared callback turns on looping for the player it is given.
		player.getOnPreparedListener().onPrepared(mediaPlayer);
		assertTrue(mediaPlayer.isLooping());
		video.seekTo(4000);
		// Pause keeps the position; seeking to 0 before resume shows that resume uses the kept
		// value and not the current one.
		controller.pause();
		video.seekTo(0);
		controller.resume();
		// Resume seeks back to the kept 4000 ms.
		assertEquals(4000, video.getCurrentPosition());
		// The seek listener is read from the shadow, because the test has to finish the seek
		// itself.
		MediaPlayer.OnSeekCompleteListener seekDone = ReflectionHelpers.getField(shadowOf(mediaPlayer), "seekCompleteListener");
		seekDone.onSeekComplete(mediaPlayer);
		// Completing the seek starts the video again.
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

		// The system wants a rationale first.
		shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
		// The camera button asks for the permission, and here the rationale is shown first.
		home.findViewById(R.id.ibCamara).performClick();
		Host.acceptRationaleAndGrantCamera(home);
		assertEquals(ActivityCapture.class.getName(), Host.startedClass(home));
	}

	@Test
	public void homeVideoTakesDimensionsSetAfterItWasMeasured() {
		SSVideoView video = new SSVideoView(RuntimeEnvironment.getApplication());
		int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
		int height = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
		// The first measure happens before any video size is known.
		video.measure(width, height);
		video.setVideoDimensions(1920, 1080);
		// The second measure must use the new size: 1920*1920/1080 gives a width of 3413.
		video.measure(width, height);
		assertEquals(3413, video.getMeasuredWidth());
		assertEquals(1920, video.getMeasuredHeight());
	}

	@Test
	public void firstBackAtTheRootOnlyWarns() {
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		// Returning true means Back is consumed at the root.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(home.getString(R.string.principal_salir_txt), ShadowToast.getTextOfLatestToast());
		// The screen stays open after the first Back.
		assertFalse(home.isFinishing());
	}
}

/*
 * Robolectric tests that walk through the wine screens: the video, the characters pager, the
 * options screen with its play, comic, shop, share and cancel actions, and the zoomable comic. A
 * wine travels between screens as its string resource id in the "vino" extra. Whether it is
 * captured comes from Prefs, set by capture() before a screen starts, or on the video screen from
 * the "capturado" extra. Each test reads launched screens with getNextStartedActivity, dialogs
 * with ShadowAlertDialog, and views through their shadows.
 */
package es.quateto.thewinegurus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import es.quateto.thewinegurus.util.Prefs;
import es.quateto.thewinegurus.util.TouchImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WineScreensTest {
	/**
	 * setClass replaces any component already in the intent, so the helpers can build bare
	 * intents. setup() runs create, start, post-create, resume and visible, so views exist when
	 * the test reads them.
	 */
	private static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
	}

	/**
	 * The extra holds a resource id, not text; an id that names no wine, such as 12345 below,
	 * makes the video screen finish at once.
	 */
	private static Intent wine(int nameRes) {
		return new Intent().putExtra("vino", nameRes);
	}

	/**
	 * The number goes into the key the app checks, and it is not a pager page: capture(3) lights
	 * up the invisible wine on page 3, while capture(4) unlocks maquinon, which is page 5.
	 */
	private static void capture(int price) {
		Prefs.putBoolean(RuntimeEnvironment.getApplication(), "vino" + price + ".capturado", true);
	}

	@Test
	public void wineVideoPlaysIgnoresBackAndOpensTheCharactersAtTheEnd() {
		ActivityController<ActivityVinoVideo> controller = start(ActivityVinoVideo.class, wine(R.string.vino_molto).putExtra("capturado", true));
		ActivityVinoVideo screen = controller.get();
		VideoView video = (VideoView) screen.findViewById(R.id.videoView);
		assertEquals("android.resource://es.quateto.thewinegurus/" + R.raw.video_molto_negre, shadowOf(video).getVideoPath());
		// A true return consumes back, so the video cannot be left before it ends.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(screen.isFinishing());
		video.seekTo(700);
		// The position is kept across pause and resume: the seek to 0 made while paused is
		// dropped, and the video is back at 700 ms.
		controller.pause();
		video.seekTo(0);
		controller.resume();
		assertEquals(700, video.getCurrentPosition());

		// Completion is fired by hand with a throwaway MediaPlayer; because this start passed
		// capturado=true, it leads to the characters screen and finishes the video.
		shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityCharacters.class.getName(), next.getComponent().getClassName());
		assertEquals(R.string.vino_molto, next.getIntExtra("vino", -1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void wineVideoClosesForAnUnknownWineAndEndsWithoutCharactersWhenNotCaptured() {
		assertTrue(start(ActivityVinoVideo.class, wine(12345)).get().isFinishing());
		ActivityVinoVideo screen = start(ActivityVinoVideo.class, wine(R.string.vino_mmm)).get();
		// This wine was started without the capturado extra and without capture(), so completion
		// only finishes the screen.
		shadowOf((VideoView) screen.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(new MediaPlayer());
		assertNull(Host.startedClass(screen));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void charactersOpenOnTheWinePassedWithDotsAndDimmedUncapturedWines() {
		capture(3);
		ActivityController<ActivityCharacters> controller = start(ActivityCharacters.class, wine(R.string.vino_invisible));
		Activity screen = controller.get();
		// Runs the work posted to the main looper so the pager has built its pages before they are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
		LinearLayout dots = (LinearLayout) screen.findViewById(R.id.llBotones);
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals(7, dots.getChildCount());
		// Page 3 is the wine passed in, the fourth entry of the slug list in wineImage.
		assertEquals(3, pager.getCurrentItem());
		for (int i = 0; i < 7; i++) {
			// Only the dot of the page shown is black.
			int dot = i == 3 ? R.drawable.circle_black : R.drawable.circle_gray;
			assertEquals(dot, shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}
		// Page 3 was captured and is fully opaque; page 2 was not and is dimmed to 0.4.
		assertEquals(1.0f, wineImage(pager, 3).getAlpha(), 0f);
		assertEquals(0.4f, wineImage(pager, 2).getAlpha(), 0f);

		// Wine, soil and more button all open the options of the wine shown.
		for (View tapped : new View[]{wineImage(pager, 3), screen.findViewById(R.id.ivFondoSuelo), screen.findViewById(R.id.ibMas)}) {
			tapped.performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// launch from its own tap.
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(ActivityVinoOption.class.getName(), next.getComponent().getClassName());
			assertEquals(R.string.vino_invisible, next.getIntExtra("vino", -1));
		}

		// A rotation brings the screen back with its wines.
		screen = controller.recreate().get();
		// After recreate the pages are rebuilt, so the looper is run again before the captured
		// wine is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1.0f, wineImage((ViewPager) screen.findViewById(R.id.viewPager), 3).getAlpha(), 0f);
	}

	@Test
	public void optionsShowTheWineAndOpenVideoComicAndShopOnlyWhenAllowed() {
		ActivityVinoOption options = start(ActivityVinoOption.class, wine(R.string.vino_maquinon)).get();
		assertEquals("MAQUINON", ((TextView) options.findViewById(R.id.tvVino)).getText().toString());
		options.findViewById(R.id.tvReproducir).performClick();
		options.findViewById(R.id.tvComic).performClick();
		// Neither tap opens a screen while maquinon is not captured; the comic tap leaves a
		// dialog, and the screen stays open.
		assertNull(Host.startedClass(options));
		AlertDialog notCaptured = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(options.getString(R.string.no_capturado_mensaje_comic), shadowOf(notCaptured).getMessage().toString());
		assertFalse(options.isFinishing());

		capture(4);
		// Each action below starts a fresh options screen, because play finishes the screen it was
		// tapped on.
		options = start(ActivityVinoOption.class, wine(R.string.vino_maquinon)).get();
		options.findViewById(R.id.tvReproducir).performClick();
		Intent next = shadowOf(options).getNextStartedActivity();
		assertEquals(ActivityVinoVideo.class.getName(), next.getComponent().getClassName());
		assertEquals(R.string.vino_maquinon, next.getIntExtra("vino", -1));
		assertTrue(options.isFinishing());

		options = start(ActivityVinoOption.class, wine(R.string.vino_maquinon)).get();
		options.findViewById(R.id.tvComic).performClick();
		next = shadowOf(options).getNextStartedActivity();
		assertEquals(ActivityVinoComic.class.getName(), next.getComponent().getClassName());
		// The comic goes as a drawable id, the _en one, matching the /en shop address below.
		assertEquals(R.drawable.comic_maquinon_en, next.getIntExtra("comic", 0));

		options = start(ActivityVinoOption.class, wine(R.string.vino_maquinon)).get();
		options.findViewById(R.id.tvComprar).performClick();
		next = shadowOf(options).getNextStartedActivity();
		assertEquals(ActivityWeb.class.getName(), next.getComponent().getClassName());
		assertEquals("http://www.winery.example/en/tienda/detalle/maquinon", next.getStringExtra("url"));

		options = start(ActivityVinoOption.class, wine(R.string.vino_maquinon)).get();
		// With no active network, the shop tap shows the no-internet dialog instead of opening the
		// web screen.
		shadowOf((ConnectivityManager) options.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		options.findViewById(R.id.tvComprar).performClick();
		assertNull(Host.startedClass(options));
		assertEquals(options.getString(R.string.no_internet_mensaje), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		options.findViewById(R.id.tvCancelar).performClick();
		assertTrue(options.isFinishing());
	}

	@Test
	public void shareWritesTheWineImageAndSendsItThroughAChooser() throws Exception {
		ActivityVinoOption options = start(ActivityVinoOption.class, wine(R.string.vino_mmm)).get();
		options.findViewById(R.id.tvCompartir).performClick();
		// Share sends a chooser that wraps the ACTION_SEND intent, with text and stream extras.
		Intent chooser = shadowOf(options).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Look at this wine: http://www.winery.example/en/tienda/detalle/mmm", send.getStringExtra(Intent.EXTRA_TEXT));
		File shared = new File(options.getExternalFilesDir(null), "MMM.jpg");
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// The shared file must be a byte-for-byte copy of the raw drawable, not a re-encoded
		// bitmap, so the expected bytes are read straight from the resource.
		InputStream in = options.getResources().openRawResource(R.drawable.vino_compartir_mmm);
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0; ) {
			expected.write(buffer, 0, n);
		}
		assertArrayEquals(expected.toByteArray(), Files.readAllBytes(shared.toPath()));
		assertTrue(options.isFinishing());
	}

	@Test
	public void comicShowsFullScreenAndAPinchZoomsIt() {
		// The comic screen takes the image as a drawable id in the "comic" extra.
		Activity comic = start(ActivityVinoComic.class, new Intent().putExtra("comic", R.drawable.comic_mmm_en)).get();
		TouchImageView image = (TouchImageView) comic.findViewById(R.id.imageView);
		assertEquals(R.drawable.comic_mmm_en, shadowOf(image.getDrawable()).getCreatedFromResId());

		// Two fingers move apart.
		long now = SystemClock.uptimeMillis();
		// The first finger goes down alone; the second is added with its pointer index, 1, packed
		// into the action bits.
		image.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, 1, 200, 200));
		image.dispatchTouchEvent(touch(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200, 200));
		for (int step = 1; step <= 5; step++) {
			// At step s the fingers sit at (200-30s) and (200+30s) on both axes, so by step 5 they
			// are at 50 and 350, about 424 px apart.
			image.dispatchTouchEvent(touch(now + step * 20, MotionEvent.ACTION_MOVE, 2, 200 - step * 30, 200 + step * 30));
		}
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// An x scale above 1.5 shows that the pinch enlarged the image.
		assertTrue(values[Matrix.MSCALE_X] > 1.5f);
	}

	/** A touch with one finger at (a, a), and a second at (b, b). */
	private static MotionEvent touch(long time, int action, int fingers, float a, float b) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Ids equal indices, so pointer index 1 in ACTION_POINTER_DOWN names the second
			// finger.
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? a : b;
			coords[i].y = i == 0 ? a : b;
		}
		// Down and event time are the same; meta and button state, device, edge flags, source and
		// flags are 0; x and y precision are 1.
		return MotionEvent.obtain(time, time, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** The wine image on a pager page, found by its drawable. */
	private static ImageView wineImage(ViewPager pager, int page) {
		// Slugs in pager order, so the index is the page number.
		String[] slugs = {"la_marimorena", "el_gordo_del_circo", "alexander_vs_the_ham_factory", "the_invisible_man", "molto_negre", "maquinon", "mmm"};
		int res = pager.getResources().getIdentifier("vino_imagen_" + slugs[page], "drawable", pager.getContext().getPackageName());
		// The pager keeps only the pages near the current one as children, and not in page order,
		// so the page is found by its drawable; a page that is not attached raises AssertionError.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView image = (ImageView) pager.getChildAt(i).findViewById(R.id.imageView);
			if (shadowOf(image.getDrawable()).getCreatedFromResId() == res) {
				return image;
			}
		}
		throw new AssertionError("no page for " + slugs[page]);
	}
}

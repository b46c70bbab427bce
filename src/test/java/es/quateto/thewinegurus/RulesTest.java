/*
 * Robolectric tests of rules that need no screen flow. They cover preference encryption with its
 * defaults, the wine catalog with its resources and templates, looking up a wine by name, the
 * region of interest, and the rule that marks a wine captured. They also check how the background
 * video view sizes itself to cover its box.
 */
package es.quateto.thewinegurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;

import es.quateto.thewinegurus.model.Wine;
import es.quateto.thewinegurus.model.WineTemplate;
import es.quateto.thewinegurus.util.Prefs;
import es.quateto.thewinegurus.util.SSVideoView;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void prefsAreStoredEncryptedAndFallBackToTheDefault() {
		Prefs.putString(context, "clave", "valor");
		assertEquals("valor", Prefs.getString(context, "clave", "otro"));
		SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(context);
		// The raw stored value differs from the plain text, which shows it is kept encrypted.
		assertNotEquals("valor", stored.getString("clave", null));
		assertEquals("otro", Prefs.getString(context, "ausente", "otro"));
		// A value written unencrypted cannot be decrypted, so Prefs returns the default instead of
		// throwing.
		stored.edit().putString("roto", "valor").commit();
		assertEquals("otro", Prefs.getString(context, "roto", "otro"));
		// A boolean that was never stored also falls back to its default.
		assertTrue(Prefs.getBoolean(context, "ausente", true));
	}

	@Test
	public void catalogHasSevenWinesWithTheirResourcesAndTemplates() {
		// OpenCV must be loaded before any template can be read into a Mat.
		assertTrue(OpenCVLoader.initDebug());
		// A real activity provides the resources for the lookups.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList wines = Wine.buildCatalog();
		assertEquals(7, wines.size());
		HashSet<Integer> prices = new HashSet<Integer>();
		int templates = 0;
		for (int i = 0; i < wines.size(); i++) {
			Wine wine = (Wine) wines.get(i);
			// Catalog indices run from 1 to 7 in list order.
			assertEquals(i + 1, wine.getIndex());
			prices.add(wine.getPrice());
			// Each resource lookup must find something, since 0 would mean there is no resource
			// with that name.
			assertNotEquals(0, wine.getImageRes(activity));
			assertNotEquals(0, wine.getComicRes(activity));
			assertNotEquals(0, wine.getShareRes(activity));
			assertNotEquals(0, wine.getVideoRes(activity));
			for (Object item : wine.getTemplates()) {
				WineTemplate template = (WineTemplate) item;
				// Template order points back at its wine in the catalog.
				assertEquals(i + 1, template.getOrder());
				Mat image = template.loadImage(activity);
				// Every template is a three-channel image narrower than 406 and shorter than 188.
				assertTrue(image.cols() < 406 && image.rows() < 188 && image.channels() == 3);
				templates++;
			}
		}
		// All seven prices are different from each other.
		assertEquals(7, prices.size());
		// Seven wines carry twelve templates in total, so some wines have more than one.
		assertEquals(12, templates);
	}

	@Test
	public void wineRulesRoiLookupAndCaptureByPrice() {
		assertEquals(new Rect(300, 250, 950, 550), Wine.computeRoi(0.5f, 400));
		// A name resource that belongs to no wine gives null.
		assertNull(Wine.findByNameRes(R.string.app_name));
		Wine alexander = Wine.findByNameRes(R.string.vino_alexander);
		assertEquals(3, alexander.getIndex());
		// The captured flag is keyed by price, so setting vino6 marks alexander, whose index is 3,
		// as captured.
		Prefs.putBoolean(context, "vino6.capturado", true);
		assertTrue(alexander.isCaptured(context));
		// Index 6 is not price 6.
		assertFalse(Wine.findByNameRes(R.string.vino_maquinon).isCaptured(context));
	}

	@Test
	public void backgroundVideoFillsTheViewKeepingItsShape() {
		SSVideoView portrait = new SSVideoView(context);
		// A 1920 by 1080 video in a 1080 by 1920 box: matching the height gives a width of
		// 1920*1920/1080 = 3413, which overflows the box instead of leaving bars.
		portrait.setVideoDimensions(1920, 1080);
		portrait.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		assertEquals(3413, portrait.getMeasuredWidth());
		assertEquals(1920, portrait.getMeasuredHeight());

		SSVideoView wide = new SSVideoView(context);
		// A 160 by 90 video in a 1000 by 200 box: matching the width gives a height of 1000*90/160
		// = 562, which already covers the 200.
		wide.setVideoDimensions(160, 90);
		wide.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		assertEquals(1000, wide.getMeasuredWidth());
		assertEquals(562, wide.getMeasuredHeight());
	}
}

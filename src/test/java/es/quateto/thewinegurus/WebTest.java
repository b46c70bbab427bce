/*
 * Robolectric tests of ActivityWeb, which gets its page from the "url" extra. It shows the page in
 * its WebView with a spinner until the load ends, keeps links inside that view, steps back through
 * history before closing, and shows a failure page when a load fails. The shadow WebView never
 * loads anything, so the tests call the captured WebViewClient's callbacks by hand and read what
 * the shadow recorded.
 */
package es.quateto.thewinegurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
	private static final String URL = "http://www.winery.example/en";

	@Test
	public void pageLoadsWithTheSpinnerFollowsLinksInsideAndBackStepsThroughHistory() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class).putExtra("url", URL);
		ActivityWeb web = Robolectric.buildActivity(ActivityWeb.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webView);
		View spinner = web.findViewById(R.id.progressBar);
		WebViewClient client = shadowOf(view).getWebViewClient();
		assertEquals(URL, shadowOf(view).getLastLoadedUrl());
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// Calling onPageFinished stands in for the end of the load; the spinner must go from
		// VISIBLE to GONE only through this call.
		client.onPageFinished(view, URL);
		assertEquals(View.GONE, spinner.getVisibility());

		String link = URL + "/tienda";
		// Returning true means the screen loads the link itself, in the same view, which the next
		// check confirms through the last loaded URL.
		assertTrue(client.shouldOverrideUrlLoading(view, link));
		assertEquals(link, shadowOf(view).getLastLoadedUrl());
		// The WebView keeps both pages in its history.
		shadowOf(view).pushEntryToHistory(URL);
		shadowOf(view).pushEntryToHistory(link);

		// With two history entries the first back goes back one page and leaves the screen open;
		// after that step only one entry remains, so the second back closes it.
		web.onBackPressed();
		assertFalse(web.isFinishing());
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}

	@Test
	public void aFailedLoadShowsTheFailurePage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class).putExtra("url", URL);
		ActivityWeb web = Robolectric.buildActivity(ActivityWeb.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webView);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP, the error a lookup failure would report.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", URL);
		// The failure page is loaded as data, so it is decoded before the text search, and the
		// search works whether or not its text was escaped.
		String page = Uri.decode(shadowOf(view).getLastLoadData().data);
		assertTrue(page.contains(web.getString(R.string.web_fallo)));
	}

	@Test
	public void backWithoutAPageClosesTheScreen() {
		// An empty url still builds the screen, but no page enters the history, so the first back
		// finishes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class).putExtra("url", "");
		ActivityWeb web = Robolectric.buildActivity(ActivityWeb.class, intent).setup().get();
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}
}

/*
 * WebViewClient for WebFragment: it keeps link navigation inside the same WebView, hides the
 * fragment's progress bar when a page finishes, and on a load error replaces the page with the
 * R.string.web_fallo message.
 */
package es.quateto.thewinegurus;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebFragmentClient extends WebViewClient {
	final WebFragment fragment;

	WebFragmentClient(WebFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
								String failingUrl) {
		// Each call is wrapped on its own, so a failure in one does not stop the error page from
		// loading.
		try {
			view.stopLoading();
		} catch (Exception e) {
		}
		try {
			view.clearView();
		} catch (Exception e) {
		}
		String cab = "<div>" + fragment.getString(R.string.web_fallo) + "</div>";
		// The markup is URI-encoded because loadData treats data that is not base64 as
		// URL-encoded.
		String body = Uri.encode("<html>" + cab + "</html>");
		view.loadData(body, "text/html", "UTF-8");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the url here and returning true keeps navigation in this WebView.
		view.loadUrl(url);
		return true;
	}
}

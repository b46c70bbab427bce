/*
 * Shows the page whose address comes in the "url" argument, in a WebView with JavaScript on.
 * WebFragmentClient hides the progress bar when loading finishes, and goBackIfPossible lets the
 * host step back through the page history.
 */
package es.quateto.thewinegurus;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebFragment extends Fragment {

	private static final String TAG = WebFragment.class.getName();

	static void trace(String msg) {
	}

	public WebFragment() {
	}

	/**
	 * Built once; later onCreateView calls return the same view without reloading.
	 */
	private View rootView = null;
	/**
	 * Package-visible for WebFragmentClient; stays null when no url was given.
	 */
	ProgressBar progressBar;
	private WebView webView;

	/**
	 * True when it used the back press to go back a page; false with no WebView or no history.
	 */
	public boolean goBackIfPossible() {
		trace("onBackPressed");
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_web, container, false);
			Bundle data = this.getArguments();
			String url = null;
			if (data != null) {
				url = data.getString("url", null);
			}
			// With a missing or empty url nothing is loaded, and the progress bar and WebView are
			// left unset.
			if (!TextUtils.isEmpty(url)) {
				progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
				progressBar.getIndeterminateDrawable().setColorFilter(0xFF1A171B,
						PorterDuff.Mode.MULTIPLY);

				webView = (WebView) rootView.findViewById(R.id.webView);
				webView.setWebViewClient(new WebFragmentClient(this));
				WebSettings settings = webView.getSettings();
				settings.setJavaScriptEnabled(true);

				webView.loadUrl(url);
			}
		}
		return rootView;
	}


}

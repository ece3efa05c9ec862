package com.nortedex.app;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The device's web engine, as far as a run needs it (Robolectric's WebView loads nothing): a page
 * that a web view is asked to load is fetched from its server, which prints the request. A page
 * that comes is entered in the view's history and reported to its clients as loaded, one that does
 * not as a load error. Nothing is drawn and no script runs.
 */
@Implements(WebView.class)
public class PageLoader extends ShadowWebView {
	@RealObject private WebView real;

	@Implementation
	@Override
	protected void loadUrl(String url) {
		if (url.startsWith("http")) {
			int code = fetch(url);
			if (code == HttpURLConnection.HTTP_OK) {
				pushEntryToHistory(url);
				performSuccessfulPageLoadClientCallbacks();
			} else {
				performNoPageLoadClientCallbacks();
				new Handler(Looper.getMainLooper()).post(() -> {
					if (getWebViewClient() != null) {
						getWebViewClient().onReceivedError(real, WebViewClient.ERROR_FILE_NOT_FOUND, "HTTP " + code, url);
					}
				});
			}
		}
		super.loadUrl(url);
	}

	private static int fetch(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			int code = c.getResponseCode();
			c.disconnect();
			return code;
		} catch (Exception e) {
			return -1;
		}
	}
}

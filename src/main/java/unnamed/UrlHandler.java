/*
 * Callback pair for passing general and payment URLs from a WebView.
 */
package unnamed;

import android.webkit.WebView;

public interface UrlHandler {
	void handleUrl(WebView view, String url);
	void handlePayment(WebView view, String url);
}

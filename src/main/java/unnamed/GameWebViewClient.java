/*
 * Connects a WebView's page events and link clicks to the panel that owns it. Starting a page
 * shows a loading indicator and disables the panel's buttons. A load or SSL error hides the
 * indicator and enables the buttons again. Each link is matched by its scheme prefix: some start
 * an external activity, some go to the panel's handler or the app, and the rest load in the same
 * view.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

class GameWebViewClient extends WebViewClient {

	final GalneniaWebPanel webController;
	
	GameWebViewClient(GalneniaWebPanel webController) {
		this.webController = webController;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		webController.showLoading();
		webController.setButtonsEnabled(false);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		webController.hideLoading();
		webController.setButtonsEnabled(true);
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling stops the load, so the indicator is hidden here rather than left for a
		// finished page.
		handler.cancel();
		webController.hideLoading();
		webController.setButtonsEnabled(true);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent i = null;
		if(url.startsWith("mailto:")) {
			i = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(url));
		} else if(url.startsWith("com.galnenia.celes_alpha")) {
			webController.close();
		} else if(url.startsWith("asobimopayment:")) {
			// skip the scheme and the following "//"
			String returnUrl = url.substring("asobimopayment:".length() + 2);
			webController.handler.handlePayment(view, returnUrl);
			return true;
		} else if(url.startsWith("gmoney:")) {
			String item_id = url.substring("gmoney:".length());
			// Builds a shop URL from the resource base, the URL-encoded item id and two request
			// values, then opens it externally.
			String parms = ((AppHost)GameApp2.instance).getResourceBase()
					+"shop.php?act=login&l=gmoney&item_id=" + Uri.encode(item_id)
					+"&a=" + ServerRequests.uniqueId
					+"&s=" + ServerRequests.lastError;
			i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(parms));
		} else if(url.startsWith("subscriptioncancel:")) {
			i = new Intent("com.google.android.finsky.VIEW_MY_DOWNLOADS");
			i.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
		} else if(url.startsWith("browserto:")) {
			url = "http:" + url.substring("browserto:".length());
			GameApp2.instance.setOptions(1, new String[]{url});
			return true;
		} else if(url.startsWith("asobimobrowser:")) {
			url = url.substring("asobimobrowser:".length() + 2);
			// The URL is decoded twice, so "%253A" becomes "%3A" and then ":".
			url = URLDecoder.decode(URLDecoder.decode(url));
			GameApp2.instance.setOptions(1, new String[]{url});
			return true;
		} else if(url.startsWith("celesshop:")) {
			url = url.substring("celesshop:".length() + 2);
			if(url.equals("refresh"))
				ServerRequests.pause();
			return true;
		}

		// After an external activity starts, the current page is reloaded.
		if(i != null) {
			webController.activity.startActivity(i);
			view.reload();
		} else
			view.loadUrl(url);

		return true;
	}
}

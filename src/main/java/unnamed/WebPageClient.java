/*
 * Drives the panel's loading dialog and URL gate for its WebView. The dialog shows when an allowed
 * page starts and hides when any page finishes. Navigation to a URL that isAllowedUrl rejects is
 * sent to the panel's start URL, and SSL errors cancel the load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient
        extends WebViewClient
{
    final WebViewPanel panel;
    WebPageClient(WebViewPanel panel) {
        this.panel = panel;
    }

    public void onPageFinished(WebView view, String url)
    {
        // Checked for null because the panel creates no dialog itself.
        if (this.panel.loadingDialog != null) {
            this.panel.loadingDialog.hide();
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap facicon) {
        if (this.panel.isAllowedUrl(url) && (this.panel.loadingDialog != null))
            this.panel.loadingDialog.show();
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // cancel stops the load rather than proceeding past the certificate error.
        handler.cancel();
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (!this.panel.isAllowedUrl(url))
            view.loadUrl(this.panel.startUrl);
        else {
            view.loadUrl(url);
        }
        // Returning true tells the WebView that this method has handled the navigation through its
        // own loadUrl call.
        return true;
    }
}

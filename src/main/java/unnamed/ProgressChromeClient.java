/*
 * Watches page-load progress; at 100 percent it hides the panel's loading dialog and enables the
 * buttons that run() leaves disabled.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	final GalneniaWebPanel panel;
	ProgressChromeClient(GalneniaWebPanel pl) { this.panel = pl; }

	@Override
	public void onProgressChanged(WebView webView, int progress) {
        if (progress >= 100) {
            panel.hideLoading();
            panel.setButtonsEnabled(true);
        }
    }
}

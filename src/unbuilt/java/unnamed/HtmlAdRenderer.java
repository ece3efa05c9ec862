/*
 * Loads the response HTML straight into the WebView and relies on the base class's page-ready and
 * timeout handling.
 */
package unnamed;

import android.content.Context;

public class HtmlAdRenderer extends AdRendererBase implements PageLoadListener {
    HtmlAdRenderer(Context mContext, AdRequestInfo adRequest, AdWebView2 webView, RenderCallback callback) {
        super(mContext, adRequest, webView, callback);
    }

    @Override
    protected void startRender() {
        // Loads only when aAh is -2; otherwise nothing loads and only the base timeout ends the
        // render.
        if (this.adResponse.aAh == -2) {
            this.webView.getAdWebViewClient().setPageLoadListener(this);
            this.onRenderStart();
            AppLog.verbose("Loading HTML in WebView.");
            String baseUrl = this.adResponse.axt;
            this.webView.loadDataWithBaseURL(AppComponents.getUrlHelper().resolveBaseUrl(baseUrl), this.adResponse.aAf, "text/html", "UTF-8", null);
        }

    }

    /**
     * Hook run just before loading; it does nothing here.
     */
    protected void onRenderStart() {
    }
}

/*
 * Renders HTML that must be checked for visible content, using a DetectionPoller sized to the full
 * screen or to the ad size, and maps the poller's outcome to a result code.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.internal.client.AdSizeParcel;

public class ExpandedWebRenderer extends AdRendererBase {
    private DetectionPoller detector;

    ExpandedWebRenderer(Context mContext, AdRequestInfo adRequest, AdWebView2 webView, RenderCallback callback) {
        super(mContext, adRequest, webView, callback);
    }

    @Override
    protected void startRender() {
        AdSizeParcel size = this.webView.getAdSize();
        int widthPixels;
        int heightPixels;
        // auN set means the screen's full pixel size is used instead of the ad size.
        if (size.auN) {
            DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
            widthPixels = dm.widthPixels;
            heightPixels = dm.heightPixels;
        } else {
            widthPixels = size.widthPixels;
            heightPixels = size.heightPixels;
        }

        this.detector = new DetectionPoller(this, this.webView, widthPixels, heightPixels);
        // This renderer hears page-ready from the ad WebView client, and loadResponse installs the
        // poller's own client too.
        this.webView.getAdWebViewClient().setPageLoadListener(this);
        this.detector.loadResponse(this.adResponse);
    }

    @Override
    protected int getFailureCode() {
        // Stopped poller gives 3 (no fill), nothing detected gives 2, and detected gives -2, which
        // finish treats as success.
        byte errorCode;
        if (this.detector.isStopped()) {
            AppLog.debug("Ad-Network indicated no fill with passback URL.");
            errorCode = 3;
        } else if (!this.detector.isDetected()) {
            errorCode = 2;
        } else {
            errorCode = -2;
        }

        return errorCode;
    }
}

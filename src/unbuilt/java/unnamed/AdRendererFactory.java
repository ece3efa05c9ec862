/*
 * Picks a renderer for an ad response by checking its flags in a fixed order, starts it, and
 * returns it as a CancellableTask the caller can cancel later.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.request.AdResponseParcel;

public class AdRendererFactory {
    public CancellableTask createRenderer(Context mContext, AdManager manager, AdRequestInfo adRequest, AdConfig adConfig, AdWebView2 webView, AdUnitConfig adManager, RenderCallback callback, LatencyTracker eventSink) {
        AdResponseParcel adResponse = adRequest.adResponse;
        Object renderer;
        // Order matters: aAk selects mediation before auP selects native, then aAr selects the
        // expanded renderer; the popup-or-inline HTML choice applies only when none of them is
        // set.
        if (adResponse.aAk) {
            renderer = new MediationRenderer(mContext, adRequest, adManager, callback, eventSink);
        } else if (adResponse.auP) {
            // Native rendering needs a NativeAdDelegate; any other manager, null included, throws
            // IllegalArgumentException naming the class found.
            if (!(manager instanceof NativeAdDelegate)) {
                throw new IllegalArgumentException((new StringBuilder("Invalid NativeAdManager type. Found: ")).append(manager != null ? manager.getClass().getName() : "null").append("; Required: NativeAdManager.").toString());
            }

            renderer = new NativeAdRenderer(mContext, (NativeAdDelegate) manager, new WebViewFactory(), adRequest, adConfig, callback);
        } else if (adResponse.aAr) {
            renderer = new ExpandedWebRenderer(mContext, adRequest, webView, callback);
        } else if ((Boolean) FeatureFlags.offscreenPopupEnabled.get() && PlatformChecks.supportsOffscreenPopup() && !PlatformChecks.isPopupBlocked() && webView.getAdSize().auN) {
            renderer = new PopupHtmlAdRenderer(mContext, adRequest, webView, callback);
        } else {
            renderer = new HtmlAdRenderer(mContext, adRequest, webView, callback);
        }

        AppLog.debug((new StringBuilder("AdRenderer: ")).append(((CancellableTask) renderer).getClass().getName()).toString());
        ((CancellableTask) renderer).start();
        return (CancellableTask) renderer;
    }
}

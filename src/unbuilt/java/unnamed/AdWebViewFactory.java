/*
 * Builds an ad web view by wrapping the AdWebViewImpl from AdWebViewImpl.create in an
 * AdWebViewWrapper, then attaches the WebViewClient and WebChromeClient produced by
 * AdServices.getWebViewHelper(). createWebView is the same call with both trackers null. The
 * wrapper, not the inner view, is handed to the helper and returned.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public class AdWebViewFactory {
    public AdWebView2 createWebView(Context appContext, AdSizeParcel adSize, boolean useWidget, boolean interstitial, AdConfig adConfig, VersionInfoParcel versionInfo) {
        return createWebViewWithListeners(appContext, adSize, useWidget, interstitial, adConfig, versionInfo, null, null);
    }

    public AdWebView2 createWebViewWithListeners(Context appContext, AdSizeParcel adSize, boolean useWidget, boolean interstitial, AdConfig adConfig, VersionInfoParcel versionInfo, LatencyTracker latencyTracker, AdTracker adTracker) {
        AdWebView2 adWebView = new AdWebViewWrapper(AdWebViewImpl.create(appContext, adSize, useWidget, interstitial, adConfig, versionInfo, latencyTracker, adTracker));

        adWebView.setWebViewClient(AdServices.getWebViewHelper().createWebViewClient(adWebView, interstitial));
        adWebView.setWebChromeClient(AdServices.getWebViewHelper().createWebChromeClient(adWebView));
        return adWebView;
    }
}

/*
 * Acts as the WebViewClient of an ad web view. Navigations and resource loads whose scheme is gmsg
 * and whose host matches a fixed value are not loaded; handleGmsg routes them by URI path to
 * handler lists registered in initialize. Page readiness combines onPageFinished with a counter
 * and a cancel flag driven by GmsgTimerHandler, and the PageLoadListener is notified once. Other
 * links either load in place when loading is allowed or open externally as VIEW intents through
 * the overlay launcher. Load and SSL errors are sent as pings when a flag allows it. reset clears
 * handlers and listeners, and lock guards the handler map and several state flags.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.internal.overlay.AdLauncherIntentInfoParcel;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Middleman for the WebView
 */
public class AdWebViewClient extends WebViewClient {
    /**
     * Indexed by -code - 1, so error code -1 maps to the first entry.
     */
    private static final String[] WEB_ERROR_NAMES = { "UNKNOWN", "HOST_LOOKUP", "UNSUPPORTED_AUTH_SCHEME", "AUTHENTICATION", "PROXY_AUTHENTICATION", "CONNECT", "IO", "TIMEOUT", "REDIRECT_LOOP", "UNSUPPORTED_SCHEME", "FAILED_SSL_HANDSHAKE", "BAD_URL", "FILE", "FILE_NOT_FOUND", "TOO_MANY_REQUESTS" };
    private static final String[] SSL_ERROR_NAMES = { "NOT_YET_VALID", "EXPIRED", "ID_MISMATCH", "UNTRUSTED", "DATE_INVALID", "INVALID" };

    /**
     * Maps a gmsg path to its handlers; CopyOnWriteArrayList lets handleGmsg iterate a list while
     * handlers are added or removed under lock.
     */
    private final HashMap gmsgHandlers;
    private AdClickListener interstitialListener;
    private AdOverlayListener overlayListener;
    private AppEventListener appEventProvider;
    private boolean loadingAllowed;
    private boolean interstitial;
    private boolean started;
    private AdParams adParams;
    /**
     * Number of start messages not yet matched by a stop; readiness waits until it drops to zero
     * or below.
     */
    private int startCount;
    private OpenParams openParams;
    private OpenHelper openHelper;
    CloseListener closeListener;
    private InterstitialProperties interstitialProps;
    protected AdWebView2 adWebView;
    private PageLoadListener pageLoadListener;
    private MraidBridge mraidBridge;
    private final MraidLoadedHandler mraidLoadedHandler;
    private final Object lock;
    private boolean cancelled;
    /**
     * Set by loadBlankPage so that onPageFinished routes to onBlankPageLoaded instead of the
     * readiness logic; no shown code resets it.
     */
    private boolean blankPageLoading;
    private boolean pageFinished;
    /**
     * Makes only the first allowed http(s) navigation after initialize or reset count as a click.
     */
    private boolean clickRecorded;
    private AdSettings adSettings;

    public AdWebViewClient(AdWebView2 adWebView, boolean interstitial) {
        this(adWebView, interstitial, new MraidLoadedHandler(adWebView, adWebView.getDisplayInfo(), new DeviceInfo(adWebView.getContext())), null);
    }

    AdWebViewClient(AdWebView2 adWebView, boolean interstitial, MraidLoadedHandler mraidLoadedHandler, MraidBridge mraidBridge) {
        this.gmsgHandlers = new HashMap();
        this.lock = new Object();
        this.loadingAllowed = false;
        this.adWebView = adWebView;
        this.interstitial = interstitial;
        this.mraidLoadedHandler = mraidLoadedHandler;
        this.mraidBridge = mraidBridge;
    }

    /**
     * started is written under lock because isStarted reads it there. With a positive count,
     * notifyPageReady fires only if cancelled is set.
     */
    final void startTimer() {
        synchronized (this.lock) {
            this.started = true;
        }
        ++this.startCount;
        this.notifyPageReady();
    }

    /**
     * Two starts followed by one stop leave the count at 1, so nothing fires; the second stop
     * brings it to 0 and fires once the page has finished.
     */
    final void stopTimer() {
        --this.startCount;
        this.notifyPageReady();
    }

    /**
     * Fires immediately, provided a listener is set, and reports failure, since the listener's
     * flag is !cancelled.
     */
    final void cancelTimer() {
        this.cancelled = true;
        this.notifyPageReady();
    }

    /**
     * Sends a ping with keys err, code and host only while the flag allows it; the host is reduced
     * from the full URL by extractHost.
     */
    private void reportError(Context context, String s, final String s2, final String s3) {
        if ((boolean)Flags.reportWebViewErrors.get()) {
            final Bundle bundle = new Bundle();
            bundle.putString("err", s);
            bundle.putString("code", s2);
            bundle.putString("host", this.extractHost(s3));
            AdServices.getUtils().sendPing(context, this.adWebView.getVersionInfo().aBr, "gmob-apps", bundle, true);
        }
    }

    /**
     * A null or empty string, or a URI that has no host part, yields the empty string.
     */
    private String extractHost(final String s) {
        String host;
        if (TextUtils.isEmpty((CharSequence)s)) {
            host = "";
        }
        else {
            final Uri parse = Uri.parse(s);
            if (parse.getHost() != null) {
                host = parse.getHost();
            }
            else {
                host = "";
            }
        }
        return host;
    }

    /**
     * Case-insensitive; a URI without a scheme gives null, and the check returns false.
     */
    private static boolean isHttpUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public boolean isInterstitial() {
        synchronized (this.lock) {
            return this.interstitial;
        }
    }

    public OpenHelper getOpenHelper() {
        return this.openHelper;
    }

    public boolean isStarted() {
        synchronized (this.lock) {
            return this.started;
        }
    }

    public void loadBlankPage() {
        synchronized (this.lock) {
            AppLog.debug("Loading blank page in WebView, 2...");
            this.blankPageLoading = true;
            this.adWebView.navigateTo("about:blank");
        }
    }

    /**
     * Fires when a listener is set and either the page has finished with no outstanding starts or
     * the load was cancelled. The listener is cleared afterwards, so each listener hears at most
     * once. refreshState runs on every call.
     */
    public final void notifyPageReady() {
        if (this.pageLoadListener != null && ((this.pageFinished && this.startCount <= 0) || this.cancelled)) {
            this.pageLoadListener.onPageReady(this.adWebView, !this.cancelled);
            this.pageLoadListener = null;
        }
        this.adWebView.refreshState();
    }

    public void setPageLoadListener(final PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    public void setCloseListener(final CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public final void openIntent(final AdLauncherIntentInfoParcel adLauncherIntentInfoParcel) {
        final boolean interstitialAd = this.adWebView.isInterstitialAd();
        // The click listener is passed for non-interstitial ads, or for interstitials whose ad
        // size has auN set; the overlay listener is passed only for non-interstitial ads.
        this.openOverlay(new AdOverlayInfoParcel(adLauncherIntentInfoParcel, (!interstitialAd || this.adWebView.getAdSize().auN) ? this.interstitialListener : null, interstitialAd ? null : this.overlayListener, this.adParams, this.adWebView.getVersionInfo()));
    }

    /**
     * Without an MRAID bridge, expanded stays false and the launcher receives true.
     */
    public void openOverlay(final AdOverlayInfoParcel adOverlayInfoParcel) {
        boolean expanded = false;
        if (this.mraidBridge != null) {
            expanded = this.mraidBridge.isExpanded();
        }
        AdServices.getOverlayLauncher().launch(this.adWebView.getContext(), adOverlayInfoParcel, !expanded);
    }

    /**
     * Lists are created lazily per path; adding the same handler twice makes it run twice per
     * message.
     */
    public void addGmsgHandler(String key, final GmsgHandler gmsgHandler) {
        synchronized (this.lock) {
            List<GmsgHandler> value;
            if ((value = (List<GmsgHandler>)this.gmsgHandlers.get(key)) == null) {
                value = new CopyOnWriteArrayList<GmsgHandler>();
                this.gmsgHandlers.put(key, value);
            }
            value.add(gmsgHandler);
        }
    }

    /**
     * For non-interstitial ads the overlay listener is wrapped, so the ad web view is notified as
     * well; showOverlayWithUrls differs only in passing a second string.
     */
    public final void showOverlay(final boolean b, final int n, final String s) {
        final boolean interstitialAd = this.adWebView.isInterstitialAd();
        this.openOverlay(new AdOverlayInfoParcel((!interstitialAd || this.adWebView.getAdSize().auN) ? this.interstitialListener : null, interstitialAd ? null : new OverlayListenerWrapper(this.adWebView, this.overlayListener), this.appEventProvider, this.adParams, this.adWebView, b, n, s, this.adWebView.getVersionInfo(), this.openParams));
    }

    public final void showOverlayWithUrls(final boolean b, final int n, final String s, final String s2) {
        final boolean interstitialAd = this.adWebView.isInterstitialAd();
        this.openOverlay(new AdOverlayInfoParcel((!interstitialAd || this.adWebView.getAdSize().auN) ? this.interstitialListener : null, interstitialAd ? null : new OverlayListenerWrapper(this.adWebView, this.overlayListener), this.appEventProvider, this.adParams, this.adWebView, b, n, s, s2, this.adWebView.getVersionInfo(), this.openParams));
    }

    public void updateScroll(final int n, final int n2) {
        if (this.mraidBridge != null) {
            this.mraidBridge.onScroll(n, n2);
        }
    }

    public void setLoadingAllowed(final boolean loadingAllowed) {
        this.loadingAllowed = loadingAllowed;
    }

    /**
     * Unknown paths are ignored, and emptied lists stay in the map.
     */
    public void removeGmsgHandler(String key, final GmsgHandler gmsgHandler) {
        synchronized (this.lock) {
            final List<GmsgHandler> value = (List<GmsgHandler>)this.gmsgHandlers.get(key);
            if (value != null) {
                value.remove(gmsgHandler);
            }
        }
    }

    /**
     * A null openHelper is replaced with new OpenHelper(false). The bridge is created first
     * because the /mraid and /open handlers capture it. Handlers are appended, so calling this
     * again without reset registers every path twice. /setInterstitialProperties is added only
     * when a properties collector is given.
     */
    public void initialize(final AdClickListener interstitialListener, final AdOverlayListener overlayListener, final AppEventListener appEventProvider, final AdParams adParams, final boolean b, final OpenParams openParams, final InterstitialProperties bynCollector, OpenHelper openHelper, final AdSettings adSettings) {
        if (openHelper == null) {
            openHelper = new OpenHelper(false);
        }
        this.mraidBridge = new MraidBridge(this.adWebView, adSettings);
        this.addGmsgHandler("/appEvent", new AppEventGmsgHandler(appEventProvider));
        this.addGmsgHandler("/backButton", GmsgHandlers.disableHandler);
        this.addGmsgHandler("/canOpenURLs", GmsgHandlers.canOpenUrlsHandler);
        this.addGmsgHandler("/canOpenIntents", GmsgHandlers.openableIntentsHandler);
        this.addGmsgHandler("/click", GmsgHandlers.clickHandler);
        this.addGmsgHandler("/close", GmsgHandlers.closeHandler);
        this.addGmsgHandler("/customClose", GmsgHandlers.customCloseHandler);
        this.addGmsgHandler("/instrument", GmsgHandlers.auxHandler);
        this.addGmsgHandler("/delayPageLoaded", new GmsgTimerHandler(this));
        this.addGmsgHandler("/httpTrack", GmsgHandlers.httpTrackHandler);
        this.addGmsgHandler("/log", GmsgHandlers.pageEventHandler);
        this.addGmsgHandler("/mraid", new MraidGmsgHandler(openHelper, this.mraidBridge));
        this.addGmsgHandler("/mraidLoaded", this.mraidLoadedHandler);
        this.addGmsgHandler("/open", new OpenGmsgHandler(openParams, openHelper, this.mraidBridge));
        this.addGmsgHandler("/precache", GmsgHandlers.trackingHandler);
        this.addGmsgHandler("/touch", GmsgHandlers.touchHandler);
        this.addGmsgHandler("/video", GmsgHandlers.eventHandler);
        if (bynCollector != null) {
            this.addGmsgHandler("/setInterstitialProperties", new InterstitialPropertiesGmsgHandler(bynCollector));
        }
        this.interstitialListener = interstitialListener;
        this.overlayListener = overlayListener;
        this.appEventProvider = appEventProvider;
        this.openParams = openParams;
        this.adParams = adParams;
        this.openHelper = openHelper;
        this.adSettings = adSettings;
        this.interstitialProps = bynCollector;
        this.setLoadingAllowed(b);
        this.clickRecorded = false;
    }

    /**
     * The loaded handler always gets the size; the bridge only exists between initialize and
     * reset.
     */
    public void onContentSizeChanged(final int width, final int height, final boolean visible) {
        this.mraidLoadedHandler.onSizeChanged(width, height);
        if (this.mraidBridge != null) {
            this.mraidBridge.onContentSizeChanged(width, height, visible);
        }
    }

    /**
     * Unlike showOverlay, passes the overlay listener unwrapped, and passes it for interstitials
     * too.
     */
    public final void showClosableOverlay(final boolean b, final int n) {
        final boolean interstitialAd = this.adWebView.isInterstitialAd();
        this.openOverlay(new AdOverlayInfoParcel((!interstitialAd || this.adWebView.getAdSize().auN) ? this.interstitialListener : null, this.overlayListener, this.adParams, this.adWebView, b, n, this.adWebView.getVersionInfo()));
    }

    public void setAdWebView(final AdWebView2 adWebView) {
        this.adWebView = adWebView;
    }

    /**
     * The path selects the handler list; every handler receives the same parsed query map and the
     * ad web view, in registration order.
     */
    public void handleGmsg(final Uri uri) {
        final String path = uri.getPath();
        final List<GmsgHandler> list = (List<GmsgHandler>) this.gmsgHandlers.get(path);
        if (list != null) {
            final Map<String, String> params = AdServices.getUtils().parseQuery(uri);
            if (AppLog.isLoggable(2)) {
                AppLog.debug("Received GMSG: " + path);
                for (final String str : params.keySet()) {
                    AppLog.debug("  " + str + ": " + (String) params.get(str));
                }
            }
            final Iterator<GmsgHandler> iterator = list.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGmsg(this.adWebView, params);
            }
        }
        else {
            AppLog.debug("No GMSG handler found for GMSG: " + uri);
        }
    }
    
    /**
     * Resource requests are checked as well as navigations, so gmsg URIs loaded as resources also
     * reach the handlers.
     */
    @Override
    public final void onLoadResource(final WebView webView, String s) {
        AppLog.debug("Loading resource: " + s);
        final Uri parse = Uri.parse(s);
        if ("gmsg".equalsIgnoreCase(parse.getScheme()) && "mobileads.google.com".equalsIgnoreCase(parse.getHost())) {
            this.handleGmsg(parse);
        }
    }

    @Override
    public final void onPageFinished(final WebView webView, final String s) {
        synchronized (this.lock) {
            // A finished blank page returns here without setting pageFinished, so it never
            // completes a pending readiness notification.
            if (this.blankPageLoading) {
                AppLog.debug("Blank page loaded, 1...");
                this.adWebView.onBlankPageLoaded();
                return;
            }
        }
        this.pageFinished = true;
        this.notifyPageReady();
    }

    @Override
    public final void onReceivedError(final WebView webView, final int n, final String s, final String s2) {
        String s3;
        // A negative code within the table becomes a name, for example -8 becomes index 7,
        // TIMEOUT; any other code is reported as its decimal text.
        if (n < 0 && -n - 1 < AdWebViewClient.WEB_ERROR_NAMES.length) {
            s3 = AdWebViewClient.WEB_ERROR_NAMES[-n - 1];
        }
        else {
            s3 = String.valueOf(n);
        }
        this.reportError(this.adWebView.getContext(), "http_err", s3, s2);
        super.onReceivedError(webView, n, s, s2);
    }

    public final void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslErrorWrapper error) {
        if (error != null) {
            final int errorCode = error.getErrorCode();
            String s;
            // Here the code indexes the table directly, so 0 maps to NOT_YET_VALID; a null error
            // skips the report, but super is still called.
            if (errorCode >= 0 && errorCode < AdWebViewClient.SSL_ERROR_NAMES.length) {
                s = AdWebViewClient.SSL_ERROR_NAMES[errorCode];
            }
            else {
                s = String.valueOf(errorCode);
            }
            this.reportError(this.adWebView.getContext(), "ssl_err", s, AdServices.getWebViewHelper().getUrl(error));
        }
        super.onReceivedSslError(webView, sslErrorHandler, error);
    }

    /**
     * Stops in-place loading, marks the client interstitial, and posts ClosePageRunnable to run on
     * the UI thread.
     */
    public final void onInterstitialReady() {
        synchronized (this.lock) {
            this.loadingAllowed = false;
            this.interstitial = true;
            MainHandler.runOnUiThread(new ClosePageRunnable(this));
        }
    }

    /**
     * Clears handlers, listeners and flags and releases the MRAID bridge. startCount,
     * pageFinished, cancelled, blankPageLoading and the web view are left as they are.
     */
    public final void reset() {
        synchronized (this.lock) {
            this.gmsgHandlers.clear();
            this.interstitialListener = null;
            this.overlayListener = null;
            this.pageLoadListener = null;
            this.appEventProvider = null;
            this.loadingAllowed = false;
            this.interstitial = false;
            this.started = false;
            this.openParams = null;
            this.adParams = null;
            this.closeListener = null;
            if (this.mraidBridge != null) {
                this.mraidBridge.release(true);
                this.mraidBridge = null;
            }
            this.clickRecorded = false;
        }
    }

    /**
     * Returning true keeps the WebView from handling these platform KeyEvent codes, such as 79 for
     * the headset hook and 85 for media play/pause; every other key returns false.
     */
    @Override
    public boolean shouldOverrideKeyEvent(final WebView webView, final KeyEvent keyEvent) {
        boolean b = false;
        switch (keyEvent.getKeyCode()) {
            default: {
                b = false;
                break;
            }
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 126:
            case 127:
            case 128:
            case 129:
            case 130:
            case 222:
            case 79: {
                b = true;
                break;
            }
        }
        return b;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        AppLog.debug("AdWebView shouldOverrideUrlLoading: " + s);
        final Uri parse = Uri.parse(s);
        // The gmsg URI is dispatched and the method returns true, so the WebView never loads it.
        if ("gmsg".equalsIgnoreCase(parse.getScheme()) && "mobileads.google.com".equalsIgnoreCase(parse.getHost())) {
            this.handleGmsg(parse);
        }
        else {
            // In-place loading requires loadingAllowed, an event from this ad's own WebView, and
            // an http or https scheme; it returns super's result.
            if (this.loadingAllowed && webView == this.adWebView.getWebView() && isHttpUri(parse)) {
                if (!this.clickRecorded) {
                    this.clickRecorded = true;
                    if (this.interstitialListener != null && (boolean)Flags.notifyClickOnNavigation.get()) {
                        this.interstitialListener.onAdClicked();
                    }
                }
                return super.shouldOverrideUrlLoading(webView, s);
            }
            // Otherwise the URL is opened outside the WebView, but only while the WebView draws;
            // the method still returns true in every branch so the WebView does not load it.
            if (!this.adWebView.getWebView().willNotDraw()) {
                Uri targetUri = parse;
                try {
                    final AdConfig adConfig = this.adWebView.getAdConfig();
                    if (adConfig != null) {
                        // A failed parameter append only logs, and the unmodified URI is used.
                        if (adConfig.shouldAppendParameters(parse)) {
                            targetUri = adConfig.appendParameters(parse, this.adWebView.getContext());
                        }
                    }
                }
                catch (OverlayException ex) {
                    AppLog.warn("Unable to append parameter to URL: " + s);
                }
                if (this.openHelper == null || this.openHelper.isAllowed()) {
                    this.openIntent(new AdLauncherIntentInfoParcel("android.intent.action.VIEW", targetUri.toString(), null, null, null, null, null));
                }
                else {
                    // A deferred open receives the original string s, not targetUri.
                    this.openHelper.deferUrl(s);
                }
            }
            else {
                AppLog.warn("AdWebView unable to handle URL: " + s);
            }
        }
        return true;
    }
}

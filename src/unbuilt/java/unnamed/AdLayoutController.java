/*
 * Holds the state of one ad slot: its size, unit id, current response, pending load and refresh
 * tasks, listeners and an AdFrame. It receives the layout and scroll callbacks passed to the
 * frame's PositionMonitor. From them it converts the frame's screen position and reports changes
 * to the response's web view client. It also records whether the frame's top and bottom match the
 * activity content's. cancelPending and destroy tear down pending tasks, the web view and the
 * mediation adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.RemoteException;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.formats.NativeAdOptionsParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public final class AdLayoutController implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {
    public AdLoadTask pendingLoad;
    public AdRefreshTask pendingRefresh;
    public NativeAdResponse adResponse;
    public AdRequestInfo adRequestInfo;
    public AdDisplayState adDisplayState;
    AdListenerCallback adListener;
    AppEventSink appEventListener;
    ClickSink clickSink;
    AdClickListener adClickListener;
    CustomRenderedAdCallback customRenderedListener;
    VideoEventListener videoListener;
    AppInstallAdCallback appInstallAdListener;
    ContentAdCallback contentAdListener;
    SimpleArrayMap adCache;
    StreamSink streamSink;
    AdSettings adConfig;
    List adList;
    NativeAdOptionsParcel nativeOptions;
    public AdViewHolder adWebView;
    View adView;
    /**
     * 0 is read as idle and 1 as loading by isIdle and isLoading; cancelPending stops web view
     * loading only in state 0.
     */
    public int loadState;
    boolean hasLoadedOnce;
    boolean isDestroyed;
    private HashSet visibleKeys;
    /**
     * Start at -1 so the first measured position normally differs and gets reported.
     */
    private int lastScreenX;
    private int lastScreenY;
    /**
     * Both start true and are only ever cleared, by updateVisibleEdges, when the frame's visible
     * top or bottom differs from the content view's.
     */
    private boolean topEdgeVisible;
    private boolean bottomEdgeVisible;
    private boolean scrolled;
    final String adInstanceId;
    AdFrame adFrame;
    public AdSizeParcel adSize;
    public String adUnitId;
    public final Context context;
    public final VersionInfoParcel versionInfo;
    final AdConfig requestManager;
    /**
     * Throttles scroll-driven position updates; layout-driven updates bypass it.
     */
    private RateLimiter refreshLimiter;
    SimpleArrayMap extras;

    public AdLayoutController(Context context, AdSizeParcel adSizeParcel, String adUnitId, VersionInfoParcel versionInfoParcel) {
        this(context, adSizeParcel, adUnitId, versionInfoParcel, null);
    }

    AdLayoutController(Context context, AdSizeParcel adSizeParcel, String adUnitId, VersionInfoParcel versionInfoParcel, AdConfig config) {
        this.adWebView = null;
        this.adView = null;
        this.loadState = 0;
        this.hasLoadedOnce = false;
        this.isDestroyed = false;
        this.visibleKeys = null;
        this.lastScreenX = -1;
        this.lastScreenY = -1;
        this.topEdgeVisible = true;
        this.bottomEdgeVisible = true;
        this.scrolled = false;
        FeatureFlags.initialize(context);
        // Flags are reported only when a flag reporter exists; a non-zero aBs is appended as text
        // first.
        if (AppComponents.getInstance().getFlagReporter() != null) {
            List flags = FeatureFlags.getFlagList();
            if (versionInfoParcel.aBs != 0) {
                flags.add(Integer.toString(versionInfoParcel.aBs));
            }
            AppComponents.getInstance().getFlagReporter().report(flags);
        }
        this.adInstanceId = UUID.randomUUID().toString();
        // When auN or auP is set there is no frame, so position tracking, edge checks, monitoring
        // and view removal all do nothing.
        if (adSizeParcel.auN || adSizeParcel.auP) {
            this.adFrame = null;
        } else {
            this.adFrame = new AdFrame(context, this, this);
            this.adFrame.setMinimumWidth(adSizeParcel.widthPixels);
            this.adFrame.setMinimumHeight(adSizeParcel.heightPixels);
            // 4 is View.INVISIBLE: the frame keeps its minimum size in layout while hidden.
            this.adFrame.setVisibility(4);
        }
        this.adSize = adSizeParcel;
        this.adUnitId = adUnitId;
        this.context = context;
        this.versionInfo = versionInfoParcel;
        if (config == null) {
            // Without an injected AdConfig, one is built around a callback bound to this
            // controller.
            config = new AdConfig(new AdControllerCallback(this));
        }
        this.requestManager = config;
        this.refreshLimiter = new RateLimiter(200L);
        this.extras = new SimpleArrayMap();
    }

    private void updateVisibleEdges() {
        // Called only from updateScreenPosition after its null checks, so adFrame is non-null. A
        // frame visible from 0 to 250 inside content spanning 0 to 1800 keeps topEdgeVisible but
        // clears bottomEdgeVisible.
        View contentView = this.adFrame.getRootView().findViewById(android.R.id.content);
        if (contentView != null) {
            Rect frameRect = new Rect();
            Rect contentRect = new Rect();
            this.adFrame.getGlobalVisibleRect(frameRect);
            contentView.getGlobalVisibleRect(contentRect);
            if (frameRect.top != contentRect.top) {
                this.topEdgeVisible = false;
            }
            if (frameRect.bottom != contentRect.bottom) {
                this.bottomEdgeVisible = false;
            }
        }
    }

    private void updateScreenPosition(boolean fromScroll) {
        boolean isLayoutChange = true;
        // Skips when there is no frame, response or web view, or when the limiter refuses a scroll
        // update; layout updates never consult the limiter.
        if (!(this.adFrame == null || this.adResponse == null || this.adResponse.webView == null || (fromScroll && !this.refreshLimiter.tryAcquire()))) {
            if (this.adResponse.webView.getViewClient().isPositionTrackingEnabled()) {
                int[] location = new int[2];
                this.adFrame.getLocationOnScreen(location);
                int x = DisplayHelper.getInstance().convertPixels(this.context, location[0]);
                int y = DisplayHelper.getInstance().convertPixels(this.context, location[1]);
                // Only a changed converted position is reported, such as (10, 200) moving to (10,
                // 180); the last argument is true for layout and false for scroll.
                if (!(x == this.lastScreenX && y == this.lastScreenY)) {
                    this.lastScreenX = x;
                    this.lastScreenY = y;
                    if (fromScroll) {
                        isLayoutChange = false;
                    }
                    this.adResponse.webView.getViewClient().onPositionChanged(this.lastScreenX, this.lastScreenY, isLayoutChange);
                }
            }
            // Edge checks run after every accepted update, even when the client has position
            // tracking off.
            updateVisibleEdges();
        }
    }

    public void setVisibleKeys(HashSet keys) {
        this.visibleKeys = keys;
    }

    public void cancelPending(boolean clearResponse) {
        // Loading is stopped only in state 0, but pending tasks are cancelled in any state.
        if (this.loadState == 0) {
            stopWebViewLoading();
        }
        if (this.pendingLoad != null) {
            this.pendingLoad.cancel();
        }
        if (this.pendingRefresh != null) {
            this.pendingRefresh.cancel();
        }
        if (clearResponse) {
            this.adResponse = null;
        }
    }

    public void destroy() {
        disableMonitoring();
        this.appEventListener = null;
        this.clickSink = null;
        this.videoListener = null;
        this.customRenderedListener = null;
        this.streamSink = null;
        this.adClickListener = null;
        // cancelPending(false) keeps adResponse so destroyWebView and destroyMediationAdapter can
        // still reach its web view and adapter; it is cleared last.
        cancelPending(false);
        if (this.adFrame != null) {
            // Removing the frame's views also destroys any AdWebView children.
            this.adFrame.removeAllViews();
        }
        destroyWebView();
        destroyMediationAdapter();
        this.adResponse = null;
    }

    @Override
    public void onGlobalLayout() {
        updateScreenPosition(false);
    }

    @Override
    public void onScrollChanged() {
        updateScreenPosition(true);
        // Set after the update and never cleared, so getScrollStateLabel returns the scrollable
        // labels from the first scroll on.
        this.scrolled = true;
    }

    public HashSet getVisibleKeys() {
        return this.visibleKeys;
    }

    public void destroyWebView() {
        if (this.adResponse != null && this.adResponse.webView != null) {
            this.adResponse.webView.destroy();
        }
    }

    public void stopWebViewLoading() {
        if (this.adResponse != null && this.adResponse.webView != null) {
            this.adResponse.webView.stopLoading();
        }
    }

    public void destroyMediationAdapter() {
        if (this.adResponse != null && this.adResponse.mediationAdapter != null) {
            try {
                this.adResponse.mediationAdapter.destroy();
            } catch (RemoteException e) {
                // A RemoteException is logged and not rethrown.
                AppLog.logWarning("Could not destroy mediation adapter.");
            }
        }
    }

    public boolean isIdle() {
        return this.loadState == 0;
    }

    public boolean isLoading() {
        return this.loadState == 1;
    }

    public void disableMonitoring() {
        if (this.adFrame != null) {
            this.adFrame.disableMonitoring();
        }
    }

    public String getScrollStateLabel() {
        // With the top matching, the bottom not and a scroll seen, the label is top-scrollable;
        // both matching or neither matching gives an empty string.
        if (this.topEdgeVisible && this.bottomEdgeVisible) {
            return "";
        }
        if (this.topEdgeVisible) {
            return this.scrolled ? "top-scrollable" : "top-locked";
        } else if (this.bottomEdgeVisible) {
            return this.scrolled ? "bottom-scrollable" : "bottom-locked";
        } else {
            return "";
        }
    }

    public void applyAdResponseState() {
        // Requires adDisplayState, adResponse and adSize to be set; adSize.auN is passed as the
        // frameless value.
        this.adDisplayState.setPrimaryState(this.adResponse.primaryState);
        this.adDisplayState.setSecondaryState(this.adResponse.secondaryState);
        this.adDisplayState.setFrameless(this.adSize.auN);
        this.adDisplayState.setResponseState(this.adResponse.responseState);
    }
}

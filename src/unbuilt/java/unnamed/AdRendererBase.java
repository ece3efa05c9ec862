/*
 * Base for renderers that load an ad into a WebView on the UI thread and report a result to a
 * RenderCallback. startRendering posts a timeout task and then calls the subclass's startRender.
 * onPageReady and cancel each do their finishing work only if they are first to flip loadPending
 * from true to false, and the timeout task reaches finishing through cancel. finish builds a
 * NativeAdResponse from the request, the current response and the result code.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;
import com.google.android.gms.ads.internal.request.AdResponseParcel;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdRendererBase implements CancellableTask, PageLoadListener {

    protected final Object lock = new Object();
    protected final Context mContext;
    protected final AdRequestInfo adRequest;
    protected final AdWebView2 webView;
    protected final RenderCallback callback;
    /**
     * True until onPageReady or cancel claims it with getAndSet; TimeoutRunnable reads it to
     * decide whether to cancel.
     */
    AtomicBoolean loadPending = new AtomicBoolean(true);
    protected AdResponseParcel adResponse;
    private Runnable timeoutTask;

    protected AdRendererBase(Context activity, AdRequestInfo adRequest, AdWebView2 webView, RenderCallback callback) {
        this.mContext = activity;
        this.adRequest = adRequest;
        // Starts as the request's response; finish may replace it with an error parcel.
        this.adResponse = this.adRequest.adResponse;
        this.webView = webView;
        this.callback = callback;
    }

    private NativeAdResponse buildResponse(int what) {
        AdRequestInfoParcel customData = this.adRequest.requestParcel;
        return new NativeAdResponse(customData.azE, this.webView, this.adResponse.aAg, what,
                this.adResponse.aAi, this.adResponse.aAm, this.adResponse.orientation, this.adResponse.aAn,
                customData.azJ, this.adResponse.aAk, null, null, null, null, null, this.adResponse.aAl,
                this.adRequest.adSize, this.adResponse.aAj, this.adRequest.elapsedTime, this.adResponse.aAp, this.adResponse.aAq, this.adRequest.requestExtras, null);
    }

    protected abstract void startRender();

    /**
     * -2 is the code finish treats as success, leaving adResponse unchanged; subclasses override
     * it to report a failure after the page loads.
     */
    protected int getFailureCode() {
        return -2;
    }

    @Override
    public void onPageReady(AdWebView2 webView, boolean handled) {
        AppLog.debug("WebView finished loading.");
        if (this.loadPending.getAndSet(false)) {
            // With handled true the subclass's getFailureCode picks the code; with false the
            // result is -1.
            this.finish(handled ? this.getFailureCode() : -1);
            // The timeout is removed because a result has already been delivered.
            MainHandler.uiHandler.removeCallbacks(this.timeoutTask);
        }

    }

    @Override
    public void cancel() {
        if (this.loadPending.getAndSet(false)) {
            this.webView.stopLoading();
            // The WebView is stopped and destroyed before -1 is reported.
            AppComponents.getWebViewHelper().destroyWebView(this.webView);
            this.finish(-1);
            MainHandler.uiHandler.removeCallbacks(this.timeoutTask);
        }

    }

    protected void finish(int code) {
        if (code != -2) {
            // Any code other than -2 replaces the response with an error parcel that keeps only
            // the old aAn value.
            this.adResponse = new AdResponseParcel(code, this.adResponse.aAn);
        }

        this.callback.onResponse(this.buildResponse(code));
    }

    public final Void startRendering() {
        Preconditions.checkMainThread("Webview render task needs to be called on UI thread.");
        // Posted before startRender, so a render that never reports is still cancelled after the
        // flag's delay.
        this.timeoutTask = new TimeoutRunnable(this);
        MainHandler.uiHandler.postDelayed(this.timeoutTask, ((Long) FeatureFlags.renderTimeoutMs.get()).longValue());
        this.startRender();
        return null;
    }

    @Override
    public Object start() {
        return this.startRendering();
    }
}

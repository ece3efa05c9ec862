/*
 * Polls a WebView for painted ad content at a fixed interval, a limited number of times. run
 * starts a BlankPageDetector while the poller is live, and that detector posts this poller again
 * until content shows or checks run out. A stopped poller or a null WebView reports page-ready at
 * once. loadHtml installs a WebView client and loads the response HTML.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.request.AdResponseParcel;

public class DetectionPoller implements Runnable {
    protected final AdWebView2 webView;
    final int height;
    final int width;
    final long timeoutMs;
    final Handler handler;
    long remainingChecks;
    PageLoadListener listener;
    protected boolean stopped;
    protected boolean detected;

    public DetectionPoller(PageLoadListener listener, AdWebView2 webView, int width, int height) {
        // Defaults: at most 50 checks, 200 ms apart.
        this(listener, webView, width, height, 200L, 50L);
    }

    public DetectionPoller(PageLoadListener listener, AdWebView2 webView, int width, int height, long maxDelay, long maxRuns) {
        this.timeoutMs = maxDelay;
        this.remainingChecks = maxRuns;
        // Main-looper handler, so each run, and the AsyncTask it executes, starts on the UI
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.webView = webView;
        this.listener = listener;
        this.stopped = false;
        this.detected = false;
        this.height = height;
        this.width = width;
    }

    public void schedule() {
        this.handler.postDelayed(this, this.timeoutMs);
    }

    public synchronized void stop() {
        this.stopped = true;
    }

    public synchronized boolean isStopped() {
        return this.stopped;
    }

    public boolean isDetected() {
        return this.detected;
    }

    public void loadHtml(AdResponseParcel response, DetectionWebViewClient client) {
        this.webView.setWebViewClient(client);
        // An empty axt gives a null base URL; otherwise the URL helper resolves it.
        String baseUrl = TextUtils.isEmpty(response.axt) ? null : AppComponents.getUrlHelper().resolveBaseUrl(response.axt);
        this.webView.loadDataWithBaseURL(baseUrl, response.aAf, "text/html", "UTF-8", null);
    }

    public void loadResponse(AdResponseParcel response) {
        this.loadHtml(response, new DetectionWebViewClient(this, this.webView, response.aAs));
    }

    @Override
    public void run() {
        if (this.webView != null && !this.isStopped()) {
            (new BlankPageDetector(this, this.webView.getWebView())).execute(new Void[0]);
        } else {
            this.listener.onPageReady(this.webView, true);
        }

    }
}

/*
 * Loads a native ad on a background task by submitting a NativeAdLoader to the executor and
 * waiting up to 60 seconds for its response. Any failure becomes an error response with a code.
 * The result, good or not, is posted to the UI thread, where NativeDeliverRunnable passes it to
 * the callback. lock guards adFuture so onStop can cancel the load from another thread.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.request.AdResponseParcel;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class NativeAdRenderer extends BackgroundTask {
    private final Object lock = new Object();
    private final AdRequestInfo adRequest;
    private final NativeAdLoader nativeAdTask;
    private final AdResponseParcel adResponse;
    final RenderCallback callback;
    private Future adFuture;

    public NativeAdRenderer(Context context, NativeAdDelegate delegate, WebViewFactory webViewFactory, AdRequestInfo adRequest, AdConfig adConfig, RenderCallback callback) {
        this(adRequest, callback, new NativeAdLoader(context, delegate, webViewFactory, new ImageFetcher(context), adConfig, adRequest));
    }

    NativeAdRenderer(AdRequestInfo adRequest, RenderCallback callback, NativeAdLoader nativeAdTask) {
        this.adRequest = adRequest;
        this.adResponse = adRequest.adResponse;
        this.callback = callback;
        this.nativeAdTask = nativeAdTask;
    }

    /**
     * Leaves the WebView and most ad fields null and copies only request, size and timing values.
     */
    private NativeAdResponse buildErrorResponse(int what) {
        return new NativeAdResponse(this.adRequest.requestParcel.azE, null, null, what, null, null, this.adResponse.orientation, this.adResponse.aAn, this.adRequest.requestParcel.azJ, false, null, null, null, null, null, this.adResponse.aAl, this.adRequest.adSize, this.adResponse.aAj, this.adRequest.elapsedTime, this.adResponse.aAp, this.adResponse.aAq, this.adRequest.requestExtras, null);
    }

    @Override
    public void onStop() {
        synchronized (this.lock) {
            if (this.adFuture != null) {
                this.adFuture.cancel(true);
            }
        }
    }

    @Override
    public void doWork() {
        // -2 survives only when get returns normally; each catch below overwrites it.
        int errorCode = -2;

        NativeAdResponse response;
        try {
            synchronized (this.lock) {
                this.adFuture = TaskExecutor.submit(this.nativeAdTask);
            }

            // A timeout gives 2 and cancels the future; a loader exception gives 0; interruption
            // or cancellation, as from onStop, gives -1.
            response = (NativeAdResponse) this.adFuture.get(60000L, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            AppLog.warn("Timed out waiting for native ad.");
            errorCode = 2;
            this.adFuture.cancel(true);
            response = null;
        } catch (ExecutionException e) {
            errorCode = 0;
            response = null;
        } catch (InterruptedException e) {
            errorCode = -1;
            response = null;
        } catch (CancellationException e) {
            errorCode = -1;
            response = null;
        }

        // A null response, from a failure or from the loader returning null with code -2, is
        // replaced by an error response.
        if (response == null) {
            response = this.buildErrorResponse(errorCode);
        }

        MainHandler.uiHandler.post(new NativeDeliverRunnable(this, response));
    }
}

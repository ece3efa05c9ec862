/*
 * Base for renderers whose work runs as a BackgroundTask. doWork runs doRender under renderLock,
 * turns a RendererException into an error parcel and code, and posts delivery to the UI thread.
 * Delivery also takes renderLock, so it waits until doWork has left the lock.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.internal.request.AdResponseParcel;

public abstract class RendererBackgroundTask extends BackgroundTask {
    protected final Object renderLock = new Object();
    protected final Object lock = new Object();
    protected final Context mContext;
    protected final AdRequestInfo adRequest;
    protected AdResponseParcel adResponse;
    protected final RenderCallback callback;

    protected RendererBackgroundTask(Context mContext, AdRequestInfo adRequest, RenderCallback callback) {
        super(true);
        this.mContext = mContext;
        this.adRequest = adRequest;
        this.adResponse = adRequest.adResponse;
        this.callback = callback;
    }

    protected abstract void doRender(long startTime) throws RendererException;

    protected void deliver(NativeAdResponse response) {
        this.callback.onResponse(response);
    }

    protected abstract NativeAdResponse buildResponse(int errorCode);

    @Override
    public void onStop() {
    }

    @Override
    public void doWork() {
        synchronized (this.renderLock) {
            AppLog.debug("AdRendererBackgroundTask started.");
            // Starts as the request's error code, which stands when doRender returns normally.
            int errorCode = this.adRequest.errorCode;
            try {
                this.doRender(SystemClock.elapsedRealtime());
            } catch (RendererException e) {
                errorCode = e.getErrorCode();
                // Codes 3 and -1 are logged at info level; any other code is logged as a warning.
                if (errorCode != 3 && errorCode != -1) {
                    AppLog.warn(e.getMessage());
                } else {
                    AppLog.info(e.getMessage());
                }

                // A new error parcel keeps aAn when a response already exists.
                if (this.adResponse == null) {
                    this.adResponse = new AdResponseParcel(errorCode);
                } else {
                    this.adResponse = new AdResponseParcel(errorCode, this.adResponse.aAn);
                }

                // On failure onStop is posted to the UI thread ahead of delivery.
                MainHandler.uiHandler.post(new StopRunnable(this));
            }

            NativeAdResponse response = this.buildResponse(errorCode);
            MainHandler.uiHandler.post(new DeliverRunnable(this, response));
        }
    }
}

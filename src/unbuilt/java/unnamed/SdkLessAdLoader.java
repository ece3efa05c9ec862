/*
 * Fetches an ad through a web view message flow instead of an adapter SDK. runLoader builds the
 * request info and calls waitForResponse, which turns it into JSON, registers a future for a fresh
 * request id, and posts AdapterRequestTask to the main handler. It then waits for the reply and
 * converts it to a response parcel, which ResponseDelivery hands to the listener. The message
 * handlers are static and shared, and every adapterHandle change is posted to the main handler.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;
import com.google.android.gms.ads.internal.request.AdResponseParcel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkLessAdLoader extends BaseAdLoader {
    /**
     * Total time a request may wait for its response: 10 seconds, counted from just before the
     * task is posted.
     */
    static final long REQUEST_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10L);
    private static final Object INIT_LOCK = new Object();
    private static boolean initialized;
    static AdRequestManager adRequestManager;
    private static FetchHttpHandler fetchHttpHandler;
    static LoadAdHandler loadAdHandler;
    private static GmsgHandler invalidRequestHandler;
    private final Context mContext;
    private final AdRequestSpec requestInfo;
    final AdLoadListener listener;
    private final Object stopLock;
    /**
     * Set by AdapterRequestTask and released by AdapterReleaseTask or ResponseDelivery, all of
     * which run on the main handler.
     */
    AdapterHandle adapterHandle;

    public SdkLessAdLoader(Context paramContext, AdRequestSpec paramString, AdLoadListener paramAdLoadListener) {
        super(true);
        this.stopLock = new Object();
        this.listener = paramAdLoadListener;
        this.mContext = paramContext;
        this.requestInfo = paramString;
        // Only the first instance builds the shared handlers, so later loaders reuse the first
        // loader's context and versionInfo.
        synchronized(INIT_LOCK) {
            if (!initialized) {
                loadAdHandler = new LoadAdHandler();
                fetchHttpHandler = new FetchHttpHandler(paramContext.getApplicationContext(), paramString.versionInfo);
                invalidRequestHandler = new InvalidRequestHandler();
                adRequestManager = new AdRequestManager(this.mContext.getApplicationContext(), this.requestInfo.versionInfo, (String)FeatureFlags.userAgent.get(), new HandlerRegistrar(), new HandlerUnregistrar());
                initialized = true;
            }
        }
    }

    /**
     * Returns null when the extras lack sdk_less_server_data, when the request JSON is null, or
     * when serialization fails; waitForResponse turns null into an AdResponseParcel with code 0.
     */
    private JSONObject buildSdkLessRequest(AdRequestInfoParcel paramAdRequestInfoParcel, String paramString) {
        JSONObject jsonResult = null;
        Bundle localBundle = paramAdRequestInfoParcel.azE.extras.getBundle("sdk_less_server_data");
        String str = paramAdRequestInfoParcel.azE.extras.getString("sdk_less_network_id");
        if (localBundle != null) {
            JSONObject jsonRequest = AdRequestBuilder.buildRequestJson(this.mContext, paramAdRequestInfoParcel,
                    AppComponents.getUserAgentProvider().getUserAgent(this.mContext), null, null,
                    new AdUserAgent((String)FeatureFlags.userAgent.get()), null, null, new ArrayList(), null);
            if (jsonRequest != null) {
                AdIdInfo localObject1;
                try {
                    localObject1 = AdIdProvider.getAdIdInfo(this.mContext);
                } catch (IOException|IllegalStateException|GmsGoneException|GmsRepairableException localObject3) {
                    // A missing advertising id is not fatal; the adid and lat entries are simply
                    // left out.
                    AppLog.warning("Cannot get advertising id info", localObject3);
                    localObject1 = null;
                }

                HashMap localObject2 = new HashMap<>();
                localObject2.put("request_id", paramString);
                localObject2.put("network_id", str);
                localObject2.put("request_param", jsonRequest);
                localObject2.put("data", localBundle);
                if (localObject1 != null) {
                    localObject2.put("adid", localObject1.getId());
                    // lat is 1 when limit ad tracking is enabled and 0 otherwise.
                    localObject2.put("lat", localObject1.isLimitAdTrackingEnabled() ? 1 : 0);
                }

                try {
                    jsonResult = AppComponents.getJsonSerializer().toJson(localObject2);
                } catch (JSONException localObject) {
                }
            }
        }
        return jsonResult;
    }

    protected static void registerHandlers(AdWebView paramAdWebView) {
        // Messages reaching the web view on these three paths go to the shared static handlers.
        paramAdWebView.addMessageHandler("/loadAd", loadAdHandler);
        paramAdWebView.addMessageHandler("/fetchHttpRequest", fetchHttpHandler);
        paramAdWebView.addMessageHandler("/invalidRequest", invalidRequestHandler);
    }

    protected static void unregisterHandlers(AdWebView paramAdWebView) {
        paramAdWebView.removeMessageHandler("/loadAd", loadAdHandler);
        paramAdWebView.removeMessageHandler("/fetchHttpRequest", fetchHttpHandler);
        paramAdWebView.removeMessageHandler("/invalidRequest", invalidRequestHandler);
    }

    private AdResponseParcel waitForResponse(AdRequestInfoParcel paramAdRequestInfoParcel) {
        // A fresh UUID per call ties the "/loadAd" reply and any failure report to this request.
        String requestId = UUID.randomUUID().toString();
        JSONObject localJSONObject = buildSdkLessRequest(paramAdRequestInfoParcel, requestId);
        if (localJSONObject == null) {
            return new AdResponseParcel(0);
        }
        long startTimeMs = AppComponents.getClock().elapsedRealtime();
        // The future is registered before the task is posted, so this request id already has a
        // waiter when the adapter starts.
        Future localObject = loadAdHandler.awaitResponse(requestId);
        MainHandler.handler.post(new AdapterRequestTask(this, localJSONObject, requestId));
        // The wait is whatever remains of the 10-second budget; if 5 ms passed since startTimeMs,
        // it waits 9995 ms.
        long responseTimeoutMs = REQUEST_TIMEOUT_MS - (AppComponents.getClock().elapsedRealtime() - startTimeMs);
        JSONObject responseJson;
        try {
            responseJson = (JSONObject) localObject.get(responseTimeoutMs, TimeUnit.MILLISECONDS);
        } catch (CancellationException | InterruptedException e) {
            return new AdResponseParcel(-1);
        } catch (TimeoutException e) {
            return new AdResponseParcel(2);
        } catch (ExecutionException e) {
            return new AdResponseParcel(0);
        }

        if (responseJson == null) {
            return new AdResponseParcel(-1);
        }
        AdResponseParcel response = AdRequestBuilder.buildResponse(this.mContext, paramAdRequestInfoParcel, responseJson.toString());
        AdResponseParcel localObject2;
        // A parsed response is kept when aAh is -3 or aAf is non-empty; anything else is replaced
        // by a response with code 3.
        if (response.aAh == -3 || !TextUtils.isEmpty(response.aAf)) {
            localObject2 = response;
        } else {
            localObject2 = new AdResponseParcel(3);
        }

        return localObject2;
    }

    @Override
    public void onStop() {
        synchronized(this.stopLock) {
            // Posting the release keeps adapterHandle changes on the main handler, where it was
            // created.
            MainHandler.handler.post(new AdapterReleaseTask(this));
        }
    }

    @Override
    public void runLoader() {
        AppLog.debug("SdkLessAdLoaderBackgroundTask started.");
        AdRequestInfoParcel localAdRequestInfoParcel = new AdRequestInfoParcel(this.requestInfo, null, -1L);
        // Blocks this thread for up to REQUEST_TIMEOUT_MS while the adapter works on the main
        // handler.
        AdResponseParcel localAdResponseParcel = waitForResponse(localAdRequestInfoParcel);
        long userExperienceReachedMs = AppComponents.getClock().elapsedRealtime();
        AdRequestInfo adRequestInfo = new AdRequestInfo(localAdRequestInfoParcel, localAdResponseParcel, null, null, localAdResponseParcel.aAh, userExperienceReachedMs, localAdResponseParcel.aAp, null);
        // Delivery is posted so the listener is called on the main handler, followed by the
        // adapter release.
        MainHandler.handler.post(new ResponseDelivery(this, adRequestInfo));
    }
}

/*
 * Renders an ad through mediation on a background task. doRender creates a mediation request,
 * loads it over the configured ad sources, and turns the result code into success or a
 * RendererException. buildResponse copies the result's source, adapter and listener into the
 * response, using nulls and the default adapter class when there is no result. lock guards
 * mediationAd so onStop can cancel a request doRender has created.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;

public class MediationRenderer extends RendererBackgroundTask {
    private final LatencyTracker eventSink;
    protected MediationResult mediationResult;
    private AdUnitConfig adManager;
    private MediationConfig mediationConfig;
    private MediationRequest mediationAd;

    MediationRenderer(Context context, AdRequestInfo adRequest, AdUnitConfig adManager, RenderCallback callback, LatencyTracker eventSink) {
        super(context, adRequest, callback);
        this.adManager = adManager;
        this.mediationConfig = adRequest.mediationConfig;
        this.eventSink = eventSink;
    }

    @Override
    protected void doRender(long start) throws RendererException {
        // Created under lock so onStop sees either no request or the finished one.
        synchronized (this.lock) {
            this.mediationAd = this.createMediationRequest(start);
        }

        this.mediationResult = this.mediationAd.load(this.mediationConfig.adSources);
        // 0 is success; 1 means no network filled and maps to code 3; any other code maps to 0.
        switch (this.mediationResult.resultCode) {
            case 0:
                return;
            case 1:
                throw new RendererException("No fill from any mediation ad networks.", 3);
            default:
                throw new RendererException("Unexpected mediation result: " + this.mediationResult.resultCode, 0);
        }
    }

    MediationRequest createMediationRequest(long start) {
        // loadingMode -1 picks the default request, which reports to eventSink; any other mode
        // picks the limited request with a fixed last argument of 2. Both get the render timeout
        // flag.
        return (MediationRequest) (this.mediationConfig.loadingMode != -1 ? new LimitedMediationRequest(this.mContext, this.adRequest.requestParcel, this.adManager, this.mediationConfig, this.adResponse.auP, start, (Long) FeatureFlags.renderTimeoutMs.get(), 2) : new DefaultMediationRequest(this.mContext, this.adRequest.requestParcel, this.adManager, this.mediationConfig, this.adResponse.auP, start, (Long) FeatureFlags.renderTimeoutMs.get(), this.eventSink));
    }

    @Override
    protected NativeAdResponse buildResponse(int errorCode) {
        AdRequestInfoParcel customData = this.adRequest.requestParcel;
        return new NativeAdResponse(customData.azE, null, this.adResponse.aAg, errorCode, this.adResponse.aAi, this.adResponse.aAm, this.adResponse.orientation, this.adResponse.aAn, customData.azJ, this.adResponse.aAk, this.mediationResult != null ? this.mediationResult.adSource : null, this.mediationResult != null ? this.mediationResult.adapter : null, this.mediationResult != null ? this.mediationResult.adapterClassName : DefaultMediationAdapter.class.getName(), this.mediationConfig, this.mediationResult != null ? this.mediationResult.adapterListener : null, this.adResponse.aAl, this.adRequest.adSize, this.adResponse.aAj, this.adRequest.elapsedTime, this.adResponse.aAp, this.adResponse.aAq, this.adRequest.requestExtras, null);
    }

    @Override
    public void onStop() {
        synchronized (this.lock) {
            super.onStop();
            // Null until doRender has created the request, so stopping earlier cancels nothing.
            if (this.mediationAd != null) {
                this.mediationAd.cancel();
            }

        }
    }
}

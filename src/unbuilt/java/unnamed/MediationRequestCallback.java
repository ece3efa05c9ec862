/*
 * When the adapter loads, it sends the request JSON to the mediation view as an
 * AFMA_getAdapterLessMediationAd message.
 */
package unnamed;

class MediationRequestCallback implements SuccessCallback {

    final AdapterRequestTask outer;

    MediationRequestCallback(AdapterRequestTask task) {
        this.outer = task;
    }

    public void requestMediationAd(MediationAdView adView) {
        try {
            adView.dispatch("AFMA_getAdapterLessMediationAd", this.outer.requestParams);
        } catch (Exception e) {
            AppLog.error("Error requesting an ad url", e);
            SdkLessAdLoader.loadAdHandler.failRequest(this.outer.requestId);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        requestMediationAd((MediationAdView) obj);
    }
}

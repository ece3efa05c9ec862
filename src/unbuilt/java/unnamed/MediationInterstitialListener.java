/*
 * Interstitial counterpart of the banner callbacks: load, failure with an int code, click, open,
 * close and leaving the app, each naming the adapter.
 */
package unnamed;

/**
 * Interstitial listener for interfacing with adapters.
 */
public interface MediationInterstitialListener {
    void onInterstitialLoaded(MediationInterstitialAdapter mediationAdapter);

    /**
     * This interface defines no meaning for the errorCode values.
     */
    void onInterstitialFailed(MediationInterstitialAdapter mediationAdapter, int errorCode);

    void onInterstitialClicked(MediationInterstitialAdapter mediationAdapter);

    void onInterstitialOpened(MediationInterstitialAdapter mediationAdapter);

    void onInterstitialClosed(MediationInterstitialAdapter mediationAdapter);

    void onInterstitialLeftApp(MediationInterstitialAdapter mediationAdapter);
}

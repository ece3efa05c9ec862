/*
 * Native adapter callbacks; besides the plain load notice, onNativeSuccess delivers the
 * NativeAdBase the adapter built.
 */
package unnamed;

/**
 * Interface for listening to native mediation adapter events.
 */
public interface MediationNativeListener {
    void onNativeLoaded(MediationNativeAdapter mediationAdapter);

    void onNativeSuccess(MediationNativeAdapter mediationAdapter, NativeAdBase ad);

    void onNativeFailed(MediationNativeAdapter mediationAdapter, int errorCode);

    void onNativeClicked(MediationNativeAdapter mediationAdapter);

    void onNativeOpened(MediationNativeAdapter mediationAdapter);

    /**
     * There is no close callback here, unlike the banner and interstitial listeners.
     */
    void onNativeLeftApp(MediationNativeAdapter mediationAdapter);
}

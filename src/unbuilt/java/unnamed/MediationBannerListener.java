/*
 * Callbacks a banner adapter uses to report its load result and user actions, each naming the
 * adapter that raised it.
 */
package unnamed;

/**
 * Banner listener for interfacing with adapters.
 */
public interface MediationBannerListener {
    void onBannerLoaded(MediationBannerAdapter mediationAdapter);

    /**
     * errorCode is a raw int; no codes are defined here.
     */
    void onBannerFailed(MediationBannerAdapter mediationAdapter, int errorCode);

    void onBannerClicked(MediationBannerAdapter mediationAdapter);

    void onBannerOpened(MediationBannerAdapter mediationAdapter);

    void onBannerClosed(MediationBannerAdapter mediationAdapter);

    void onBannerLeftApp(MediationBannerAdapter mediationAdapter);
}

/*
 * Holds up to five optional listeners and installs them on an ad manager.
 */
package unnamed;

class ListenerSet {
    AdListenerCallback adListener;
    AppEventSink appEventListener;
    StreamSink streamListener;
    RawEventSink rawListener;
    ClickSink clickListener;

    ListenerSet() {
    }

    /**
     * Null listeners are skipped, leaving the manager's current ones in place. The ad listener is
     * wrapped in AdListenerForwarder so that a close also reaches AppComponents.
     */
    void attachTo(InterstitialAdManager interstitialAdManager) {
        if (this.adListener != null) {
            interstitialAdManager.setAdListener(new AdListenerForwarder(this, this.adListener));
        }
        if (this.appEventListener != null) {
            interstitialAdManager.setAppEventListener(this.appEventListener);
        }
        if (this.streamListener != null) {
            interstitialAdManager.setStreamEventListener(this.streamListener);
        }
        if (this.rawListener != null) {
            interstitialAdManager.setRawEventListener(this.rawListener);
        }
        if (this.clickListener != null) {
            interstitialAdManager.setClickListener(this.clickListener);
        }
    }
}

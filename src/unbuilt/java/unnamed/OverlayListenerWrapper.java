/*
 * Forwards overlay open and close events to the delegate listener first, then to the ad web view,
 * so both observe them.
 */
package unnamed;

class OverlayListenerWrapper implements AdOverlayListener {
    private AdWebView2 adWebView;
    private AdOverlayListener delegate;

    public OverlayListenerWrapper(AdWebView2 adWebView2, AdOverlayListener lilListener) {
        adWebView = adWebView2;
        delegate = lilListener;
    }

    @Override
    public void onAdOpened() {
        delegate.onAdOpened();
        adWebView.notifyAdOpened();
    }

    @Override
    public void onAdClosed() {
        delegate.onAdClosed();
        adWebView.notifyAdClosed();
    }
}

/*
 * Posted by AdWebViewClient.onInterstitialReady; marks the ad shown, tells any overlay its content
 * is ready, then fires the close listener once.
 */
package unnamed;

class ClosePageRunnable implements Runnable {
    final AdWebViewClient client;

    ClosePageRunnable(AdWebViewClient adWebViewClient) {
        client = adWebViewClient;
    }

    @Override
    public void run() {
        client.adWebView.notifyShown();
        Overlay overlay = client.adWebView.getOverlay();
        if (overlay != null) {
            overlay.onContentReady();
        }
        if (client.closeListener != null) {
            client.closeListener.onClose();
            client.closeListener = null;
        }
    }
}

/*
 * Receives the ad web view and whether loading completed without cancellation.
 */
package unnamed;

public interface PageLoadListener {
    void onPageReady(AdWebView2 paramAdWebView, boolean paramBoolean);
}

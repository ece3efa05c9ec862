/*
 * Records each ad lifecycle callback on the owning relay as a pending event object instead of
 * acting at once. Load success and failure are also written to the debug log.
 */
package unnamed;

class PooledAdListener extends AdEventListener {
    final InterstitialEventRelay owner;

    PooledAdListener(InterstitialEventRelay interstitialEventRelay) {
        this.owner = interstitialEventRelay;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // The error code is kept in the event so that it can be replayed unchanged later.
        this.owner.pendingEvents.add(new FailedEvent(this, i));
        AppLog.debug("Pooled interstitial failed to load.");
    }

    @Override
    public void onAdLoaded() {
        this.owner.pendingEvents.add(new LoadedEvent(this));
        AppLog.debug("Pooled interstitial loaded.");
    }

    @Override
    public void onAdOpened() {
        this.owner.pendingEvents.add(new OpenedEvent(this));
    }

    @Override
    public void onAdClosed() {
        this.owner.pendingEvents.add(new ClosedEvent(this));
    }

    @Override
    public void onAdLeftApplication() {
        this.owner.pendingEvents.add(new LeftApplicationEvent(this));
    }
}

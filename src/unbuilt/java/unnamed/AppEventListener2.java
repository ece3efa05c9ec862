/*
 * Records each app event as a pending dispatch on the owning relay instead of acting on it.
 */
package unnamed;

class AppEventListener2 extends AppEventCallback {
    final InterstitialEventRelay owner;

    AppEventListener2(InterstitialEventRelay interstitialEventRelay) {
        this.owner = interstitialEventRelay;
    }

    @Override
    public void onAppEvent(String str, String str2) {
        this.owner.pendingEvents.add(new AppEventDispatch(this, str, str2));
    }
}

/*
 * Wraps each raw ad event in a pending dispatch and adds it to the owning relay's list.
 */
package unnamed;

class RawEventListener extends RawEventCallback {
    final InterstitialEventRelay owner;

    RawEventListener(InterstitialEventRelay interstitialEventRelay) {
        this.owner = interstitialEventRelay;
    }

    @Override
    public void onRawEvent(RawAdEvent rawAdEvent) {
        this.owner.pendingEvents.add(new RawEventDispatch(this, rawAdEvent));
    }
}

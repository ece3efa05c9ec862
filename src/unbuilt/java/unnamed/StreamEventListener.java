/*
 * Wraps each stream event in a pending dispatch and adds it to the owning relay's list for later
 * delivery.
 */
package unnamed;

class StreamEventListener extends StreamEventCallback {
    final InterstitialEventRelay owner;

    StreamEventListener(InterstitialEventRelay interstitialEventRelay) {
        this.owner = interstitialEventRelay;
    }

    @Override
    public void onStreamEvent(StreamEvent streamEvent) {
        this.owner.pendingEvents.add(new StreamEventDispatch(this, streamEvent));
    }
}

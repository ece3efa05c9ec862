/*
 * Turns each click into a queued dispatch on the owning relay's pending list.
 */
package unnamed;

class ClickListener extends ClickCallback {
    final InterstitialEventRelay owner;

    ClickListener(InterstitialEventRelay interstitialEventRelay) {
        this.owner = interstitialEventRelay;
    }

    @Override
    public void onClicked() {
        this.owner.pendingEvents.add(new ClickEventDispatch(this));
    }
}

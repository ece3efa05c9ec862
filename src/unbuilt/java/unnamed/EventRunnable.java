/*
 * Delivers one pending event to one listener set when a handler runs it.
 */
package unnamed;

import android.os.RemoteException;

class EventRunnable implements Runnable {
    final PendingEvent event;
    final InterstitialEventRelay owner;
    final ListenerSet target;

    EventRunnable(InterstitialEventRelay interstitialEventRelay, PendingEvent pendingEvent, ListenerSet listenerSet) {
        this.owner = interstitialEventRelay;
        this.event = pendingEvent;
        this.target = listenerSet;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.event.dispatchTo(this.target);
        } catch (RemoteException e) {
            AppLog.error("Could not propagate interstitial ad event.", e);
        }
    }
}

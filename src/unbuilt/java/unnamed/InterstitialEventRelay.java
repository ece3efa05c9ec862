/*
 * Collects events from an ad manager into a list, then replays them later onto a listener set
 * through the main handler.
 */
package unnamed;

import android.os.Handler;

import java.util.LinkedList;
import java.util.List;

class InterstitialEventRelay {
    final List pendingEvents = new LinkedList();

    InterstitialEventRelay() {
    }

    /**
     * Posts one runnable per queued event in arrival order. The list is not cleared, so a second
     * call posts the same events again.
     */
    void dispatchEvents(ListenerSet listenerSet) {
        Handler handler = MainHandler.handler;
        for (PendingEvent pendingEvent : (List<PendingEvent>) this.pendingEvents) {
            handler.post(new EventRunnable(this, pendingEvent, listenerSet));
        }
    }

    /**
     * Installs one recording listener for each of the five event kinds.
     */
    void attachListeners(InterstitialAdManager interstitialAdManager) {
        interstitialAdManager.setAdListener(new PooledAdListener(this));
        interstitialAdManager.setAppEventListener(new AppEventListener2(this));
        interstitialAdManager.setStreamEventListener(new StreamEventListener(this));
        interstitialAdManager.setRawEventListener(new RawEventListener(this));
        interstitialAdManager.setClickListener(new ClickListener(this));
    }
}

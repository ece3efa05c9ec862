/*
 * A queued load success, forwarded as onAdLoaded to the target set's ad listener when one is
 * present.
 */
package unnamed;

import android.os.RemoteException;

class LoadedEvent implements PendingEvent {
    final PooledAdListener owner;

    LoadedEvent(PooledAdListener pooledAdListener) {
        this.owner = pooledAdListener;
    }

    @Override
    public void dispatchTo(ListenerSet listenerSet) throws RemoteException {
        if (listenerSet.adListener != null) {
            listenerSet.adListener.onAdLoaded();
        }
    }
}

/*
 * A queued ad-open event, forwarded as onAdOpened to the target set's ad listener when one is
 * present.
 */
package unnamed;

import android.os.RemoteException;

class OpenedEvent implements PendingEvent {
    final PooledAdListener owner;

    OpenedEvent(PooledAdListener pooledAdListener) {
        this.owner = pooledAdListener;
    }

    @Override
    public void dispatchTo(ListenerSet listenerSet) throws RemoteException {
        if (listenerSet.adListener != null) {
            listenerSet.adListener.onAdOpened();
        }
    }
}

/*
 * A queued ad-close event, forwarded to the target set's ad listener when one is present.
 */
package unnamed;

import android.os.RemoteException;

class ClosedEvent implements PendingEvent {
    final PooledAdListener owner;

    ClosedEvent(PooledAdListener pooledAdListener) {
        this.owner = pooledAdListener;
    }

    @Override
    public void dispatchTo(ListenerSet listenerSet) throws RemoteException {
        if (listenerSet.adListener != null) {
            listenerSet.adListener.onAdClosed();
        }
        // handleAdClosed runs even when the set has no ad listener.
        AppComponents.getInstance().handleAdClosed();
    }
}

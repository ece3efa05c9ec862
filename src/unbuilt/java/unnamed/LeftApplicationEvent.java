/*
 * A queued "left application" event, forwarded to the target set's ad listener when one is
 * present.
 */
package unnamed;

import android.os.RemoteException;

class LeftApplicationEvent implements PendingEvent {
    final PooledAdListener owner;

    LeftApplicationEvent(PooledAdListener pooledAdListener) {
        this.owner = pooledAdListener;
    }

    @Override
    public void dispatchTo(ListenerSet listenerSet) throws RemoteException {
        if (listenerSet.adListener != null) {
            listenerSet.adListener.onAdLeftApplication();
        }
    }
}

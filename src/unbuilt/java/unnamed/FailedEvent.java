/*
 * A queued load failure that passes its stored error code to the target set's ad listener, if
 * there is one.
 */
package unnamed;

import android.os.RemoteException;

class FailedEvent implements PendingEvent {
    final int errorCode;
    final PooledAdListener owner;

    FailedEvent(PooledAdListener pooledAdListener, int i) {
        this.owner = pooledAdListener;
        this.errorCode = i;
    }

    @Override
    public void dispatchTo(ListenerSet listenerSet) throws RemoteException {
        if (listenerSet.adListener != null) {
            listenerSet.adListener.onAdFailedToLoad(this.errorCode);
        }
    }
}

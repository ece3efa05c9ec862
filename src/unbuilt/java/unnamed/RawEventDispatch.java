/*
 * A queued raw ad event, handed as is to the target set's raw listener when delivered; a set
 * without a raw listener drops it.
 */
package unnamed;

import android.os.RemoteException;

class RawEventDispatch implements PendingEvent {
    final RawAdEvent rawEvent;
    final RawEventListener owner;

    RawEventDispatch(RawEventListener rawEventListener, RawAdEvent rawAdEvent) {
        this.owner = rawEventListener;
        this.rawEvent = rawAdEvent;
    }

    @Override
    public void dispatchTo(ListenerSet listenerSet) throws RemoteException {
        if (listenerSet.rawListener != null) {
            listenerSet.rawListener.onRawEvent(this.rawEvent);
        }
    }
}

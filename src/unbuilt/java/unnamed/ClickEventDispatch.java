/*
 * A queued click that, when delivered, calls onClicked on the target set's click listener, or does
 * nothing if there is none.
 */
package unnamed;

import android.os.RemoteException;

class ClickEventDispatch implements PendingEvent {
    final ClickListener owner;

    ClickEventDispatch(ClickListener clickListener) {
        this.owner = clickListener;
    }

    @Override
    public void dispatchTo(ListenerSet listenerSet) throws RemoteException {
        if (listenerSet.clickListener != null) {
            listenerSet.clickListener.onClicked();
        }
    }
}

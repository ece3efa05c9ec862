/*
 * The contract for a recorded ad event that can later be replayed onto a ListenerSet.
 */
package unnamed;

import android.os.RemoteException;

interface PendingEvent {
    void dispatchTo(ListenerSet listenerSet) throws RemoteException;
}

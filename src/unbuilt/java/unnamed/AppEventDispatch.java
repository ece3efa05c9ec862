/*
 * A queued app event holding a name and value pair. Delivering it calls onAppEvent on the target
 * set's app-event listener.
 */
package unnamed;

import android.os.RemoteException;

class AppEventDispatch implements PendingEvent {
    final String name;
    final AppEventListener2 owner;
    final String value;

    AppEventDispatch(AppEventListener2 appEventListener2, String str, String str2) {
        this.owner = appEventListener2;
        this.name = str;
        this.value = str2;
    }

    @Override
    public void dispatchTo(ListenerSet listenerSet) throws RemoteException {
        // A set with no app-event listener drops the event.
        if (listenerSet.appEventListener != null) {
            listenerSet.appEventListener.onAppEvent(this.name, this.value);
        }
    }
}

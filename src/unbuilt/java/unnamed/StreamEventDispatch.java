/*
 * A queued stream event, passed unchanged to the target set's stream listener when delivered; a
 * set without a stream listener drops it.
 */
package unnamed;

import android.os.RemoteException;

class StreamEventDispatch implements PendingEvent {
    final StreamEvent event;
    final StreamEventListener owner;

    StreamEventDispatch(StreamEventListener streamEventListener, StreamEvent streamEvent) {
        this.owner = streamEventListener;
        this.event = streamEvent;
    }

    @Override
    public void dispatchTo(ListenerSet listenerSet) throws RemoteException {
        if (listenerSet.streamListener != null) {
            listenerSet.streamListener.onStreamEvent(this.event);
        }
    }
}

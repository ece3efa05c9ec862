/*
 * Forwards events to an external listener, wrapping each in a ListenerEventWrapper, and passes
 * support checks straight through.
 */
package unnamed;

public final class ListenerDelegate extends EventListenerBase {

    private final ExternalEventListener delegate;

    public ListenerDelegate(ExternalEventListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onEvent(ListenerEvent event) {
        delegate.handleEvent(new ListenerEventWrapper(event));
    }

    @Override
    public boolean isEventSupported(String eventName) {
        return delegate.canHandle(eventName);
    }
}

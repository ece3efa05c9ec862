/*
 * Holds a StreamEvent and implements StreamEventHandler with no methods of its own.
 */
package unnamed;

public class StreamEventAdapter implements StreamEventHandler {

    private final StreamEvent streamEvent;

    public StreamEventAdapter(StreamEvent streamEvent) {
        this.streamEvent = streamEvent;
    }
}

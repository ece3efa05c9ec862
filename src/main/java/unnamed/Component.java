/*
 * Base for components that delegate size queries and status messages to a Drawer peer.
 */
package unnamed;

public abstract class Component {
    /**
     * Must be set before any method runs; Screen sets it in its constructor.
     */
    public Drawer peer;

    public final int getHeight() {
        return peer.getHeight();
    }

    public final int getWidth() {
        return peer.getWidth();
    }

    public void onMessage(int commandId, String status) {
        peer.setLabel(commandId, status);
    }
}

/*
 * Each holder builds, at construction, an OwnerBinding listener that points back to it.
 */
package unnamed;

public abstract class ListenerHolder {
    private final Listener listener;

    public ListenerHolder() {
        this.listener = new OwnerBinding(this);
    }
}

/*
 * A Listener that just keeps a reference to the ListenerHolder that created it.
 */
package unnamed;

class OwnerBinding implements Listener {
    final ListenerHolder owner;

    OwnerBinding(ListenerHolder owner) {
        this.owner = owner;
    }
}

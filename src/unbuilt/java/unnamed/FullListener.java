/*
 * Marker interface that combines ClientListener and ServiceListener and adds no members.
 */
package unnamed;

public interface FullListener extends ClientListener, ServiceListener {

}

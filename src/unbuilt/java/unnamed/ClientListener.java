/*
 * Marker interface over ServiceListenerBase that declares no members of its own.
 */
package unnamed;

public interface ClientListener extends ServiceListenerBase {

}

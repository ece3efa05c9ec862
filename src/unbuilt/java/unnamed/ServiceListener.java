/*
 * Marker interface extending ServiceListenerBase, with an empty body.
 */
package unnamed;

public interface ServiceListener extends ServiceListenerBase {

}

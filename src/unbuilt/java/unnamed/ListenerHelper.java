/*
 * Final ServiceListener whose only constructor is private, so other classes cannot create it.
 */
package unnamed;

public final class ListenerHelper implements ServiceListener {
   private ListenerHelper() {
   }
}

/*
 * Lets any number of ComponentListener objects subscribe to a widget, and calls each of them in
 * registration order, passing the widget and an x, y position, whenever a subclass calls
 * notifyListeners.
 */
package unnamed;

public abstract class ListenableWidget extends Element2 {

   protected ComponentListener[] listeners = null;

   /**
    * Grows the array by one on each add and copies the old entries across; duplicates are not
    * filtered.
    */
   public void addListener(ComponentListener listener) {
      if (this.listeners == null) {
         this.listeners = new ComponentListener[1];
         this.listeners[0] = listener;
      } else {
         ComponentListener[] expanded = new ComponentListener[this.listeners.length + 1];
         System.arraycopy(this.listeners, 0, expanded, 0, this.listeners.length);
         expanded[expanded.length - 1] = listener;
         this.listeners = expanded;
      }
   }

   /**
    * Does nothing until the first listener has been added.
    */
   protected void notifyListeners(int x, int y) {
      if (this.listeners != null) {
         for (int index = 0; index < this.listeners.length; index++) {
            this.listeners[index].onChildEvent(this, x, y);
         }
      }
   }
}

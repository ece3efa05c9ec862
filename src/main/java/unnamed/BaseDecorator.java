/*
 * Holds a four-slot inset array in top, bottom, left, right order and leaves painting and layout
 * to subclasses; elements copy these insets through applyInsets or Element2.setLayout, so
 * setInsets must run before either reads them.
 */
package unnamed;

public abstract class BaseDecorator {
   protected int[] insets;

   public void paintBackground(int x, int y, int mode, Element2 item, Graphics g) {
   }

   public abstract void paintItem(Element2 item, Graphics g);

   public int[] getInsets() {
      return this.insets;
   }

   public abstract void layout();

   public void applyInsets(Element2 item) {
      item.insetTop = this.insets[0];
      item.insetBottom = this.insets[1];
      item.insetLeft = this.insets[2];
      item.insetRight = this.insets[3];
   }

   public void setInsets(int top, int bottom, int left, int right) {
      if (this.insets == null) {
         this.insets = new int[4];
      }

      this.insets[0] = top;
      this.insets[1] = bottom;
      this.insets[2] = left;
      this.insets[3] = right;
   }
}

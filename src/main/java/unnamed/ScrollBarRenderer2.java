/*
 * Paints a thin vertical scroll track with a thumb sized in proportion at an element's right edge,
 * and a highlighted box with a teal border for list items. Both paint methods move the graphics
 * origin to the element and reset it to 0,0 afterwards.
 */
package unnamed;

public class ScrollBarRenderer2 extends BaseDecorator {

   private int thumbColor = Graphics.rgb(110, 174, 158);

   private int trackColor = Graphics.rgb(44, 70, 91);

   public ScrollBarRenderer2() {
      this.insets = new int[]{5, 4, 12, 7};
   }

   @Override
   public void paintBackground(int visible, int total, int offset, Element2 element, Graphics graphics) {
      // The track is 2 px wide, 6 px in from the right edge, and spans the element height minus
      // its top and bottom insets.
      int x = element.getWidth() - 6;
      int top = element.insetTop;
      int height = element.getHeight() - element.insetTop - element.insetBottom;
      graphics.setOrigin(element.posX, element.posY);
      if (height > 0) {
         graphics.setColor(this.trackColor);
         graphics.fillRect(x, top, 2, height);
         if (visible > total) {
            visible = total;
         }

         // The thumb is scaled from offset and visible over total: height 100, total 50, visible
         // 10 and offset 20 give y 40 and height 20, and an offset of 40 or more snaps it to y 80
         // so rounding leaves no gap at the bottom.
         int thumbY = offset * height / total;
         int thumbHeight = height * visible / total;
         if (visible > 0 && thumbHeight <= 0) {
            thumbHeight = 1;
         }

         if (offset >= total - visible) {
            thumbY = height - thumbHeight;
         }

         // When everything is visible, the thumb fills the whole track.
         if (visible >= total) {
            thumbY = 0;
         } else {
            height = thumbHeight;
         }

         if (height > 0) {
            graphics.setColor(this.thumbColor);
            graphics.fillRect(x, thumbY + top, 2, height);
         }

         graphics.setOrigin(0, 0);
      }
   }

   @Override
   public void paintItem(Element2 element, Graphics graphics) {
      // Widget2.computeBounds fills bounds with the item's x, y, width and height.
      int[] bounds = new int[4];
      Widget2.computeBounds(bounds, element);
      int x = bounds[0];
      int y = bounds[1];
      int width = bounds[2];
      int height = bounds[3];
      if (width > 0 && height > 0) {
         graphics.setOrigin(element.posX, element.posY);
         int highlight = Theme.getHighlightColor();
         // Uses the theme highlight color, with the element's alpha as its alpha channel.
         graphics.setColor(Graphics.argb(highlight >> 16 & 0xFF, highlight >> 8 & 0xFF, highlight & 0xFF, element.getAlpha()));
         graphics.fillRect(x, y, width, height);
         graphics.setColor(Theme.colorTeal);
         graphics.drawRect(x, y, width - 1, 2);
         graphics.drawRect(x, y + height - 3, width - 1, 2);
         graphics.drawRect(x, y, 2, height - 1);
         graphics.drawRect(x + width - 3, y, 2, height - 1);
         graphics.setOrigin(0, 0);
      }
   }

   @Override
   public void layout() {
   }
}

package unnamed;

/**
 * Extends BaseDecorator to paint a horizontally stretchable tab frame from a bitmap sheet.
 * The stretched middle part is filled with the theme background colour.
 */
public class TabFrameRenderer extends BaseDecorator
{
   private Bitmap2 iconSheet;

   public TabFrameRenderer()
   {
      // Fixed insets around the tab content.
      this.insets = new int[] {1, 3, 40, 14};
      this.iconSheet = UiImages.imageGroups[2][0];
   }

   @Override
   public void layout()
   {
   }

   @Override
   public void paintItem(Element2 item, Graphics g)
   {
      int width = item.getWidth();
      g.translate(item.posX, item.posY);
      // The middle starts after the 36-pixel left cap and ends at width - 6, which overlaps the
      // 10-pixel right cap by 4 pixels. Width 100 gives a 58-pixel fill from 36 to 94, and the cap
      // sits at 90. Nothing is filled unless width is over 42.
      int fillWidth = width - 46 + 4;
      if(fillWidth > 0)
      {
         g.setColor(Theme.getBackgroundColor());
         g.fillRect(36, 0, fillWidth, 13);
      }

      // Left cap comes from sheet area (0, 105), 36x13, and right cap from (37, 105), 10x13. The
      // frame is always 13 pixels tall whatever the item height.
      GraphicsUtil.drawScaledRegion(g, this.iconSheet, 0, 0, 36, 13, 0, 105, 36, 13, 83, 138);
      GraphicsUtil.drawScaledRegion(g, this.iconSheet, width - 10, 0, 10, 13, 37, 105, 10, 13, 83, 138);
      g.translate(0, 0);
   }
}

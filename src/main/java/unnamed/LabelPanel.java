/*
 * Draws a fading name plate while labels are globally enabled. It has a background bar whose width
 * grows with the widget's phase and a small icon whose alpha follows the same phase. The name text
 * appears once the plate is fully faded in.
 */
package unnamed;

public class LabelPanel extends Widget2 {
   public String name = null;
   public boolean compact = false;
   private Bitmap2[] frameSprites = null;

   public LabelPanel() {
      Bitmap2[] sprites = UiImages.getGroup(0x01);
      this.frameSprites = new Bitmap2[0x02];
      this.frameSprites[0x00] = sprites[0x09];
      this.frameSprites[0x01] = sprites[0x0a];
      // The bar keeps a fixed alpha of 0x99; only the icon's alpha is updated each frame.
      this.frameSprites[0x00].setAlpha(0x99);
      this.width = 0x65;
      this.height = 0x17;
      this.sticky = true;
      this.visible = false;
      this.setDuration(0x12c);
      this.setPadding(0x05, 0x00, 0x05, 0x00);
   }

   @Override
   protected void paintContent(Graphics g) {
      if (GameThread.labelsEnabled) {
         g.translate(this.widgetX, this.widgetY);
         int alpha = this.scaleByPhase(0xff);
         // The bar width is 101 × alpha / 255, so at half phase (alpha 128) it draws 50 pixels.
         GraphicsUtil.drawScaledRegion(g, this.frameSprites[0x00], 0x00, 0x08, 0x65 * alpha / 0xff, 0x0f, 0x00, 0x00, 0x65, 0x0f, 0x65, 0x2d);
         this.frameSprites[0x01].setAlpha(alpha);
         GraphicsUtil.drawScaledRegion(g, this.frameSprites[0x01], 0x02, 0x00, 0x0c, 0x0a, 0x00, 0x00, 0x0c, 0x0a, 0x0c, 0x0a);
         // Compact labels show their text only while name tags are on.
         if (this.name != null && alpha == 0xff && (!this.compact || Game.instance.isVisibleNameTags())) {
            g.setColor(Theme.colorPaleYellow);
            g.drawString(this.name, 0x05, Theme.defaultFont.getHeight() + 0x09);
         }

         g.translate(0x00, 0x00);
      }
   }
}

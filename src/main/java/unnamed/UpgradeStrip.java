/*
 * Paints a 160 by 31 backdrop at its position, then has HudPainter draw a nine-slot grid of values
 * against caps from the given atlas; callers fill values and caps directly.
 */
package unnamed;

public class UpgradeStrip extends Widget2 {
   public int[] values = new int[9];
   public int[] caps = new int[9];
   private Bitmap2 atlas;

   public UpgradeStrip(Bitmap2 atlas) {
      this.atlas = atlas;
      this.focusable = false;
      this.setDuration(300);
      this.setPadding(4, 8, 3, 0);
   }

   @Override
   protected void paintContent(Graphics g) {
      g.setColor(Theme.colorBackdrop);
      g.fillRect(this.posX, this.posY, 160, 31);
      HudPainter.drawGrid(this.values, this.caps, (int[])null, true, this.posX, this.posY, this.atlas, g, 255);
      g.translate(0, 0);
   }
}

/*
 * Shows a centred 240 by 90 notice with a dark translucent backdrop, four flipped corner sprites,
 * a title image, two text lines and a caption image chosen by type. The three parts appear one
 * after another: alpha[i] counts down from 255 to 0 during phase 0, each part is drawn with
 * opacity 255 minus |alpha[i]|, and the title and caption also slide by up to 32 pixels. Once the
 * caption is in, the notice stays until elapsed passes 2000 ms or a repeat-ready input arrives,
 * then calls close(). In phase 2 every alpha follows the widget fade with a negative sign, so the
 * parts fade and slide on out.
 */
package unnamed;

public class NoticeDialog extends Widget2 {
   /**
    * Milliseconds the fully shown notice has been on screen; close() runs once it exceeds 2000.
    */
   private int elapsed;
   /**
    * finished[i] turns true once part i (0 title, 1 the two text lines, 2 caption) reaches alpha
    * 0; parts advance strictly in order.
    */
   private boolean[] finished;
   /**
    * Per-part offset: 255 down to 0 in phase 0, 0 down to -255 in phase 2; the title and caption
    * slide by alpha*32/255 pixels.
    */
   private int[] alpha;
   private int type;
   private Bitmap2[] sprites;
   private TextLabel firstLine;
   private TextLabel secondLine;

   public NoticeDialog(String firstText, String secondText, int type) {
      this.finished = new boolean[3];
      this.alpha = new int[3];
      this.type = type;
      // Image group 18 supplies sprites[0], with the title and caption regions, and sprites[1],
      // the corner; dispose unloads it.
      UiImages.loadGroup(18);
      this.sprites = UiImages.imageGroups[18];
      this.firstLine = new TextLabel(firstText, Theme.defaultFont.stringWidth(firstText), Theme.defaultFont.getHeight(), true, false);
      this.secondLine = new TextLabel(secondText, Theme.defaultFont.stringWidth(secondText), Theme.defaultFont.getHeight(), true, false);
      this.width = 240;
      this.height = 90;
      this.posX = (Display2.getWidth() - this.width) / 2;
      this.posY = (Display2.getHeight() - this.height) / 2;
      this.visible = true;
      this.alwaysPaint = true;
      this.setDuration(500);
      this.setPadding(5, 0, 6, 0);
      this.hide();

      // Every part starts fully transparent and offset, so at first only the backdrop and corners
      // show.
      for(int index = 0; index < 3; ++index) {
         this.alpha[index] = 255;
      }

   }

   @Override
   public void dispose() {
      super.dispose();
      this.firstLine.dispose();
      this.secondLine.dispose();
      UiImages.unloadGroup(18);
   }

   @Override
   protected void paintContent(Graphics g) {
      // A repeat-ready input after all parts are in forces elapsed to 2000, so the phase 0 branch
      // below adds this frame's duration and closes on the same frame.
      if (InputState.instance.isRepeatReady() && this.getPhase() == 0 && this.finished[2]) {
         this.elapsed = 2000;
      }

      int[] bounds = new int[4];
      // bounds[0] is added to posX as the left edge and bounds[2] is the visible width; nothing is
      // drawn while that width is zero or less.
      computeBounds(bounds, this);
      int left = bounds[0] + this.posX;
      int visibleWidth = bounds[2];
      if (visibleWidth > 0) {
         int fade = this.scaleByPhase(255);
         // Backdrop alpha is 192 scaled by the widget fade: fade 255 gives 192, fade 128 gives 96.
         g.setColor(Graphics.argb(0, 0, 0, fade * 192 / 255));
         g.fillRect(left, this.posY, visibleWidth, this.height);
         this.sprites[1].setAlpha(fade);
         int cornerWidth = 83;
         // Corners shrink on a narrow box so the left and right pairs never overlap: a visible
         // width of 120 gives corners 60 wide.
         if (83 > visibleWidth / 2) {
            cornerWidth = visibleWidth / 2;
         }

         // One corner sprite is flipped four ways (3, 1, 2, 0) for bottom-right, top-right,
         // bottom-left and top-left.
         g.setFlip(3);
         GraphicsUtil.drawScaledRegion(g, this.sprites[1], left + visibleWidth - cornerWidth, this.posY + this.height - 32, cornerWidth, 32, 0, 0, 83, 32, 83, 32);
         g.setFlip(1);
         GraphicsUtil.drawScaledRegion(g, this.sprites[1], left + visibleWidth - cornerWidth, this.posY, cornerWidth, 32, 0, 0, 83, 32, 83, 32);
         g.setFlip(2);
         GraphicsUtil.drawScaledRegion(g, this.sprites[1], left, this.posY + this.height - 32, cornerWidth, 32, 0, 0, 83, 32, 83, 32);
         g.setFlip(0);
         GraphicsUtil.drawScaledRegion(g, this.sprites[1], left, this.posY, cornerWidth, 32, 0, 0, 83, 32, 83, 32);
         if (this.getPhase() == 0) {
            if (!this.finished[2]) {
               // fade in the first part that has not finished yet
               int part = 0;

               while(true) {
                  if (part >= 3) {
                     part = 0;
                     break;
                  }

                  if (!this.finished[part]) {
                     break;
                  }

                  ++part;
               }

               // Each frame removes half the remaining alpha per 75 ms, so the part eases in:
               // alpha 255 with a 30 ms frame loses 255*30/2/75 = 51, leaving 204. The minimum
               // step of 1 makes sure it reaches 0.
               int step = this.alpha[part] * GameThread.currentFrameDuration * 1 / 2 / 75;
               if (step <= 0) {
                  step = 1;
               }

               this.alpha[part] -= step;
               if (this.alpha[part] <= 0) {
                  this.finished[part] = true;
               }
            } else {
               // The 2000 ms display timer runs only after the caption has finished.
               this.elapsed += GameThread.currentFrameDuration;
               if (this.elapsed > 2000) {
                  this.close();
               }
            }
         }

         if (this.getPhase() == 2) {
            for(int part = 0; part < 3; ++part) {
               // Fade 255 gives 0 (fully shown) and fade 0 gives -255, so opacity drops while the
               // title keeps sliding left and the caption right.
               this.alpha[part] = -(255 - fade);
            }
         }

         // The title region is 100 or 114 pixels wide, cut at x 0, y 0 of the 139 by 33 atlas.
         int titleWidth = 100;
         if (DeviceInfo.useWideTitle()) {
            titleWidth = 114;
         }

         int titleX = (this.width - titleWidth) / 2 + left;
         int titleY = this.posY + 10;
         this.sprites[0].setAlpha(255 - Math.abs(this.alpha[0]));
         GraphicsUtil.drawScaledRegion(g, this.sprites[0], this.alpha[0] * 32 / 255 + titleX, titleY, titleWidth, 19, 0, 0, titleWidth, 19, 139, 33);
         // Both lines are centred on the display rather than on the box: the first ends at the
         // vertical middle, the second starts 3 pixels below it, and they share alpha[1].
         this.firstLine.posX = (Display2.getWidth() - this.firstLine.width) / 2;
         this.secondLine.posX = (Display2.getWidth() - this.secondLine.width) / 2;
         this.firstLine.posY = Display2.getHeight() / 2 - this.firstLine.height;
         this.secondLine.posY = Display2.getHeight() / 2 + 3;
         this.firstLine.setAlpha(255 - Math.abs(this.alpha[1]));
         this.secondLine.setAlpha(255 - Math.abs(this.alpha[1]));
         this.firstLine.draw(g);
         this.secondLine.draw(g);
         int captionSourceX = 65;
         int captionWidth = 74;
         // Type 0 takes the 65-pixel caption at x 0 of the atlas row at y 19; other types take the
         // 74-pixel one at x 65.
         if (this.type == 0) {
            captionSourceX = 0;
            captionWidth = 65;
         }

         int captionX = (this.width - captionWidth) / 2 + left;
         // The 14-pixel caption sits 8 pixels above the bottom edge, so its top is posY + 68 in
         // the 90-pixel box.
         int captionY = this.posY + this.height - 14 - 8;
         this.sprites[0].setAlpha(255 - Math.abs(this.alpha[2]));
         GraphicsUtil.drawScaledRegion(g, this.sprites[0], captionX - this.alpha[2] * 32 / 255, captionY, captionWidth, 14, captionSourceX, 19, captionWidth, 14, 139, 33);
      }
   }
}

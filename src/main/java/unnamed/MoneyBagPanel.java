/*
 * Draws a full-width bar from five slices of zell_money_bag.tex and lays three text labels and
 * three numbers along its y-plus-height edge. create cuts the slices and makes the labels. setSize
 * then splits the width: the two outer slices fill the space beyond Theme.panelWidth, two 48-unit
 * pieces flank a stretched middle strip, and the right half mirrors the left. render draws the
 * slices, then places the labels and counts relative to the bar's horizontal centre. The setters
 * only store text and numbers for the next render.
 */
package unnamed;

public class MoneyBagPanel extends TexturedWidget {
   private NinePatchPart[] parts = new NinePatchPart[5];
   private TextWidget[] labels;
   private int firstCount;
   private int secondCount;
   private int thirdCount;
   private static final float LABEL_ONE_OFFSET = GraphicsUtil.shrink(128.0F);
   private static final float LABEL_TWO_OFFSET = GraphicsUtil.shrink(10.0F);
   private static final float LABEL_THREE_OFFSET = GraphicsUtil.shrink(20.0F);
   private static final float LABEL_Y_OFFSET = GraphicsUtil.shrink(4.0F);
   private static final float COUNT_ONE_X_OFFSET = GraphicsUtil.shrink(10.0F);
   private static final float COUNT_TWO_X_OFFSET = GraphicsUtil.shrink(98.0F);
   private static final float COUNT_THREE_X_OFFSET = GraphicsUtil.shrink(100.0F);
   private static final float COUNT_FOUR_X_OFFSET = GraphicsUtil.shrink(128.0F);
   private static final float COUNT_Y_OFFSET = GraphicsUtil.shrink(7.0F);
   public static final float COIN_SPACING = GraphicsUtil.shrink(7.5F);

   @Override
   protected void render(Renderer renderer) {
      Transform transform = this.getTransform();
      Vector2 size = this.getSize();
      Texture2 texture = this.getTexture();
      texture.bind(0);

      // Each slice is drawn at its setSize offset with the widget colour. The UV pair after the
      // origin acts as an extent, so a negative value samples the texture mirrored.
      for(int i = 0; i < 5; ++i) {
         NinePatchPart part = this.parts[i];
         renderer.drawQuad(transform.x + part.offset.x, transform.y + part.offset.y, part.size.x, part.size.y,
                 part.uvMin.x, part.uvMin.y, part.uvMax.x, part.uvMax.y, this.getColor().pack());
      }

      texture.unbind(0);
      // Labels and counts hang from the edge at y plus height, at fixed offsets left and right of
      // the centre.
      float centerX = transform.x + size.x * 0.5F;
      float bottom = transform.y + size.y;
      this.labels[0].setPosition(centerX - LABEL_ONE_OFFSET, bottom - LABEL_Y_OFFSET);
      this.labels[1].setPosition(centerX - LABEL_TWO_OFFSET, bottom - LABEL_Y_OFFSET);
      this.labels[2].setPosition(centerX + LABEL_THREE_OFFSET, bottom - LABEL_Y_OFFSET);

      for(int i = 0; i < this.labels.length; ++i) {
         this.labels[i].render(renderer);
      }

      DigitRenderer.drawUnit(this.firstCount, (int)(centerX - COUNT_ONE_X_OFFSET), (int)(bottom - COUNT_Y_OFFSET), (Graphics) renderer);
      DigitRenderer.drawUnit(this.secondCount, (int)(centerX + COUNT_TWO_X_OFFSET), (int)(bottom - COUNT_Y_OFFSET), (Graphics) renderer);
      DigitRenderer.drawUnit(this.thirdCount, (int)(centerX + COUNT_FOUR_X_OFFSET), (int)(bottom - COUNT_Y_OFFSET), (Graphics) renderer);
      // Sits between the second and third counts, 7 units further in y than they are.
      DigitRenderer.drawMarker((int)(centerX + COUNT_THREE_X_OFFSET), (int)(bottom - COUNT_Y_OFFSET - 7.0F), 4, (Graphics) renderer);
   }

   public void setLabels(String first, String second) {
      this.labels[0].setText(first);
      this.labels[1].setText(second);
   }

   /**
    * Only the second and third counts are set here; setFirstCount sets the first.
    */
   public void setCounts(int second, int third) {
     this.secondCount = second;
      this.thirdCount = third;
   }

   @Override
   public void create() {
      this.setImage(TextureCache.getInstance().loadImage("zell_money_bag.tex"));
      Texture2 texture = this.getTexture();
      float scaleX = 1.0F / (float)texture.getWidth();
      float scaleY = 1.0F / (float)texture.getHeight();
      // The slices sample texels 0 to 56 (left end), 56 to 104 (left piece) and 104 to 112 (middle
      // strip). The right piece runs 104 back to 56, and the right end runs 56 back to 0.
      this.parts[0] = new NinePatchPart();
      this.parts[0].size.x = 0.0F;
      this.parts[0].size.y = GraphicsUtil.shrink(24.0F);
      this.parts[0].uvMin.x = 0.0F;
      this.parts[0].uvMin.y = 0.0F;
      this.parts[0].uvMax.x = 56.0F * scaleX;
      this.parts[0].uvMax.y = 24.0F * scaleY;
      this.parts[1] = new NinePatchPart();
      this.parts[1].size.x = GraphicsUtil.shrink(48.0F);
      this.parts[1].size.y = GraphicsUtil.shrink(24.0F);
      this.parts[1].uvMin.x = 56.0F * scaleX;
      this.parts[1].uvMin.y = 0.0F;
      this.parts[1].uvMax.x = 48.0F * scaleX;
      this.parts[1].uvMax.y = 24.0F * scaleY;
      this.parts[2] = new NinePatchPart();
      this.parts[2].size.x = 0.0F;
      this.parts[2].size.y = GraphicsUtil.shrink(24.0F);
      this.parts[2].uvMin.x = 104.0F * scaleX;
      this.parts[2].uvMin.y = 0.0F;
      this.parts[2].uvMax.x = 8.0F * scaleX;
      this.parts[2].uvMax.y = 24.0F * scaleY;
      this.parts[3] = new NinePatchPart();
      this.parts[3].size.x = GraphicsUtil.shrink(48.0F);
      this.parts[3].size.y = GraphicsUtil.shrink(24.0F);
      this.parts[3].uvMin.x = 104.0F * scaleX;
      this.parts[3].uvMin.y = 0.0F;
      this.parts[3].uvMax.x = -48.0F * scaleX;
      this.parts[3].uvMax.y = 24.0F * scaleY;
      this.parts[4] = new NinePatchPart();
      this.parts[4].size.x = 0.0F;
      this.parts[4].size.y = GraphicsUtil.shrink(24.0F);
      this.parts[4].uvMin.x = 56.0F * scaleX;
      this.parts[4].uvMin.y = 0.0F;
      this.parts[4].uvMax.x = -56.0F * scaleX;
      this.parts[4].uvMax.y = 24.0F * scaleY;
      // setSize reads the parts filled above, so it cannot run earlier. The labels come afterwards
      // because setSize does not touch them.
      this.setSize((float)Display2.getWidth(), GraphicsUtil.shrink(24.0F));
      this.labels = new TextWidget[3];

      for(int i = 0; i < this.labels.length; ++i) {
         TextWidget label = new TextWidget();
         label.setAlignX(0);
         label.setAlignY(2);
         this.labels[i] = label;
      }

   }

   @Override
   public void destroy() {
      // The labels are nulled here, so the label setters and setAlpha must not be called after
      // destroy.
      for(int i = 0; i < this.labels.length; ++i) {
         this.labels[i].destroy();
         this.labels[i] = null;
      }

      this.labels = null;
      super.destroy();
   }

   @Override
   public void setSize(float width, float height) {
      super.setSize(width, height);
      // Width 800, Theme.panelWidth 480 and 48-unit pieces give sideWidth 160 and middleWidth 800
      // - 320 - 96 = 384. The offsets are then 0, 160, 208, 592 and 640, and the last slice ends
      // at 800. A width below Theme.panelWidth collapses both sides to 0.
      float sideWidth = Math.max((width - Theme.panelWidth) / 2.0F, 0.0F);
      float middleWidth = width - 2.0F * sideWidth - this.parts[1].size.x - this.parts[3].size.x;
      this.parts[0].size.x = sideWidth;
      this.parts[4].size.x = sideWidth;
      this.parts[2].size.x = middleWidth;
      this.parts[0].offset.x = 0.0F;
      this.parts[1].offset.x = sideWidth;
      this.parts[2].offset.x = this.parts[1].offset.x + this.parts[1].size.x;
      this.parts[3].offset.x = middleWidth + this.parts[2].offset.x;
      this.parts[4].offset.x = this.parts[3].offset.x + this.parts[3].size.x;
   }

   public void setThirdLabel(String text) {
      this.labels[2].setText(text);
   }

   @Override
   public void setAlpha(int alpha) {
      super.setAlpha(alpha);

      for(int i = 0; i < this.labels.length; ++i) {
         this.labels[i].setAlpha(alpha);
      }

   }

  public void setFirstCount(int count) {
    this.firstCount = count;
  }
}

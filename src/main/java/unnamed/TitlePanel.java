/*
 * Draws a title plate by drawing zell_title.tex on the left half and mirrored on the right half,
 * then centres a text label near the far y edge. create loads the texture, makes the label and
 * sets SIZE, so it must come before render, setTitle or setAlpha.
 */
package unnamed;

public class TitlePanel extends TexturedWidget {
   public static final Vector2 SIZE = new Vector2(GraphicsUtil.shrink(304.0F), GraphicsUtil.shrink(56.0F));
   private static final float TEXT_Y_OFFSET = GraphicsUtil.shrink(14.0F);
   private TextWidget titleLabel;

   @Override
   protected void render(Renderer renderer) {
      Transform transform = this.getTransform();
      Vector2 position = this.getPosition();
      Vector2 size = this.getSize();
      Texture2 texture = this.getTexture();
      float scaleX = 1.0F / (float)texture.getWidth();
      float scaleY = 1.0F / (float)texture.getHeight();
      // The sampled range stops 2 texels short of the texture's width and height.
      float uvWidth = (float)(texture.getWidth() - 2) * scaleX;
      float uvHeight = (float)(texture.getHeight() - 2) * scaleY;
      float halfWidth = size.x * 0.5F;
      texture.bind(0);
      renderer.drawQuad(transform.x + position.x, transform.y + position.y, halfWidth, size.y, 0.0F, 0.0F, uvWidth, uvHeight, this.getColor().pack());
      // right half reuses the texture mirrored horizontally
      renderer.drawQuad(transform.x + position.x + halfWidth, transform.y + position.y, halfWidth, size.y, uvWidth, 0.0F, -uvWidth, uvHeight, this.getColor().pack());
      texture.unbind(0);
      // The label sits at the horizontal centre, TEXT_Y_OFFSET in from the edge at y plus height.
      this.titleLabel.setPosition(transform.x + position.x + halfWidth, transform.y + position.y + size.y - TEXT_Y_OFFSET);
      this.titleLabel.render(renderer);
   }

   @Override
   public void create() {
      this.setImage(TextureCache.getInstance().loadImage("zell_title.tex"));
      this.titleLabel = new TextWidget();
      this.titleLabel.setAlignX(1);
      this.titleLabel.setAlignY(2);
      this.setSize(SIZE);
   }

   @Override
   public void destroy() {
      this.titleLabel.destroy();
      this.titleLabel = null;
      super.destroy();
   }

   public void setTitle(String title) {
      this.titleLabel.setText(title);
   }

   @Override
   public void setAlpha(int alpha) {
      super.setAlpha(alpha);
      this.titleLabel.setAlpha(alpha);
   }
}

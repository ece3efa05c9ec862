/*
 * Draws a resizable ticket from two slices of ticket_base.tex: a narrow left slice stretched to
 * fill the width and a fixed 32-unit right end. create sets both slices' texel ranges. setSize
 * then puts the right end flush with the right edge and gives the left slice whatever width
 * remains.
 */
package unnamed;

public class TicketBase extends TexturedWidget {
   private NinePatchPart[] parts = new NinePatchPart[2];

   public TicketBase() {
      for(int i = 0; i < this.parts.length; ++i) {
         this.parts[i] = new NinePatchPart();
      }

   }

   @Override
   protected void render(Renderer renderer) {
      Transform offset = this.getTransform();
      Vector2 loc = this.getPosition();
      Texture2 tex = this.getTexture();
      tex.bind(0);

      for(int i = 0; i < this.parts.length; ++i) {
         NinePatchPart part = this.parts[i];
         renderer.drawQuad(offset.x + part.offset.x + loc.x,
                 offset.y + part.offset.y + loc.y,
                 part.size.x,
                 part.size.y,
                 part.uvMin.x,
                 part.uvMin.y, part.uvMax.x, part.uvMax.y, this.getColor().pack());
      }

      tex.unbind(0);
   }

   @Override
   public void create() {
      this.setImage(TextureCache.getInstance().loadImage("ticket_base.tex"));
      Texture2 texture = this.getTexture();
      float scaleX = 1.0F / (float)texture.getWidth();
      float scaleY = 1.0F / (float)texture.getHeight();
      NinePatchPart part = this.parts[0];
      // The left slice samples texels 0 to 8 whatever width setSize later gives it, so that
      // 8-texel strip is what stretches.
      part.size.x = 8.0F;
      part.size.y = 88.0F;
      part.uvMin.x = 0.0F * scaleX;
      part.uvMin.y = 0.0F * scaleY;
      part.uvMax.x = part.size.x * scaleX;
      part.uvMax.y = part.size.y * scaleY;
      part = this.parts[1];
      part.size.x = 32.0F;
      part.size.y = 88.0F;
      part.uvMin.x = 8.0F * scaleX;
      part.uvMin.y = 0.0F * scaleY;
      part.uvMax.x = part.size.x * scaleX;
      part.uvMax.y = part.size.y * scaleY;
      this.setSize(40.0F, 88.0F);
   }

   @Override
   public void destroy() {
      super.destroy();
   }

   @Override
   public void setSize(float width, float height) {
      super.setSize(width, height);
      NinePatchPart part = this.parts[0];
      part.offset.x = 0.0F;
      part.offset.y = 0.0F;
      // At create's 40 by 88 the left slice is 8 wide and the right end starts at 8; at 200 wide
      // it is 168 wide and the end starts at 168.
      part.size.x = width - this.parts[1].size.x;
      part = this.parts[1];
      part.offset.x = width - part.size.x;
      part.offset.y = 0.0F;
   }
}

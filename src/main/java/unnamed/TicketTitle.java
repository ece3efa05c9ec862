/*
 * Shows a 96 by 24 image from ticket_title.tex, mapped over the whole texture.
 */
package unnamed;

public class TicketTitle extends TexturedWidget {
   @Override
   public void create() {
      this.setImage(TextureCache.getInstance().loadImage("ticket_title.tex"));
      this.setSize(96.0F, 24.0F);
      this.setUv(0.0F, 0.0F, 1.0F, 1.0F);
   }

   @Override
   public void destroy() {
      super.destroy();
   }
}

/*
 * Draws a nine-slice image as nine quads from one texture, in row-major order: cells 0 to 2 on
 * top, 3 to 5 in the middle and 6 to 8 at the bottom. Cell sizes must be set through getPatch
 * before setSize. setSize keeps the corner sizes, stretches the edges between them and gives the
 * center what is left.
 */
package unnamed;

public class NinePatchWidget extends TexturedWidget {
   private NinePatchPart[] part = new NinePatchPart [9];

   protected NinePatchWidget() {
      for (int i = 0; i < part.length; i++) {
         part[i] = new NinePatchPart ();
      }
   }

   /**
    * Every cell uses the widget's texture and color and is placed relative to the widget's
    * transform plus its alignment offset.
    */
   @Override
   protected void render(Renderer r) {
      Transform t = getTransform();
      Vector2 pos = getPosition();
      
      Texture2 tex = getTexture();
      tex.bind( 0 );

      for (int i = 0; i < part.length; i++) {
         NinePatchPart p = part[i];
         r.drawQuad(t.x + p.offset.x + pos.x, t.y + p.offset.y + pos.y,
               p.size.x, p.size.y, p.uvMin.x,
               p.uvMin.y, p.uvMax.x, p.uvMax.y,
               getColor().pack());
      }

      tex.unbind( 0 );
   }

   /**
    * Example: a width of 100 with 10-wide left and right corners puts the top edge at x 10 with
    * width 80. A width smaller than the two corners together gives a negative width.
    */
   @Override
   public void setSize(float sx, float sy) {
      super.setSize( sx, sy );
      
      NinePatchPart p;

      // corners keep their size and stick to the edges
      p = part[0];
      p.offset.x = 0.0f;
      p.offset.y = 0.0f;

      p = part[2];
      p.offset.x = sx - p.size.x;
      p.offset.y = 0.0f;

      p = part[6];
      p.offset.x = 0.0f;
      p.offset.y = sy - p.size.y;

      p = part[8];
      p.offset.x = sx - p.size.x;
      p.offset.y = sy - p.size.y;

      // edges stretch between the corners
      p = part[1];
      p.offset.x = part[0].size.x;
      p.offset.y = 0.0f;
      p.size.x = sx - part[0].size.x - part[2].size.x;

      p = part[3];
      p.offset.x = 0.0f;
      p.offset.y = part[0].size.y;
      p.size.y = sy - part[0].size.y - part[6].size.y;

      p = part[5];
      p.offset.x = sx - p.size.x;
      p.offset.y = part[2].size.y;
      p.size.y = sy - part[2].size.y - part[8].size.y;

      p = part[7];
      p.offset.x = part[6].size.x;
      p.offset.y = sy - p.size.y;
      p.size.x = sx - part[6].size.x - part[8].size.x;

      // center fills the rest
      p = part[4];
      p.offset.x = part[3].size.x;
      p.offset.y = part[1].size.y;
      p.size.x = sx - part[3].size.x - part[5].size.x;
      p.size.y = sy - part[1].size.y - part[7].size.y;
   }

   protected NinePatchPart getPatch(int n) {
      return this.part[n];
   }
}

/*
 * Window frame built as a nine-patch from window_00.tex. create loads the texture, gives each of
 * the nine patches a pixel size and a UV region, and sets the widget's total size. Placing and
 * drawing the patches is left to NinePatchWidget.
 */
package unnamed;

public class UiGroup extends NinePatchWidget {
    @Override
    public void create() {
        setImage(TextureCache.getInstance().loadImage("window_00.tex"));

        Texture2 texture = getTexture();
        // tw and th turn pixel counts into UV units, e.g. on a 128-pixel-wide texture, 40 pixels
        // become 0.3125.
        float tw = 1.0f / texture.getWidth();
        float th = 1.0f / texture.getHeight();

        // Patch 0: top-left corner, 40×42 at UV (0,0)
        {
            // The source cells form a 3×3 grid, with columns at x 0, 40 and 56 (widths 40, 16, 40)
            // and rows at y 0, 42 and 50 (heights 42, 8, 42), so the nine regions tile a 96×92
            // area with no gaps or overlap.
            NinePatchPart p = getPatch(0);
            p.size.x = GraphicsUtil.shrink(40.0f);
            p.size.y = GraphicsUtil.shrink(42.0f);
            p.uvMin.x = 0.0f * tw;
            p.uvMin.y = 0.0f * th;
            // uvMax holds the patch's width and height in UV units, not its far corner: patch 1
            // below starts at 40·tw but has a uvMax.x of 16·tw.
            p.uvMax.x = tw * 40.0f;
            p.uvMax.y = th * 42.0f;
        }

        // Patch 1: top-center, 16×42 at UV (40,0)
        {
            NinePatchPart p = getPatch(1);
            p.size.x = GraphicsUtil.shrink(16.0f);
            p.size.y = GraphicsUtil.shrink(42.0f);
            p.uvMin.x = 40.0f * tw;
            p.uvMin.y = 0.0f * th;
            p.uvMax.x = tw * 16.0f;
            p.uvMax.y = th * 42.0f;
        }

        // Patch 2: top-right corner, 40×42 at UV (56,0)
        {
            NinePatchPart p = getPatch(2);
            p.size.x = GraphicsUtil.shrink(40.0f);
            p.size.y = GraphicsUtil.shrink(42.0f);
            p.uvMin.x = 56.0f * tw;
            p.uvMin.y = 0.0f * th;
            p.uvMax.x = tw * 40.0f;
            p.uvMax.y = th * 42.0f;
        }

        // Patch 3: middle-left, 40×8 at UV (0,42)
        {
            // Patches 3 to 5 share the 8-pixel middle row. Changing its height means changing the
            // uvMin.y of patches 6 to 8 and the total height to match.
            NinePatchPart p = getPatch(3);
            p.size.x = GraphicsUtil.shrink(40.0f);
            p.size.y = GraphicsUtil.shrink(8.0f);
            p.uvMin.x = 0.0f * tw;
            p.uvMin.y = 42.0f * th;
            p.uvMax.x = tw * 40.0f;
            p.uvMax.y = th * 8.0f;
        }

        // Patch 4: center, 16×8 at UV (40,42)
        {
            NinePatchPart p = getPatch(4);
            p.size.x = GraphicsUtil.shrink(16.0f);
            p.size.y = GraphicsUtil.shrink(8.0f);
            p.uvMin.x = 40.0f * tw;
            p.uvMin.y = 42.0f * th;
            p.uvMax.x = tw * 16.0f;
            p.uvMax.y = th * 8.0f;
        }

        // Patch 5: middle-right, 40×8 at UV (56,42)
        {
            NinePatchPart p = getPatch(5);
            p.size.x = GraphicsUtil.shrink(40.0f);
            p.size.y = GraphicsUtil.shrink(8.0f);
            p.uvMin.x = 56.0f * tw;
            p.uvMin.y = 42.0f * th;
            p.uvMax.x = tw * 40.0f;
            p.uvMax.y = th * 8.0f;
        }

        // Patch 6: bottom-left corner, 40×42 at UV (0,50)
        {
            NinePatchPart p = getPatch(6);
            p.size.x = GraphicsUtil.shrink(40.0f);
            p.size.y = GraphicsUtil.shrink(42.0f);
            p.uvMin.x = 0.0f * tw;
            p.uvMin.y = 50.0f * th;
            p.uvMax.x = tw * 40.0f;
            p.uvMax.y = th * 42.0f;
        }

        // Patch 7: bottom-center, 16×42 at UV (40,50)
        {
            NinePatchPart p = getPatch(7);
            p.size.x = GraphicsUtil.shrink(16.0f);
            p.size.y = GraphicsUtil.shrink(42.0f);
            p.uvMin.x = 40.0f * tw;
            p.uvMin.y = 50.0f * th;
            p.uvMax.x = tw * 16.0f;
            p.uvMax.y = th * 42.0f;
        }

        // Patch 8: bottom-right corner, 40×42 at UV (56,50)
        {
            NinePatchPart p = getPatch(8);
            p.size.x = GraphicsUtil.shrink(40.0f);
            p.size.y = GraphicsUtil.shrink(42.0f);
            p.uvMin.x = 56.0f * tw;
            p.uvMin.y = 50.0f * th;
            p.uvMax.x = tw * 40.0f;
            p.uvMax.y = th * 42.0f;
        }

        // Total size = 40 + 16 + 40 wide, 42 + 8 + 42 tall
        setSize(GraphicsUtil.shrink(96.0f), GraphicsUtil.shrink(92.0f));
    }
    
    @Override
    public void destroy() {
        super.destroy();
    }
}

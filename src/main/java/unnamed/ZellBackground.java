/*
 * Fills its area with zell_bg.tex drawn twice side by side, the right half mirrored, so the two
 * halves meet at the centre as mirror images.
 */
package unnamed;

public class ZellBackground extends TexturedWidget {
    /*==================================================================================
     Overriden events
     =================================================================================*/
    @Override
    protected void render(Renderer renderer) {
        Transform parentTransform = getTransform();
        Vector2 size = getSize();

        Texture2 texture = getTexture();
        float uvextentu = (1.0f / texture.getWidth());
        float uvextentv = (1.0f / texture.getHeight());
        // UVs stop 2 texels short of the far edges, e.g. a 128-wide texture gives 126 / 128 ≈
        // 0.984 as the u extent.
        float uvlocalu = ((texture.getWidth() - 2) * uvextentu);
        float uvlocalv = ((texture.getHeight() - 2) * uvextentv);
        float size2x = (size.x * 0.5f);
        float x0 = parentTransform.x;
        float x1 = (parentTransform.x + size2x);
        float y0 = parentTransform.y;
        float y1 = parentTransform.y;

        /* Render the two halves separately, the right one mirrored */
        texture.bind(0);
        renderer.drawQuad(x0, y0,
                       size2x, size.y,
                       0.0f, 0.0f,
                       uvlocalu, uvlocalv,
                       getColor().pack());

        // The right half starts at u = uvlocalu with a negative width, so it samples the texture
        // backwards and its left edge matches the left half's right edge.
        renderer.drawQuad(x1, y1,
                       size2x, size.y,
                       uvlocalu, 0.0f,
                       -uvlocalu, uvlocalv,
                       getColor().pack());
        texture.unbind(0);
    }

    /*==================================================================================
     Public APIs
     =================================================================================*/
    @Override
    public void create() {
        // The image is set here rather than in a constructor, and render reads it through
        // getTexture, so create must run before the first draw.
        setImage(TextureCache.getInstance().loadImage("zell_bg.tex"));
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}

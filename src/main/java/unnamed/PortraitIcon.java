/*
 * Shows texture "504" whole, with UVs covering the full image, as a 64 by 64 widget.
 */
package unnamed;

public class PortraitIcon extends TexturedWidget {
    @Override
    public void create() {
        setImage(TextureCache.getInstance().loadImage("504"));
        setSize(64.0f, 64.0f);
        setUv(0.0f, 0.0f, 1.0f, 1.0f);
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}

/*
 * Works the same as PortraitIcon: the whole of texture "504" drawn at 64 by 64.
 */
package unnamed;

public class PortraitIconCopy extends TexturedWidget {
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

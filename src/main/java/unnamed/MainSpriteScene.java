/*
 * Widget drawn from two textured parts, a 90×90 image with a 40×40 image laid over its center.
 * create loads both textures, sets each part's size and UV range, sets the widget size to that of
 * the larger part, and then offsets the second part with alignSprites. render draws the parts in
 * array order, so part 1 appears over part 0. hitTest treats the widget as a circle, and destroy
 * releases both textures and drops the part array, so render and alignSprites cannot run after it.
 */
package unnamed;

public class MainSpriteScene extends TexturedWidget {
    /**
     * Index 0 is the base image and index 1 the overlay; create and alignSprites assume exactly
     * these two entries.
     */
    private NinePatchPart[] sprites = new NinePatchPart[2];

    public MainSpriteScene() {
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = new NinePatchPart();
        }
    }

    @Override
    protected void render(Renderer renderer) {
        Transform position = getTransform();
        Vector2 offset = getPosition();

        for (int i = 0; i < sprites.length; i++) {
            NinePatchPart part = sprites[i];
            // The screen position is the sum of the parent transform, the widget position and the
            // part's own offset.
            float x = position.x + part.offset.x + offset.x;
            float y = position.y + part.offset.y + offset.y;
            
            Texture2 texture = part.texture;
            // The texture is bound to unit 0 only for this draw and unbound afterwards, so each
            // part samples its own image.
            texture.bind(0);
            
            renderer.drawQuad(x, y, part.size.x, part.size.y, part.uvMin.x, part.uvMin.y, part.uvMax.x, part.uvMax.y, getColor().pack());
            
            texture.unbind(0);
        }
    }

    @Override
    public void create() {
        String[] names = new String[] {
            "Main_00.tex",
            "Main_01.tex"
        };

        for (int i = 0; i < sprites.length; i++) {
            sprites[i].imageId = TextureCache.getInstance().loadImage(names[i]);
        }

        // Part 0 — Main_00.tex, 90×90
        {
            NinePatchPart part0 = sprites[0];
            part0.texture = TextureCache.getInstance().getTexture(part0.imageId);
            // The reciprocal of the texture size turns pixel counts into UV units, e.g. a
            // 128-pixel-wide texture gives 90 × 1/128 = 0.703125.
            float tw = 1.0f / (float)part0.texture.getWidth();
            float th = 1.0f / (float)part0.texture.getHeight();

            part0.size.x = GraphicsUtil.shrink(90.0f);
            part0.size.y = GraphicsUtil.shrink(90.0f);
            part0.uvMin.x = tw * 0.0f;
            part0.uvMin.y = th * 0.0f;
            part0.uvMax.x = tw * 90.0f;
            part0.uvMax.y = th * 90.0f;
        }

        // Part 1 — Main_01.tex, 40×40
        {
            NinePatchPart part1 = sprites[1];
            part1.texture = TextureCache.getInstance().getTexture(part1.imageId);
            float tw = 1.0f / (float)part1.texture.getWidth();
            float th = 1.0f / (float)part1.texture.getHeight();

            part1.size.x = GraphicsUtil.shrink(40.0f);
            part1.size.y = GraphicsUtil.shrink(40.0f);
            part1.uvMin.x = tw * 0.0f;
            part1.uvMin.y = th * 0.0f;
            part1.uvMax.x = tw * 40.0f;
            part1.uvMax.y = th * 40.0f;
        }

        // Set total size: 90×90
        setSize(GraphicsUtil.shrink(90.0f), GraphicsUtil.shrink(90.0f));

        // Center the second part on the first
        alignSprites(0.0f, 0.0f);
    }

    @Override
    public void destroy() {
        for (int i = 0; i < sprites.length; i++) {
            NinePatchPart part = sprites[i];
            // Releases each image id once, matching the single load per part in create.
            TextureCache.getInstance().release(part.imageId);
            part.imageId = 0;
            part.texture = null;
        }
        sprites = null;
        super.destroy();
    }

    public boolean hitTest(float x, float y) {
        Transform position = getTransform();
        Vector2 offset = getPosition();
        Vector2 size = getSize();

        Vector2 point = new Vector2(x, y);
        Vector2 center = new Vector2(
            position.x + offset.x + size.x / 2.0f,
            position.y + offset.y + size.y / 2.0f);
        // The radius comes from the width alone, which works because create gives the widget equal
        // width and height.
        float radius = size.x * 0.5f;

        return Collision.withinDistance(point, center, radius);
    }

    // Centers the second part on the first, shifted by the given offset.
    public void alignSprites(float offsetX, float offsetY) {
        NinePatchPart patch0 = sprites[0];
        NinePatchPart patch1 = sprites[1];
        
        // Part 1's offset is half of part 0 minus half of part 1, so with shrunk sizes S(90) and
        // S(40) it sits (S(90) − S(40))/2 in from the widget's corner on each axis, plus the given
        // shift.
        float cx0 = patch0.size.x * 0.5f;
        float cy0 = patch0.size.y * 0.5f;
        float cx1 = patch1.size.x * 0.5f;
        float cy1 = patch1.size.y * 0.5f;
        
        patch1.offset.x = cx0 - cx1 + offsetX;
        patch1.offset.y = cy0 - cy1 + offsetY;
    }
}

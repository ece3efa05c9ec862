/*
 * A button drawn as three nine-patch strips cut from button_plusminus_base.tex, with a TextWidget
 * caption on top. The constructor builds the label, and create loads the texture, sets the strips
 * and sizes the button. render draws the strips through the base class and then places and draws
 * the caption relative to the button. setAlpha and destroy pass on to the label so it fades and is
 * freed with the button.
 */
package unnamed;

public class LabelButton extends NinePatchWidget {
    /*==================================================================================
     Statics
     =================================================================================*/
    private static final float LABEL_X = GraphicsUtil.shrink(52.0f);
    private static final float LABEL_OFFSET_Y = GraphicsUtil.shrink(19.0f);

    /*==================================================================================
     Members
     =================================================================================*/
    private TextWidget label;

    /*==================================================================================
     Overriden event handlers
     =================================================================================*/
    @Override
    protected void render(Renderer renderer) {
        Transform parentTransform = getTransform();
        Vector2 pos = getPosition();
        float labelX = LABEL_X;
        // The caption's y is the button's y plus its height less LABEL_OFFSET_Y, so it follows
        // height changes.
        float labelOffsetY = (getSize().y - LABEL_OFFSET_Y);

        /* Render the background patches */
        super.render(renderer);

        /* Render the caption */
        label.setPosition(labelX + (parentTransform.x + pos.x),
            parentTransform.y + pos.y + labelOffsetY);
        // Drawn after the patches so the caption lies over them.
        label.render(renderer);
    }

    /*==================================================================================
     Public APIs
     =================================================================================*/
    @Override
    public void create() {
        TextureCache textureCache = TextureCache.getInstance();
        setImage(textureCache.loadImage("button_plusminus_base.tex"));

        Texture2 texture = getTexture();
        // One texel in UV units, so a pixel count times these gives a UV value, e.g. 88 pixels of
        // a 256-wide texture is 0.34375.
        float dx = (1.0f / texture.getWidth());
        float dy = (1.0f / texture.getHeight());

        // Patches 6, 7 and 8 are strips starting at pixel x 0, 88 and 96 of the same 32-pixel-tall
        // row, 88, 8 and 32 pixels wide. uvMax holds each strip's width and height in UV, not its
        // far corner.
        NinePatchPart part0 = getPatch(6);
        part0.size.x = GraphicsUtil.shrink(88.0f);
        part0.size.y = GraphicsUtil.shrink(32.0f);
        part0.uvMin.x = (0.0f * dx);
        part0.uvMin.y = (0.0f * dy);
        part0.uvMax.x = (88.0f * dx);
        part0.uvMax.y = (32.0f * dy);

        NinePatchPart part1 = getPatch(7);
        part1.size.x = GraphicsUtil.shrink(8.0f);
        part1.size.y = GraphicsUtil.shrink(32.0f);
        part1.uvMin.x = (88.0f * dx);
        part1.uvMin.y = (0.0f * dy);
        part1.uvMax.x = (8.0f * dx);
        part1.uvMax.y = (32.0f * dy);

        NinePatchPart part2 = getPatch(8);
        part2.size.x = GraphicsUtil.shrink(32.0f);
        part2.size.y = GraphicsUtil.shrink(32.0f);
        part2.uvMin.x = (96.0f * dx);
        part2.uvMin.y = (0.0f * dy);
        part2.uvMax.x = (32.0f * dx);
        part2.uvMax.y = (32.0f * dy);

        // The strip widths 88 + 8 + 32 add up to 128, the same as this width.
        setSize(GraphicsUtil.shrink(128.0f), GraphicsUtil.shrink(32.0f));
    }

    @Override
    public void destroy() {
        // The caption belongs to this button and is freed here, before the base.
        label.destroy();
        super.destroy();
    }

    public void setLabelText(String text) {
        label.setText(text);
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        // Keeps the caption's alpha in step with the patches.
        label.setAlpha(alpha);
    }

    /*==================================================================================
     Constructor
     =================================================================================*/
    public LabelButton() {
        /* Call parent constructor to init attributes */
        super();

        /* Init label */
        label = new TextWidget();
        label.setAlignX(1);
        label.setAlignY(1);
    }
}

package unnamed;

/**
 * Button whose texture frame is picked by a type column and a state row, each cell 40 by 40
 * texels.
 */
public class PlusMinusButton extends TexturedWidget {
    /*==================================================================================
     Statics
     =================================================================================*/
    public static final float BUTTON_SIZE = GraphicsUtil.scale(40.0f);

    /*==================================================================================
     Members
     =================================================================================*/
    protected int type = 0;
    protected int state = 0;

    /*==================================================================================
     Public APIs
     =================================================================================*/
    public boolean isOn() {
        // Only state 2 counts as on; states 0 and 1 both read as off.
        return (this.state == 2);
    }

    public void setFrame(int type, int state) {
        final float[] uvs_u = new float[] { 40.0f, 0.0f };
        final float[] uvs_v = new float[] { 40.0f, 80.0f, 0.0f };

        // Type must be 0 or 1 and state 0 to 2, or the lookup throws; type 0 maps to u 40, type 1
        // to u 0.
        float u = uvs_u[type];
        float v = uvs_v[state];
        Texture2 texture = getTexture();
        float du = 1.0f / texture.getWidth();
        float dv = 1.0f / texture.getHeight();
        // UVs are normalized by texel size, so a 160-wide texture gives u 40 as 0.25 with extent
        // 0.25.
        setUv(u * du, v * dv, (40.0f * du), (40.0f * dv));

        this.type = type;
        this.state = state;
    }

    @Override
    public void create() {
        TextureCache textureCache = TextureCache.getInstance();
        setImage(textureCache.loadImage("button_plusminus.tex"));
        setFrame(0, 0);
        setSize(BUTTON_SIZE, BUTTON_SIZE);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void setState(int state) {
        setFrame(this.type, state);
    }

    public void setType(int type) {
        setFrame(type, this.state);
    }
}

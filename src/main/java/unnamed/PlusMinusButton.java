/*
 * Small square button drawn from 40×40 cells of button_plusminus.tex, where type picks the column
 * and state picks the row. setFrame updates the UV region and stores both values, so setState and
 * setType can change one value while keeping the other.
 */
package unnamed;

public class PlusMinusButton extends TexturedWidget {
    public static final float BUTTON_SIZE = GraphicsUtil.shrink(40.0f);

    protected int type = 0;
    protected int state = 0;

    public boolean isOn() {
        return (this.state == 2);
    }
    
    public void setFrame(int type, int state) {
        // Type 0 uses x 40 and type 1 uses x 0; states 0, 1 and 2 use y 40, 80 and 0. Any other
        // value throws ArrayIndexOutOfBoundsException.
        float texX = (new float[] {40.0f, 0.0f})[type];
        float texY = (new float[] {40.0f, 80.0f, 0.0f})[state];
        
        Texture2 texture = getTexture();
        float tw = 1.0f / texture.getWidth();
        float th = 1.0f / texture.getHeight();
        
        this.setUv(texX * tw, texY * th, tw * 40.0f, th * 40.0f);
        this.type = type;
        this.state = state;
    }
    
    @Override
    public void create() {
        this.setImage(TextureCache.getInstance().loadImage("button_plusminus.tex"));
        this.setFrame(0, 0);
        this.setSize(BUTTON_SIZE, BUTTON_SIZE);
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

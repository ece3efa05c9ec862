/*
 * Button-like image that draws a text label centered over itself, dims itself with the overlay
 * color while invalid, and forwards events to an optional WidgetListener. update first calls
 * listener.onUpdate and then the inherited update, which calls onPendingAction after a recorded
 * press; that in turn calls listener.onAction. create must run before setPosition or setText,
 * because both use the label that create builds.
 */
package unnamed;

public class LabeledWidget extends UiImage {
    private int type = 0;
    private TextWidget label = null;
    private WidgetListener listener = null;

    @Override
    public void onPendingAction() {
        if (this.listener != null) {
            this.listener.onAction(this);
        }
    }

    public void setListener(WidgetListener widgetListener) {
        this.listener = widgetListener;
    }

    @Override
    public void render(Renderer renderer) {
        super.render(renderer);
        
        Transform transform = getTransform();
        Vector2 position = getPosition();
        Vector2 size = getSize();
        
        if (this.label != null) {
            // The int cast truncates the center to whole pixels, e.g. 10 + 5 + 25/2 = 27.5 becomes
            // 27.
            float cx = (int)(transform.x + position.x + size.x / 2.0f);
            float cy = (int)(transform.y + position.y + size.y / 2.0f);
            this.label.setPosition(cx, cy);
            this.label.render(renderer);
        }
        
        // Drawn after the label, so the overlay covers both the image and the text.
        if (!isValid()) {
            renderer.drawRect(position.x, position.y, size.x, size.y, this.overlayColor.pack());
        }
    }

    @Override
    public void create() {
        super.create();
        
        this.label = new TextWidget();
        this.setValid(true);
    }
    
    @Override
    public void setPosition(float x, float y, float z) {
        super.setPosition(x, y, z);
        this.label.setPosition(x, y);
    }
    
    public void setText(String s) {
        this.label.setText(s);
        // Alignment 1 on both axes goes with the centered position that render gives the label.
        this.label.setAlignX(1);
        this.label.setAlignY(1);
        this.label.setOutlineColor(0, 0, 0, 255);
    }
    
    /**
     * Only type 1 loads an image and sets a UV region; any other value is stored as 0 and leaves
     * the current image and UV untouched.
     */
    public void setType(int type) {
        this.type = type;
        String filename = "";
        
        float uvW = 1.0f;
        float uvH = 1.0f;
        
        if (this.type != 1) {
            this.type = 0;
        } else {
            uvW = 0.9140625f;
            uvH = 0.609375f;
            filename = "button_01.tex";
        }
        
        if (this.type != 0) {
            this.setImage(TextureCache.getInstance().loadImage(filename));
            this.setUv(0.0f, 0.0f, uvW, uvH);
        }
    }
    
    @Override
    public void update() {
        // The listener is optional; it is called here only when one has been set.
        if (listener != null) {
            listener.onUpdate(this);
        }
        super.update();
    }
}

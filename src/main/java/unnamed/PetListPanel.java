/*
 * Combines a PetList with a title label. Row edits, selection and input go straight to the list,
 * while render re-places both children from the panel's transform on every draw. setSize keeps the
 * list MARGIN inside each edge, and setAlpha and destroy reach both children.
 */
package unnamed;

public class PetListPanel extends UiGroup {
    private static final float MARGIN = GraphicsUtil.shrink(25.0f);
    private PetList list;
    private TextWidget titleLabel;

    public PetListPanel() {
        this.list = new PetList();
        this.list.setAlignX(1);
        this.list.setAlignY(1);
        this.titleLabel = new TextWidget();
        this.titleLabel.setAlignX(1);
        this.titleLabel.setAlignY(0);
    }

    public int getSelectedIndex() {
        return this.list.getSelectedIndex();
    }

    @Override
    public int handleInput(PointerSlot inputEvent) {
        return this.list.handleInput(inputEvent);
    }

    public void setRow(int i, String str, boolean z, int i2) {
        this.list.setItem(i, str, z, i2);
    }

    @Override
    protected void render(Renderer renderer) {
        super.render(renderer);
        Transform transform = getTransform();
        Vector2 offset = getPosition();
        Vector2 size = getSize();
        // The title sits at the horizontal middle, 4 units below the top, and the list is placed
        // at the panel's centre with the transform's z.
        float f = 0.5f * size.x;
        this.titleLabel.setPosition((transform.x + offset.x) + f, (transform.y + offset.y) + 4.0f);
        this.titleLabel.render(renderer);
        this.list.setPosition((transform.x + offset.x) + (size.x * 0.5f), (transform.y + offset.y) + (size.y * 0.5f), transform.z);
        this.list.render(renderer);
    }

    public void addRow(String str, boolean z, int i) {
        this.list.addItem(str, z, i);
    }

    @Override
    public void destroy() {
        this.titleLabel.destroy();
        this.list.destroy();
        super.destroy();
    }

    @Override
    public void setSize(float f, float f2) {
        super.setSize(f, f2);
        // Example: a 300 by 200 panel gives a list 300 - 2 × MARGIN wide and 200 - 2 × MARGIN
        // high.
        this.list.setSize(f - (MARGIN * 2.0f), f2 - (MARGIN * 2.0f));
    }

    public void setTitle(String str) {
        this.titleLabel.setText(str);
    }

    public void setRowChecked(int i, boolean z) {
        this.list.setItemChecked(i, z);
    }

    public void setRowAlignment(int i) {
        this.list.setButtonCount(i);
    }

    public void setRowSpacing(int i) {
        this.list.setSpacing(i);
    }

    @Override
    public void setAlpha(int i) {
        super.setAlpha(i);
        this.list.setAlpha(i);
        this.titleLabel.setAlpha(i);
    }

    public void setRowOffset(int i) {
        this.list.setSelectedIndex(i);
    }
}

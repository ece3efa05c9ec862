/*
 * Draws one pet list entry with the name in the inherited label. When the row is checked, two
 * widgets at the right show a "/" and a trust word from string table 22. setStatus picks the word,
 * its colour and the label's shade, and drawLabel lays them out from the right edge on each draw.
 */
package unnamed;

public class PetListRow extends ButtonWidget {
    public static final Vector2 ROW_SIZE = new Vector2(GraphicsUtil.shrink(190.0f), GraphicsUtil.shrink(40.0f));
    /**
     * Index 0 holds the fixed separator and index 1 holds the trust word.
     */
    private TextWidget[] buttons = new TextWidget[2];
    private boolean showButtons;
    private int trust;

    public PetListRow() {
        for (int i = 0; i < this.buttons.length; i++) {
            TextWidget textWidget = new TextWidget();
            textWidget.setAlignY(1);
            this.buttons[i] = textWidget;
        }
        this.showButtons = false;
        this.trust = 0;
        this.buttons[0].setText("/");
        this.buttons[0].setAlignX(2);
        this.buttons[1].setAlignX(2);
    }

    @Override
    protected void drawLabel(Renderer renderer) {
        Transform transform = getTransform();
        Vector2 offset = getPosition();
        float y = getSize().y * 0.5f;
        TextWidget label = getLabel();
        label.setPosition((transform.x + offset.x) + 10.0f, (transform.y + offset.y) + y);
        label.render(renderer);
        if (this.showButtons) {
            TextWidget textWidget = this.buttons[1];
            // The word ends 10 units inside ROW_SIZE.x, not the current size. The separator is
            // moved left by the word's width so that it sits just before the word.
            textWidget.setPosition(((transform.x + offset.x) + ROW_SIZE.x) - 10.0f, (transform.y + offset.y) + y);
            textWidget.render(renderer);
            TextWidget textWidget2 = this.buttons[0];
            textWidget2.setPosition((((transform.x + offset.x) + ROW_SIZE.x) - 10.0f) - this.buttons[1].getWidth(), (transform.y + offset.y) + y);
            textWidget2.render(renderer);
        }
    }

    @Override
    public void create() {
        super.create();
        setSize(ROW_SIZE);
    }

    public void setStatus(boolean z, int i) {
        this.showButtons = z;
        this.trust = i;
        // Trust 0–15, 16–40, 41–69 and 70 or more pick entries 0 to 3 of row 0, and only the last
        // is red. The label is grey when unchecked or at trust 100 and up. Example: checked at 55
        // gives entry 2 in white with a white label.
        String[][] strings = UiStringTable.getStrings(22);
        Color2 color2 = new Color2(255, 255, 255, 255);
        String str;
        if (i <= 15) {
            str = strings[0][0];
        } else if (i <= 40) {
            str = strings[0][1];
        } else if (i < 70) {
            str = strings[0][2];
        } else {
            str = strings[0][3];
            color2.setRgb(255, 16, 8);
        }
        this.buttons[1].setText(str);
        this.buttons[1].setRgb(color2.red, color2.green, color2.blue);
        if (!this.showButtons || this.trust >= 100) {
            getLabel().setRgb(137, 137, 137);
        } else {
            getLabel().setRgb(255, 255, 255);
        }
    }

    @Override
    public void destroy() {
        for (int i = 0; i < this.buttons.length; i++) {
            this.buttons[i].destroy();
        }
        super.destroy();
    }

    @Override
    public void setAlpha(int i) {
        super.setAlpha(i);
        for (int i2 = 0; i2 < this.buttons.length; i2++) {
            this.buttons[i2].setAlpha(i);
        }
    }
}

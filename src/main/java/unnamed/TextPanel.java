/*
 * Draws one list row: an optional left element, then a single text or several lines, then items
 * aligned to the right edge, which may be elements or any object drawn through toString. Height is
 * either given or computed from the tallest content plus insets, and painting centres each part
 * vertically within the insets. Focus on a selectable row shifts it 6 pixels left and tints it; a
 * disabled row gets a dark overlay and the disabled text colour.
 */
package unnamed;

public class TextPanel extends Element2 {
    public boolean selectable;
    public String text;
    public int textGap;
    public String[] lines;
    public boolean enabled;

    private int textColor;
    private int disabledColor;
    private Element2 leftItem;
    public Object[] rightItems;
    public int tag;
    public Object userData2;

    public TextPanel(Element2 leftItem, String text, Object[] rightItems, int width) {
        this(leftItem, text, rightItems, width, -1, null);
    }

    /**
     * A negative height means it is computed from content; any later setLayout call recomputes it,
     * replacing a given height.
     */
    public TextPanel(Element2 leftItem, String text, Object[] rightItems, int width, int height, String[] lines) {
        this.text = null;
        this.lines = null;
        this.textColor = -1;
        this.disabledColor = -7763575;
        this.leftItem = null;
        this.rightItems = null;
        this.tag = -1;
        this.userData2 = null;
        this.textGap = 1;
        this.enabled = true;
        this.leftItem = leftItem;
        this.text = text;
        this.rightItems = rightItems;
        this.lines = lines;
        this.width = width;
        if (height < 0) {
            this.computeHeight();
        }
        else {
            this.height = height;
        }
        this.setAlpha(255);
        this.visible = true;
        this.focusable = true;
    }

    public TextPanel(Element2 leftItem, String[] lines, Object[] rightItems, int width) {
        this(leftItem, null, rightItems, width, -1, lines);
    }


    /**
     * Takes the largest of the font height, the left element and any right items that are
     * elements, then adds the top and bottom insets; string items and extra lines add no height.
     */
    private void computeHeight() {
        int maxHeight = Theme.defaultFont.getHeight();
        if (this.leftItem != null && this.leftItem.getHeight() > maxHeight) {
            maxHeight = this.leftItem.getHeight();
        }
        if (this.rightItems != null) {
            for (int i = 0; i < this.rightItems.length; ++i) {
                if (this.rightItems[i] instanceof Element2) {
                    final Element2 item = (Element2)this.rightItems[i];
                    if (item.getHeight() > maxHeight) {
                        maxHeight = item.getHeight();
                    }
                }
            }
        }
        this.height = this.insetTop + maxHeight + this.insetBottom;
    }

    @Override
    public void setLayout(final BaseDecorator layout) {
        super.setLayout(layout);
        this.computeHeight();
    }

    @Override
    protected void paintContent(final Graphics g) {
        if (this.selectable && this.hasFocus()) {
            // The shift is undone at the end of this method; both checks must stay identical, or
            // the row drifts on every frame.
            this.posX -= 6;
        }
        if (this.layoutManager != null) {
            this.layoutManager.paintItem(this, g);
        }
        if (!this.enabled) {
            g.setColor(Graphics.argb(0, 0, 0, 95));
            g.fillRect(this.posX, this.posY, this.width, this.height);
        }
        if (this.selectable && this.hasFocus()) {
            g.setColor(Theme.colorYellowAlpha);
            g.fillRect(this.posX, this.posY, this.width, this.height);
        }
        final int alpha = this.getAlpha();
        int leftWidth;
        if (this.leftItem != null) {
            leftWidth = this.leftItem.getWidth();
            this.leftItem.posX = this.posX + this.insetLeft;
            // Centres the left element between the insets. Example: height 30, insets 2 and 2,
            // element 16 high: (26 - 16) / 2 = 5, so it starts 7 below the top and ends 7 above
            // the bottom.
            this.leftItem.posY = this.posY + this.height - this.insetBottom - this.leftItem.getHeight() - (this.height - this.insetTop - this.insetBottom - this.leftItem.getHeight()) / 2;
            this.leftItem.setAlpha(alpha);
            this.leftItem.draw(g);
        }
        else {
            leftWidth = 0;
        }
        // Baseline for text: the font box centred between the insets, moved up by the descent.
        final int textY = this.posY + this.height - this.insetBottom - Theme.defaultFont.getDescent() - (this.height - this.insetTop - this.insetBottom - Theme.defaultFont.getHeight()) / 2;
        g.setColor(GraphicsUtil.getColor(this.enabled ? this.textColor : this.disabledColor, alpha));
        if (this.text != null) {
            g.drawString(this.text, this.posX + this.insetLeft + leftWidth + this.textGap, textY);
        }
        if (this.lines != null) {
            for (int l = 0; l < this.lines.length; ++l) {
                // Extra lines are placed 18 pixels apart below the first baseline.
                g.drawString(this.lines[l], this.posX + this.insetLeft + leftWidth + this.textGap, l * 18 + textY);
            }
        }
        if (this.rightItems != null) {
            int rightX = this.posX + this.width - this.insetRight;
            for (int r = 0; r < this.rightItems.length; ++r) {
                if (this.rightItems[r] instanceof Element2) {
                    final Element2 element = (Element2)this.rightItems[r];
                    element.posX = rightX - element.getWidth();
                    element.posY = this.posY + this.height - this.insetBottom - (this.height - ((this.leftItem != null) ? this.leftItem.getHeight() : 0)) / 2;
                    element.setAlpha(alpha);
                    element.draw(g);
                }
                else {
                    // Non-element items are drawn as strings ending at the right inset.
                    g.drawString(this.rightItems[r].toString(), rightX - Theme.defaultFont.stringWidth(this.rightItems[r].toString()), textY);
                }
            }
        }
        if (this.selectable && this.hasFocus()) {
            this.posX += 6;
        }
    }

    public void setTextColor(final int textColor) {
        this.textColor = textColor;
    }

    @Override
    public String toString() {
        return (this.text != null) ? this.text : "";
    }

    public void setDisabledColor(final int disabledColor) {
        this.disabledColor = disabledColor;
    }
}

/*
 * A fixed-width popup list with a centred title, separator lines, rows of labels, optional numeric
 * values per row, and a footer that shows a mode image, an option icon and a current value.
 * setItems loads the data and sizes the popup to at most seven rows, and it must run before input
 * or painting. When there are more than seven labels, handleInput moves a clamped scroll offset
 * and paintContent shows the matching seven-row window. If a dialog was given, its layout is used
 * to draw the scroll indicator.
 */
package unnamed;

public class ListPopup extends Element2
{
    private String[] labels;
    private int[] values;
    private int mode;
    private short selectedOption;
    private int currentValue;
    private int visibleCount;
    private final int padding = 50;
    private final int visibleRows = 7;
    /**
     * The dialog whose layout draws the scroll indicator; it stays null when the no-argument
     * constructor is used.
     */
    private Dialog2 scrollable = null;
    private String[][] strings;
    private int scrollOffset = 0;
    private Bitmap2[] sprites;
    
    public ListPopup() {
        this.strings = UiStringTable.getStrings(23);
        this.width = 118;
        this.visible = true;
        this.focusable = true;
        this.scrollOffset = 0;
        this.sprites = UiImages.imageGroups[12];
        if (this.sprites == null) {
            // Image group 13 is used when group 12 is not loaded.
            this.sprites = UiImages.imageGroups[13];
        }
    }
    
    public ListPopup(final Dialog2 scrollable) {
        this();
        this.scrollable = scrollable;
    }
    
    public void setItems(final int mode, final String[] labels, final int[] values, final int currentValue, final short selectedOption) {
        this.mode = mode;
        this.labels = labels;
        this.values = values;
        this.currentValue = currentValue;
        this.selectedOption = selectedOption;
        this.scrollOffset = 0;
        // visibleCount is the label count capped at 7, and it is the number of rows drawn when
        // values are present.
        this.visibleCount = labels.length;
        if (this.visibleCount > 7) {
            this.visibleCount = 7;
        }
        // Height is the row count times the font height plus 1, plus 50 for the header and footer.
        // Ten labels with a 12-pixel font give 7 times 13 plus 50, which is 141.
        this.height = ((labels.length <= 7) ? labels.length : 7) * (Theme.defaultFont.getHeight() + 1) + 50;
    }
    
    @Override
    protected void handleInput() {
        // Scrolling is enabled only when the labels do not fit in 7 rows. The offset is clamped to
        // the range from 0 to the label count minus 7, so 10 labels allow offsets 0 to 3.
        if (this.labels.length > 7 && InputState.instance.getPressedForward() != 0) {
            this.scrollOffset += InputState.instance.getPressedForward();
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
            else if (this.scrollOffset > this.labels.length - 7) {
                this.scrollOffset = this.labels.length - 7;
            }
        }
    }
    
    @Override
    protected void paintContent(final Graphics graphics) {
        if (this.scrollable != null && this.labels.length > 7) {
            // The arguments are passed as view size, total count and offset, which is the order
            // paintBackground takes them in.
            this.scrollable.getLayout().paintBackground(7, this.labels.length, this.scrollOffset, this.scrollable, graphics);
        }
        graphics.translate(this.posX, this.posY);
        String s;
        // Mode 0 shows title string 0; any other mode shows title string 1.
        if (this.mode == 0) {
            s = this.strings[0][0];
        }
        else {
            s = this.strings[1][0];
        }
        graphics.setColor(Theme.colorWhite);
        int y = 0;
        graphics.drawString(s, (this.width - Theme.defaultFont.stringWidth(s)) / 2, y + Theme.defaultFont.getAscent());
        graphics.setColor(Theme.colorGrey);
        // Separators are drawn under the title at y 13, at the bottom at height minus 3, and above
        // the footer at height minus 30.
        y += 13;
        GraphicsUtil.drawThickLine(2, y, 117, y, graphics);
        y = this.height - 3;
        GraphicsUtil.drawThickLine(2, y, 117, y, graphics);
        y -= 27;
        GraphicsUtil.drawThickLine(2, y, 117, y, graphics);
        if (this.values == null) {
            // Without values, every label is drawn with no scroll offset, starting 11 pixels in
            // (half of 118 minus 96).
            final int textX = (this.width - 96) / 2;
            y = 19 + Theme.defaultFont.getAscent();
            graphics.setColor(Theme.colorWhite);
            for (int i = 0; i < this.labels.length; ++i) {
                graphics.drawString(this.labels[i], textX, (Theme.defaultFont.getHeight() + 1) * i + y);
            }
        }
        else {
            // The vertical divider at x 95 separates the labels from their values.
            GraphicsUtil.drawThickLine(97 - 2, 16, 97 - 2, this.height + 16 - 50 + 3, graphics);
            graphics.setColor(Theme.colorWhite);
            for (int j = 0; j < this.visibleCount; ++j) {
                // Row j shows the item at scrollOffset plus j, so the window moves by one item for
                // each unit of scroll.
                final int index = this.scrollOffset + j;
                graphics.drawString(this.labels[index], 2 - 2, (Theme.defaultFont.getHeight() + 1) * j + 19 + Theme.defaultFont.getAscent());
                DigitRenderer.drawNumberCentered(this.values[index], 2 + this.width - 2 - 1, (Theme.defaultFont.getHeight() + 1) * j + 19 + 10, 4, graphics);
            }
        }
        // The footer row starts 26 pixels above the bottom of the popup.
        y = this.height - 26;
        if (this.mode == 0) {
            // The mode picks which 10-pixel band of sprite 2 is drawn, row 30 for mode 0 and row
            // 40 otherwise.
            GraphicsUtil.drawScaledRegion(graphics, this.sprites[2], 0, y, 34, 10, 0, 30, 34, 10, 34, 70);
        }
        else {
            GraphicsUtil.drawScaledRegion(graphics, this.sprites[2], 0, y, 34, 10, 0, 40, 34, 10, 34, 70);
        }
        final int iconX = this.width - 8;
        // Options 0 and 1 pick one of two icon rows from sprite 1; any other value draws no icon,
        // but the current value is still drawn.
        if (this.selectedOption == 0) {
            GraphicsUtil.drawScaledRegion(graphics, this.sprites[1], iconX, y, 5, 10, 27, 0, 6, 10, 33, 20);
        }
        else if (this.selectedOption == 1) {
            GraphicsUtil.drawScaledRegion(graphics, this.sprites[1], iconX, y, 5, 10, 27, 10, 6, 10, 33, 20);
        }
        DigitRenderer.drawNumberCentered(this.currentValue, iconX - 2, y + 9, 4, graphics);
        graphics.translate(0, 0);
    }
}

/*
 * Scrolls a block of word-wrapped text upward through the view, one step per paint. show places
 * the text just below the bottom edge and resets the speed. Each paintContent draws the lines that
 * fall inside the view and then moves the offset up by the current speed. handleInput speeds up
 * the scroll while input 22 is held. setText must be called before show for anything to be drawn.
 */
package unnamed;

public class CreditsPanel extends ListenableWidget
{
    private float scrollOffset;
    private float scrollSpeed;
    private String[] lines;
    private String[][] strings;
    private int viewHeight;
    private int lineSpacing;
    private float baseSpeed;
    
    public CreditsPanel() {
        this.lines = null;
        // String group 21 supplies the label that show passes to GraphicsUtil.storePair.
        this.strings = UiStringTable.getStrings(21);
        this.viewHeight = Display2.getHeight();
        this.lineSpacing = 4;
        this.baseSpeed = 1.5f;
    }
    
    @Override
    protected void handleInput() {
        if (InputState.instance.isHeld(22)) {
            // Holding input 22 multiplies the step by ten, for example 1.5 becoming 15 pixels per
            // paint.
            this.scrollSpeed = this.baseSpeed * 10.0f;
        }
        else {
            this.scrollSpeed = this.baseSpeed;
        }
    }
    
    /**
     * Returns true when no text is set, or while the offset has not yet dropped below the negative
     * total text height (line count times font height plus spacing).
     */
    public boolean isScrollDone() {
        return this.lines == null || (this.scrollOffset >= -(this.lines.length * (Theme.defaultFont.getHeight() + this.lineSpacing)));
    }
    
    @Override
    protected void paintContent(final Graphics graphics) {
        if (this.lines != null) {
            for (int i = 0; i < this.lines.length; ++i) {
                final int totalHeight = this.lines.length * (Theme.defaultFont.getHeight() + this.lineSpacing);
                final int y = i * (Theme.defaultFont.getHeight() + this.lineSpacing) + (int)this.scrollOffset;
                // totalHeight divided by the line count is one pitch, so a line is drawn while any
                // part of it can still be inside the view.
                if (0 - (totalHeight / this.lines.length) < y && y < this.viewHeight) {
                    GraphicsUtil.drawShadowText(this.lines[i], 12, y + Theme.defaultFont.getAscent(), Theme.colorWhite, Theme.colorGrey, graphics);
                }
            }
            // The scroll advances once per paint, so the scroll rate follows the paint rate rather
            // than elapsed time.
            this.scrollOffset -= this.scrollSpeed;
        }
    }
    
    public void setText(final String s) {
        // Text is drawn at x 12, so wrapping to the display width minus 24 leaves a 12-pixel
        // margin on both sides.
        this.lines = GraphicsUtil.wrapTextDefault(s, Display2.getWidth() - 24);
    }
    
    @Override
    public void show() {
        // Starting at the view height puts the first line just below the visible area.
        this.scrollOffset = this.viewHeight;
        this.scrollSpeed = this.baseSpeed;
        this.focusable = true;
        super.show();
        GraphicsUtil.storePair("", this.strings[0][0]);
    }
}

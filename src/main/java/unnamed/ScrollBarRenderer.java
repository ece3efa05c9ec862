/*
 * Draws a 5-pixel-wide scroll track along the right edge of an element, between its top and bottom
 * insets, offset inward by rightMargin. paintBackground draws a translucent fill and a grey
 * outline, then calls GraphicsUtil.drawFrame one pixel inside the outline. paintItem and layout do
 * nothing.
 */
package unnamed;

public class ScrollBarRenderer extends BaseDecorator
{
    public int rightMargin;
    
    @Override
    public void paintBackground(int viewTop, int viewLeft, int viewBottom, Element2 element, final Graphics graphics) {
        // The track height excludes both insets. A 100-pixel element with insets 10 and 5 gets an
        // 85-pixel track, and when nothing is left, nothing is drawn.
        final int height = element.getHeight() - element.insetTop - element.insetBottom;
        final int x = element.posX + element.getWidth() - 5 - this.rightMargin;
        final int posY = element.posY;
        final int insetTop = element.insetTop;
        int top = posY;
        int y = top + insetTop;
        final int barWidth = 5;
        if (height <= 0) {
            return;
        }
        graphics.setColor(Graphics.argb(44, 69, 57, 255));
        graphics.fillRect(x, y, 5, height);
        graphics.setColor(Theme.colorGrey);
        graphics.drawRect(x, y, barWidth - 1, height - 1);
        // Moving down one pixel and shrinking by 2 keeps drawFrame inside the outline.
        ++y;
        GraphicsUtil.drawFrame(viewTop, viewLeft, viewBottom, x + 1, y, barWidth - 2, height - 2, graphics);
    }
    
    @Override
    public void paintItem(final Element2 element2, final Graphics graphics) {
    }
    
    @Override
    public void layout() {
    }
}

/*
 * Draws a panel with a gradient header, a grey outline, row separators and a filled column on the
 * right. paintItem draws the body inside the element's insets. paintBackground fills the right
 * inset column and calls GraphicsUtil.drawFrame inside it. The gradient image is created in the
 * constructor and released by layout. After that paintItem skips the gradient.
 */
package unnamed;

public class PanelBorderRenderer extends BaseDecorator
{
    private final int[] borderColors;
    private Bitmap2 frameImage;
    private final int[] imageArgs;
    
    public PanelBorderRenderer()
    {
        this.imageArgs = new int[] { 53, 89, 85, 27, 58, 85 };
        this.borderColors = new int[] { 26, 58, 84 };
        this.insets = new int[] { 15, 1, 11, 4 };
        this.frameImage = GraphicsUtil.createGradientImage(13, this.imageArgs[0], this.imageArgs[1], this.imageArgs[2], this.imageArgs[3], this.imageArgs[4], this.imageArgs[5]);
    }
    
    @Override
    public void paintBackground(int viewTop, int viewLeft, int viewBottom, Element2 element, final Graphics graphics) {
        int posX = element.posX;
        int width = element.getWidth();
        int insetRight = element.insetRight;
        // The column starts one pixel inside the right inset and is two pixels narrower. With
        // width 100 and insetRight 11 it starts at posX plus 90 and is 9 pixels wide.
        int x = posX + width - insetRight + 1;
        int y = element.posY + element.insetTop;
        int drawW = insetRight - 2;
        // The column runs from the top inset down to one pixel above the bottom; when that leaves
        // no height, nothing is drawn.
        int drawH = element.getHeight() - element.insetTop - 1;
        if (drawH <= 0) {
            return;
        }
        graphics.setColor(Graphics.rgb(this.borderColors[0], this.borderColors[1], this.borderColors[2]));
        graphics.fillRect(x, y, drawW, drawH);
        GraphicsUtil.drawFrame(viewTop, viewLeft, viewBottom, x, y, drawW, drawH, graphics);
    }
    
    @Override
    public void paintItem(final Element2 element, final Graphics graphics) {
        final int width = element.getWidth();
        final int height = element.getHeight();
        final int alpha = element.getAlpha();
        if (width <= 0 || height <= 0) {
            return;
        }
        graphics.translate(element.posX, element.posY);
        if (this.frameImage != null) {
            this.frameImage.setAlpha(alpha);
            // The gradient is a one-pixel column stretched across the width at its own height,
            // below the outline.
            graphics.drawImageScaled(this.frameImage, 1, 1, width - 1, this.frameImage.getHeight(), 0, 0, 1, this.frameImage.getHeight());
        }
        graphics.setColor(Theme.greyWithAlpha(alpha));
        // The header separator sits one pixel above the content's top inset.
        final int lineY = element.insetTop - 1;
        graphics.drawLine(0, lineY, width - 1, lineY);
        if (element instanceof ListPanel) {
            final int lineHeight = ((ListPanel)element).getLineHeight();
            // A ListPanel also gets one separator per row boundary, which is one fewer than its
            // visible rows, ending at the right inset.
            for (int i = 1; i < ((ListPanel)element).getVisibleRows(); ++i) {
                graphics.drawLine(0, i * lineHeight + lineY, element.getWidth() - element.insetRight, i * lineHeight + lineY);
            }
        }
        graphics.drawRect(0, 0, width - 1, height - 1);
        // The vertical line at the right inset divides the content from the column painted by
        // paintBackground.
        graphics.drawLine(width - element.insetRight, element.insetTop, width - element.insetRight, height - 1);
        graphics.translate(0, 0);
    }
    
    @Override
    public void layout() {
        this.frameImage.release();
        this.frameImage = null;
    }
}

/*
 * Decorates elements with a framed button look and a side bar. paintItem builds the frame from a
 * stretched gradient fill, two horizontal edge lines, four corner pieces cut from a shared sprite
 * sheet and, for tall frames, stretched side strips. paintBackground draws a narrow bar along the
 * right edge through GraphicsUtil.drawFrame. Elements that are in the middle of a direction-5 show
 * or hide animation, or that are too short, get no bar. The gradient image is created in the
 * constructor and released by layout unless keepImage is set.
 */
package unnamed;

public class FrameRenderer extends BaseDecorator
{
    private Bitmap2 frameImage;
    public boolean keepImage;
    private int[] imageArgs;
    
    public FrameRenderer() {
        this(false);
    }
    
    public FrameRenderer(final boolean keepImage) {
        this.frameImage = null;
        // These six values are the gradient arguments passed to createGradientImage below.
        this.imageArgs = new int[] { 39, 91, 94, 20, 30, 55 };
        this.keepImage = false;
        this.keepImage = keepImage;
        // These insets are inherited from BaseDecorator and give the padding reserved around the
        // content.
        this.insets = new int[] { 4, 4, 28, 28 };
        this.frameImage = GraphicsUtil.createGradientImage(42, this.imageArgs[0], this.imageArgs[1], this.imageArgs[2], this.imageArgs[3], this.imageArgs[4], this.imageArgs[5]);
    }
    
    @Override
    public void paintBackground(int viewTop, int viewLeft, int viewBottom, Element2 element, final Graphics graphics) {
        // Nothing is drawn when viewLeft is zero or less.
        if (viewLeft <= 0) {
            return;
        }
        if (element instanceof Widget2) {
            final int mode = ((Widget2)element).getPhase();
            // Skips the bar while the widget is showing (phase 1) or hiding (phase 2) with
            // direction 5.
            if (mode != 0 && ((mode == 1 && ((Widget2)element).getShowDirection() == 5) || (mode == 2 && ((Widget2)element).getHideDirection() == 5))) {
                return;
            }
        }
        // The bar keeps 25 pixels clear at top and bottom, so heights under 53 leave it shorter
        // than 3 pixels.
        if (element.getHeight() < 53) {
            return;
        }
        // Example: for a 100-pixel-tall element, the 7-pixel bar starts 9 pixels in from the right
        // edge and 25 below the top, and is 50 pixels tall.
        final int x = element.posX + element.getWidth() - 9;
        final int y = element.posY + 25;
        final int barWidth = 7;
        final int barHeight = element.getHeight() - 25 - 25;
        if (barHeight <= 0) {
            return;
        }
        GraphicsUtil.drawFrame(viewTop, viewLeft, viewBottom, x, y, barWidth, barHeight, graphics);
    }
    
    @Override
    public void paintItem(final Element2 element, final Graphics graphics) {
        final int[] array = new int[4];
        // computeBounds fills the array with the x offset, y offset, width and height, and the
        // offsets are relative to the element's position.
        Widget2.computeBounds(array, element);
        final int left = array[0] + element.posX;
        final int top = array[1] + element.posY;
        final int width = array[2];
        final int height = array[3];
        if (width <= 0 || height <= 0) {
            return;
        }
        // Each corner covers half the height, rounded up and capped at 41. A height of 30 gives
        // 15, and a height of 100 gives 41.
        int cornerHeight = (height + 1) / 2;
        if (cornerHeight > 41) {
            cornerHeight = 41;
        }
        int sideWidth;
        // The side strip narrows to 14 once the corners are taller than 23.
        if (cornerHeight > 23) {
            sideWidth = 14;
        }
        else {
            sideWidth = 15;
        }
        final int fillWidth = width - sideWidth * 2;
        final int fillHeight = height - 2;
        if (fillWidth > 0 && fillHeight > 0) {
            this.frameImage.setAlpha(element.getAlpha());
            // The fill stretches a one-pixel-wide column of the gradient across the space between
            // the side strips and one pixel inside the top and bottom.
            graphics.drawImageScaled(this.frameImage, left + sideWidth, top + 1, fillWidth, fillHeight, 0, 0, 1, this.frameImage.getHeight());
        }
        int cornerWidth = 35;
        // Narrow frames split the width between the two corners. A width of 50 gives 25 per
        // corner, and 51 gives 26.
        if (35 > width / 2) {
            cornerWidth = width / 2 + width % 2;
        }
        if (cornerWidth > 35) {
            cornerWidth = 35;
        }
        // A narrowed corner takes the right-hand part of the 35-pixel-wide source region.
        final int cornerSrcX = 35 - cornerWidth;
        // Edge lines are drawn only when both corners are full width; they span the gap between
        // the corners along two rows at the top and two at the bottom.
        if (cornerWidth >= 35) {
            final int lineEnd = left + width - cornerWidth;
            // Frames 46 pixels tall or less use a lighter top edge colour than taller ones.
            if (height <= 46) {
                graphics.setColor(Graphics.rgb(61, 97, 101));
            }
            else {
                graphics.setColor(Graphics.rgb(21, 31, 53));
            }
            graphics.drawLine(left + cornerWidth, top, lineEnd, top);
            if (height <= 46) {
                graphics.setColor(Graphics.rgb(41, 87, 93));
            }
            else {
                graphics.setColor(Graphics.rgb(30, 58, 74));
            }
            graphics.drawLine(left + cornerWidth, top + 1, lineEnd, top + 1);
            graphics.setColor(Graphics.rgb(21, 31, 53));
            graphics.drawLine(left + cornerWidth, top + height - 1, lineEnd, top + height - 1);
            graphics.setColor(Graphics.rgb(30, 58, 74));
            graphics.drawLine(left + cornerWidth, top + height - 2, lineEnd, top + height - 2);
        }
        final Bitmap2 buttonSheet = UiImages.secondIcon;
        buttonSheet.setAlpha(255);
        // Short frames cut their corners from the area starting at source row 41, two columns
        // further right. The bottom corners are taken from lower in that area, so corners of any
        // height meet the frame edge.
        if (height <= 46) {
            final int srcX = cornerSrcX + 2;
            GraphicsUtil.drawScaledRegion(graphics, buttonSheet, left + width - cornerWidth, top, cornerWidth, cornerHeight, srcX, 41, cornerWidth, cornerHeight, 37, 87);
            GraphicsUtil.drawScaledRegion(graphics, buttonSheet, left + width - cornerWidth, top + (height - cornerHeight), cornerWidth, cornerHeight, srcX, 41 + (46 - cornerHeight), cornerWidth, cornerHeight, 37, 87);
            // Flip 1 draws the left corners from the same source regions as the right ones; the
            // flip is reset to 0 so later drawing is unaffected.
            graphics.setFlip(1);
            GraphicsUtil.drawScaledRegion(graphics, buttonSheet, left, top, cornerWidth, cornerHeight, srcX, 41, cornerWidth, cornerHeight, 37, 87);
            GraphicsUtil.drawScaledRegion(graphics, buttonSheet, left, top + (height - cornerHeight), cornerWidth, cornerHeight, srcX, 41 + (46 - cornerHeight), cornerWidth, cornerHeight, 37, 87);
            graphics.setFlip(0);
        }
        else {
            // Tall frames use one source region for all four corners, ending at row 41; the flip
            // modes 3, 1, 2 and 0 select a different orientation for each corner.
            graphics.setFlip(3);
            GraphicsUtil.drawScaledRegion(graphics, buttonSheet, left, top, cornerWidth, cornerHeight, cornerSrcX, 41 - cornerHeight, cornerWidth, cornerHeight, 37, 87);
            graphics.setFlip(1);
            GraphicsUtil.drawScaledRegion(graphics, buttonSheet, left, top + (height - cornerHeight), cornerWidth, cornerHeight, cornerSrcX, 41 - cornerHeight, cornerWidth, cornerHeight, 37, 87);
            graphics.setFlip(2);
            GraphicsUtil.drawScaledRegion(graphics, buttonSheet, left + width - cornerWidth, top, cornerWidth, cornerHeight, cornerSrcX, 41 - cornerHeight, cornerWidth, cornerHeight, 37, 87);
            graphics.setFlip(0);
            GraphicsUtil.drawScaledRegion(graphics, buttonSheet, left + width - cornerWidth, top + (height - cornerHeight), cornerWidth, cornerHeight, cornerSrcX, 41 - cornerHeight, cornerWidth, cornerHeight, 37, 87);
        }
        // Above 82 pixels (two 41-pixel corners) the gap between the corners is filled by
        // stretching one source row into both side strips.
        if (height > 82) {
            final int sideHeight = height - 82;
            graphics.setFlip(1);
            GraphicsUtil.drawScaledRegion(graphics, buttonSheet, left, top + 41, sideWidth, sideHeight, 21, 0, sideWidth, 1, 37, 87);
            graphics.setFlip(0);
            GraphicsUtil.drawScaledRegion(graphics, buttonSheet, left + width - sideWidth, top + 41, sideWidth, sideHeight, 21, 0, sideWidth, 1, 37, 87);
        }
    }
    
    @Override
    public void layout() {
        // With keepImage set the gradient survives layout; otherwise it is released and the field
        // cleared.
        if (this.keepImage) {
            return;
        }
        if (this.frameImage != null) {
            this.frameImage.release();
            this.frameImage = null;
        }
    }
}

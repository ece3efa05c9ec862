/*
 * Draws a straight line between two points given in the element's own coordinates and sizes the
 * element to the line's bounding box. A type of 0 draws it with drawLine, any other type through
 * GraphicsUtil.drawThickLine.
 */
package unnamed;

public class LinkLine extends Element2 {

    private int x1;
    private int y1;
    private int x2;
    private int y2;
    private int color2;
    /**
     * Only 0 and 1 change behaviour here: 0 picks the plain line, 1 also widens a flat axis when
     * sizing.
     */
    private int type;

    public LinkLine(int x1, int y1, int x2, int y2, int color2, int type) {
        super();
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.color2 = color2;
        this.type = type;
        this.computeSize();
    }

    /**
     * Each extent counts both end pixels, so (0,0) to (160,0) spans 161 wide and 1 high; as type 1
     * that height becomes 3.
     */
    private void computeSize() {
        int deltaX = x1 - x2;
        int absX = deltaX < 0 ? -deltaX : deltaX;
        int rawWidth = absX + 1;
        int deltaY = y1 - y2;
        int absY = deltaY < 0 ? -deltaY : deltaY;
        int rawHeight = absY + 1;
        int lineHeight = rawHeight;
        int widthValue = rawWidth;
        int finalHeight = lineHeight;
        int finalWidth = widthValue;
        // Dotted lines (type 1) take an extent of 3 along an axis where both ends match.
        if(this.type == 1) {
            int typedWidth;
            if(x1 == x2) {
                typedWidth = 3;
            }
            else {
                typedWidth = rawWidth;
            }

            if(y1 == y2) {
                lineHeight = 3;
            }

            finalWidth = typedWidth;
            finalHeight = lineHeight;
        }

        this.width = finalWidth;
        this.height = finalHeight;
    }

    @Override
    protected void paintContent(Graphics pDisplay) {
        Graphics g = pDisplay;
        // The end points are relative to posX and posY, so the drawing origin moves there first.
        pDisplay.translate(this.posX, this.posY);
        g.setColor(this.color2);
        int resetX = 0;
        int resetY = 0;
        int solidType = 0;
        if(this.type == solidType) {
            g.drawLine(this.x1, this.y1, this.x2, this.y2);
        }
        else {
            GraphicsUtil.drawThickLine(this.x1, this.y1, this.x2, this.y2, g);
        }

        g.translate(resetX, resetY);
    }
}

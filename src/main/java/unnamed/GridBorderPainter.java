/*
 * Paints a grey frame and five horizontal rules 14 pixels apart at the component's position, then
 * resets the origin to 0,0; nothing is drawn unless width and height are both positive.
 */
package unnamed;

public class GridBorderPainter extends BaseDecorator {
    public GridBorderPainter() {
        insets = new int[] { 1, 1, 10, 10 };
        return;
    }

    @Override
    public void paintItem(Element2 component, Graphics graphics) {
        int width = component.getWidth();
        int height = component.getHeight();
        int alpha = component.getAlpha();
        if (width > 0 && height > 0) {
            graphics.setOrigin(component.posX, component.posY);
            graphics.setColor(Theme.greyWithAlpha(alpha));
            for (int row = 1; row <= 5; row++) {
                // Rows 1 to 5 give y values of 13, 27, 41, 55 and 69.
                int y = row * 14 - 1;
                graphics.drawLine(0, y, width - 1, y);
            }
            graphics.setColor(Theme.greyWithAlpha(alpha));
            width--;
            graphics.drawRect(0, -1, width, height);
            graphics.setOrigin(0, 0);
        }
        return;
    }

    @Override
    public void layout() {
    }
}

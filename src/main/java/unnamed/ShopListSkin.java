/*
 * Skins the shop list: a 2-pixel band filled with a fixed colour and framed by drawFrame down the
 * right edge, plus a rectangle outline around each item. The constructor sets the insets.
 */
package unnamed;

public class ShopListSkin extends BaseDecorator {
    private final int[] bandColors = {26, 58, 84};

    public ShopListSkin() {
        insets = new int[]{13, 1, 11, 4};
    }

    @Override
    public void paintBackground(int itemH, int startPadding, int endPadding,
                          Element2 listPanel, Graphics g) {
        int x = listPanel.getAbsX() + listPanel.getWidth() - 3;
        int y = listPanel.getAbsY() + 1;
        int w = 2;
        int h = listPanel.getHeight() - 2;
        int alpha = listPanel.getAlpha();
        // Lists less than 3 pixels tall get no band at all.
        if (h > 0) {
            g.setColor(Graphics.argb(bandColors[0],
                    bandColors[1],
                    bandColors[2],
                    alpha));
            g.fillRect(x, y, w, h);
            GraphicsUtil.drawFrame(itemH, startPadding, endPadding, x, y, w, h, g);
        }

    }

    @Override
    public void paintItem(Element2 e, Graphics g) {
        int width = e.getWidth();
        int height = e.getHeight();
        // Items with no width or height draw nothing.
        if (width <= 0 || height <= 0)
            return;
        g.translate(e.getAbsX(), e.getAbsY());
        g.drawRect(0, 0, width - 1, height - 1);
        g.translate(0, 0);
    }

    @Override
    public void layout() {

    }
}

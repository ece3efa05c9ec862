/*
 * Paints the shop list's fixed decoration each frame: a grey rule under each of nine rows, two
 * double column lines, a line for the scrollbar, and a pair of arrows beside the focused row that
 * sway with a sine of animTick.
 */
package unnamed;

public class ShopListBackground extends BaseDecorator {

    private int animTick;

    @Override
    public void layout() {

    }

    @Override
    public void paintItem(Element2 e, Graphics g) {
        ListPanel list = (ListPanel) e;
        int w, h, cellY;
        w = e.getWidth();
        // A row pitch of 15 pixels: 9 for the row plus 3 above and 3 below.
        int lineHeight = 9 + 3 + 3;
        h = e.getHeight();
        int alpha = e.getAlpha();
        g.translate(e.getAbsX(), e.getAbsY());
        //draw a line under each entry
        g.setColor(Theme.greyWithAlpha(alpha));
        for (int i = 0; i < 9; i++) {
            g.drawLine(0, (i * lineHeight) + 12, list.getWidth() - list.insetRight, (i * lineHeight) + 12);
        }
        //draw the column lines
        g.drawLine(26 + 93, 0, 26 + 93, e.getHeight() - 1);
        g.drawLine(26 + 95, 0, 26 + 95, e.getHeight() - 1);
        g.drawLine(26 + 130, 0, 26 + 130, e.getHeight() - 1);
        g.drawLine(26 + 132, 0, 26 + 132, e.getHeight() - 1);
        int scrollX = w - 4;
        w -= 4;
        h--;
        //draw the scrollbar line
        g.setColor(Theme.greyWithAlpha(alpha));
        g.drawLine(scrollX, 0, w, h);
        //draw the cursor arrows beside the selected row
        if (list.getItemCount() > 0) {
            // The sine argument runs from 0 to 179 over each 500 ticks, scaled by 3, and the two
            // arrows move by that same shift in opposite directions.
            int xShift = -(int) (3.0f * MathUtil.sin(((animTick % 500) * 180) / 500));
            cellY = ((list.getFocusedRowOffset()) * lineHeight) + 15;
            GraphicsUtil.drawScaledRegion(g, UiImages.imageGroups[12][4], xShift + 118, cellY, 5, 9, 0, 0, 5, 9, 10, 9);
            GraphicsUtil.drawScaledRegion(g, UiImages.imageGroups[12][4], 155 - xShift, cellY, 5, 9, 5, 0, 5, 9, 10, 9);
            animTick += GameThread.currentFrameDuration;
            // Resets the tick to 0 when the running sum wraps negative.
            if (animTick < 0)
                animTick = 0;
        }
        g.translate(0, 0);
    }
}

/*
 * Fills an element's current bounds, which shrink during a zoom animation, with the theme
 * background color at the element's own alpha.
 */
package unnamed;

public class SolidBackground extends BaseDecorator
{

    public int color;

    public SolidBackground()
    {
        insets = new int[] {
            1, 1, 4, 4
        };
        color = Theme.getBackgroundColor();
    }

    @Override
    public void paintItem(Element2 ui, Graphics g)
    {
        int bounds[] = new int[4];
        Widget2.computeBounds(bounds, ui);
        // An element scaled to zero width or height is not painted.
        if(bounds[2] <= 0 || bounds[3] <= 0) {
            return;
        }
        g.translate(ui.getAbsX(), ui.getAbsY());
        // Takes RGB from color and replaces its alpha with the element's.
        g.setColor(Graphics.argb(color >> 16 & 0xff, color >> 8 & 0xff, color & 0xff, ui.getAlpha()));
        g.fillRect(bounds[0],  bounds[1],  bounds[2], bounds[3]);
        g.translate(0, 0);
    }

    @Override
    public void layout()
    {
    }
}

/*
 * Static facade over GameApp2's display object: it binds the current component and reports the
 * scale, width, height and bound surface.
 */
package unnamed;

public class Display2 {
    public static final void setCurrent(Component nextDisplayable) {
        GameApp2.instance.display.bind(nextDisplayable);
    }

    public static float getScale() {
        return GameApp2.instance.display.getScale();
    }

    public static final int getWidth() {
        return GameApp2.instance.display.getWidth();
    }

    public static final int getHeight() {
        return GameApp2.instance.display.getHeight();
    }
    /**
     * Screen.getCurrentDisplay compares itself against this value.
     */
    public static final Component getCurrent() {
        return GameApp2.instance.display.getSurface();
    }
}

/*
 * Bundles a draw mode, a density, two offsets, a color and an enabled flag, the values a
 * GraphicsSink takes through applyParams.
 */
package unnamed;

/**
 * Rendering parameters of a node: draw mode, density, offset and color.
 */
public class DrawParams extends SceneNode {

    /**
     * Defaults are mode 81, density 1, offset (0, 1) and color 0; enabled starts true from its
     * field initializer.
     */
    public DrawParams() {
        setMode(81);
        setDensity(1.0f);
        setOffset(0.0f, 1.0f);
        setColor(0);
    }

    public void setDensity(float density) {
        this.density = density;
    }

    /**
     * Copies all six fields, enabled included.
     */
    public void copyFrom(DrawParams other) {
        enabled = other.enabled;
        mode = other.mode;
        density = other.density;
        color = other.color;

        offsetX = other.offsetX;
        offsetY = other.offsetY;
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int color;

    public float offsetX;
    public float offsetY;

    public float density;

    public int mode;

    public boolean enabled = true;
}

/*
 * Holds the color transforms, visibility flag and alpha that the fade tasks write into; defaults
 * are color (1,1,1), zero start and end colors, visible, alpha 1.
 */
package unnamed;

public class Appearance {

    public Transform color;
    public Transform startColor;
    public Transform endColor;
    public boolean visible;

    public float alpha;

    public Appearance() {
        color = new Transform(1.0f, 1.0f, 1.0f);
        startColor = new Transform(0.0f, 0.0f, 0.0f);
        endColor = new Transform(0.0f, 0.0f, 0.0f);
        visible = true;
        alpha = 1.0f;
    }
}

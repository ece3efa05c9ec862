package unnamed;

/**
 * Positioned node with a thickness value.
 */
public class ThickNode extends Transformable {

    /**
     * The thickness is stored as given, with no range check.
     */
    public ThickNode(float t) {
        setThickness(t);
    }

    public void setThickness(float t) {
        thickness = t;
    }

    float thickness;
}

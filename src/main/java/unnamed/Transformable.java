package unnamed;

/**
 * Node with a position that is mapped through its {@link Matrix4}
 * when read in world space.
 */
public abstract class Transformable extends TransformBase implements Positionable {

    Transformable() { }

    /**
     * Returns a new vector each call: the world form goes through the applied matrix, the local
     * form is a copy of the stored position.
     */
    public Vector3 getPosition(boolean worldSpace) {
        Vector3 p;
        if( worldSpace ) {
            p = new Vector3();
            matrix.transformPoint(position, p);
        } else {
            p = new Vector3(position);
        }
        return p;
    }

    Vector3 position = new Vector3();
}

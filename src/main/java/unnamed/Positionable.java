package unnamed;

public interface Positionable extends MatrixConsumer {

    /**
     * Get the current position of this object. Modifications
     * to the returned value will not affect the object.
     */
    public Vector3 getPosition(boolean worldSpace);
}

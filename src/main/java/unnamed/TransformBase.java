package unnamed;

/**
 * Base for objects that keep a copy of the matrix applied to them.
 */
public abstract class TransformBase implements MatrixConsumer {

    /**
     * Shared instances; changing one changes every user.
     */
    protected static final Vector3 unitX = new Vector3(1,0,0);
    protected static final Vector3 unitY = new Vector3(0,1,0);
    protected static final Vector3 unitZ = new Vector3(0,0,1);

    TransformBase() { }

    /**
     * Copies the values, so later changes to root do not reach this object.
     */
    public void applyMatrix(Matrix4 root) {
        matrix.copyFrom(root);
    }

    final Matrix4 matrix = new Matrix4();
}

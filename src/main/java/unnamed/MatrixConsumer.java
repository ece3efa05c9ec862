/*
 * Anything that accepts a Matrix4 through applyMatrix.
 */
package unnamed;

public interface MatrixConsumer {

    public void applyMatrix(Matrix4 m);
}

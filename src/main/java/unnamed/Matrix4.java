/*
 * Stores a 4x4 transform as 16 floats in row-major order, with the translation in elements 3, 7
 * and 11 and points used as column vectors. Copying, loading and element access work on the array
 * directly. translate, scale, rotate and multiply each build a right-hand 4x4 and pass it,
 * together with elements, to the engine's multiply through GameApp2.instance.input. lookAt
 * overwrites all 16 elements.
 */
package unnamed;

/**
 * 4x4 float matrix kept as 16 elements in row-major order.
 * Products and inversion go through the engine's matrix math.
 */
public class Matrix4 {

    public Matrix4() {
        // Cloning gives each matrix its own array, so writes to it leave the shared identity table
        // untouched.
        elements = identity.clone();
    }

    public Matrix4(Matrix4 other) {
        elements = other.elements.clone();
    }

    public void setIdentity() {
        System.arraycopy(identity, 0,
                elements, 0, 16);
    }

    public void invert() {
        // When the engine's invert returns false, the call ends with an ArithmeticException.
        if( !GameApp2.instance.input.invert(elements) ) {
            throw new ArithmeticException();
        }
    }

    /**
     * src needs at least srcOffset + 16 floats; otherwise System.arraycopy throws
     * IndexOutOfBoundsException and elements stays unchanged.
     */
    public void loadFrom(float[] src, int srcOffset) {
        System.arraycopy(src, srcOffset, elements, 0, 16);
    }

    public void copyFrom(Matrix4 other) {
        System.arraycopy(other.elements, 0,
                elements, 0, 16);
    }

    public void storeTo(float[] dst, int dstOffset) {
        System.arraycopy(elements, 0, dst, dstOffset, 16);
    }

    public void storeTo(float[] dst) {
        System.arraycopy(elements, 0,
                dst, 0, 16);
    }

    /**
     * Multiply this matrix by a translation.
     */
    public void translateBy(Vector3 dp) {
        translate(dp.getX(), dp.getY(), dp.getZ());
    }

    public void rotateAxis(Vector3 axis, float degrees) {
        rotate(axis.getX(), axis.getY(), axis.getZ(), degrees);
    }

    /**
     * Multiply this matrix by a scale.
     */
    public void scaleBy(Vector3 dp) {
        scale(dp.getX(), dp.getY(), dp.getZ());
    }

    public float get(int elementIndex) {
        return elements[elementIndex];
    }

    public void setElement(int elementIndex, float value) {
        elements[elementIndex] = value;
    }

    public void set(float[] newElements) {
        System.arraycopy(newElements, 0, elements, 0, 16);
    }

    /**
     * Uses only the upper-left 3x3 and skips the translation, so it suits directions. The
     * coordinates are read into locals first, so a and b may be the same vector.
     */
    public void transformVector(Vector3 a, Vector3 b) {
        float x = a.getX();
        float y = a.getY();
        float z = a.getZ();
        b.set(elements[0] * x + elements[1] * y + elements[2] * z,
                elements[4] * x + elements [5] * y + elements[6] * z,
                elements[8] * x + elements[9] * y + elements[10] * z);
    }

    // builds a view matrix from an eye position, a target point and an up vector
    public void lookAt(Vector3 originPosition, Vector3 direction, Vector3 up) {
        // The direction parameter is a target point: subtracting the eye gives the view direction,
        // e.g. eye (0,0,5) and target (0,0,0) give (0,0,-5), normalized to (0,0,-1).
        Vector3 newDirection = new Vector3(direction.getX() - originPosition.getX(), direction.getY() - originPosition.getY(), direction.getZ() - originPosition.getZ());
        newDirection.normalize();

        // r is direction cross up. If the two are parallel, r has zero length and normalize throws
        // ArithmeticException; the same happens when eye and target coincide.
        Vector3 r = new Vector3();
        r.cross(newDirection, up);
        r.normalize();

        Vector3 u = new Vector3();
        // Both inputs are unit length and perpendicular, so u needs no normalizing.
        u.cross(newDirection, r);

        // Each basis row gets minus its dot with the eye in column 3, so transformPoint maps the
        // eye to the origin.
        float negRdotOrigin = -Vector3.dotProduct(r, originPosition);
        float negUdotOrigin = -Vector3.dotProduct(u, originPosition);
        float negDirdotOrigin = -Vector3.dotProduct(newDirection, originPosition);

        elements[0] = r.getX();
        elements[1] = r.getY();
        elements[2] = r.getZ();
        elements[3] = negRdotOrigin;

        elements[4] = u.getX();
        elements[5] = u.getY();
        elements[6] = u.getZ();
        elements[7] = negUdotOrigin;

        elements[8] = newDirection.getX();
        elements[9] = newDirection.getY();
        elements[10] = newDirection.getZ();
        elements[11] = negDirdotOrigin;

        elements[12] = 0.0f;
        elements[13] = 0.0f;
        elements[14] = 0.0f;
        elements[15] = 1.0f;
    }

    /**
     * Adds column 3 as the translation but ignores the bottom row, so no perspective divide takes
     * place; the locals let a and b be the same vector.
     */
    public void transformPoint(Vector3 a, Vector3 b) {
        float x = a.getX();
        float y = a.getY();
        float z = a.getZ();
        b.set(elements[0] * x + elements[1] * y + elements[2] * z + elements[3],
                elements[4] * x + elements [5] * y + elements[6] * z + elements[7],
                elements[8] * x + elements[9] * y + elements[10] * z + elements[11]);
    }

    /**
     * Swaps the six mirrored pairs across the diagonal in place; elements 0, 5, 10 and 15 stay
     * put.
     */
    public void transpose() {
        float old;

        old = elements[4];
        elements[4] = elements[1];
        elements[1] = old;

        old = elements[8];
        elements[8] = elements[2];
        elements[2] = old;

        old = elements[12];
        elements[12] = elements[3];
        elements[3] = old;

        old = elements[6];
        elements[6] = elements[9];
        elements[9] = old;

        old = elements[11];
        elements[11] = elements[14];
        elements[14] = old;

        old = elements[7];
        elements[7] = elements[13];
        elements[13] = old;
    }

    public void rotate(float x, float y, float z, float deg) {
        float xy;
        float xz;
        float x2;
        float yy;
        float yz;
        float y2;
        float zz;
        float z2;
        float s;
        float tmp;
        float tmpsin;
        float tmpcos;
        // A zero axis or a zero angle skips the multiply, leaving the matrix unchanged.
        float sq = x*x + y*y + z*z;

        sq = MathUtil.sqrt(sq);
        if( sq > 0 && deg != 0 ) {
            x = x/sq;
            y = y/sq;
            z = z/sq;
            tmpcos = MathUtil.cos(deg);
            tmpsin = MathUtil.sin(deg);

            xy = x*y;
            xz = x*z;

            // x2, y2 and z2 all hold 1 - cos. The terms below form the axis-angle rotation row by
            // row, with s and tmp carrying the z sine term and the negated x sine term.
            x2 = 1 - tmpcos;
            yy = y*y;
            yz = y*z;

            y2 = 1 - tmpcos;
            zz = z*z;

            z2 = 1 - tmpcos;
            s = tmpsin*z;
            tmp = -tmpsin*x;

            GameApp2.instance.input.multiply(elements,
                    x*x*y2+tmpcos, xy*x2-s,    xz*z2+y*tmpsin, 0.0f,
                    xy*y2+z*tmpsin, yy*x2+tmpcos, yz*y2+tmp,     0.0f,
                    xz*x2-y*tmpsin, yz*z2-tmp,    zz*z2+tmpcos,    0.0f,
                    0.0f,           0.0f,           0.0f,           1.0f);
        }
    }

    public void scale(float x, float y, float z) {
        GameApp2.instance.input.multiply(elements,
                x,    0.0f, 0.0f, 0.0f,
                0.0f, y,    0.0f, 0.0f,
                0.0f, 0.0f, z,    0.0f,
                0.0f, 0.0f, 0.0f, 1.0f);
    }

    /**
     * The translation sits in elements 3, 7 and 11, where transformPoint reads it.
     */
    public void translate(float dx, float dy, float dz) {
        GameApp2.instance.input.multiply(elements,
                1.0f, 0.0f, 0.0f, dx,
                0.0f, 1.0f, 0.0f, dy,
                0.0f, 0.0f, 1.0f, dz,
                0.0f, 0.0f, 0.0f, 1.0f);
    }

    /**
     * Java evaluates the right-hand values before the call, so passing this matrix itself still
     * hands over the values from before the product.
     */
    public void multiply(Matrix4 rhs) {
        GameApp2.instance.input.multiply(elements,
                rhs.elements[0],  rhs.elements[1],  rhs.elements[2],  rhs.elements[3],
                rhs.elements[4],  rhs.elements[5],  rhs.elements[6],  rhs.elements[7],
                rhs.elements[8],  rhs.elements[9],  rhs.elements[10], rhs.elements[11],
                rhs.elements[12], rhs.elements[13], rhs.elements[14], rhs.elements[15]);
    }

    public String toString() {
        return String.format("{%f,%f,%f,%f|%f,%f,%f,%f|%f,%f,%f,%f|%f,%f,%f,%f}",
                elements[0], elements[1], elements[2], elements[3],
                elements[4], elements[5], elements[6], elements[7],
                elements[8], elements[9], elements[10],elements[11],
                elements[12],elements[13],elements[14],elements[15]);
    }

    public final float[] elements;
    /**
     * Shared source for the constructor and setIdentity; both copy from it rather than keeping a
     * reference to it.
     */
    static float[] identity = {
        1.0f, 0.0f, 0.0f, 0.0f,
        0.0f, 1.0f, 0.0f, 0.0f,
        0.0f, 0.0f, 1.0f, 0.0f,
        0.0f, 0.0f, 0.0f, 1.0f,
    };
}

/*
 * A 4x4 float matrix kept in a flat 16-element row-major array. It has setters for single
 * elements, whole rows, a uniform scale and a translation. IDENTITY is built from the four unit
 * vectors as its rows. setScale and setTranslation both write into the same array, so their order
 * matters.
 */
package unnamed;

public class Matrix42 {
    public static final Matrix42 IDENTITY = new Matrix42(Vector4.UNIT_X, Vector4.UNIT_Y, Vector4.UNIT_Z, Vector4.UNIT_W);

    /**
     * The element at row x and column y sits at index x*4+y; row 3, column 0 is index 12.
     */
    public float[] values;

    public Matrix42() {
        this.values = new float[16];
    }

    public Matrix42(Vector4 row0, Vector4 row1, Vector4 row2, Vector4 row3) {
        this.values = new float[16];
        setRow0(row0);
        setRow1(row1);
        setRow2(row2);
        setRow3(row3);
    }

    /**
     * All 16 elements are overwritten, so nothing from out's earlier contents survives. The
     * bottom-right element stays 1, so only the three axes are scaled.
     */
    public static void setScale(float scale, Matrix42 out) {
        out.setElement(0, 0, scale);
        out.setElement(0, 1, 0f);
        out.setElement(0, 2, 0f);
        out.setElement(0, 3, 0f);
        out.setElement(1, 0, 0f);
        out.setElement(1, 1, scale);
        out.setElement(1, 2, 0f);
        out.setElement(1, 3, 0f);
        out.setElement(2, 0, 0f);
        out.setElement(2, 1, 0f);
        out.setElement(2, 2, scale);
        out.setElement(2, 3, 0f);
        out.setElement(3, 0, 0f);
        out.setElement(3, 1, 0f);
        out.setElement(3, 2, 0f);
        out.setElement(3, 3, 1f);
    }

    public void setElement(int x, int y, float v) {
        this.values[x * 4 + y] = v;
    }

    public void setRow0(Vector4 v) {
        setElement(0, 0, v.x);
        setElement(0, 1, v.y);
        setElement(0, 2, v.z);
        setElement(0, 3, v.w);
    }

    public void setRow1(Vector4 v) {
        setElement(1, 0, v.x);
        setElement(1, 1, v.y);
        setElement(1, 2, v.z);
        setElement(1, 3, v.w);
    }

    public void setRow2(Vector4 v) {
        setElement(2, 0, v.x);
        setElement(2, 1, v.y);
        setElement(2, 2, v.z);
        setElement(2, 3, v.w);
    }

    public void setRow3(Vector4 v) {
        setElement(3, 0, v.x);
        setElement(3, 1, v.y);
        setElement(3, 2, v.z);
        setElement(3, 3, v.w);
    }

    /**
     * Only row 3 is written and the rest is left untouched, so translation lives in the last row.
     * Call this after setScale, because setScale zeroes that row.
     */
    public void setTranslation(float x, float y, float z) {
        this.setElement(3, 0, x);
        this.setElement(3, 1, y);
        this.setElement(3, 2, z);
    }
}

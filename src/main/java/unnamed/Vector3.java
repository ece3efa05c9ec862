/*
 * Mutable float x, y, z vector with in-place arithmetic; dotProduct and dot give the same sum, one
 * as a static method and one as an instance method.
 */
package unnamed;

/**
 * Three-component float vector.
 */
public class Vector3 {

    public Vector3() { }

    public Vector3(float px, float py, float pz) {
        this.x = px;
        this.y = py;
        this.z = pz;
    }

    /**
     * Copies the components, so the new vector is independent of v.
     */
    public Vector3(Vector3 v) {
        this.x = v.x;
        this.y = v.y;
        this.z = v.z;
    }

    public static float dotProduct(Vector3 lhs, Vector3 rhs) {
        return lhs.x*rhs.x + lhs.y*rhs.y + lhs.z*rhs.z;
    }

    public float getX() {
        return x;
    }
    public float getY() {
        return y;
    }
    public float getZ() {
        return z;
    }

    public void copyFrom(Vector3 other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
    }

    public void add(Vector3 other) {
        this.x += other.x;
        this.y += other.y;
        this.z += other.z;
    }

    public float dot(Vector3 other) {
        return this.x * other.x + this.y * other.y + this.z * other.z;
    }

    public void set(float newX, float newY, float newZ) {
        this.x = newX;
        this.y = newY;
        this.z = newZ;
    }

    /**
     * Adds three separate deltas; add does the same from another vector.
     */
    public void offsetBy(float dx, float dy, float dz) {
        x += dx;
        y += dy;
        z += dz;
    }

    public void cross(Vector3 lhs, Vector3 rhs) {
        // The results go to locals before set, so this may also be lhs or rhs, as in v.cross(v,
        // w), without reading half-updated values.
        float nx = lhs.getY() * rhs.getZ() - lhs.getZ() * rhs.getY();
        float ny = lhs.getZ() * rhs.getX() - lhs.getX() * rhs.getZ();
        float nz = lhs.getX() * rhs.getY() - lhs.getY() * rhs.getX();
        set(nx,ny,nz);
    }

    public void normalize() {
        float sq;

        sq = x*x + y*y + z*z;
        sq = MathUtil.sqrt(sq);
        // Lengths under 1/4096, about 0.000244, throw an ArithmeticException: length 0.0002 gives
        // 0.8192, which truncates to 0. A NaN length also casts to 0 and throws.
        if( ((int)(sq * 4096)) == 0 ) {
            throw new ArithmeticException();
        } else {
            x /= sq;
            y /= sq;
            z /= sq;
        }
    }

    public void setX(float xx) {
        this.x = xx;
    }
    public void setY(float yy) {
        this.y = yy;
    }
    public void setZ(float zz) {
        this.z = zz;
    }

    public String toString() {
        return String.format("{%f,%f,%f}", x, y, z);
    }

    float x;
    float y;
    float z;
}

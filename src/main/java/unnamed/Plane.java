/*
 * Keeps a plane as {nx, ny, nz, d} with a unit normal and d = -n·p. basePlane holds the plane as
 * set, and worldPlane holds it after the last applied matrix. setPlane fills basePlane and
 * refreshes worldPlane. applyMatrix first copies the matrix through the superclass, then rebuilds
 * worldPlane from basePlane.
 */
package unnamed;

/**
 * A plane kept as a unit normal and distance, once as set and
 * once transformed by the applied matrix.
 */
public class Plane extends TransformBase {

    public Plane(Vector3 p,Vector3 n) {
        setPlane(p, n);
    }

    private void recomputeWorldPlane() {
        // A point and a normal taken from basePlane are moved by the matrix: the point with
        // translation, the normal without, then renormalized. normalize throws if the matrix
        // shrinks the normal below 1/4096.
        Vector3 point = getPoint(false);
        Vector3 normal = getNormal(false);

        matrix.transformPoint(point,point);
        matrix.transformVector(normal,normal);
        normal.normalize();

        worldPlane[0] = normal.getX();
        worldPlane[1] = normal.getY();
        worldPlane[2] = normal.getZ();

        worldPlane[3] = -point.dot(normal);
    }

    public final float[] basePlane = {0.0f, 0.0f, 0.0f, 0.0f};
    public final float[] worldPlane = {0.0f, 0.0f, 0.0f, 0.0f};

    public void applyMatrix(Matrix4 camera) {
        super.applyMatrix(camera);

        recomputeWorldPlane();
    }

    public Vector3 getPoint(boolean worldSpace) {
        float[] plane;
        float scale;

        if( worldSpace ) {
            plane = worldPlane;
        } else {
            plane = basePlane;
        }
        // Scaling the unit normal by -d gives the plane's point closest to the origin, e.g. normal
        // (0,0,1) with d = -3 gives (0,0,3).
        scale = -plane[3];
        return new Vector3(plane[0] * scale,
                plane[1] * scale,
                plane[2] * scale);
    }

    public Vector3 getNormal(boolean worldSpace) {
        float[] plane;
        if( worldSpace ) {
            plane = worldPlane;
        } else {
            plane = basePlane;
        }
        return new Vector3(plane[0],plane[1],plane[2]);
    }

    public void setPlane(Vector3 point, Vector3 normal) {
        float x = normal.getX();
        float y = normal.getY();
        float z = normal.getZ();
        float sq = MathUtil.sqrt(x*x + y*y + z*z);
        // A normal shorter than 1/4096 is refused with an ArithmeticException.
        if( ((int)(sq*4096)) == 0 ) {
            throw new ArithmeticException();
        } else {
            x /= sq;
            y /= sq;
            z /= sq;
            basePlane[0] = x;
            basePlane[1] = y;
            basePlane[2] = z;
            basePlane[3] = -(x*point.getX() + y*point.getY() + point.getZ()*z);
            recomputeWorldPlane();
        }
    }
}

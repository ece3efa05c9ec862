/*
 * Wraps java.lang.Math in float form: degrees become radians before sin, cos and tan, and radians
 * become degrees after atan2, atan and acos.
 */
package unnamed;

/**
 * Float math helpers; angles are in degrees.
 */
public abstract class MathUtil {

    public static float sqrt(float f) {
        return (float)Math.sqrt(f);
    }

    public static float tan(float deg) {
        return (float)Math.tan(Math.PI*deg/180.0);
    }

    public static float sin(float deg) {
        return (float)Math.sin(Math.PI*deg/180.0);
    }

    public static float cos(float deg) {
        return (float)Math.cos(Math.PI*deg/180.0);
    }

    public static float atan2(float a,float b) {
        return (float)(Math.atan2(a,b)*180.0/Math.PI);
    }

    /**
     * The argument goes straight to Math.atan as a ratio; only the result is in degrees.
     */
    public static float atan(float deg) {
        return (float)(Math.atan(deg)*180.0/Math.PI);
    }

    public static float acosDeg(float f) {
        return (float)(Math.acos(f)*180.0/Math.PI);
    }
}

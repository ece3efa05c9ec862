/*
 * Float helpers for curve interpolation, power-of-two rounding, and float wrappers over Math.sin
 * and Math.sqrt.
 */
package unnamed;

public class MathUtil2 {
    public static float hermite(float p0, float m0, float p1, float m1, float t) {
        float t2 = t * t;
        float t3 = t2 * t;
        float h1 = 2f * t3 - 3f * t2 + 1f;
        float h2 = t3 - 2f * t2 + t;
        float h3 = t3 - t2;
        float h4 = -2f * t3 + 3f * t2;
        // Cubic Hermite blend: t of 0 gives p0, t of 1 gives p1, and m0 and m1 act as the end
        // tangents.
        return h4 * p1 + (h1 * p0 + h2 * m0 + h3 * m1);
    }

    public static float lerp(float start, float end, float t) {
        return start + (end - start) * t;
    }

    public static float sinEase(float start, float end, float t) {
        // Maps t from 0..1 to 0..90 degrees in radians, so the result eases out from start and
        // reaches end at t of 1.
        float angle = 3.1415927f * (t * 90f) / 180f;
        float factor = sin(angle);
        return factor * (end - start) + start;
    }

    public static int nextPowerOfTwo(int value) {
        // Subtracting one first keeps exact powers unchanged: 8 becomes 7, smears to 7, and gives
        // 8; 5 becomes 4, smears to 7, and gives 8.
        int v = value - 1;
        v |= v >> 1;
        v |= v >> 2;
        v |= v >> 4;
        v |= v >> 8;
        v |= v >> 16;
        return v + 1;
    }

    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }
}

/*
 * Static overlap tests for 2D geometry: point in rectangle, rectangle against rectangle, and
 * distance between Vector2 points.
 */
package unnamed;

public class Collision {
    public static boolean pointInRect(float x, float y, float rx, float ry, float rw, float rh) {
        // Strict comparisons, so a point exactly on an edge counts as outside.
        return rx < x && x < rx + rw && ry < y && y < ry + rh;
    }

    public static boolean rectsIntersect(float x1, float y1, float w1, float h1, float x2, float y2, float w2, float h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y2 < y1 + h1 && y1 < y2 + h2;
    }

    public static boolean withinDistance(Vector2 p1, Vector2 p2, float distance) {
        float dx = p2.x - p1.x;
        float dy = p2.y - p1.y;
        // Squared lengths are compared, so no square root is needed, and a point exactly at the
        // distance counts as within.
        return dx * dx + dy * dy <= distance * distance;
    }
}

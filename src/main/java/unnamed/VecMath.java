package unnamed;

import java.util.Random;

/**
 * Static vector, angle and hashing helpers.
 */
public class VecMath {

    /** Matrix reused by {@link #rotateAround}. */
    private static final Matrix4 matrix = new Matrix4();

    /**
     * Easing of the approach helpers: 1 slows the step near the target,
     * 2 scales it down in proportion to the remaining distance, any other
     * value steps at the full rate.
     */
    static int interpolationMode = 1;

    public static Vector3 up = new Vector3(0.0F, 1.0F, 0.0F);
    public static Vector3 axisZ = new Vector3(0.0F, 0.0F, 1.0F);

    /**
     * Convert a 2D vector (x, z) to a yaw angle in degrees, measured from +Z;
     * 0 for a zero vector.
     */
    public static float angleOf(float x, float z) {
        float length = MathUtil.sqrt(x * x + z * z);
        // Guards the division below; a zero vector gives 0 instead of NaN.
        if (length <= Float.MIN_VALUE) {
            return 0.0F;
        }
        x /= length;
        z /= length;
        // Dot with the +Z axis; the clamp guards acos against rounding just past plus or minus 1.
        float dot = x * 0.0F
                + z * 1.0F;
        if (dot < -1.0F) {
            dot = -1.0F;
        } else if (dot > +1.0F) {
            dot = +1.0F;
        }
        float angle = MathUtil.acosDeg(dot);
        // acos gives 0 to 180 only, so negative x mirrors the angle to the left side.
        if (x < 0.0F) {
            angle *= -1.0F;
        }

        return angle;

    }

    /**
     * Cubic Hermite blend at parameter {@code t}.
     *
     * <p>The basis functions are:</p>
     * <pre>
     *     h00(t) =  2t^3 - 3t^2 + 1
     *     h10(t) =   t^3 - 2t^2 + t
     *     h01(t) =  -2t^3 + 3t^2
     *     h11(t) =   t^3 -  t^2
     * </pre>
     * <p>and the returned value is {@code h00 * p0 + h10 * p1 + h11 * m1 + h01 * m0}.</p>
     */
    public static float hermite(float p0, float p1, float m0, float m1,
                                float t) {
        float t2 = t * t;
        float t3 = t2 * t;
        float h00 = 2.0F * t3 - 3.0F * t2 + 1.0F;
        float h10 = t3 - 2.0F * t2 + t;
        float h11 = t3 - t2;
        float h01 = -2.0F * t3 + 3.0F * t2;
        // The arguments are used in the order p0, p1 as first tangent, m0 as second point and m1
        // as second tangent, not as their names read.
        return h00 * p0 + h10 * p1 + h11 * m1 + h01 * m0;
    }


    /**
     * Random point on the XZ plane around {@code center}.
     *
     * <p>Picks a random angle (0..360 deg) and a random distance between
     * {@code minRadius} and {@code maxRadius}; Y is taken from {@code center}.</p>
     */
    public static Vector3 randomPointOnCircle(Vector3 center,
                                              float minRadius, float maxRadius) {
        Random rng = CoreUtil.random;
        // Degrees, as MathUtil.sin and cos take them here. The radius is drawn uniformly, so
        // points cluster toward the centre relative to uniform area.
        float angle = rng.nextFloat() * 360.0F;
        float radius = minRadius
                + rng.nextFloat() * (maxRadius - minRadius);
        float cx = center.getX() + radius * MathUtil.cos(angle);
        float cy = center.getY();
        float cz = center.getZ() + radius * MathUtil.sin(angle);
        return new Vector3(cx, cy, cz);
    }

    /**
     * Compute {@code v * scalar} into a caller-supplied destination.
     *
     * @return {@code dst}
     */
    public static Vector3 scaleInto(Vector3 dst, Vector3 v, float scalar) {
        dst.set(
                v.getX() * scalar,
                v.getY() * scalar,
                v.getZ() * scalar);
        return dst;
    }

    /**
     * Compute {@code a - b} into a caller-supplied destination.
     *
     * @return {@code dst}
     */
    public static Vector3 subtractInto(Vector3 dst, Vector3 a, Vector3 b) {
        dst.set(
                a.getX() - b.getX(),
                a.getY() - b.getY(),
                a.getZ() - b.getZ());
        return dst;
    }


    /**
     * Position around a pivot from yaw, pitch and distance.
     *
     * <p>Translates to the pivot, rotates by yaw about Y and by pitch about -X,
     * moves {@code distance} back along Z and writes the resulting origin
     * into {@code out}.</p>
     */
    public static void rotateAround(Vector3 out, Vector3 pivot,
                                    float pitch, float yaw, float distance) {
        // The shared static matrix makes this method unsafe to call from two threads at once.
        matrix.setIdentity();
        matrix.translateBy(pivot);
        matrix.rotate(0.0F, 1.0F, 0.0F, yaw);
        matrix.rotate(-1.0F, 0.0F, 0.0F, pitch);
        matrix.translate(0.0F, 0.0F, -distance);
        // Transforming the origin yields the camera position: pivot moved back by distance after
        // yaw and pitch.
        out.set(0.0F, 0.0F, 0.0F);
        matrix.transformPoint(out, out);
    }

    /**
     * Writes {@code out = a * t + b * weight} component-wise.
     */
    public static void lerpInto(Vector3 out, Vector3 a, float t,
                                Vector3 b, float weight) {
        out.set(
                a.getX() * t + b.getX() * weight,
                a.getY() * t + b.getY() * weight,
                a.getZ() * t + b.getZ() * weight);
    }

    /**
     * Moves from {@code origin} toward {@code requested} by at most
     * {@code maxStep}, eased by {@link #interpolationMode}.
     */
    public static void clampStep(Vector3 out, Vector3 origin,
                                 Vector3 requested, float maxStep) {
        float mag = distance(requested, origin);
        // When already at the target, the target is copied and the division by mag below is
        // avoided.
        if (mag <= Float.MIN_VALUE) {
            out.copyFrom(requested);
            return;
        }

        float effective;
        if (interpolationMode == 1) {
            float softRadius = maxStep * 2.0F;
            // Mode 1: within two steps of the target the move is half the remaining distance, e.g.
            // mag 3 and maxStep 2 step 1.5.
            effective = (mag < softRadius) ? mag / 2.0F : mag;
        } else if (interpolationMode == 2) {
            float softRadius = 10.0F * maxStep;
            // Mode 2: within ten steps the move shrinks with the distance, but never below a tenth
            // of it.
            effective = (mag <= softRadius)
                    ? Math.max(0.1F, mag / softRadius) * mag
                    : mag;
        } else {
            effective = mag;
        }
        float allowed = Math.min(maxStep, effective);
        // t lies in 0..1, since allowed never exceeds mag.
        float t = allowed / mag;
        lerpInto(out, origin, 1.0F - t, requested, t);

    }

    /**
     * Moves from {@code current} toward {@code target}: the part of the offset
     * along the heading {@code turnAngle} is kept whole, the sideways rest is
     * limited to {@code maxDist}.
     */
    public static void dampedMove(Vector3 out, Vector3 current,
                                  Vector3 target, float maxDist, float turnAngle) {
        Vector3 offset = new Vector3();
        subtractInto(offset, target, current);

        // directionScaled with scale 1 returns the unit heading for turnAngle, so "along" is the
        // part of the offset on that axis.
        Vector3 along = projectOnto(offset, directionScaled(null, turnAngle, 1.0F));
        Vector3 perp = new Vector3();
        subtractInto(perp, offset, along);

        if (InputState.instance.getForwardMove() > 0) {
            // A zero origin makes clampStep limit the length of perp itself.
            clampStep(perp, new Vector3(), perp, maxDist);
        } else {
            clampStep(perp, new Vector3(), perp, maxDist);
        }

        out.copyFrom(current);
        out.add(along);
        out.add(perp);
    }

    /**
     * Feeds the four bytes of {@code value} to the digest, low byte first.
     */
    public static void hashInt(Digest digest, int value) {
        digest.update((byte) (value >>> 0));
        digest.update((byte) (value >>> 8));
        digest.update((byte) (value >>> 16));
        digest.update((byte) (value >>> 24));
    }

    /**
     * Feeds the eight bytes of {@code value} to the digest, low byte first.
     */
    public static void hashLong(Digest digest, long value) {
        digest.update((byte) (value >>> 0));
        digest.update((byte) (value >>> 8));
        digest.update((byte) (value >>> 16));
        digest.update((byte) (value >>> 24));
        digest.update((byte) (value >>> 32));
        digest.update((byte) (value >>> 40));
        digest.update((byte) (value >>> 48));
        digest.update((byte) (value >>> 56));
    }

    /**
     * True if a and b are closer than {@code xzRadius} on X and on Z and closer
     * than {@code yRadius} on Y.
     */
    public static boolean isNear(Vector3 a, Vector3 b,
                                 float xzRadius, float yRadius) {
        // Limits are exclusive: a difference equal to the radius counts as not near.
        if (Math.abs(a.getY() - b.getY()) >= yRadius) {
            return false;
        }
        if (Math.abs(a.getX() - b.getX()) >= xzRadius) {
            return false;
        }
        return !(Math.abs(a.getZ() - b.getZ()) >= xzRadius);
    }

    /**
     * Angle in degrees of the direction (x, z).
     *
     * <p>NaN when both x and z are zero; otherwise {@code 90 - atan(z / x)},
     * minus 180 for negative x. If the computation throws, the result is 0 for
     * positive z and 180 otherwise.</p>
     */
    public static float angleBetween(float x, float z) {
        // Checked first because 0 / 0 would give NaN from atan anyway; callers test for NaN.
        if (x == 0.0F && z == 0.0F) {
            return Float.NaN;
        }
        try {
            // Float division by zero does not throw, so for x 0 this yields 90 - atan(infinity)
            // rather than the catch branch.
            float deg = 90.0F - MathUtil.atan(z / x);
            if (x < 0.0F) {
                deg -= 180.0F;
            }
            return deg;
        } catch (Exception ex) {
            if (z > 0.0F) {
                return 0.0F;
            }
            return 180.0F;
        }
    }

    /** Sum of the two products {@code eventData * eventType + ax * az}. */
    public static float dot2(float eventData, float eventType,
                              float ax, float az)
    { return eventData * eventType + ax * az; }

    /**
     * Projection of {@code v} onto the unit vector {@code unit}.
     */
    public static Vector3 projectOnto(Vector3 v, Vector3 unit) {
        float d = unit.dot(v);
        float px = unit.getX() * d;
        float py = unit.getY() * d;
        float pz = unit.getZ() * d;
        return new Vector3(px, py, pz);
    }

    /**
     * Add two vectors into a caller-supplied destination.
     *
     * @return {@code dst}
     */
    public static Vector3 addInto(Vector3 dst, Vector3 a, Vector3 b) {
        dst.set(
                a.getX() + b.getX(),
                a.getY() + b.getY(),
                a.getZ() + b.getZ());
        return dst;
    }

    /**
     * Linear blend between two vectors at parameter t / weight.
     *
     * <p>Computes {@code ratio = t / weight} and writes
     * {@code dst = a * (1 - ratio) + b * ratio}.</p>
     */
    public static void lerpVec(Vector3 dst, Vector3 a, Vector3 b,
                               float t, float weight) {
        // weight must not be zero; e.g. t 1 and weight 4 give a quarter of the way from a to b.
        float ratio = t / weight;
        float inv = 1.0F - ratio;
        float x = a.getX() * inv + b.getX() * ratio;
        float y = a.getY() * inv + b.getY() * ratio;
        float z = a.getZ() * inv + b.getZ() * ratio;
        dst.set(x, y, z);
    }

    /**
     * Compute {@code v / scalar} into a caller-supplied destination.
     *
     * @return {@code dst}
     */
    public static Vector3 divideInto(Vector3 dst, Vector3 v,
                                     float scalar) {
        dst.set(
                v.getX() / scalar,
                v.getY() / scalar,
                v.getZ() / scalar);
        return dst;
    }

    /**
     * Unit vector perpendicular to {@link #up} and to the heading
     * {@code (sin(angle), 0, cos(angle))}, written into {@code dst}.
     */
    public static Vector3 directionFromAngle(Vector3 dst, float angle) {
        dst.set(MathUtil.sin(angle), 0.0F, MathUtil.cos(angle));
        // The cross with up turns the heading by 90 degrees, so the result is sideways, not the
        // heading itself.
        dst.cross(up, dst);
        dst.normalize();
        return dst;
    }

    /**
     * Writes {@code (sin(angle) * scale, 0, cos(angle) * scale)}; a new
     * {@link Vector3} is allocated if {@code dst} is null.
     *
     * @return {@code dst} (or the freshly allocated destination)
     */
    public static Vector3 directionScaled(Vector3 dst, float angle,
                                          float scale) {
        if (dst == null) {
            dst = new Vector3();
        }
        dst.set(
                MathUtil.sin(angle) * scale,
                0.0F,
                MathUtil.cos(angle) * scale);
        return dst;
    }

    /**
     * Feeds the two low bytes of {@code value} to the digest, low byte first.
     */
    public static void hashShort(Digest digest, int value) {
        digest.update((byte) (value >>> 0));
        digest.update((byte) (value >>> 8));
    }

    /**
     * Unsigned difference between two angles in degrees, after wrapping.
     */
    public static float angleDistance(float currentDeg, float targetDeg) {
        float wrapped = wrapDegrees(currentDeg - targetDeg);
        return Math.abs(wrapped);
    }

    /**
     * Normalize a degree value into [0, 360).
     */
    public static float positiveDegrees(float degrees) {
        // Java % keeps the dividend's sign, hence the correction, e.g. -30 becomes 330.
        float t = degrees % 360.0F;
        if (t < 0.0F) {
            t += 360.0F;
        }
        return t;
    }

    /**
     * Weighted sum of two wrapped angles.
     */
    public static float weightedSum(float a, float eventData, float b, float eventType) {
        return wrapDegrees(a) * eventData + wrapDegrees(b) * eventType;

    }

    /**
     * Squared 3D distance between a and b.
     */
    public static float distanceSquared(Vector3 a, Vector3 b) {
        float dx = b.getX() - a.getX();
        float dy = b.getY() - a.getY();
        float dz = b.getZ() - a.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Pitch from one point to another, or {@code dp} when it is undefined.
     */
    public static float angleOrDefault(Vector3 eventData,
                                       Vector3 eventType, float dp) {
        float angle = pitchTo(eventData, eventType);
        return !Float.isNaN(angle) ? angle : dp;
    }

    /**
     * Compute the midpoint between two vectors into a destination.
     */
    public static void midpointInto(Vector3 dst, Vector3 a, Vector3 b) {
        dst.set(
                (a.getX() + b.getX()) / 2.0F,
                (a.getY() + b.getY()) / 2.0F,
                (a.getZ() + b.getZ()) / 2.0F);
    }

    /**
     * Feeds the low byte of {@code value} to the digest.
     */
    public static void hashByte(Digest digest, int value) {
        digest.update((byte) (value >>> 0));
    }

    /**
     * Distance between two 2D points.
     */
    public static float distance2D(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return MathUtil.sqrt(dx * dx + dy * dy);
    }

    /**
     * 3D Euclidean distance between two vectors.
     */
    public static float distance(Vector3 from, Vector3 to) {
        return MathUtil.sqrt(distanceSquared(from, to));
    }

    /**
     * Yaw from one point to another, or {@code dp} when it is undefined.
     */
    public static float distanceOrDefault(Vector3 eventData,
                                          Vector3 eventType, float dp) {
        float angle = yawTo(eventData, eventType);
        return !Float.isNaN(angle) ? angle : dp;
    }

    /**
     * True if no axis difference between the two points exceeds the
     * matching component of {@code extents}.
     */
    public static boolean withinBounds(Vector3 eventData,
                                       Vector3 eventType, Vector3 extents) {
        if (Math.abs(eventData.getX() - eventType.getX()) > extents.getX()) {
            return false;
        }
        if (Math.abs(eventData.getY() - eventType.getY()) > extents.getY()) {
            return false;
        }
        return !(Math.abs(eventData.getZ() - eventType.getZ()) > extents.getZ());
    }

    /**
     * Convert an integer percent to a 16.16 fixed-point int.
     */
    public static int toFixed(int percent) {
        // Integer math truncates, and inputs above about 32767 overflow int; 50 gives 32768.
        return percent * 65536 / 100;
    }

    /**
     * Convert a 16.16 fixed-point int to an integer percent.
     */
    public static int fromFixed(int fixed) {
        // Truncates toward zero, e.g. 32767 gives 49; fixed times 100 overflows above about 21
        // million.
        return fixed * 100 / 65536;
    }


    /**
     * Distance on the XZ plane (ignores Y).
     */
    public static float distanceXZ(Vector3 eventData, Vector3 eventType) {
        float dx = eventType.getX() - eventData.getX();
        float dz = eventType.getZ() - eventData.getZ();
        return MathUtil.sqrt(dx * dx + dz * dz);
    }

    /**
     * MD5 hash of {@code data[offset..offset+len)}.
     */
    public static byte[] md5(byte[] data, int offset, int len) {
        Digest digest = Digest.getInstance("MD5");
        digest.reset();
        digest.update(data, offset, len);
        return digest.digest();
    }

    /**
     * Wraps a degree value into the range -180..180.
     */
    public static float wrapDegrees(float degrees) {
        float t = degrees % 360.0F;
        // Integer division shifts only values past 180, e.g. 270 gives 270 - 360 = -90; exactly
        // 180 maps to -180.
        int half = (int) t / 180;
        return t - (float) half * 360.0F;
    }

    /**
     * Steps {@code current} toward {@code target} by at most {@code maxDelta},
     * eased by {@link #interpolationMode}.
     */
    public static float approachAngle(float current, float target,
                                      float maxDelta) {
        float delta = target - current;
        float mag = Math.abs(delta);
        if (interpolationMode == 1) {
            float softRadius = maxDelta * 2.0F;
            // Same easing as clampStep mode 1, but this version does not wrap across 360 degrees.
            if (mag <= softRadius) {
                mag /= 2.0F;
            }
        } else if (interpolationMode == 2) {
            float softRadius = 4.0F * maxDelta;
            if (mag <= softRadius) {
                // Mode 2 here uses four steps and has no lower bound, so small gaps close ever
                // more slowly.
                mag *= mag / softRadius;
            }
        }
        float allowed = Math.min(mag, maxDelta);
        // The sign keeps the step direction, and the step never overshoots because allowed is at
        // most mag.
        return allowed * CoreUtil.sign(delta) + current;

    }

    /**
     * Pitch to a world-space point.
     *
     * <p>Returns {@code 90 - acos(dy / distance)} where {@code dy = to.y - from.y};
     * NaN when the points coincide.</p>
     */
    public static float pitchTo(Vector3 from, Vector3 to) {
        float dy = to.getY() - from.getY();
        float dist = distance(from, to);
        if (dist == 0.0F) {
            return Float.NaN;
        }
        // The ratio is clamped because rounding can push it just past plus or minus 1, which would
        // make acos NaN.
        return 90.0F - MathUtil.acosDeg(CoreUtil.clampFloat(dy / dist, -1.0F, 1.0F));
    }

    /**
     * Steps the angle {@code current} toward {@code target} along the
     * wrapped difference by at most {@code maxDelta}, eased by
     * {@link #interpolationMode}; the result is based on {@code current % 360}.
     */
    public static float approachWrappedAngle(float current, float target,
                                             float maxDelta) {
        float from = current % 360.0F;
        float delta = (target % 360.0F - from) % 360.0F;
        // Maps the difference into -180..180 so the shortest way round is taken, e.g. 350 becomes
        // -10.
        float wrapped = delta - (int) delta / 180 * 360;
        float mag = Math.abs(wrapped);
        if (interpolationMode == 1) {
            if (mag <= 2.0F * maxDelta) {
                mag = Math.abs(wrapped / 2.0F);
            }
        } else if (interpolationMode == 2) {
            float softRadius = 10.0F * maxDelta;
            if (mag <= softRadius) {
                mag *= Math.max(0.1F, mag / softRadius);
            }
        }
        // The result is based on current reduced modulo 360, so a caller that keeps accumulated
        // angles sees a jump.
        return Math.min(mag, maxDelta) * CoreUtil.sign(wrapped) + from;
    }

    /**
     * Yaw from one point to another on the XZ plane; NaN when they share X and Z.
     */
    public static float yawTo(Vector3 from, Vector3 to) {
        return angleBetween(to.getX() - from.getX(), to.getZ() - from.getZ());
    }

    /**
     * Linear blend between two scalars at parameter {@code t} in [0..1].
     *
     * <p>Returns {@code a * t + b * (1 - t)}.</p>
     */
    public static float lerpFloat(float a, float t, float b) {
        return a * t + b * (1.0F - t);
    }

    /**
     * Distance from {@code a} to {@code b} in 3D.
     */
    public static float distance3D(Vector3 a, Vector3 b) {
        float dx = a.getX() - b.getX();
        float dy = a.getY() - b.getY();
        float dz = a.getZ() - b.getZ();
        return MathUtil.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * New unit vector perpendicular to {@link #up} and to the heading
     * {@code (sin(pitch), 0, cos(pitch))}.
     */
    public static Vector3 directionVector(float pitch) {
        Vector3 dir = new Vector3(MathUtil.sin(pitch), 0.0F, MathUtil.cos(pitch));
        Vector3 result = new Vector3();
        result.cross(up, dir);
        result.normalize();
        return result;
    }
}

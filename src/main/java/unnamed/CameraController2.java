/*
 * Drives the shared Camera from a set of tweened values. The constructor copies the camera's
 * position and angles into local fields, and the start methods record a start point, an end point
 * and a duration. advance moves each active tween forward by a time step using linear
 * interpolation. update then writes the local values back into the camera and SceneConfig, adding
 * a sideways and vertical shake when shakeTime is positive or shaking is set. A duration of 0
 * marks a tween as idle, and stopMoves zeroes them all.
 */
package unnamed;

public class CameraController2 {
    /**
     * Holds the vector computeEye returns; once update has run it refers to the camera's own
     * target vector rather than the object created here.
     */
    private Vector3 orbitPosition = new Vector3();
    private Vector3 scratchA = new Vector3();
    private Vector3 scratchB = new Vector3();
    private Vector3 aimPosition = new Vector3();
    /**
     * Per-parameter tween state, indexed 0 heading, 1 pitch, 2 distance, 3 zoom as in setParam; a
     * duration of 0 means that parameter is not tweening.
     */
    float[] startValues = new float[4];
    float[] deltaValues = new float[4];
    int[] durations = new int[4];
    int[] elapsedValues = new int[4];
    Vector3 position = new Vector3();
    /**
     * posDuration and aimDuration likewise mean idle when 0; advance clamps the matching elapsed
     * counters to them.
     */
    int posDuration;
    Vector3 posFrom = new Vector3();
    Vector3 posTo = new Vector3();
    int posElapsed;
    int aimDuration;
    Vector3 aimFrom = new Vector3();
    Vector3 aimTo = new Vector3();
    int aimElapsed;
    int shakeTime;
    float shakeAmplitude;
    float shakeVertical;
    boolean shaking = false;
    private Camera target;
    float heading;
    float pitch;
    float distance;
    float zoom;

    /**
     * Takes over Camera.instance and seeds the local fields from it, reading heading from the
     * camera's pitch and pitch from its yaw, then calls update once so the camera at once reflects
     * these fields.
     */
    public CameraController2() {
        this.target = Camera.instance;
        this.target.followTarget = false;
        this.target.enabled2 = true;
        this.position.copyFrom(this.target.position);
        this.orbitPosition.copyFrom(this.target.target);
        this.heading = this.target.pitch;
        this.pitch = this.target.yaw;
        this.distance = this.target.distance;
        this.zoom = this.target.fieldOfView;
        this.update();
    }

    private void setParam(int param, float value) {
        switch(param) {
            case 0:
                this.heading = value;
                break;
            case 1:
                this.pitch = value;
                break;
            case 2:
                this.distance = value;
                break;
            case 3:
                this.zoom = value;
        }

    }

    /**
     * Returns -1 for any index outside 0 to 3; startTween with such an index still throws when it
     * stores into its length-4 arrays.
     */
    private float getParam(int param) {
        return param == 0 ? this.heading : (param == 1 ? this.pitch : (param == 2 ? this.distance : (param == 3 ? this.zoom : -1.0F)));
    }

    /**
     * Records the current value as the start and delta as the total change, so the parameter ends
     * at start plus delta after duration time units. A duration of 0 or less is never advanced,
     * and restarting an active tween starts from its current, partly tweened value.
     */
    public void startTween(int param, float delta, int duration) {
        this.startValues[param] = this.getParam(param);
        this.deltaValues[param] = delta;
        this.durations[param] = duration;
        this.elapsedValues[param] = 0;
    }

    /**
     * The move starts from the current position, not from any earlier end point; a duration of 0
     * or less leaves it idle.
     */
    public void startMove(Vector3 newPos, int duration) {
        this.posFrom.copyFrom(this.position);
        this.posTo.copyFrom(newPos);
        this.posDuration = duration;
        this.posElapsed = 0;
    }

    /**
     * The aim starts from the current computeEye result, which is copied because computeEye
     * returns a shared vector.
     */
    public void startAim(Vector3 lookAt, int duration) {
        this.aimFrom.copyFrom(this.computeEye());
        this.aimTo.copyFrom(lookAt);
        this.aimDuration = duration;
        this.aimElapsed = 0;
    }

    /**
     * Adds delta to each active elapsed counter, clamps it to the duration and interpolates from
     * the start value. For example, a move from x 0 to x 10 over 400 units advanced by 100 gives x
     * 2.5, and a heading tween from 30 with delta 60 over 200 units gives 45 after 50 units.
     */
    public void advance(int delta) {
        float x;
        float y;
        float z;
        if (this.posDuration > 0) {
            this.posElapsed += delta;
            if (this.posElapsed > this.posDuration) {
                this.posElapsed = this.posDuration;
            }

            x = this.posFrom.getX() + (this.posTo.getX() - this.posFrom.getX()) * (float)this.posElapsed / (float)this.posDuration;
            y = this.posFrom.getY() + (this.posTo.getY() - this.posFrom.getY()) * (float)this.posElapsed / (float)this.posDuration;
            z = this.posFrom.getZ() + (this.posTo.getZ() - this.posFrom.getZ()) * (float)this.posElapsed / (float)this.posDuration;
            this.position.set(x, y, z);
        }

        if (this.aimDuration > 0) {
            this.aimElapsed += delta;
            if (this.aimElapsed > this.aimDuration) {
                this.aimElapsed = this.aimDuration;
            }

            x = this.aimFrom.getX() + (this.aimTo.getX() - this.aimFrom.getX()) * (float)this.aimElapsed / (float)this.aimDuration;
            y = this.aimFrom.getY() + (this.aimTo.getY() - this.aimFrom.getY()) * (float)this.aimElapsed / (float)this.aimDuration;
            z = this.aimFrom.getZ() + (this.aimTo.getZ() - this.aimFrom.getZ()) * (float)this.aimElapsed / (float)this.aimDuration;
            this.aimPosition.set(x, y, z);
        }

        // When a move and an aim run together, distance and angles are derived from the two
        // interpolated points instead, and the parameter tweens are not advanced on that call.
        if (this.posDuration > 0 && this.aimDuration > 0) {
            this.applyLookAt(this.aimPosition, this.position);
        } else {
            // An aim without a move shifts position by the gap between the interpolated aim point
            // and the current eye result.
            if (this.aimDuration > 0) {
                this.offsetFrom(this.aimPosition);
            }

            for(int i = 0; i < this.durations.length; ++i) {
                if (this.durations[i] > 0) {
                    this.elapsedValues[i] += delta;
                    if (this.elapsedValues[i] > this.durations[i]) {
                        this.elapsedValues[i] = this.durations[i];
                    }

                    this.setParam(i, this.startValues[i] + this.deltaValues[i] * (float)this.elapsedValues[i] / (float)this.durations[i]);
                    // A tween is switched off only after its final value, start plus delta, has
                    // been applied.
                    if (this.elapsedValues[i] >= this.durations[i]) {
                        this.durations[i] = 0;
                    }
                }
            }
        }

        // Checked after interpolation so the last step lands exactly on the end point; an idle
        // tween, 0 elapsed of 0, stays at 0.
        if (this.posElapsed >= this.posDuration) {
            this.posDuration = 0;
        }

        if (this.aimElapsed >= this.aimDuration) {
            this.aimDuration = 0;
        }

    }

    /**
     * Translates position by the vector from the current eye result to the given point. The point
     * is copied before computeEye runs, so passing the shared vector computeEye returns still
     * works.
     */
    public void offsetFrom(Vector3 position) {
        this.scratchA.copyFrom(position);
        this.scratchB.copyFrom(this.computeEye());
        this.position.offsetBy(this.scratchA.getX() - this.scratchB.getX(), this.scratchA.getY() - this.scratchB.getY(), this.scratchA.getZ() - this.scratchB.getZ());
    }

    /**
     * Sets the eye to eye and recomputes distance, heading and pitch from the two points through
     * VecMath, passing the current heading and pitch along with them.
     */
    public void applyLookAt(Vector3 lookAt, Vector3 eye) {
        this.position.copyFrom(eye);
        this.distance = VecMath.distance(lookAt, this.position);
        this.heading = VecMath.distanceOrDefault(lookAt, this.position, this.heading);
        this.pitch = VecMath.angleOrDefault(lookAt, this.position, this.pitch);
    }

    /**
     * Passes orbitPosition to VecMath.rotateAround with position, pitch, heading and distance,
     * then returns that same object, so callers that keep the result must copy it.
     */
    public Vector3 computeEye() {
        VecMath.rotateAround(this.orbitPosition, this.position, this.pitch, this.heading, this.distance);
        return this.orbitPosition;
    }

    /**
     * Cancels every move, aim and parameter tween by zeroing their durations; values already
     * applied stay as they are.
     */
    public void stopMoves() {
        this.aimDuration = 0;
        this.posDuration = 0;

        for(int i = 0; i < this.durations.length; ++i) {
            this.durations[i] = 0;
        }

    }

    /**
     * Pushes position, heading, pitch and distance into the camera's fields and zoom into
     * SceneConfig.defaults.landDegree, then offsets the camera's position for shaking.
     */
    public void update() {
        this.target.scratchA.copyFrom(this.position);
        this.target.yawSpeed = this.heading;
        this.target.pitchSpeed = this.pitch;
        this.target.minDistance = this.distance;
        SceneConfig.defaults.landDegree = this.zoom;
        float shakeSide;
        // A timed shake counts shakeTime down by the frame duration: with shakeTime 250 the side
        // is -1, and with 150 it is +1. The offset is shakeAmplitude along heading plus 90 and
        // shakeVertical up or down.
        if (this.shakeTime > 0) {
            // side flips every 100 time units
            shakeSide = shakeTime / 100 % 2 == 0 ? -1.0F : 1.0F;
            this.target.scratchA.setX(this.position.getX() + MathUtil.sin(this.heading + 90.0F) * this.shakeAmplitude * shakeSide);
            this.target.scratchA.setZ(this.position.getZ() + MathUtil.cos(this.heading + 90.0F) * this.shakeAmplitude * shakeSide);
            this.target.scratchA.setY(this.position.getY() + shakeSide * this.shakeVertical);
            this.shakeTime -= GameThread.currentFrameDuration;
        }

        // A continuous shake keyed to the global clock; when both shakes are active this one runs
        // last and its offsets replace the timed ones.
        if (this.shaking) {
            shakeSide = GameThread.elapsedTimeMillis / 100 % 2 == 0 ? -1.0F : 1.0F;
            this.target.scratchA.setX(this.position.getX() + MathUtil.sin(this.heading + 90.0F) * this.shakeAmplitude * shakeSide);
            this.target.scratchA.setZ(this.position.getZ() + MathUtil.cos(this.heading + 90.0F) * this.shakeAmplitude * shakeSide);
            this.target.scratchA.setY(this.position.getY() + shakeSide * this.shakeVertical);
        }

        this.target.flipped = false;
        this.target.resetState();
        this.target.saveCurrentState();
        // From here on, computeEye passes the camera's own target vector to VecMath.rotateAround
        // and returns it.
        this.orbitPosition = this.target.target;
    }
}

package unnamed;

/**
 * Tweens an actor's position, heading, transparency, scale or animation over a number of frames.
 * Only one behavior is active per tween; starting a new one replaces the previous.
 */
public class ActionTween {
    /** Remaining frame duration */
    public int remaining;

    /** Target value of the tween, or the radius of an arc */
    private float amount;

    /** Animation controller */
    private MotionController animation;

    /** Target actor */
    public Actor owner;

    /** Target or center position */
    private Vector3 target = null;

    /** Tween type */
    public int type;

    /** Whether to stay on the ground */
    private boolean keepHeight;

    /** Whether to face the direction of motion */
    private boolean faceForward;

    /** Start coordinates */
    private Vector3 startPosition;

    /** Jump motion duration (total in frames) */
    private float duration;

    /** Acceleration of the jump motion */
    private float accel;

    /** Initial velocity of the jump motion */
    private float startSpeed;

    /** Current angle of the arc */
    private float angle;

    /** Angle at which rotation ends */
    private float endAngle;

    /** Initial scale of the target */
    private float startScale;

    /** Scaling rate */
    private float scale;

    public ActionTween(Actor actor) {
        owner = actor;
    }

    /**
     * Moves the actor to the given position, optionally snapping its height to the ground.
     *
     * @param actor    target actor
     * @param position new position to set (must not be null)
     * @param grounded true = snap to ground, false = keep the given height
     */
    public static void snapToGround(Actor actor, Vector3 position,
            boolean grounded) {
        actor.selectable = true;
        if (grounded) {
            float groundHeight = FieldScene.instance.getHeightMap().heightAt(position.getX(),
                    position.getY(), position.getZ(), SceneConfig.defaults);
            // An infinite sample means no ground was found here, so the given height is kept.
            if (Float.isInfinite(groundHeight)) {
                groundHeight = position.getY();
            } else {
                groundHeight += SceneConfig.defaults.cameraScale;
            }
            position.setY(groundHeight);
        }
        actor.position.copyFrom(position);
    }

    /**
     * Start circular tween.
     */
    public void startArc(Vector3 center, float distance, float fromAngle, float arcAngle,
            int remaining, boolean keepHeight, boolean faceForward) {
        type = 4;
        // Each start method adds one frame duration, because update() subtracts a frame before the
        // tween is over; this gives the last frame a full step.
        this.remaining = GameThread.currentFrameDuration + remaining;
        target = center;
        this.keepHeight = keepHeight;
        this.faceForward = faceForward;
        amount = distance;
        angle = fromAngle;
        endAngle = fromAngle + arcAngle;
    }

    /**
     * Start accelerated jump animation.
     *
     * @param destination     destination
     * @param remaining       number of frames
     * @param velocity        initial velocity
     * @param keepHeight      true = stay on the ground
     * @param faceForward     whether to turn in the direction of motion
     */
    public void startJump(Vector3 destination, int remaining, float velocity, boolean keepHeight,
            boolean faceForward) {
        type = 7;
        this.remaining = GameThread.currentFrameDuration + remaining;
        target = destination;
        this.keepHeight = keepHeight;
        if (faceForward) {
            owner.heading = VecMath.distanceOrDefault(owner.position, target, owner.heading);
        }
        // duration counts frames using integer division, so a remaining time shorter than one
        // frame would give 0 and then a divide by zero below.
        duration = this.remaining / GameThread.currentFrameDuration;
        startSpeed = velocity / (1000 / GameThread.currentFrameDuration);
        startPosition = new Vector3(owner.position);
        float distance = VecMath.distance3D(owner.position, target);
        // Solves d = v t + a t^2 / 2 for a, so the jump covers the distance exactly in duration
        // frames.
        accel = (distance - startSpeed * duration) * 2.0F / duration / duration;
    }

    /**
     * Start linear movement toward the target.
     */
    public void startMove(Vector3 target, int remaining, boolean keepHeight, boolean faceForward) {
        type = 1;
        this.remaining = GameThread.currentFrameDuration + remaining;
        this.target = target;
        this.keepHeight = keepHeight;
        if (faceForward) {
            owner.heading = VecMath.distanceOrDefault(owner.position, target, owner.heading);
        }
    }

    /**
     * Start forcing animation.
     *
     * @param animation Animation controller
     * @param remaining number of frames
     */
    public void startAnimation(MotionController animation, int remaining) {
        this.animation = animation;
        type = 6;
        this.remaining = GameThread.currentFrameDuration + remaining;
    }

    /**
     * Start rotation.
     */
    public void startRotation(float rotation, int remaining) {
        type = 2;
        this.remaining = GameThread.currentFrameDuration + remaining;
        amount = rotation;
    }

    /**
     * Start scaling action.
     *
     * @param scale     scaling factor
     * @param remaining number of frames
     */
    public void startScaleTween(float scale, int remaining) {
        type = 5;
        this.remaining = GameThread.currentFrameDuration + remaining;
        amount = scale;
        startScale = owner.radius;
        this.scale = 1.0F;
    }

    /**
     * Start transparency action.
     */
    public void setAlpha(int alpha, int remaining) {
        type = 3;
        this.remaining = GameThread.currentFrameDuration + remaining;
        amount = alpha;
    }

    public void update() {
        if (this.remaining > 0) {
            float steps = 1.0F;
            // steps is the number of frames left; dividing the remaining gap by it reaches the
            // target exactly on the final frame.
            if (this.remaining >= GameThread.currentFrameDuration) {
                steps = this.remaining / GameThread.currentFrameDuration;
            }

            switch (type) {
                case 1:
                    // linear movement
                    float xInc = (target.getX() - owner.position.getX()) / steps;
                    float yInc = (target.getY() - owner.position.getY()) / steps;
                    float zInc = (target.getZ() - owner.position.getZ()) / steps;

                    // no vertical movement while staying on the ground
                    if (keepHeight) {
                        yInc = 0.0F;
                    }

                    owner.position.offsetBy(xInc, yInc, zInc);

                    snapToGround(owner, owner.position, keepHeight);

                    break;
                case 2:
                    // Rotation motion
                    owner.heading = (amount - owner.heading) / steps
                            + owner.heading;
                    break;
                case 3:
                    // Changes in transparency
                    owner.health = (amount - owner.health) / steps
                            + owner.health;
                    break;
                case 4:
                    // circular motion
                    angle = (endAngle - angle) / steps + angle;
                    float posX = target.getX()
                            + amount
                            * MathUtil.cos((angle - 90.0F) % 360.0F);
                    float posZ = target.getZ()
                            + amount
                            * MathUtil.sin((angle + 90.0F) % 360.0F);

                    // find land
                    owner.position.set(posX, target.getY(), posZ);
                    snapToGround(owner, owner.position, keepHeight);

                    if (faceForward) {
                        // When facing forward, the heading is the tangent, offset by 90 degrees in
                        // the direction of travel.
                        float offset = endAngle < angle ? -1.0F * 90.0F
                                : 90.0F;
                        owner.heading = angle % 360.0F
                                + offset;
                    }
                    break;
                case 5:
                    // scaling operation
                    scale = (amount - scale) / steps + scale;
                    owner.radius = startScale * scale;
                    break;
                case 6:
                    // finish the animation on the last frame
                    if (remaining - GameThread.currentFrameDuration <= 0) {
                        animation.finishAnimation();
                    }
                    break;
                case 7:
                    // accelerated jump motion
                    float elapsed = duration - steps + 1.0F;
                    float traveled = startSpeed * elapsed + elapsed * (accel * elapsed) / 2.0F;
                    float fraction = traveled
                            / VecMath.distance3D(startPosition, target);
                    float jx = startPosition.getX()
                            + (target.getX() - startPosition.getX())
                            * fraction;
                    float jy = startPosition.getY()
                            + (target.getY() - startPosition.getY())
                            * fraction;
                    float jz = startPosition.getZ()
                            + fraction
                            * (target.getZ() - startPosition.getZ());

                    if (keepHeight) {
                        jy = owner.position.getY();
                    }
                    owner.position.set(jx, jy, jz);
                    snapToGround(owner, owner.position, keepHeight);
                    break;
            }

            this.remaining -= GameThread.currentFrameDuration;
        }
    }
}

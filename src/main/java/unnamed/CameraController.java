/*
 * Keeps camera state and turns it into a 16-float matrix. The constructor loads tuning values from
 * a config file into DifficultyTable's static fields. updateView derives the view from target,
 * position, yaw, pitch and distance, adjusts it for the GameThread height and the offsets, and
 * copies it into matrix. transformPoint reads only matrix, so it reflects the last updateView that
 * finished.
 */
package unnamed;

public class CameraController
{
    public boolean useSphericalMode;
    public float pitchSpeed;
    public float yawSpeed;
    public boolean flipped;
    public float dragX;
    public float dragY;
    public float zoomLevel;
    public float distance;
    public float yaw;
    public float pitch;
    public float offsetX;
    public float offsetY;
    public float tilt;
    public boolean frozen;
    public float fieldOfView = 30.0f;
    public final Vector3 position = new Vector3();
    public final Vector3 target = new Vector3();
    public float scaleFactor = 1.0f;
    public final Vector3 scratchA = new Vector3();
    public final Vector3 scratchB = new Vector3();
    public boolean enabled = true;
    public final Matrix4 modelView = new Matrix4();
    /**
     * Only updateView writes all 16 floats, through storeTo; transformPoint reads elements 0 to
     * 11.
     */
    public float[] matrix = new float[16];
    public float minDistance = 10.0f;
    
    public float aspectRatio;
    /**
     * Static, so every instance shares it; updateView overwrites it during a lookAt retry and then
     * resets it to (0, 1, 0).
     */
    private static final Vector3 upVector = new Vector3(0.0f, 1.0f, 0.0f);
    
    public CameraController()
    {
        try
        {
            // Keys are parsed in order, and a missing or non-numeric one stops the rest, so
            // earlier statics take new values while later ones keep their old values.
            PropertyMap config = new PropertyMap(ResourceSource.instance, "_sys/camera/config.txt");
            DifficultyTable.rotateLimitUp = Float.parseFloat(config.getValue("ROTATE_LIMIT_UP"));
            DifficultyTable.rotateLimitDown = Float.parseFloat(config.getValue("ROTATE_LIMIT_DOWN"));
            DifficultyTable.rotateSpeed = Float.parseFloat(config.getValue("ROTATE_SPEED"));
            DifficultyTable.nearLimit = Float.parseFloat(config.getValue("NEAR_LIMIT"));
            DifficultyTable.farLimit = Float.parseFloat(config.getValue("FAR_LIMIT"));
            DifficultyTable.distanceHeightmap = Float.parseFloat(config.getValue("DISTANCE_HIEGHTMAP"));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        // Set after the try block, so it is 1.34 whether or not the config loaded.
        aspectRatio = 1.34f;
    }
    
    // Applies the first three rows of the stored matrix to inVec and writes the result into outVec.
    public final void transformPoint(Vector3 outVec, Vector3 inVec)
    {
        float x = inVec.getX();
        float y = inVec.getY();
        float z = inVec.getZ();
        // Elements 3, 7 and 11 are added unscaled, treating inVec as a point with w = 1: with an
        // identity rotation and element 3 = 5, (1, 2, 3) becomes (6, 2, 3).
        outVec.set(matrix[0] * x + matrix[1] * y + matrix[2] * z + matrix[3],
                   matrix[4] * x + matrix[5] * y + matrix[6] * z + matrix[7],
                   x * matrix[8] + y * matrix[9] + matrix[10] * z + matrix[11]);
    }
    
    public void updateView()
    {
        float f0;
        try
        {
            if(!frozen)
            {
                if(!useSphericalMode)
                    VecMath.rotateAround(target, position, yaw, pitch, distance);
                else
                {
                    // Here yaw, distance and pitch are recomputed from target and position; the
                    // yaw and pitch calls also receive the current value.
                    yaw = VecMath.angleOrDefault(target, position, yaw);
                    distance = VecMath.distance(target, position);
                    pitch = VecMath.distanceOrDefault(target, position, pitch);
                }
                try
                {
                    modelView.lookAt(target, position, upVector);
                }
                catch(Exception ex)
                {
                    // Retry with an up vector derived from the pitch, then restore the default one.
                    VecMath.directionFromAngle(upVector, pitch);
                    try
                    {
                        modelView.lookAt(target, position, upVector);
                    }
                    finally
                    {
                        // In a finally block, so the shared up vector is reset even if the retry
                        // throws; otherwise later lookAt calls would keep the pitch-based vector.
                        upVector.set(0.0f, 1.0f, 0.0f);
                    }
                }
                modelView.invert();
                if(GameThread.instance.getHeight() > 0)
                {
                    // Float division: a display height of 480 and a GameThread height of 80 give
                    // 480 / 400 = 1.2.
                    f0 = (float) Display2.getHeight() / (Display2.getHeight() - GameThread.instance.getHeight());
                    modelView.scale(f0, f0, 1.0f);
                    scaleFactor = f0;
                }
                else
                    scaleFactor = 1.0f;
                f0 = distance * MathUtil.tan(fieldOfView / 2.0f);
                // With f0 = 10 on an 800 by 480 display, f2 = 16.67, so offsetX and offsetY are
                // fractions of these extents.
                float f2 = Display2.getWidth() * f0 / Display2.getHeight();
                modelView.translate(-f2 * offsetX, -f0 * offsetY, 0.0f);
                modelView.invert();
                // The only write to matrix, so any failure above leaves the previous matrix in
                // place.
                modelView.storeTo(matrix);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            GameThread.showMessages(new String[] {
                /* 0 */ "lookAt_err",
                /* 1 */ ResourceUtil.vectorToString(target),
                /* 2 */ ResourceUtil.vectorToString(position)
            });
        }
    }
    
    public void addDistance(float addOn)
    {
        float originalDistance = VecMath.distance(target, position);
        
        // Example: a distance of 20 with addOn -5 passes 15 and 20 to lerpVec; only a sum of
        // exactly 0 is rejected, with a message and a RuntimeException.
        if(originalDistance + addOn == 0.0f)
        {
            GameThread.showMessage("frame_pos_dist_add");
			throw new RuntimeException();
        }
        
        VecMath.lerpVec(target, position, target, originalDistance + addOn, originalDistance);
    }
}

/*
 * Keeps a game camera following an actor and limits how far its view values move each frame.
 * update2 reads debug input and moves the follow anchor scratchA to the actor's position, raised
 * by aspectRatio. It then calls resetState, which reloads the wanted distance, angles and step
 * limits from the anchor fields. updateView adjusts those values for ray-cast hits and cooldown
 * timers, then calls smoothCamera to step them toward the state saved at the end of the previous
 * updateView. It then runs the base view update and saves the result with saveCurrentState.
 */
package unnamed;

public class Camera extends CameraController implements Updatable {
   /**
    * Set by each constructor and cleared by dispose.
    */
   public static Camera instance;

   /**
    * The no-argument constructor copies defaultDistance into minDistance and defaultPitch into
    * pitchSpeed.
    */
   public static float defaultDistance = 3.165F;
   public static float defaultPitch = -2.0F;
   public boolean enabled2;
   /**
    * Written by saveCurrentState at the end of each updateView; savedPitch pairs with the yaw
    * field and savedYaw with the pitch field.
    */
   public float savedDistance;
   public float savedPitch;
   public float savedYaw;
   public float savedOffsetX;
   public float savedOffsetY;
   /**
    * Lock values from the previous updateView, used to spot a lock change, which turns off
    * smoothing for one frame.
    */
   public String prevLockA;
   public String prevLockB;
   public boolean useLockedView;
   public boolean needsRefresh;
   public boolean active;
   public boolean useSpeedLimit;
   public String lockA;
   public String lockB;
   /**
    * Per-call step limits for smoothCamera, restored by resetState; maxPitchStep limits distance
    * and maxDistanceStep limits fieldOfView.
    */
   public float maxDistanceStep;
   public float maxPitchStep;
   public float maxYawStep;
   public float maxLateralStep;
   public float maxOffsetXStep;
   public float maxOffsetYStep;
   public float maxZoomStep;
   public float maxZoomStepAlt;
   public boolean thirdPerson = true;
   public boolean followTarget = true;
   /**
    * Collision flags from the previous updateView; bit 2 is checked again on the next frame.
    */
   public int lastFlags = 0;
   public boolean forceFlag = false;
   /**
    * Each is set positive, counted down by the frame duration, then made negative and counted back
    * up to zero.
    */
   public int cooldownA = 0;
   public int cooldownB = 0;
   public int cooldownC = 0;
   public float savedZoom = 30.0F;
   /**
    * Copies of position and target taken by the save methods, used by smoothCamera as the targets
    * to move toward.
    */
   public final Vector3 positionTrack = new Vector3();
   public final Vector3 rotationTrack = new Vector3();
   public Actor target2;

   /**
    * saveInitialState runs resetState, which needs GameThread.instance set unless useLockedView is
    * true; it then leaves active false, so no smoothing happens until update2 runs.
    */
   public Camera() {
      instance = this;
      this.yawSpeed = 180.0F;
      this.pitchSpeed = defaultPitch;
      this.minDistance = defaultDistance;
      this.aspectRatio = 1.18F;
      this.saveInitialState();
   }

   /**
    * The second saveInitialState makes the saved state match the actor's place and heading;
    * updateHeight then raises the anchor and places scratchB.
    */
   public Camera(Actor actor) {
      this();
      this.target2 = actor;
      this.scratchA.copyFrom(actor.position);
      this.yawSpeed = actor.heading;
      this.saveInitialState();
      this.updateHeight();
   }

   private void smoothCamera() {
      // For each value, counts how many steps of its current limit are needed to reach the saved
      // value, then rescales every limit so all values need the same count.
      if (this.active) {
         // Reset each call so the target limit starts from the position limit.
         this.maxZoomStepAlt = this.maxZoomStep * 1.0F;
         float distanceDelta = Math.abs(this.distance - this.savedDistance);
         float yawDelta = VecMath.angleDistance(this.yaw, this.savedPitch);
         float pitchDelta = VecMath.angleDistance(this.pitch, this.savedYaw);
         float offsetXDelta = Math.abs(this.offsetX - this.savedOffsetX);
         float offsetYDelta = Math.abs(this.offsetY - this.savedOffsetY);
         float positionDelta = VecMath.distance(this.position, this.positionTrack);
         float targetDelta = VecMath.distance(this.target, this.rotationTrack);
         // Example: a distance gap of 3 with maxPitchStep 1.5 needs 2 steps, and an offsetX gap of
         // 0.1 with step 0.2 needs 0.5.
         float distanceSteps = distanceDelta / this.maxPitchStep;
         float yawSteps = yawDelta / this.maxYawStep;
         float pitchSteps = pitchDelta / this.maxLateralStep;
         float offsetXSteps = offsetXDelta / this.maxOffsetXStep;
         float offsetYSteps = offsetYDelta / this.maxOffsetYStep;
         float positionSteps = positionDelta / this.maxZoomStep;
         float targetSteps = targetDelta / this.maxZoomStepAlt;
         // The 0.0F floor keeps steps non-negative; offsets and position count in both modes.
         float commonSteps = Math.max(Math.max(Math.max(0.0F, offsetXSteps), offsetYSteps), positionSteps);
         float steps;
         if (this.useSphericalMode) {
            steps = Math.max(commonSteps, targetSteps);
         } else {
            steps = Math.max(Math.max(Math.max(commonSteps, distanceSteps), yawSteps), pitchSteps);
         }

         // Skips the rescale when steps is near zero, where dividing by it would make huge or
         // undefined limits. With the example steps of 2, the offsetX limit becomes 0.05.
         if (steps >= 0.1F) {
            // scale every step so all components reach their saved values together
            this.maxPitchStep = distanceDelta / steps;
            this.maxYawStep = yawDelta / steps;
            this.maxLateralStep = pitchDelta / steps;
            this.maxOffsetXStep = offsetXDelta / steps;
            this.maxOffsetYStep = offsetYDelta / steps;
            this.maxZoomStep = positionDelta / steps;
            this.maxZoomStepAlt = targetDelta / steps;
            if (this.useSphericalMode) {
               VecMath.clampStep(this.target, this.rotationTrack, this.target, this.maxZoomStepAlt);
            } else {
               this.distance = VecMath.approachAngle(this.savedDistance, this.distance, this.maxPitchStep);
               this.yaw = VecMath.approachWrappedAngle(this.savedPitch, this.yaw, this.maxYawStep);
               this.pitch = VecMath.approachWrappedAngle(this.savedYaw, this.pitch, this.maxLateralStep);
            }

            if (this.useSpeedLimit) {
               // An exception from dampedMove is reported through GameThread with message text 34,
               // and the frame goes on.
               try {
                  VecMath.dampedMove(this.position, this.positionTrack, this.position, this.maxZoomStep, this.pitch);
               } catch (Exception e) {
                  GameThread.reportErrorWith(MessageUtils.getText(34), e);
               }
            } else {
               VecMath.clampStep(this.position, this.positionTrack, this.position, this.maxZoomStep);
            }

            // These run in both modes; maxDistanceStep is not rescaled above.
            this.fieldOfView = VecMath.approachAngle(this.savedZoom, this.fieldOfView, this.maxDistanceStep);
            this.offsetX = VecMath.approachAngle(this.savedOffsetX, this.offsetX, this.maxOffsetXStep);
            this.offsetY = VecMath.approachAngle(this.savedOffsetY, this.offsetY, this.maxOffsetYStep);
         }
      }

   }

   @Override
   public void update2(GameThread thread) {
      // Input runs first so changes to the anchor angles and distance show up in this frame's
      // resetState.
      this.handleInput(thread);
      if (this.followTarget && this.target2 != null) {
         this.scratchA.set(this.target2.position.getX(), this.target2.position.getY() + this.aspectRatio, this.target2.position.getZ());
      }

      // savedYaw holds the pitch field from the last updateView.
      InputState.instance.yawOffset = this.savedYaw + 180.0F;
      // Strafing is allowed only when thirdPerson is false.
      InputState.instance.strafeAllowed = !this.thirdPerson;
      // resetState sets needsRefresh to true, and the next line clears it again.
      this.resetState();
      this.needsRefresh = false;
   }

   @Override
   public void dispose() {
      instance = null;
   }

   @Override
   public void updateView() {
      // resetState clears frozen, so this skip lasts until the next update2.
      if (!this.frozen) {
         GameState activeScene = GameThread.instance.activeScene;
         // Strings are compared by reference. Changing lockA away from a non-null value, or
         // setting lockB to a new non-null value, turns off smoothing.
         if (this.prevLockA != null && this.lockA != this.prevLockA) {
            this.active = false;
         }

         if (this.lockB != null && this.lockB != this.prevLockB) {
            this.active = false;
         }

         // Collision handling runs only outside spherical mode and when the scene has a cameraRef;
         // any nonzero flag set makes yaw, distance and pitch be recomputed from target and
         // position.
         if (!this.useSphericalMode && activeScene.cameraRef != null) {
            int collisionFlags = GameThread.instance.castRay(this.target, this.position, this.yaw, this.pitch, this.distance, activeScene.cameraRef, this);
            if (collisionFlags != 0) {
               this.yaw = VecMath.angleOrDefault(this.target, this.position, this.yaw);
               this.distance = VecMath.distance(this.target, this.position);
               this.pitch = VecMath.distanceOrDefault(this.target, this.position, this.pitch);
            }

            if (!this.useLockedView && !GameThread.instance.isActive()) {
               if (!Game.instance.isCameraTrackBack() && Game.instance.getCameraTrackType() == 0) {
                  this.aspectRatio = 1.18F;
                  this.cooldownB = 0;
               } else {
                  this.aspectRatio = 2.1F;
                  // If bit 2 was set last frame and walking stopped just one frame ago, last
                  // frame's flags are reused and the saved yaw and distance are restored.
                  if ((this.lastFlags & 2) != 0 && !this.forceFlag && !LetWalkTask.walkingLastFrame && LetWalkTask.walkingTwoFramesAgo) {
                     this.cooldownB = 1;
                     collisionFlags = this.lastFlags;
                     VecMath.lerpVec(this.target, this.position, this.target, this.savedDistance, this.distance);
                     this.yaw = this.savedPitch;
                     this.distance = this.savedDistance;
                  }
               }
            } else {
               if (!GameThread.instance.isActive()) {
                  this.aspectRatio = 1.18F;
               }

               // While locked or while the thread is active, every timer and flag is cleared, so
               // none of the corrections below run.
               this.cooldownA = 0;
               this.cooldownB = 0;
               this.cooldownC = 0;
               collisionFlags = 0;
            }

            boolean yawBlocked = (collisionFlags & 1) != 0;
            boolean pitchBlocked = (collisionFlags & 2) != 0;
            boolean distanceBlocked = (collisionFlags & 4) != 0;
            // When walking has just stopped, or forceFlag is set, cooldownB starts at 1000. It
            // counts down only while not walking.
            if (!pitchBlocked && Game.instance.isCameraTrackBack() && (this.forceFlag || !LetWalkTask.walkingLastFrame && LetWalkTask.walkingTwoFramesAgo)) {
               this.cooldownB = 1000;
            } else if (this.cooldownB > 0 && !LetWalkTask.walkingLastFrame) {
               this.cooldownB -= GameThread.currentFrameDuration;
               // target2 must be non-null here. When cooldownB runs out and the heading is within
               // 60 degrees of pitch, yawSpeed and pitch snap to the heading. cooldownA and
               // cooldownC are set just above one frame so they soon switch to catch-up.
               if (this.cooldownB <= 0 && (VecMath.angleDistance(this.target2.heading, this.pitch) <= 60.0F || pitchBlocked)) {
                  this.yawSpeed = this.target2.heading;
                  this.pitch = this.target2.heading;
                  this.cooldownA = GameThread.currentFrameDuration + 1;
                  this.cooldownC = GameThread.currentFrameDuration + 1;
               }
            }

            // While bit 1 is set and yaw is at or below its saved value, yaw is held at the saved
            // value for 1000. The count then turns negative, sized to the remaining gap.
            if (yawBlocked && this.yaw <= this.savedPitch) {
               this.cooldownA = 1000;
               this.maxYawStep *= 2.0F;
            } else if (this.cooldownA > 0) {
               this.cooldownA -= GameThread.currentFrameDuration;
               if (this.cooldownA <= 0) {
                  // Example: a gap of 6 degrees, frame duration 16 and maxYawStep 3 gives -32.
                  // Once the gap is closed, the recomputed value is 0 and the phase ends.
                  this.cooldownA = -((int)(Math.abs(this.yaw - this.savedPitch) * (float)GameThread.currentFrameDuration / this.maxYawStep));
               }

               this.yaw = this.savedPitch;
            } else if (this.cooldownA < 0) {
               this.cooldownA += GameThread.currentFrameDuration;
               if (this.cooldownA >= 0) {
                  this.cooldownA = -((int)(Math.abs(this.yaw - this.savedPitch) * (float)GameThread.currentFrameDuration / this.maxYawStep));
               }

               // During catch-up the yaw limit grows 1.3 times per frame.
               this.maxYawStep *= 1.3F;
            }

            // Works like cooldownA, with a 400 hold and a fixed rate of 0.5. Example: a gap of 1.0
            // at duration 16 gives -32.
            if (distanceBlocked && this.distance <= this.savedDistance) {
               this.cooldownC = 400;
            } else if (this.cooldownC > 0) {
               this.cooldownC -= GameThread.currentFrameDuration;
               if (this.cooldownC <= 0) {
                  this.cooldownC = -((int)(Math.abs(this.distance - this.savedDistance) * (float)GameThread.currentFrameDuration / 0.5F));
               }

               this.distance = this.savedDistance;
            } else if (this.cooldownC < 0) {
               this.cooldownC += GameThread.currentFrameDuration;
               if (this.cooldownC >= 0) {
                  this.cooldownC = -((int)(Math.abs(this.distance - this.savedDistance) * (float)GameThread.currentFrameDuration / 0.5F));
               }

               // maxPitchStep is the distance limit in smoothCamera.
               this.maxPitchStep = 0.5F;
            }

            // forceFlag lasts one frame; lastFlags feeds the bit-2 check on the next frame.
            this.forceFlag = false;
            this.lastFlags = collisionFlags;
         }

         // Smoothing runs before the base update, and the result is saved afterward, so the next
         // frame steps against what was shown. The locks are recorded last so a change is seen
         // only once.
         this.smoothCamera();
         super.updateView();
         this.saveCurrentState();
         this.prevLockA = this.lockA;
         this.prevLockB = this.lockB;
      }

   }

   public void updateHeight() {
      // Height is 1.18 with the default track setup and 2.1 otherwise. Without a target2, only
      // aspectRatio changes.
      if (!Game.instance.isCameraTrackBack() && Game.instance.getCameraTrackType() == 0) {
         this.aspectRatio = 1.18F;
      } else {
         this.aspectRatio = 2.1F;
      }

      if (this.target2 != null) {
         this.scratchA.set(this.target2.position.getX(), this.target2.position.getY() + this.aspectRatio, this.target2.position.getZ());
         // scratchB is found by rotating around the raised anchor using pitchSpeed, yawSpeed and
         // minDistance, then stored as the saved state.
         VecMath.rotateAround(this.scratchB, this.scratchA, this.pitchSpeed, this.yawSpeed, this.minDistance);
         this.saveInitialState();
      }

   }

   /**
    * Reloads current values from the anchor fields, turns on smoothing, clears the locks and
    * restores the default step limits.
    */
   public void resetState() {
      this.needsRefresh = true;
      this.active = true;
      this.frozen = false;
      this.useSphericalMode = this.flipped;
      this.useSpeedLimit = false;
      this.lockA = null;
      this.lockB = null;
      // With a locked view, landDegree is used as is; otherwise it is resolved through the game
      // load context.
      this.fieldOfView = this.useLockedView ? SceneConfig.defaults.landDegree : GameThread.instance.getGameLoadContext().lookup(SceneConfig.defaults.landDegree);
      this.distance = this.minDistance;
      this.yaw = this.pitchSpeed;
      this.pitch = this.yawSpeed;
      this.position.copyFrom(this.scratchA);
      this.offsetX = this.dragX;
      this.offsetY = this.dragY;
      this.tilt = this.aspectRatio;
      // target is replaced only in spherical mode; otherwise it keeps its earlier value.
      if (this.useSphericalMode) {
         this.target.copyFrom(this.scratchB);
      }

      this.maxDistanceStep = 5.0F;
      this.maxPitchStep = 1.5F;
      this.maxYawStep = 3.0F;
      this.maxLateralStep = 8.0F;
      this.maxOffsetXStep = 0.2F;
      this.maxOffsetYStep = 0.2F;
      this.maxZoomStep = 1.5F;
      this.maxZoomStepAlt = 1.5F;
   }

   public void saveInitialState() {
      // Reads fieldOfView before resetState changes it. Saved values come from the anchor fields,
      // not the current view.
      this.savedZoom = this.fieldOfView;
      this.savedDistance = this.minDistance;
      this.savedPitch = this.pitchSpeed;
      this.savedYaw = this.yawSpeed;
      this.savedOffsetX = this.dragX;
      this.savedOffsetY = this.dragY;
      this.positionTrack.copyFrom(this.scratchA);
      this.rotationTrack.copyFrom(this.scratchB);
      this.resetState();
      // Turning active off after resetState means the next smoothCamera does nothing.
      this.active = false;
   }

   public void saveCurrentState() {
      // Takes a snapshot after the view update, so the next smoothCamera steps against it.
      this.savedZoom = this.fieldOfView;
      this.savedDistance = this.distance;
      this.savedPitch = this.yaw;
      this.savedYaw = this.pitch;
      this.savedOffsetX = this.offsetX;
      this.savedOffsetY = this.offsetY;
      this.positionTrack.copyFrom(this.position);
      this.rotationTrack.copyFrom(this.target);
   }

   void handleInput(GameThread thread) {
      // Runs only when DebugFlags.showFieldInfo is set.
      if (DebugFlags.showFieldInfo) {
         InputState input = InputState.instance;
         // Moves 5 distance units per 1000 of frame duration; a duration of 20 gives 0.1.
         float zoomStep = 5.0F * (float)GameThread.currentFrameDuration / 1000.0F;
         if (input.isHeld(10)) {
            this.minDistance += zoomStep;
         }

         // The nearLimit term is multiplied by zero, so the floor is 1.0.
         if (input.isHeld(11) && this.minDistance > 1.0F + 0.0F * DifficultyTable.nearLimit) {
            this.minDistance -= zoomStep;
         }

         float newPitch = this.pitchSpeed;
         float newYaw = this.yawSpeed;
         float pitchStep = DifficultyTable.rotateSpeed / (float)GameThread.lastFrameRate;
         // The limits are rotateLimitUp plus 80 and rotateLimitDown minus 30. If both keys are
         // held, key 8 wins because it is applied second.
         if (input.isHeld(0) && DifficultyTable.rotateLimitUp + 80.0F > this.pitchSpeed) {
            newPitch = this.pitchSpeed + pitchStep;
         }

         if (input.isHeld(8) && this.pitchSpeed > DifficultyTable.rotateLimitDown - 30.0F) {
            newPitch = this.pitchSpeed - pitchStep;
         }

         float yawStep = DifficultyTable.rotateSpeed / (float)GameThread.lastFrameRate;
         if (input.isHeld(7)) {
            newYaw = this.yawSpeed + yawStep;
            // Yaw wraps by 360 once it goes past plus or minus 360. If keys 7 and 9 are both held,
            // key 9 wins.
            if (newYaw > 360.0F) {
               newYaw -= 360.0F;
            }
         }

         if (input.isHeld(9)) {
            newYaw = this.yawSpeed - yawStep;
            if (newYaw < -360.0F) {
               newYaw += 360.0F;
            }
         }

         if (input.isHeld(4)) {
            this.aspectRatio += 0.01F;
         }

         if (input.isHeld(5)) {
            this.aspectRatio -= 0.01F;
         }

         if (input.isPressed(1)) {
            this.thirdPerson = !this.thirdPerson;
         }

         // Written once at the end so both bound checks use the value from before input.
         this.pitchSpeed = newPitch;
         this.yawSpeed = newYaw;
      }

   }

   @Override
   public String toString() {
      return "Camera";
   }
   
}

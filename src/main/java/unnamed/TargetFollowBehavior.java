/*
 * Lets an actor walk toward a direction instead of following input, while camera track-back is on
 * and the actor is not already walking; the direction comes from GameScreen2's TargetProvider.
 * Each override checks that condition again on every call and falls back to the superclass when it
 * does not hold. Running also bypasses following, but only in setMoveVector.
 */
package unnamed;

public class TargetFollowBehavior extends LetWalkTask{
   public TargetFollowBehavior(Actor character) {
      super(character);
   }

   private boolean shouldFollowTarget() {
      return Game.instance.isCameraTrackBack() && !this.isWalking();
   }

   private Vector2 getTargetVector() {
      Vector2 targetVector;
      // With no screen the zero vector is used, so isWalkRequested reports no walk while
      // following.
      if(GameScreen2.instance != null) {
         targetVector = ((TargetProvider)GameScreen2.instance).getDirection();
      } else {
         targetVector = new Vector2(0.0F, 0.0F);
      }

      return targetVector;
   }

   @Override
   protected void setMoveVector(float speed, InputState inputstate, Camera camera, boolean running) {
      if(this.shouldFollowTarget() && !running) {
         Vector2 target = this.getTargetVector();
         // heading is the angle of the reversed target vector, offset by the camera's yaw
         this.character.heading = MathUtil.atan2(0.0F - target.x, 0.0F - target.y) + camera.yaw;
         // The heading is stored on the character as well as used here; the y component is always
         // 0, so this path gives only horizontal movement scaled by speed.
         this.setWalkVector(MathUtil.sin(this.character.heading) * speed, 0.0F, MathUtil.cos(this.character.heading) * speed);
      } else {
         super.setMoveVector(speed, inputstate, camera, running);
      }
   }

   @Override
   protected boolean isWalkRequested(InputState inputstate) {
      boolean flag;
      if(this.shouldFollowTarget()) {
         Vector2 target = this.getTargetVector();
         // Any non-zero component counts: (0, 0.3) requests a walk, (0, 0) does not.
         flag = target.x != 0.0F || target.y != 0.0F;
      } else {
         flag = super.isWalkRequested(inputstate);
      }

      return flag;
   }

   @Override
   protected boolean isRotationAllowed(Camera camera) {
      boolean flag;
      // Rotation is refused when the control type is 2 or while following, whatever the superclass
      // would allow.
      if(Game.instance.getControlType() != 2 && !this.shouldFollowTarget()) {
         flag = super.isRotationAllowed(camera);
      } else {
         flag = false;
      }

      return flag;
   }
}

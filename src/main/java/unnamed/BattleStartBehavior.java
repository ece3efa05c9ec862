/*
 * Moves a unit from a head pose to a tail pose over a set time for a battle start or a run away,
 * drawing it and easing the shared Camera.instance each frame. The constructor fixes both poses
 * and places the actor at the head. updateActive moves the unit while state is 0; state 2 then
 * settles its animation and clears running, which shouldRun reports.
 */
package unnamed;

public class BattleStartBehavior extends GatedComponent
{
	/**
	 * Length used with VecMath.directionScaled when one end pose must be derived from the other.
	 */
	private static float ANGLE_STEP = 4.0F;

	public static int DURATION = 1200;

	boolean running;

	float elapsed;

	float duration;

	float heading;

	Vector3 headPose;

	Vector3 tailPose;

	int state;

	boolean runAway;

	Actor unit;

	public BattleStartBehavior(Actor actor, Vector3 pos1, Vector3 pos2, float headingAngle) {
		this(actor, pos1, pos2, headingAngle, false);
	}

	public BattleStartBehavior(Actor actor, Vector3 pos1, Vector3 pos2, float headingAngle, boolean runAwayFlag) {
		running = true;

		headPose = new Vector3();

		tailPose = new Vector3();

		duration = 1000.0F;

		runAway = runAwayFlag;
		unit = actor;

		// A missing pose is derived from the other argument: head at heading minus 180 from pos2,
		// tail at heading from pos1.
		if (null != pos1) {
			headPose.copyFrom(pos1);
		} else {
			VecMath.directionScaled(headPose, headingAngle - 180.0F, ANGLE_STEP);
			headPose.add(pos2);
		}
		if (null != pos2) {
			tailPose.copyFrom(pos2);
		} else {
			VecMath.directionScaled(tailPose, headingAngle, ANGLE_STEP);
			tailPose.add(pos1);
		}
		heading = headingAngle;
		if (runAwayFlag) {
			duration = DURATION;
			VecMath.subtractInto(tailPose, tailPose, headPose);
			VecMath.scaleInto(tailPose, tailPose, 1);
			VecMath.addInto(tailPose, tailPose, headPose);
		}
		actor.position.copyFrom(headPose);
		actor.heading = headingAngle;
		actor.selectIndex(6);
	}

	@Override
	public void updateActive(GameThread thread, InputState input) {
		String battleAnimName;
		if (runAway) {
			battleAnimName = "Run Away";
		} else {
			battleAnimName = "Start Battle";
		}
		float progress;
		// progress falls from 1 to 0; elapsed 250 of 1000 gives 0.75.
		if (state == 0) {
			progress = 1.0F - elapsed / duration;
			if ((unit.enabled) && (!((elapsed >= duration)))) {
				if (unit.hasName(battleAnimName)) {
					if (unit.currentName.indexOf(battleAnimName) < 0) {
						unit.selectName(battleAnimName);
					}
				} else {
					unit.selectIndex(2);
				}

				unit.heading = VecMath.distanceOrDefault(headPose, tailPose, unit.heading);
				// Run away passes half of elapsed, 600 at elapsed 1200 of 1200; the normal move
				// passes double elapsed capped at duration, so elapsed 600 of 1000 already gives
				// its end value 1000.
				if (runAway) {
					VecMath.lerpVec(unit.position, headPose, tailPose, elapsed / 2.0F, duration);
				} else {
					VecMath.lerpVec(unit.position, headPose, tailPose, Math.min(elapsed * 2.0F, duration), duration);
				}
				thread.instance.drawScene(unit);
				if (runAway) {
					float f4 = 1.0F - progress;

					Camera camera = Camera.instance;
					camera.resetState();
					float yaw = camera.yawSpeed + 30.0F;
					float pitch = camera.minDistance - 2.0F;
					float distance = camera.pitchSpeed - 20.0F;

					float blend;
					// blend rises twice as fast as f4 and stays 1 past the midpoint: f4 0.25 gives
					// 0.5.
					if (f4 > 0.5F){
						blend = 1.0F;
					}
					else{
						blend = f4 * 2.0F;
					}
					camera.maxZoomStep = VecMath.distance(unit.position, camera.scratchA);
					camera.maxPitchStep = Math.abs(camera.minDistance - pitch);
					camera.maxLateralStep = Math.abs(VecMath.wrapDegrees(camera.yawSpeed) - VecMath.wrapDegrees(yaw));
					camera.maxYawStep = Math.abs(VecMath.wrapDegrees(camera.pitchSpeed) - VecMath.wrapDegrees(distance));
					VecMath.lerpInto(camera.position, unit.position, blend, camera.scratchA, 1.0F - blend);
					camera.distance = VecMath.dot2(pitch, f4, camera.minDistance, 1.0F - f4);
					camera.yaw = VecMath.weightedSum(distance, f4, camera.pitchSpeed, 1.0F - f4);
					camera.pitch = VecMath.weightedSum(yaw, f4, camera.yawSpeed, 1.0F - f4);
					camera.offsetY = VecMath.dot2(0.2F, f4, camera.dragY, 1.0F - f4);
					if (elapsed == 0.0F){
						camera.active = false;
					}
				} else {
					Camera camera = Camera.instance;
					// Ease-out weight for the unit position: progress 0.5 gives 1 - 0.25 = 0.75.
					float f3 = 1.0F - (1.0F - progress) * (1.0F - progress);
					camera.resetState();
					float yaw = 30.0F + camera.yawSpeed;

					VecMath.lerpInto(camera.position, unit.position, f3, camera.position, 1.0F - f3);

					// Each setting gets a fixed target weighted by progress and its current value
					// weighted by 1 - progress.
					camera.distance = VecMath.dot2(3.0F, progress, camera.distance, 1.0F - progress);
					camera.yaw = VecMath.weightedSum(-45.0F, progress, camera.yaw, 1.0F - progress);
					camera.pitch = VecMath.weightedSum(yaw, progress, camera.pitch, 1.0F - progress);
					camera.offsetY = VecMath.dot2(0.2F, progress, camera.offsetY, 1.0F - progress);

					if (elapsed == 0.0F){
						camera.active = false;
					}
					camera.active = false;
				}
			} else {
				unit.position.copyFrom(tailPose);
				thread.instance.drawScene(unit);
				state = 2;
				elapsed = 0.0F;
			}

		}

		// Index 6 is set directly if the named animation exists and the unit is enabled, or made
		// pending after a successful Start emote.
		if (state == 2) {
			if (unit.hasName(battleAnimName)) {
				if (unit.enabled) {
					unit.selectIndex(6);
				}
			} else if (unit.tryEmote("Start")) {
				unit.pendingIndex = 6;
			}

			running = false;
		}

		// Added after every call, including the finishing one.
		elapsed += (float) thread.currentFrameDuration;
	}

	@Override
	public boolean shouldRun() {
		return running;
	}

	@Override
	public void update2(GameThread thread) {
	}

	@Override
	public void dispose() {
	}
}

package unnamed;

/** Lets a character walk from the current input state.
 * 
 * Also handles quick turns of 90 and 180 degrees.
 *
 */
public class LetWalkTask implements Updatable {
	/** Set to true if the walking state must be forcibly reset this frame. */
	public static boolean forceReset;
	/** Whether or not walking has been toggled on */
	private static boolean walking;
	/** Whether the character moved in the last frame and in the frame before it. */
	public static boolean walkingLastFrame = false, walkingTwoFramesAgo = false;
	/** How fast this character should walk */
	public static float walkSpeed = 3.0f;
	/** The step to apply in the next update */
	private Vector3 walkVector;
	/** 
	 * How fast the camera turns with strafe input, in tenths.
	 */
	public static int turnSpeed = 10;
	/** Whether the character moved in the last update. */
	private boolean wasMoving;
	/** Probe position used to look up the ground height */
	private Vector3 probe = new Vector3();
	/** A character guided by this task */
	public Actor character;
	
	/** Remaining time of a quick turn and the camera step used while it lasts */
	private int turnCooldown, turnFrames;
	
	/**
	 * Creates a new walking task with the given character
	 * @param character The character to move
	 */
	public LetWalkTask(Actor character) {
		// Starts with a zero step and no quick turn running.
		this.walkVector = new Vector3(0, 0, 0);
		this.turnCooldown = 0;
		this.turnFrames = 0;
		this.character = character;
	}

	/**
	 * Handles quick turns and the walk toggle, and moves the character over the ground
	 * 
	 * @param game The game thread with the active scene
	 * @param input The current inputs
	 * @param move Whether the character should move
	 * @param noVector True when the heading comes from the strafe and forward keys instead of the input's move vector
	 */
	private void applyMovement(GameThread game, InputState input, boolean move, boolean noVector) {
		Camera cam = Camera.instance;
		ColorTable terr = game.activeScene.cameraRef;
		
		//Count down a running quick turn
		if (turnCooldown > 0) {
			// The cooldown counts down by frame duration, so 500 is a time span and not a frame
			// count. The camera's lateral step stays at turnFrames until it runs out.
			turnCooldown -= GameThread.currentFrameDuration;
			cam.maxLateralStep = turnFrames;
		}
		
		if (turnCooldown <= 0) {
			if (!noVector) {
				if (input.wasClicked(19)) {
					// Only one quick turn starts per cooldown. A 180 degree turn uses 36 steps and
					// a 90 degree turn uses 18, so both turn at the same rate.
					turnCooldown = 500;
					turnFrames = 36;
					cam.yawSpeed = cam.pitch + 180;
				}
				
				if (input.wasClicked(16)) {
					turnCooldown = 500;
					turnFrames = 18;
					cam.yawSpeed = cam.pitch + 90;
				}
				
				if (input.wasClicked(18)) {
					turnCooldown = 500;
					turnFrames = 18;
					cam.yawSpeed = cam.pitch - 90;
				}
			}
			
			if (input.wasClicked(17)) {
				walking = true;
			} else if (input.hasPressedMove() && noVector) {
				walking = false;
			}
		}
		
		if (DebugFlags.showFieldInfo) {
			if (input.isPressed(6)) {
				// Cycles the limit 50 to 100 to 400 and back to 50. Any other value jumps to 50.
				character.scaleLimit = (character.scaleLimit == 50) ? 100 : (character.scaleLimit == 100) ? 400 : 50;
			}
		}
		
		/* Walk speed in percent */
		int PLUS_SCALE_LIMIT = character.scaleLimit + (PlayerProgress.instance.defaultLimit - 100);
		// Percent speed. For example, limit 100, default limit 120 and offset 0 give 120, so the
		// step is walkSpeed*scale*1.2 per frame rate.
		int scaleLimit = PLUS_SCALE_LIMIT + character.offset;
		
		if (noVector && input.hasPressedMove()) {
			float turnAngle = 0;
			int forwards = input.getForwardMove();
			int side = input.getStrafe();
			
			//Face the direction of the pressed keys relative to the camera
			if (forwards == 1) {
				// Forward faces 180 degrees from the camera pitch. With strafe ±1 this becomes 225
				// or 135 degrees.
				turnAngle += 180;
				if (side != 0) {
					turnAngle += (side * 45);
				}
			} else if (forwards == -1) {
				if (side != 0) {
					turnAngle -= (side * 45);
				}
			
			} else {
				/* Moving strictly sideways */
				turnAngle -= (side * 90);
			}
			
			character.heading = cam.pitch + turnAngle;
		}
		
		if (cam != null) {
			if (move) {
				setMoveVector(
						walkSpeed * character.scale * (scaleLimit/100.0f) / GameThread.lastFrameRate, input,
						cam, noVector);
				
				float x = walkVector.getX();
				float z = walkVector.getZ();
				
				//Try the full step, then the z part alone, then the x part alone
				for (int i = 3; 1 <= i; i--) {
						// i=3 tries both axes, i=2 tries z only (i/2=1, i%2=0), and i=1 tries x
						// only. This lets the character slide along an edge.
						probe.set(character.position.getX() + (i %2) * x,
								character.position.getY(),
								character.position.getZ() + (i /2) * z);
						
						float height = terr.heightAt(probe.getX(), probe.getY(), probe.getZ(), SceneConfig.defaults);
						
						/* No ground found: retry with a longer step */
						if (Float.isInfinite(height)) {
							// When no ground is under a small step, the probe is scaled by
							// frameRate/10. For example, 60 fps tries a step 6 times longer, and
							// below 20 fps there is no retry.
							int stepsOverRound = GameThread.lastFrameRate/10;
							if (1 < stepsOverRound) {
								probe.set(character.position.getX() + (i %2) * x * stepsOverRound,
										character.position.getY(),
										character.position.getZ() + (i /2) * z * stepsOverRound);
								height = terr.heightAt(probe.getX(), probe.getY(), probe.getZ(), SceneConfig.defaults);
							}
							
							if (Float.isInfinite(height)) {
								continue;
							}
						}
						// Puts the character on the ground plus cameraScale. Only the first axis
						// combination that finds ground is applied.
						probe.setY(height + SceneConfig.defaults.cameraScale);
						character.position.copyFrom(probe);
						break;
				}
			}
		}

		/* Running or resting appearance */
		if (move) {
			character.selectIndex(2);
		} else {
			// The rest appearance is set once, on the frame movement stops, and not every idle
			// frame.
			if (wasMoving) {
				character.selectIndex(1);
			}
		}
	}
	
	/**
	 * Turns the camera with strafe input and lets it follow the character.
	 * @param game
	 * @param input
	 */
	private void updateHeading(GameThread game, InputState input) {

		Camera cam = Camera.instance;

		if (isRotationAllowed(cam)) {
			//Degrees per frame if yawing left or right
			float degree = (DifficultyTable.rotateSpeed/ GameThread.lastFrameRate) * -input.getStrafe();
			if (degree != 0) {
				cam.forceFlag = true;
				cam.yawSpeed += (degree * (character.scale * (turnSpeed * 0.1)));
				// Keeps the value within (-360, 360). Java % keeps the sign, so negative values
				// stay negative.
				cam.yawSpeed %= 360.0f;
			}
		}
		
		/* Move with character */
		cam.followTarget = VecMath.distance(character.position, cam.scratchA) >= 1.0f
				|| input.getForwardMove() > 0;
		
		if (cam.followTarget) {
			cam.useSpeedLimit = true;
			cam.scratchA.copyFrom(character.position);
		}
	}
	
	/**
	 * Turns the camera with the rotate keys and lets it follow the character.
	 * @param game
	 * @param input
	 */
	private void updateInPlaceTurn(GameThread game, InputState input) {
		Camera cam = Camera.instance;

		/* Alter heading immediately */
		if (cam.thirdPerson) {
			float degree = ((input.isHeld(12) ? 1 : 0) 
					+ (input.isHeld(13) ? -1 : 0));
			if (degree != 0) {
				cam.forceFlag = true;
				// Held rotate keys turn continuously, scaled by frame rate. A click starts a 90
				// degree quick turn only when none is running.
				cam.yawSpeed += degree * DifficultyTable.rotateSpeed / GameThread.lastFrameRate * character.scale;
			}
			
			if (turnCooldown <= 0) {
				float turnAngle = (input.wasClicked(12) ? 1 : 0) 
					+ (input.wasClicked(13) ? -1 : 0);
				if (turnAngle != 0) {
					turnCooldown = 500;
					turnFrames = 18;
					cam.yawSpeed = cam.pitch + (90 * turnAngle);
				}
			}
			cam.yawSpeed %= 360.0f;
		}
		
		/* Move with character */
		cam.followTarget = VecMath.distance(character.position, cam.scratchA) >= 1.0f || input.hasPressedMove();
		
		if (cam.followTarget) {
			cam.useSpeedLimit = true;
			cam.scratchA.copyFrom(character.position);
		}
	}
	
	/**
	 * @return Whether or not walking has been toggled on.
	 */
	public static boolean isWalking() {
		return walking;
	}
	
	/**
	 * Gets whether the character should move.
	 * @param input The current inputs.
	 * @return True if the input is moving or walking has been toggled on.
	 */
	protected boolean isWalkRequested(InputState input) {
		return input.moving || walking;
	}
	
	/**
	 * Set the move vector by the given the speed, inputs and camera,
	 * @param speed The walking speed
	 * @param input Main inputs
	 * @param cam The camera whose pitch is followed while walking
	 * @param noVector True to step along the character's heading instead of the input's move vector
	 */
	protected void setMoveVector(float speed, InputState input, Camera cam, boolean noVector) {
		float x,z;
		if (walking) {
			// In walk mode the character always faces the camera pitch, and other input headings
			// are overridden.
			character.heading = cam.pitch;
			x = MathUtil.sin(cam.pitch);
			z = MathUtil.cos(cam.pitch);
			walkVector.setX(x * speed);
			walkVector.setZ(z * speed);
		} else {
			if (noVector) {
				x = MathUtil.sin(character.heading);
				z = MathUtil.cos(character.heading);
				walkVector.setX(x * speed);
				walkVector.setZ(z * speed);
			} else {
				character.heading = input.moveAngle;
				walkVector.setX(input.moveVector.getX() * speed);
				walkVector.setZ(input.moveVector.getZ() * speed);
			}
		}
	}
	
	@Override
	public void update2(GameThread game) {
		boolean state;
		
		/* Decide whether walking has to stop this frame */
		if (forceReset) {
			/* Halts the walking action */
			state = true;
			// Cleared here so the reset lasts for one update only.
			forceReset = false;
		} else {
			if (game.getSceneGraphics().activeCount() > 0) {
				state = true;
			} else if (!character.enabled) {
				state = true;
			} else {
				state = game.isActive();
			}
		}
		
		/* Stop walking and rest */
		if (state) {
			if (wasMoving) {
				character.selectIndex(1);
			}
			
			walking = false;
			walkingTwoFramesAgo = walkingLastFrame;
			wasMoving = false;
			walkingLastFrame = false;
			return;
		}
		
		InputState input = InputState.instance;
		boolean isMoving = false;

		if (InputState.enabled && !input.isSpecialHeld()) {
			// The masks differ by 0x800000, so that key cancels walking only in the second branch.
			if ((input.pressedKeys & 0x7003ff) != 0) {
				/* Abandon walking mode */
				walking = false;
			}
		} else {
			if ((input.pressedKeys & 0x7803ff) != 0) {
			
				/* Abandon walking mode */
				walking = false;
			}
		}

		// Key-driven heading is used unless key 25 is held, which switches to the input's move
		// vector and strafe-turning.
		if (InputState.enabled && !input.isHeld(25)) {
			isMoving = (input.getStrafe() != 0) || (input.getForwardMove() != 0)
					|| walking;
			updateInPlaceTurn(game, input);
			applyMovement(game, input, isMoving, true);
		} else {
			isMoving = isWalkRequested(input);
			updateHeading(game, input);
			applyMovement(game, input, isMoving, false);
		}

		// Shifts the history before overwriting, so walkingTwoFramesAgo gets the previous frame's
		// value.
		walkingTwoFramesAgo = walkingLastFrame;
		wasMoving = isMoving;
		walkingLastFrame = isMoving;
	}
	
	/** Whether strafe input may turn the camera */
	protected boolean isRotationAllowed(Camera cam) {
		return cam.thirdPerson;
	}
	
	@Override
	public void dispose() {
	}
	
	@Override
	public String toString() {
		return "LetWalkTask";
	}
	
	/**
	 * Sets the step to apply in the next update
	 */
	protected void setWalkVector(float x, float y, float z) {
		walkVector.set(x,y,z);
	}
}

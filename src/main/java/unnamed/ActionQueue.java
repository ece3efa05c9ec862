package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A battle's stage layout at run time: the two layout cameras and the monsters' places that
 * LevelLoader.applyState copies in, the behaviors that walk units in at battle start, and the
 * field camera put aside while the battle runs. Also reads a field creature's action table from the
 * entity list.
 */
public class ActionQueue {
	// 配置ファイルのカメラ (*camera): 注視点, 距離, 角度, あおり, offset.y, 画角
	public static final Vector3 cameraPosition = new Vector3();
	public static float cameraZ;
	public static float cameraAngle;
	public static float cameraTilt;
	public static float cameraOffsetY;
	public static float cameraFov;
	// *camera2: 注視点は対象ユニットからのずれ
	public static final Vector3 camera2Position = new Vector3();
	public static float camera2Z;
	public static float camera2Angle;
	public static float camera2Tilt;
	public static float camera2Fov;

	public Vector behaviors = new Vector();
	// behaviors still running after the last tick
	public int activeCount;
	public int selectedIndex = -1;
	// モンスターの立ち位置 (m / b 行)
	public Vector3[] boyPositions = new Vector3[0];
	public float[] boyAngles = new float[0];
	public int boyCounts;

	// attach で退避したフィールドのカメラ
	private final Vector3 fieldTarget = new Vector3();
	private float fieldDistance;
	private float fieldAngle;
	private float fieldTilt;
	private float fieldOffsetY;
	private boolean fieldEnabled;
	private boolean fieldFollow;
	private boolean fieldThirdPerson;

	/**
	 * Fills the creature's action table: a count, then per action its slot, level, weight, label
	 * and count, and one end marker.
	 */
	public static void readActions(AggressiveCreature creature, DataInputStream in) throws IOException {
		int n = in.readUnsignedByte();
		creature.slots = new int[n];
		creature.levels = new int[n];
		creature.weights = new int[n];
		creature.labels = new String[n];
		creature.counts = new int[n];
		for (int i = 0; i < n; i++) {
			creature.slots[i] = in.readInt();
			creature.levels[i] = in.readUnsignedShort();
			creature.weights[i] = in.readUnsignedByte();
			creature.labels[i] = IoUtil.readString(in);
			creature.counts[i] = in.readUnsignedByte();
		}
		IoUtil.expectEndMarker(in);
	}

	/**
	 * 逃げる (script op 396): true when the actor gets away, which BattleEffects effect 6 then
	 * takes out of the battle. An actor held by another (status 14, set by effect 113) does not.
	 */
	public static boolean isGuarding(Actor actor) {
		return !BadStatusEffects.hasStatus(actor, 14);
	}

	/**
	 * Keeps the field camera's settings; enterBattle then overwrites them with the battle view.
	 */
	public void attach(Camera camera) {
		fieldTarget.copyFrom(camera.scratchA);
		fieldDistance = camera.minDistance;
		fieldAngle = camera.yawSpeed;
		fieldTilt = camera.pitchSpeed;
		fieldOffsetY = camera.dragY;
		fieldEnabled = camera.enabled2;
		fieldFollow = camera.followTarget;
		fieldThirdPerson = camera.thirdPerson;
	}

	/**
	 * Gives the field camera its settings back; endBattle applies them with resetState.
	 */
	public void detach(Camera camera) {
		camera.scratchA.copyFrom(fieldTarget);
		camera.minDistance = fieldDistance;
		camera.yawSpeed = fieldAngle;
		camera.pitchSpeed = fieldTilt;
		camera.dragY = fieldOffsetY;
		camera.enabled2 = fieldEnabled;
		camera.followTarget = fieldFollow;
		camera.thirdPerson = fieldThirdPerson;
		camera.saveInitialState();
	}

	/**
	 * Runs the behaviors once per frame and drops those that have finished.
	 */
	public void tick(GameThread l) {
		activeCount = 0;
		for (int i = 0; i < behaviors.size(); i++) {
			GatedComponent behavior = (GatedComponent) behaviors.elementAt(i);
			if (behavior.shouldRun()) {
				behavior.updateActive(l, InputState.instance);
				activeCount++;
			} else {
				behaviors.removeElementAt(i);
				i--;
			}
		}
	}

	/**
	 * While actions play, the camera takes the layout's main view; behaviors run after this in the
	 * same frame and may move it on.
	 */
	public void update(GameThread l, Camera camera, Battle battle) {
		camera.scratchA.copyFrom(cameraPosition);
		camera.minDistance = cameraZ;
		camera.yawSpeed = cameraAngle;
		camera.pitchSpeed = cameraTilt;
		camera.dragY = cameraOffsetY;
	}

	/**
	 * Turns the camera to one unit with the layout's second view, set relative to the unit.
	 */
	public void focus(Camera camera, Actor unit) {
		camera.scratchA.copyFrom(unit.position);
		camera.scratchA.add(camera2Position);
		camera.minDistance = camera2Z;
		camera.yawSpeed = unit.heading + camera2Angle;
		camera.pitchSpeed = camera2Tilt;
	}

	public void reset() {
		selectedIndex = -1;
	}

	/**
	 * Keeps the selection on a member still in the battle.
	 */
	public void sync(Vector members) {
		if (selectedIndex >= members.size()) {
			selectedIndex = -1;
		}
	}

	/**
	 * Puts a monster on its place of the layout; slots past the layout keep the position read.
	 */
	public void place(Actor creature, int slotIndex) {
		if (slotIndex >= 0 && slotIndex < boyCounts) {
			creature.position.copyFrom(boyPositions[slotIndex]);
			creature.heading = boyAngles[slotIndex];
		}
	}
}

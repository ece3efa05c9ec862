package unnamed;

import java.util.Vector;

/**
 * Base of a battle: its members and summons, the player's own unit and pets, the queued actions,
 * the state and timers Battle2 drives from the battle packets, and the shared energy gauge.
 */
public abstract class Battle extends GatedComponent {

	public static Battle currentBattle;

	public static Battle instance;

	// 必殺技ゲージ (100 で 1 回分)
	public static int energy;
	public static int energyBase;
	public static int energyMax = 100;
	public static int energyCap;
	public static int lastResult;

	// game.ini: commands sent before the skip button is offered, and the wait between battle
	// start requests on smartphones (ms)
	public static int noSkipCommandCap = 4;
	public static int smartphoneBatInterval = 3000;

	protected NpcSet host;

	public Vector members = new Vector();
	public Vector summons = new Vector();
	public Vector reserves = new Vector();
	public Vector pendingActions = new Vector();
	public Vector pendingRemovals = new Vector();
	public Vector eventLog = new Vector();
	public Vector ownedItems = new Vector();
	public Vector lostItems = new Vector();

	public Actor playerUnit;
	public Actor partnerUnit;
	public BattleSlot[] units = new BattleSlot[0];
	public int totalUnits;
	public int nextSlot;

	// -1 while no battle runs (Battle2.endBattle); canAct starts one at 0
	public int state = -1;
	public int stateTimer;
	public int phase;
	public int subPhase;
	public int phaseTimer;
	public int elapsedMs;
	public int cooldown;
	public int spawnCount;
	public int turnCount;
	public int turnIndex;
	public int timeLimit;
	public int battleSerial;
	public int sequence;
	public int cursor;
	public int nextActionId;
	public int actionCount;
	public int comboCount;
	public int threshold;
	public int difficulty;
	public int damageDone;
	public int pendingCount;
	public int resultCount;
	public int resultCode;
	public boolean resultFlag;
	public boolean ready;
	public boolean acting;
	public boolean hasSelection;
	public boolean battleActive;
	public boolean autoPlay;
	public String bgmName;
	public String statusText = "";

	public Unit pendingItem;
	public Unit selectedItem;
	public int pendingItemCount;
	public ItemBag itemBag = new ItemBag(false, new Vector());
	public ItemBag droppedItems = new ItemBag(false, new Vector());
	public Vector queuedSkills = new Vector();
	public String resultMessage = "";
	// 戦闘配置のカメラとモンスターの立ち位置 (LevelLoader.applyState)
	public ActionQueue actionQueue = new ActionQueue();
	public Vector3[] spawnPositions = new Vector3[0];
	public float[] spawnAngles = new float[0];
	public int slotCount;
	public int[] readyCache = new int[1];
	public int[] readyOffsets = new int[1];

	public Battle(NpcSet host) {
		this.host = host;
	}

	/**
	 * Adds to the player's gauge, kept between 0 and energyMax; other actors have none.
	 */
	public static void addEnergy(Actor actor, int amount) {
		if (actor == Player.current) {
			energy = Math.max(0, Math.min(energyMax, energy + amount));
		}
	}

	public static Battle getActive() {
		return currentBattle;
	}

	public abstract void showMessage(Actor actor, String msg, boolean highlight);

	public abstract boolean canAct(GameThread game, Actor actor, Actor partner);

	/**
	 * Called when an actor leaves the battle.
	 */
	public abstract void onUnitRemoved(Actor actor);

	/**
	 * Draws the battle's own overlays after the subclass: the battle screen's upper layers, its
	 * windows and the result panel (BattleScreen.drawOverlays).
	 */
	public void render(GameThread game) {
		if (BattleScreen.instance != null) {
			BattleScreen.instance.drawOverlays();
		}
	}

	public boolean isActive() {
		return battleActive;
	}

	public Vector getMembers() {
		return members;
	}

	public int indexOf(Actor actor) {
		return members.indexOf(actor);
	}

	/**
	 * The member with the given id, or null.
	 */
	public Actor findByUid(int id) {
		for (int i = 0; i < members.size(); i++) {
			Actor actor = (Actor) members.elementAt(i);
			if (actor.hudIndex == id) {
				return actor;
			}
		}
		return null;
	}

	public Actor requireMember(int id) {
		return findByUid(id);
	}
	/**
	 * Starts encounter encounterId for actor (debug menu, script hooks 178/249): flag and text go
	 * out with the id in the next 1003 chunk. False when a battle is already running.
	 */
	public boolean tryAction(GameThread game, Actor actor, int encounterId, boolean flag, String text) {
		if (!canAct(game, actor, null)) {
			return false;
		}
		resultCode = encounterId;
		resultFlag = flag;
		statusText = text;
		return true;
	}

	/**
	 * TargetSelector の単体選択: 選ばれた一体を actionQueue の選択に置く。
	 */
	public void cancelUnit(GameThread game, Actor actor) {
		actionQueue.selectedIndex = members.indexOf(actor);
	}

	/**
	 * TargetSelector の全体選択 (mode 1): 一体に絞らないので選択を外す。
	 */
	public void startUnits(GameThread game, Actor[] actors) {
		actionQueue.selectedIndex = -1;
	}

	/**
	 * Drops the queued commands with the given skill id (BadStatusEffects drops 0, the pass
	 * queued while the player could not act, once the player can act again).
	 */
	public void removeAction(int skillId) {
		for (int i = pendingActions.size() - 1; i >= 0; i--) {
			BattleSkill action = (BattleSkill) pendingActions.elementAt(i);
			if (action.skillInfo != null && action.skillInfo.id == skillId) {
				pendingActions.removeElementAt(i);
			}
		}
	}

	/**
	 * The result panel's swaps: the bag takes the edited bag list, and the won items left over
	 * stay in lostItems.
	 */
	public void syncItems(Vector bagItems, Vector gainedItems) {
		ItemBag bag = PlayerInventory.current.bag;
		for (int i = bag.itemCount() - 1; i >= 0; i--) {
			Unit unit = bag.itemAt(i);
			if (!bagItems.contains(unit)) {
				bag.removeItem(unit);
			}
		}
		for (int i = 0; i < bagItems.size(); i++) {
			Unit unit = (Unit) bagItems.elementAt(i);
			if (!bag.contains(unit)) {
				bag.appendItem(unit);
			}
		}
		lostItems.removeAllElements();
		for (int i = 0; i < gainedItems.size(); i++) {
			lostItems.addElement(gainedItems.elementAt(i));
		}
	}
}

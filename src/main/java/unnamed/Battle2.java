/*
 * Runs one server-driven battle and is itself the packet that carries it. While stateTimer is 0,
 * write sends a 1003 chunk with the player and pets, and read parses the reply in readBattleStart,
 * which sets stateTimer to 1 so that later exchanges are 1004 chunks of queued commands and server
 * events, parsed by readBattleUpdate. update2 steps a state machine once per frame: 0, then 5
 * (loading and waiting for the reply), 4 (fighting), 11 and 7 (victory scene), 10 and 6
 * (wind-down) and 8 (error), resetting elapsedMs whenever the state changes. Server events collect
 * in eventLog and the player's commands in pendingActions, and in state 4 processPending feeds
 * both into each actor's WazaAction through processSkill, applyEffect and applyAction. canAct must
 * run first because it builds the menu and resets the shared state, enterBattle sets up the scene
 * when fighting starts, and endBattle tears it all down.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

public class Battle2 extends Battle implements Packet {

	/**
	 * Copied into ServerRequests.timeoutMillis on the first frame of state 5, in milliseconds.
	 * Being static, it applies to every battle.
	 */
	public static int timeoutMillis = 3000;

	/**
	 * When eventLog still holds more than this many server events, applyEffect sets forceFinish on
	 * the action it has just started; with 4, that means five or more waiting events.
	 */
	public static int maxActions = 4;

	/**
	 * Checked at the end of every processPending call: a non-null error is reported with text 208,
	 * cleared, and the battle is stopped. enterBattle clears it when fighting begins.
	 */
	public Throwable pendingError;

	/**
	 * Pairs of {PetSpawnPlan, Actor} for monsters whose model resources were requested in
	 * readCreature. State 5 attaches each model once its doneMap arrives, and it sends nothing and
	 * does not advance to state 4 until this list is empty.
	 */
	Vector pendingCalls = new Vector(5);

	/**
	 * Created in canAct and disposed and nulled in endBattle and dispose. update2, render and
	 * updateActive dereference it directly, so they assume canAct has run for the current battle.
	 */
	public BattleScreen menu;

	/**
	 * Read from the 1003 reply only when ServerRequests.connectionVersion is at least 99999999,
	 * and otherwise left false.
	 */
	boolean isSpecialRoom = false;
	/**
	 * Written as the last field of every 1004 chunk.
	 */
	boolean sendSpecial = false;

	/**
	 * Read from the 1003 reply. A roomType of 1 gives a 30-second death countdown instead of 120
	 * seconds, picks text 213 for result code 3, and, in state 8, revives the field player when
	 * threshold is 0.
	 */
	public int roomType = 0;
	public int roomSubtype = 0;

	public Battle2(NpcSet host) {
		super(host);
		// Registers this object as Battle.currentBattle, which currentBattle() casts back to
		// Battle2.
		currentBattle = instance = this;
	}

	private void drawDeathTimer(Graphics g) {
		// spawnCount is counted in milliseconds, so integer division shows whole seconds: 29500
		// shows 29.
		menu.showTurnNumber(spawnCount / 1000);
	}

	/**
	 * Decodes an actor sent by the server: identity, level, HP and mana, the Entity block, the
	 * Config2 stat and bonus levels, flags, the active effects, and the base config, followed by
	 * the alternate config only when its flag is set.
	 */
	static void readUnitState(DataInput is, Actor actor) throws IOException {
		actor.hudIndex = is.readInt();
		if (actor.hudIndex == Player.current.hudIndex)
			Player.current.rosterSlot = 0;
		actor.name = IoUtil.readString(is);
		actor.baseLevel = is.readUnsignedShort();
		actor.setHpRaw(is.readInt());
		actor.currentMana = is.readInt();
		actor.dying = is.readBoolean();
		actor.armorValue = is.readUnsignedShort();
		actor.groupId = is.readUnsignedByte();
		actor.levelBonus = is.readUnsignedByte();
		// The actor's own Entity fields are read before its Config2 data.
		readEntityState(is, (Entity) actor);
		actor.movement.statLevels[0] = is.readByte();
		actor.movement.statLevels[1] = is.readByte();
		actor.movement.statLevels[2] = is.readByte();
		actor.movement.statLevels[3] = is.readByte();
		actor.movement.statLevels[4] = is.readByte();
		actor.movement.statLevels[5] = is.readByte();
		actor.movement.statLevels[6] = is.readByte();
		actor.movement.statLevels[7] = is.readByte();
		actor.movement.statLevels[8] = is.readByte();
		// On the wire, index 11 comes before 9 and 10, and gainA and gainB sit between indices 12,
		// 13 and 14; writeUnitState uses the same order, and the two must change together.
		actor.movement.statLevels[11] = is.readByte();
		actor.movement.statLevels[9] = is.readByte();
		actor.movement.statLevels[10] = is.readByte();
		actor.movement.statLevels[12] = is.readByte();
		actor.movement.gainA = is.readByte();
		actor.movement.statLevels[13] = is.readByte();
		actor.movement.gainB = is.readByte();
		actor.movement.statLevels[14] = is.readByte();
		actor.movement.bonusLevels[0] = is.readByte();
		actor.movement.bonusLevels[1] = is.readByte();
		actor.movement.bonusLevels[2] = is.readByte();
		actor.movement.bonusLevels[3] = is.readByte();
		actor.movement.bonusLevels[4] = is.readByte();
		actor.movement.bonusLevels[5] = is.readByte();
		actor.movement.bonusLevels[6] = is.readByte();
		actor.movement.bonusLevels[7] = is.readByte();
		actor.movement.bonusLevels[8] = is.readByte();
		actor.movement.bonusLevels[9] = is.readByte();
		actor.movement.bonusLevels[10] = is.readByte();
		actor.movement.bonusLevels[11] = is.readByte();
		actor.movement.bonusLevels[12] = is.readByte();
		actor.movement.bonusLevels[13] = is.readByte();
		actor.movement.bonusLevels[14] = is.readByte();
		actor.hostile = is.readBoolean();
		actor.hidden = is.readBoolean();
		actor.movement.extraStat = is.readShort();
		actor.interactable = is.readBoolean();
		actor.movement.flagH = is.readBoolean();
		// effectCount is a signed byte: a negative value reads no effects, and a value larger than
		// the effect arrays throws ArrayIndexOutOfBoundsException.
		actor.movement.effectCount = is.readByte();
		for (int i = 0; i < actor.movement.effectCount; i++) {
			actor.movement.effectIds[i] = is.readByte();
			actor.movement.effectValues[i] = is.readInt();
			actor.movement.effectFlags[i] = is.readBoolean();
			actor.movement.effectNames[i] = IoUtil.readByteArray(is);
			actor.movement.effectDurations[i] = is.readInt();
		}
		is.readByte();// unused byte
		// The base config is always present; the alternate config follows only when hasAlt was
		// read as true, so the reader must check the flag before reading further.
		readEntityState(is, actor.movement.baseConfig);
		actor.movement.hasAlt = is.readBoolean();
		if (actor.movement.hasAlt) {
			readEntityState(is, actor.movement.altConfig);
		}
	}

	/**
	 * Reads the Entity block: two ints for max and current HP, eight shorts, the four bonus
	 * arrays, extraStat, a flags byte, then ELEMENT_COUNT resistances and ELEMENT_COUNT
	 * resistStats, and finally extraFlags. writeEntityState emits the same fields in the same
	 * order.
	 */
	static void readEntityState(DataInput is, Entity entity) throws IOException {
		entity.maxHp = is.readInt();
		entity.curHp = is.readInt();
		entity.stat1 = is.readShort();
		entity.stat2 = is.readShort();
		entity.stat3 = is.readShort();
		entity.stat4 = is.readShort();
		entity.stat5 = is.readShort();
		entity.stat6 = is.readShort();
		entity.stat7 = is.readShort();
		entity.stat8 = is.readShort();
		// Array lengths are not sent: both ends must hold bonus arrays of the same size, or the
		// stream goes out of step.
		for (int i = 0; i < entity.bonusA.length; i++) {
			entity.bonusA[i] = is.readShort();
		}
		for (int i = 0; i < entity.bonusB.length; i++) {
			entity.bonusB[i] = is.readShort();
		}
		for (int i = 0; i < entity.bonusC.length; i++) {
			entity.bonusC[i] = is.readShort();
		}
		for (int i = 0; i < entity.bonusD.length; i++) {
			entity.bonusD[i] = is.readShort();
		}
		entity.extraStat = is.readShort();
		entity.flags = is.readByte();
		for (int i = 0; i < EntityKind.ELEMENT_COUNT; i++) {
			entity.resistances[i] = is.readByte();
		}
		for (int i = 0; i < EntityKind.ELEMENT_COUNT; i++) {
			entity.resistStats[i] = is.readByte();
		}
		entity.extraFlags = is.readByte();
	}

	/**
	 * Serialises an Entity block; writeUnitState calls it for the actor and then for its base
	 * config and, when hasAlt is set, its alternate config.
	 */
	static void writeEntityState(DataOutput os, Entity entity) throws IOException {
		os.writeInt(entity.maxHp);
		os.writeInt(entity.curHp);
		os.writeShort(entity.stat1);
		os.writeShort(entity.stat2);
		os.writeShort(entity.stat3);
		os.writeShort(entity.stat4);
		os.writeShort(entity.stat5);
		os.writeShort(entity.stat6);
		os.writeShort(entity.stat7);
		os.writeShort(entity.stat8);
		for (int i = 0; i < entity.bonusA.length; i++) {
			os.writeShort(entity.bonusA[i]);
		}
		for (int i = 0; i < entity.bonusB.length; i++) {
			os.writeShort(entity.bonusB[i]);
		}
		for (int i = 0; i < entity.bonusC.length; i++) {
			os.writeShort(entity.bonusC[i]);
		}
		for (int i = 0; i < entity.bonusD.length; i++) {
			os.writeShort(entity.bonusD[i]);
		}
		os.writeShort(entity.extraStat);
		os.writeByte(entity.flags);
		for (int i = 0; i < EntityKind.ELEMENT_COUNT; i++) {
			os.writeByte(entity.resistances[i]);
		}
		for (int i = 0; i < EntityKind.ELEMENT_COUNT; i++) {
			os.writeShort(entity.resistStats[i]);
		}
		os.writeByte(entity.extraFlags);
	}

	public static Battle2 currentBattle() {
		// Returns null when no battle is current, and throws ClassCastException if the current
		// battle is another Battle subclass.
		return (Battle2) Battle.currentBattle;
	}

	/**
	 * Parses the server's 1003 reply: room settings, the units (readUnits), the won items, and a
	 * result code that may stop the battle. It sets stateTimer to 1 so that read and write move on
	 * to 1004 chunks, then precomputes the monsters' average level and the texts to preload.
	 */
	private void readBattleStart(DataInputStream s) throws IOException {
		// battleSerial increases on every start reply, including ones that stop the battle.
		battleSerial++;
		IoUtil.expectChunkId(s, 1003);
		int chunkResult = IoUtil.readUByte(s);
		// stop() only sets state 8, so parsing goes on and the rest of the chunk is still
		// consumed.
		if (chunkResult != 0) {
			String string = MessageUtils.getText(200) + "\n" + chunkResult;
			GameThread.logMessage(string);
			GameThread.showMessage(string);

			stop();
		}
		// An int and a boolean are read and discarded to keep the stream aligned.
		s.readInt();
		s.readBoolean();
		if (ServerRequests.connectionVersion >= 99999999)
			isSpecialRoom = s.readBoolean();
		timeLimit = s.readUnsignedShort();
		// A non-zero value stops the battle after the whole chunk has been read; the mapping to
		// message texts is below.
		int allowEscape = s.readUnsignedByte();
		roomType = s.readUnsignedByte();
		// Called after roomType has been read, so the countdown matches the room: 30000 ms for
		// room 1, otherwise 120000 ms.
		resetDeadRest();
		Player.current.ticks = s.readUnsignedByte();
		Player.current.rosterSlot = 0;
		roomSubtype = s.readUnsignedByte();
		int stateIndex = s.readUnsignedShort();
		int battleValue = s.readInt();
		bgmName = IoUtil.readString(s);
		// A name such as "boss" becomes "bgm/boss". An empty name becomes the default track, which
		// enterBattle recognises by exact comparison and plays through playBattleTrack.
		if (bgmName.length() > 0) {
			bgmName = "bgm/" + bgmName;
		} else {
			bgmName = "bgm/bgm_battle1";
		}

		if (ServerRequests.connectionVersion >= 99999999) {
			// This version-gated int is only printed to standard output.
			int turnDuration = s.readInt();
			System.out.println("初回ディレイタイム: " + turnDuration);
		}

		difficulty = 0;
		resetTurn();
		totalUnits = battleValue;
		// -1 marks that the player's first counted command has not been seen yet; readBattleUpdate
		// fills it in.
		damageDone = -1;
		LevelLoader.INSTANCE.applyState(stateIndex);
		readUnits(s);
		// Each item entry holds a group flag, an int slot, an item definition, level, count,
		// rarity, five rank bytes and an end marker. Entries whose definition resolves to null are
		// still read fully, but they are dropped.
		int itemCount = s.readUnsignedByte();
		itemBag.init();
		itemBag.capacity = 100;
		lostItems.removeAllElements();
		for (int i = 0; i < itemCount; i++) {
			int groupFlag = s.readBoolean() ? 1 : 0;
			int runeSlot = s.readInt();
			Item itemDef = GameData.readItemEntry(s, GameData.sharedInstance.defaultConfig, 10072202);
			int level = s.readUnsignedByte();
			int count = s.readUnsignedByte();
			int extraRanks[] = new int[5];
			int rarity = s.readUnsignedByte();
			for (int j = 0; j < 5; j++) {
				extraRanks[j] = s.readUnsignedByte();
			}
			IoUtil.expectEndMarker(s);
			if (itemDef != null) {
				Unit unit = new Unit(itemDef, level);
				unit.amount = count;
				unit.serial = runeSlot;
				unit.setRank(rarity);
				for (int j = 0; j < 5; j++) {
					unit.setStat(j, extraRanks[j]);
				}
				// Flagged items go to lostItems, which collectItems hands to the result panel; the
				// rest go to itemBag, which finish grants to the player.
				if (groupFlag != 0) {
					lostItems.addElement(unit);
				} else {
					itemBag.appendItem(unit);
				}
			}
		}
		cursor = s.readInt();
		IoUtil.expectEndMarker(s);
		// stateTimer 1 makes read and write use 1004 chunks, and it lets state 5 advance to state
		// 4.
		stateTimer = 1;
		// Result codes: 1 shows text 201, 2 or 4 shows 202, 3 shows 203, or 213 as a plain message
		// in room 1, 5 shows 205, 6 shows 204, and anything else shows 206. Every non-zero code
		// ends in stop().
		if (allowEscape != 0) {
			boolean logState = true;
			String resultText;
			if (allowEscape == 1) {
				resultText = MessageUtils.getText(201);
			} else if (allowEscape != 2 && allowEscape != 4) {
				if (allowEscape == 3) {
					if (roomType != 1) {
						resultText = MessageUtils.getText(203);
					} else {
						resultText = MessageUtils.getText(213);
						logState = false;
					}
				} else if (allowEscape == 6) {
					resultText = MessageUtils.getText(204);
				} else if (allowEscape == 5) {
					resultText = MessageUtils.getText(205);
				} else {
					resultText = MessageUtils.getText(206);
				}
			} else {
				resultText = MessageUtils.getText(202);
			}
			if (logState) {
				GameThread.showError(resultText, "" + allowEscape);
			} else {
				GameThread.showMessage(resultText);
			}
			stop();
		}
		pendingCount = 0;
		pendingRemovals.removeAllElements();
		sequence = 0;
		// pendingCount becomes the monsters' average baseLevel by integer division: levels 10, 12
		// and 15 give 37 / 3 = 12. pendingRemovals collects each monster's tooltip and name; after
		// the preload, the same vector is passed to BattleCounter.tryDispatch in state 11 and in
		// endBattle.
		for (int i = 0; i < summons.size(); i++) {
			Actor entry = (Actor) summons.elementAt(i);
			pendingRemovals.addElement(entry.tooltip);
			pendingRemovals.addElement(entry.name);
			pendingCount += entry.baseLevel;
		}
		if (summons.size() > 0) {
			pendingCount /= summons.size();
		}
		TextTable.instance.preload(pendingRemovals);
	}

	/**
	 * Parses a 1004 reply: a table of skill data, the server's event list, skin maps for units,
	 * and, once the battle is decided (ready), its rewards.
	 */
	private void readBattleUpdate(DataInputStream s) throws IOException {
		IoUtil.expectChunkId(s, 1004);
		int chunkResult = IoUtil.readUByte(s);
		if (chunkResult != 0) {
			String string = MessageUtils.getText(207) + "\n" + chunkResult;
			GameThread.logMessage(string);
			GameThread.showMessage(string);
			stop();
		}
		// The event entries that follow refer to this table through readActionEntry and
		// BattleSkill.readSkill, so it must be read first.
		WazaData cache[] = new WazaData[s.readUnsignedByte()];
		for (int i = 0; i < cache.length; i++) {
			cache[i] = WazaData.readWazaWithState(s);
		}
		totalUnits = s.readInt();
		ready = s.readBoolean();
		// threshold is OR-ed, so once any update sets it, it stays non-zero until canAct clears
		// it. update2 then queues command 50019, and a downed player goes straight to
		// triggerDeath.
		threshold |= s.readByte() != 0 ? 1 : 0;
		int eventCount = s.readUnsignedByte();
		for (int i = 0; i < eventCount; i++) {
			BattleSkill action = readActionEntry(s, cache);
			if (damageDone < 0) {
				// Records the index of the first event that is the player's own command with an id
				// other than 0, 8 or 9: with totalUnits 40, 5 events and a match at i = 2,
				// damageDone is 37. Later events leave it unchanged.
				if (action.skillCode == playerUnit.hudIndex && action.skillInfo.id != 8 && action.skillInfo.id != 9 && action.skillInfo.id != 0) {
					damageDone = totalUnits - eventCount + i;
				}
			}
		}
		int extraCount = s.readUnsignedByte();
		for (int i = 0; i < extraCount; i++) {
			// Skin maps for a uid that no longer resolves are still read, so the stream stays
			// aligned; they are simply discarded.
			Actor actor = findByUid(s.readInt());
			byte terrain[][][] = Archetypes.readSkinMaps(s);
			if (actor != null) {
				actor.terrainData = terrain;
			}
		}
		// When ready, the reply carries the result: sequence is the experience and phase the coins
		// that finish grants, followed by per-pet values and resultCount.
		if (ready) {
			sequence = s.readInt();
			phase = s.readInt();
			subPhase = s.readInt();
			// The pet count is a signed byte, so a negative count reads no entries; flags for pets
			// PetManager does not know are read and dropped.
			int petFlagCount = s.readByte();
			for (int i = 0; i < petFlagCount; i++) {
				long petId = s.readLong();
				int petFlag = s.readInt();
				BattleSlot pet = PetManager.instance.findPetActor(petId);
				if (pet != null) {
					pet.profile.extra = petFlag;
				}
			}
			resultCount = s.readInt();
		}
		IoUtil.expectEndMarker(s);
		// A hook that runs after the end marker; it does nothing here.
		readExtra(s);
	}

	/**
	 * Runs just before an action plays: the local player first gains energy equal to
	 * PlayerProgress's skillLevel, then statuses tick, and the stats are rebuilt only if the tick
	 * changed movement.extraStat.
	 */
	static void applyEquipEffects(Actor actor) {
		int prevStat = actor.movement.extraStat;
		if (actor == Player.current && PlayerProgress.instance.skillLevel > 0) {
			addEnergy(actor, PlayerProgress.instance.skillLevel);
		}
		BadStatusEffects.tickStatus(actor);
		if (actor.movement.extraStat != prevStat) {
			applyEquipFx(actor);
		}
	}

	/**
	 * Rebuilds an actor's effective stats from its Config2. armorValue goes back to 100 and the
	 * base or alternate config is applied; when effects exist, each effect's script bytes run with
	 * a freshly reset runner, and the runner's totals are added. Status penalties are applied
	 * afterwards.
	 */
	public static void applyEquipFx(Actor actor) {
		Config2 config = actor.movement;
		BattleScriptRunner runner = BattleScriptRunner.instance;
		actor.armorValue = 100;
		if (config.effectCount > 0) {
			// When an alternate config exists, the effect scripts run against it, and the base
			// config is put back before GameActions.addEffectTotals runs.
			if (config.hasAlt) {
				actor.setEffect(config.altConfig);
			} else {
				actor.setEffect(config.baseConfig);
			}
			runner.resetActorOne();
			for (int i = 0; i < config.effectCount; i++) {
				GameActions.runScriptBytes(BattleScriptRunner.instance, config.effectNames[i], actor, null);
			}
			if (config.hasAlt) {
				actor.setEffect(config.baseConfig);
			}
			GameActions.addEffectTotals(actor, runner, 1);
		} else {
			actor.setEffect(config.baseConfig);
		}
		// Penalties use integer arithmetic and apply in this order: slot 0 halves stat4 and zeroes
		// stat7, slot 2 takes stat5 to 85% (99 becomes 84), slot 6 takes stat6 to 30% (50 becomes
		// 15), and slot 7 then zeroes stat4 and stat5 whatever slot 0 did.
		if (config.statLevels[0] > 0) {
			actor.stat4 /= 2;
			actor.stat7 = 0;
		}
		if (config.statLevels[2] > 0) {
			actor.stat5 = (actor.stat5 * 85) / 100;
		}
		if (config.statLevels[6] > 0) {
			actor.stat6 = (actor.stat6 * 30) / 100;
		}
		if (config.statLevels[7] > 0) {
			actor.stat4 = 0;
			actor.stat5 = 0;
		}
		// extraFlags moves down by gainB when slot 13 is set and up by gainA when slot 12 is set;
		// both can apply together.
		if (config.statLevels[13] > 0) {
			actor.extraFlags -= config.gainB;
		}
		if (config.statLevels[12] > 0) {
			actor.extraFlags += config.gainA;
		}
		GameActions.refreshStatus(actor);
	}

	/**
	 * Handles one server event by its kind: 2 means a unit leaves, 1 means a creature joins, 3
	 * means a member takes on a newly read creature's looks and then acts, and anything else is an
	 * ordinary command. After a leave or a join, cooldown holds further events for 3000 ms worth
	 * of frames, e.g. 60 frames at 50 ms each.
	 */
	public void processSkill(BattleSkill skill) {
		if (skill.kind == 2) {
			Actor member = requireMember(skill.skillCode);
			// onUnitRemoved returns at once on null, so only a member that was found gets the
			// leave message.
			onUnitRemoved(member);
			if (member != null) {
				showMessage(member, CoreUtil.replace(MessageUtils.getText(209), "$Player", member.name), false);
			}
			cooldown = 3000 / GameThread.currentFrameDuration;
		} else if (skill.kind == 1) {
			Actor joined = skill.parentSlot;
			host.addComponent(joined);
			addUnit(GameThread.instance, joined);
			showMessage(joined, CoreUtil.replace(MessageUtils.getText(210), "$Player", joined.name), false);
			cooldown = 3000 / GameThread.currentFrameDuration;
		} else if (skill.kind == 3) {
			Actor member = requireMember(skill.skillCode);
			Actor joined = skill.parentSlot;
			// The freshly read creature only supplies looks through copyState; the existing member
			// becomes both the acting unit and the first target. A non-special event swaps the
			// skill for default skill 0 and enables the member.
			if (joined != null && member != null) {
				copyState(member, joined);
				skill.parentSlot = member;
				skill.childSlots[0] = member;
				BattleSkill queued = findActiveMember(member.hudIndex);
				if (queued != null && !skill.isActive()) {
					pendingActions.removeElement(queued);
				}
				if (!skill.isSpecial) {
					skill.skillInfo = SkillList.defaults.getSkill(0);
					skill.parentSlot.enabled = true;
				}
				applyEffect(skill);
				// For the local player, a non-special event puts pendingItem back into equipment
				// slot 0, while a special one refreshes the command bar. Inventory effects are
				// then reapplied and the selection is cleared, as endBattle also does.
				if (Player.current.hudIndex == member.hudIndex) {
					if (!skill.isSpecial) {
						PlayerInventory.current.equipment.setSlot(pendingItem, 0);
					} else if (menu != null && menu.commandBar != null) {
						menu.commandBar.refreshSlotState();
					}
					GameActions.applyInventoryEffects(member, true);
					GameActions.refreshStatus(member);
					hasSelection = false;
					selectedItem = pendingItem = null;
				}
			}
		} else {
			BattleSkill queued = findActiveMember(skill.skillCode);
			// A queued command from the same unit is dropped unless the incoming event isActive,
			// so the server's version replaces the local one.
			if (queued != null && !skill.isActive()) {
				pendingActions.removeElement(queued);
			}
			
			applyEffect(skill);
		}
	}

	void copyState(Actor actor, Actor actor2) {
		// Copies only between two actors with the same hudIndex. The arrays item slots, codes,
		// keyRing and abilityIds are assigned by reference, so the two actors share them
		// afterwards.
		if (actor != null && actor2 != null && actor.hudIndex == actor2.hudIndex) {
			actor.appearance = actor2.appearance;
			actor.palette = actor2.palette;
			actor.itemSlots = actor2.itemSlots;
			actor.loadFallback();
			actor.codes = actor2.codes;
			actor.keyRing = actor2.keyRing;
			actor.abilityIds = actor2.abilityIds;
		}
	}

	@Override
	public void showMessage(Actor actor, String msg, boolean highlight) {
		// Corpse actors get one of the two MessageColors values, chosen by highlight; every other
		// actor gets white.
		int color = Theme.colorWhite;
		if (actor.corpse) {
			color = highlight ? MessageColors.CORPSE_WITH_FLAG : MessageColors.CORPSE_PLAIN;
		}
		menu.showMessage(actor, msg, color, 3000);
	}

	@Override
	public void write(DataOutput os) throws IOException {
		// After endBattle, playerUnit is null and nothing is written.
		if (playerUnit != null) {
			if (stateTimer == 0) {
				// The 1003 chunk carries the partner's hudIndex or 0, the player's ticks, the
				// result flag only when resultCode is non-zero, a has-result boolean, resultCode
				// (set by start), and then the player followed by each pet.
				IoUtil.writeChunkId(os, 1003);

				os.writeInt(partnerUnit != null ? partnerUnit.hudIndex : 0);
				os.writeByte(Player.current.ticks);
				os.writeBoolean(resultCode != 0 ? resultFlag : false);
				os.writeByte(0);
				os.writeBoolean(resultCode != 0);
				os.writeShort(resultCode);
				os.writeByte(0);
				// One entry for the player plus one per pet in units; writeByte keeps only the low
				// 8 bits of the count.
				os.writeByte(units.length + 1);
				writeUnit(os, playerUnit);
				for (int i = 0; i < units.length; i++) {
					writeUnit(os, units[i]);
				}
				IoUtil.writeEndMarker(os);
			} else {
				Vector unitList = new Vector();
				Vector logActorList = new Vector();
				IoUtil.writeChunkId(os, 1004);

				// totalUnits, as last received, goes out twice.
				os.writeInt(totalUnits);
				os.writeInt(totalUnits);
				// For each queued command this writes the actor, slot, skill id, the item's type
				// code, serial and grade minus one (0 when there is no item), and a flags byte.
				// setBit is given position 2 when chargeCount equals the skill's chargeCount and
				// position 3 when the skill charges at all: skill 3 with command 3 sets both, and
				// command 2 sets only position 3.
				os.writeByte(pendingActions.size());
				for (int i = 0; i < pendingActions.size(); i++) {
					BattleSkill action = (BattleSkill) pendingActions.elementAt(i);
					WazaAction.writeTarget(os, action.parentSlot);
					os.writeShort(action.slot);
					os.writeInt(action.skillInfo.id);
					os.writeInt(action.itemRef != null ? action.itemRef.item.typeCode : 0);
					os.writeLong(action.itemRef != null ? action.itemRef.serial : 0);
					os.writeByte(action.itemRef != null ? action.itemRef.getGrade() - 1 : 0);
					os.writeByte(CoreUtil.setBit(CoreUtil.setBit(action.flags, 2, action.skillInfo.chargeCount == action.chargeCount), 3, action.skillInfo.chargeCount > 0));
					os.writeByte(0);
					os.writeInt(action.sourceIndex);
					os.writeBoolean(false);
					os.writeByte(action.chargeCount);
					IoUtil.writeString(os, "");
					// Each target is followed by three zero bytes and its own end marker.
					os.writeByte(action.childSlots.length);
					for (int j = 0; j < action.childSlots.length; j++) {
						WazaAction.writeTarget(os, action.childSlots[j]);
						os.writeByte(0);
						os.writeByte(0);
						os.writeByte(0);
						IoUtil.writeEndMarker(os);
					}

					IoUtil.writeEndMarker(os);
					// Commands with a skillRef also send, in a second list after all commands, the
					// first target's full unit plus the skillRef's category and serial; the two
					// vectors stay paired by index.
					if (action.skillRef != null) {
						unitList.addElement(action.childSlots[0]);
						logActorList.addElement(action.skillRef);
					}
				}

				os.writeByte(unitList.size());
				for (int i = 0; i < unitList.size(); i++) {
					Actor actor = (Actor) unitList.elementAt(i);
					Unit unit = (Unit) logActorList.elementAt(i);
					writeUnit(os, actor);
					os.writeByte(unit.item.getCategory());
					os.writeLong(unit.serial);
				}

				// Lists the hudIndex of every member with a keyRing; readCreature gives keyRings
				// to creatures of types 1 and 2.
				int keyRing[] = CoreUtil.emptyInts;
				for (int i = 0; i < members.size(); i++) {
					Actor actor = (Actor) members.elementAt(i);
					if (actor.keyRing != null) {
						keyRing = CoreUtil.append(keyRing, actor.hudIndex);
					}
				}
				os.writeByte(keyRing.length);
				for (int i = 0; i < keyRing.length; i++) {
					os.writeInt(keyRing[i]);
				}

				os.writeBoolean(sendSpecial);
				IoUtil.writeEndMarker(os);
			}
		}
	}

	/**
	 * Serialises an actor in the layout readUnitState parses, including the out-of-order stat
	 * indices.
	 */
	void writeUnitState(DataOutput os, Actor actor) throws IOException {
		os.writeInt(actor.hudIndex);
		IoUtil.writeString(os, actor.name);
		os.writeShort(actor.baseLevel);
		os.writeInt(actor.getCurrentHp());
		os.writeInt(actor.currentMana);
		os.writeBoolean(actor.dying);
		os.writeShort(actor.armorValue);
		// groupId values other than 1 and 2 go out as 0, so 5 is sent as 0.
		os.writeByte(actor.groupId == 1 ? 1 : (actor.groupId == 2 ? 2 : 0));
		os.writeByte(actor.levelBonus);
		writeEntityState(os, (Entity) actor);
		os.writeByte(actor.movement.statLevels[0]);
		os.writeByte(actor.movement.statLevels[1]);
		os.writeByte(actor.movement.statLevels[2]);
		os.writeByte(actor.movement.statLevels[3]);
		os.writeByte(actor.movement.statLevels[4]);
		os.writeByte(actor.movement.statLevels[5]);
		os.writeByte(actor.movement.statLevels[6]);
		os.writeByte(actor.movement.statLevels[7]);
		os.writeByte(actor.movement.statLevels[8]);
		os.writeByte(actor.movement.statLevels[11]);
		os.writeByte(actor.movement.statLevels[9]);
		os.writeByte(actor.movement.statLevels[10]);
		os.writeByte(actor.movement.statLevels[12]);
		os.writeByte(actor.movement.gainA);
		os.writeByte(actor.movement.statLevels[13]);
		os.writeByte(actor.movement.gainB);
		os.writeByte(actor.movement.statLevels[14]);
		os.writeByte(actor.movement.bonusLevels[0]);
		os.writeByte(actor.movement.bonusLevels[1]);
		os.writeByte(actor.movement.bonusLevels[2]);
		os.writeByte(actor.movement.bonusLevels[3]);
		os.writeByte(actor.movement.bonusLevels[4]);
		os.writeByte(actor.movement.bonusLevels[5]);
		os.writeByte(actor.movement.bonusLevels[6]);
		os.writeByte(actor.movement.bonusLevels[7]);
		os.writeByte(actor.movement.bonusLevels[8]);
		os.writeByte(actor.movement.bonusLevels[9]);
		os.writeByte(actor.movement.bonusLevels[10]);
		os.writeByte(actor.movement.bonusLevels[11]);
		os.writeByte(actor.movement.bonusLevels[12]);
		os.writeByte(actor.movement.bonusLevels[13]);
		os.writeByte(actor.movement.bonusLevels[14]);
		os.writeBoolean(actor.hostile);
		os.writeBoolean(actor.hidden);
		os.writeShort(actor.movement.extraStat);
		os.writeBoolean(actor.interactable);
		os.writeBoolean(actor.movement.flagH);
		os.writeByte(actor.movement.effectCount);
		for (int i = 0; i < actor.movement.effectCount; i++) {
			os.writeByte(actor.movement.effectIds[i]);
			os.writeInt(actor.movement.effectValues[i]);
			os.writeInt(actor.movement.effectDurations[i]);
		}

		os.writeByte(0);// unused byte
		writeEntityState(os, actor.movement.baseConfig);
		os.writeBoolean(actor.movement.hasAlt);
		if (actor.movement.hasAlt) {
			writeEntityState(os, actor.movement.altConfig);
		}
	}

	/**
	 * Used for units where isBoss is true, in place of the move, code and equipment fields: the
	 * profile id, then a count byte and that many codes.
	 */
	protected void writeSlot(DataOutput os, BattleSlot slot) throws IOException {
		os.writeLong(slot.profile.id);
		os.writeByte(slot.codes.length);
		for (int i = 0; i < slot.codes.length; i++) {
			os.writeLong(slot.codes[i]);
		}
	}

	@Override
	public void update2(GameThread l) {
		// endBattle sets state to -1, which turns every later frame into a no-op.
		if (state < 0) {
			return;
		}
		Camera camera = Camera.instance;
		LetWalkTask.forceReset = true;
		// Each owned entry that already has an item adds one of that type to itemBag and is
		// removed; i-- revisits the index the removal shifted.
		for (int i = 0; i < ownedItems.size(); i++) {
			PetSpawnPlan component = (PetSpawnPlan) ownedItems.elementAt(i);
			if (component.item != null) {
				itemBag.addType(component.item, 1);
				ownedItems.removeElementAt(i);
				i--;
			}
		}
		// Once threshold is set, an open menu with nothing queued is replaced by command 50019
		// aimed at the local player.
		if (menu.shouldRun() && threshold != 0 && pendingActions.size() == 0 && playerUnit.enabled) {
			queueAction(50019, new Actor[] {
					Player.current
			});
			menu.stop();
		}
		// While PlayerProgress is busy, command 0 is queued whenever nothing else is pending.
		if (PlayerProgress.instance.isBusy && pendingActions.size() == 0 && playerUnit.enabled) {
			queueAttack();
		}
		for (int i = 0; i < summons.size(); i++) {
			Actor actor = (Actor) summons.elementAt(i);
			// A dying monster that is still visible is held at the middle frame of its animation;
			// once invisible, it is removed and i-- revisits the shifted index.
			if (actor.dying && actor.visible) {
				actor.animFrame = actor.getMaxFrame() / 2;
			}
			if (actor.dying && !actor.visible) {
				onUnitRemoved(actor);
				i--;
			}
		}
		// cooldown counts frames, not milliseconds.
		if (cooldown > 0) {
			cooldown--;
		}
		// acting is set by applyBattleState on the first frame of state 4, so the action queue
		// animates only from then on; tick runs every frame.
		if (acting) {
			actionQueue.update(l, camera, this);
		}
		actionQueue.tick(l);
		// The state before this frame's branch: after the branch, a changed state restarts
		// elapsedMs at 0 and an unchanged one adds a frame's duration. That is why each state's
		// one-time setup can test elapsedMs == 0.
		int stateKey = state;
		if (!menu.shouldRun()) {
			// State 8, set by stop(): it flashes, then after the flash it sleeps 1.2 s and ends
			// the battle. In room 1 with threshold still 0, the field player is also revived.
			if (state == 8) {
				if (elapsedMs == 0) {
					turnCount = 3;
					l.drawBuffer.startFlash(BattleStartBehavior.DURATION);
					phaseTimer = l.drawBuffer.flashDuration;
				}
				if (elapsedMs >= phaseTimer) {
					Diagnostics.sleepQuietly(1200L);
					endBattle(l);
					BattleCounter.instance.setActionPending(0);
					if (roomType == 1 && threshold == 0) {
						FieldScene.instance.reviveIfDown();
						AutoAttackController.INSTANCE.resetCounter();
					}
				}
			} else if (state == 0) {
				state = 5;
				updateAnimation(l, camera);
			} else if (state == 5) {
				if (elapsedMs == 0) {
					Diagnostics.sleepQuietly(400L);
					l.drawBuffer.startFlash(1500);
					phaseTimer = l.drawBuffer.flashDuration;
					ServerRequests.timeoutMillis = timeoutMillis;
				}
				if (stateTimer < 0 && SkillList.dirty && pendingCalls.size() == 0) {
					DataSender.instance.resetTimer();
					DataSender.instance.add(this);
					stateTimer = 0;
				}
				updateAnimation(l, camera);
				// attach mob models once their resources have loaded
				for (int i = 0; i < pendingCalls.size(); i++) {
					DataSender.instance.resetTimer();
					Object entry[] = (Object[]) pendingCalls.elementAt(i);
					PetSpawnPlan component = (PetSpawnPlan) entry[0];
					Actor actor = (Actor) entry[1];
					if (actor.inWater || component.doneMap != null) {
						if (!actor.inWater) {
							String prefix = "mob/" + component.name + "/" + component.name + "_";
							actor.loadModel(component.doneMap, prefix, component.name, false);
							actor.selectIndex(1);
						}
						pendingCalls.removeElement(entry);
						i--;
					}
				}
				// The deadline is 24000 ms, or 120000 ms in an arena. Once the flash is over, a
				// received reply with all models loaded waits until at least 600 ms have passed
				// (450 sleeps 150) and moves to state 4. Otherwise the battle stops with text 199
				// at the deadline, or at half of it (12000 ms) when showFieldInfo is off and
				// everything has loaded but no reply has come.
				int delayThreshold;
				if (!Arena.isCreated()) {
					delayThreshold = 24000;
				} else {
					delayThreshold = 120000;
				}
				if (elapsedMs >= phaseTimer) {
					if (stateTimer > 0 && SkillList.dirty && pendingCalls.size() == 0) {
						if (elapsedMs < 600) {
							Diagnostics.sleepQuietly(600 - elapsedMs);
						}
						ServerRequests.resetTimeout();
						state = 4;
					} else if (elapsedMs >= delayThreshold || !DebugFlags.showFieldInfo && (elapsedMs >= delayThreshold / 2) && SkillList.dirty && pendingCalls.size() == 0) {
						GameThread.showMessage(MessageUtils.getText(199));
						ServerRequests.resetTimeout();
						stop();
					} else {
						l.drawBuffer.completeFadeIn();
					}
				}
			} else if (state == 11) {
				turnCount = 1;
				if (elapsedMs == 0) {
					IdleBattleScene.instance.active = true;
					BattleCounter.instance.setActionPending(5);
					playerUnit.selectName("Idle Battle");
				}
				if (!IdleBattleScene.instance.isPlaying()) {
					l.getSceneGraphics().removeComponent(this);
					if (!BattleCounter.instance.tryDispatch(l, 5, new Object[] {
							pendingRemovals
					})) {
						state = 7;
					}
					Player.current.selectIndex(6);
					l.getSceneGraphics().addComponent(this);
				}
			} else if (state == 7) {
				if (InputState.instance.pressedKeys != 0) {
					elapsedMs = 10000;
				}
				if (elapsedMs >= 1000) {
					acting = false;
					actionQueue.focus(camera, playerUnit);
					if (elapsedMs >= 2000) {
						if (CoreUtil.inRangeLength(elapsedMs, 2000, GameThread.currentFrameDuration)) {
							playerUnit.selectName("Victory");
							playerUnit.pendingIndex = 1;
						}
						if (playerUnit.currentName.indexOf("Victory") < 0 || elapsedMs >= 10000) {
							IdleBattleScene.instance.active = false;
							resetStats();
							state = 6;
							clearBattle();
						}
					}
				}
			} else if (state == 10) {
				turnCount = 2;
				spawnCount = Math.max(spawnCount - GameThread.currentFrameDuration, 0);
				if (spawnCount <= 0) {
					state = 6;
				}
			} else if (state == 6) {
				if (elapsedMs == 0) {
					l.drawBuffer.startDefaultFlash();
					phaseTimer = l.drawBuffer.flashDuration;
				}
				if (!acting) {
					actionQueue.focus(camera, playerUnit);
				}
				if (elapsedMs >= phaseTimer) {
					endBattle(l);
				}
			} else if (state == 4) {
				applyBattleState(l, camera);
			}
			if (state != stateKey) {
				elapsedMs = 0;
			} else {
				elapsedMs += GameThread.currentFrameDuration;
			}
		}
		// Commands run only on frames that both start and end in state 4, so never on the frame
		// the fight begins; this happens even while the menu is open.
		if (state == 4 && stateKey == 4) {
			processPending();
		}
	}

	@Override
	public void updateActive(GameThread l, InputState input) {
		if (playerUnit.dying) {
			if (menu.shouldRun()) {
				menu.stop();
			}
		} else if (menu.shouldRun()) {
			if (summons.size() != 0 && state == 4 && !playerUnit.dying) {
				menu.updateActive(l, InputState.instance);
				if (!menu.shouldRun()) {
					menu.stop();
				}
			} else {
				menu.stop();
			}
		}
	}

	@Override
	public boolean canAct(GameThread l, Actor actor, Actor partnerUnit) {
		if (isActive()) {
			return false;
		}
		turnCount = 0;
		menu = GameThread.getSettings().createMenuConfig(l, this);
		actionQueue.reset();
		turnIndex = 0;
		pendingItemCount = 0;
		ready = false;
		actionQueue.selectedIndex = -1;
		difficulty = 0;
		resultCode = 0;
		statusText = "";
		nextActionId = 1;
		stateTimer = -1;
		state = 0;
		elapsedMs = 0;
		acting = false;
		nextSlot = 0;
		members.removeAllElements();
		summons.removeAllElements();
		actionQueue.behaviors.removeAllElements();
		threshold = 0;
		this.playerUnit = actor;
		this.partnerUnit = partnerUnit;
		units = new BattleSlot[0];
		if (!Arena.isCreated() && !RaidData.isCurrentRaid()) {
			// Outside arenas and raids, a locked pet joins when defaultFlag is 0 or less, or when
			// its level is below the player's baseLevel plus defaultFlag: with level 30 and flag
			// 5, pets up to level 34 join.
			int alwaysUse = PetManager.defaultFlag <= 0 ? 1 : 0;
			int maxLevel = actor.baseLevel + PetManager.defaultFlag;
			for (int i = 0; i < PetManager.instance.activePets.length; i++) {
				if (PetManager.instance.activePets[i] != null) {
					Pet pet = (Pet) PetManager.instance.activePets[i].profile;
					if (pet.locked && (alwaysUse != 0 || pet.level < maxLevel)) {
						addUnit(PetManager.instance.activePets[i]);
					}
				}
			}
		}
		for (int i = 0; i < units.length; i++) {
			Pet pet = (Pet) PetManager.instance.findPetActor(units[i].profile.id).profile;
			units[i].baseDefense = pet.combo;
		}
		actionQueue.activeCount = 0;
		ownedItems.removeAllElements();
		eventLog.removeAllElements();
		pendingActions.removeAllElements();
		// The player is registered directly rather than through addUnit, so its field position is
		// saved into velocity here for onUnitRemoved to restore.
		if (!members.contains(actor)) {
			members.addElement(actor);
		}
		actor.inView = true;
		actor.velocity.copyFrom(actor.position);
		actor.hidden = false;
		Camera camera = Camera.instance;
		actionQueue.attach(camera);
		// Actors stay frozen during loading; enterBattle and endBattle clear this flag.
		Actor.frozen = true;
		GameScreen2 screen = (GameScreen2) l.getSceneGraphics().findComponent(GameScreen2.class);
		if (screen != null) {
			screen.setGameplayVisible(false);
			screen.allowSpecialMenu = false;
		}
		if (MapNameOverlay.instance != null) {
			MapNameOverlay.instance.pause();
		}
		if (FxList.instance != null) {
			FxList.instance.releaseAll();
		}
		GameActions.applyInventoryEffects(actor, true);
		IdleMonitor.instance.timeoutMs = 30000;
		// the battle's end took it out of the scene (endBattle); the field put it in first
		l.getSceneGraphics().removeComponent(this);
		l.getSceneGraphics().addComponent(this);
		// The first 1003 chunk is queued at once when possible; otherwise state 5 retries every
		// frame.
		if (stateTimer < 0 && SkillList.dirty && pendingCalls.size() == 0) {
			DataSender.instance.resetTimer();
			DataSender.instance.add(this);
			stateTimer = 0;
		}
		return true;
	}

	@Override
	public void dispose() {
		// The menu is disposed before the base class's own cleanup.
		if (menu != null) {
			menu.dispose();
			menu = null;
		}
		super.dispose();
	}

	/**
	 * Reads one server event. A type byte of 0 gives a full command from the skill table, 1 a
	 * creature joining, and 3 a special flag plus a creature whose looks a member takes, with
	 * skill 100 as its initial skill; any other value is a leave carrying the unit's uid. Each
	 * event is appended to eventLog, and processPending consumes them in order.
	 */
	protected BattleSkill readActionEntry(DataInputStream s, WazaData skillEntry[]) throws IOException {
		BattleSkill battleSkill;
		int type = s.readUnsignedByte();
		if (ServerRequests.connectionVersion >= 99999999) {
			// These version-gated ints are only printed to standard output.
			int coolTime = s.readInt();
			int displayDelay = s.readInt();
			System.out.println("このコマンドのクールターン:" + coolTime);
			System.out.println("このコマンドのディレイタイム:" + displayDelay);
		}
		if (type == 0) {
			battleSkill = BattleSkill.readSkill(s, skillEntry);
			eventLog.addElement(battleSkill);
		} else if (type == 1) {
			Actor joined = readCreature(s);
			battleSkill = new BattleSkill();
			battleSkill.kind = 1;
			battleSkill.parentSlot = joined;
			battleSkill.skillCode = joined.hudIndex;
			eventLog.addElement(battleSkill);
		} else if (type == 3) {
			boolean isSpecial = s.readBoolean();
			Actor joined = readCreature(s);
			battleSkill = new BattleSkill();
			battleSkill.kind = 3;
			battleSkill.parentSlot = joined;
			battleSkill.skillCode = joined.hudIndex;
			battleSkill.childSlots = new Actor[1];
			battleSkill.childSlots[0] = joined;
			battleSkill.skillInfo = SkillList.defaults.getSkill(100);
			battleSkill.isSpecial = isSpecial;
			eventLog.addElement(battleSkill);
		} else {
			battleSkill = new BattleSkill();
			battleSkill.kind = 2;
			battleSkill.skillCode = s.readInt();
			eventLog.addElement(battleSkill);
		}
		return battleSkill;
	}

	/**
	 * Before writing, the actor is reset to its base config with hasAlt cleared and its stats
	 * rebuilt, and it keeps that state afterwards. A failure there is reported with text 212, but
	 * writing still goes ahead.
	 */
	protected void writeUnit(DataOutput os, Actor actor) throws IOException {
		actor.movement.baseConfig.applyTo(actor);
		actor.movement.hasAlt = false;
		try {
			applyEquipFx(actor);
		} catch (Exception ex) {
			GameThread.reportErrorWith(MessageUtils.getText(212), ex);
		}
		// The kind byte is 2 for units where isBoss is true and 1 otherwise; writeSlot casts to
		// BattleSlot, so every such unit must be one.
		os.writeByte(actor.isBoss() ? 2 : 1);
		writeUnitState(os, actor);
		if (actor.isBoss()) {
			writeSlot(os, (BattleSlot) actor);
		} else {
			os.writeByte(actor.rangeMax);
			os.writeByte(actor.stepSize);
			os.writeByte(actor.rangeMin);
			os.writeByte(actor.defaultMoveLimit);
			os.writeShort(actor.overrideLimit);
			os.writeByte(actor.nameMode);
			os.writeByte(actor.codes.length);
			for (int i = 0; i < actor.codes.length; i++) {
				os.writeLong(actor.codes[i]);
			}
			// Equipment values come from the local player's equipment slots 0, 1, 3, 5 and 6,
			// whichever actor is being written; an empty slot writes 0.
			int indices[] = new int[] {
					0,
					1,
					3,
					5,
					6
			};
			for (int i = 0; i < 5; i++) {
				Unit unit = PlayerInventory.current.equipment.getSlot(indices[i]);
				os.writeByte(unit != null ? unit.getValue() : 0);
			}
			// abilityIds must hold at least six entries.
			for (int i = 0; i < 6; i++) {
				os.writeInt(actor.abilityIds[i]);
			}
		}
	}

	@Override
	public void render(GameThread l) {
		// Nothing is drawn once endBattle has set state to -1.
		if (state < 0) {
			return;
		}
		Graphics g = l.currentScene;
		if (playerUnit.dying) {
			drawDeathTimer(g);
		}
		menu.update2(l);
		super.render(l);
	}

	/**
	 * Runs each frame of state 4. Its first frame enters the battle and starts the fight
	 * animations. While the player is down, the countdown runs and the battle ends through
	 * triggerDeath; otherwise a won battle with no monsters left moves to state 11, or the menu is
	 * offered against the first monster.
	 */
	void applyBattleState(GameThread l, Camera camera) {
		if (elapsedMs == 0) {
			enterBattle(l);
			acting = true;
			l.drawBuffer.startDefaultFlash();
			l.drawBuffer.completeFadeIn();
		}
		if (playerUnit.dying) {
			if (spawnCount < 0) {
				resetDeadRest();
			}
			// The comparison sees the starting value only on the first frame after resetDeadRest,
			// before the decrement below, so the battle menu hides once.
			if ((roomType == 1 && spawnCount == 30000) || (roomType == 0 && spawnCount == 120000)) {
				menu.hideBattle();
			}
			spawnCount = Math.max(spawnCount - GameThread.currentFrameDuration, 0);
			// The countdown ends the battle only when the menu allows a turn to end; a non-zero
			// threshold ends it at once.
			if ((spawnCount <= 0 && menu.canEndTurn()) || threshold > 0) {
				triggerDeath();
			}
		} else if (cooldown <= 0 && playerUnit.enabled) {
			if (ready && summons.size() == 0) {
				state = 11;
			} else if (canTakeAction()) {
				Actor currentSummon = (Actor) summons.elementAt(0);
				menu.onActionSelected(playerUnit, currentSummon);
			}
		}
	}

	/**
	 * Starts the command's member action when skill.isEnabled() is false; a null target list is
	 * passed as an empty array. chargeDone is set to true here, while applyEffect sets it to
	 * false, and processPending uses that to stop leftover actions once the battle is decided. The
	 * method returns true only when the action started.
	 */
	boolean applyAction(BattleSkill skill) {
		if (skill.isEnabled()) {
			return false;
		}
		WazaAction action = requireMember(skill.skillCode).healthBar;
		if (action.startWith(skill.skillInfo, skill.childSlots != null ? skill.childSlots : new Actor[0], skill.sourceIndex, false, skill.hasLevelTenEffect)) {
			action.notifyPending = false;
			action.chargeCount = skill.chargeCount;
			action.chargeDone = true;
			if (skill.itemRef != null) {
				action.itemRef = skill.itemRef;
				action.firstTurn = !skill.keepsItem;
				action.name = skill.itemRef.item.name;
			}
			return true;
		}
		return false;
	}

	public boolean canTakeAction() {
		boolean canAct = true;
		// Any queued command blocks the menu, whoever it belongs to, as does any server event
		// whose acting unit is the player.
		boolean hasQueuedAction = pendingActions.size() > 0;
		for (int i = 0; i < eventLog.size(); i++) {
			if (((BattleSkill) eventLog.elementAt(i)).parentSlot == playerUnit) {
				hasQueuedAction = true;
				break;
			}
		}

		// canAct never changes, so the result is true only with no cooldown, at least one monster,
		// the player not busy and enabled, nothing queued, and the game thread ready.
		return cooldown > 0 || summons.size() <= 0 || (PlayerProgress.instance.isBusy || !playerUnit.enabled || hasQueuedAction || !GameThread.instance.isReady()) ? false : canAct;
	}

	protected void clearBattle() {
		DataSender.instance.remove(this);
		// A downed player loses the experience, coins and bag items, so a later finish grants none
		// of them.
		if (playerUnit.dying) {
			sequence = 0;
			phase = 0;
			subPhase = 0;
			itemBag.init();
		}
		ownedItems.removeAllElements();
		menu.openOverlay();
	}

	public void triggerDeath() {
		// elapsedMs is reset here as well, so calls from outside update2 also start state 6 with
		// its one-time flash.
		FieldScene.instance.unusedFlag = true;
		turnCount = 2;
		BattleCounter.instance.setActionPending(1);
		state = 6;
		elapsedMs = 0;
	}

	/**
	 * Runs each frame of state 4. Once the server reports ready and no events are left, queued
	 * commands and applyAction-started actions without the level-ten flag are dropped. At most one
	 * event per frame goes to processSkill, and only while cooldown is zero. Queued commands start
	 * for enabled units, or for downed, idle ones when they carry the level-ten flag. Each idle
	 * member starts its first ordinary event early, and any stored error stops the battle.
	 */
	protected void processPending() {
		actionQueue.sync(members);
		if (ready && eventLog.size() == 0) {
			for (int i = 0; i < pendingActions.size(); i++) {
				if (!((BattleSkill) pendingActions.elementAt(i)).hasLevelTenEffect) {
					pendingActions.removeElementAt(i);
					i--;
				}
			}
			for (int i = 0; i < members.size(); i++) {
				Actor actor = (Actor) members.elementAt(i);
				if (!actor.healthBar.hasLevelTenEffect && actor.healthBar.isActive() && actor.healthBar.chargeDone) {
					actor.healthBar.stop();
				}
			}
		}

		if (cooldown <= 0 && eventLog.size() > 0) {
			BattleSkill skill = (BattleSkill) eventLog.elementAt(0);
			eventLog.removeElementAt(0);
			processSkill(skill);
		}
		for (int i = 0; i < pendingActions.size(); i++) {
			BattleSkill skill = (BattleSkill) pendingActions.elementAt(i);
			Actor entry = requireMember(skill.skillCode);
			if (!skill.parentSlot.enabled) {
				if (skill.hasLevelTenEffect) {
					if (entry.dying && !entry.healthBar.isActive()) {
						applyAction(skill);
					}
				}
			} else {
				applyAction(skill);
			}
		}
		// For each member whose action is idle, finds that member's first kind-0 event, and starts
		// it early unless it isActive.
		for (int i = 0; i < members.size(); i++) {
			Actor actor = (Actor) members.elementAt(i);
			if (actor.healthBar.isActive()) {
				continue;
			}
			BattleSkill skill = null;
			for (int j = 0; j < eventLog.size(); j++) {
				skill = (BattleSkill) eventLog.elementAt(j);
				if (skill.kind == 0 && skill.skillCode == actor.hudIndex) {
					break;
				}
				skill = null;
			}
			if (skill == null || skill.isActive()) {
				continue;
			}
			applyAction(skill);
		}
		if (pendingError != null) {
			GameThread.reportErrorWith(MessageUtils.getText(208), pendingError);
			pendingError = null;
			stop();
		}
	}

	public void resetDeadRest() {
		// Milliseconds: 30000 in room 1 and 120000 otherwise; the value is also printed.
		spawnCount = roomType == 1 ? 30000 : 120000;
		System.out.println(" roomType:" + roomType + "  dead_rest_time:" + spawnCount);
	}

	@Override
	public boolean shouldRun() {
		// With no menu, only isActive() counts.
		return isActive() || menu != null && menu.shouldRun();
	}

	/**
	 * Plays one server command on its unit. It returns quietly when skill.isEnabled() is true or
	 * the owner is unknown. A RuntimeException is thrown when a downed or inWater owner runs a
	 * skill other than 0 without the level-ten flag, or when the action fails to start. Skill 0 on
	 * such an owner simply returns.
	 */
	protected void applyEffect(BattleSkill skill) {
		if (skill.isEnabled()) {
			return;
		}
		Actor owner = requireMember(skill.skillCode);
		if (owner == null) {
			return;
		} else if ((owner.dying || owner.inWater) && !skill.hasLevelTenEffect && skill.skillInfo.id != 0) {
			throw new RuntimeException();
		}
		if (skill.parentSlot == null) {
			skill.parentSlot = requireMember(skill.skillCode);
		}
		// levels holds the targets' uids. A missing target with isSkipped(i) is removed from every
		// parallel list, levels and childSlots are reallocated one shorter, and i-- re-checks the
		// same index: with targets a, b, c and b gone, the lists become a, c and the loop
		// continues with c at index 1.
		if (skill.childSlots == null) {
			skill.childSlots = new Actor[skill.levels.length];
			for (int i = 0; i < skill.levels.length; i++) {
				skill.childSlots[i] = findByUid(skill.levels[i]);
				if (skill.childSlots[i] == null) {
					// drop targets that are no longer in the battle
					if (skill.isSkipped(i)) {
						CoreUtil.removeAt(skill.targetFlags, 0, skill.levels.length, i);
						CoreUtil.removeAt(skill.hitLists, 0, skill.levels.length, i);
						CoreUtil.removeAt(skill.damageLists, 0, skill.levels.length, i);
						CoreUtil.removeAt(skill.extraLists, 0, skill.levels.length, i);
						CoreUtil.removeAt(skill.aux, 0, skill.levels.length, i);
						CoreUtil.removeAt(skill.effectTargets, 0, skill.levels.length, i);
						CoreUtil.removeAt(skill.levels, 0, skill.levels.length, i);
						CoreUtil.removeAt(skill.childSlots, 0, skill.levels.length, i);
						int newCount = skill.levels.length - 1;
						skill.childSlots = (Actor[]) CoreUtil.copyRange(new Actor[newCount], skill.childSlots, 0, newCount);
						skill.levels = CoreUtil.copyRange(new int[newCount], skill.levels, 0, newCount);
						i--;
					} else {
						requireMember(skill.levels[i]);
					}
				}
			}
		}
		WazaAction action = skill.parentSlot.healthBar;
		owner = skill.parentSlot;
		if (!skill.hasLevelTenEffect) {
			if (owner.dying || owner.inWater) {
				if (skill.skillInfo.id != 0) {
					throw new RuntimeException();
				}
				return;
			}
		}
		// State -1 means the unit's action is idle, so it is started through applyAction first.
		if (owner.healthBar.state == -1) {
			applyAction(skill);
		}
		if (!owner.healthBar.isActive()) {
			throw new RuntimeException();
		} else {
			try {
				applyEquipEffects(owner);
			} catch (Exception e) {
				throw new RuntimeException(MessageUtils.getText(211));
			}
			// The player's pending energy cost is charged once, and only for skills that WazaData
			// says use energy; then it is cleared.
			if (skill.parentSlot == playerUnit && !skill.isActive()) {
				if (pendingItemCount != 0 && WazaData.usesEnergy(skill.skillInfo.id)) {
					addEnergy(skill.parentSlot, -pendingItemCount);
				}
				pendingItemCount = 0;
			}
			// An isActive command restarts the unit's action with the server's targets.
			if (skill.isActive()) {
				action.stop();
				if (!action.start(skill.skillInfo, skill.childSlots, skill.sourceIndex, false)) {
					throw new RuntimeException();
				}
			}
			action.notifyPending = false;
			action.chargeCount = skill.chargeCount;
			action.chargeDone = false;
			// Corpse units get an actionCount of 0.
			action.actionCount = !skill.parentSlot.corpse ? skill.actionCount : 0;
			action.actionFlags = skill.flags;
			// Hit, damage and target data are copied only when the server sent hitLists.
			if (skill.hitLists != null) {
				action.handleIndex = skill.skillCode;
				action.targets = skill.childSlots;
				action.hitLists = skill.hitLists;
				action.damageLists = skill.damageLists;
				action.extraLists = skill.extraLists;
				action.targetFlags = skill.targetFlags;
				action.aux = skill.aux;
				action.noMessage = skill.noMessage;
				action.hasLevelTenEffect = skill.hasLevelTenEffect;
			}
			if (action.waza.id != skill.skillInfo.id) {
				action.waza = skill.skillInfo;
				action.name = skill.skillInfo.name;
			}
			action.isItem = false;
			// Skill 7 uses the command's own name, is marked as an item, and takes firstTurn from
			// keepsItem.
			if (action.waza.id == 7) {
				action.name = skill.name;
				action.isItem = true;
			}
			if (action.waza.id == 7) {
				action.firstTurn = !skill.keepsItem;
			}
			// The repeat carries chargeCount one lower, e.g. 3 becomes 2; a command with
			// chargeCount 0 queues none.
			if (skill.skillCode == playerUnit.hudIndex && skill.chargeCount > 0) {
				// queue the next repetition of the player's skill
				BattleSkill repeat = new BattleSkill((short) nextActionId++, (Player) playerUnit, skill.skillInfo, skill.childSlots, skill.sourceIndex);
				repeat.chargeCount = skill.chargeCount - 1;
				pendingActions.addElement(repeat);
			}
			difficulty = skill.actionCount;
			if (eventLog.size() > maxActions) {
				action.forceFinish = true;
			}
		}
	}

	/**
	 * Runs on the first frame of state 4. It releases field actions, marks the battle active,
	 * unfreezes actors, turns off the idle timeout, switches the field to battle mode, fixes the
	 * camera and saves that view, attaches the player, and shows the menu. It also starts the
	 * player's entry behaviour at spawn position 0, starts the music, and announces the monster
	 * groups.
	 */
	public void enterBattle(GameThread l) {
		Camera camera = Camera.instance;
		FieldScene.instance.stopAllActions();
		RenderPass2.instanceCount = 1;
		battleActive = true;
		Actor.frozen = false;
		pendingError = null;
		IdleMonitor.instance.timeoutMs = 0;
		FieldScene.instance.setBattleMode(true);
		camera.useLockedView = true;
		camera.enabled2 = true;
		camera.scratchA.set(20.73F, 1.14F, 15.72F);
		camera.followTarget = false;
		camera.minDistance = 10.685F;
		camera.yawSpeed = 318.554F;
		camera.pitchSpeed = -4.82F;
		camera.thirdPerson = false;
		camera.dragY = -0.065F;
		camera.saveInitialState();
		playerUnit.resetPose();
		playerUnit.vehicle = this;
		menu.show();
		actionQueue.behaviors.addElement(new BattleStartBehavior(playerUnit, null, spawnPositions[0], spawnAngles[0]));
		if (bgmName.equals("bgm/bgm_battle1")) {
			BgmPlayer.instance.playBattleTrack();
		} else {
			BgmPlayer.instance.playBgm(FieldScene.instance.mapArchive, bgmName);
		}
		GameThread.instance.setCaption(MessageUtils.getText(198));
		// For each monster, the loop counts the monsters from it onward with the same name and
		// level, and skips it through the outer label maid if an earlier one matches. Each group
		// is therefore announced once, at its first member, with its size: two level-5 slimes and
		// one level-3 bat give "slime ... 5 ｘ 2" and "bat ... 3 ｘ 1".
		maid: for (int i = 0; i < summons.size(); i++) {
			Actor actor = (Actor) summons.elementAt(i);
			int matchCount = 0;
			for (int j = 0; j < summons.size(); j++) {
				Actor other = (Actor) summons.elementAt(j);
				if (!other.name.equals(actor.name) || other.baseLevel != actor.baseLevel) {
					continue;
				}
				if (j < i) {
					continue maid;
				}
				matchCount++;
			}
			if (matchCount > 0) {
				GameThread.instance.showCode(1, actor.name + " " + MessageUtils.getText(466) + actor.baseLevel + " ｘ " + matchCount);
			}
		}
		for (int i = 0; i < members.size(); i++) {
			Actor actor = (Actor) members.elementAt(i);
			GameThread.instance.checkMove(actor, 0F, null);
		}
		l.statsResetRequested = true;
	}

	@Override
	public boolean read(DataInputStream s) throws IOException {
		if (stateTimer == 0) {
			readBattleStart(s);
		} else {
			readBattleUpdate(s);
		}
		return true;
	}

	/**
	 * Builds a creature with a fresh Config2. It reads a type byte, ticks and the unit state, and
	 * then a type-specific tail: 1 for other players, 2 for a unit linked to an owner through
	 * fallbackTarget (readUnits treats one owned by the player as a pet), and 3 for a monster. Any
	 * other type has no tail. An end marker closes every entry.
	 */
	AggressiveCreature readCreature(DataInput is2) throws IOException {
		Rules blockList = Rules.instance;
		AggressiveCreature creature = new AggressiveCreature();
		creature.movement = new Config2();
		byte type = is2.readByte();
		creature.ticks = is2.readByte();
		readUnitState(is2, creature);
		if (type == 1) {
			creature.reserved = is2.readBoolean();
			creature.waypointReached = is2.readBoolean();
			creature.rangeMax = is2.readByte();
			creature.stepSize = is2.readByte();
			creature.rangeMin = is2.readByte();
			creature.defaultMoveLimit = is2.readByte();
			creature.overrideLimit = is2.readShort();
			creature.nameMode = is2.readByte();
			long codes[] = new long[is2.readUnsignedByte()];
			for (int i = 0; i < codes.length; i++) {
				codes[i] = is2.readLong();
			}
			for (int i = 0; i < 5; i++) {
				creature.itemSlots[i] = is2.readUnsignedByte();
			}
			creature.abilityIds = new int[6];
			for (int i = 0; i < creature.abilityIds.length; i++) {
				creature.abilityIds[i] = is2.readInt();
			}
			// A blocked hudIndex keeps its data but has its name shown as "****".
			if (blockList.isBlocked(creature.hudIndex)) {
				creature.name = "****";
			}
			creature.corpse = false;
			creature.loadFallback();
			// codes and keyRing share the same array.
			creature.codes = codes;
			creature.keyRing = codes;
		} else if (type == 2) {
			int animIndex = is2.readInt();
			creature.cooldown2 = is2.readInt();
			creature.spawnDelay = is2.readUnsignedByte();
			int fallbackRef = is2.readInt();
			// The owner reference is resolved first against the acting units of events already
			// read, and only then among the members.
			for (int i = 0; i < eventLog.size(); i++) {
				BattleSkill skill = (BattleSkill) eventLog.elementAt(i);
				if (skill.parentSlot == null || skill.parentSlot.hudIndex != fallbackRef) {
					continue;
				}
				creature.fallbackTarget = skill.parentSlot;
				break;
			}
			creature.durations[0] = is2.readLong();
			creature.reserved = is2.readBoolean();
			creature.waypointReached = is2.readBoolean();
			if (creature.fallbackTarget == null) {
				creature.fallbackTarget = requireMember(fallbackRef);
			}
			long codes[] = new long[is2.readUnsignedByte()];
			for (int i = 0; i < codes.length; i++) {
				codes[i] = is2.readLong();
			}
			creature.corpse = false;
			creature.animationState = animIndex;
			creature.codes = codes;
			creature.keyRing = codes;
		} else if (type == 3) {
			String tooltip = IoUtil.readString(is2);
			// The slot byte is 1-based: 1 becomes index 0.
			int slotIndex = is2.readByte() - 1;
			creature.baseAttack = is2.readInt();
			creature.extraReach = is2.readInt();
			creature.baseDefense = is2.readInt();
			creature.tooltip = tooltip;
			creature.corpse = true;
			// Outside an arena, a motion already in SkinSet.cache is used at once; otherwise the
			// resource is requested and state 5 attaches the model once it loads.
			if (!Arena.isCreated() && SkinSet.cache.get(tooltip) != null) {
				creature.hasMotion(tooltip);
			} else {
				PetSpawnPlan component = ServerRequests.getMobResource(tooltip, 1);
				pendingCalls.addElement(new Object[] {
						component, creature
				});
			}
			actionQueue.place(creature, slotIndex);
		}
		IoUtil.expectEndMarker(is2);
		// Every creature starts on index 6 at a frame chosen by CoreUtil.randomInt(getMaxFrame()).
		creature.selectIndex(6);
		creature.animFrame = CoreUtil.randomInt(creature.getMaxFrame());
		return creature;
	}

	/**
	 * Tears the battle down and returns to the field. State -1 turns update2 and render into
	 * no-ops, members are released through onUnitRemoved, monsters are detached and disposed, a
	 * held selection goes back into equipment, the screen, music, ticks and pets are restored, and
	 * this component leaves the scene.
	 */
	public void endBattle(GameThread l) {
		Camera camera = Camera.instance;
		pendingCalls.removeAllElements();
		battleActive = false;
		state = -1;
		IdleMonitor.instance.timeoutMs = 0;
		Actor.frozen = false;
		FieldScene.instance.setBattleMode(false);
		// The loop ends because onUnitRemoved removes each member it is given from members. A
		// monster member moves to reserves on the way out, so the next loop detaches it from host.
		while (members.size() > 0) {
			Actor actor = (Actor) members.elementAt(0);
			actor.inView = false;
			onUnitRemoved(actor);
		}
		while (!reserves.isEmpty()) {
			host.detach((Actor) reserves.firstElement());
			reserves.removeElementAt(0);
		}
		for (int i = 0; i < summons.size(); i++) {
			Actor actor = (Actor) summons.elementAt(i);
			actor.inWater = true;
			actor.dispose();
			host.detach(actor);
		}
		camera.useLockedView = false;
		actionQueue.detach(camera);
		// As in processSkill, a held pendingItem goes back into equipment slot 0 before the
		// effects are reapplied.
		if (hasSelection) {
			PlayerInventory.current.equipment.setSlot(pendingItem, 0);
			GameActions.applyInventoryEffects(Player.current, true);
			GameActions.refreshStatus(Player.current);
			hasSelection = false;
			selectedItem = pendingItem = null;
		}
		GameActions.applyInventoryEffects(playerUnit, true);
		members.removeAllElements();
		summons.removeAllElements();
		playerUnit = partnerUnit = null;
		RenderPass2.instanceCount = 0;
		DataSender.instance.remove(this);
		GameScreen2 screen = (GameScreen2) l.getSceneGraphics().findComponent(GameScreen2.class);
		if (screen != null) {
			screen.refreshLayout();
			screen.setGameplayVisible(true);
			screen.allowSpecialMenu = true;
		}
		if (MapNameOverlay.instance != null) {
			MapNameOverlay.instance.resume();
		}
		super.dispose();
		if (menu != null) {
			menu.stop();
			menu.dispose();
			menu = null;
		}
		BgmPlayer.instance.stop();
		BgmPlayer.instance.playMapTrack();
		eventLog.removeAllElements();
		pendingActions.removeAllElements();
		ServerRequests.resetTimeout();
		Player.current.ticks = 0;
		for (int i = 0; i < PetManager.instance.activePets.length; i++) {
			if (PetManager.instance.activePets[i] != null) {
				PetManager.instance.activePets[i].ticks = 0;
			}
		}
		PetManager.instance.setPetsHidden(false);
		l.getSceneGraphics().removeComponent(this);
		BattleCounter.instance.tryDispatch(l, 0, new Object[] {
				pendingRemovals
		});
		l.statsResetRequested = true;
		camera.resetState();
	}

	/**
	 * Reads the units of the start reply. A creature owned by the player whose seed PetManager
	 * knows fills the next entry of units in order, taking its hudIndex and ticks. Any creature
	 * other than the local player joins host and the battle, and the local player's entry moves
	 * Player.current to the end of members.
	 */
	protected void readUnits(DataInputStream s) throws IOException {
		int count = s.readUnsignedByte();
		int petIndex = 0;
		for (int i = 0; i < count; i++) {
			AggressiveCreature parsedUnit = readCreature(s);
			if (parsedUnit.fallbackTarget == playerUnit) {
				if (PetManager.instance.findPetActor(parsedUnit.getSeed()) != null) {
					units[petIndex].hudIndex = parsedUnit.hudIndex;
					units[petIndex].ticks = parsedUnit.ticks;
					units[petIndex].summoned = true;
					addUnit(GameThread.instance, units[petIndex]);
					petIndex++;
				}
			} else if (parsedUnit.hudIndex != Player.current.hudIndex) {
				host.addComponent(parsedUnit);
				addUnit(GameThread.instance, parsedUnit);
			} else if (members.contains(Player.current)) {
				members.removeElement(Player.current);
				members.addElement(Player.current);
			}
		}

		// Pets the server did not return leave units; releaseSlot shrinks the array, so i--
		// revisits the index.
		for (int i = 0; i < units.length; i++) {
			if (!members.contains(units[i])) {
				releaseSlot(units[i]);
				i--;
			}
		}
	}

	protected void readExtra(DataInputStream s) {
	}

	@Override
	public void onUnitRemoved(Actor actor) {
		if (actor == null) {
			return;
		}
		BattleSkill skill;
		// findActiveMember returns the first match, so the loop repeats until none is left.
		while ((skill = findActiveMember(actor.hudIndex)) != null) {
			pendingActions.removeElement(skill);
		}
		if (actor != Player.current && indexOf(actor) == -1 && !summons.contains(actor)) {
			host.removeComponent(actor);
		}
		if (members.contains(actor)) {
			if (actor.healthBar.isActive()) {
				actor.healthBar.stop();
			}
			BadStatusEffects.clearAllStatus(actor);
			actor.hidden = false;
			actor.vehicle = null;
			members.removeElement(actor);
			if (summons.removeElement(actor)) {
				reserves.addElement(actor);
			} else {
				actor.position.copyFrom(actor.velocity);
			}
		}
		for (int i = 0; i < units.length; i++) {
			if (actor == units[i]) {
				// A living pet removed outside state 4 keeps its current HP and mana through
				// recalcStats, which also go into its profile: 40 HP before stays 40 and stageB
				// becomes 40. A downed pet, or one removed during the fight, is removed from
				// PetManager instead.
				if (!units[i].dying && state != 4) {
					int curHP = units[i].getCurrentHp();
					int curMP = units[i].currentMana;
					units[i].recalcStats();
					units[i].setHp(curHP);
					units[i].currentMana = curMP;
					units[i].profile.stageB = curHP;
					units[i].profile.stageC = curMP;
				} else {
					PetManager.instance.removePet(units[i].profile.id, false);
				}
				units[i].hudIndex = 0;
				releaseSlot(actor);
				return;
			}
		}
	}

	/**
	 * Ends the battle after an error: state 8 flashes, then endBattle returns to the field.
	 */
	public void stop() {
		// elapsedMs is reset here so state 8's first-frame flash also runs when stop is called
		// from outside update2.
		state = 8;
		elapsedMs = 0;
	}

	void resetTurn() {
		turnIndex = 0;
		actionCount = 0;
		comboCount = 0;
	}

	public boolean isFinished() {
		// Returns battleActive, which enterBattle sets and endBattle clears.
		return battleActive;
	}

	/**
	 * Queues the player's command: skill id and its targets, sent with the next 1004 chunk.
	 */
	public void queueAction(int skillId, Actor[] targets) {
		// nextActionId starts at 1 in canAct and is cast to short; playerUnit must be a Player, or
		// the cast throws.
		BattleSkill action = new BattleSkill((short) nextActionId++, (Player) playerUnit, SkillList.defaults.getSkill(skillId), targets, 0);
		pendingActions.addElement(action);
	}

	/**
	 * Uses an item on the targets. usableWhileDown lets the command run while its user is down
	 * (applyEffect and processPending check hasLevelTenEffect for that).
	 */
	public void useItem(Unit item, Actor[] targets, boolean usableWhileDown) {
		BattleSkill action = new BattleSkill((short) nextActionId++, (Player) playerUnit, item, targets, 0);
		action.itemRef = item;
		action.hasLevelTenEffect = usableWhileDown;
		pendingActions.addElement(action);
	}

	// Ids 0, 8 and 9 are the commands that readBattleUpdate does not count as the player's
	// action: 0 passes a turn the player cannot act in, 8 waits and 9 runs.
	void queueAttack() {
		queueAction(0, new Actor[] { playerUnit });
	}

	public void queueWait() {
		queueAction(8, new Actor[] { playerUnit });
	}

	public void queueItem() {
		queueAction(9, new Actor[] { playerUnit });
	}

	BattleSkill findActiveMember(int id) {
		// Returns the first queued command whose skillCode matches id, or null.
		for (int i = 0; i < pendingActions.size(); i++) {
			BattleSkill skill = (BattleSkill) pendingActions.elementAt(i);
			if (skill.skillCode == id) {
				return skill;
			}
		}
		return null;
	}

	/**
	 * Adds a unit to the battle; monsters (corpse) also join summons, the others keep their field
	 * position in velocity so onUnitRemoved can put them back.
	 */
	void addUnit(GameThread l, Actor actor) {
		// A unit that is already a member is ignored.
		if (members.contains(actor)) {
			return;
		}
		members.addElement(actor);
		actor.vehicle = this;
		actor.inView = true;
		if (actor.corpse) {
			summons.addElement(actor);
		} else {
			actor.velocity.copyFrom(actor.position);
		}
	}

	/**
	 * Adds a pet to the party sent with the 1003 chunk.
	 */
	void addUnit(BattleSlot slot) {
		// Grows the array by one and keeps insertion order, which readUnits relies on when it
		// pairs returned pets with entries.
		BattleSlot[] grown = new BattleSlot[units.length + 1];
		System.arraycopy(units, 0, grown, 0, units.length);
		grown[units.length] = slot;
		units = grown;
	}

	void releaseSlot(Actor actor) {
		// Removes the first identical entry, e.g. A, B, C without B becomes A, C; an actor that is
		// not in units leaves the array unchanged.
		for (int i = 0; i < units.length; i++) {
			if (units[i] == actor) {
				BattleSlot[] shrunk = new BattleSlot[units.length - 1];
				System.arraycopy(units, 0, shrunk, 0, i);
				System.arraycopy(units, i + 1, shrunk, i, units.length - i - 1);
				units = shrunk;
				return;
			}
		}
	}

	void updateAnimation(GameThread l, Camera camera) {
		// 戦闘配置 (1003 の layout) が届くまではフィールドのカメラのまま
		if (battleActive) {
			actionQueue.focus(camera, playerUnit);
		}
	}

	void resetStats() {
		playerUnit.resetPose();
	}

	/**
	 * The player was revived: the death countdown starts over and the command bar comes back.
	 */
	public void refreshPlayer() {
		resetDeadRest();
		if (menu != null) {
			menu.show();
		}
	}

	/**
	 * Hands the won equipment to the result panel, which lets the player swap it with the bag; the
	 * panel is done with the rest of the result (finish).
	 */
	public void collectItems(Vector out) {
		for (int i = 0; i < lostItems.size(); i++) {
			out.addElement(lostItems.elementAt(i));
		}
		finish();
	}

	/**
	 * The result panel is done: the won experience (its level-ups), gold and listed loot, which it
	 * showed from the player's values before them, go to the player; each item as a new stack with
	 * the next item id, as a server's grant adds one (CommandBuffer command 23).
	 */
	public void finish() {
		PlayerProgress.instance.addExp(Player.current, sequence);
		PlayerInventory.current.addBagCoins(phase);
		for (int i = 0; i < itemBag.itemCount(); i++) {
			itemBag.itemAt(i).uid = PlayerInventory.current.nextItemId();
			PlayerInventory.current.bag.appendItem(itemBag.itemAt(i));
		}
		// The bag and the list of won items are emptied after granting, so a second call adds no
		// items.
		itemBag.init();
		lostItems.removeAllElements();
	}

	/**
	 * Starts a battle from a script: the encounter id goes out as resultCode in the 1003 chunk
	 * (canAct clears it, so it is set afterwards).
	 */
	public void start(int encounterId) {
		if (canAct(GameThread.instance, Player.current, null)) {
			resultCode = encounterId;
		}
	}

	public void end() {
		// Same as stop(): state 8 flashes and then calls endBattle.
		stop();
	}
}

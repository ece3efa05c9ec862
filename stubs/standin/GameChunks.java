/*
 * Stand-in for the game server's own logic (not rebuilt): answers the chunks of the binary game
 * protocol that GameServerHandlers routes here, each read exactly as the client's writer wrote
 * it and answered exactly as the client's reader reads it, from the server's in-memory state per
 * account (characters, map and position, gold, quests, settings, mail, friends, invitations).
 * Top level: 1 (save), 4 (new character), 5 (delete), 7/8 (migration), 3 (batch) and packets
 * sent without a batch record (6). In a batch: 6, 1001, 1002, 1005 (command log), 1006, 1007,
 * 1008, 1009 (chat heard), 1010, 1011, 1012/1013/1079 (chat said), 1014, 1018, 1019, 1020, 1021,
 * 1029-1031, 1034, 1036-1038, 1040, 1043-1046, 1052, 1054, 1057, 1061, 1067, 1076, 1078. Item
 * records and each character's bag come from CharaItems (the item master in the data tree); the
 * monsters (1002's objects, 1031) and battles (1003, 1004) are BattleChunks'; what passes between
 * players (blocks, friend requests, parties, field invitations, renames, post boxes) is kept in
 * SocialChunks; raids, guilds, rankings, gacha and pets are QuestChunks'; storage (1023-1028,
 * 1055) is StorageChunks'. Skills asked by id (1036) come from waza/sys_skill_data.bin, the
 * cores' skills (1034) from the debug patch's core skill table; the server holds no models, so
 * those lists come back empty. Any other
 * packet fails its batch (header status 1), logged.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.GameServerHandlers.expectEnd;
import static standin.GameServerHandlers.readString;
import static standin.GameServerHandlers.writeString;

final class GameChunks {
	/** Bag room given to a new character (loadPlayerSave: inventory.bag.capacity). */
	static final int BAG_CAPACITY = 40;

	/** One character: what sendEnterRequest sent, kept up to date by the later requests. */
	static final class Chara {
		int id;
		int slot;
		String name;
		int nameMode;
		int rangeMax, stepSize, rangeMin, defaultMoveLimit, overrideLimit;
		int animationState;
		int[] fieldIds = new int[0];
		int[] progress = new int[7];
		int maxHp, maxMana, curHp, curMana;
		int baseLevel, baseDefense, expBonus, maxLevel, spawnCount;
		int bankCoins, bagCoins;
		long packed;
		int fieldId;
		float x, z, y;
		int heading;
		int sessionSerial;
		/** The client's next item serial (PlayerInventory.nextItemId), from 1 at each login. */
		int nextSerial = 1;
		/** Times crafted, per recipe group (recipe/*.csv). */
		final java.util.Map<Integer, Integer> crafted = new java.util.HashMap<>();
		boolean online;
		long lastSeen;
		/** Quest state as commands 21/22 last sent it (QuestManager.save / saveCounters). */
		int selectedQuest;
		byte[] questFlags = new byte[0];
		final List<int[]> quests = new ArrayList<>();   // id, 6 values
		int[] mission;
		int[] counters = new int[0];
		/** Player variables (chunk 1078) by key. */
		final Map<Integer, Integer> variables = new HashMap<>();
		/** Sequence last acknowledged in the event log (chunk 1011). */
		int lastEvent;
		/** Friends by character id. */
		final List<Integer> friends = new ArrayList<>();
		/** Invitations waiting for PartySync (chunk 1008): kind, sender id, sender name. */
		final List<Object[]> tracked = new ArrayList<>();
		/** Chat lines said to this character, waiting for its TrackWindow (chunk 1009): name, text, channel. */
		final List<Object[]> heard = new ArrayList<>();
		/** Replies to the last command-log requests, by command id (resent if asked again). */
		final Map<Integer, byte[]> commandReplies = new HashMap<>();
		/** Bag and item groups (CharaItems). */
		final CharaItems items = new CharaItems();
		/** The emote as EmoManager.write last sent it: count, emote id (0: none), end, heading. */
		int emoCount, emoId, emoEnd;
		float emoHeading;
		/** Mail boxes: 0 inbox, 1 sent. */
		@SuppressWarnings("unchecked")
		final List<Mail>[] boxes = new List[] {new ArrayList<Mail>(), new ArrayList<Mail>()};
	}

	static final class Mail {
		long id;
		boolean read;
		/** Kept (protected) by task 0, released by task 1: entry flag 8. */
		boolean kept;
		String subject;
		String body;
		int senderId;
		String senderName;
		String recipientName;
	}

	static final Map<Long, Chara[]> charas = new HashMap<>();
	/** UI settings per account, as GamePacket 90 (chunk 1052) sent them. */
	private static final Map<Long, byte[]> settings = new HashMap<>();
	/** Character ids start above the slots (an unsigned byte), the id a game knows its own character by. */
	private static int nextCharaId = 0x100;
	private static long nextMailId = 1;

	private GameChunks() {
	}

	static synchronized Chara[] charas(long accountId) {
		return charas.computeIfAbsent(accountId, k -> new Chara[GameServerHandlers.SLOTS + 1]);
	}

	static synchronized Chara byId(int id) {
		for (Chara[] list : charas.values()) {
			for (Chara c : list) {
				if (c != null && c.id == id) {
					return c;
				}
			}
		}
		return null;
	}

	/** The id viewer's game knows a character by: its own by the slot (Player.hudIndex), another by its id. */
	static int idFor(Chara viewer, int id) {
		return viewer != null && id == viewer.id ? viewer.slot : id;
	}

	/** A character id as viewer's game sends it: its own slot names its own character. */
	static int idFrom(Chara viewer, int id) {
		return viewer != null && id == viewer.slot ? viewer.id : id;
	}

	static synchronized Chara byName(String name) {
		for (Chara[] list : charas.values()) {
			for (Chara c : list) {
				if (c != null && c.name.equals(name)) {
					return c;
				}
			}
		}
		return null;
	}

	// ---- title: the character list -----------------------------------------------------

	/** ServerRequests.readPlayerList: count, then each character, then 0xFF. */
	static void writePlayerList(DataOutputStream out, Chara[] list) throws IOException {
		int n = 0;
		for (Chara c : list) {
			if (c != null) {
				n++;
			}
		}
		out.writeByte(n);
		for (Chara c : list) {
			if (c == null) {
				continue;
			}
			out.writeInt(c.id);                 // lastTarget
			out.writeByte(c.slot);              // hudIndex
			out.writeByte(0);                   // targetId
			out.writeByte(0xFF);
			writeState(out, c);                 // Actor.readState
			out.writeByte(c.animationState);
			out.writeByte(0);                   // items
			out.writeByte(0xFF);
			writeActorStats(out, c);            // Actor.readStats
			writeProgress(out, c);              // PlayerProgress.readStats (skipped)
			out.writeShort(c.baseLevel);
			out.writeInt(c.baseDefense);
			out.writeByte(c.expBonus);
			out.writeShort(c.maxLevel);
			out.writeShort(c.spawnCount);
			out.writeByte(0xFF);
			out.writeInt(0);
			out.writeByte(0xFF);
			out.writeByte(0);                   // authority
			for (int i = 0; i < 12; i++) {      // 6 items + 6 equipment (readRegionInfo), all empty
				out.writeInt(0);
				out.writeLong(0);
				out.writeLong(0);
				out.writeLong(0);
			}
			out.writeByte(0xFF);
			out.writeShort(0);                  // ids skipped
			out.writeByte(0);                   // part blocks
			out.writeByte(0xFF);
		}
		out.writeByte(0xFF);
	}

	private static void writeState(DataOutputStream out, Chara c) throws IOException {
		writeString(out, c.name);
		out.writeByte(c.nameMode);
		out.writeByte(c.rangeMax);
		out.writeByte(c.stepSize);
		out.writeByte(c.rangeMin);
		out.writeByte(c.defaultMoveLimit);
		out.writeShort(c.overrideLimit);
		out.writeByte(0xFF);
	}

	private static void writeActorStats(DataOutputStream out, Chara c) throws IOException {
		out.writeInt(c.maxHp);
		out.writeShort(c.maxMana);
		out.writeInt(c.curHp);
		out.writeShort(c.curMana);
		out.writeByte(0xFF);
	}

	private static void writeProgress(DataOutputStream out, Chara c) throws IOException {
		for (int v : c.progress) {
			out.writeShort(v);
		}
		out.writeByte(0xFF);
	}

	/** ServerRequests.loadAccountData's settings block: byte ready, then the saved fields. */
	static synchronized void writeSettings(DataOutputStream out, long accountId) throws IOException {
		byte[] saved = settings.get(accountId);
		out.writeByte(saved == null ? 0 : 1);
		if (saved != null) {
			out.write(saved);
		}
	}

	// ---- chunk 4: a new character (ServerRequests.sendEnterRequest) ----------------------

	static void create(DataOutputStream out, DataInputStream in, long accountId) throws IOException {
		Chara c = new Chara();
		in.readByte();                          // platform
		c.slot = in.readShort();
		c.name = readString(in);
		c.nameMode = in.readUnsignedByte();
		c.rangeMax = in.readUnsignedByte();     // Actor.saveState
		c.stepSize = in.readUnsignedByte();
		c.rangeMin = in.readUnsignedByte();
		c.defaultMoveLimit = in.readUnsignedByte();
		c.overrideLimit = in.readShort();
		expectEnd(in);
		c.animationState = in.readUnsignedByte(); // writeFlagList
		c.fieldIds = new int[in.readUnsignedByte()];
		for (int i = 0; i < c.fieldIds.length; i++) {
			c.fieldIds[i] = in.readUnsignedByte();
			expectEnd(in);
		}
		expectEnd(in);
		for (int i = 0; i < 7; i++) {           // PlayerProgress.writeStats
			c.progress[i] = in.readUnsignedShort();
		}
		expectEnd(in);
		c.items.readGroups(in);                 // PlayerInventory.saveGroups
		c.maxHp = in.readInt();                 // Actor.writeStats
		c.maxMana = in.readUnsignedShort();
		c.curHp = in.readInt();
		c.curMana = in.readUnsignedShort();
		expectEnd(in);
		c.baseLevel = in.readUnsignedShort();   // writePlayerStats
		c.baseDefense = in.readInt();
		c.expBonus = in.readUnsignedByte();
		c.maxLevel = in.readUnsignedShort();
		c.spawnCount = in.readUnsignedShort();
		expectEnd(in);
		c.bankCoins = in.readInt();             // saveBankCoins
		expectEnd(in);
		c.bagCoins = in.readInt();              // saveBagCoins
		expectEnd(in);
		c.fieldId = in.readInt();               // writePlayerState
		c.packed = c.fieldId & 0xFFFFL;
		c.x = in.readFloat();
		c.z = in.readFloat();
		c.y = in.readFloat();
		c.heading = in.readShort();
		expectEnd(in);
		in.readByte();                          // portrait
		in.readByte();                          // client version
		expectEnd(in);

		Chara[] list = charas(accountId);
		int status;
		synchronized (GameChunks.class) {
			if (c.slot < 1 || c.slot >= list.length || list[c.slot] != null) {
				status = 1;                     // no such slot (slots count from 1), or taken
			} else {
				c.id = nextCharaId++;
				list[c.slot] = c;
				status = 0;
				c.items.give(c.name);
			}
		}
		System.out.println("[stand-in] new character " + c.name + " in slot " + c.slot + ": " + (status == 0 ? "placed, id " + c.id : "refused"));
		GameServerHandlers.writeHeader(out, 0);
		out.writeShort(4);
		out.writeByte(0);
		out.writeByte(status);
		if (status == 0) {
			writePlayerList(out, list);
		}
		GameServerHandlers.writeTail(out);
	}

	// ---- chunk 5: ServerRequests.sendSetting, sent by TitleScene.commitPlayer (UnitCreateMenu.
	// dismissUnit) with the character's id and slot: the character is deleted --------------

	static void setting(DataOutputStream out, DataInputStream in, long accountId) throws IOException {
		int slot = in.readInt();
		int charaId = in.readUnsignedShort();
		in.readByte();
		expectEnd(in);
		Chara[] list = charas(accountId);
		int result = 1;
		synchronized (GameChunks.class) {
			if (slot >= 0 && slot < list.length && list[slot] != null && (list[slot].id & 0xFFFF) == charaId) {
				list[slot].online = false;
				list[slot] = null;
				result = 0;
			}
		}
		GameServerHandlers.writeHeader(out, 0);
		out.writeShort(5);
		out.writeByte(0);
		out.writeByte(result);                  // nonzero: the client stops with an error
		out.writeByte(0xFF);
		GameServerHandlers.writeTail(out);
	}

	// ---- migration codes (issued by the portal's getMigrationCode) ------------------------

	/** Code -> the account whose characters it hands over. */
	private static final Map<String, Long> migrationCodes = new HashMap<>();
	/** Used code -> the account that took the characters over. */
	private static final Map<String, Long> migratedTo = new HashMap<>();
	private static final SecureRandom random = new SecureRandom();

	/** The account's code; one is made on the first call. */
	static synchronized String migrationCode(long accountId) {
		for (Map.Entry<String, Long> e : migrationCodes.entrySet()) {
			if (e.getValue() == accountId && !migratedTo.containsKey(e.getKey())) {
				return e.getKey();
			}
		}
		String code;
		do {
			code = String.format("%010d", random.nextInt(Integer.MAX_VALUE));
		} while (migrationCodes.containsKey(code));
		migrationCodes.put(code, accountId);
		return code;
	}

	/** Whether this account may take over the code's characters (not its own, not used by another). */
	static synchronized boolean migrationAllowed(String code, long accountId) {
		Long from = migrationCodes.get(code);
		Long to = migratedTo.get(code);
		return from != null && from != accountId && (to == null || to == accountId);
	}

	// ---- chunk 7: ServerRequests.requestStatus (migration code) -------------------------

	/** Moves the code's characters into the asking account; the code is then used up. The client
	 * sends the request twice, so the account that used the code gets 0 again. */
	static void migrationStatus(DataOutputStream out, DataInputStream in, long accountId) throws IOException {
		String code = readString(in);
		expectEnd(in);
		boolean ok;
		synchronized (GameChunks.class) {
			ok = migrationAllowed(code, accountId);
			if (ok && !migratedTo.containsKey(code)) {
				long from = migrationCodes.get(code);
				charas.put(accountId, charas(from));
				charas.put(from, new Chara[GameServerHandlers.SLOTS + 1]);
				migratedTo.put(code, accountId);
			}
		}
		GameServerHandlers.writeHeader(out, 0);
		out.writeShort(7);
		out.writeByte(ok ? 0 : 1);
		if (!ok) {
			writeString(out, "unknown code " + code);
		}
		out.writeByte(0xFF);
		GameServerHandlers.writeTail(out);
	}

	// ---- chunk 8: MigrationRequester.requestCharaData -----------------------------------

	/** The code's account and its characters, then the asking account and its own; 1 for an
	 * unknown code. */
	static void migrationData(DataOutputStream out, DataInputStream in, long accountId) throws IOException {
		String code = readString(in);
		expectEnd(in);
		Long from;
		synchronized (GameChunks.class) {
			from = migrationCodes.get(code);
		}
		GameServerHandlers.writeHeader(out, 0);
		out.writeShort(8);
		out.writeByte(from == null ? 1 : 0);
		writeNames(out, from == null ? "" : Long.toString(from), from == null ? new Chara[0] : charas(from));
		writeNames(out, Long.toString(accountId), charas(accountId));
		out.writeByte(0xFF);
		GameServerHandlers.writeTail(out);
	}

	private static void writeNames(DataOutputStream out, String account, Chara[] list) throws IOException {
		List<String> names = new ArrayList<>();
		for (Chara c : list) {
			if (c != null) {
				names.add(c.name);
			}
		}
		writeString(out, account);
		out.writeByte(names.size());
		for (String n : names) {
			writeString(out, n);
		}
	}

	// ---- chunk 1: ServerRequests.loadPlayerSave -----------------------------------------

	static void loadSave(DataOutputStream out, DataInputStream in, long accountId, String serverName)
			throws IOException {
		int slot = in.readInt();
		in.readByte();
		in.readByte();
		expectEnd(in);
		Chara[] list = charas(accountId);
		Chara c = slot >= 0 && slot < list.length ? list[slot] : null;
		GameServerHandlers.writeHeader(out, 0);
		out.writeShort(1);
		if (c == null) {
			out.writeByte(1);
			writeString(out, "no character in slot " + slot);
			out.writeByte(0xFF);
			GameServerHandlers.writeTail(out);
			return;
		}
		c.online = true;
		c.lastSeen = System.currentTimeMillis();
		c.commandReplies.clear();               // a new CommandBuffer counts its ids from the start
		c.sessionSerial++;
		out.writeByte(0);                       // error code
		out.writeByte(0);                       // status
		writeString(out, serverName);           // sessionName
		out.writeInt(c.sessionSerial);
		out.writeShort(100);                    // exp rate %
		out.writeShort(100);                    // drop rate %
		out.writeByte(0);                       // rate flags
		for (int i = 0; i < 8; i++) {           // attack/defense/magic/speed min-max
			out.writeInt(0);
		}
		out.writeShort(BAG_CAPACITY);
		out.writeByte(0);                       // channel id (>= 15052002)
		out.writeByte(0);                       // channel type
		out.writeByte(0);                       // unlocked ids
		out.writeByte(0);                       // slot limit
		out.writeByte(0);                       // slots used
		out.writeBoolean(false);                // restricted
		writeState(out, c);                     // Actor.readState
		out.writeInt(QuestChunks.of(c).guild);  // the guild's id (PlayerProgress.pendingCount)
		out.writeByte(QuestChunks.flags(c));    // its flags (pendingBonus)
		out.writeInt(idFor(c, QuestChunks.master(c))); // xp rate: the guild master's id
		out.writeByte(0);                       // raid generation
		out.writeByte(1);                       // group id
		out.writeByte(c.animationState);
		out.writeByte(c.fieldIds.length);
		for (int f : c.fieldIds) {
			out.writeByte(f);
			out.writeByte(0xFF);
		}
		out.writeByte(0xFF);
		writeActorStats(out, c);                // Actor.readStats
		out.writeShort(0);                      // Actor.readGlobalStats: energy, base
		out.writeInt(0);
		out.writeByte(0xFF);
		writeInventory(out, c);                 // PlayerInventory.load
		writeProgress(out, c);                  // PlayerProgress.readStats
		out.writeShort(0);
		out.writeByte(0);                       // items
		out.writeByte(0xFF);
		out.writeShort(c.baseLevel);
		out.writeInt(c.baseDefense);
		out.writeByte(c.expBonus);
		out.writeShort(c.maxLevel);
		out.writeShort(c.spawnCount);
		out.writeByte(0xFF);
		writeSession(out, c);                   // PlayerInventory.readSession
		out.writeInt(c.bankCoins);              // readBankCoins
		out.writeByte(0xFF);
		out.writeShort(0);
		writePacked(out, c.packed);             // readPackedLong: the map
		out.writeInt(c.fieldId);                // save field id
		out.writeFloat(c.x);
		out.writeFloat(c.z);
		out.writeFloat(c.y);
		out.writeShort(c.heading);
		out.writeByte(0xFF);
		out.writeByte(0);                       // arena: flag, x, z, hp, max, min, level, extras
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeByte(0);
		out.writeByte(0);
		out.writeByte(0xFF);
		writeEquipment(out, c.items.equipped);  // PlayerInventory.readEquipment: as command 15 kept it
		out.write(c.items.groups);              // PlayerInventory.readGroups
		out.writeByte(0);                       // player variables: none (receiveVariableList layout)
		out.writeByte(0xFF);
		out.writeInt(c.bagCoins);               // readBagCoins
		out.writeByte(0xFF);
		out.writeByte(0);                       // part blocks
		writeQuests(out, c);                    // QuestManager.load
		QuestChunks.writePets(out, c);          // PetManager.load
		out.writeShort(0);                      // pet area, position
		out.writeFloat(0);
		out.writeFloat(0);
		out.writeFloat(0);
		out.writeByte(0);                       // pet group
		out.writeInt(0);                        // pet area change
		out.writeByte(QuestChunks.of(c).raid != 0 ? 3 : 0); // area state (Config.mode): 3 in a raid
		out.writeByte(0);                       // bonus type
		byte[] saved = settings.get(accountId);
		out.writeByte(saved == null ? 0 : saved[12]); // display mode, as chunk 1052 saved it
		out.writeByte(0);                       // display option
		out.writeInt(0);                        // pending actions counter
		out.writeByte(1);                       // key bytes (at least one is read)
		out.writeByte(0);
		out.writeByte(0xFF);
		GameServerHandlers.writeTail(out);
	}

	/** QuestManager.load: selected, flags (each + 0xFF), quests, mission, counters. */
	private static void writeQuests(DataOutputStream out, Chara c) throws IOException {
		out.writeShort(c.selectedQuest);
		out.writeShort(c.questFlags.length);
		for (byte f : c.questFlags) {
			out.writeByte(f);
			out.writeByte(0xFF);
		}
		out.writeByte(c.quests.size());
		for (int[] q : c.quests) {
			writeQuest(out, q);
		}
		out.writeBoolean(c.mission != null);
		if (c.mission != null) {
			writeQuest(out, c.mission);
		}
		out.writeShort(c.counters.length);
		for (int v : c.counters) {
			out.writeInt(v);
		}
	}

	private static void writeQuest(DataOutputStream out, int[] q) throws IOException {
		out.writeShort(q[0]);
		for (int k = 1; k <= 6; k++) {
			out.writeInt(q[k]);
		}
		out.writeByte(0xFF);
	}

	private static int[] readQuest(DataInputStream in) throws IOException {
		int[] q = new int[7];
		q[0] = in.readUnsignedShort();
		for (int k = 1; k <= 6; k++) {
			q[k] = in.readInt();
		}
		expectEnd(in);
		return q;
	}

	private static void writeSession(DataOutputStream out, Chara c) throws IOException {
		out.writeInt(c.sessionSerial);
		out.writeInt(c.nextSerial = 1);
		out.writeByte(0xFF);
	}

	/**
	 * readEquipment at version >= 15051900: 8 bag uids (slots 0, 1, 3, 5, 6, 7, 8, 4), 0xFF, 6 empty
	 * slots, 0xFF. The save has two such blocks (PlayerInventory.load, then ServerRequests), and
	 * a unit set a second time comes off again (Owner.setSlot): the first is left empty.
	 */
	private static void writeEquipment(DataOutputStream out, long[] equipped) throws IOException {
		for (int slot : new int[] {0, 1, 3, 5, 6, 7, 8, 4}) {
			out.writeLong(equipped[slot]);
		}
		out.writeByte(0xFF);
		for (int i = 0; i < 6; i++) {
			out.writeInt(0);
		}
		out.writeByte(0xFF);
	}

	private static void writeInventory(DataOutputStream out, Chara c) throws IOException {
		writeSession(out, c);
		c.items.writeBag(out);                  // ItemBag.load
		writeEquipment(out, new long[9]);
		out.writeByte(0);
	}

	/** ServerRequests.writeTimestamp / readPackedLong. */
	static void writePacked(DataOutputStream out, long v) throws IOException {
		out.writeShort((short) v);
		out.writeByte((byte) (v >>> 16));
		out.writeInt((int) (v >>> 32));
	}

	static long readPacked(DataInputStream in) throws IOException {
		return in.readUnsignedShort() | (long) in.readUnsignedByte() << 16 | (long) in.readInt() << 32;
	}

	/** ServerRequests.writePlayerPosition: packed map, short 0, x, z, y, heading, 0xFF. */
	static void readPosition(DataInputStream in, Chara c) throws IOException {
		long packed = readPacked(in);
		in.readShort();
		float x = in.readFloat();
		float z = in.readFloat();
		float y = in.readFloat();
		int heading = in.readShort();
		expectEnd(in);
		if (c != null) {
			if (packed != c.packed || x != c.x || z != c.z) {
				System.out.println("[stand-in] " + c.name + " on map " + (packed & 0xFFFF) + " at (" + x + ", " + z + ")");
			}
			c.packed = packed;
			c.fieldId = (int) (packed & 0xFFFF);
			c.x = x;
			c.z = z;
			c.y = y;
			c.heading = heading;
		}
	}

	// ---- chunk 3: the periodic batch (ProtocolSession.send / receiveResult) -------------

	/**
	 * DataSender.writeRecordWithLength: int session (the slot), short timeout, byte n, n 2-byte
	 * offsets of the packets in the request, int 450 + 450 bytes, 0xFF; then each packet. The
	 * reply: chunk 3, error 0, UTF "", server time, limit 0, 0xFF, then each packet's answer in
	 * order. A packet this server can't answer fails the whole batch (header status 1).
	 */
	static void batch(DataOutputStream out, byte[] body, DataInputStream in, long accountId) throws IOException {
		int slot = in.readInt();
		in.readShort();
		int n = in.readUnsignedByte();
		int[] offsets = new int[n];
		for (int i = 0; i < n; i++) {
			offsets[i] = in.readUnsignedShort();
		}
		in.skipBytes(in.readInt());
		expectEnd(in);
		Chara[] list = charas(accountId);
		Chara c = slot >= 0 && slot < list.length ? list[slot] : null;
		if (c != null) {
			c.lastSeen = System.currentTimeMillis();
		}
		java.io.ByteArrayOutputStream answers = new java.io.ByteArrayOutputStream();
		DataOutputStream a = new DataOutputStream(answers);
		StringBuilder seen = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// a packet runs to the next one's offset; the last one to the tail (short 101, 0xFF)
			int end = i + 1 < n ? offsets[i + 1] : body.length - 3;
			if (end == offsets[i]) {
				continue;                       // GamePacket 136 writes nothing and reads nothing
			}
			DataInputStream p = new DataInputStream(new ByteArrayInputStream(body, offsets[i], end - offsets[i]));
			int chunk = p.readShort();
			seen.append(' ').append(chunk);
			boolean answered;
			synchronized (GameChunks.class) {
				answered = packet(a, chunk, p, c, accountId);
			}
			if (!answered) {
				System.out.println("[stand-in] batch: chunk " + chunk + " not answered here");
				GameServerHandlers.writeHeader(out, 1);
				GameServerHandlers.writeTail(out);
				return;
			}
		}
		System.out.println("[stand-in] batch chunks:" + seen);
		GameServerHandlers.writeHeader(out, 0);
		out.writeShort(3);
		out.writeByte(0);
		out.writeUTF("");
		out.writeLong(System.currentTimeMillis());
		out.writeShort(0);
		out.writeByte(0xFF);
		answers.writeTo(out);
		GameServerHandlers.writeTail(out);
	}

	/**
	 * ProtocolSession.send with batch mode 0 (TitleScene's loadQueue): the packets follow the
	 * header without a chunk 3 record, and their answers follow the reply header the same way.
	 */
	static void unbatched(DataOutputStream out, byte[] body, int first, DataInputStream in, long accountId)
			throws IOException {
		// the packets run up to the tail (short 101, 0xFF)
		DataInputStream p = new DataInputStream(new ByteArrayInputStream(body, body.length - in.available(),
				in.available() - 3));
		java.io.ByteArrayOutputStream answers = new java.io.ByteArrayOutputStream();
		DataOutputStream a = new DataOutputStream(answers);
		int chunk = first;
		while (true) {
			boolean answered;
			synchronized (GameChunks.class) {
				answered = packet(a, chunk, p, null, accountId);
			}
			if (!answered) {
				System.out.println("[stand-in] chunk " + chunk + " not answered here");
				GameServerHandlers.writeHeader(out, 1);
				GameServerHandlers.writeTail(out);
				return;
			}
			if (p.available() == 0) {
				break;
			}
			chunk = p.readShort();
		}
		GameServerHandlers.writeHeader(out, 0);
		answers.writeTo(out);
		GameServerHandlers.writeTail(out);
	}

	/** One packet of a batch: reads what its write wrote, writes what its read reads. */
	private static boolean packet(DataOutputStream a, int chunk, DataInputStream p, Chara c, long accountId)
			throws IOException {
		switch (chunk) {
			case 1052: {                        // GamePacket 90: writeUiSettings / readUiSettingsAck
				byte[] rest = p.readAllBytes();
				// kept as sent: chunk 0 reads the same fields back after its "ready" byte
				settings.put(accountId, java.util.Arrays.copyOf(rest, rest.length - 1));
				byte[] kept = settings.get(accountId);
				System.out.println("[stand-in] settings of account " + accountId + ": sound " + (kept[0] != 0 ? "on" : "off")
						+ ", bgm " + kept[1] + ", se " + kept[2] + ", main menu type " + kept[23] + " "
						+ java.util.Arrays.toString(kept));
				a.writeShort(1052);
				a.writeByte(0);
				a.writeByte(0xFF);
				return true;
			}
			case 1001: {                        // GamePacket 2: writePlayerSync / readEntityList
				readPosition(p, c);
				if (p.available() > 1) {            // idle byte, view bounds, targets, then the emote and the board
					p.skipBytes(1 + 8 * 4);
					p.skipBytes(p.readUnsignedShort() * 6);
					readEmote(p, c);
					QuestChunks.readBoard(p, c);
				}
				a.writeShort(1001);
				a.writeByte(0);
				List<Chara> near = others(c);
				a.writeByte(near.size());
				for (Chara o : near) {
					writeEntity(a, o);
				}
				a.writeByte(0xFF);
				return true;
			}
			case 1002: {                        // GamePacket 1: writeMapState / readObjectList
				p.readBoolean();
				readPosition(p, c);
				a.writeShort(1002);
				a.writeByte(0);
				a.writeInt(c == null ? 0 : c.fieldId); // the field the objects belong to
				a.writeBoolean(false);          // no skill list
				BattleChunks.writeMobs(a, c);   // the map's monsters
				a.writeByte(0xFF);
				return true;
			}
			case 1054: {                        // GamePacket 71: writeViewState / readNpcList
				readPosition(p, c);
				a.writeShort(1054);
				a.writeByte(0);
				a.writeShort(0);                // no player shops in view
				a.writeByte(0xFF);
				return true;
			}
			case 1005:                          // QueueFlags: CommandBuffer.flushTo / processReplies
				return commands(a, p, c);
			case 1006: {                        // GamePacket 10: PendingStore.writeQueue / readQueue
				int count = p.readUnsignedByte();
				a.writeShort(1006);
				a.writeByte(0);
				a.writeByte(count);
				for (int i = 0; i < count; i++) {
					int target = p.readInt();
					int kind = p.readUnsignedByte();
					String from = readString(p);
					expectEnd(p);
					Chara to = byId(target);
					if (to != null && c != null && !SocialChunks.blocks(to, c)) {
						to.tracked.add(new Object[] {kind, c.id, from});
						System.out.println("[stand-in] party invitation (" + kind + ") from " + from + " to " + to.name);
					}
					a.writeInt(target);
					a.writeByte(to != null ? 0 : 1); // 0 delivered; else a ready entry for the sender
					a.writeByte(0xFF);
				}
				expectEnd(p);
				a.writeByte(0xFF);
				return true;
			}
			case 1007: {                        // GamePacket 9: PendingStore.writeTimers / readTimers
				int count = p.readUnsignedByte();
				a.writeShort(1007);
				a.writeByte(0);
				a.writeByte(count);
				for (int i = 0; i < count; i++) {
					int id = p.readInt();
					int value = p.readInt();
					int kind = p.readByte();
					expectEnd(p);
					SocialChunks.timer(c, value, kind); // an answer to value's invitation, if any
					a.writeInt(id);             // acknowledged
					a.writeInt(value);
					a.writeByte(kind);
					a.writeByte(0xFF);
				}
				expectEnd(p);
				a.writeByte(0xFF);
				return true;
			}
			case 1008: {                        // PartySync: invitations for this character
				expectEnd(p);
				a.writeShort(1008);
				a.writeByte(0);
				List<Object[]> list = c == null ? new ArrayList<>() : new ArrayList<>(c.tracked);
				int count = Math.min(255, list.size());
				a.writeByte(count);
				for (int i = 0; i < count; i++) {
					Object[] t = list.get(i);
					a.writeInt((Integer) t[0]);
					a.writeInt((Integer) t[1]);
					writeString(a, (String) t[2]);
					a.writeByte(0xFF);
					c.tracked.remove(t);
					SocialChunks.invited(c, (Integer) t[1]);
				}
				List<Object[]> ready = SocialChunks.takeReady(c); // answers to this character's invitations
				a.writeByte(ready.size());
				for (Object[] r : ready) {
					a.writeInt((Integer) r[0]);
					writeString(a, (String) r[1]);
					a.writeByte((Integer) r[2]);
					a.writeByte(0xFF);
				}
				SocialChunks.writeParty(a, c);  // PendingStore.read: the party on show
				a.writeByte(0xFF);
				return true;
			}
			case 1009: {                        // TrackWindow: the chat lines heard since the last batch
				p.readInt();                    // the player's id (the slot tells who it is)
				p.readShort();                  // the field (the lines are kept per character)
				expectEnd(p);
				a.writeShort(1009);
				a.writeByte(0);
				List<Object[]> list = c == null ? new ArrayList<>() : new ArrayList<>(c.heard);
				int count = Math.min(255, list.size());
				a.writeByte(count);
				for (int i = 0; i < count; i++) {
					Object[] line = list.get(i);
					writeString(a, (String) line[0]);
					writeString(a, (String) line[1]);
					a.writeByte((Integer) line[2]);
					a.writeByte(0xFF);
					c.heard.remove(line);
				}
				a.writeByte(0xFF);
				return true;
			}
			case 1012:                          // NoticeBoard (GamePacket 12): a line to everyone on the map
			case 1013:                          // GamePacket 13: to one character by id
			case 1079: {                        // GamePacket 143: to one character by name
				int channel = p.readUnsignedByte();
				int toId = chunk == 1013 ? p.readInt() : 0;
				String toName = chunk == 1079 ? readString(p) : null;
				String text = readString(p);
				expectEnd(p);
				List<Chara> to = new ArrayList<>();
				if (c != null) {
					if (chunk == 1012) {
						to = channel == 1 ? SocialChunks.members(c) : others(c); // tab 1 is the party's
					} else {
						Chara o = chunk == 1013 ? byId(toId) : byName(toName);
						if (o != null && o != c && o.online) {
							to.add(o);
						}
					}
				}
				to.removeIf(o -> SocialChunks.blocks(o, c)); // not heard by those who block the speaker
				for (Chara o : to) {
					o.heard.add(new Object[] {c.name, text, channel});
				}
				System.out.println("[stand-in] chat " + chunk + " (" + channel + ") to " + to.size() + ": " + text);
				a.writeShort(chunk);
				a.writeByte(0);
				a.writeByte(c != null && (chunk == 1012 || !to.isEmpty()) ? 0 : 1); // 1: no one to hear it
				a.writeByte(0xFF);
				return true;
			}
			case 1014: {                        // Notices (GamePacket 14): friend requests waiting
				expectEnd(p);
				a.writeShort(1014);
				a.writeByte(0);
				List<Chara> asking = SocialChunks.asking(c);
				a.writeByte(asking.size());
				for (Chara o : asking) {
					a.writeInt(o.id);
					writeString(a, o.name);
					a.writeByte(0xFF);
				}
				a.writeByte(0xFF);
				return true;
			}
			case 1010: {                        // GamePacket 3: logout
				expectEnd(p);
				if (c != null) {
					c.online = false;
					System.out.println("[stand-in] " + c.name + " logged out");
				}
				a.writeShort(1010);
				a.writeByte(0);
				a.writeByte(0xFF);
				return true;
			}
			case 1011: {                        // GamePacket 4: EventLog.write / read
				int count = p.readUnsignedByte();
				int last = c == null ? 0 : c.lastEvent;
				for (int i = 0; i < count; i++) {
					int seq = p.readInt();
					int type = p.readShort();
					String text = readString(p);
					expectEnd(p);
					System.out.println("[stand-in] event " + seq + " (" + type + "): " + text);
					last = Math.max(last, seq);
				}
				expectEnd(p);
				if (c != null) {
					c.lastEvent = last;
				}
				a.writeShort(1011);
				a.writeByte(0);
				a.writeInt(last);
				a.writeByte(0xFF);
				return true;
			}
			case 1020: {                        // GamePacket 5: writeCounter / readEventBatch
				int score = p.readShort();
				expectEnd(p);
				a.writeShort(1020);
				a.writeByte(0);
				a.writeShort(score);
				List<byte[]> events = SocialChunks.takeEvents(c); // friend requests, results, field invitations
				a.writeByte(events.size());
				for (byte[] e : events) {
					a.write(e);
				}
				a.writeByte(0xFF);
				return true;
			}
			case 1021: {                        // PartyData: the friend list
				expectEnd(p);
				a.writeShort(1021);
				a.writeByte(0);
				List<Chara> friends = new ArrayList<>();
				if (c != null) {
					for (int id : c.friends) {
						Chara f = byId(id);
						if (f != null) {
							friends.add(f);
						}
					}
				}
				a.writeByte(friends.size());
				for (Chara f : friends) {
					a.writeInt(f.id);
					writeString(a, f.name);
					writeString(a, f.online ? "field " + f.fieldId : ""); // where: empty while offline
					a.writeByte(f.animationState);
					a.writeShort(f.baseLevel);
					a.writeByte(0);
				}
				a.writeByte(0xFF);
				return true;
			}
			case 1029: {                        // GamePacket 30: writeFieldBlocks / readFieldBlocks
				int count = p.readUnsignedByte();
				a.writeShort(1029);
				a.writeByte(0);
				a.writeShort(count);
				for (int i = 0; i < count; i++) {
					int kind = p.readByte();
					int id = p.readInt();
					a.writeInt(id);
					a.writeByte(kind);
					// the item's three parts (Item.getCodeCount), each its three files, none held
					// here: empty (a count of 0 gives the shared scene data, whose empty parts the
					// client's part cache, GamePacket.readFieldBlocks, cannot store)
					a.writeByte(3);
					for (int k = 0; k < 9; k++) {
						a.writeInt(0);
						a.writeInt(0);
					}
				}
				expectEnd(p);
				a.writeByte(0xFF);
				return true;
			}
			case 1030: {                        // GamePacket 32: writeItemList / readItemRemovals: item records by id
				List<byte[]> found = new ArrayList<>();
				StringBuilder asked = new StringBuilder();
				for (int i = p.readUnsignedByte(); i > 0; i--) {
					int code = p.readInt();
					byte[] record = CharaItems.record(code);
					asked.append(' ').append(code).append(record != null ? "" : " (unknown)");
					if (record != null) {
						found.add(record);
					}
				}
				expectEnd(p);
				if (asked.length() > 0) {
					System.out.println("[stand-in] item records asked:" + asked);
				}
				a.writeShort(1030);
				a.writeByte(0);
				a.writeByte(found.size());
				for (byte[] record : found) {
					a.write(record);
				}
				a.writeByte(0xFF);
				return true;
			}
			case 1034: {                        // GamePacket 33: the skills of cores (item id 110000 + skill id;
				List<Integer> ids = new ArrayList<>();  // a pet's core: the skill its record names)
				List<BattleChunks.Skill> found = new ArrayList<>();
				for (int i = p.readUnsignedByte(); i > 0; i--) {
					int code = p.readInt();
					int skill = code / 10000 == 18 ? CharaItems.coreSkill(code) : code - 110000;
					for (BattleChunks.Skill s : CharaItems.coreSkills()) {
						if (s.id == skill) {
							ids.add(code);
							found.add(s);
							System.out.println("[stand-in] core " + code + " skill asked: " + s.id + " " + s.name);
						}
					}
				}
				expectEnd(p);
				a.writeShort(1034);
				a.writeByte(0);
				a.writeByte(found.size());
				for (int i = 0; i < found.size(); i++) {
					a.writeInt(ids.get(i));
					BattleChunks.writeSkill(a, found.get(i));
				}
				a.writeByte(0xFF);
				return true;
			}
			case 1036: {                        // GamePacket 34: skills by id (a pet's moves), from waza/sys_skill_data.bin
				List<BattleChunks.Skill> found = new ArrayList<>();
				for (int i = p.readUnsignedByte(); i > 0; i--) {
					int id = p.readInt();
					BattleChunks.Skill s = BattleChunks.skill(id);
					System.out.println("[stand-in] skill asked: " + id + (s == null ? " (unknown)" : " " + s.name));
					if (s != null) {
						found.add(s);
					}
				}
				expectEnd(p);
				a.writeShort(1036);
				a.writeByte(0);
				a.writeByte(found.size());
				for (BattleChunks.Skill s : found) {
					BattleChunks.writeSkill(a, s);
				}
				a.writeByte(0xFF);
				return true;
			}
			case 1038: {                        // GamePacket 36: effect headers
				a.writeShort(chunk);
				a.writeByte(0);
				a.writeByte(0);
				a.writeByte(0xFF);
				return true;
			}
			case 1031:                          // GamePacket 31: writeMobSkills / readMobSkillData
				return BattleChunks.mobSkills(a, p, c);
			case 1003:                          // Battle2: battle start / turns
			case 1004:
				return BattleChunks.battle(a, chunk, p, c);
			case 1037: {                        // GamePacket 35: file requests by name (dlPath files)
				int count = p.readUnsignedByte();
				a.writeShort(1037);
				a.writeByte(0);
				a.writeByte(count);
				for (int i = 0; i < count; i++) {
					String name = readString(p);
					byte[] data = GameServerHandlers.file(name);
					writeString(a, name);
					a.writeBoolean(data != null);
					if (data != null) {         // IoUtil.readBinary
						a.writeInt(0);
						a.writeInt(data.length);
						a.write(data);
					}
				}
				expectEnd(p);
				a.writeByte(0xFF);
				return true;
			}
			case 1043: {                        // GamePacket 53: split file requests (name, bytes held)
				int count = p.readUnsignedByte();
				a.writeShort(1043);
				a.writeByte(0);
				a.writeByte(count);
				for (int i = 0; i < count; i++) {
					String name = readString(p);
					int have = p.readInt();
					byte[] data = GameServerHandlers.file(name);
					writeString(a, name);
					a.writeBoolean(data != null);
					if (data != null) {
						a.writeInt(0);
						a.writeInt(data.length);
						a.writeInt(data.length);
						a.write(data, Math.min(have, data.length), Math.max(0, data.length - have));
					}
				}
				expectEnd(p);
				a.writeByte(0xFF);
				return true;
			}
			case 1040:                          // SaveRecord (GamePacket 60/61/62/65): mail
			case 1044:
			case 1045:
			case 1046:
				return mail(a, chunk, p, c);
			case 6: {                           // GamePacket 16: TitleScene.writeState / loadFrom
				int count = p.readUnsignedByte();
				a.writeShort(6);
				a.writeByte(0);
				a.writeShort(count);
				for (int i = 0; i < count; i++) {
					int kind = p.readUnsignedByte();
					int id = p.readInt();
					a.writeInt(id);
					a.writeByte(kind);
					// the item's three parts (Item.getCodeCount), each its three files, none held
					// here: empty (a count of 0 gives the shared scene data, whose empty parts the
					// client's part cache, GamePacket.readFieldBlocks, cannot store)
					a.writeByte(3);
					for (int k = 0; k < 9; k++) {
						a.writeInt(0);
						a.writeInt(0);
					}
				}
				expectEnd(p);
				a.writeByte(0xFF);
				return true;
			}
			case 1018: {                        // GamePacket 15: writeQuest / readQuest (ValueRecord)
				p.readInt();
				int target = idFrom(c, p.readInt());
				int level = p.readInt();
				int type = p.readUnsignedByte();
				p.readUnsignedByte();
				if (type == 20) {
					p.readLong();
				}
				expectEnd(p);
				a.writeShort(1018);
				a.writeByte(0);
				if (type >= 10 && type <= 15) {
					QuestChunks.record(a, c, type, target, level); // guilds: status (0 accepted), value
				} else {
					a.writeByte(SocialChunks.record(c, type, target, level)); // status, 0 accepted
					a.writeInt(0);
				}
				a.writeByte(0xFF);
				return true;
			}
			case 1078: {                        // GamePacket 142: sendPlayerVariables / receivePlayerVariables
				int type = p.readUnsignedByte();
				int count = p.readUnsignedByte();
				a.writeShort(1078);
				a.writeByte(0);
				a.writeByte(type);
				a.writeByte(count);
				for (int i = 0; i < count; i++) {
					int key = p.readInt();
					int value = p.readInt();
					if (c != null) {
						c.variables.put(key, value);
					}
					a.writeInt(key);            // kept, and confirmed as kept
					a.writeInt(c == null ? value : c.variables.get(key));
				}
				expectEnd(p);
				a.writeByte(0xFF);
				return true;
			}
			case 1057: {                        // GamePacket 110: session token
				p.readShort();
				p.readShort();
				expectEnd(p);
				a.writeShort(1057);
				a.writeByte(0);
				writeString(a, c == null ? "" : GameServerHandlers.md5Hex(("session:" + c.id + ":" + c.sessionSerial)
						.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
				a.writeByte(0xFF);
				return true;
			}
			case 1061:                          // GamePacket 122: acknowledged
			case 1067:                          // GamePacket 134
			case 1076: {                        // GamePacket 140 (GameScreen2.sendSessionCommand)
				p.readAllBytes();
				a.writeShort(chunk);
				a.writeByte(0);
				a.writeByte(0xFF);
				return true;
			}
			default:
				return SocialChunks.packet(a, chunk, p, c) || QuestChunks.packet(a, chunk, p, c)
						|| StorageChunks.packet(a, chunk, p, c);
		}
	}

	/** Characters seen within this time count as online. */
	private static final long ONLINE_MILLIS = 60_000;

	/** The other online characters on c's map (the same packed map position), at most 255. */
	private static List<Chara> others(Chara c) {
		List<Chara> list = new ArrayList<>();
		if (c == null) {
			return list;
		}
		long now = System.currentTimeMillis();
		for (Chara[] slots : charas.values()) {
			for (Chara o : slots) {
				if (o != null && o != c && o.online && now - o.lastSeen < ONLINE_MILLIS && o.packed == c.packed
						&& list.size() < 255) {
					list.add(o);
				}
			}
		}
		return list;
	}

	/**
	 * EmoManager.write in c's chunk 1001: [bool active; if active: short count, short emote id, int
	 * end, float heading, 0xFF], 0xFF. A change is printed.
	 */
	private static void readEmote(DataInputStream p, Chara c) throws IOException {
		int count = 0, id = 0, end = 0;
		float heading = 0;
		if (p.readBoolean()) {
			count = p.readShort();
			id = p.readUnsignedShort();
			end = p.readInt();
			heading = p.readFloat();
			expectEnd(p);
		}
		expectEnd(p);
		if (c != null && (count != c.emoCount || id != c.emoId || end != c.emoEnd)) {
			System.out.println("[stand-in] emote of " + c.name + ": " + (id == 0 ? "none" : id + " (" + count + "), end " + end));
			c.emoCount = count;
			c.emoId = id;
			c.emoEnd = end;
			c.emoHeading = heading;
		}
	}

	/** One character in readEntityList's layout: looks from its creation, position, hp. */
	private static void writeEntity(DataOutputStream a, Chara o) throws IOException {
		a.writeInt(o.id);
		a.writeInt(0);
		a.writeBoolean(false);                  // radius boost
		writeString(a, o.name);
		a.writeShort(o.baseLevel);
		a.writeBoolean(false);                  // ignore collision
		a.writeByte(o.rangeMax);                // Archetypes.readPartData: skin, body, face, hair
		a.writeByte(o.stepSize);
		a.writeByte(o.rangeMin);
		a.writeByte(o.defaultMoveLimit);
		a.writeShort(o.overrideLimit);          // flags
		a.writeByte(o.nameMode);                // variant
		a.writeByte(0);                         // part keys
		a.writeShort(0);                        // revision
		a.writeByte(0);                         // skin maps
		a.writeByte(0xFF);
		a.writeShort(0);
		a.writeFloat(o.x);
		a.writeFloat(o.z);
		a.writeFloat(o.y);
		a.writeShort(o.heading);
		a.writeByte(0xFF);
		a.writeInt(0);                          // stamps
		a.writeShort(0);
		a.writeInt(Math.max(1, o.curHp));
		a.writeShort(o.curMana);
		a.writeByte(0xFF);
		a.writeBoolean(false);                  // summoned, leader, queue slot
		a.writeInt(0);
		a.writeShort(0);
		a.writeByte(0xFF);
		a.writeShort(0);                        // abnormal state
		a.writeByte(0xFF);
		a.writeByte(0);                         // ActionQueue.readActions: none
		a.writeByte(0xFF);
		a.writeBoolean(false);                  // hidden
		a.writeByte(1);                         // group
		a.writeByte(0xFF);
		a.writeShort(0);
		a.writeByte(0xFF);
		a.write(new byte[64]);
		a.writeByte(0xFF);
		a.writeBoolean(false);                  // no skill in use
		a.writeShort(o.emoCount);               // EmoManager.read: o's emote (id 0: none)
		a.writeShort(o.emoId);
		a.writeInt(o.emoEnd);
		a.writeFloat(o.emoHeading);
		a.writeByte(0xFF);
		if (!QuestChunks.writeBoard(a, o)) {    // a guild board, if o has one up
			SocialChunks.writeLabel(a, o);      // else a party board, if o has one up
		}
		a.writeByte(0);                         // buffs
		for (int i = 0; i < 6; i++) {
			a.writeInt(0);                      // abilities
		}
		a.writeByte(0xFF);
		a.writeBoolean(false);
	}

	// ---- mail (SaveRecord) --------------------------------------------------------------

	private static final int MAILS_PER_PAGE = 10;

	private static boolean mail(DataOutputStream a, int chunk, DataInputStream p, Chara c) throws IOException {
		a.writeShort(chunk);
		switch (chunk) {
			case 1040: {                        // writeHeader / readHeader: one page of a box
				int box = p.readUnsignedByte();
				int page = p.readUnsignedShort();
				expectEnd(p);
				if (c == null || box > 1) {
					a.writeByte(1);
					break;
				}
				List<Mail> list = c.boxes[box];
				int pages = Math.max(1, (list.size() + MAILS_PER_PAGE - 1) / MAILS_PER_PAGE);
				int unread = 0;
				for (Mail m : c.boxes[0]) {
					if (!m.read) {
						unread++;
					}
				}
				int from = Math.min(list.size(), (Math.max(1, page) - 1) * MAILS_PER_PAGE);
				int to = Math.min(list.size(), from + MAILS_PER_PAGE);
				a.writeByte(0);
				a.writeShort(pages);
				a.writeShort(unread);
				a.writeByte(to - from);
				for (int i = from; i < to; i++) {
					Mail m = list.get(list.size() - 1 - i); // newest first
					a.writeLong(m.id);
					a.writeByte(m.kept ? 8 : 0);    // flag 1 would tell the client the body is loaded
					writeString(a, m.subject);
					writeString(a, box == 0 ? m.senderName : m.recipientName);
				}
				break;
			}
			case 1044: {                        // writeRecord / readRecord: one mail's body
				int box = p.readUnsignedByte();
				long id = p.readLong();
				expectEnd(p);
				Mail m = c == null || box > 1 ? null : find(c.boxes[box], id);
				if (m == null) {
					a.writeByte(1);
					break;
				}
				m.read = true;
				a.writeByte(0);
				writeString(a, m.body);
				a.writeInt(m.senderId);         // the id a reply goes to
				a.writeShort(0);                // no attached item
				break;
			}
			case 1045: {                        // writeState / readState: send a mail
				String subject = readString(p);
				String body = readString(p);
				int recipientId = p.readInt();
				long attached = p.readLong();   // attached item uid and its bag slot
				p.readByte();
				String sender = readString(p);
				expectEnd(p);
				Chara to = byId(recipientId);
				if (c == null || to == null) {
					a.writeByte(1);
					break;
				}
				if (attached != 0) {            // the item goes to the recipient's post box
					SocialChunks.post(c, to, attached);
				}
				Mail m = new Mail();
				m.id = nextMailId++;
				m.subject = subject;
				m.body = body;
				m.senderId = c.id;
				m.senderName = sender;
				m.recipientName = to.name;
				to.boxes[0].add(m);
				Mail copy = new Mail();
				copy.id = nextMailId++;
				copy.read = true;
				copy.subject = subject;
				copy.body = body;
				copy.senderId = to.id;
				copy.senderName = sender;
				copy.recipientName = to.name;
				c.boxes[1].add(copy);
				System.out.println("[stand-in] mail " + m.id + " from " + sender + " to " + to.name + ": " + subject);
				a.writeByte(0);
				break;
			}
			default: {                          // 1046 writeTaskArgs / readTaskArgs: keep, release, delete, take
				int kind = p.readUnsignedByte();
				int box = p.readUnsignedByte();
				int count = p.readUnsignedByte();
				long[] ids = new long[count];
				for (int i = 0; i < count; i++) {
					ids[i] = p.readLong();
				}
				expectEnd(p);
				int result = c == null || box > 1 ? 1 : 0;
				if (result == 0) {
					for (long id : ids) {
						Mail m = find(c.boxes[box], id);
						if (m == null || kind == 3) {
							result = 1;         // unknown mail, or no attached item to take
						} else if (kind == 2) {
							c.boxes[box].remove(m);
						} else {
							m.kept = kind == 0;
						}
					}
				}
				a.writeByte(result);
				break;
			}
		}
		a.writeByte(0xFF);
		return true;
	}

	private static Mail find(List<Mail> list, long id) {
		for (Mail m : list) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	// ---- the command log (chunk 1005) ----------------------------------------------------

	/**
	 * CommandBuffer.flushTo: byte count, then each command [int id, short code, payload, 0xFF]
	 * with ids counting up by one. The payload has no length, so a command ends where 0xFF is
	 * followed by the next id (the last one ends before the chunk's own 0xFF). Answers in order
	 * [int id, short code, byte 0, payload, 0xFF] and stops before the first command it can't
	 * answer (it stays queued on the client).
	 */
	private static boolean commands(DataOutputStream a, DataInputStream p, Chara c) throws IOException {
		int count = p.readUnsignedByte();
		byte[] rest = p.readAllBytes();
		int end = rest.length - 1;              // the chunk's end marker
		List<int[]> spans = new ArrayList<>();
		int at = 0;
		for (int i = 0; i < count && at + 6 <= end; i++) {
			int id = readInt(rest, at);
			int next = -1;
			if (i + 1 < count) {
				for (int k = at + 6; k + 5 <= end; k++) {
					if ((rest[k] & 0xFF) == 0xFF && readInt(rest, k + 1) == id + 1) {
						next = k + 1;
						break;
					}
				}
			} else {
				next = end;
			}
			if (next < 0) {
				break;
			}
			spans.add(new int[] {at, next});
			at = next;
		}
		java.io.ByteArrayOutputStream replies = new java.io.ByteArrayOutputStream();
		DataOutputStream r = new DataOutputStream(replies);
		int answered = 0;
		for (int[] s : spans) {
			int id = readInt(rest, s[0]);
			int code = ((rest[s[0] + 4] & 0xFF) << 8) | (rest[s[0] + 5] & 0xFF);
			// payload without the command's closing 0xFF
			DataInputStream cmd = new DataInputStream(new ByteArrayInputStream(rest, s[0] + 6, s[1] - s[0] - 7));
			byte[] reply = c == null ? null : c.commandReplies.get(id);
			if (reply == null) {
				reply = command(id, code, cmd, s[1] - s[0] - 7, c);
			}
			if (reply == null) {
				System.out.println("[stand-in] command " + code + " not answered here");
				break;
			}
			if (c != null) {
				c.commandReplies.put(id, reply);
				c.commandReplies.keySet().removeIf(k -> k < id - 255);
			}
			r.write(reply);
			answered++;
		}
		a.writeShort(1005);
		a.writeByte(0);
		a.writeInt(0);
		a.writeByte(answered);
		replies.writeTo(a);
		a.writeByte(0xFF);
		return true;
	}

	/**
	 * A recipe crafted: the group, the materials used (slot, part, tracking header with the count
	 * taken), the coins; the recipe (recipe/*.csv, column 30 the group, 17 the result) gives the
	 * item made. The answer: the materials' changes, the count made, the new item, as
	 * GameActions.restoreItemList reads them.
	 */
	private static boolean craft(DataOutputStream r, DataInputStream in, Chara c) throws IOException {
		int group = in.readInt();
		int n = in.readUnsignedByte();
		long[] uids = new long[n];
		int[] codes = new int[n];
		int[] used = new int[n];
		for (int i = 0; i < n; i++) {
			in.readUnsignedByte();
			in.readUnsignedByte();
			uids[i] = in.readLong();
			codes[i] = in.readInt();
			in.readUnsignedByte();
			used[i] = -in.readByte();
		}
		int coins = in.readInt();
		int result = 0;
		java.io.File[] recipes = new java.io.File(System.getProperty("standin.data", "src/main/data/internal_res"), "recipe")
				.listFiles((dir, name) -> name.endsWith(".csv"));
		for (java.io.File f : recipes == null ? new java.io.File[0] : recipes) {
			for (String row : java.nio.file.Files.readAllLines(f.toPath())) {
				String[] cells = row.split(",");
				if (cells.length > 30 && cells[30].equals(String.valueOf(group))) {
					result = Integer.parseInt(cells[17]);
				}
			}
		}
		if (result == 0 || !CharaItems.master().containsKey(result)) {
			System.out.println("[stand-in] " + c.name + " crafts recipe group " + group + ": no such recipe");
			return false;
		}
		r.writeByte(n);
		for (int i = 0; i < n; i++) {
			int left = c.items.take(uids[i], codes[i], used[i]);
			r.writeLong(uids[i]);
			r.writeInt(codes[i]);
			r.writeByte(Math.max(left, 0));
			r.writeShort(-used[i]);
			r.writeByte(0xFF);
			System.out.println("[stand-in] " + c.name + " uses item " + codes[i] + " x" + used[i] + ", " + left + " left");
		}
		r.writeShort(1);
		r.writeByte(1);
		long uid = ((long) c.sessionSerial << 32) + c.nextSerial++;
		r.writeLong(uid);
		r.writeInt(result);
		r.writeByte(1);
		r.writeShort(1);
		r.writeByte(0xFF);
		c.items.writeUnit(r, c.items.add(uid, result, 1));
		r.writeByte(0);
		for (int i = 0; i < 5; i++) {
			r.writeByte(0);
		}
		r.writeByte(0xFF);                      // restoreItemList's own end, before the command's
		c.crafted.merge(group, 1, Integer::sum);
		int had = c.bagCoins;
		c.bagCoins = coins;
		System.out.println("[stand-in] " + c.name + " crafts recipe group " + group + ": item " + result + " (uid " + uid + "), crafted "
				+ c.crafted.get(group) + " times, bag gold " + had + " -> " + coins);
		return true;
	}

	/** Five stats and the points left, as PlayerProgress.readStats reads them back (bonus kept). */
	private static void stats(DataInputStream in, Chara c) throws IOException {
		for (int i = 0; i < 6; i++) {
			c.progress[i] = in.readUnsignedShort();
		}
		System.out.println("[stand-in] " + c.name + " stats " + java.util.Arrays.toString(c.progress) + " level " + c.baseLevel);
	}

	private static int readInt(byte[] b, int at) {
		return (b[at] & 0xFF) << 24 | (b[at + 1] & 0xFF) << 16 | (b[at + 2] & 0xFF) << 8 | (b[at + 3] & 0xFF);
	}

	/** One command's answer, or null when this server can't answer it. */
	private static byte[] command(int id, int code, DataInputStream in, int length, Chara c) throws IOException {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		DataOutputStream r = new DataOutputStream(bytes);
		r.writeInt(id);
		r.writeShort(code);
		r.writeByte(0);
		switch (code) {
			case 20:                            // sendSpawn: 5 ints, [item], int bag coins, int defense, bool
				if (c != null && length >= 30) {
					in.skipBytes(20);
					if (in.readUnsignedByte() == 1) {
						c.items.track(in, c.name);
					}
					c.bagCoins = in.readInt();
					c.baseDefense = in.readInt();
				}
				break;
			case 6: {                           // sendModeInt: mode, 4[, coins] (and other mode-6 notices)
				int mode = length > 0 ? in.readUnsignedByte() : -1;
				if (mode == 3) {
					return null;                // sendDataCommand mode 3 (pet debug) is a request
				}
				if (c != null && mode == 2 && length == 16 && in.readUnsignedByte() == 14) {
					c.baseLevel = in.readUnsignedShort(); // sendStats: level, then the points
					stats(in, c);
				}
				if (c != null && length == 6) {
					if (in.readUnsignedByte() == 4) {
						if (mode == 5) {
							c.bagCoins = in.readInt();
						} else if (mode == 8) {
							c.bankCoins = in.readInt();
						}
					}
				}
				break;
			}
			case 3:                             // sendUnitsArray (shop buy): currency, n, n units, coins
				if (c != null && length >= 6) {
					int currency = in.readUnsignedByte();
					int cost = 0;
					for (int i = in.readUnsignedByte(); i > 0; i--) {
						cost += c.items.track(in, c.name);
					}
					int coins = in.readInt();
					int had = currency == 1 ? c.bankCoins : c.bagCoins;
					// the shop's prices, taken from what this server holds; too little gold buys nothing
					int left = cost <= had ? had - cost : had;
					if (currency == 0) {
						c.bagCoins = left;
					} else if (currency == 1) {
						c.bankCoins = left;
					}
					System.out.println("[stand-in] " + c.name + " buys for " + cost + ": " + (currency == 1 ? "bank" : "bag") + " gold "
							+ had + " -> " + left + (left != coins ? " (the client counts " + coins + ")" : ""));
				}
				break;
			case 4:                             // sendUnitsWithCount (shop sell) / sendUnitIntPair: n, n items, bag coins
				if (c != null && length >= 4) {
					for (int i = in.readUnsignedByte(); i > 0; i--) {
						c.items.track(in, c.name);
					}
					int had = c.bagCoins;
					c.bagCoins = in.readInt();
					System.out.println("[stand-in] " + c.name + " sells: bag gold " + had + " -> " + c.bagCoins);
				}
				break;
			case 21:                            // sendBlockPair: QuestManager.save(buffer, true)
				if (c != null) {
					c.selectedQuest = in.readUnsignedShort();
					byte[] flags = new byte[in.readUnsignedShort()];
					for (int i = 0; i < flags.length; i++) {
						flags[i] = in.readByte();
						expectEnd(in);
					}
					expectEnd(in);
					c.questFlags = flags;
					c.quests.clear();
					int n = in.readUnsignedByte();
					for (int i = 0; i < n; i++) {
						c.quests.add(readQuest(in));
					}
					expectEnd(in);
					c.mission = in.readBoolean() ? readQuest(in) : null;
					StringBuilder ids = new StringBuilder();
					for (int[] q : c.quests) {
						ids.append(' ').append(q[0]).append(java.util.Arrays.toString(java.util.Arrays.copyOfRange(q, 1, 7)));
					}
					System.out.println("[stand-in] quests of " + c.name + ": selected " + c.selectedQuest + ", active" + ids
							+ (c.mission != null ? ", mission " + c.mission[0] : "") + ", flags " + java.util.BitSet.valueOf(flags));
				}
				break;
			case 22:                            // sendBlockPair: QuestManager.saveCounters
				if (c != null) {
					int[] counters = new int[in.readUnsignedShort()];
					for (int i = 0; i < counters.length; i++) {
						counters[i] = in.readInt();
					}
					c.counters = counters;
				}
				break;
			case 57:                            // requestEmpty: receiveVariableUpdates (none), readSession
				if (c == null) {
					return null;
				}
				r.writeByte(0);
				r.writeByte(0xFF);
				writeSession(r, c);
				break;
			case 45: case 61:
				break;                          // requests whose answer has no payload: accepted
			case 130: {                         // requestShortInt: blocks (Rules 4/5), friends (PartyData 6/7/8) → readPositionCommand
				int type = in.readShort();
				int other = in.readInt();
				if (!SocialChunks.relation(c, type, other)) {
					if (!QuestChunks.position(r, type, other, c)) {
						return null;
					}
					break;
				}
				r.writeShort(0);                // cmd type 0: nothing to move
				break;
			}
			case 1:                             // sendUnitLong: an item used (on a target)
				if (c != null) {
					c.items.track(in, c.name);
				}
				break;
			case 5:                             // sendUnitInt: items thrown away
				if (c != null) {
					in.readUnsignedByte();
					c.items.track(in, c.name);
				}
				break;
			case 53: {                          // sendIntList (EquipmentTable.load): recipe groups → readProgress
				int n = in.readUnsignedByte();
				r.writeByte(n);
				for (int i = 0; i < n; i++) {
					int group = in.readInt();
					r.writeInt(group);
					r.writeInt(c == null ? 0 : c.crafted.getOrDefault(group, 0));
				}
				break;
			}
			case 151: {                         // requestIntList (EquipmentTable.startLoad): materials held elsewhere, none
				java.util.Set<Integer> ids = new java.util.TreeSet<>(CharaItems.master().keySet());
				for (int i = in.readUnsignedByte(); i > 0; i--) {
					ids.add(in.readInt());
				}
				r.writeByte(ids.size());
				for (int held : ids) {
					r.writeInt(held);
					r.writeShort(0);
				}
				r.writeByte(0xFF);
				break;
			}
			case 13:                            // sendNamedUnits (CraftScreen.startCraft) → restoreItemList
				if (c == null || !craft(r, in, c)) {
					return null;
				}
				break;
			case 12:                            // sendTripleTarget (ItemMenuScreen's enhance) → restoreCombine
				if (c == null || !c.items.enhance(r, in, c)) {
					return null;
				}
				break;
			case 56:                            // sendUnitAt (ItemMenuScreen's fuse): the material into a unit
				if (c == null || !c.items.fuse(r, in, c.name)) {
					return null;
				}
				break;
			case 16:                            // sendStatsShort: the status points (PlayerProgress.setStats)
				if (c != null) {
					stats(in, c);
				}
				break;
			case 14:                            // sendIdLongInt (GameActions.warpParty): a skill used in the field
				System.out.println("[stand-in] " + (c == null ? "?" : c.name) + " uses skill " + in.readInt() + " on " + in.readLong());
				break;
			case 15:                            // sendOwnerEntry: a slot of the equipment changed
				if (c != null) {
					c.items.equip(in, c.name);
				}
				break;
			case 8:
			case 24: case 25: case 50: case 51: case 52: case 55: case 59: case 60: case 100: case 110:
				break;                          // notices (endCommand): no payload in the answer
			default:
				if (!QuestChunks.command(r, code, in, length, c)) {
					return null;
				}
		}
		r.writeByte(0xFF);
		return bytes.toByteArray();
	}
}

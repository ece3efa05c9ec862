/*
 * Implements the client side of the account, character list and character-entry exchange. Each
 * request is framed by a ProtocolSession header and tail around a chunk id. It is posted with
 * IoUtil.fetchWithRetry, and the binary reply is parsed into Config, Player, PlayerInventory,
 * PlayerProgress and other singletons. loadAccountData returns early on the accountStatus and
 * maintenance values that loadAccountHeader sets. enterGame drives loadPlayerSave and then
 * rebuilds in-game state. Static fields carry shared connection state: currentUrl, which later
 * requests post to, and connectionVersion, which gates optional fields in several replies.
 * Resource helpers find or create PetSpawnPlan entries in Config's lists and queue unknown ones
 * for later loading.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class ServerRequests {

	public static String defaultServerUrl;

	/**
	 * Timeout in milliseconds; it starts at 3000 and resetTimeout puts it back to that value.
	 */
	public static int timeoutMillis = 3000;
	public static String extraParams = "";

	public static String[] dataUrls = new String[0];
	public static String loginParams = "";
	public static String loginKey = "";
	public static String gameVersion = "";
	public static String sessionCookie = "";
	public static String titleFilterParam = "&af=title";
	public static String gameFilterParam = "&af=game";

	public static String[] saveUrls = new String[0];
	public static String[] fallbackUrls = new String[0];
	public static String appCodeName = "gumma";
	/**
	 * Server URL prefixes accepted by readServerList; null turns the filter off, so every listed
	 * server is kept.
	 */
	public static String[] allowedPrefixes = null;
	private static String sessionId = "";
	private static String sessionPassword = "";
	/**
	 * Set by pause and cleared by resume; this class only reports it through isPaused.
	 */
	private static boolean paused = false;
	public static String userId = "";
	public static String userName = "";
	public static String userToken = "";

	public static String[] cachedUrls = new String[0];

	/**
	 * Version compared against thresholds (15051900, 15051907, 15052002) before optional fields
	 * are read. loadAccountData and requestStatus reset it to 0 before their requests.
	 */
	public static int connectionVersion = 0;
	/**
	 * Server URL in use. loadAccountData sets it to the save URL that answered, and loadPlayerSave
	 * sets it to its url after a fully parsed save. sendSetting, notifyLogin, requestStatus and
	 * sendEnterRequest post to it.
	 */
	public static String currentUrl = "";
	public static String deviceCode = "aaa";
	public static String uniqueId = "0";
	public static String lastError = "";
	public static boolean enabled = true;

	public static String faQueryKey = "&fa=";
	public static String lastResponse = "";
	/** Request number a script stores and reads back (script ops 1211 / 1367). */
	public static int requestId;

	public static void pause() {
		paused = true;
	}

	public static void resume() {
		paused = false;
	}

	public static boolean isPaused() {
		return paused;
	}

	/**
	 * Sends the queued packets on the sender's next update instead of waiting for timeoutMillis.
	 */
	public static void flush() {
		if (DataSender.instance != null) {
			DataSender.instance.resetTimer();
		}
	}

	/**
	 * Writes the same five values, in the same order, that loadPlayerSave reads back after its
	 * skipped item list: baseLevel, base defense, expBonus, maxLevel and spawnCount, then an end
	 * marker.
	 */
	protected static void writePlayerStats(ActionLog out, Player player)
			throws IOException {
		out.writeShort(player.baseLevel);
		out.writeInt(player.getBaseDefense());
		out.writeByte(PlayerProgress.instance.expBonus);
		out.writeShort(player.maxLevel);
		out.writeShort(player.spawnCount);
		IoUtil.writeEndMarker(out);
	}

	/**
	 * Returns count plans for ids[start] to ids[start + count - 1], in order. Each comes from
	 * getCachedResource, so in non-database mode unknown ids are registered and queued. Example:
	 * start 2 and count 3 fill slots 0..2 from ids[2..4]; start itself is advanced as the loop
	 * index, and first keeps the original offset.
	 */
	public static PetSpawnPlan[] getResources(int[] ids, int start, int count) {
		int first = start;
		int end = start + count;
		PetSpawnPlan[] resources = new PetSpawnPlan[count];
		for (; start < end; ++start) {
			PetSpawnPlan res = getCachedResource(ids[start]);
			resources[start - first] = res;
		}
		return resources;
	}

	/**
	 * Reads a one-byte entry count, then three length-prefixed binary blocks per entry. A count of
	 * 0 returns the array held in PlayerInventory.sceneData, not an empty one, so callers that
	 * store the result share that array.
	 */
	public static byte[][][] readMapBlocks(DataInput in) throws IOException {
		byte[][][] regionData;
		int count = in.readUnsignedByte();
		if (count > 0) {
			regionData = new byte[count][3][];
			for (int k = 0; k < count; k++) {
				for (int j = 0; j < 3; ++j) {
					regionData[k][j] = IoUtil.readBinary(in);
				}
			}
		} else {
			regionData = PlayerInventory.sceneData;
		}
		return regionData;
	}

	/**
	 * Skips a four-byte and a one-byte value and then parses the map blocks; readPlayerList and
	 * loadPlayerSave read the same layout inline but keep the int as an id.
	 */
	public static byte[][][] readBlockEntry(DataInput in) throws IOException {
		in.readInt();
		in.readUnsignedByte();
		return readMapBlocks(in);
	}

	/**
	 * Chunk 0 request used by loadAccountData: the platform id and the portrait flag between the
	 * session header and tail.
	 */
	private static byte[] buildStartupRequest(Config config) throws IOException {
		ActionLog out = new ActionLog();
		ProtocolSession.writeHeader(out);
		IoUtil.writeChunkId(out, 0);
		out.writeByte(config.platformId);
		out.writeByte(GameThread.instance.getGameLoadContext().isPortrait() ? 1 : 0);
		IoUtil.writeEndMarker(out);
		ProtocolSession.writeTail(out);
		return out.toByteArray();
	}

	/**
	 * In database mode a new plan is built on every call, its item is looked up directly, and
	 * nothing is registered. Otherwise the plan for id is shared through resourcesE. A first
	 * request creates it and also queues it in itemRequests, so each id is queued once until
	 * enterGame clears resourcesE.
	 */
	public static PetSpawnPlan getCachedResource(int id) {
		PetSpawnPlan res;
		if (GameThread.useDatabase) {
			res = new PetSpawnPlan();
			res.itemId = id;
			res.item = GameData.sharedInstance.config.getItemById(id);
		} else {
			res = PetSpawnPlan.findById(Config.instance.resourcesE, id);
			if (res == null) {
				res = new PetSpawnPlan();
				res.itemId = id;
				Config.instance.resourcesE.addElement(res);
				Config.instance.itemRequests.addElement(res);
			}
		}
		return res;
	}

	/**
	 * Same find-or-create by id as getCachedResource, but against resourcesD, and new plans are
	 * not queued in itemRequests.
	 */
	public static PetSpawnPlan getUiResource(int id) {
		PetSpawnPlan res = PetSpawnPlan.findById(Config.instance.resourcesD, id);
		if (res == null) {
			res = new PetSpawnPlan();
			res.itemId = id;
			Config.instance.resourcesD.addElement(res);
		}
		return res;
	}

	/**
	 * Puts the current character into its starting state before sendEnterRequest serialises it.
	 * That state is a fixed position and heading, the packed header value, empty equipment, 100
	 * bag coins, reset quests and progress, level 1, animation state 1 and no field ids. HP and
	 * mana are set last, from startHp and startMana, after inventory effects have been applied.
	 */
	public static void resetGameState(Player player) {
		IoUtil.packedHeader = 30010L;
		player.position.set(52.0F, 14.0F, 105.0F);
		player.heading = 505.0F;
		PlayerInventory.current.bag.init();
		PlayerInventory.current.equipment.clear();
		PlayerInventory.current.equipmentAlt.clear();
		PlayerInventory.current.setBagCoins(100);
		PlayerInventory.current.clearSets();
		QuestManager.instance.reset();
		PlayerProgress.instance.reset();
		player.baseLevel = 1;
		player.baseDefense = 0;
		player.animationState = 1;
		Config.instance.fieldIds = new int[0];
		TextTable.instance.setState(player.animationState);
		GameActions.applyInventoryEffects(player, true);
		player.setHp(player.startHp);
		player.currentMana = player.startMana;
	}

	/**
	 * Chunk 7 request carrying one string; requestStatus sends it.
	 */
	private static byte[] buildRequestBody(String enterString) throws IOException {
		ActionLog out = new ActionLog();
		ProtocolSession.writeHeader(out);
		IoUtil.writeChunkId(out, 7);
		IoUtil.writeString(out, enterString);
		IoUtil.writeEndMarker(out);
		ProtocolSession.writeTail(out);
		return out.toByteArray();
	}

	/**
	 * Looks up an existing plan by name in resourcesA (kind 0) or resourcesB (kind 1); a hit is
	 * returned even when prefix differs. A miss creates a plan listing five files built from
	 * prefix, with a fileSizes array of the same length, and appends it to that list.
	 */
	public static PetSpawnPlan createResource(String prefix, String name, int kind) {
		String[] files;
		Vector list;
		if (kind == 0) {
			list = Config.instance.resourcesA;
		} else if (kind == 1) {
			list = Config.instance.resourcesB;
		} else {
			list = null;
		}

		for (int i = 0; i < list.size(); i++) {
			PetSpawnPlan r = (PetSpawnPlan) list.elementAt(i);
			if (name.equals(r.name)) {
				return r;
			}
		}

		// Example: getMobResource("slime", 0) gives the prefix "mob/slime/slime_", so the first
		// file is "mob/slime/slime_anim.mtra" and the last is "mob/slime/slime_config.txt".
		files = new String[]{prefix + "anim.mtra", prefix + "anim.txt",
				prefix + "model.mbac", prefix + "tex.bmp", prefix + "config.txt"};
		PetSpawnPlan res = new PetSpawnPlan();
		res.files = files;
		res.source = new MemoryResourceSource();
		res.fileSizes = new int[files.length];
		list.addElement(res);
		res.kind = kind;
		res.name = name;
		return res;
	}

	/**
	 * Mob and NPC plans differ only in the top folder of the prefix; the name is used both as
	 * folder and as file stem.
	 */
	public static PetSpawnPlan getMobResource(String name, int kind) {
		return createResource("mob/" + name + "/" + name + "_", name, kind);
	}

	public static PetSpawnPlan getNpcResource(String name, int kind) {
		return createResource("npc/" + name + "/" + name + "_", name, kind);
	}

	/**
	 * A length of 0 gives a plan with an empty ItemDatabase and registers nothing; otherwise
	 * itemIds holds ids[offset] to ids[offset + length - 1].
	 */
	public static PetSpawnPlan createResourceFromIds(int[] ids, int offset, int length) {
		PetSpawnPlan res = new PetSpawnPlan();
		if (length == 0) {
			res.itemDb = new ItemDatabase(0);
		} else {
			// In database mode, items are added to itemList while itemDb is created with room for
			// length entries. In the other mode, the plan is kept in resourcesE and queued in
			// itemRequests, which GamePacket 32 (chunk 1030) sends.
			res.itemIds = CoreUtil.copyRange(new int[length], ids, offset, length);
			if (GameThread.useDatabase) {
				res.itemDb = new ItemDatabase(length);
				for (int i = 0; i < length; i++) {
					res.itemDb
							.add(GameData.sharedInstance.config
									.getItemById(ids[i + offset]));
				}
			} else {
				Config.instance.resourcesE.addElement(res);
				Config.instance.itemRequests.addElement(res);
			}
		}
		return res;
	}

	/**
	 * Parses the server list into parallel arrays in config. Each entry is written at index
	 * serverCount. When allowedPrefixes is set and a URL matches none of them, serverCount is
	 * decremented, so the next entry overwrites that slot. Example: three servers where only the
	 * second fails the filter leave serverCount 2, with the first and third in slots 0 and 1. The
	 * arrays keep their full length, so only the first serverCount slots are meaningful.
	 */
	private static void readServerList(Config config, DataInputStream in) throws IOException {
		int count = in.readUnsignedByte();
		config.serverCount = 0;
		config.serverCodes = new int[count];
		config.serverNames = new String[count];
		config.serverEnabled = new boolean[count];
		config.serverUrls = new String[count];
		config.serverFlags = new int[count];
		for (int i = 0; i < count; i++) {
			int j = config.serverCount++;
			config.serverCodes[j] = in.readByte();
			config.serverEnabled[j] = in.readBoolean();
			config.serverFlags[j] = in.readUnsignedByte();
			// Each URL gets a fixed query suffix; the prefix check below only compares the start
			// of the URL, so the suffix does not change its outcome.
			config.serverUrls[j] = IoUtil.readString(in)
					+ "?guid=on&uid=NULLGWDOCOMO";
			config.serverNames[j] = IoUtil.readString(in);
			int propertiesNum = in.readUnsignedByte();
			for (int k = 0; k < propertiesNum; k++) {
				String key = IoUtil.readString(in);
				String value = IoUtil.readString(in);
				// A "coneVer" property overrides the enabled flag: the server counts as enabled
				// only when its value equals connectionVersion. A value that is not a decimal
				// integer throws NumberFormatException out of the parse. Other keys are read and
				// dropped so the stream stays aligned.
				if (key.equals("coneVer")) {
					config.serverEnabled[j] = Integer.parseInt(value) == connectionVersion;
				}
			}
			IoUtil.expectEndMarker(in);
			if (allowedPrefixes != null) {
				boolean filter = false;
				for (int l = 0; l < allowedPrefixes.length; ++l) {
					if (config.serverUrls[j].startsWith(allowedPrefixes[l])) {
						filter = true;
					}
				}
				if (!filter) {
					--config.serverCount;
				}
			}
		}
	}

	public static void resetTimeout() {
		timeoutMillis = 3000;
	}

	/**
	 * Fetches the startup reply and turns it into the character list, filling Config with the
	 * server list, UI flags, audio names and, when allowed, saved game settings. It returns an
	 * empty array without contacting the server when accountStatus is positive or maintenance is
	 * set. Every failure also returns an empty array and records the reason in config.loadResult:
	 * -2 when no save URL answered, -1 for any other exception, otherwise the server's nonzero
	 * result byte, where 8 also sets maintenance.
	 */
	public static Player[] loadAccountData() {
		Config config = Config.instance;
		try {
			if (config.accountStatus > 0 || config.maintenance) {
				return new Player[0];
			}
			connectionVersion = 0;
			int i = 0;
			DataInputStream in = null;
			// Tries each save URL in turn, and a URL whose request throws is skipped. The startup
			// request is posted twice per URL: the first reply is only header-checked and closed,
			// and the second reply is the one parsed below.
			while (i < saveUrls.length) {
				try {
					currentUrl = saveUrls[i];
					in = new DataInputStream(IoUtil.fetchWithRetry(3, currentUrl,
							ServerRequests.buildStartupRequest(config)));
					try {
						ProtocolSession.checkHeader(in);
					} catch (Exception ignore) {
						// a failed first reply is ignored; the request is sent again below
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException ignore) {
							}
							in = null;
						}
					}
					in = new DataInputStream(IoUtil.fetchWithRetry(3, currentUrl,
							ServerRequests.buildStartupRequest(config)));
					break;
				} catch (Exception e) {
					// i > length - 2 holds only for the last index; with 3 URLs, only when i is 2.
					if (i > saveUrls.length - 2) {
						config.loadException = e;
						config.loadResult = -2;
						return new Player[0];
					}
					++i;
				}
			}
			try {
				ProtocolSession.checkHeader(in);
				IoUtil.expectChunkId(in, 0);
				config.loadResult = IoUtil.readUByte(in);
				if (config.loadResult == 8) {
					config.maintenance = true;
					return new Player[0];
				}
				if (config.loadResult != 0) {
					return new Player[0];
				}
				// timeStamp, the web-view values and debugUrl are held in locals and copied to
				// config only after checkTail passes, so a reply that fails later leaves those
				// config fields unchanged. debugEnabled is stored at once.
				long timeStamp = in.readLong();
				IoUtil.expectEndMarker(in);
				int hudCount = in.readUnsignedByte();
				boolean debugEnabled = in.readBoolean();
				in.readInt();
				config.debugEnabled = debugEnabled;
				boolean webViewEnabled = in.readBoolean();
				int webViewMinVersion = in.readInt();
				IoUtil.expectEndMarker(in);
				String debugUrl = "";
				boolean hasDebugUrl = in.readBoolean();
				if (hasDebugUrl) {
					debugUrl = IoUtil.readString(in);
					IoUtil.expectEndMarker(in);
				}
				int shopCount = in.readUnsignedByte();
				for (int i1 = 0; i1 < shopCount; i1++) {
					in.readUnsignedByte();
					in.readByte();
					IoUtil.expectEndMarker(in);
				}
				Player hudPlayers[] = readPlayerList(in);
				// Characters are placed by their hudIndex, so slots without a character stay null
				// and a character whose index is hudCount or more is dropped. Example: hudCount 3
				// and characters at indices 0 and 2 give [p0, null, p2].
				Player[] players = new Player[hudCount];
				for (int i1 = 0; i1 < hudPlayers.length; i1++) {
					Player p = hudPlayers[i1];
					if (p.hudIndex < hudCount) {
						players[p.hudIndex] = p;
					}
				}
				readServerList(config, in);
				config.notLoggedIn = !in.readBoolean();
				config.hasExtra = in.readBoolean();
				if (config.hasExtra) {
					int serverKey = in.readUnsignedByte();
					// Requires serverCount > 0, since the index from indexOf is used directly on
					// serverUrls.
					int j = CoreUtil.indexOf(config.serverCodes, 0, config.serverCount, serverKey);
					config.extraName = config.serverUrls[j];
					config.extraValue = in.readInt();
					IoUtil.expectEndMarker(in);
				}
				// Each mode byte sets one bit of uiFlags: 3, 4, 5, 10 and 20 map to 0x02, 0x04,
				// 0x08, 0x10 and 0x20, and any other value maps to 0x01. Example: bytes 3 and 10
				// give 0x12; bytes 3 and 7 give 0x03.
				int modeCount = in.readUnsignedByte();
				int modeBits = 0;
				for (int i1 = 0; i1 < modeCount; i1++) {
					switch (in.readUnsignedByte()) {
						case 3:
							modeBits |= 2;
							break;
						case 4:
							modeBits |= 4;
							break;
						case 5:
							modeBits |= 8;
							break;
						case 10:
							modeBits |= 0x10;
							break;
						case 20:
							modeBits |= 0x20;
							break;
						default:
							modeBits |= 1;
							break;
					}
				}
				config.uiFlags = modeBits;
				// The audio count is read as a signed byte, and the names go in order into a fresh
				// array.
				byte audioCount = in.readByte();
				AudioEngine.names = new String[audioCount];
				for (int i1 = 0; i1 < audioCount; i1++) {
					AudioEngine.names[i1] = IoUtil.readString(in);
				}
				// When this flag is set, a block of saved settings follows. If Game's
				// loadedVersion is 0 the values are applied; otherwise the same bytes are read and
				// dropped, so the fields after the block are still read at the right offset. The
				// two branches must stay in step field for field.
				NetworkConfig.ready = in.readByte() != 0;
				if (NetworkConfig.ready) {
					if (Game.instance.loadedVersion == 0) {
						Game.instance.soundOn = in.readByte() != 0;
						Game.instance.bgmVolume = in.readByte();
						Game.instance.seVolume = in.readByte();
						Game.instance.cameraPitch = in.readByte();
						Game.instance.pcViewDist = in.readByte();
						Game.instance.pcViewVol = in.readByte();
						Game.instance.chatWinLineNum = in.readByte();
						Game.instance.cameraDist = in.readByte();
						Game.instance.dispQuality = in.readByte();
						Game.instance.miniMapSize = in.readByte();
						Game.instance.filter = in.readShort();
						Config.instance.pendingFlag = in.readByte();
						Game.instance.fixedCamera = in.readByte() != 0;
						Game.instance.chatWinMove = in.readByte();
						Game.instance.btnCnt = in.readByte();
						Game.instance.setFrameRate(in.readByte());
						Game.instance.setControlType(in.readByte());
						Game.instance.setVisibleGuideArrow(in.readByte() != 0);
						Game.instance.setCameraTrackBack(in.readByte() != 0);
						Game.instance.setCameraTrackType(in.readByte());
						Game.instance.setCameraTrackRate(in.readByte());
						Game.instance.setBattleUIType(in.readByte());
						Game.instance.setMainMenuUIType(in.readByte());
						Game.instance.setVisibleStallComment(in.readByte() != 0);
						Game.instance.setVirtualPadPosition(in.readByte());
						if (connectionVersion >= 15051907) {
							Game.instance.setMailPushNotify(in.readByte() != 0);
						}
						// frameRateStep, not the reply, decides how many frame records are read,
						// so it must match what the server sends.
						for (int i1 = 0; i1 < GameThread.instance.frameRateStep; i1++) {
							GameThread.instance.framePriorities[i1] = in.readInt();
							GameThread.instance.frameCodes[i1] = in.readShort();
							GameThread.instance.frameNames[i1] = IoUtil
									.readString(in);
						}
					} else {
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readShort();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						in.readByte();
						if (connectionVersion >= 15051907) {
							in.readByte();
						}
						for (int i1 = 0; i1 < GameThread.instance.frameRateStep; i1++) {
							in.readInt();
							in.readShort();
							IoUtil.readString(in);
						}
					}
				}
				IoUtil.expectEndMarker(in);
				ProtocolSession.checkTail(in);
				config.timeStamp = timeStamp;
				config.webViewEnabled = webViewEnabled;
				config.webViewMinVersion = webViewMinVersion;
				config.debugUrl = debugUrl;
				if (debugEnabled) {
					config.maintenance = false;
				}
				// The overlay is turned on only when it is off and either debug mode was granted
				// and the user confirms prompt 430, or showFieldInfo is already set. Both debug
				// flags are then set, and setSoundEnabled receives 1.
				if (!DebugFlags.showOverlay && (debugEnabled
						&& Diagnostics.askConfirm(MessageUtils.getText(430))
						|| DebugFlags.showFieldInfo)) {
					DebugFlags.showOverlay = true;
					DebugFlags.showFieldInfo = true;
					SoundSettings.setSoundEnabled(-1, DebugFlags.showFieldInfo ? 1 : 0);
				}
				return players;
			} finally {
				if (in != null) {
					in.close();
				}
			}
		} catch (Exception ex) {
			// Catches every exception from the requests and the parse, including close failures in
			// the finally above, so callers see only the empty array with loadResult -1 and
			// loadException set.
			Diagnostics.logException("getAccountData", ex);
			config.loadResult = -1;
			config.loadException = ex;
			return new Player[0];
		}
	}

	/**
	 * Parses the character roster that both the startup reply and the enter reply carry. Per
	 * character it reads identity, state, stats, levels, six bag items and six equipment slots as
	 * region records, a skipped list of four-byte ids and optional block data. The second stats
	 * block goes into a throwaway PlayerProgress. Reads are strictly sequential, so every field,
	 * discarded ones included, must be consumed to keep later characters aligned.
	 */
	private static Player[] readPlayerList(DataInputStream in) throws IOException {
		PlayerProgress tempStats = new PlayerProgress();
		Player[] players = new Player[in.readUnsignedByte()];
		for (int i = 0; i < players.length; i++) {
			Player p = new Player();
			players[i] = p;
			p.lastTarget = in.readInt();
			p.hudIndex = in.readUnsignedByte();
			p.targetId = in.readUnsignedByte();
			IoUtil.expectEndMarker(in);
			p.readState(in);
			p.animationState = in.readUnsignedByte();
			int itemCount = in.readUnsignedByte();
			for (int l1 = 0; l1 < itemCount; l1++) {
				in.readUnsignedByte();
				IoUtil.expectEndMarker(in);
			}
			IoUtil.expectEndMarker(in);
			p.readStats(in);
			tempStats.readStats(in);
			p.baseLevel = in.readUnsignedShort();
			in.readInt();
			in.readUnsignedByte();
			p.maxLevel = in.readUnsignedShort();
			p.spawnCount = in.readUnsignedShort();
			IoUtil.expectEndMarker(in);
			in.readInt();
			IoUtil.expectEndMarker(in);
			p.authority = in.readUnsignedByte();
			Vector itemIds = new Vector(6);
			for (int l = 0; l < 6; l++) {
				Item d = readRegionInfo(in, GameData.sharedInstance.config);
				if (d != null) {
					itemIds.addElement(d);
				}
			}
			Item items[] = new Item[itemIds.size()];
			itemIds.copyInto(items);
			Owner owner = new Owner();
			// The six equipment records map, in order, to owner slots 0, 1, 3, 5, 6 and 4; a
			// record with part id 0 leaves its slot unset.
			int slotTypes[] = {0, 1, 3, 5, 6, 4};
			for (int i1 = 0; i1 < slotTypes.length; i1++) {
				Item d1 = readRegionInfo(in, GameData.sharedInstance.config);
				if (d1 != null) {
					owner.setSlot(new Unit(d1), slotTypes[i1]);
				}
			}
			IoUtil.expectEndMarker(in);
			int idCount = in.readUnsignedShort();
			// idCount ids of four bytes each; e.g. idCount 3 skips 12 bytes.
			in.skip(idCount * 4);
			int count = in.readUnsignedByte();
			// With block data, each entry goes to the first bag item with that part id whose slot
			// is still empty, and to the owner unit with that id if it has no data yet;
			// buildStatusArray then derives statusIds and terrainData. Without block data,
			// statusIds is cleared and keyRing and cells are computed from the items directly.
			if (count > 0) {
				byte[][][][] regionData = new byte[items.length][][][];
				for (int i1 = 0; i1 < count; i1++) {
					if (connectionVersion >= 15051900) {
						in.readUnsignedByte();
					}
					int partId = in.readInt();
					in.readUnsignedByte();
					byte[][][] data = readMapBlocks(in);
					int c = GameData.indexOfItem(items, partId);
					if (c >= 0 && regionData[c] == null) {
						regionData[c] = data;
					}
					Unit u = owner.findById(partId);
					if (u != null && u.getData() == null) {
						u.setData(data);
					}
				}
				Object[] results = (Object[]) GameActions.buildStatusArray(p, items, regionData, owner);
				p.statusIds = (long[]) results[0];
				p.terrainData = (byte[][][]) results[1];
			} else {
				p.statusIds = null;
				p.keyRing = GameActions.getItemEffectValues(p, items, owner);
				p.cells = new Item[][]{items, owner.getItems()};
			}
			IoUtil.expectEndMarker(in);
		}
		IoUtil.expectEndMarker(in);
		return players;
	}

	/**
	 * Always reads a four-byte part id and three longs, 28 bytes in all, so the stream stays
	 * aligned even for empty records. A part id of 0 returns null. The site comes from the first
	 * code through ProfileCodec.
	 */
	public static Item readRegionInfo(DataInput in, ItemDatabase itemDb)
			throws IOException {
		Item item;
		int partId = in.readInt();
		long code0 = in.readLong();
		long code1 = in.readLong();
		long code2 = in.readLong();
		if (partId == 0) {
			item = null;
		} else {
			item = new Item();
			item.site = ProfileCodec.getSite(code0);
			item.typeCode = partId;
			item.primaryCode = code0;
			item.secondaryCode = code1;
			item.tertiaryCode = code2;
		}
		return item;
	}

	/**
	 * Looks for block data in this order: the bag's stored data for the item type, the full
	 * preloaded part data when the id is in preloadedIds, then, with the local cache on, one chunk
	 * per code, where any missing chunk discards the partial result. Found data yields a new ready
	 * plan. Otherwise the DataSender's plan for the same id and name mode is reused, or a new one
	 * listing the item's codes is added to sender.entries, so each item and variant is queued
	 * once.
	 */
	public static PetSpawnPlan getItemResource(Item item) throws IOException {
		int i = 0;
		int id = item.typeCode;
		DataSender sender = DataSender.instance;
		Config config = Config.instance;
		byte[][][] blocks = PlayerInventory.current.bag.getDataOfType(id);
		if (blocks == null) {
			if (CoreUtil.indexOf(config.preloadedIds, 0, config.preloadedCount, id) >= 0) {
				blocks = config.loadAllPartData(item, Player.current.nameMode);
			} else if (GameThread.useLocalCache) {
				blocks = new byte[item.getCodeCount()][][];
				for (int j = 0; j < blocks.length; j++) {
					blocks[j] = GameThread.instance.getGameLoadContext().readChunks(item.getCode(j), Player.current.nameMode);
					if (blocks[j] == null) {
						blocks = null;
						break;
					}
				}
			}
		}
		PetSpawnPlan res;
		if (blocks != null) {
			res = new PetSpawnPlan();
			res.variant = Player.current.nameMode;
			res.itemId = id;
			res.blocks = blocks;
		} else {
			res = sender.find(id, (byte) Player.current.nameMode);
			if (res == null) {
				res = new PetSpawnPlan();
				res.variant = Player.current.nameMode;
				res.itemId = id;
				res.codes = new long[item.getCodeCount()];
				for (; i < res.codes.length; i++) {
					res.codes[i] = item.getCode(i);
				}
				sender.entries.addElement(res);
			}
		}
		return res;
	}

	/**
	 * Posts chunk 5 with the value, then the setting id, and waits for the reply. A nonzero byte
	 * after the signed result byte calls GameThread.exitWithError with message 27. Fetch and parse
	 * exceptions propagate to the caller, and the stream is closed in every case.
	 */
	public static void sendSetting(int settingId, int value) throws IOException {
		ActionLog out = new ActionLog();
		ProtocolSession.writeHeader(out);
		IoUtil.writeChunkId(out, 5);
		out.writeInt(value);
		out.writeShort(settingId);
		out.writeByte(Config.instance.platformId);
		IoUtil.writeEndMarker(out);
		ProtocolSession.writeTail(out);
		byte[] request = out.toByteArray();
		DataInputStream in = new DataInputStream(IoUtil.fetchWithRetry(3,
				currentUrl, request));
		try {
			ProtocolSession.checkHeader(in);
			IoUtil.expectChunkId(in, 5);
			IoUtil.readSignedByte(in);
			if (in.readByte() != 0) {
				GameThread.exitWithError(MessageUtils.getText(27));
			}
		} finally {
			in.close();
		}
	}

	/**
	 * stopAndJoin is called before packet 3 is added, and the packet is removed in the finally
	 * whether or not send succeeded. A nonzero send result is thrown and, like any other failure,
	 * reported with message 25. In that case caches, savedFlag and the screen are left as they
	 * were.
	 */
	public static void logout() {
		try {
			DataSender.instance.stopAndJoin();
			GamePacket request = new GamePacket(3, null);
			DataSender.instance.add(request);
			try {
				int result = DataSender.instance.send();
				if (result != 0) {
					throw new RuntimeException("logout_fail:" + result);
				}
			} finally {
				DataSender.instance.remove(request);
			}
			clearGameCaches();
			// Clearing savedFlag records a completed logout; enterGame logs an error line when it
			// finds the flag still set.
			Config.instance.savedFlag = false;
			Config.instance.saveSystemData();
			if (GameScreen2.instance != null) {
				GameScreen2.instance.active = false;
			}
		} catch (Exception ex) {
			GameThread.reportErrorWith(MessageUtils.getText(25), ex);
		}
	}

	/**
	 * Queues a TitleScene that keeps its state as the next scene and drops the arena, game config,
	 * first waypoint tracker and audio instances.
	 */
	public static void clearGameCaches() {
		TitleScene game = new TitleScene();
		game.keepState = true;
		GameThread.instance.pendingScene = game;
		Arena.instance = null;
		GameConfig.INSTANCE.init();
		WaypointTracker.INSTANCES[0].dispose();
		AudioEngine.instance = null;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static String getSessionPassword() {
		return sessionPassword;
	}

	/**
	 * Reads the account status reply from the first dataUrls entry that answers, posted with
	 * startup query timing 0. With no data URLs the account gets status 0 and no error. If the
	 * last URL also fails, accountStatus becomes -2. Any later failure, including a digest
	 * mismatch or trailing bytes, becomes -1, with the exception in accountError. accountStatus,
	 * maintenance and accountId change only after the whole reply has been checked.
	 */
	public static void loadAccountHeader() {
		DataInputStream dataInputStream = null;
		Config config = Config.instance;

		try {
			if (dataUrls.length < 1) {
				config.accountStatus = 0;
				config.accountError = null;
			} else {
				boolean isVersion2 = false;

				for (int i = 0; i < dataUrls.length; i++) {
					try {
						dataInputStream = new DataInputStream(
								IoUtil.fetchWithRetry(3, dataUrls[i],
										buildStartupQuery(0)));
						// A URL containing this marker means the reply carries one extra byte
						// after the maintenance flag.
						isVersion2 = dataUrls[i].indexOf("DCMPAKEHO=") >= 0;
						break;
					} catch (Exception ex) {
						if (i > dataUrls.length - 2) {
							config.accountError = ex;
							config.accountStatus = -2;
							return;
						}
					}
				}

				try {
					// the reply starts with a hex digest of the rest of the body
					byte[] buf = new byte[32];
					dataInputStream.readFully(buf);
					String hexMd5 = new String(buf, IoUtils2.charsetName);

					// mark and reset let the body be read once for the digest and then again for
					// parsing. The digest covers every byte after the first 32, with available()
					// taken as the body length.
					dataInputStream.mark(0);
					buf = new byte[dataInputStream.available()];
					dataInputStream.readFully(buf);
					byte[] md5 = VecMath.md5(buf, 0, buf.length);

					if (!hexMd5.equals(CoreUtil.toHex(md5, 0, md5.length))) {
						throw new RuntimeException(MessageUtils.getText(431));
					}

					dataInputStream.reset();

					byte status = dataInputStream.readByte();

					boolean maintenance = dataInputStream.readBoolean();

					if (isVersion2) {
						dataInputStream.readUnsignedByte();
					}

					// Status 2 maps to 0, statuses 0, 1 and 3 map to 1, and any other value maps
					// to status + 100; e.g. 5 becomes 105 and -1 becomes 99.
					int accountStatus;
					if (status == 2) {
						accountStatus = 0;
					} else {
						if (status == 1 || status == 3 || status == 0) {
							accountStatus = 1;
						} else {
							accountStatus = status + 100;
						}
					}

					String accountName = IoUtil.readString((DataInput) dataInputStream);
					String accountUrl = IoUtil.readString((DataInput) dataInputStream);
					String accountToken = IoUtil.readString((DataInput) dataInputStream);
					config.accountLoaded = true;
					config.headerText = accountName;
					config.bodyText = accountUrl;
					config.footerText = accountToken;
					config.accountName = accountName;

					// An account name that does not parse leaves accountId at 0; only the stack
					// trace is printed.
					long accountId = 0L;

					try {
						accountId = CoreUtil.parseLongValue(accountName);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// Any byte left after the three strings fails the whole reply.
					if (dataInputStream.read() >= 0) {
						throw new EOFException();
					}

					config.accountStatus = accountStatus;
					config.maintenance = maintenance;
					// accountChanged is set here only when the parsed id differs from the stored
					// one; this method never clears it.
					if (accountId != config.accountId) {
						config.accountChanged = true;
						config.accountId = accountId;
					}
				} finally {
					dataInputStream.close();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			config.accountError = ex;
			config.accountStatus = -1;
		}
	}

	/**
	 * Form-style startup query sent to dataUrls, encoded in IoUtils2.charsetName. char_set is "0"
	 * only when that charset is SJIS, tate is "1" in portrait, and timing is passed through
	 * unchanged.
	 */
	public static byte[] buildStartupQuery(int timing)
			throws UnsupportedEncodingException {
		String query = "act=startup&uid=NULLGWDOCOMO&asoguid=guid@so&asouid=uid@so______&unique_id="
				+ uniqueId;
		query += "&first=" + (Config.instance.firstRun ? "true" : "false");
		query += "&is_googleplay="
				+ (DeviceInfo.getStoreType() == 2 ? "true" : "false");
		query += "&char_set="
				+ (!IoUtils2.charsetName.equals("SJIS") ? "1" : "0");
		query += "&tate="
				+ (GameThread.instance.getGameLoadContext().isPortrait() ? "1" : "0");
		query += "&timing=" + timing;
		return query.getBytes(IoUtils2.charsetName);
	}

	/**
	 * Passes 0, Player.count and 300 to writeRecordWithLength. Nothing is sent while Player.count
	 * is 0; loadPlayerSave sets it to the chosen index. The reply is closed unread, and any
	 * failure is only logged.
	 */
	public static void notifyLogin() {
		try {
			if (Player.count != 0) {
				ActionLog out = new ActionLog();

				ProtocolSession.writeHeader(out);
				DataSender.writeRecordWithLength(out, 0, Player.count, 300);
				ProtocolSession.writeTail(out);
				DataInputStream in = new DataInputStream(
						IoUtil.fetchWithRetry(3, currentUrl, out
								.toByteArray()));
				in.close();
			}
		} catch (Exception e) {
			Diagnostics.logException("notify_login_entyou", e);
		}
	}

	/**
	 * Clears per-session resource lists and state, then loads the save for hudIndex from url and,
	 * on success, rebuilds in-game state and returns 0. A reply with code 105 is retried after a
	 * 3.5 second wait. After 21 requests the method gives up with 1 whatever the last code was.
	 * Any other outcome ends the loop and returns result[1]. IO exceptions from loadPlayerSave
	 * propagate.
	 */
	public static int enterGame(int hudIndex, String url)
			throws IOException {
		int err = 0;
		CommandBuffer.currentInstance = new CommandBuffer();
		Config.instance.pendingLoads = 0;
		Config.instance.completedLoads = 0;
		Config.instance.resourcesE.removeAllElements();
		Config.instance.namedResources.removeAllElements();
		Config.instance.resourcesA.removeAllElements();
		Config.instance.resourcesD.removeAllElements();
		Config.instance.resourcesB.removeAllElements();
		PendingStore.instance.reset();
		AudioEngine.instance = new AudioEngine();
		Player.current.groupId = 1;
		AppSettings.instance.enabled = true;
		PlayerProgress.instance.statsChanged = false;
		RaidData.instance.slotLimit = 0;
		int attempt = 0;
		long data[];
		while (true) {
			data = ServerRequests.loadPlayerSave(hudIndex, url);
			if (data[0] >= 0L && data[1] == 0L) {
				EventLog.INSTANCE.reset();
				Config.instance.pendingFlag = 1;
				Config.instance.pendingCount = 0;
				Config.instance.pendingData = null;
				if (Player.current.healthBar.isActive()) {
					Player.current.healthBar.stop();
				}
				if (!Player.current.enabled) {
					Player.current.enabled = true;
				}
				if (Player.current.getCurrentHp() == 0) {
					Player.current.startDying();
				}
				Player.current.showFieldInfo = DebugFlags.showFieldInfo;
				Player.current.health = 100.0F;
				TextTable.instance.setState(Player.current.animationState);
				GameActions.applyInventoryEffects(Player.current, true);
				GameActions.enterMap(data[0]);
				UiRefresher.loadAllQuests();
				Capabilities.instance.reset();
				if (PlayerInventory.current.getSetCount() == 0) {
					PlayerInventory.current.addSet(1);
				}
				PlayerInventory.current.checkDuplicates(MessageUtils.getText(43));
				GameScreen2.refresh();
				PlayerInventory.current.bag.clearRemoved();
				RenderPass2.instanceCount = 0;
				Actor.frozen = false;
				Player.current.summoned = false;
				Player.current.vehicle = null;
				Config.instance.clearLoadState();
				// savedFlag is set on every successful entry and cleared by logout, so finding it
				// already set means the previous session ended without logout. That case is logged
				// instead of saving again.
				if (Config.instance.savedFlag) {
					EventLog.INSTANCE.logString("sysLog_shoutDounErr");
				} else {
					Config.instance.savedFlag = true;
					Config.instance.saveSystemData();
				}
				Config.instance.eventDeadline = Integer.MAX_VALUE;
				Rules.instance = new Rules();
				Config.instance.bagOverflow = (PlayerInventory.current.bag.itemCount() > PlayerInventory.current.bag.capacity);
				Player.current.movement = new Config2();
				GameThread.runGarbageCollection();
				// Capability slots 0 to 7 take equipment slots 0, 1, 3, 5, 6, 7, 8 and 4, and
				// slots 8 to 13 take alternate equipment slots 0, 1, 3, 5, 6 and 4.
				Capabilities.instance.slots[0] = PlayerInventory.current.equipment.getSlot(0);
				Capabilities.instance.slots[1] = PlayerInventory.current.equipment.getSlot(1);
				Capabilities.instance.slots[2] = PlayerInventory.current.equipment.getSlot(3);
				Capabilities.instance.slots[3] = PlayerInventory.current.equipment.getSlot(5);
				Capabilities.instance.slots[4] = PlayerInventory.current.equipment.getSlot(6);
				Capabilities.instance.slots[5] = PlayerInventory.current.equipment.getSlot(7);
				Capabilities.instance.slots[6] = PlayerInventory.current.equipment.getSlot(8);
				Capabilities.instance.slots[7] = PlayerInventory.current.equipment.getSlot(4);
				Capabilities.instance.slots[8] = PlayerInventory.current.equipmentAlt.getSlot(0);
				Capabilities.instance.slots[9] = PlayerInventory.current.equipmentAlt.getSlot(1);
				Capabilities.instance.slots[10] = PlayerInventory.current.equipmentAlt.getSlot(3);
				Capabilities.instance.slots[11] = PlayerInventory.current.equipmentAlt.getSlot(5);
				Capabilities.instance.slots[12] = PlayerInventory.current.equipmentAlt.getSlot(6);
				Capabilities.instance.slots[13] = PlayerInventory.current.equipmentAlt.getSlot(4);
				// abilityIds holds the type code of each capability slot from index 8 on, and 0
				// where that slot is empty.
				Player.current.abilityIds = new int[Capabilities.instance.slots.length - 8];
				for (int j = 0; j < Player.current.abilityIds.length; j++) {
					if (Capabilities.instance.slots[j + 8] != null) {
						Player.current.abilityIds[j] = Capabilities.instance.slots[j + 8].item.typeCode;
					}
				}
				return err;
			}
			if (attempt >= 20) {
				err = 1;
				return err;
			}
			// only error 105 is retried
			if (data[1] != 105L) {
				break;
			}
			if (data[1] == 105L) {
				Diagnostics.sleepQuietly(3500L);
			}
			attempt++;
		}
		err = (int) data[1];
		return err;
	}

	/**
	 * Inverse of writeTimestamp: bits 0-15 come from a short, bits 16-23 from a byte and bits
	 * 32-63 from an int, and bits 24-31 are always 0. Example: 0x5678, 0x34 and 0 read back as
	 * 0x345678.
	 */
	public static long readPackedLong(DataInput in) throws IOException {
		return (long) in.readUnsignedShort() | in.readUnsignedByte() << 16
				| (long) in.readInt() << 32;
	}

	/**
	 * Requests the save for character hudIndex as chunk 1 from url and applies it to the current
	 * player, inventory, progress, quests, pets, arena and Config. It returns a pair. Element 1 is
	 * 0 on success, or the server's error or status code. Element 0 is the packed value enterGame
	 * passes to GameActions.enterMap, and it stays -1 on any error. currentUrl becomes url only
	 * after a fully parsed save.
	 */
	public static long[] loadPlayerSave(int hudIndex, String url) throws IOException {
		PlayerInventory inventory = PlayerInventory.current;
		PlayerProgress progress = PlayerProgress.instance;
		Config config = Config.instance;
		Actor actor = Player.current;
		ActionLog out = new ActionLog();
		ProtocolSession.writeHeader(out);
		IoUtil.writeChunkId(out, 1);
		out.writeInt(hudIndex);
		out.writeByte(config.platformId);
		out.writeByte(GameThread.instance.getGameLoadContext().isPortrait() ? 1 : 0);
		IoUtil.writeEndMarker(out);
		ProtocolSession.writeTail(out);
		byte[] request = out.toByteArray();
		long[] result = {-1L, 0L};
		DataInputStream in = new DataInputStream(IoUtil.fetchWithRetry(3,
				url, request));
		try {
			// Player.count is set before the reply is read, so notifyLogin uses this index even
			// when the reply is an error.
			Player.count = hudIndex;
			ProtocolSession.readHeader(in);
			IoUtil.expectChunkId(in, 1);
			int errorCode = IoUtil.readSignedByte(in);
			if (errorCode != 0) {
				IoUtil.readString(in);
				IoUtil.expectEndMarker(in);
				ProtocolSession.checkTail(in);
				result[1] = (long) errorCode;
				return result;
			}
			byte status = in.readByte();
			result[1] = (long) status;
			// A nonzero status carries a fresh server list instead of a save.
			if (status != 0) {
				readServerList(config, in);
				ProtocolSession.checkTail(in);
				return result;
			}
			config.sessionName = IoUtil.readString(in);
			config.sessionSerial = in.readInt();
			// Rates arrive in hundredths; e.g. 150 gives 1.5.
			config.expRate = in.readShort() / 100.0F;
			config.dropRate = in.readShort() / 100.0F;
			config.rateFlags = in.readByte();
			Player p = Player.current;
			p.attackMin = in.readInt();
			p.attackMax = in.readInt();
			p.defenseMin = in.readInt();
			p.defenseMax = in.readInt();
			p.magicMin = in.readInt();
			p.magicMax = in.readInt();
			p.speedMin = in.readInt();
			p.speedMax = in.readInt();
			inventory.bag.capacity = in.readUnsignedShort();
			if (connectionVersion >= 15052002) {
				config.channelId = in.readUnsignedByte();
				config.channelType = in.readUnsignedByte();
			}
			int i = in.readUnsignedByte();
			config.unlockedIds = new int[i];
			for (int j = 0; j < i; j++) {
				config.unlockedIds[j] = in.readUnsignedShort();
			}
			config.slotLimit = in.readUnsignedByte();
			config.slotUsed = in.readUnsignedByte();
			actor.restricted = in.readBoolean();
			actor.readState(in);
			progress.pendingCount = in.readInt();
			progress.pendingBonus = in.readUnsignedByte();
			progress.xpRate = in.readInt();
			RaidData.instance.raidGeneration = in.readUnsignedByte();
			actor.groupId = in.readByte();
			actor.animationState = in.readUnsignedByte();
			// the saved job's growth, as changeMap sets it for a new job
			StatGrowth.instance.setStage(actor.animationState);
			int fieldCount = in.readUnsignedByte();
			config.fieldIds = new int[fieldCount];
			config.fieldIndex = 0;
			for (int k = 0; k < fieldCount; k++) {
				config.fieldIds[k] = in.readUnsignedByte();
				IoUtil.expectEndMarker(in);
			}
			IoUtil.expectEndMarker(in);
			actor.readStats(in);
			actor.readGlobalStats(in);
			inventory.load(in);
			progress.readStats(in);
			progress.titlesDirty = false;
			progress.itemsDirty = false;
			progress.questsDirty = false;
			progress.skillsDirty = false;
			if (actor.movement != null) {
				BadStatusEffects.resetStatus(actor);
			}
			in.readShort();
			int itemCount = in.readUnsignedByte();
			for (int l = 0; l < itemCount; l++) {
				in.readByte();
				in.readShort();
			}
			IoUtil.expectEndMarker(in);
			actor.baseLevel = in.readUnsignedShort();
			actor.baseDefense = in.readInt();
			progress.expBonus = in.readUnsignedByte();
			actor.maxLevel = in.readUnsignedShort();
			actor.spawnCount = in.readUnsignedShort();
			IoUtil.expectEndMarker(in);
			inventory.readSession(in);
			PlayerInventory.current.readBankCoins(in);
			in.readShort();
			result[0] = readPackedLong(in);

			System.out.println("connection version " + connectionVersion);
			System.out.println("read save field id");
			Config.instance.setSaveFieldId(in.readInt());
			System.out.println("saveFieldId=" + Config.instance.saveFieldId);
			// Position is read as X, Z, Y, the order writePlayerState and writePlayerPosition
			// write it.
			actor.position.setX(in.readFloat());
			actor.position.setZ(in.readFloat());
			actor.position.setY(in.readFloat());
			actor.heading = in.readShort();
			IoUtil.expectEndMarker(in);
			// The arena values are always read so the stream stays aligned, but the arena is
			// created only when its flag is nonzero; setData receives Z before X.
			byte arenaFlag = in.readByte();
			int arenaX = in.readInt();
			int arenaZ = in.readInt();
			int arenaHp = in.readInt();
			short arenaMax = in.readShort();
			short arenaMin = in.readShort();
			byte arenaLevel = in.readByte();
			int extraCount = in.readUnsignedByte();
			int extraType = 0;
			int extraValue = 0;
			int extraFlag = 0;
			int extraStat = 0;
			if (extraCount > 0) {
				extraType = in.readUnsignedByte();
				extraValue = in.readUnsignedShort();
				extraFlag = in.readUnsignedByte();
				extraStat = in.readUnsignedShort();
			}
			if (arenaFlag != 0) {
				Arena.create();
				Arena arena = Arena.getInstance();
				Arena.getInstance().setData(arenaZ, arenaX, arenaFlag, 0, 0,
						(byte) 0, 0, arenaMin, arenaMax, arenaHp, arenaLevel);
				arena.extraCount = extraCount;
				if (extraCount > 0) {
					arena.extraType = extraType;
					arena.extraValue = extraValue;
					arena.extraFlag = extraFlag;
					arena.extraStat = extraStat;
				}
			}
			IoUtil.expectEndMarker(in);
			inventory.readEquipment(in);
			inventory.readGroups(in);
			progress.receiveVariableList(in);
			inventory.readBagCoins(in);
			// Each block entry goes to the alternate equipment when its leading flag byte is
			// nonzero, otherwise to the bag. That byte is present only from connectionVersion
			// 15051900.
			int mapCount = in.readUnsignedByte();
			for (int l = 0; l < mapCount; l++) {
				int altEquipment = 0;
				if (connectionVersion >= 15051900) {
					altEquipment = in.readUnsignedByte();
				}
				int blockId = in.readInt();
				in.readUnsignedByte();
				byte[][][] blocks = readMapBlocks(in);
				if (altEquipment > 0) {
					inventory.equipmentAlt.setDataForType(blockId, blocks);
				} else {
					inventory.bag.setDataForType(blockId, blocks);
				}
			}
			QuestManager.instance.load(in);
			PetManager.instance.load(in);
			config.petArea = in.readUnsignedShort();
			float petX = in.readFloat();
			float petZ = in.readFloat();
			float petY = in.readFloat();
			config.petPosition.set(petX, petZ, petY);
			PetManager.instance.currentGroup = in.readUnsignedByte();
			PetManager.instance.onAreaChange(in.readInt());
			config.mode = in.readUnsignedByte();
			config.bonusType = in.readUnsignedByte();
			if (config.bonusType != 0) {
				config.bonusValue = in.readInt();
			}
			config.displayMode = in.readUnsignedByte();
			config.displayOption = in.readUnsignedByte();
			PendingActions.getInstance().counter = in.readInt();
			int keyCount = in.readUnsignedByte();
			int[] keys = new int[keyCount];
			for (int m = 0; m < keyCount; m++) {
				keys[m] = in.readUnsignedByte();
			}
			// Only bit 0 of the first key byte is used.
			PlayerProgress.instance.statsChanged
					= CoreUtil.testBit(keys[0], 0);
			IoUtil.expectEndMarker(in);
			ProtocolSession.checkTail(in);
		} finally {
			IoUtils2.closeQuietly(in);
		}
		ServerRequests.currentUrl = url;
		return result;
	}

	/**
	 * The plan is added to namedResources before the file read, so it stays listed even when the
	 * read throws and pendingData is not set.
	 */
	public static PetSpawnPlan loadNamedResource(String name) {
		PetSpawnPlan res = new PetSpawnPlan();
		res.name = name;
		Config.instance.namedResources.addElement(res);
		try {
			res.pendingData = GameThread.instance.getGameLoadContext().readFile(name);
		} catch (Exception e) {
			// loading failures are ignored
		}
		return res;
	}

	/**
	 * One plan per name, in the same order as names.
	 */
	public static PetSpawnPlan[] openResources(String[] names) {
		PetSpawnPlan[] res = new PetSpawnPlan[names.length];
		for (int i = 0; i < res.length; i++) {
			res[i] = loadNamedResource(names[i]);
		}
		return res;
	}

	/**
	 * Posts the chunk 7 request twice, as loadAccountData does, and parses only the second reply,
	 * with one fetch attempt each time. Returns the signed status: 0 on success, another server
	 * code, or -1 when any step throws, in which case the error is only logged. A nonzero status
	 * is followed by a message string that is read and dropped.
	 */
	public static int requestStatus(String s) {
		int status = -1;
		DataInputStream in = null;
		try {
			connectionVersion = 0;
			in = new DataInputStream(IoUtil.fetchWithRetry(1,
					currentUrl, buildRequestBody(s)));
			try {
				ProtocolSession.checkHeader(in);
			} catch (Exception ex) {
				// a failed first reply is ignored; the request is sent again below
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception ex) {}
					in = null;
				}
			}
			in = new DataInputStream(IoUtil.fetchWithRetry(1, currentUrl,
					buildRequestBody(s)));
			ProtocolSession.readHeader(in);
			IoUtil.expectChunkId(in, 7);
			status = IoUtil.readSignedByte(in);
			if (status == 0) {
				IoUtil.expectEndMarker(in);
				ProtocolSession.checkTail(in);
			} else {
				IoUtil.readString(in);
				IoUtil.expectEndMarker(in);
				ProtocolSession.checkTail(in);
			}
		} catch (Exception ex2) {
			GameThread.logMessage(GameThread.describeError(ex2));
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex4) {}
				in = null;
			}
		}
		return status;
	}

	/**
	 * Creates a character in slot targetPlayer. It stores the given name, mode and range values on
	 * the current player, resets that player to the starting state and sends the full record as
	 * chunk 4. It returns 0 when the reply roster holds exactly one character in that slot, and
	 * the server's status byte when that is nonzero. Any exception gives 3 after message 44 is
	 * reported. A roster without exactly one match calls GameThread.exitWithError before the tail
	 * is checked.
	 */
	public static int sendEnterRequest(int targetPlayer, String fieldCode,
									   int characterArm, int nameColor, int nameX, int nameY,
									   int gold, int testInt8) {
		int status = 3;
		try {
			Player.current.name = fieldCode;
			Player.current.nameMode = characterArm;
			Player.current.defaultMoveLimit = nameColor;
			Player.current.rangeMin = nameY;
			Player.current.overrideLimit = -1;
			Player.current.rangeMax = nameX;
			Player.current.stepSize = gold;
			Player player = Player.current;
			resetGameState(player);
			ActionLog out = new ActionLog();
			ProtocolSession.writeHeader(out);
			IoUtil.writeChunkId(out, 4);
			out.writeByte(Config.instance.platformId);
			out.writeShort(targetPlayer);
			IoUtil.writeString(out, player.name);
			out.writeByte(player.nameMode);
			player.saveState(out);
			writeFlagList(out, player, Config.instance);
			PlayerProgress.instance.writeStats(out);
			PlayerInventory.current.saveGroups(out);
			player.writeStats(out);
			writePlayerStats(out, player);
			PlayerInventory.current.saveBankCoins(out);
			PlayerInventory.current.saveBagCoins(out);
			writePlayerState(out, player);
			out.writeByte(GameThread.instance.getGameLoadContext().isPortrait() ? 1 : 0);
			out.writeByte(testInt8);
			IoUtil.writeEndMarker(out);
			ProtocolSession.writeTail(out);
			DataInputStream in = new DataInputStream(IoUtil.fetchWithRetry(3,
					currentUrl, out.toByteArray()));
			try {
				ProtocolSession.checkHeader(in);
				IoUtil.expectChunkId(in, 4);
				IoUtil.readSignedByte(in);
				status = in.readByte();
				if (status == 0) {
					Player[] roster = readPlayerList(in);
					int found = 0;
					for (int i = 0; i < roster.length; i++) {
						if (roster[i].hudIndex == targetPlayer) {
							player.lastTarget = roster[i].lastTarget;
							player.hudIndex = targetPlayer;
							found++;
						}
					}
					if (found != 1) {
						GameThread.exitWithError(MessageUtils.getText(28));
					}

					ProtocolSession.checkTail(in);
					status = 0;
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			GameThread.reportErrorWith(
					MessageUtils.getText(44), e);
			status = 3;
		}
		return status;
	}

	/**
	 * Writes the layout loadPlayerSave reads as the save field id and position: one int, then X,
	 * Z, Y, a short heading and an end marker.
	 */
	protected static void writePlayerState(ActionLog out, Player player)
			throws IOException {
		out.writeInt(IoUtil.getLowWord());
		out.writeFloat(player.position.getX());
		out.writeFloat(player.position.getZ());
		out.writeFloat(player.position.getY());
		out.writeShort((int) player.heading);
		IoUtil.writeEndMarker(out);
	}

	/**
	 * Writes the low 16 bits, then bits 16-23, then the high 32 bits; bits 24-31 are dropped.
	 * Example: 0x12345678 writes 0x5678, 0x34 and 0, which readPackedLong reads back as 0x345678.
	 */
	public static void writeTimestamp(DataOutput out, long value)
			throws IOException {
		out.writeShort((short) (int) value);
		out.writeByte((byte) (int) (value >>> 16));
		out.writeInt((int) (value >>> 32));
	}

	/**
	 * Counterpart of the animation state and field id list loadPlayerSave reads: a state byte and
	 * a count byte, then each id with its own end marker, then a closing marker.
	 */
	public static void writeFlagList(DataOutput out, Actor player, Config config)
			throws IOException {
		out.writeByte(player.animationState);
		out.writeByte(config.fieldIds.length);
		for (int i = 0; i < config.fieldIds.length; i++) {
			out.writeByte(config.fieldIds[i]);
			IoUtil.writeEndMarker(out);
		}
		IoUtil.writeEndMarker(out);
	}

	/**
	 * The leading boolean tells the reader whether polyId and a position follow; both are written
	 * only when the player is not summoned.
	 */
	public static void writeOptionalPosition(short polyId, Actor player,
											 DataOutput out) throws IOException {
		boolean outsidePolygon = !player.summoned;
		out.writeBoolean(outsidePolygon);
		if (outsidePolygon) {
			out.writeShort(polyId);
			ServerRequests.writePlayerPosition(player, out);
		}
		IoUtil.writeEndMarker(out);
	}

	/**
	 * While the player has a vehicle, the velocity vector is written in place of the position. The
	 * packed header goes first through writeTimestamp, then a zero short, X, Z, Y and the heading
	 * truncated to a short.
	 */
	public static void writePlayerPosition(Actor player, DataOutput out)
			throws IOException {
		Vector3 pos;
		if (player.vehicle != null) {
			pos = player.velocity;
		} else {
			pos = player.position;
		}
		ServerRequests.writeTimestamp(out, IoUtil.packedHeader);
		out.writeShort(0);
		out.writeFloat(pos.getX());
		out.writeFloat(pos.getZ());
		out.writeFloat(pos.getY());
		out.writeShort((short) (int) player.heading);
		IoUtil.writeEndMarker(out);
	}
}

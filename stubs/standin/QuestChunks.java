/*
 * Stand-in for the game server's raid, guild, ranking, gacha and pet logic (not rebuilt): answers
 * the chunks and command-log commands of those jobs that GameChunks hands over, each read as the
 * client's writer wrote it and answered as the client's reader reads it, from the server's own
 * state per character (guild, raid, pets, prizes) and the master data in the data tree (gacha/,
 * pet/, map/map_mas.csv). Quests themselves are kept by GameChunks (commands 21/22 and the save).
 * Chunks: 1032/1033 (guild info, new guild), 1047 (ranking), 1049/1050 (guild board), 1056
 * (raid detail), 1062 (guild status), 1068 (guild facilities), 1069 (raid teams), 1071 (raid
 * list), 1018 types 10/12/14/15 (join, remove, switch, leave). Commands: 54 (gacha draw), 130
 * type 3 (raid enter/leave), 200-218 but 207 and 213 (pets). Prints what it received and changed.
 */
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.GameChunks.Chara;

import static standin.GameServerHandlers.expectEnd;
import static standin.GameServerHandlers.readString;
import static standin.GameServerHandlers.writeString;

final class QuestChunks {
	/** The game's data tree (internal_res); the property points a stand-in run elsewhere at it. */
	private static final String DATA = System.getProperty("standin.data", "src/main/data/internal_res");
	/** Pet box size (PetManager.slotCount, PetManager.maxBoxSlots' default). */
	static final int PET_SLOTS = 8;
	/** Members a guild takes. */
	static final int GUILD_MAX = 10;
	/** Posts on one page of a guild board. */
	static final int POSTS_PER_PAGE = 5;

	/** What this server keeps per character for these jobs. */
	static final class State {
		int guild;
		/** The raid entered (0: none) and where leaving it goes back to. */
		int raid;
		int returnField;
		float returnX, returnY, returnZ;
		/** Raid team (QuestSelectScreen), -1: none. */
		int team = -1;
		final List<Pet> pets = new ArrayList<>();
		/** Gacha prizes handed out: item id, count. */
		final List<int[]> prizes = new ArrayList<>();
		int hastenBudget;
		/** The recruiting board from the form (PlayerProgress.writeExtra): up (state 1), its text, wanted, levels. */
		boolean board;
		String boardText = "";
		int boardWanted, boardMin, boardMax;
	}

	/** One pet in the format Pet.readFrom reads. */
	static final class Pet {
		long id;
		int type;
		String name;
		int level = 1;
		int exp;
		int score;
		int hp = 100;
		int mana = 10;
		boolean active;
		boolean locked = true;
		int lockMode = 1;
		/** Route (petpicnic id) and when it ends (local minutes, as the client counts them). */
		int route;
		int routeEnd;
		long expedition;
		/** The cores eaten (command 206), by type code (Pet.ownedIds). */
		final List<Integer> cores = new ArrayList<>();
	}

	static final class Guild {
		int id;
		String name;
		int master;
		long created = System.currentTimeMillis();
		int level = 1;
		int exp;
		int points = 10;
		final int[] facilities = new int[5];
		final List<Integer> members = new ArrayList<>();
		/** Members whose flag (RaidData.raidFlagsB bit 0) is on. */
		final List<Integer> flagged = new ArrayList<>();
		final List<Post> posts = new ArrayList<>();
		int boardVersion;
	}

	static final class Post {
		long id;
		String author;
		int authorId;
		String date;
		String body;
	}

	private static final Map<Integer, State> states = new HashMap<>();
	private static final Map<Integer, Guild> guilds = new HashMap<>();
	private static final SecureRandom random = new SecureRandom();
	private static int nextGuildId = 1;
	private static long nextPetId = 1;
	private static long nextPostId = 1;

	private QuestChunks() {
	}

	static synchronized State of(Chara c) {
		return states.computeIfAbsent(c.id, k -> new State());
	}

	private static DataInputStream open(String path) throws IOException {
		return new DataInputStream(new java.io.ByteArrayInputStream(Files.readAllBytes(new File(DATA, path).toPath())));
	}

	/** IoUtils2.expectMagic, then the int version and the 4 skipped bytes GachaMaster and PetManager skip. */
	private static int magic(DataInputStream in, String magic) throws IOException {
		byte[] b = new byte[magic.length()];
		in.readFully(b);
		if (!magic.equals(new String(b, "UTF-8"))) {
			throw new IOException("NoMagic " + magic);
		}
		int version = in.readInt();
		in.skipBytes(4);
		return version;
	}

	/** The first field of map/map_mas.csv (id column): where raids take place. */
	private static int raidField() {
		try {
			String[] lines = new String(Files.readAllBytes(new File(DATA, "map/map_mas.csv").toPath()), "UTF-8").split("\n");
			return Integer.parseInt(lines[2].split(",")[2].trim());
		} catch (Exception e) {
			return 1;
		}
	}

	// ---- packets of a batch ------------------------------------------------------------

	/** One packet of a batch, as GameChunks.packet; false when it is not one of these jobs'. */
	static synchronized boolean packet(DataOutputStream a, int chunk, DataInputStream p, Chara c) throws IOException {
		switch (chunk) {
			case 1033: {                        // GamePacket 17: RaidData.writeRaidName / readRaidSlots (a new guild)
				String name = readString(p);
				expectEnd(p);
				int status = 200;               // already in a guild
				if (c != null && of(c).guild == 0) {
					status = 0;
					for (Guild g : guilds.values()) {
						if (g.name.equals(name)) {
							status = 201;       // name taken
						}
					}
				}
				a.writeShort(1033);
				a.writeByte(status);
				if (status == 0) {
					Guild g = new Guild();
					g.id = nextGuildId++;
					g.name = name;
					g.master = c.id;
					g.members.add(c.id);
					guilds.put(g.id, g);
					of(c).guild = g.id;
					a.writeInt(g.id);
				}
				a.writeByte(0xFF);
				System.out.println("[stand-in] guild \"" + name + "\" asked by " + name(c) + ": " + status);
				return true;
			}
			case 1032: {                        // GamePacket 18: writeRaidListRequest / readRaidInfo (the guild)
				expectEnd(p);
				Guild g = c == null ? null : guilds.get(of(c).guild);
				a.writeShort(1032);
				a.writeByte(g == null ? 1 : 0);
				if (g != null) {
					writeString(a, g.name);
					a.writeInt(GameChunks.idFor(c, g.master));
					a.writeByte(g.members.size());
					a.writeInt(0);
					for (int id : g.members) {
						Chara m = GameChunks.byId(id);
						a.writeInt(GameChunks.idFor(c, id));
						writeString(a, m == null ? "" : m.name);
						a.writeShort(m == null ? 0 : m.fieldId);
						a.writeByte(0);                 // job (DifficultyTable.jobDescs)
						a.writeByte(0);
						writeString(a, m != null && m.online ? "field " + m.fieldId : "");
						a.writeShort(0);
						a.writeByte(g.flagged.contains(id) ? 1 : 0);
						a.writeByte(0xFF);
					}
				}
				a.writeByte(0xFF);
				System.out.println("[stand-in] guild info for " + name(c) + ": " + (g == null ? "none" : g.name + " " + names(g.members)));
				return true;
			}
			case 1062: {                        // GamePacket 123: writeRaidInfoRequest / readRaidMembers (guild status)
				expectEnd(p);
				Guild g = c == null ? null : guilds.get(of(c).guild);
				Chara master = g == null ? null : GameChunks.byId(g.master);
				a.writeShort(1062);
				a.writeByte(g == null ? 1 : 0);     // every field follows whatever the status
				writeString(a, master == null ? "" : master.name);
				writeString(a, g == null ? "" : g.name);
				a.writeInt(g == null ? 0 : g.level);
				a.writeLong(g == null ? 0 : g.created / 1000);
				a.writeLong(g == null ? 0 : g.exp);
				a.writeByte(g == null ? 0 : g.members.size());
				a.writeInt(g == null ? 0 : rank(g));
				a.writeByte(0xFF);
				System.out.println("[stand-in] guild status for " + name(c) + ": " + (g == null ? "none" : g.name + " level "
						+ g.level + ", " + g.members.size() + " members, rank " + rank(g)));
				return true;
			}
			case 1068: {                        // GamePacket 135: writeRaidTimeRequest / readRaidStats (guild facilities)
				int kind = p.readUnsignedByte();
				int index = p.readUnsignedByte();
				int amount = p.readUnsignedByte();
				long item = p.readLong();       // the item used for kind 2
				expectEnd(p);
				Guild g = c == null ? null : guilds.get(of(c).guild);
				int status = g == null ? 1 : 0;
				if (g != null && kind == 1) {
					if (index < g.facilities.length && amount <= g.points) {
						g.points -= amount;
						g.facilities[index] += amount;
					} else {
						status = 1;
					}
				} else if (g != null && kind == 2) {
					// the reset takes one of game.ini's item: the stack by its uid, or by its kind when
					// the client has no uid for it yet (bought since the login)
					int reset = resetItem();
					if (c.items.bag.stream().noneMatch(h -> h.code == reset && (h.uid == item || item == 0))) {
						status = 1;
					}
				}
				if (status == 0 && kind == 2) {
					c.items.take(item, resetItem(), 1);
					for (int i = 0; i < g.facilities.length; i++) {
						g.points += g.facilities[i];
						g.facilities[i] = 0;
					}
				}
				a.writeShort(1068);
				a.writeByte(status);
				a.writeInt(g == null ? 0 : g.level);
				a.writeShort(g == null ? 0 : g.points);
				a.writeLong(System.currentTimeMillis() / 1000);
				for (int i = 0; i < 5; i++) {
					a.writeShort(g == null ? 0 : g.facilities[i]);
				}
				a.writeInt(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())));
				a.writeByte(0xFF);
				if (g != null) {
					System.out.println("[stand-in] guild " + g.name + " facilities (" + kind + " " + index + " " + amount
							+ "): " + status + " " + java.util.Arrays.toString(g.facilities) + ", points " + g.points);
				}
				return true;
			}
			case 1049:                          // GamePacket 63: TableSchema.writeSchema / readSchema (board page)
			case 1050:                          // GamePacket 64: writeData / readData (post, edit, delete)
				return board(a, chunk, p, c);
			case 1047: {                        // GamePacket 54: ArenaItemPost.writeRankingRequest / readRankingResponse
				int arena = p.readInt();
				int job = p.readUnsignedByte();
				expectEnd(p);
				List<Chara> all = new ArrayList<>();
				for (Chara[] slots : GameChunks.charas.values()) {
					for (Chara o : slots) {
						if (o != null) {
							all.add(o);
						}
					}
				}
				all.sort((x, y) -> x.baseLevel != y.baseLevel ? y.baseLevel - x.baseLevel : x.id - y.id);
				int n = Math.min(10, all.size());
				a.writeShort(1047);
				a.writeByte(0);
				a.writeInt(c == null ? 0 : c.baseLevel); // the asker's own value
				a.writeByte(c == null ? 0 : all.indexOf(c) + 1);
				a.writeByte(n);
				StringBuilder seen = new StringBuilder();
				for (int i = 0; i < n; i++) {
					Chara o = all.get(i);
					writeString(a, o.name);
					a.writeInt(o.baseLevel);    // the value ranked: the level
					a.writeByte(0xFF);
					seen.append(' ').append(i + 1).append('.').append(o.name).append('(').append(o.baseLevel).append(')');
				}
				a.writeByte(0xFF);
				System.out.println("[stand-in] ranking " + arena + "/" + job + " for " + name(c) + ":" + seen);
				return true;
			}
			case 1071: {                        // GamePacket 125: raid list (RaidMenu)
				expectEnd(p);
				long now = System.currentTimeMillis() / 1000;
				a.writeShort(1071);
				a.writeByte(0);
				a.writeByte(1);                 // one raid: on the first field, open to the next full hour
				a.writeInt(1);
				a.writeInt(inRaid(1));
				a.writeInt(0);
				writeString(a, "raid " + raidField());
				a.writeLong(now - now % 3600 + 3600);
				a.writeByte(0xFF);
				a.writeByte(0xFF);
				return true;
			}
			case 1056: {                        // GamePacket 120/121: raid detail (readRaidPosition)
				p.readShort();
				p.readLong();
				int raid = p.readInt();
				expectEnd(p);
				a.writeShort(1056);
				a.writeByte(raid == 1 && c != null ? 0 : 1);
				if (raid != 1 || c == null) {
					writeString(a, "no raid " + raid);
				} else {
					enterRaid(c, raid);
				}
				a.writeShort(0);
				a.writeInt(raidField());
				for (float f : new float[] {c == null ? 0 : c.x, c == null ? 0 : c.y, c == null ? 0 : c.z, 0,
						c == null ? 0 : c.x, c == null ? 0 : c.y, c == null ? 0 : c.z, 0}) {
					a.writeFloat(f);
				}
				a.writeByte(0xFF);
				return true;
			}
			case 1069:                          // GamePacket 137: QuestSelectScreen.mState, owner / readState (raid teams)
				return teams(a, p, c);
			default:
				return false;
		}
	}

	private static String name(Chara c) {
		return c == null ? "?" : c.name;
	}

	private static String names(List<Integer> ids) {
		StringBuilder sb = new StringBuilder("[");
		for (int id : ids) {
			Chara m = GameChunks.byId(id);
			sb.append(sb.length() > 1 ? ", " : "").append(m == null ? String.valueOf(id) : m.name);
		}
		return sb.append(']').toString();
	}

	/** A guild's place among all guilds, by level then experience. */
	private static int rank(Guild g) {
		int r = 1;
		for (Guild o : guilds.values()) {
			if (o.level > g.level || o.level == g.level && o.exp > g.exp) {
				r++;
			}
		}
		return r;
	}

	/** Characters in raid r. */
	private static int inRaid(int r) {
		int n = 0;
		for (State s : states.values()) {
			if (s.raid == r) {
				n++;
			}
		}
		return n;
	}

	private static void enterRaid(Chara c, int raid) {
		State s = of(c);
		if (s.raid == 0) {
			s.returnField = c.fieldId;
			s.returnX = c.x;
			s.returnY = c.y;
			s.returnZ = c.z;
		}
		s.raid = raid;
		System.out.println("[stand-in] " + c.name + " enters raid " + raid + " on field " + raidField());
	}

	/**
	 * Command 130 type 3 (RaidData.requestRaidReady; its reply fills the GamePacket 136 that moves
	 * the player): kind 3 enters the raid, 0 and 2 leave it. Writes readPositionCommand's
	 * [short type, (int field, 3 floats)]; false for other types.
	 */
	static synchronized boolean position(DataOutputStream r, int type, int kind, Chara c) throws IOException {
		if (type != 3 || c == null) {
			return false;
		}
		State s = of(c);
		if (kind == 3 && s.raid == 0) {
			enterRaid(c, 1);
			r.writeShort(3);
			r.writeInt(raidField());
			r.writeFloat(c.x);
			r.writeFloat(c.y);
			r.writeFloat(c.z);
		} else if (kind != 3 && s.raid != 0) {
			System.out.println("[stand-in] " + c.name + " leaves raid " + s.raid + " for field " + s.returnField);
			s.raid = 0;
			s.team = -1;
			r.writeShort(3);
			r.writeInt(s.returnField);
			r.writeFloat(s.returnX);
			r.writeFloat(s.returnY);
			r.writeFloat(s.returnZ);
		} else {
			r.writeShort(0);                    // nothing to move
			System.out.println("[stand-in] raid " + kind + " for " + c.name + ": nothing to do (raid " + s.raid + ")");
		}
		return true;
	}

	/**
	 * QuestSelectScreen: state 0/1 asks for the teams, 3 joins one, 2 leaves. The answer: byte 0,
	 * then readState [state, seconds, teams, each (members, each name, level, job)].
	 */
	private static boolean teams(DataOutputStream a, DataInputStream p, Chara c) throws IOException {
		int state = p.readUnsignedByte();
		int owner = p.readInt();
		expectEnd(p);
		int answer = 1;
		if (c != null && state == 3) {
			State s = of(c);
			for (int t = 0; t < 2 && s.team < 0; t++) {
				if (team(t).size() < 4) {
					s.team = t;
				}
			}
			answer = s.team < 0 ? 2 : 4;
		} else if (c != null && state == 2) {
			of(c).team = -1;
			answer = 5;
		}
		a.writeShort(1069);
		a.writeByte(0);
		a.writeByte(answer);
		a.writeByte(30);
		a.writeByte(2);
		for (int t = 0; t < 2; t++) {
			List<Chara> members = team(t);
			a.writeByte(members.size());
			for (Chara m : members) {
				writeString(a, m.name);
				a.writeShort(m.baseLevel);
				a.writeByte(0);
			}
		}
		a.writeByte(0xFF);
		System.out.println("[stand-in] raid teams (" + owner + ") for " + name(c) + ": " + state + " -> " + answer
				+ ", A " + team(0).size() + ", B " + team(1).size());
		return true;
	}

	private static List<Chara> team(int t) {
		List<Chara> list = new ArrayList<>();
		for (Map.Entry<Integer, State> e : states.entrySet()) {
			Chara m = GameChunks.byId(e.getKey());
			if (m != null && e.getValue().team == t) {
				list.add(m);
			}
		}
		return list;
	}

	/**
	 * A guild's board (BbsListWindow): 1049 asks for a page [int version, byte page] and gets
	 * [ubyte 0, int version, ubyte n, n posts (long id, str author, str "", int author's id, str
	 * date, str body), byte pages]; 1050 posts (key type 0), edits (1) or deletes (2) [int version,
	 * byte type, long id, str text] and gets [byte 0, int version]. Status 9 closes the board (no
	 * guild).
	 */
	private static boolean board(DataOutputStream a, int chunk, DataInputStream p, Chara c) throws IOException {
		int version = p.readInt();
		Guild g = c == null ? null : guilds.get(of(c).guild);
		int status = g == null ? 9 : 0;
		if (chunk == 1049) {
			int page = p.readUnsignedByte();
			expectEnd(p);
			List<Post> shown = new ArrayList<>();
			int pages = 1;
			if (g != null) {
				pages = Math.max(1, (g.posts.size() + POSTS_PER_PAGE - 1) / POSTS_PER_PAGE);
				int from = Math.min(g.posts.size(), (Math.max(1, page) - 1) * POSTS_PER_PAGE);
				for (int i = from; i < Math.min(g.posts.size(), from + POSTS_PER_PAGE); i++) {
					shown.add(g.posts.get(g.posts.size() - 1 - i)); // newest first
				}
			}
			a.writeShort(1049);
			a.writeByte(status);
			a.writeInt(Math.max(version, g == null ? 0 : g.boardVersion));
			a.writeByte(shown.size());
			for (Post o : shown) {
				a.writeLong(o.id);
				writeString(a, o.author);
				writeString(a, "");
				a.writeInt(GameChunks.idFor(c, o.authorId));
				writeString(a, o.date);
				writeString(a, o.body);
				a.writeByte(0xFF);
			}
			a.writeByte(pages);
			a.writeByte(0xFF);
			System.out.println("[stand-in] board page " + page + " of " + (g == null ? "no guild" : g.name) + " for "
					+ name(c) + ": " + shown.size() + " posts");
			return true;
		}
		int type = p.readUnsignedByte();
		long id = p.readLong();
		String text = readString(p);
		expectEnd(p);
		if (g != null) {
			Post found = null;
			for (Post o : g.posts) {
				if (o.id == id) {
					found = o;
				}
			}
			if (type == 0) {
				Post o = new Post();
				o.id = nextPostId++;
				o.author = c.name;
				o.authorId = c.id;
				o.date = new SimpleDateFormat("MM/dd HH:mm").format(new Date());
				o.body = text;
				g.posts.add(o);
			} else if (found == null) {
				status = 1;
			} else if (type == 1) {
				found.body = text;
			} else {
				g.posts.remove(found);
			}
			if (status == 0) {
				g.boardVersion++;
			}
			System.out.println("[stand-in] board of " + g.name + ": " + c.name + " " + (type == 0 ? "posts" : type == 1
					? "edits " + id : "deletes " + id) + " \"" + text + "\": " + status + ", " + g.posts.size() + " posts");
		}
		a.writeShort(1050);
		a.writeByte(status);
		a.writeInt(Math.max(version, g == null ? 0 : g.boardVersion));
		a.writeByte(0xFF);
		return true;
	}

	/**
	 * ValueRecord (chunk 1018) types 10 join the guild of character target (its board), 12 removes
	 * member target, 14 switches member target's flag to value, 15 leaves (target 0) or hands the
	 * guild to member target. Writes readQuest's status byte and int (the guild id for 10).
	 */
	static synchronized void record(DataOutputStream a, Chara c, int type, int target, int value) throws IOException {
		int status = 0;
		int extra = 0;
		State s = c == null ? null : of(c);
		Guild g = s == null ? null : guilds.get(s.guild);
		if (s == null || type < 10 || type > 15) {
			status = s == null ? 1 : 0;
		} else if (type == 10) {
			Chara owner = GameChunks.byId(target);
			Guild joined = owner == null ? null : guilds.get(of(owner).guild);
			if (g != null || joined == null || joined.members.size() >= GUILD_MAX) {
				status = 16;
			} else {
				joined.members.add(c.id);
				s.guild = joined.id;
				extra = joined.id;
				System.out.println("[stand-in] " + c.name + " joins guild " + joined.name + ": " + names(joined.members));
			}
		} else if (g == null) {
			status = 1;
		} else if (type == 12 || type == 14) {
			if (g.master != c.id || !g.members.contains(target) || target == c.id) {
				status = 15;
			} else if (type == 12) {
				g.members.remove((Integer) target);
				g.flagged.remove((Integer) target);
				Chara m = GameChunks.byId(target);
				if (m != null) {
					of(m).guild = 0;
				}
				System.out.println("[stand-in] guild " + g.name + " removes " + target + ": " + names(g.members));
			} else {
				g.flagged.remove((Integer) target);
				if (value != 0) {
					g.flagged.add(target);
				}
				System.out.println("[stand-in] guild " + g.name + " flag of " + target + ": " + value);
			}
		} else if (type == 15 && target == 0) {
			g.members.remove((Integer) c.id);
			g.flagged.remove((Integer) c.id);
			s.guild = 0;
			if (g.members.isEmpty()) {
				guilds.remove(g.id);
			} else if (g.master == c.id) {
				g.master = g.members.get(0);
			}
			System.out.println("[stand-in] " + c.name + " leaves guild " + g.name + ": " + names(g.members));
		} else if (type == 15) {
			if (g.master != c.id || !g.members.contains(target)) {
				status = 15;
			} else {
				g.master = target;
				System.out.println("[stand-in] guild " + g.name + " handed to " + target);
			}
		} else {
			status = 1;                         // 11 (enter) and 13 are sent by nobody
		}
		a.writeByte(status);
		a.writeInt(extra);
	}

	/** game.ini's resetGuildFacilityItemId: the item a guild facilities' reset takes (0: none). */
	private static int resetItem() throws IOException {
		java.util.Properties ini = new java.util.Properties();
		ini.load(new java.io.StringReader(new String(Files.readAllBytes(new File(DATA, "game/game.ini").toPath()), "UTF-8")));
		return Integer.parseInt(ini.getProperty("resetGuildFacilityItemId", "0").trim());
	}

	/** The save's xp rate field (PlayerProgress.xpRate): the id of the guild master, -1 without a guild. */
	static synchronized int master(Chara c) {
		Guild g = guilds.get(of(c).guild);
		return g == null ? -1 : g.master;
	}

	/** The save's guild flags (PlayerProgress.pendingBonus): all for the master, bit 0 for a flagged member. */
	static synchronized int flags(Chara c) {
		Guild g = guilds.get(of(c).guild);
		return g == null ? 0 : g.master == c.id ? 0xFF : g.flagged.contains(c.id) ? 1 : 0;
	}

	/**
	 * PlayerProgress.writeExtra at the end of c's GamePacket 2 (chunk 1001): [short version, bool
	 * up; if up: byte state, byte wanted, short level, short level, str text, byte flags, 0xFF].
	 * A guild board (state 1) is kept as the form gave it; a change is printed.
	 */
	static synchronized void readBoard(DataInputStream p, Chara c) throws IOException {
		p.readUnsignedShort();
		boolean up = p.readBoolean();
		int state = 0, wanted = 0, min = 0, max = 0;
		String text = "";
		if (up) {
			state = p.readUnsignedByte();
			wanted = p.readUnsignedByte();
			min = p.readUnsignedShort();
			max = p.readUnsignedShort();
			text = readString(p);
			p.readByte();
			expectEnd(p);
		}
		if (c == null) {
			return;
		}
		State s = of(c);
		boolean board = up && state == 1;
		if (board != s.board || board && !(text.equals(s.boardText) && wanted == s.boardWanted && min == s.boardMin && max == s.boardMax)) {
			s.board = board;
			s.boardText = text;
			s.boardWanted = wanted;
			s.boardMin = min;
			s.boardMax = max;
			System.out.println("[stand-in] guild board of " + c.name + (board ? " up: \"" + text + "\", " + wanted
					+ " wanted, levels " + min + " " + max : " down"));
		}
	}

	/**
	 * readEntityList's board block for o: a guild board (state 1) while o, a guild master whose
	 * guild has room, has put it up: label the guild name, the form's members wanted, levels and
	 * text (the summary's description). False (nothing written) otherwise.
	 */
	static synchronized boolean writeBoard(DataOutputStream a, Chara o) throws IOException {
		State s = of(o);
		Guild g = guilds.get(s.guild);
		if (g == null || g.master != o.id || g.members.size() >= GUILD_MAX || !s.board) {
			return false;
		}
		a.writeBoolean(true);
		writeString(a, g.name);                 // label
		writeString(a, "");                     // text
		a.writeByte(1);                         // state: guild board
		a.writeByte(s.boardWanted);
		a.writeShort(0);
		a.writeShort(s.boardMin);               // the levels as the summary shows them
		writeString(a, s.boardText);            // the description
		a.writeByte(s.boardMax);
		a.writeByte(0xFF);
		return true;
	}

	// ---- commands of the command log (chunk 1005) ---------------------------------------

	/**
	 * One command's payload after [id, code, 0]; false when this server can't answer it. length
	 * is the payload's length without its end marker.
	 */
	static synchronized boolean command(DataOutputStream r, int code, DataInputStream in, int length, Chara c)
			throws IOException {
		if (c == null) {
			return false;
		}
		State s = of(c);
		switch (code) {
			case 54:                            // GachaMaster.startDraw: sendThreeInts / readSlots
				return gacha(r, in, c);
			case 200:                           // requestReply200 / readPetNames: the box
				for (int i = 0; i < PET_SLOTS; i++) {
					Pet pet = i < s.pets.size() ? s.pets.get(i) : null;
					r.writeLong(pet == null ? 0 : pet.id);
					if (pet != null) {
						r.writeInt(pet.type);   // icon
						writeString(r, pet.name);
						r.writeShort(pet.level);
						r.writeShort(pet.level); // checked against a route's level
						r.writeByte(pet.route != 0 ? 8 : pet.active ? 2 : 1);
						writeString(r, c.name);
					}
				}
				System.out.println("[stand-in] pets of " + c.name + ": " + pets(s));
				return true;
			case 201: {                         // requestLong / readPetActor: one pet
				Pet pet = pet(s, in.readLong());
				writePet(r, pet, c);
				return true;
			}
			case 202: {                         // PetManager.buyPet: sendNamedLong / readNewPet (an egg hatched)
				int slot = in.readInt();
				String name = readString(in);
				long uid = in.readLong();
				int egg = itemCode(c, uid);
				Pet pet = new Pet();
				pet.id = nextPetId++;
				pet.type = egg / 10000 == 39 ? egg - 390000 : petType();
				pet.name = name;
				s.pets.add(pet);
				r.writeLong(pet.id);
				r.writeInt(pet.type);
				writeString(r, pet.name);
				r.writeInt(slot);
				System.out.println("[stand-in] " + c.name + " hatches pet " + pet.id + " \"" + name + "\" (type " + pet.type
						+ ", item " + uid + "): " + pets(s));
				return true;
			}
			case 204: {                         // requestPetSummon: requestLongByte / applyPetLoad
				Pet pet = pet(s, in.readLong());
				int slot = in.readUnsignedByte();   // one pet out at a time here
				for (Pet o : s.pets) {
					o.active = o == pet;
				}
				System.out.println("[stand-in] " + c.name + " calls pet " + (pet == null ? "?" : pet.name) + " to slot " + slot);
				return true;
			}
			case 203:                           // removePetActor: requestLongResult (ran away)
			case 205: {                         // removePet: sendLongCommand (sent back)
				Pet pet = pet(s, in.readLong());
				if (pet != null && code == 203) {
					s.pets.remove(pet);
				} else if (pet != null) {
					pet.active = false;
				}
				System.out.println("[stand-in] " + c.name + (code == 203 ? " loses pet " : " sends back pet ")
						+ (pet == null ? "?" : pet.name) + ": " + pets(s));
				return true;
			}
			case 206: {                         // Pet.getReward: sendLongInt (a core eaten, SkillCombineWindow)
				Pet pet = pet(s, in.readLong());
				int slot = in.readUnsignedByte();
				long serial = in.readLong();
				// the client names the core by Unit.serial (0 for a bag item), not by the bag uid: the
				// bag's first core (item category 18) is the one eaten
				CharaItems.Held core = c.items.firstOf(18);
				int left = 0;
				if (pet != null && core != null && slot <= pet.cores.size()) {
					pet.cores.add(slot, core.code);
					left = c.items.take(core.uid, core.code, 1);
				}
				System.out.println("[stand-in] " + c.name + "'s pet " + (pet == null ? "?" : pet.name) + " eats core "
						+ (core == null ? "? (none held)" : core.code) + " into slot " + slot + ": cores "
						+ (pet == null ? "[]" : pet.cores) + " (serial " + serial
						+ (core == null ? ")" : ", uid " + core.uid + ", " + left + " left)"));
				return true;
			}
			case 208:                           // requestItemUse: sendLongTriple (an item fitted or swapped)
			case 209: {                         // requestFeed: requestLongPair (an item taken off)
				Pet pet = pet(s, in.readLong());
				int slot = in.readUnsignedByte();
				long uid = in.readLong();
				System.out.println("[stand-in] " + c.name + "'s pet " + (pet == null ? "?" : pet.name)
						+ (code == 209 ? " gives back slot " : " takes item " + uid + " into slot ") + slot);
				return true;
			}
			case 210:                           // Pet.startRound: requestLongPending / applyExpPacket
			case 211: {                         // Pet.getRewardBonus (food): requestLongs / syncExp
				Pet pet = pet(s, in.readLong());
				long item = code == 211 ? in.readLong() : 0;
				if (pet != null && code == 211) {
					pet.score += food(itemCode(c, item));
				}
				r.writeLong(pet == null ? 0 : pet.id);
				r.writeByte(0);
				r.writeInt(pet == null ? 0 : pet.score);
				System.out.println("[stand-in] " + c.name + (code == 211 ? " feeds pet " : " pets pet ")
						+ (pet == null ? "?" : pet.name + ", fullness " + pet.score));
				return true;
			}
			case 212: {                         // Pet.setLock: sendFlagged
				Pet pet = pet(s, in.readLong());
				boolean locked = in.readBoolean();
				int mode = in.readInt();
				if (pet != null) {
					pet.locked = locked;
					pet.lockMode = mode;
				}
				System.out.println("[stand-in] " + c.name + "'s pet " + (pet == null ? "?" : pet.name) + " order " + locked + "/" + mode);
				return true;
			}
			case 214: {                         // sendStringRecord: a new name (with item uid, kind 1)
				Pet pet = pet(s, in.readLong());
				String name = readString(in);
				long uid = in.readLong();
				int kind = in.readUnsignedByte();
				String old = pet == null ? "?" : pet.name;
				if (pet != null) {
					pet.name = name;
				}
				int left = kind == 1 ? c.items.take(uid, 17003, 1) : 0; // PetSlotActions uses up one item 17003
				System.out.println("[stand-in] " + c.name + " renames pet " + old + " to \"" + name + "\""
						+ (kind == 1 ? " (item " + uid + ", " + left + " left)" : ""));
				return true;
			}
			case 215: {                         // requestPetRelease: sendLongArray / readHastenBudget (a route)
				int route = in.readInt();
				long[] ids = new long[in.readUnsignedShort()];
				int minutes = routeMinutes(route);
				long expedition = nextPetId++;
				for (int i = 0; i < ids.length; i++) {
					Pet pet = pet(s, ids[i] = in.readLong());
					if (pet != null) {
						pet.active = false;
						pet.route = route;
						pet.expedition = expedition;
						pet.routeEnd = localMinutes() + minutes;
					}
				}
				r.writeInt(s.hastenBudget);
				System.out.println("[stand-in] " + c.name + " sends " + ids.length + " pets on route " + route + " for "
						+ minutes + " min: " + pets(s));
				return true;
			}
			case 216: {                         // requestAllPetsExt / readPetSummonData: pets on routes
				List<Long> expeditions = new ArrayList<>();
				for (Pet pet : s.pets) {
					if (pet.route != 0 && !expeditions.contains(pet.expedition)) {
						expeditions.add(pet.expedition);
					}
				}
				r.writeByte(expeditions.size());
				for (long e : expeditions) {
					List<Pet> on = new ArrayList<>();
					for (Pet pet : s.pets) {
						if (pet.expedition == e && pet.route != 0) {
							on.add(pet);
						}
					}
					r.writeLong(e);
					writeString(r, "petpicnic " + on.get(0).route);
					r.writeLong(on.get(0).routeEnd);
					writeString(r, pets(on));
					r.writeByte(on.size());
					for (int i = 0; i < on.size(); i++) {
						r.writeByte(0);
						r.writeInt(i);
						r.writeInt(1);
						r.writeByte(0xFF);
					}
				}
				r.writeByte(0xFF);
				r.writeByte(0);                 // no item definitions
				r.writeByte(0xFF);
				return true;
			}
			case 217: {                         // requestPetAction: sendIntArrayFlag / readPetItems (pets back from a route)
				int index = in.readUnsignedShort();
				int[] rows = new int[in.readUnsignedShort()];
				for (int i = 0; i < rows.length; i++) {
					rows[i] = in.readInt();
				}
				boolean force = in.readBoolean();
				List<Long> expeditions = new ArrayList<>();
				for (Pet pet : s.pets) {
					if (pet.route != 0 && !expeditions.contains(pet.expedition)) {
						expeditions.add(pet.expedition);
					}
				}
				int back = 0;
				for (Pet pet : s.pets) {
					if (index < expeditions.size() && pet.expedition == expeditions.get(index)
							&& (force || pet.routeEnd <= localMinutes())) {
						pet.route = 0;
						pet.expedition = 0;
						back++;
					}
				}
				r.writeShort(0);                // no items brought back
				r.writeByte(0xFF);
				System.out.println("[stand-in] " + c.name + ": " + back + " pets back from route " + index + ": " + pets(s));
				return true;
			}
			case 218: {                         // sendLongList / readHastenTime: a route shortened
				long[] ids = new long[in.readUnsignedByte()];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = in.readLong();
				}
				long item = in.readLong();
				int minutes = hasten(itemCode(c, item));
				for (Pet pet : s.pets) {
					for (long e : ids) {
						if (pet.expedition == e) {
							pet.routeEnd -= minutes;
						}
					}
				}
				r.writeInt(s.hastenBudget);
				System.out.println("[stand-in] " + c.name + " hastens " + ids.length + " routes by " + minutes + " min");
				return true;
			}
			default:
				return false;
		}
	}

	/** The type code of the bag item uid; this server keeps no bag here, so -1 (unknown). */
	private static int itemCode(Chara c, long uid) {
		return -1;
	}

	private static Pet pet(State s, long id) {
		for (Pet pet : s.pets) {
			if (pet.id == id) {
				return pet;
			}
		}
		return null;
	}

	private static String pets(State s) {
		return pets(s.pets);
	}

	private static String pets(List<Pet> list) {
		StringBuilder sb = new StringBuilder("[");
		for (Pet pet : list) {
			sb.append(sb.length() > 1 ? ", " : "").append(pet.name).append(pet.active ? " (out)" : "")
					.append(pet.route != 0 ? " (route " + pet.route + ")" : "");
		}
		return sb.append(']').toString();
	}

	/** Minutes as the client's Config.getLocalMinutes counts them: since the epoch, plus 540. */
	private static int localMinutes() {
		return (int) (System.currentTimeMillis() / 60000 + 540);
	}

	/** The first pet type in pet/pet.csv (an egg whose item is unknown here hatches into it). */
	private static int petType() {
		try {
			String[] lines = new String(Files.readAllBytes(new File(DATA, "pet/pet.csv").toPath()), "UTF-8").split("\n");
			return Integer.parseInt(lines[1].split(",")[0].trim());
		} catch (Exception e) {
			return 1;
		}
	}

	/** A route's length in minutes (pet/petpicnic.bin: the first int after the level). */
	private static int routeMinutes(int route) {
		try (DataInputStream in = open("pet/petpicnic.bin")) {
			magic(in, "PETPICNIC");
			for (int n = in.readInt(); n > 0; n--) {
				int id = in.readInt();
				in.readUnsignedShort();
				in.readShort();
				in.skipBytes(in.readUnsignedShort());
				in.readShort();
				int minutes = in.readInt();
				in.skipBytes(4 + 6 + 6);
				if (id == route) {
					return minutes;
				}
			}
		} catch (IOException e) {
			System.out.println("[stand-in] no routes: " + e);
		}
		return 0;
	}

	/** Fullness a food gives (pet/petfood.bin); an unknown item counts as the first food. */
	private static int food(int code) {
		try (DataInputStream in = open("pet/petfood.bin")) {
			magic(in, "PETFOOD");
			int first = -1;
			for (int n = in.readInt(); n > 0; n--) {
				int id = in.readInt();
				int value = in.readUnsignedShort();
				if (id == code) {
					return value;
				}
				first = first < 0 ? value : first;
			}
			return Math.max(first, 0);
		} catch (IOException e) {
			System.out.println("[stand-in] no pet food: " + e);
			return 0;
		}
	}

	/** Minutes a hasten item takes off (pet/hastenitem.bin); an unknown item counts as the first. */
	private static int hasten(int code) {
		try (DataInputStream in = open("pet/hastenitem.bin")) {
			magic(in, "HASTENITEM");
			int first = -1;
			for (int n = in.readInt(); n > 0; n--) {
				int id = in.readInt();
				in.readByte();
				int minutes = in.readUnsignedShort();
				if (id == code) {
					return minutes;
				}
				first = first < 0 ? minutes : first;
			}
			return Math.max(first, 0);
		} catch (IOException e) {
			System.out.println("[stand-in] no hasten items: " + e);
			return 0;
		}
	}

	/** Pet.readFrom: id, then (when not 0) the pet's fields, 0xFF, order, no item slots, hp, mana. */
	private static void writePet(DataOutputStream out, Pet pet, Chara c) throws IOException {
		out.writeLong(pet == null ? 0 : pet.id);
		if (pet == null) {
			return;
		}
		out.writeInt(pet.type);
		out.writeInt(0);                        // bonus
		out.writeByte(1);                       // rank
		writeString(out, pet.name);
		out.writeInt(pet.active ? c.slot : 0);  // with whom: Player.hudIndex (the slot) when out with c
		writeString(out, "");
		out.writeInt(pet.score);
		out.writeInt(0);                        // day of the last petting
		out.writeInt(0);
		out.writeInt(0);
		out.writeByte(0);
		out.writeShort(pet.level);
		out.writeInt(pet.exp);
		out.writeByte(0);                       // party index
		out.writeByte(1);                       // tier
		out.writeInt(0);                        // variant
		for (int i = 0; i < 9 + 5 + 2; i++) {   // base stats, growth, rank2, skipped
			out.writeShort(0);
		}
		out.writeByte(0xFF);
		out.writeByte(pet.lockMode);
		out.writeBoolean(pet.locked);
		out.writeByte(pet.cores.size());        // cores eaten: Pet.ownedIds, 180000 + a short each
		for (int core : pet.cores) {
			out.writeShort(core - 180000);
		}
		out.writeByte(0);                       // equipped items
		out.writeByte(0xFF);
		out.writeInt(0);
		out.writeShort(0);
		out.writeInt(pet.hp);
		out.writeShort(pet.mana);
		out.writeByte(0xFF);
	}

	/**
	 * PetManager.load in the save: box size, pets held, pets out at a time (1), pets on routes,
	 * hasten budget, the pet out (or id 0), 0xFF.
	 */
	static synchronized void writePets(DataOutputStream out, Chara c) throws IOException {
		State s = of(c);
		Pet out1 = null;
		int routes = 0;
		for (Pet pet : s.pets) {
			out1 = pet.active ? pet : out1;
			routes += pet.route != 0 ? 1 : 0;
		}
		out.writeShort(PET_SLOTS);
		out.writeShort(s.pets.size());
		out.writeShort(1);
		out.writeShort(routes);
		out.writeInt(s.hastenBudget);
		writePet(out, out1, c);
		out.writeByte(0xFF);
	}

	// ---- gacha ---------------------------------------------------------------------------

	/**
	 * Command 54 [int gacha id, byte pay type (1 bank, else bag), int coins left after paying]:
	 * the price is checked against this server's own record of the coins (1: too little, 2: no
	 * such gacha), then one prize drawn by weight from the gacha's prize table (gacha/<file>.bin:
	 * int id, byte type, int weight, byte count) goes to the character. readSlots: result, count,
	 * each (int id, byte type, byte count).
	 */
	private static boolean gacha(DataOutputStream r, DataInputStream in, Chara c) throws IOException {
		int id = in.readInt();
		int pay = in.readUnsignedByte();
		int left = in.readInt();
		int cost = -1;
		String file = null;
		try (DataInputStream m = open("gacha/gacha_mst.bin")) {
			int version = magic(m, "GACHA");
			for (int n = m.readInt(); n > 0; n--) {
				int gid = m.readInt();
				m.skipBytes(m.readUnsignedShort());
				if (version >= 101) {
					m.readUnsignedByte();
				}
				int price = m.readInt();
				m.readInt();
				String prizes = readString(m);
				m.readInt();
				if (gid == id) {
					cost = price;
					file = prizes;
				}
			}
		}
		int have = pay == 1 ? c.bankCoins : c.bagCoins;
		int[] prize = null;
		int result = file == null ? 2 : have < cost ? 1 : 0;
		if (result == 0) {
			List<int[]> table = new ArrayList<>();
			int total = 0;
			try (DataInputStream t = open("gacha/" + file + ".bin")) {
				magic(t, "GACHA_PRIZE");
				for (int n = t.readInt(); n > 0; n--) {
					int[] e = {t.readInt(), t.readUnsignedByte(), t.readInt(), t.readUnsignedByte()};
					table.add(e);
					total += e[2];
				}
			}
			int roll = total > 0 ? random.nextInt(total) : 0;
			for (int[] e : table) {
				if (prize == null && (roll -= e[2]) < 0) {
					prize = e;
				}
			}
			result = prize == null ? 2 : 0;
		}
		r.writeByte(result);
		r.writeByte(prize == null ? 0 : 1);
		if (prize != null) {
			if (pay == 1) {
				c.bankCoins -= cost;
			} else {
				c.bagCoins -= cost;
			}
			of(c).prizes.add(new int[] {prize[0], prize[3]});
			r.writeInt(prize[0]);
			r.writeByte(prize[1]);
			r.writeByte(prize[3]);
		}
		System.out.println("[stand-in] gacha " + id + " for " + c.name + " (" + have + " coins, costs " + cost + ", client says "
				+ left + " left): " + (prize == null ? "refused " + result : "item " + prize[0] + " x" + prize[3]
				+ ", " + (pay == 1 ? c.bankCoins : c.bagCoins) + " coins left"));
		return true;
	}
}

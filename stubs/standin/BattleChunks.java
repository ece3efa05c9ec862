/*
 * Stand-in for the game server's battle logic (not rebuilt): the monsters of each map (chunk
 * 1002), their skills (1031) and the battles (1003 start, 1004 turns), each read as the client's
 * writer wrote it and answered as its reader reads it. Every answer is computed from what the
 * client sent, the server's own state (field monsters, battles, characters) and the master data:
 * the server-only tables mobs.csv (spawns and stats per map) and drops.csv (drop table of the item
 * master's items) beside this file, and from the data tree map/map_mas.csv and netres/netres.csv
 * (map names and archives), the map archive's mob/<name>/<name>_skill_data.bin (the monster's
 * skill), waza/sys_skill_data.bin (power and cost of the player's skills) and status/tnl.csv
 * (experience per level). Prints what it received and what it changed.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static standin.GameServerHandlers.expectEnd;
import static standin.GameServerHandlers.readString;
import static standin.GameServerHandlers.writeString;

final class BattleChunks {
	/** Ids of the field monsters: this plus the row of mobs.csv. */
	static final int MOB_IDS = 100000;
	/** Layout of haiti/list.txt the battle is placed on (battle_layout_S_1.csv). */
	static final int LAYOUT = 1;
	/** aux of a hit: DifficultyTable.statusEffectIds[8], the plain hit effect. */
	static final int HIT_FX = 8;

	/** One skill as WazaData.readWaza reads it (short form, data version 100). */
	static final class Skill {
		int id, flags, chargeCount, typeFlags, rarity, startValue, cost, flagOne, category;
		int scaleX, scaleY, power, turnLimit;
		String name, icon;
	}

	/** A row of mobs.csv; the model names the map archive's mob/<model>/ directory. */
	static final class Mob {
		int row, level, hp, attack, defense, speed, exp, gold, respawn;
		String map, model;
		float x, y, z;
		Skill skill;
		long deadUntil;
	}

	/** A row of drops.csv: the monster, the item's type code and the chance in percent. */
	static final class Drop {
		String mob;
		int item, rate;
	}

	/** One side of a battle. */
	static final class Unit {
		int id, level, hp, maxHp, mana, attack, defense, speed;
		String name;
		Mob mob;
	}

	/** One character's battle. */
	static final class Fight {
		Unit player;
		final List<Unit> mobs = new ArrayList<>();
		final List<Drop> drops = new ArrayList<>();
		final List<byte[]> events = new ArrayList<>();
		final List<Integer> done = new ArrayList<>();
		final Random random = new Random();
		boolean over, won, wiped;
		int exp, gold;
	}

	private static final Map<Integer, Fight> fights = new HashMap<>();
	private static List<Mob> mobs;
	private static List<Drop> drops;
	private static Map<Integer, Skill> skills;
	private static Map<Integer, String> maps;
	private static int[] tnl;

	private BattleChunks() {
	}

	// ---- master data ---------------------------------------------------------------------

	private static Path data(String name) {
		return Paths.get(System.getProperty("standin.data", "src/main/data/internal_res"), name);
	}

	private static List<String[]> csv(Path path) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split(",", -1));
			}
		}
		return rows;
	}

	private static synchronized void load() throws IOException {
		if (mobs != null) {
			return;
		}
		skills = new HashMap<>();
		for (Skill s : readSkills(Files.readAllBytes(data("waza/sys_skill_data.bin")))) {
			skills.put(s.id, s);
		}
		maps = new HashMap<>();
		for (String[] r : csv(data("map/map_mas.csv"))) {  // col0, names, ids, ...
			if (r.length > 2 && r[2].matches("\\d+")) {
				maps.put(Integer.parseInt(r[2]), r[1]);
			}
		}
		Map<String, String> archives = new HashMap<>();
		for (String[] r : csv(data("netres/netres.csv"))) { // version, name, SD name, ...
			archives.put(r[1], r[2]);
		}
		List<String[]> tnlRows = csv(data("status/tnl.csv"));
		String[] exp = tnlRows.get(2);                  // lv, level, exp: as PlayerProgress reads it
		tnl = new int[exp.length];
		for (int i = 1; i < exp.length; i++) {
			tnl[i] = Integer.parseInt(exp[i]);
		}
		Path here = Paths.get("stubs/standin");
		List<Mob> list = new ArrayList<>();
		List<String[]> rows = csv(here.resolve("mobs.csv"));
		for (int i = 1; i < rows.size(); i++) {
			String[] r = rows.get(i);
			Mob m = new Mob();
			m.row = i;
			m.map = r[0];
			m.model = r[1];
			m.level = Integer.parseInt(r[2]);
			m.hp = Integer.parseInt(r[3]);
			m.attack = Integer.parseInt(r[4]);
			m.defense = Integer.parseInt(r[5]);
			m.speed = Integer.parseInt(r[6]);
			m.exp = Integer.parseInt(r[7]);
			m.gold = Integer.parseInt(r[8]);
			m.respawn = Integer.parseInt(r[9]);
			m.x = Float.parseFloat(r[10]);
			m.y = Float.parseFloat(r[11]);
			m.z = Float.parseFloat(r[12]);
			// the monster's skill and model files come from its map's archive
			try (ZipFile zip = new ZipFile(data("netres/" + archives.get(m.map) + ".zip").toFile())) {
				String dir = "mob/" + m.model + "/" + m.model + "_";
				m.skill = readSkills(zip.getInputStream(zip.getEntry(dir + "skill_data.bin")).readAllBytes()).get(0);
				for (ZipEntry e : java.util.Collections.list(zip.entries())) {
					if (e.getName().startsWith(dir)) { // ServerRequests.getMobResource downloads them
						GameServerHandlers.putFile(e.getName(), zip.getInputStream(e).readAllBytes());
					}
				}
			}
			list.add(m);
		}
		drops = new ArrayList<>();
		rows = csv(here.resolve("drops.csv"));
		for (int i = 1; i < rows.size(); i++) {
			String[] r = rows.get(i);
			Drop d = new Drop();
			d.mob = r[0];
			d.item = Integer.parseInt(r[1]);
			d.rate = Integer.parseInt(r[2]);
			drops.add(d);
		}
		mobs = list;
	}

	/** A skill of waza/sys_skill_data.bin by id (null when the table has none). */
	static synchronized Skill skill(int id) throws IOException {
		load();
		return skills.get(id);
	}

	/** A WAZA file (SkillList.loadSkills): magic, version 100, 4 bytes, count, the records. */
	static List<Skill> readSkills(byte[] bytes) throws IOException {
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
		in.skipBytes(8);
		in.readInt();
		List<Skill> list = new ArrayList<>();
		for (int n = in.readInt(); n > 0; n--) {
			Skill s = new Skill();
			s.id = in.readInt();
			s.name = readString(in);
			s.flags = in.readUnsignedByte();
			in.readUnsignedShort();
			s.chargeCount = in.readUnsignedByte();
			s.typeFlags = in.readUnsignedShort();
			s.rarity = in.readUnsignedByte();
			in.skipBytes(16);                           // bit set (every state is sent)
			s.startValue = in.readInt();
			s.cost = in.readUnsignedShort();
			s.flagOne = in.readUnsignedByte();
			s.category = in.readUnsignedByte();
			s.scaleX = in.readInt();
			s.scaleY = in.readInt();
			s.power = in.readInt();                     // scaleBase: the skill's power in percent
			s.turnLimit = in.readByte();
			s.icon = readString(in);
			for (int i = 0; i < 4; i++) {
				in.skipBytes(in.readUnsignedShort());
			}
			list.add(s);
		}
		return list;
	}

	/** WazaData.readWazaWithState: the full form, the detail part, no effect block. */
	static void writeSkill(DataOutputStream a, Skill s) throws IOException {
		a.writeInt(s.id);
		writeString(a, s.name);
		a.writeByte(s.flags);
		a.writeShort(0);
		a.writeByte(s.chargeCount);
		a.writeShort(s.typeFlags);
		a.writeByte(s.rarity);
		a.writeLong(-1L);
		a.writeInt(s.startValue);
		a.writeShort(s.cost);
		a.writeBoolean(s.flagOne == 2);
		a.writeByte(s.category);
		a.writeInt(s.scaleX);
		a.writeInt(s.scaleY);
		a.writeInt(s.power);
		a.writeByte(s.turnLimit);
		writeString(a, s.icon);
		a.writeLong(0);                                 // four empty script blocks
		a.writeInt(s.startValue);                       // readWazaDetail; the mob's skill_effect.csv
		a.writeInt(-1);                                 // gives the timings on the client
		a.writeByte(0);
		a.writeInt(0);
		writeString(a, "");
		a.writeInt(0);
		writeString(a, "");
		a.writeByte(0);
		a.writeByte(0);
		a.writeInt(0);
		a.writeByte(0);
		writeString(a, "");
		a.writeInt(0);
		a.writeInt(0);
		a.writeInt(0);
		a.writeInt(0);
		a.writeByte(0);
		a.writeBoolean(false);
	}

	private static List<Mob> mobsOf(GameChunks.Chara c) throws IOException {
		return mobsOf(c == null ? -1 : c.fieldId);
	}

	private static List<Mob> mobsOf(int field) throws IOException {
		load();
		List<Mob> list = new ArrayList<>();
		String map = maps.get(field);
		for (Mob m : mobs) {
			if (m.map.equals(map)) {
				list.add(m);
			}
		}
		return list;
	}

	// ---- the field: chunk 1002's objects and chunk 1031 ----------------------------------

	/** GamePacket.readObjectList: count, then each living monster of the character's map. */
	static synchronized void writeMobs(DataOutputStream a, GameChunks.Chara c) throws IOException {
		List<Mob> alive = new ArrayList<>();
		for (Mob m : mobsOf(c)) {
			if (m.deadUntil <= System.currentTimeMillis()) {
				alive.add(m);
			}
		}
		a.writeByte(alive.size());
		for (Mob m : alive) {
			a.writeInt(MOB_IDS + m.row);
			a.writeShort(m.level);
			a.writeShort(0);
			a.writeShort(0);                            // shape
			a.writeFloat(0.1f);                         // scale / 10
			a.writeFloat(0);
			a.writeFloat(m.x);
			a.writeFloat(m.z);
			a.writeFloat(m.y);
			a.writeShort(0);
			a.writeByte(0);                             // move type
			a.writeByte(0);                             // facing
			a.writeBoolean(false);
			a.writeByte(0);                             // not following
			a.writeInt(0);
			a.writeByte(1);                             // the model (SkinSet cache, from the map archive)
			a.writeShort(0);
			writeString(a, m.model);
			a.writeByte(0xFF);
			a.writeByte(0xFF);
		}
	}

	/** GamePacket 31: writeMobSkills (field, skills held) / readMobSkillData. */
	static synchronized boolean mobSkills(DataOutputStream a, DataInputStream p, GameChunks.Chara c) throws IOException {
		int field = p.readInt();                        // the field the client asks for (it may be ahead of
		int held = p.readUnsignedShort();               // the position this server last heard)
		expectEnd(p);
		List<Skill> list = new ArrayList<>();
		for (Mob m : mobsOf(field)) {
			boolean listed = false;
			for (Skill s : list) {
				listed |= s.id == m.skill.id;
			}
			if (!listed) {
				list.add(m.skill);
			}
		}
		a.writeShort(1031);
		a.writeByte(0);
		a.writeShort(held);
		a.writeShort(0);
		a.writeShort(list.size());                      // the map's monster skills in all
		int n = Math.max(0, list.size() - held);        // the ones the client does not hold yet
		System.out.println("[stand-in] monster skills 1031: field " + field + ", held " + held + ", sent " + n + " of "
				+ list.size());
		a.writeByte(n);
		for (int i = 0; i < n; i++) {
			writeSkill(a, list.get(held + i));
		}
		a.writeByte(0xFF);
		return true;
	}

	// ---- the battle: chunks 1003 and 1004 (Battle2.write / read) --------------------------

	static synchronized boolean battle(DataOutputStream a, int chunk, DataInputStream p, GameChunks.Chara c)
			throws IOException {
		load();
		if (chunk == 1003) {
			start(a, p, c);
		} else {
			turn(a, p, c);
		}
		return true;
	}

	/** Battle2.writeUnit: kind, writeUnitState, then the pet's slot or the player's looks. */
	private static Unit readUnit(DataInputStream p) throws IOException {
		Unit u = new Unit();
		int kind = p.readUnsignedByte();
		u.id = p.readInt();
		u.name = readString(p);
		u.level = p.readUnsignedShort();
		u.hp = p.readInt();
		u.mana = p.readInt();
		p.skipBytes(1 + 2 + 1 + 1);                     // dying, armour, group, level bonus
		int[] stats = readEntity(p);
		u.maxHp = stats[0];
		p.skipBytes(17 + 15 + 1 + 1 + 2 + 1 + 1);       // status levels, bonus levels, flags
		int effects = p.readUnsignedByte();
		p.skipBytes(effects * 9);
		p.readByte();
		readEntity(p);
		if (p.readBoolean()) {
			readEntity(p);
		}
		if (kind == 2) {
			p.readLong();
			p.skipBytes(p.readUnsignedByte() * 8);
		} else {
			p.skipBytes(4 + 2 + 1);
			p.skipBytes(p.readUnsignedByte() * 8);
			p.skipBytes(5 + 6 * 4);
		}
		// stats the client sent (stat1 attack, stat2 defence, stat3 speed), or the level's
		u.attack = stats[1] > 0 ? stats[1] : 10 + 2 * u.level;
		u.defense = stats[2] > 0 ? stats[2] : 5 + u.level;
		u.speed = stats[3] > 0 ? stats[3] : 5 + u.level;
		if (u.maxHp <= 0) {
			u.maxHp = Math.max(1, u.hp);
		}
		return u;
	}

	/** Battle2.writeEntityState: maxHp, curHp, 8 stats, 4 x 9 bonuses, ..., resistances. */
	private static int[] readEntity(DataInputStream p) throws IOException {
		int[] s = new int[] {p.readInt(), 0, 0, 0};
		p.readInt();
		for (int i = 0; i < 8; i++) {
			int v = p.readShort();
			if (i < 3) {
				s[i + 1] = v;
			}
		}
		p.skipBytes(36 * 2 + 2 + 1 + 8 + 8 * 2 + 1);
		return s;
	}

	private static void start(DataOutputStream a, DataInputStream p, GameChunks.Chara c) throws IOException {
		int partner = p.readInt();
		int ticks = p.readUnsignedByte();
		p.readBoolean();
		p.readByte();
		p.readBoolean();
		int encounter = p.readShort();
		p.readByte();
		int n = p.readUnsignedByte();
		List<Unit> party = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			party.add(readUnit(p));
		}
		expectEnd(p);
		Fight f = new Fight();
		f.player = party.get(0);                        // hp and maximum as the client's unit block has them
		System.out.println("[stand-in] battle 1003: " + f.player.name + " (id " + f.player.id + ", lv " + f.player.level
				+ ", hp " + f.player.hp + "/" + f.player.maxHp + ", mana " + f.player.mana + (c != null ? ", save hp "
				+ c.curHp + "/" + c.maxHp : "") + ") meets " + partner + ", encounter " + encounter);
		for (Mob m : mobsOf(c)) {
			if (m.deadUntil <= System.currentTimeMillis() && (MOB_IDS + m.row == partner || partner == 0 && f.mobs.isEmpty())) {
				Unit u = new Unit();
				u.id = MOB_IDS + m.row;
				u.name = m.model;
				u.mob = m;
				u.level = m.level;
				u.hp = u.maxHp = m.hp;
				u.attack = m.attack;
				u.defense = m.defense;
				u.speed = m.speed;
				f.mobs.add(u);
				for (Drop d : drops) {                  // the drop table, rolled once a battle
					if (d.mob.equals(m.model) && f.random.nextInt(100) < d.rate) {
						f.drops.add(d);
					}
				}
			}
		}
		a.writeShort(1003);
		a.writeByte(0);
		a.writeInt(0);
		a.writeBoolean(false);
		a.writeShort(0);                                // time limit
		a.writeByte(f.mobs.isEmpty() ? 1 : 0);          // 1: no such monster (message 201)
		a.writeByte(0);                                 // room type 0: dead rest 120 s
		a.writeByte(ticks);
		a.writeByte(0);
		a.writeShort(LAYOUT);
		a.writeInt(0);                                  // events so far
		writeString(a, "");                             // bgm/bgm_battle1
		a.writeByte(f.mobs.size());
		for (int i = 0; i < f.mobs.size(); i++) {
			writeMob(a, f.mobs.get(i), i, ticks);
		}
		a.writeByte(f.drops.size());                    // won items, shown in the result
		for (Drop d : f.drops) {
			a.writeBoolean(false);                      // to the result's list (true: to swap with the bag)
			a.writeInt(d.item);
			a.write(CharaItems.record(d.item));         // Item.read: the item's master record
			a.writeByte(1);                             // level
			a.writeByte(1);                             // count
			a.writeByte(0);                             // rank
			a.write(new byte[5]);
			a.writeByte(0xFF);
		}
		a.writeInt(0);
		a.writeByte(0xFF);
		if (c != null && !f.mobs.isEmpty()) {
			fights.put(c.id, f);
		}
		for (Unit u : f.mobs) {
			System.out.println("[stand-in] battle: " + u.name + " (id " + u.id + ", lv " + u.level + ", hp " + u.hp
					+ ", attack " + u.attack + ", defence " + u.defense + ")");
		}
		System.out.println("[stand-in] battle: drops rolled: " + names(f.drops));
	}

	/** Battle2.readCreature, type 3 (a monster): readUnitState, model, layout slot, stats. */
	private static void writeMob(DataOutputStream a, Unit u, int slot, int ticks) throws IOException {
		a.writeByte(3);
		a.writeByte(ticks);
		a.writeInt(u.id);
		writeString(a, u.name);
		a.writeShort(u.level);
		a.writeInt(u.hp);
		a.writeInt(0);                                  // mana
		a.writeBoolean(false);                          // dying
		a.writeShort(100);                              // armour value
		a.writeByte(0);
		a.writeByte(0);
		writeEntity(a, u);
		a.write(new byte[17 + 15]);                     // status and bonus levels
		a.writeBoolean(true);                           // hostile
		a.writeBoolean(false);
		a.writeShort(0);
		a.writeBoolean(false);                          // interactable
		a.writeBoolean(false);
		a.writeByte(0);                                 // effects
		a.writeByte(0);
		writeEntity(a, u);                              // base stats (applyEquipFx puts them back)
		a.writeBoolean(false);
		writeString(a, u.mob.model);
		a.writeByte(slot + 1);
		a.writeInt(u.attack);
		a.writeInt(0);
		a.writeInt(u.defense);
		a.writeByte(0xFF);
	}

	/** Battle2.readEntityState: resistances as bytes. */
	private static void writeEntity(DataOutputStream a, Unit u) throws IOException {
		a.writeInt(u.maxHp);
		a.writeInt(u.hp);
		a.writeShort(u.attack);
		a.writeShort(u.defense);
		a.writeShort(u.speed);
		a.write(new byte[5 * 2 + 36 * 2 + 2 + 1 + 8 + 8 + 1]);
	}

	private static void turn(DataOutputStream a, DataInputStream p, GameChunks.Chara c) throws IOException {
		int seen = p.readInt();
		p.readInt();
		int n = p.readUnsignedByte();
		Fight f = c == null ? null : fights.get(c.id);
		StringBuilder got = new StringBuilder();
		List<int[]> actions = new ArrayList<>();        // actor, slot, skill, item, targets...
		for (int i = 0; i < n; i++) {
			p.readBoolean();
			int actor = p.readInt();
			int slot = p.readShort();
			int skill = p.readInt();
			int item = p.readInt();
			p.readLong();
			p.skipBytes(3);
			p.readInt();
			p.readBoolean();
			p.readByte();
			readString(p);
			int t = p.readUnsignedByte();
			int[] action = new int[4 + t];
			action[0] = actor;
			action[1] = slot;
			action[2] = skill;
			action[3] = item;
			for (int k = 0; k < t; k++) {
				p.readBoolean();
				action[4 + k] = p.readInt();
				p.skipBytes(3);
				expectEnd(p);
			}
			expectEnd(p);
			actions.add(action);
			got.append(" [").append(slot).append(": skill ").append(skill).append(item != 0 ? ", item " + item : "")
					.append(" on ").append(t > 0 ? action[4] : 0).append(']');
		}
		for (int i = p.readUnsignedByte(); i > 0; i--) {    // equipment changed in battle
			readUnit(p);
			p.readByte();
			p.readLong();
		}
		p.skipBytes(p.readUnsignedByte() * 4);
		p.readBoolean();
		expectEnd(p);
		a.writeShort(1004);
		if (f == null) {                                // no battle here: message 207, the client stops
			a.writeByte(1);                             // (and still reads the rest)
			a.write(new byte[1 + 4 + 1 + 1 + 1 + 1]);
			a.writeByte(0xFF);
			return;
		}
		for (int[] action : actions) {
			if (!f.done.contains(action[1]) && !f.over) {
				System.out.println("[stand-in] battle 1004: seen " + seen + ", commands" + got);
				f.done.add(action[1]);
				round(f, action, c);
				System.out.println("[stand-in] battle: " + f.player.name + " hp " + f.player.hp + "/" + f.player.maxHp
						+ ", mana " + f.player.mana + "; events " + f.events.size() + (f.over ? ", over" : ""));
			}
		}
		a.writeByte(0);
		a.writeByte(0);                                 // no skills beyond the registered ones
		a.writeInt(f.events.size());
		boolean ready = f.over && !f.wiped;
		a.writeBoolean(ready);
		a.writeByte(f.wiped ? 1 : 0);                   // the party is down: the client ends it
		int from = Math.max(0, Math.min(seen, f.events.size()));
		a.writeByte(f.events.size() - from);
		for (int i = from; i < f.events.size(); i++) {
			a.write(f.events.get(i));
		}
		a.writeByte(0);
		if (ready) {
			a.writeInt(f.exp);                          // Player.getDamageBonus: experience
			a.writeInt(f.gold);                         // getDefenseBonus: gold
			a.writeInt(0);
			a.writeByte(0);                             // pets
			a.writeInt(0);
		}
		a.writeByte(0xFF);
	}

	/** One command and the monsters' answer, in speed order. */
	private static void round(Fight f, int[] action, GameChunks.Chara c) throws IOException {
		List<Object[]> turns = new ArrayList<>();       // speed, unit, action
		turns.add(new Object[] {f.player.speed, f.player, action});
		for (Unit m : f.mobs) {
			turns.add(new Object[] {m.speed, m, null});
		}
		turns.sort((x, y) -> (Integer) y[0] - (Integer) x[0]);
		StringBuilder order = new StringBuilder();
		for (Object[] t : turns) {
			Unit u = (Unit) t[1];
			order.append(' ').append(u.name).append(" (speed ").append(t[0]).append(')');
		}
		System.out.println("[stand-in] battle: turn order" + order);
		for (Object[] t : turns) {
			Unit u = (Unit) t[1];
			boolean left = false;
			for (Unit m : f.mobs) {
				left |= m.hp > 0;
			}
			if (f.over || u.hp <= 0 || f.player.hp <= 0 || !left) {
				continue;
			}
			if (u == f.player) {
				act(f, (int[]) t[2], c);
			} else {
				hit(f, u, u.mob.skill, 0, f.player, u.mob.skill.power);
			}
		}
		boolean left = false;
		for (Unit m : f.mobs) {
			left |= m.hp > 0;
		}
		if (f.player.hp <= 0) {
			f.over = f.wiped = true;
			System.out.println("[stand-in] battle lost by " + f.player.name + ": the party is down, respawn at the start"
					+ (c != null ? " (hp " + c.curHp + " -> " + c.maxHp + ")" : ""));
			if (c != null) {
				c.curHp = c.maxHp;
			}
		} else if (!left && !f.over) {
			f.over = f.won = true;
			win(f, c);
		}
	}

	/** The player's command: attack or skill (power from the skill table), item, wait, run. */
	private static void act(Fight f, int[] action, GameChunks.Chara c) throws IOException {
		Skill s = skills.get(action[2]);
		Unit target = f.player;
		for (Unit m : f.mobs) {                         // the chosen monster, or another one still up
			if (m.hp > 0 && (target == f.player || action.length > 4 && m.id == action[4])) {
				target = m;
			}
		}
		if (action[2] == 9) {                           // run away: the monsters leave
			for (Unit m : f.mobs) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				DataOutputStream e = new DataOutputStream(b);
				e.writeByte(2);
				e.writeInt(m.id);
				f.events.add(b.toByteArray());
				m.hp = 0;
			}
			f.over = true;
			System.out.println("[stand-in] battle: " + f.player.name + " runs away");
		} else if (action[3] != 0) {                    // an item: its master record's value heals
			int heal = Math.max(0, Math.min(healOf(action[3]), f.player.maxHp - f.player.hp));
			f.player.hp += heal;
			int left = c == null ? 0 : c.items.take(0, action[3], 1); // one fewer in the bag
			event(f, f.player, action[2], "item " + action[3], action[1], f.player, 2, heal, false);
			System.out.println("[stand-in] battle: " + f.player.name + " uses item " + action[3] + ": hp +" + heal
					+ " -> " + f.player.hp + "/" + f.player.maxHp + ", x" + left + " left");
		} else if (s != null && s.power > 0 && target != f.player) {
			if (f.player.mana < s.cost) {
				System.out.println("[stand-in] battle: " + s.name + " needs " + s.cost + " mana, has " + f.player.mana);
				event(f, f.player, action[2], s.name, action[1], target, 1, 0, false);
				return;
			}
			System.out.println("[stand-in] battle: " + f.player.name + " uses " + s.name + ": mana " + f.player.mana + " - "
					+ s.cost + " -> " + (f.player.mana - s.cost));
			f.player.mana -= s.cost;
			hit(f, f.player, s, action[1], target, s.power);
		} else {                                        // wait, pass, or a skill with no power
			event(f, f.player, action[2], s == null ? "" : s.name, action[1], f.player, 0, 0, false);
		}
	}

	/** A consumable's (Item.read type 1) value in its master record: after the header, 28 bytes on. */
	private static int healOf(int code) throws IOException {
		byte[] r = CharaItems.record(code);
		if (r == null || r[0] != 1) {
			return 0;
		}
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(r, 7, r.length - 7));
		in.skipBytes(in.readUnsignedShort());
		in.skipBytes(in.readUnsignedShort());
		in.skipBytes(1 + 28);
		return in.readInt();
	}

	/** Damage = attack x power% - defence / 2, at least 1, varied by up to 10%. */
	private static void hit(Fight f, Unit from, Skill s, int slot, Unit to, int power) throws IOException {
		int base = Math.max(1, from.attack * power / 100 - to.defense / 2);
		int damage = Math.max(1, base + (base / 10 > 0 ? f.random.nextInt(base / 5 + 1) - base / 10 : 0));
		int before = to.hp;
		to.hp = Math.max(0, to.hp - damage);
		event(f, from, s.id, s.name, slot, to, 1, damage, to.hp == 0);
		System.out.println("[stand-in] battle: " + from.name + " -> " + to.name + " with " + s.name + ": " + damage
				+ " damage, hp " + before + " -> " + to.hp + (to.hp == 0 ? " (down)" : ""));
	}

	/** BattleSkill.readSkill, after the type byte 0 of Battle2.readActionEntry. */
	private static void event(Fight f, Unit from, int skill, String name, int slot, Unit to, int code, int value,
			boolean down) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream e = new DataOutputStream(b);
		e.writeByte(0);
		e.writeBoolean(false);
		e.writeInt(from.id);                            // who acts
		e.writeInt(skill);
		e.writeInt(0);
		e.writeShort(slot);
		e.writeByte(0);
		e.writeByte(0);                                 // mask: not repeated, not special
		e.writeInt(0);
		e.writeBoolean(true);                           // effects follow
		e.writeByte(0);
		e.writeBoolean(false);                          // not skipped
		writeString(e, name);
		e.writeByte(0);
		writeString(e, "");
		e.writeByte(1);                                 // one target
		e.writeBoolean(false);
		e.writeInt(to.id);
		e.writeByte(code == 0 ? 0 : 1);
		if (code != 0) {
			e.writeShort(code);                         // 1 damage, 2 heal (BattleEffects)
			e.writeInt(value);
			e.writeByte(0);
		}
		e.writeByte(down ? 4 : 0);                      // bit 2: the target goes down
		e.writeByte(HIT_FX);
		e.writeByte(0);
		e.writeByte(0xFF);
		e.writeByte(0xFF);
		f.events.add(b.toByteArray());
	}

	/** Won: experience (levels by status/tnl.csv), gold and the rolled drops into the character's bag. */
	private static void win(Fight f, GameChunks.Chara c) {
		for (Unit m : f.mobs) {
			f.exp += m.mob.exp;
			f.gold += m.mob.gold;
			m.mob.deadUntil = System.currentTimeMillis() + m.mob.respawn * 1000L;
		}
		StringBuilder s = new StringBuilder("[stand-in] battle won by " + f.player.name + ": exp +" + f.exp);
		if (c != null) {
			int level = c.baseLevel;
			c.baseDefense += f.exp;                     // experience within the level, as the save holds it
			while (c.baseLevel + 1 < tnl.length && tnl[c.baseLevel] > 0 && c.baseDefense >= tnl[c.baseLevel]) {
				c.baseDefense -= tnl[c.baseLevel];
				c.baseLevel++;
			}
			c.maxLevel = Math.max(c.maxLevel, c.baseLevel);
			c.bagCoins += f.gold;
			c.curHp = f.player.hp;
			s.append(" (lv ").append(level).append(" -> ").append(c.baseLevel).append(", exp ").append(c.baseDefense)
					.append("/").append(c.baseLevel < tnl.length ? tnl[c.baseLevel] : 0).append("), gold +").append(f.gold)
					.append(" (bag ").append(c.bagCoins).append("), hp ").append(c.curHp).append(", loot: ")
					.append(names(f.drops));
		}
		System.out.println(s);
		for (int i = 0; c != null && i < f.drops.size(); i++) { // into the bag: each a new stack, the client's next item id
			long uid = ((long) c.sessionSerial << 32) + c.nextSerial++;
			c.items.add(uid, f.drops.get(i).item, 1);
			System.out.println("[stand-in] " + c.name + " gets item " + f.drops.get(i).item + " x1 (uid " + uid + ")");
		}
	}

	private static String names(List<Drop> list) {
		StringBuilder s = new StringBuilder();
		for (Drop d : list) {
			s.append(s.length() > 0 ? ", " : "").append("item ").append(d.item);
		}
		return s.length() == 0 ? "none" : s.toString();
	}
}

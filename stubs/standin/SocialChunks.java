/*
 * Stand-in for the game server's logic between players (not rebuilt): block lists, friend
 * requests and their answers, parties (invitations, recruit boards, joins), field invitations,
 * renames and the post boxes, relayed between the characters that GameChunks holds. Each answer
 * is read and written in the layout of the client's own reader and writer, and computed from
 * this state; what changed is printed. GameChunks hands over the chunks 1016, 1017, 1019, 1039, 1041,
 * 1042, 1053, 1063, 1065, the command 130 types 4-8, the timers (1007), the small requests (1018), and
 * asks here for the events (1020), party notices (1008), entity labels (1001) and blocks (chat),
 * and posts a mail's attached item (1045) to the recipient's post box.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.GameChunks.Chara;

import static standin.GameServerHandlers.expectEnd;
import static standin.GameServerHandlers.readString;
import static standin.GameServerHandlers.writeString;

final class SocialChunks {
	/** Party size the client allows (PartyMenu: fewer than 4 to create, PartyCreateDialog slots). */
	static final int PARTY_MAX = 4;

	/** What one character has with the others. */
	static final class Social {
		/** Blocked character ids (Rules, chunk 1019). */
		final List<Integer> blocked = new ArrayList<>();
		/** Ids this character has asked to be friends with, not yet answered. */
		final List<Integer> asked = new ArrayList<>();
		/** Event records waiting for the next event batch (chunk 1020), as readEventBatch reads them. */
		final List<byte[]> events = new ArrayList<>();
		/** Party notices waiting for PartySync (chunk 1008): key, name, kind. */
		final List<Object[]> ready = new ArrayList<>();
		/** Inviters whose invitations were handed over and not answered yet, oldest first. */
		final List<Integer> invitedBy = new ArrayList<>();
		/** Member ids, shared by the members; null when in no party. */
		List<Integer> party;
		/** A recruit board is up (GamePacket 50 / chunk 1039) until type 31 takes it down. */
		boolean board;
		/** Takes field invitations (chunk 1065); on unless switched off. */
		boolean invitable = true;
		/** Raw item records (Item.read layout) and counts posted to this character. */
		final List<byte[]> posted = new ArrayList<>();
		final List<Integer> postedCounts = new ArrayList<>();
	}

	private static final Map<Integer, Social> social = new HashMap<>();

	private SocialChunks() {
	}

	static Social of(Chara c) {
		return social.computeIfAbsent(c.id, k -> new Social());
	}

	static boolean blocks(Chara who, Chara whom) {
		return of(who).blocked.contains(whom.id);
	}

	private static void log(String s) {
		System.out.println("[stand-in] " + s);
	}

	// ---- packets of the batch ------------------------------------------------------------

	/** The chunks answered here; false for any other. */
	static boolean packet(DataOutputStream a, int chunk, DataInputStream p, Chara c) throws IOException {
		switch (chunk) {
			case 1019: {                        // GamePacket 19: Rules.writeRules / readRules
				expectEnd(p);
				a.writeShort(1019);
				a.writeByte(c == null ? 1 : 0);
				if (c != null) {
					List<Integer> ids = of(c).blocked;
					a.writeByte(ids.size());
					for (int id : ids) {
						Chara o = GameChunks.byId(id);
						a.writeInt(id);
						writeString(a, o == null ? "" : o.name);
					}
				}
				a.writeByte(0xFF);
				return true;
			}
			case 1039: {                        // GamePacket 50: PendingStore.writeEmpty / readResult
				expectEnd(p);
				Social s = c == null ? null : of(c);
				// 201: already in another's party; the board is the leader's
				int result = s == null ? 1 : s.party != null && s.party.get(0) != c.id ? 201 : 0;
				if (result == 0) {
					s.board = true;
					if (s.party == null) {
						s.party = new ArrayList<>(List.of(c.id));
					}
					log("party board up: " + c.name + " " + s.party);
				}
				a.writeShort(1039);
				a.writeByte(result);
				if (result == 0) {
					a.writeInt(0);              // penalty
				}
				a.writeByte(0xFF);
				return true;
			}
			case 1053:                          // GamePacket 100: GameSave.write / read
				return rename(a, p, c);
			case 1063: {                        // GamePacket 131: PendingActions.save / readEntryFlag
				long stamp = GameChunks.readPacked(p);
				float x = p.readFloat();
				float y = p.readFloat();
				float z = p.readFloat();
				int mode = p.readShort();
				p.readInt();                    // counter
				expectEnd(p);
				List<Chara> to = c == null ? new ArrayList<>() : members(c);
				to.removeIf(o -> !of(o).invitable || blocks(o, c));
				for (Chara o : to) {            // readEventBatch 60 → PendingActions.loadEntry
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					DataOutputStream e = new DataOutputStream(bytes);
					e.writeByte(60);
					writeString(e, c.name);
					e.writeInt((int) (stamp & 0xFFFF));
					GameChunks.writePacked(e, stamp);
					writeString(e, "field " + (stamp & 0xFFFF));
					e.writeFloat(x);
					e.writeFloat(y);
					e.writeFloat(z);
					e.writeShort(mode);
					writeString(e, "");
					e.writeByte(0xFF);
					of(o).events.add(bytes.toByteArray());
				}
				log("field invitation from " + (c == null ? "?" : c.name) + " to " + names(to));
				a.writeShort(1063);
				a.writeByte(c == null ? 1 : 0);
				if (c != null) {
					a.writeByte(0xFF);
				}
				return true;
			}
			case 1065: {                        // GamePacket 133: PendingActions.writeFlag / readFlag
				boolean on = p.readBoolean();
				expectEnd(p);
				if (c != null) {
					of(c).invitable = on;
				}
				a.writeShort(1065);
				a.writeByte(0);
				a.writeBoolean(on);
				a.writeByte(0xFF);
				return true;
			}
			case 1041: {                        // GamePacket 51: ArenaRoster.writeRanking / readRanking (new post box)
				int page = p.readShort();
				p.skipBytes(16);                // bag hash
				expectEnd(p);
				a.writeShort(1041);
				a.writeByte(0);
				writePosted(a, c, page, false, true);
				a.writeByte(0xFF);
				return true;
			}
			case 1042: {                        // GamePacket 52: ArenaRoster.writeRoster / readRoster: take out of the new post box
				int n = p.readShort();
				int[] codes = new int[n];
				int[] counts = new int[n];
				for (int i = 0; i < n; i++) {
					codes[i] = p.readInt();
					counts[i] = p.readShort();
				}
				expectEnd(p);
				int page = p.readShort();
				expectEnd(p);
				a.writeShort(1042);
				a.writeByte(c == null ? 1 : 0);
				if (c != null) {
					for (int i = 0; i < n; i++) {
						takeOut(c, codes[i], counts[i]);
					}
					a.writeInt(c.sessionSerial);    // PlayerInventory.readSession
					a.writeInt(c.nextSerial = 1);
					a.writeByte(0xFF);
					a.writeLong(0);
					ByteArrayOutputStream bag = new ByteArrayOutputStream();
					c.items.writeBag(new DataOutputStream(bag));
					a.writeShort(0);                // ItemBag.readItems: version, then the bag as load reads it
					a.write(bag.toByteArray(), 8, bag.size() - 8);
					writePosted(a, c, page, false, false);
				}
				a.writeByte(0xFF);
				return true;
			}
			case 1016: {                        // RankList: one page of the old post box
				int page = p.readShort();
				expectEnd(p);
				a.writeShort(1016);
				a.writeByte(0);
				writePosted(a, c, page, true, false);
				a.writeByte(0xFF);
				return true;
			}
			case 1017: {                        // RankList.select: the old post box hands over the row with this key
				int key = p.readInt();
				int page = p.readShort();
				expectEnd(p);
				boolean ok = c != null && key >= 0 && key < of(c).posted.size();
				a.writeShort(1017);
				a.writeByte(ok ? 0 : 1);
				if (ok) {
					byte[] record = of(c).posted.get(key);
					takeOut(c, new DataInputStream(new java.io.ByteArrayInputStream(record, 3, 4)).readInt(), of(c).postedCounts.get(key));
					writePosted(a, c, page, true, false);
				}
				a.writeByte(0xFF);
				return true;
			}
			default:
				return false;
		}
	}

	/** Posted items, 8 a page: new box [page, pages, rank 0, n, (item, count)*] (no rank after a
	 * take), old box [page, pages, n, (key, item, amount, extra 0, name, 0xFF)*]. */
	private static void writePosted(DataOutputStream a, Chara c, int page, boolean old, boolean rank) throws IOException {
		Social s = c == null ? new Social() : of(c);
		int pages = (s.posted.size() + 7) / 8;
		int from = Math.min(s.posted.size(), Math.max(0, page) * 8);
		int to = Math.min(s.posted.size(), from + 8);
		a.writeShort(page);
		a.writeShort(pages);
		if (rank) {
			a.writeShort(0);
		}
		a.writeShort(to - from);
		for (int i = from; i < to; i++) {
			if (old) {
				a.writeInt(i);
			}
			a.write(s.posted.get(i));
			a.writeShort(s.postedCounts.get(i));
			if (old) {
				a.writeInt(0);
				writeString(a, c.name);
				a.writeByte(0xFF);
			}
		}
		log("post box " + (old ? "(old)" : "(new)") + " page " + page + " of " + (c == null ? "?" : c.name) + ": "
				+ (to - from) + " items");
	}

	/** An item that from sends to (a mail's attached item, by its uid): one of it leaves from's bag
	 * and is kept in to's post box. */
	static void post(Chara from, Chara to, long uid) {
		CharaItems.Held held = null;
		for (CharaItems.Held h : from.items.bag) {
			if (h.uid == uid) {
				held = h;
			}
		}
		byte[] record = held == null ? null : CharaItems.record(held.code);
		if (record == null) {
			log("post from " + from.name + ": no item " + uid);
			return;
		}
		int left = from.items.take(uid, held.code, 1);
		Social s = of(to);
		s.posted.add(record);
		s.postedCounts.add(1);
		log(from.name + " posts item " + held.code + " x1 to " + to.name + " (" + from.name + " keeps x" + left
				+ ", " + to.name + "'s post box holds " + s.posted.size() + ")");
	}

	/** Takes up to count of the posted items of this code into c's bag. */
	private static void takeOut(Chara c, int code, int count) throws IOException {
		Social s = of(c);
		for (int i = 0; i < s.posted.size() && count > 0; i++) {
			byte[] record = s.posted.get(i);
			int posted = s.postedCounts.get(i);
			if (new DataInputStream(new java.io.ByteArrayInputStream(record, 3, 4)).readInt() != code) {
				continue;
			}
			int n = Math.min(count, posted);
			count -= n;
			if (n == posted) {
				s.posted.remove(i);
				s.postedCounts.remove(i--);
			} else {
				s.postedCounts.set(i, posted - n);
			}
			CharaItems.Held h = c.items.receive(code, n);
			log(c.name + " takes item " + code + " x" + n + " out of the post box: now x" + h.count + " (uid " + h.uid + ")");
		}
	}

	/** GameSave: a new name for the character (slot 0); 10 when another character has it. */
	private static boolean rename(DataOutputStream a, DataInputStream p, Chara c) throws IOException {
		int progress = p.readInt();
		int slot = p.readUnsignedByte();
		long uid = p.readLong();
		p.readLong();
		String name = readString(p);
		p.skipBytes(16);                        // bag hash
		expectEnd(p);
		Chara other = GameChunks.byName(name);
		int version;
		if (c == null || name.isEmpty()) {
			version = -1;
		} else if (other != null && other != c) {
			version = 10;
		} else if (slot == 0) {
			log("rename (item " + uid + "): " + c.name + " -> " + name);
			c.name = name;
			version = 0;
		} else {
			version = 1;
		}
		a.writeShort(1053);
		a.writeInt(progress);
		a.writeShort(version);
		a.writeByte(0xFF);
		return true;
	}

	// ---- friends and blocks (CommandBuffer.requestShortInt, command 130) -----------------

	/** Types 4/5 block and unblock (Rules), 6 asks or accepts, 7 declines, 8 ends a friendship
	 * (PartyData); false for another type. */
	static boolean relation(Chara c, int type, int otherId) {
		Chara f = GameChunks.byId(otherId);
		if (type < 4 || type > 8) {
			return false;
		}
		if (c == null || f == null || f == c) {
			log("command 130 type " + type + ": no character " + otherId);
			return true;
		}
		Social s = of(c);
		Social t = of(f);
		switch (type) {
			case 4:
				if (!s.blocked.contains(f.id)) {
					s.blocked.add(f.id);
				}
				log(c.name + " blocks " + f.name + ": " + s.blocked);
				break;
			case 5:
				s.blocked.remove((Integer) f.id);
				log(c.name + " unblocks " + f.name + ": " + s.blocked);
				break;
			case 6:
				if (c.friends.contains(f.id)) {
					log(c.name + " and " + f.name + " are friends already");
				} else if (t.asked.remove((Integer) c.id)) {
					c.friends.add(f.id);
					f.friends.add(c.id);
					t.events.add(event(1, c, 0));
					log(c.name + " accepts " + f.name + ": friends " + c.friends + " / " + f.friends);
				} else if (!s.asked.contains(f.id)) {
					s.asked.add(f.id);
					t.events.add(event(0, c, 0));
					log(c.name + " asks " + f.name + " to be friends");
				}
				break;
			case 7:
				if (t.asked.remove((Integer) c.id)) {
					t.events.add(event(1, c, 1));
					log(c.name + " declines " + f.name);
				}
				break;
			default:
				c.friends.remove((Integer) f.id);
				f.friends.remove((Integer) c.id);
				log(c.name + " ends the friendship with " + f.name);
				break;
		}
		return true;
	}

	/** readEventBatch's record for types 0 (a friend request), 1 (a result, code) and 33 (one who
	 * asks to join the party). */
	private static byte[] event(int type, Chara from, int code) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream e = new DataOutputStream(bytes);
			e.writeByte(type);
			e.writeInt(from.id);
			writeString(e, from.name);
			e.writeByte(code);
			e.writeInt(0);
			e.writeByte(0xFF);
			return bytes.toByteArray();
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** The friend requests c has not answered (Notices.readChallenges): id and name each. */
	static List<Chara> asking(Chara c) {
		List<Chara> list = new ArrayList<>();
		for (Map.Entry<Integer, Social> e : social.entrySet()) {
			Chara o = GameChunks.byId(e.getKey());
			if (o != null && c != null && e.getValue().asked.contains(c.id)) {
				list.add(o);
			}
		}
		return list;
	}

	/** The events for c's batch (chunk 1020), handed out once. */
	static List<byte[]> takeEvents(Chara c) {
		if (c == null) {
			return new ArrayList<>();
		}
		List<byte[]> list = new ArrayList<>(of(c).events);
		of(c).events.clear();
		return list;
	}

	// ---- parties ---------------------------------------------------------------------------

	/** PartySync hands c its invitation from this inviter: kept until answered. */
	static void invited(Chara c, int inviterId) {
		of(c).invitedBy.add(inviterId);
	}

	/** The party notices for c (PartySync's ready entries), handed out once. */
	static List<Object[]> takeReady(Chara c) {
		if (c == null) {
			return new ArrayList<>();
		}
		List<Object[]> list = new ArrayList<>(of(c).ready);
		of(c).ready.clear();
		return list;
	}

	/** PendingStore timers (chunk 1007): kind 0/1 accepts inviter's invitation, 2 refuses it. */
	static void timer(Chara c, int inviterId, int kind) {
		Chara inviter = GameChunks.byId(inviterId);
		if (c == null || inviter == null || !of(c).invitedBy.remove((Integer) inviterId)) {
			return;
		}
		if (kind <= 1) {
			join(c, inviter);
		} else if (kind == 2) {
			of(inviter).ready.add(new Object[] {c.id, c.name, 2});
			log(c.name + " is in a party and refuses " + inviter.name);
		}
	}

	/** c joins the party of leader (made when leader has none); leader is told (kind 0). */
	private static boolean join(Chara c, Chara leader) {
		Social s = of(c);
		Social l = of(leader);
		if (l.party == null) {
			l.party = new ArrayList<>(List.of(leader.id));
		}
		if (l.party.contains(c.id) || l.party.size() >= PARTY_MAX || s.party != null && s.party.size() > 1) {
			log(c.name + " can't join " + leader.name + "'s party " + l.party);
			return false;
		}
		l.party.add(c.id);
		s.party = l.party;
		s.invitedBy.clear();
		l.ready.add(new Object[] {c.id, c.name, 0});
		log(c.name + " joins " + leader.name + "'s party: " + names(l.party));
		return true;
	}

	/** GamePacket 15 (chunk 1018) types this server acts on; returns the status byte. */
	static int record(Chara c, int type, int targetId, int level) {
		if (c == null) {
			return 0;
		}
		Social s = of(c);
		if (type == 30) {                       // createMapAction: asks to join the target's recruit board
			Chara leader = GameChunks.byId(targetId);
			Social l = leader == null ? null : of(leader);
			if (l == null || !l.board || l.party.size() >= PARTY_MAX || l.party.contains(c.id) || blocks(leader, c)) {
				return 1;
			}
			// event 33: the leader's client queues an invitation to c (PendingStore.enqueue → 1006)
			l.events.add(event(33, c, 0));
			log(c.name + " asks to join " + leader.name + "'s party");
			return 0;
		}
		if (type == 34 && level == 1 && !s.invitedBy.isEmpty()) { // createSkillAction: decline
			Chara inviter = GameChunks.byId(s.invitedBy.remove(0));
			if (inviter != null) {
				of(inviter).ready.add(new Object[] {c.id, c.name, 1});
				log(c.name + " declines " + inviter.name + "'s invitation");
			}
		}
		if (type == 31 && s.party != null) {    // createLevelUpAction: the board comes down
			s.board = false;
			if (s.party.size() <= 1) {
				s.party = null;
			}
			log("party board down: " + c.name);
		}
		return 0;
	}

	/** The other online members of c's party, wherever they are. */
	static List<Chara> members(Chara c) {
		List<Chara> list = new ArrayList<>();
		for (int id : of(c).party == null ? List.<Integer>of() : of(c).party) {
			Chara o = GameChunks.byId(id);
			if (o != null && o != c && o.online) {
				list.add(o);
			}
		}
		return list;
	}

	/** PendingStore.read: version, in a party, then each member (id, name, looks, level, hp %,
	 * online) with no marks or extra data. */
	static void writeParty(DataOutputStream a, Chara c) throws IOException {
		List<Integer> party = c == null ? null : of(c).party;
		boolean on = party != null && party.size() > 1;
		a.writeInt(on ? party.hashCode() : 0);
		a.writeBoolean(on);
		if (on) {
			a.writeInt(0);
			a.writeBoolean(false);
			a.writeByte(party.size());
			for (int id : party) {
				Chara m = GameChunks.byId(id);
				a.writeInt(GameChunks.idFor(c, id));
				writeString(a, m == null ? "" : m.name);
				a.writeByte(m == null ? 0 : m.nameMode);
				a.writeByte(m == null ? 0 : m.animationState);
				a.writeShort(m == null ? 0 : m.baseLevel);
				writeString(a, "");
				a.writeShort(m == null ? 0 : m.baseLevel);
				a.writeShort(m == null || m.maxHp <= 0 ? 100 : m.curHp * 100 / m.maxHp);
				a.writeBoolean(m != null && m.online);
				a.writeInt(0);
				a.writeByte(0);
				a.writeByte(0);
				a.writeByte(0xFF);
			}
		}
	}

	/** readEntityList's board block for o: a recruiting leader shows state 2 (a party). */
	static void writeLabel(DataOutputStream a, Chara o) throws IOException {
		Social s = of(o);
		a.writeBoolean(s.board);
		if (s.board) {
			writeString(a, o.name);             // label
			writeString(a, "");                 // text
			a.writeByte(2);                     // state: party board
			a.writeByte(PARTY_MAX - s.party.size()); // slots left
			a.writeShort(0x0F);                 // the four flags, all on
			a.writeShort(1);                    // lowest level
			writeString(a, o.name);             // comment
			a.writeByte(127);                   // highest level
			a.writeByte(0xFF);
		}
	}

	private static String names(List<?> list) {
		StringBuilder sb = new StringBuilder("[");
		for (Object o : list) {
			Chara c = o instanceof Chara ? (Chara) o : GameChunks.byId((Integer) o);
			sb.append(sb.length() > 1 ? ", " : "").append(c == null ? String.valueOf(o) : c.name);
		}
		return sb.append(']').toString();
	}
}

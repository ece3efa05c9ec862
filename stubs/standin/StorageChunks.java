/*
 * Stand-in for the game server's storage (not rebuilt): each character's own stock (the slots of
 * ShopMenu2, PersistentRequest's chunks 1024-1026) and the shared stock, which lists every
 * character's stocked items with their prices (1027) and sells them to another (1028); the
 * seller hears of it, and is paid, at the next 1023. 1055 opens, closes or names a character's
 * stall. Each answer is read and written in the layout of PersistentRequest's own reader and
 * writer and computed from this state and the characters' bags (CharaItems); what changed is
 * printed.
 */
package standin;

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

final class StorageChunks {
	/** Rows a page of the shared stock holds (ShopMenu2's list). */
	private static final int PAGE = 8;
	/** How long a stocked item stays, in minutes (readOffers: the expiry). */
	private static final int STAY = 7 * 24 * 60;

	/** One stocked item: the slot (from 1), the stack, the price, the group and its target. */
	static final class Stocked {
		int slot;
		CharaItems.Held held;
		int price;
		int group;
		int target;
		String label;
	}

	/** A stocked item another character bought, not yet told to its seller. */
	static final class Sold {
		int code;
		int count;
		int price;
		String buyer;
	}

	/** Stocks by character id. */
	private static final Map<Integer, List<Stocked>> stocks = new HashMap<>();
	private static final Map<Integer, List<Sold>> sold = new HashMap<>();
	/** Stalls open (chunk 1055), by character id: the stall's name. */
	private static final Map<Integer, String> stalls = new HashMap<>();

	private StorageChunks() {
	}

	private static List<Stocked> stock(Chara c) {
		return stocks.computeIfAbsent(c.id, k -> new ArrayList<>());
	}

	/** PersistentRequest's chunks; false for any other. */
	static boolean packet(DataOutputStream a, int chunk, DataInputStream p, Chara c) throws IOException {
		if (chunk != 1055 && (chunk < 1023 || chunk > 1028) || c == null) {
			return false;
		}
		a.writeShort(chunk);
		if (chunk == 1055) {                    // writeHandshake / readAck: 0 open, 1 close, 6 name
			int type = p.readUnsignedByte();
			p.readUnsignedByte();
			GameChunks.readPosition(p, c);
			String text = readString(p);
			expectEnd(p);
			if (type == 1) {
				stalls.remove(c.id);
			} else {
				stalls.put(c.id, type == 6 ? text : stalls.getOrDefault(c.id, ""));
			}
			System.out.println("[stand-in] " + c.name + "'s stall: " + (type == 1 ? "closed" : "open, named '" + stalls.get(c.id) + "'"));
			a.writeByte(0);
			a.writeByte(0xFF);
			return true;
		}
		p.readUnsignedByte();                   // the request id: 0 the shared stock, 1 a stall
		switch (chunk) {
			case 1023: {                        // writeBalance / readInventory: what was sold since
				p.readUnsignedByte();
				int coins = p.readInt();
				expectEnd(p);
				List<Sold> list = sold.getOrDefault(c.id, new ArrayList<>());
				int paid = 0;
				for (Sold s : list) {
					paid += s.price;
				}
				a.writeByte(0);
				a.writeInt(coins + paid);       // the client adds each price and checks the sum
				a.writeByte(list.size());
				for (Sold s : list) {
					a.writeInt(s.code);
					writeString(a, "");
					a.writeByte(s.count);
					a.writeInt(s.price);
					a.writeInt(0);              // no fee
					writeString(a, s.buyer);
					a.writeByte(s.count);
				}
				if (!list.isEmpty()) {
					System.out.println("[stand-in] " + c.name + " is paid for " + list.size() + " sold: bag gold " + coins + " -> " + (coins + paid));
				}
				c.bagCoins = coins + paid;
				sold.remove(c.id);
				break;
			}
			case 1024: {                        // writeOffersRequest / readOffers: this character's stock
				expectEnd(p);
				List<Stocked> list = stock(c);
				a.writeByte(0);
				a.writeByte(list.size());
				for (Stocked s : list) {
					a.writeByte(s.slot);
					writeString(a, "");
					c.items.writeUnit(a, s.held);
					a.writeInt(s.price);
					a.writeByte(s.group);
					writeString(a, s.label);
					writeString(a, "");
					a.writeShort(STAY);
				}
				System.out.println("[stand-in] " + c.name + "'s stock asked: " + list.size() + " stocked");
				break;
			}
			case 1025: {                        // writeInventorySync / readStatusUpdate: an item put in
				Stocked s = new Stocked();
				s.slot = p.readUnsignedByte();
				long uid = p.readLong();
				int count = p.readUnsignedByte();
				s.price = p.readInt();
				s.group = p.readUnsignedByte();
				s.target = p.readInt();
				s.label = readString(p);
				p.skipBytes(16);                // the bag's digest
				p.readLong();
				p.readInt();
				expectEnd(p);
				CharaItems.Held h = held(c, uid);
				int status = h == null || count <= 0 || count > h.count ? 200 : 0;
				for (Stocked o : stock(c)) {
					status = o.slot == s.slot ? 200 : status;
				}
				if (status == 0) {
					int left = c.items.take(uid, h.code, count);
					s.held = new CharaItems.Held();
					s.held.uid = left > 0 ? ((long) c.sessionSerial << 32) + nextSerial(c) : uid;
					s.held.code = h.code;
					s.held.count = count;
					stock(c).add(s);
					System.out.println("[stand-in] " + c.name + " stocks item " + h.code + " x" + count + " in slot " + s.slot
							+ " for " + s.price + ", " + left + " left in the bag");
				}
				a.writeByte(status);
				if (status == 0) {
					a.writeInt(nextSerial(c));
				}
				break;
			}
			case 1026: {                        // writeRawUpdate / readNotice: an item taken out
				int slot = p.readUnsignedByte();
				p.skipBytes(16);
				expectEnd(p);
				Stocked s = null;
				for (Stocked o : stock(c)) {
					s = o.slot == slot ? o : s;
				}
				if (s == null) {
					System.out.println("[stand-in] " + c.name + " takes out of slot " + slot + ": empty");
					a.writeByte(200);
					break;
				}
				stock(c).remove(s);
				c.items.bag.add(s.held);
				System.out.println("[stand-in] " + c.name + " takes item " + s.held.code + " x" + s.held.count + " out of slot " + slot);
				a.writeByte(0);
				c.items.writeUnit(a, s.held);
				a.writeByte(0);                 // no count to set
				break;
			}
			case 1027: {                        // writeSlotSetup / readListing: a page of the shared stock
				int page = p.readUnsignedShort();
				int kind = p.readUnsignedShort();
				int sort = p.readUnsignedByte();
				int owner = GameChunks.idFrom(c, p.readInt());
				int group = p.readUnsignedByte();
				String text = readString(p);
				expectEnd(p);
				List<Object[]> rows = new ArrayList<>();
				for (Map.Entry<Integer, List<Stocked>> e : stocks.entrySet()) {
					Chara o = GameChunks.byId(e.getKey());
					for (Stocked s : e.getValue()) {
						if (o != null && (owner <= 0 || owner == o.id) && (s.group != 1 || s.target == c.id)) {
							rows.add(new Object[] {o, s});
						}
					}
				}
				int pages = (rows.size() + PAGE - 1) / PAGE;
				page = Math.min(page, Math.max(pages - 1, 0));
				List<Object[]> shown = rows.subList(Math.min(page * PAGE, rows.size()), Math.min(page * PAGE + PAGE, rows.size()));
				a.writeByte(0);
				a.writeInt(rows.size());
				a.writeShort(pages);
				a.writeShort(page);
				a.writeByte(shown.size());
				for (Object[] row : shown) {
					Chara o = (Chara) row[0];
					Stocked s = (Stocked) row[1];
					a.writeInt(GameChunks.idFor(c, o.id));
					a.writeByte(s.slot);
					writeString(a, o.name);
					o.items.writeUnit(a, s.held);
					a.write(new byte[10]);
					a.writeInt(s.price);
					writeString(a, "");
				}
				System.out.println("[stand-in] " + c.name + " lists the shared stock (kind " + kind + ", sort " + sort + ", group " + group
						+ (text.isEmpty() ? "" : ", '" + text + "'") + "): page " + (page + 1) + "/" + pages + ", " + rows.size() + " stocked");
				break;
			}
			default: {                          // 1028 writeEntryUpdate / readInventoryDelta: one bought
				int ownerId = GameChunks.idFrom(c, p.readInt());
				int slot = p.readUnsignedByte();
				p.readLong();
				p.readInt();
				p.readUnsignedByte();
				int coins = p.readInt();
				p.skipBytes(16);
				expectEnd(p);
				Chara o = GameChunks.byId(ownerId);
				Stocked s = null;
				for (Stocked x : o == null ? new ArrayList<Stocked>() : stock(o)) {
					s = x.slot == slot ? x : s;
				}
				// the price with its tax, as readListing adds it to the items of kinds 2 and 6
				int k = s == null ? 0 : s.held.code / 10000;
				int cost = s == null ? 0 : s.price + ((k >= 30 && k <= 38 || k >= 40 && k <= 48) ? s.price : 0);
				if (s == null || cost > coins) {
					System.out.println("[stand-in] " + c.name + " buys from slot " + slot + " of " + ownerId + ": " + (s == null ? "gone" : "too little gold"));
					a.writeByte(s == null ? 200 : 221);
					break;
				}
				stock(o).remove(s);
				Sold x = new Sold();
				x.code = s.held.code;
				x.count = s.held.count;
				x.price = s.price;
				x.buyer = c.name;
				sold.computeIfAbsent(o.id, key -> new ArrayList<>()).add(x);
				c.items.bag.add(s.held);
				c.bagCoins = coins - cost;
				System.out.println("[stand-in] " + c.name + " buys item " + x.code + " x" + x.count + " from " + o.name + " for " + cost
						+ ": bag gold " + coins + " -> " + c.bagCoins);
				a.writeByte(0);
				a.writeInt(c.bagCoins);
				c.items.writeUnit(a, s.held);
			}
		}
		a.writeByte(0xFF);
		return true;
	}

	private static CharaItems.Held held(Chara c, long uid) {
		for (CharaItems.Held h : c.items.bag) {
			if (h.uid == uid) {
				return h;
			}
		}
		return null;
	}

	/** The next serial of the character's session past those its bag holds (PlayerInventory.nextSerial). */
	private static int nextSerial(Chara c) {
		for (CharaItems.Held h : c.items.bag) {
			if (h.uid >>> 32 == c.sessionSerial) {
				c.nextSerial = Math.max(c.nextSerial, (int) h.uid + 1);
			}
		}
		return c.nextSerial;
	}
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortedex.app.Device;
import com.nortedex.app.DrawnTexts;
import com.nortedex.app.GameRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Two players: this game's character 12 and another account's character みな, whose requests are
 * sent to the stand-in in the client's protocol (IoUtil, ProtocolSession, the packets' writers),
 * as a second game would send them. Each job leaves the game in the field.
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocialTest {
	private static Device device;
	private static Other mina;
	private static Other kai;
	/** Where the yes and no buttons of a two-button prompt (ImageOptionDialog) are drawn. */
	private static final float YES = 0.25f, NO = 0.75f, BUTTONS = 0.52f;

	/** Robolectric resets its shadows' state before each test: the media the boot made playable. */
	@Before
	public void media() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Another account's character in the start town, next to 12. */
	public static final class Other {
		final String account;
		final String name;

		public Other(String account, String name) throws IOException {
			this.account = account;
			this.name = name;
			// chunk 4, as sendEnterRequest writes it: slot 1, looks, stats, bag, map and place
			DataInputStream in = post(4, out -> {
				out.writeByte(0);
				out.writeShort(1);
				IoUtil.writeString(out, name);
				out.write(new byte[] {0, 0, 0, 0, 0});
				out.writeShort(-1);
				out.write(new byte[] {-1, 0, 0, -1});
				for (int i = 0; i < 7; i++) {
					out.writeShort(0);
				}
				out.write(new byte[] {-1, 0, 0, 0, -1});
				out.writeInt(100);
				out.writeShort(10);
				out.writeInt(100);
				out.writeShort(10);
				out.write(new byte[] {-1, 0, 1});
				out.writeInt(0);
				out.writeByte(0);
				out.writeShort(99);
				out.writeShort(0);
				out.writeByte(-1);
				out.writeInt(0);
				out.writeByte(-1);
				out.writeInt(100);
				out.writeByte(-1);
				out.writeInt(30010);
				out.writeFloat(52);
				out.writeFloat(105);
				out.writeFloat(0);
				out.writeShort(0);
				out.write(new byte[] {-1, 1, 0, -1});
			});
			in.readShort();
			in.readByte();
			assertEquals(0, in.readByte());
			// chunk 1: logs in on slot 1
			post(1, out -> {
				out.writeInt(1);
				out.writeShort(0);
				out.writeByte(-1);
			});
		}

		public interface Body {
			void write(DataOutputStream out) throws IOException;
		}

		/** One request to the game server as this account; the reply after its header. */
		DataInputStream post(int chunk, Body body) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			ProtocolSession.writeHeader(out);
			IoUtil.writeChunkId(out, chunk);
			body.write(out);
			ProtocolSession.writeTail(out);
			HttpURLConnection con = (HttpURLConnection) new URL(ServerRequests.currentUrl).openConnection();
			con.setDoOutput(true);
			con.setRequestProperty("X-GALNENIA-ID", account);
			con.getOutputStream().write(bytes.toByteArray());
			try (InputStream reply = con.getInputStream()) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(reply.readAllBytes()));
				assertEquals(0, ProtocolSession.readHeader(in));
				return in;
			}
		}

		/** A batch (chunk 3) of one packet; the reader gets the packet's answer. */
		public DataInputStream batch(Body packet) throws IOException {
			ByteArrayOutputStream p = new ByteArrayOutputStream();
			packet.write(new DataOutputStream(p));
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			ProtocolSession.writeHeader(new DataOutputStream(head));
			int offset = head.size() + 2 + 4 + 2 + 1 + 2 + 4 + 450 + 1;
			DataInputStream in = post(3, out -> {
				out.writeInt(1);
				out.writeShort(0);
				out.writeByte(1);
				out.writeShort(offset);
				out.writeInt(450);
				out.write(new byte[450]);
				out.writeByte(-1);
				out.write(p.toByteArray());
			});
			in.readShort();
			in.readByte();
			in.readUTF();
			in.readLong();
			in.readShort();
			in.readByte();
			return in;
		}

		private int commandId;

		/** One command of the command log (chunk 1005), as CommandBuffer writes it. */
		void command(int code, Body payload) throws IOException {
			batch(out -> {
				IoUtil.writeChunkId(out, 1005);
				out.writeByte(1);
				out.writeInt(++commandId);
				out.writeShort(code);
				payload.write(out);
				out.writeByte(-1);
				out.writeByte(-1);
			});
		}

		/** Stands at 12's place (GamePacket 2's position), so 12 sees it. */
		void moveNextTo() throws IOException {
			moveTo(IoUtil.packedHeader);
		}

		/** Goes to the next map (fld_001), out of 12's sight. */
		public void leave() throws IOException {
			moveTo(IoUtil.packedHeader & ~0xFFFFL | 30020);
		}

		private void moveTo(long map) throws IOException {
			batch(out -> {
				IoUtil.writeChunkId(out, 1001);
				ServerRequests.writeTimestamp(out, map);
				out.writeShort(0);
				out.writeFloat(Player.current.position.getX() + 1);
				out.writeFloat(Player.current.position.getZ());
				out.writeFloat(Player.current.position.getY());
				out.writeShort(0);
				out.writeByte(-1);
			});
		}

		/** Says a line (GamePacket 12, or 13 to one character). */
		void say(int to, String text) throws IOException {
			NoticeBoard line = new NoticeBoard(to, null, text, 0);
			batch(out -> {
				if (to == 0) {
					line.writeNotices(out);
				} else {
					line.writeNoticesAlt(out);
				}
			});
		}

		/** The chat lines heard since the last call (TrackWindow's answer): "name:text" each. */
		List<String> heard() throws IOException {
			DataInputStream in = batch(out -> {
				IoUtil.writeChunkId(out, 1009);
				out.writeInt(0);
				out.writeShort(30010);
				IoUtil.writeEndMarker(out);
			});
			TrackWindow window = new TrackWindow(30010, null);
			window.read(in);
			List<String> lines = new ArrayList<>();
			for (Object o : window.lines) {
				Object[] line = (Object[]) o;
				lines.add(line[0] + ":" + line[1]);
			}
			return lines;
		}
	}

	/** Back (23) until no window has the focus (at most the given times): closes lists and menus. */
	private static void back(int times) {
		assertTrue(device.pressUntil(23, () -> GameScreen2.instance.windowManager.focusChild() == null, times, 1500));
	}

	/** Touches a key of the game's touch keyboard (or another text it drew) by its label. */
	private static void touchDrawn(String text) {
		int[] at = DrawnTexts.position(text);
		device.touch((at[0] + 4f) / Display2.getWidth(), (at[1] + 4f) / Display2.getHeight());
	}

	/** Opens the chat input (soft key 2), types the kana on the touch keyboard and ends it. */
	private static void chat(String text) {
		device.press(22);
		assertTrue(device.waitDrawn(10000, "決定"));
		if (!text.isEmpty()) {
			device.type(text);
		}
		touchDrawn("決定");
	}

	@Test
	public void a_chatLinesReachTheOtherPlayer() throws IOException {
		device = Device.boot("url_set=android_alpha");
		// みな is the server's first character: another game's, whose id is not 12's slot (1), which
		// the game knows itself by
		assertTrue(device.runUntil(() -> !ServerRequests.currentUrl.isEmpty(), 60000));
		mina = new Other("social-mina", "みな");
		device.enterFieldWithNewCharacter();
		mina.moveNextTo();
		assertTrue(device.waitDrawn(30000, "12", "twn_001", "みな"));
		device.run(2000);

		// an empty line is not sent; the next one goes to everyone on the map
		chat("");
		chat("こんにちは");
		assertTrue(device.runUntil(() -> Device.serverPrinted("chat 1012 (0) to 1: こんにちは"), 20000));
		assertEquals(List.of("12:こんにちは"), mina.heard());
		// みな's line is drawn in 12's log
		mina.say(0, "やあ");
		assertTrue(device.waitDrawn(20000, "みな:やあ"));
	}

	@Test
	public void b_friendRequestAcceptedByTheOther() throws IOException {
		mina.moveNextTo();
		// select next to みな: the action popup, on its info entry; left three times: friends
		popupEntry(3, "pi_menu 0-2");
		assertTrue(device.waitDrawn(10000, "メッセージ341 みな"));
		device.run(1000);
		device.press(16);                       // yes
		device.run(500);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 asks みな to be friends"), 20000));
		// みな accepts (command 130, type 6): 12 is told
		mina.command(130, out -> {
			out.writeShort(6);
			out.writeInt(Player.current.lastTarget);
		});
		assertTrue(device.waitDrawn(20000, "メッセージ342 みな"));
		device.press(20);
		device.run(1000);
		mina.leave();
		device.run(3000);
		// both list each other: 12's friend list (main menu, the social icon's friends entry)
		socialEntry(4);
		assertTrue(device.runUntil(() -> DrawnTexts.take().stream().anyMatch(t -> t.contains("みな")), 20000));
		PartyData list = new PartyData();
		list.read(mina.batch(list::write));
		assertEquals("12", list.names[0]);
		back(8);
	}

	/** Whether a text that holds the part is drawn within the time. */
	private static boolean drawnWith(String part, long millis) {
		return device.runUntil(() -> DrawnTexts.take().stream().anyMatch(t -> t.contains(part)), millis);
	}

	/** みな's party page (PartySync, chunk 1008) read into a store of its own. */
	private static PendingStore partyOf(Other other) throws IOException {
		PartySync sync = new PartySync();
		sync.store = new PendingStore();
		sync.read(other.batch(sync::write));
		return sync.store;
	}

	@Test
	public void cc_recruitBoardOfTheOtherAsksToJoin() throws IOException {
		// みな puts its recruit board up (chunk 1039) next to 12: the entity list's board block (state 2)
		mina.batch(new PendingStore()::writeEmpty);
		assertTrue(Device.serverPrinted("party board up: みな"));
		mina.moveNextTo();
		device.run(3000);
		// select next to it opens the board's prompt (not the action popup); left (yes), select: GamePacket 15 type 30
		device.press(20);
		assertTrue(drawnWith("party_menu 1-1", 20000));
		device.run(1000);
		device.press(16);
		device.run(500);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 asks to join みな's party"), 20000));
		assertTrue(drawnWith("FieldUIJob 14-0", 20000));
		device.run(1000);
		device.press(20);
		assertTrue(device.runUntil(SocialTest::inField, 10000));
		// みな takes the board down (type 31) and goes
		mina.batch(new GamePacket(15, new ValueRecord(1, 31, 0, 0, 0))::write);
		assertTrue(Device.serverPrinted("party board down: みな"));
		mina.leave();
		device.run(3000);
	}

	@Test
	public void d_partyInvitationAcceptedByTheOther() throws IOException {
		int twelve = Player.current.lastTarget;
		// main menu, social icon, party (its 1st entry); its 1st row: the recruit form; a row
		// below the name, select and yes put 12's board up (chunk 1039)
		socialEntry(0);
		assertTrue(device.waitDrawn(10000, "PartyMenuOld 0-0"));
		device.run(1000);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "party_menu 0-0"));
		device.run(1000);
		device.press(19);
		device.run(700);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "party_menu 1-0"));
		device.run(1000);
		device.press(16);                       // yes
		device.run(500);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("party board up: 12"), 20000));
		device.run(2000);
		back(8);
		// みな asks to join (GamePacket 15, type 30): 12's game invites it (PendingStore's queue, 1006)
		mina.batch(new GamePacket(15, new ValueRecord(1, 30, twelve, 0, 0))::write);
		assertTrue(device.runUntil(() -> Device.serverPrinted("party invitation (33) from 12 to みな"), 20000));
		// みな's party page holds the invitation; it accepts (the HUD's yes: a timer, chunk 1007)
		PendingStore invited = partyOf(mina);
		assertEquals(1, invited.trackedCount);
		assertEquals("12", invited.trackedNames[0]);
		invited.addTimer(0, invited.trackedKinds[0], invited.trackedValues[0]);
		mina.batch(invited::writeTimers);
		assertTrue(device.runUntil(() -> Device.serverPrinted("みな joins 12's party"), 20000));
		// 12 is told (a ready entry, FieldUIJob 8), and both list the party
		assertTrue(drawnWith("FieldUIJob 8-0", 20000));
		device.run(1000);
		device.press(20);
		assertTrue(device.runUntil(() -> GameScreen2.instance.windowManager.focusChild() == null, 5000));
		assertEquals(List.of("12", "みな"), List.of(partyOf(mina).itemNames));
		// soft key 1 ends the recruiting (the HUD's party mode), in which select opens no menu
		device.press(21);
		assertTrue(device.runUntil(() -> !PlayerProgress.instance.hasExtra, 10000));
		device.run(1000);
		socialEntry(0);
		assertTrue(device.waitDrawn(10000, "PartyMenuOld 0-1"));
		device.run(1000);
		device.press(19);
		device.run(700);
		DrawnTexts.take();
		device.press(20);
		assertTrue(device.waitDrawn(10000, "メッセージ397"));
		assertTrue(drawnWith("みな", 10000));
		back(8);
	}

	/** Select next to another player: the action popup, on its info entry (pi_menu 0-5); left to
	 * the entry, select. */
	private static void popupEntry(int lefts, String entry) {
		device.press(20);
		assertTrue(device.waitDrawn(10000, "pi_menu 0-5"));
		for (int i = 0; i < lefts; i++) {
			device.press(16);
			device.run(500);
		}
		assertTrue(device.waitDrawn(10000, entry));
		device.press(20);
	}

	/** The popup's report (left once): its question (cm_menu 3-0), yes: the report's choice (cm_menu 6-0). */
	private static void reportQuestion() {
		popupEntry(1, "pi_menu 0-4");
		assertTrue(device.waitDrawn(10000, "cm_menu 3-0"));
		device.run(1000);
		device.press(16);                       // yes
		device.run(500);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "cm_menu 6-0"));
		device.run(1000);
	}

	@Test
	public void e_reportFromTheActionPopup() throws IOException {
		// a third player, かい, in no party, next to 12
		kai = new Other("social-kai", "かい");
		kai.moveNextTo();
		assertTrue(device.waitDrawn(20000, "かい"));
		device.run(2000);
		// the action popup; left once: the report (Popup, mode 1)
		reportQuestion();
		// its second entry (the focused one) reports without a text: EventLog (chunk 1011, type 15)
		// carries the target, 12's map, the mode 1 and the empty text
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("(15): "), 20000));
		device.run(1500);
		device.press(20);
		device.run(1500);
		back(8);
	}

	@Test
	public void ea_reportWithTypedText() throws IOException {
		kai.moveNextTo();
		device.run(3000);
		reportQuestion();
		device.press(16);
		device.run(500);
		// its first entry: the input field; the text, the keyboard's enter: the final check shows it
		device.quickSelect();
		device.type("ひどい");
		device.activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
		assertTrue(drawnWith("cm_menu 5", 10000));
		device.run(1000);
		device.press(16);                       // send
		device.run(500);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("	1	ひどい"), 20000));
		device.run(1500);
		device.press(20);
		device.run(1500);
		back(8);
	}

	@Test
	public void f_blockedPlayerListedAndItsRequestsDropped() throws IOException {
		// かい next to 12; the action popup, left twice: block
		kai.moveNextTo();
		device.run(3000);
		popupEntry(2, "pi_menu 0-3");
		assertTrue(device.waitDrawn(10000, "cm_menu 1-0"));
		device.run(1000);
		device.press(16);                       // yes
		device.run(500);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 blocks かい"), 20000));
		// the list comes again (chunk 1019), the popup closes with its message
		assertTrue(device.waitDrawn(20000, "メッセージ367"));
		assertTrue(List.of(Rules.instance.names).contains("かい"));
		device.run(1000);
		device.press(20);
		device.run(1500);
		back(8);
		// かい's friend request is declined unseen (Rules.isMasked)
		kai.command(130, out -> {
			out.writeShort(6);
			out.writeInt(Player.current.lastTarget);
		});
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 declines かい"), 20000));
		DrawnTexts.take();
		device.run(3000);
		assertTrue(DrawnTexts.take().stream().noneMatch(t -> t.contains("メッセージ340")));
		// the block list (the social icon's 6th entry) lists かい (it stays blocked: only かい is)
		socialEntry(5);
		assertTrue(drawnWith("かい", 20000));
		device.run(2000);
		back(8);
		kai.leave();
	}

	/** みな, 12's party member, invites the party to a place on 12's map (chunk 1063). */
	private static void invite(float x, float z) throws IOException {
		mina.batch(out -> {
			IoUtil.writeChunkId(out, 1063);
			ServerRequests.writeTimestamp(out, IoUtil.packedHeader);
			out.writeFloat(x);
			out.writeFloat(Player.current.position.getY());
			out.writeFloat(z);
			out.writeShort(0);
			out.writeInt(0);
			IoUtil.writeEndMarker(out);
		});
		assertTrue(Device.serverPrinted("field invitation from みな to [12]"));
		assertTrue(device.waitDrawn(20000, "InviteFieldDialog 2-0"));
		device.run(1000);
	}

	@Test
	public void g_fieldInvitationDeclinedThenAcceptedByTouch() throws IOException {
		float x = Player.current.position.getX() + 4;
		float z = Player.current.position.getZ();
		// the prompt's no asks again (InviteFieldDialog 1-0), whose yes drops the invitation
		invite(x, z);
		device.touch(NO, BUTTONS);
		assertTrue(device.waitDrawn(10000, "InviteFieldDialog 1-0"));
		device.run(1000);
		device.touch(YES, BUTTONS);
		assertTrue(device.runUntil(SocialTest::inField, 10000));
		// the next one's yes takes 12 there (MapArea.startMove: the field is entered again)
		invite(x, z);
		device.touch(YES, BUTTONS);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 on map 30010 at (" + x + ", " + z + ")"), 60000));
		assertTrue(device.waitDrawn(30000, "twn_001"));
		device.run(3000);
		closeMenus();
	}

	/** Select opens the main menu (no one next to 12); the social icon (9th), then its entry. */
	private static void socialEntry(int entry) {
		device.press(20);
		device.run(3000);
		for (int i = 0; i < 8; i++) {
			device.press(18);
			device.run(700);
		}
		device.press(20);
		device.run(2000);
		for (int i = 0; i < entry; i++) {
			device.press(18);
			device.run(700);
		}
		device.press(20);
	}

	@Test
	public void c_mailWrittenToTheOtherAndRead() throws IOException {
		// main menu, social icon, mail (its 3rd entry): the mail menu; compose
		socialEntry(2);
		assertTrue(device.waitDrawn(10000, "mail_menu 0-0"));
		device.run(1000);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "mail_create 0-2"));
		device.run(2000);
		// the recipient row opens the friend picker; みな is picked
		device.press(20);
		assertTrue(device.runUntil(() -> DrawnTexts.take().stream().anyMatch(t -> t.contains("みな")), 20000));
		device.run(1000);
		for (int i = 0; i < 3 && SaveRecord.defaultInstance.counter == 0; i++) {
			device.press(19);
			device.run(700);
			device.press(20);
			device.run(1000);
		}
		// the body row: the input field, the text, the keyboard's enter; then send
		device.press(19);
		device.run(700);
		device.press(19);
		device.run(700);
		device.quickSelect();
		device.type("おげんき");
		device.activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
		device.run(1000);
		device.press(19);
		device.run(700);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("from 12 to みな: mail_create 0-4"), 20000));
		assertTrue(device.waitDrawn(10000, "mail_create 1-0"));

		// みな's inbox (SaveRecord's requests): the mail from 12, and its body
		SaveRecord box = new SaveRecord();
		box.readHeader(mina.batch(box::writeHeader));
		assertEquals("12", box.names[0]);
		box.readRecord(mina.batch(box::writeRecord));
		assertEquals("おげんき", box.auxNames[0]);
		device.run(1500);
		device.press(20);                       // closes the result
		device.run(1500);
		back(8);
	}

	@Test
	public void cb_mailFromTheOtherReadInTheInbox() throws IOException {
		// みな mails 12 (its send, chunk 1045), to the id its friend list gives
		PartyData friends = new PartyData();
		friends.read(mina.batch(friends::write));
		SaveRecord mail = new SaveRecord();
		mail.pendingName = "mail_create 0-4";
		mail.lastKey = "やあ";
		mail.counter = friends.ids[0];
		mail.owner = mina.name;
		mail.readState(mina.batch(mail::writeState));
		assertTrue(Device.serverPrinted("from みな to 12"));
		// the mail menu's second entry: the inbox lists it from みな; select reads it (chunk 1044):
		// the body is drawn
		socialEntry(2);
		assertTrue(device.waitDrawn(10000, "mail_menu 0-0"));
		device.run(1000);
		device.press(19);
		device.run(700);
		device.press(20);
		assertTrue(drawnWith("mail_box 0-1みな", 20000));
		device.run(1000);
		device.press(20);
		assertTrue(drawnWith("やあ", 20000));
		back(8);
	}

	@Test
	public void ca_partyInvitationDeclinedOnTheHudPrompt() throws IOException {
		// みな invites 12, in no party yet (its PendingStore's queue, chunk 1006, as enqueue sends it)
		mina.batch(out -> {
			IoUtil.writeChunkId(out, 1006);
			out.writeByte(1);
			out.writeInt(Player.current.lastTarget);
			out.writeByte(33);
			IoUtil.writeString(out, mina.name);
			IoUtil.writeEndMarker(out);
			IoUtil.writeEndMarker(out);
		});
		assertTrue(Device.serverPrinted("party invitation (33) from みな to 12"));
		// 12's PartySync brings it: the HUD asks (FieldUIJob 13, a plain Dialog2 on its no);
		// select declines (GamePacket 15, type 34), and the prompt does not come again
		assertTrue(drawnWith("FieldUIJob 13-0", 20000));
		device.run(1000);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 declines みな's invitation"), 20000));
		assertTrue(device.runUntil(SocialTest::inField, 10000));
		DrawnTexts.take();
		device.run(3000);
		assertTrue(DrawnTexts.take().stream().noneMatch(t -> t.contains("FieldUIJob 13")));
	}

	/** 23 and 21 (back one screen) in turn until no window but the chat log has the focus. */
	private static void closeMenus() {
		for (int i = 0; i < 8 && !inField(); i++) {
			device.press(i % 2 == 0 ? 23 : 21);
			device.run(1500);
		}
		assertTrue(device.runUntil(SocialTest::inField, 5000));
	}

	private static boolean inField() {
		Element2 f = GameScreen2.instance.windowManager.focusChild();
		return f == null || f instanceof DraggablePanel;
	}

	/** Main menu (no one next to 12), the icon after rights, select. */
	private static void menuIcon(int rights) {
		device.press(20);
		device.run(3000);
		for (int i = 0; i < rights; i++) {
			device.press(18);
			device.run(700);
		}
		device.press(20);
	}

	/** みな posts one of its items (10001, uid 1) to its first friend, 12: the mail's send with an attached item. */
	private static SaveRecord postFromMina() throws IOException {
		PartyData friends = new PartyData();
		friends.read(mina.batch(friends::write));
		SaveRecord post = new SaveRecord();
		post.lastKey = "ぽすと";
		post.counter = friends.ids[0];
		post.pendingValue = 1;
		post.flagBits = 1;
		post.owner = mina.name;
		post.readState(mina.batch(post::writeState));
		return post;
	}

	@Test
	public void p_itemPostedToTheOtherTakenFromTheBox() throws IOException {
		mina.leave();
		device.run(3000);
		assertEquals(0, postFromMina().resultCode);
		assertTrue(Device.serverPrinted("みな posts item 10001 x1 to 12"));
		int held = PlayerInventory.current.bag.totalCountOfType(10001);
		// the main menu's third icon: the new post box (NewPostMenu) lists it; select, right: one, select, yes (right)
		menuIcon(2);
		assertTrue(device.runUntil(() -> Device.serverPrinted("post box (new) page 0 of 12: 1 items"), 20000));
		device.run(2000);
		device.press(20);
		device.run(700);
		device.press(18);
		device.run(700);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "post_menu 5-0"));
		device.run(1000);
		device.press(18);
		device.run(700);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted(Player.current.name + " takes item 10001 x1 out of the post box"), 20000));
		assertTrue(device.runUntil(() -> PlayerInventory.current.bag.totalCountOfType(10001) == held + 1, 10000));
		// the box is empty now: its message, then it closes
		assertTrue(device.waitDrawn(10000, "post_menu 1-0"));
		device.press(20);
		device.run(1500);
		closeMenus();
	}

	@Test
	public void s_whisperReachesOnlyItsTarget() throws IOException {
		// かい (blocked, it hears 12) next to 12; みな far
		kai.moveNextTo();
		device.run(2000);
		kai.heard();
		// the touch pad's dialog (the icon menu's 7th icon): * steps the chat tabs to 3, the whisper
		menuIcon(6);
		assertTrue(device.waitDrawn(10000, "*Chat 0-0"));
		device.run(1000);
		for (int i = 0; i < 5 && !drawnWith("*Chat 0-3", 2000); i++) {
			device.press(10);
		}
		device.press(23);
		device.run(1500);
		closeMenus();
		// 22 on tab 3: the friend picker; みな picked, then 22 opens the input for the whisper
		device.press(22);
		assertTrue(drawnWith("みな", 20000));
		device.run(1000);
		device.press(20);
		device.run(2000);
		closeMenus();
		chat("ないしょ");
		assertTrue(device.runUntil(() -> Device.serverPrinted("chat 1013 (3) to 1: ないしょ"), 20000));
		assertEquals(List.of("12:ないしょ"), mina.heard());
		assertEquals(List.of(), kai.heard());
		kai.leave();
		device.run(2000);
	}

	@Test
	public void sa_chatLogTabSteppedByTouch() {
		// the log is up since the touch pad's dialog closed (the HUD shown again); a touch on its tab:
		// tab 3 drops the whisper's target, the next steps past the empty tabs 4 and 5 to tab 0
		touchLogTab();
		assertTrue(drawnWith("Chat 0-3", 10000));
		touchLogTab();
		assertTrue(drawnWith("Chat 0-0", 10000));
	}

	/** Touches the middle of the chat log's tab (DraggablePanel's hit rect). */
	private static void touchLogTab() {
		WrappedTextBox log = GameScreen2.instance.mainWindow;
		int[] tab = log.getHitRect();
		DrawnTexts.take();
		device.touch((log.posX + tab[0] + tab[2] / 2f) / Display2.getWidth(), (log.posY + tab[1] + tab[3] / 2f) / Display2.getHeight());
	}

	@Test
	public void u_unblockFromTheBlockList() throws IOException {
		// the block list (the social icon's 6th entry): select on かい, its one action, the message's select
		socialEntry(5);
		assertTrue(drawnWith("かい", 20000));
		device.run(2000);
		device.press(20);
		assertTrue(drawnWith("335", 10000));
		device.run(1000);
		device.press(20);
		assertTrue(drawnWith("336", 10000));
		device.run(1000);
		device.press(16);                       // yes
		device.run(500);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 unblocks かい"), 20000));
		assertTrue(device.runUntil(() -> !List.of(Rules.instance.names).contains("かい"), 20000));
		device.run(2000);
		back(8);
	}

	private static void keys(int key, int times) {
		for (int i = 0; i < times; i++) {
			device.press(key);
			device.run(700);
		}
	}

	/** The class's last test: the main menu is the plain one (type 0) after it, and the plain menu keeps
	 * the focus after a choice (README "The plain menu's list"). */
	@Test
	public void zz_oldPostBoxHandsOverThePostedItem() throws IOException {
		// みな posts one more 10001 to 12 (as in p_; 12 is りん after the rename ticket's test)
		postFromMina();
		assertTrue(Device.serverPrinted("みな posts item 10001 x1 to " + Player.current.name));
		// the options' video page: main menu type 0, the plain menu (MailSpecialMenu)
		menuIcon(5);
		device.run(1500);
		keys(18, 2);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "op_menu 9-13"));
		device.run(1000);
		keys(19, 3);
		keys(16, 1);
		keys(21, 1);
		device.run(1000);
		device.press(21);
		assertTrue(device.runUntil(() -> Device.serverPrinted("main menu type 0"), 10000));
		device.run(3000);
		if (GameScreen2.instance.windowManager.focusChild() == null) {
			device.press(20);
		}
		assertTrue(device.waitDrawn(10000, "MainMenu 1-0"));
		device.run(1500);
		// its third icon: the post choices; the second, the old post box (PostMenu, chunk 1016)
		keys(18, 2);
		device.press(20);
		device.run(1500);
		keys(19, 1);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("post box (old) page 0 of " + Player.current.name + ": 1 items"), 20000));
		device.run(2000);
		// a select that comes before the page's list takes the focus is pressed again
		assertTrue(device.pressUntilPrinted(20, Player.current.name + " takes item 10001 x1 out of the post box", 3, 8000));
		assertTrue(device.runUntil(() -> Device.serverPrinted("post box (old) page 0 of " + Player.current.name + ": 0 items"), 20000));
		device.run(2000);
		device.press(20);
		device.run(1500);
	}

	@Test
	public void r_otherPlayerWalksFar() throws IOException {
		// みな comes in sight, then walks a long way along the map: 12 animates its walk
		mina.moveNextTo();
		assertTrue(device.waitDrawn(20000, "みな"));
		List<String> drawn = new ArrayList<>();
		for (int step = 1; step <= 4; step++) {
			float x = Player.current.position.getX() + 1 + step * 12;
			mina.batch(out -> {
				IoUtil.writeChunkId(out, 1001);
				ServerRequests.writeTimestamp(out, IoUtil.packedHeader);
				out.writeShort(0);
				out.writeFloat(x);
				out.writeFloat(Player.current.position.getZ());
				out.writeFloat(Player.current.position.getY());
				out.writeShort(0);
				out.writeByte(-1);
			});
			device.run(3000);
			drawn.addAll(DrawnTexts.take());
		}
		// no error message (a motion the placeholder motion file lacked stopped the drawing)
		assertTrue(drawn.stream().noneMatch(t -> t.contains("036")));
		assertTrue(inField());
		mina.leave();
		device.run(2000);
	}

	/** The item list (main menu, 2nd icon), its 2nd row (the rename ticket, 17005), use on the
	 * player: its script (volk 492, mode 0) asks first; yes opens the name input. */
	private static void useRenameTicket(String name) {
		menuIcon(1);
		device.run(2000);
		device.press(19);
		device.run(700);
		device.press(20);
		device.run(1500);
		device.press(20);
		device.run(1500);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "メッセージ473"));
		device.run(1000);
		device.touch(YES, BUTTONS);
		device.run(1500);
		device.type(name);
		device.activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
		assertTrue(device.waitDrawn(10000, "メッセージ474 " + name));
		device.run(1000);
		device.touch(YES, BUTTONS);                 // sends the name (chunk 1053)
	}

	@Test
	public void y_emoteSentAndTheOthersPlayed() throws IOException {
		// key 1: 12's emote (EmoManager.write) goes in its field sync, chunk 1001; a move ends it
		// (and turns 12 from みな's place: the tests after this one don't need it)
		assertTrue(device.pressUntilPrinted(1, "emote of 12: ", 5, 4000));
		assertTrue(device.pressUntil(17, () -> !EmoManager.instance.shouldRun(), 5, 1500));
		// みな's sync carries an emote in the same block: 12's game plays it on みな's figure
		for (int emote : new int[] {EmoTable.instance.emoIds[0], 0}) {
			mina.batch(out -> {
				IoUtil.writeChunkId(out, 1001);
				ServerRequests.writeTimestamp(out, IoUtil.packedHeader);
				out.writeShort(0);
				out.writeFloat(Player.current.position.getX() + 1);
				out.writeFloat(Player.current.position.getZ());
				out.writeFloat(Player.current.position.getY());
				out.writeShort(0);
				out.write(new byte[] {-1, 0});
				out.write(new byte[34]);        // view bounds, no targets
				out.write(new byte[] {1, 0, 1, (byte) (emote >> 8), (byte) emote, 0, 0, 0x7F, -1, 0, 0, 0, 0, -1, -1});
				out.write(new byte[] {0, 0, 0, -1}); // no board
			});
			assertTrue(Device.serverPrinted("emote of みな: " + (emote == 0 ? "none" : emote)));
			assertTrue(device.runUntil(() -> (EmoManager.instance.findSlot(EmoManager.instance.slotTargets[1]) == 1)
					== (emote != 0), 20000));
		}
	}

	@Test
	public void z_renameTicketRefusesATakenNameThenRenames() throws IOException {
		mina.leave();
		device.run(3000);
		int tickets = PlayerInventory.current.bag.totalCountOfType(17005);
		// a name another character has is refused (version 10): the ticket stays
		useRenameTicket("みな");
		assertTrue(device.waitDrawn(20000, "ch_menu 12-2"));
		assertEquals(tickets, PlayerInventory.current.bag.totalCountOfType(17005));
		device.run(1000);
		device.press(20);
		device.run(1500);
		closeMenus();
		// a free one renames 12 and uses the ticket up
		useRenameTicket("りん");
		assertTrue(device.runUntil(() -> Device.serverPrinted(": 12 -> りん"), 20000));
		assertTrue(device.waitDrawn(20000, "メッセージ475 りん"));
		assertEquals(tickets - 1, PlayerInventory.current.bag.totalCountOfType(17005));
		device.run(1000);
		device.press(20);
		device.run(1500);
		closeMenus();
		assertEquals("りん", Player.current.name);
		// みな's friend list (chunk 1021) names 12 by its new name
		PartyData list = new PartyData();
		list.read(mina.batch(list::write));
		assertEquals("りん", list.names[0]);
	}
}

package com.nortedex.app;

import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.GamePacket;
import unnamed.GameScreen2;
import unnamed.IoUtil;
import unnamed.Player;
import unnamed.PlayerInventory;
import unnamed.PlayerProgress;
import unnamed.RaidData;
import unnamed.ScriptPlayer;
import unnamed.ServerRequests;
import unnamed.SocialTest;
import unnamed.ValueRecord;

/**
 * The guild from the start town, as a new user reaches it: the main menu's social panel opens the
 * guild menu (GuildMenu), whose rows make a guild, list it, show its status and its board.
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuildTest {
	private static Device device;
	/** Another account's character, played in the client's protocol. */
	private static SocialTest.Other ken;

	private static void enterField() {
		if (device != null) {
			// each test's environment starts without the media player's sources that the boot gave
			ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
			return;
		}
		device = Device.boot("url_set=android_alpha");
		device.enterFieldWithNewCharacter();
		assertTrue(device.waitDrawn(30000, "12", "twn_001"));
		device.run(3000);
	}

	/** The device keyboard's enter, which ends the input field. */
	private static void enter() {
		device.activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
		device.run(1000);
	}

	/** Waits until the texts are drawn; prints what the game shows when they are not. */
	private static void drawn(String... texts) {
		if (!device.waitDrawn(30000, texts)) {
			throw new AssertionError("not drawn: " + java.util.Arrays.asList(texts) + "\n" + device.describe());
		}
	}

	private static void key(int k, long ms) {
		device.press(k);
		device.run(ms);
	}

	/** Select opens the main menu, its 9th icon the social panel, whose 2nd icon the guild menu
	 * (GuildMenu), its first row's hint drawn. */
	private static void openGuild() {
		key(20, 2500);                          // the menu slides in
		key(18, 500);                           // focus
		key(16, 500);
		for (int i = 0; i < 8; i++) {
			key(18, 500);
		}
		key(20, 1500);
		key(18, 500);
		key(20, 0);
		assertTrue(device.runUntil(() -> DrawnTexts.take().stream().anyMatch(t -> t.startsWith("gu_menu 29-")), 10000));
		device.run(1000);
	}

	/** Waits until texts starting with each prefix are drawn (a label's lines keep their line end, "\r"). */
	private static void drawnStarting(String... prefixes) {
		java.util.Set<String> seen = new java.util.HashSet<>();
		boolean found = device.runUntil(() -> {
			seen.addAll(DrawnTexts.take());
			return java.util.Arrays.stream(prefixes).allMatch(p -> seen.stream().anyMatch(t -> t.startsWith(p)));
		}, 30000);
		if (!found) {
			throw new AssertionError("not drawn: " + java.util.Arrays.asList(prefixes) + " in " + seen + "\n" + device.describe());
		}
	}

	/** Cancel closes the open windows, the soft key the main menu's panels, back in the field. */
	private static void closeMenus() {
		for (int i = 0; i < 3 && GameScreen2.instance.characterPanel.visible; i++) {
			key(23, 1500);
		}
		for (int i = 0; i < 4 && GameScreen2.instance.characterPanel.visible; i++) {
			key(21, 1500);
		}
		assertTrue(!GameScreen2.instance.characterPanel.visible);
	}

	/** Walks (down: towards the townsperson npc002 at (48, 110), up: back) until nearer or farther than the distance. */
	private static void walk(int key, boolean near, float distance) {
		walk(key, near, distance, 48, 110);
	}

	/** Walks until nearer or farther than the distance from the point (x, z). */
	private static void walk(int key, boolean near, float distance, float x, float z) {
		for (int i = 0; i < 12; i++) {
			float dx = Player.current.position.getX() - x, dz = Player.current.position.getZ() - z;
			if (Math.sqrt(dx * dx + dz * dz) < distance == near) {
				return;
			}
			key(key, 700);
		}
		throw new AssertionError("not " + (near ? "near" : "away from") + " the townsperson\n" + device.describe());
	}

	/** Down through the guild menu's rows until the row with the hint has the focus, then select. */
	private static void row(String hint) {
		for (int i = 0; i < 7 && !device.waitDrawn(1500, hint); i++) {
			key(19, 0);
		}
		key(20, 0);
	}

	@Test
	public void a_guildMadeListedStatusAndBoard() {
		enterField();
		// the first row: a name asked for (the game's input field), confirmed; the server makes the guild
		openGuild();
		key(20, 0);
		assertTrue(device.waitDrawn(10000, "gu_menu 22-0"));
		device.run(1000);
		device.quickSelect();
		device.type("gd1");
		enter();
		assertTrue(device.waitDrawn(10000, "gu_menu 8"));         // the name and the question, drawn in pieces
		device.run(1000);
		key(16, 500);                           // yes
		key(20, 0);
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild \"gd1\" asked by 12: 0"), 20000));
		assertTrue(device.waitDrawn(10000, "gd1gu_menu 9-0"));
		device.run(1000);
		key(20, 3000);                          // the recruiting board's form, left unset
		key(23, 3000);
		// the list: its members from the server (chunk 1032)
		row("gu_menu 29-1");
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild info for 12: gd1 [12]"), 20000));
		drawn("GuildList ", "12");
		key(23, 1500);
		key(23, 1500);
		// the status (GamePacket 123, chunk 1062): GuildStatusWindow
		row("gu_menu 29-5");
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild status for 12: gd1 level 1, 1 members, rank 1"), 20000));
		drawn("guild_status 0-0");
		key(23, 1500);
		// the board (BbsListWindow): its first page from the server (chunk 1049)
		row("gu_menu 29-4");
		assertTrue(device.runUntil(() -> Device.serverPrinted("board page 1 of gd1 for 12: 0 posts"), 20000));
		drawn("bbs_list 0-2");
		// a post: its text from the input field, the question (its lines end in "\r"), yes sends it;
		// the page read again shows it with its author
		device.run(1000);
		device.quickSelect();
		device.type("hello");
		enter();
		drawnStarting("bbs_list 5-0", "hello");
		device.run(1000);
		key(16, 500);                           // yes
		key(20, 0);
		assertTrue(device.runUntil(() -> Device.serverPrinted("board of gd1: 12 posts \"hello\": 0, 1 posts"), 30000));
		assertTrue(device.runUntil(() -> Device.serverPrinted("board page 1 of gd1 for 12: 1 posts"), 30000));
		drawnStarting("hello", "12");
		closeMenus();
	}

	@Test
	public void ab_recruitingBoardPutUp() throws java.io.IOException {
		enterField();
		// the master's first row: the guild's info (chunk 1032), then the recruiting board's form;
		// its description from the input field, the summary's yes puts the board up in the field
		openGuild();
		key(20, 0);
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild info for 12: gd1 [12]"), 20000));
		drawnStarting("gu_menu 1-0", "gu_menu 1-2");
		device.run(1000);
		device.quickSelect();
		device.type("come");
		enter();
		drawnStarting("come");
		key(19, 500);
		key(20, 0);
		drawnStarting("gu_menu 24-0");
		device.run(1000);
		key(16, 500);                           // yes
		key(20, 1500);
		assertTrue(PlayerProgress.instance.hasExtra);
		// the field's sync (GamePacket 2) carries it (PlayerProgress.writeExtra); another account's
		// character at 12's place gets 12 listed with the board's text
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild board of 12 up: \"come\", 1 wanted"), 20000));
		SocialTest.Other ann = new SocialTest.Other("guild-ann", "ann");
		byte[] listed = ann.batch(out -> {
			IoUtil.writeChunkId(out, 1001);
			ServerRequests.writePlayerPosition(Player.current, out);
			out.writeByte(-1);
		}).readAllBytes();
		assertTrue(new String(listed, java.nio.charset.StandardCharsets.UTF_8).contains("come"));
		ann.leave();
		closeMenus();
		// while the board is up, select opens no menu; soft key 1 takes the board down
		key(20, 2500);
		assertTrue(!GameScreen2.instance.characterPanel.visible);
		key(21, 1000);
		assertTrue(!PlayerProgress.instance.hasExtra);
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild board of 12 down"), 20000));
	}

	@Test
	public void b_guildKeptAcrossLogout() {
		enterField();
		// the main menu's logout entry (right ten times), yes: the title; 12 logs in again
		key(20, 2500);
		key(18, 500);
		key(16, 500);
		for (int i = 0; i < 10; i++) {
			key(18, 500);
		}
		key(20, 0);
		assertTrue(device.waitDrawn(10000, "MainMenu 4-0"));
		device.run(500);
		key(16, 300);
		key(20, 0);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 logged out"), 30000));
		assertTrue(device.runUntil(() -> "TitleScene".equals(device.scene()), 60000));
		device.run(3000);
		key(20, 3000);
		key(20, 3000);
		device.loginAgain();
		device.run(3000);
		// the save of this login carries the guild (its id, flags, master): the guild's rows stay
		// enabled, the status comes from the server
		openGuild();
		row("gu_menu 29-5");
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild status for 12: gd1 level 1, 1 members, rank 1"), 30000));
		drawn("guild_status 0-0");
		closeMenus();
	}

	@Test
	public void c_facilitiesRaised() {
		enterField();
		// the townsperson's sixth question, yes: script 1359 asks for the facilities (chunk 1068),
		// 1361 opens them (GuildScreen)
		walk(19, true, 2.5f);
		key(20, 0);
		assertTrue(device.waitDrawn(30000, "npc002 0"));
		device.run(500);
		key(20, 0);
		for (int i = 1; i < 6; i++) {
			assertTrue(device.waitDrawn(30000, "npc002 " + i));
			device.run(500);
			key(20, 0);                         // no
		}
		assertTrue(device.waitDrawn(30000, "npc002 6", "npc002 yes"));
		device.run(500);
		key(19, 300);                           // yes
		key(20, 0);
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild gd1 facilities (0 0 0): 0 [0, 0, 0, 0, 0], points 10"), 30000));
		drawnStarting("gf_menu 33-0", "gf_menu 31-0");
		device.run(1000);
		// the first facility (the master's, points left): the amount, the question, yes raises it
		key(20, 0);
		drawnStarting("gf_menu 30-0");
		device.run(1000);
		key(20, 0);
		drawnStarting("gf_menu 9-0");
		device.run(1000);
		key(16, 500);                           // yes
		key(20, 0);
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild gd1 facilities (1 0 1): 0 [1, 0, 0, 0, 0], points 9"), 30000));
		drawnStarting("gf_menu 12-0");
		device.run(1000);
		key(20, 1500);                          // the message closes
		key(23, 1500);                          // the facilities close, the script ends
		walk(17, false, 5);
	}

	@Test
	public void cb_facilitiesResetWithItem() {
		enterField();
		// the reset's item (game.ini resetGuildFacilityItemId: 17004) from npc001's item shop
		walk(17, true, 3, 54, 101);
		boolean talking = false;
		for (int i = 0; i < 4 && !talking; i++) {
			key(20, 0);
			talking = device.waitDrawn(4000, "npc001 0");
		}
		assertTrue(talking);
		device.run(1500);
		key(20, 0);
		drawn("talk", "shops", "menus");
		device.run(800);
		key(19, 300);
		key(20, 0);
		drawn("192 openShop", "177 showSelect");
		device.run(800);
		key(20, 0);
		drawn("item 10002", "item 360001");
		device.run(1000);
		for (int i = 0; i < 3; i++) {
			key(19, 300);
		}
		key(18, 300);                           // one of 17004
		key(20, 0);
		drawn("ShopSubmitInfoPanel 0-0");
		device.run(800);
		key(16, 0);                             // yes
		key(20, 0);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 buys for 50"), 30000));
		device.run(1000);
		key(23, 0);
		assertTrue(device.runUntil(() -> !ScriptPlayer.instance.shouldRun(), 8000));
		device.run(800);
		assertTrue(PlayerInventory.current.bag.totalCountOfType(17004) == 1);
		// the facilities (the townsperson's sixth question); the reset row asks with the item's name,
		// yes: the stand-in takes the item and gives the points back
		walk(19, true, 2.5f);
		key(20, 0);
		drawn("npc002 0");
		device.run(500);
		key(20, 0);
		for (int i = 1; i < 6; i++) {
			drawn("npc002 " + i);
			device.run(500);
			key(20, 0);                         // no
		}
		drawn("npc002 6", "npc002 yes");
		device.run(500);
		key(19, 300);                           // yes
		key(20, 0);
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild gd1 facilities (0 0 0): 0 [1, 0, 0, 0, 0], points 9"), 30000));
		drawnStarting("gf_menu 33-0", "gf_menu 31-0");
		device.run(1000);
		for (int i = 0; i < 3; i++) {
			key(19, 500);
		}
		key(20, 0);
		drawnStarting("gf_menu 10-0");
		device.run(1000);
		key(16, 500);                           // yes
		key(20, 0);
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild gd1 facilities (2 0 0): 0 [0, 0, 0, 0, 0], points 10"), 30000));
		drawnStarting("gf_menu 14-0");
		assertTrue(PlayerInventory.current.bag.totalCountOfType(17004) == 0);
		device.run(1000);
		key(20, 1500);
		key(23, 1500);
		walk(17, false, 5);
	}

	@Test
	public void cc_memberFlaggedAndRemoved() throws java.io.IOException {
		enterField();
		// another account's character joins 12's guild (ValueRecord 10, as its game sends it from
		// the board) and goes to the next map, out of 12's sight
		ken = new SocialTest.Other("guild-ken", "ken");
		ken.batch(out -> new GamePacket(15, new ValueRecord(1, 10, Player.current.lastTarget, "", 0, 0)).write(out));
		assertTrue(device.runUntil(() -> Device.serverPrinted("ken joins guild gd1: [12, ken]"), 10000));
		ken.leave();
		// the list: members online (a note: their field) first, the newest on top; the member's
		// row opens the master's actions, the first switches its flag (ValueRecord 14)
		openGuild();
		ken.leave();                            // online (its requests within a minute)
		row("gu_menu 29-1");
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild info for 12: gd1 [12, ken]"), 20000));
		drawn("GuildList ", "ken");
		device.run(1000);
		key(20, 0);
		drawnStarting("gu_menu 32-0");         // the actions' details (their rows are not among the drawn texts)
		device.run(1000);
		int id = RaidData.instance.raidIds[1];
		key(20, 0);
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild gd1 flag of " + id + ": 1"), 20000));
		drawnStarting("gu_menu 17-1");
		device.run(1000);
		key(20, 1500);
		// the member's row again, the second action removes it: asked, a countdown (no key: a key
		// stops it), asked again, yes (ValueRecord 12)
		key(20, 0);
		drawnStarting("gu_menu 32-0");         // the actions' details (their rows are not among the drawn texts)
		device.run(1000);
		key(19, 500);
		key(20, 0);
		drawnStarting("gu_menu 26");            // the question, drawn in pieces
		device.run(1000);
		key(16, 500);                           // yes
		key(20, 0);
		drawnStarting("gu_menu 28");
		drawnStarting("gu_menu 27");
		device.run(1000);
		key(16, 500);                           // yes
		key(20, 0);
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild gd1 removes " + id + ": [12]"), 20000));
		drawnStarting("gu_menu 20");
		device.run(1000);
		key(20, 1500);
		closeMenus();
	}

	@Test
	public void d_guildHandedOverAndLeft() throws java.io.IOException {
		enterField();
		// ken joins again; the leave row, yes: the master of a guild with members picks the one to
		// hand it to in the list (ValueRecord 15 with its id), then leaves (ValueRecord 15)
		ken.batch(out -> new GamePacket(15, new ValueRecord(2, 10, Player.current.lastTarget, "", 0, 0)).write(out));
		assertTrue(device.runUntil(() -> Device.serverPrinted("ken joins guild gd1: [12, ken]"), 10000));
		ken.leave();
		openGuild();
		ken.leave();
		row("gu_menu 29-2");
		drawnStarting("gu_menu 23");            // the question, drawn in pieces
		device.run(1000);
		key(16, 500);                           // yes
		key(20, 0);
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild info for 12: gd1 [12, ken]"), 30000));
		drawnStarting("gu_menu 11");
		device.run(1000);
		key(20, 0);                             // the list to pick from
		drawn("GuildList ", "ken");
		device.run(1000);
		int id = RaidData.instance.raidIds[1];
		key(20, 0);
		assertTrue(device.runUntil(() -> Device.serverPrinted("guild gd1 handed to " + id), 30000));
		drawnStarting("gu_menu 13");
		device.run(1000);
		key(20, 0);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 leaves guild gd1: [ken]"), 30000));
		drawnStarting("gu_menu 15");
		device.run(1000);
		key(20, 1500);
		closeMenus();
	}
}

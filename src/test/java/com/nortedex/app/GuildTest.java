package com.nortedex.app;

import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * The guild from the start town, as a new user reaches it: the main menu's social panel opens the
 * guild menu (FlagHolderC), whose rows make a guild, list it, show its status and its board.
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuildTest {
	private static Device device;

	private static void enterField() {
		if (device != null) {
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
		if (!device.waitDrawn(10000, texts)) {
			throw new AssertionError("not drawn: " + java.util.Arrays.asList(texts) + "\n" + device.describe());
		}
	}

	private static void key(int k, long ms) {
		device.press(k);
		device.run(ms);
	}

	/** Select opens the main menu, its 9th icon the social panel, whose 2nd icon the guild menu
	 * (FlagHolderC), its first row's hint drawn. */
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
	}
}

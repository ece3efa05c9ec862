package com.nortedex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.Element2;
import unnamed.GameScreen2;
import unnamed.GameThread;
import unnamed.ListPanel;
import unnamed.ScriptPlayer;

/**
 * The start town's NPC (npc001, two steps ahead of the spawn): the player walks up to it, select
 * runs its script (ScriptPlayer on the VM), whose lists open the script's dialogs and screens.
 * One boot; each test leaves the game back in the field, the script ended.
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NpcScriptTest {
	private static Device device;

	/** Robolectric resets its shadows' state before each test: the media the boot made playable. */
	@Before
	public void media() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Select next to the NPC starts its script: its name and first line, then its first list. */
	private static void talk() {
		boolean talking = false;
		for (int i = 0; i < 4 && !talking; i++) {
			device.press(20);
			talking = device.waitDrawn(4000, "npc001", "npc001 0");
		}
		assertTrue(talking);
		device.run(1500);                       // the line is written out
		device.press(20);
		assertTrue(device.waitDrawn(5000, "talk", "shops", "menus"));
	}

	/** The row under the cursor of the list that has the keys, -1 when that is no plain list. */
	private static int row() {
		Element2 focus = GameScreen2.instance.windowManager.focusChild();
		return focus instanceof ListPanel ? ((ListPanel) focus).getFocusedIndex() : -1;
	}

	/** Moves down the open list the given rows and picks that entry, once the list's first frames
	 * are over. On a plain list the cursor is pressed to the row, as a key held across a long
	 * frame is taken twice and one sent before the list took the keys is lost. */
	private static void pick(int rows) {
		device.run(1500);
		if (row() >= 0) {
			device.pressToCursor(NpcScriptTest::row, rows, 17, 19);
		} else {
			for (int i = 0; i < rows; i++) {
				device.press(19);
				device.run(300);
			}
		}
		device.press(20);
	}

	/** Select closes the script's last line; the script ends. */
	private static void endTalk() {
		device.run(800);
		device.press(20);
		assertTrue(device.runUntil(() -> !ScriptPlayer.instance.shouldRun(), 5000));
		device.run(800);
	}

	@Test
	public void a_walksToTheNpcTalksChoosesAndConfirms() {
		device = Device.boot("url_set=android_alpha");
		device.enterFieldWithNewCharacter();
		assertTrue(device.waitDrawn(30000, "12", "twn_001"));
		device.run(2000);                       // the map's name leaves the HUD's focus
		for (int i = 0; i < 2; i++) {
			device.press(17);
			assertTrue(device.runUntil(() -> Device.serverPrinted("12 on map 30010 at"), 5000));
		}
		talk();
		pick(0);                                // talk
		assertTrue(device.waitDrawn(5000, "39 showConfirm", "211 credits", "20001 control"));
		pick(0);                                // a confirmation; its focus starts on no
		assertTrue(device.waitDrawn(5000, "npc001 39", "npc001 yes", "npc001 no"));
		device.run(800);
		device.press(19);
		device.press(20);
		assertTrue(device.waitDrawn(5000, "npc001 39 yes"));
		endTalk();

		talk();
		pick(0);
		pick(1);                                // a message
		assertTrue(device.waitDrawn(5000, "npc001 41"));
		endTalk();

		talk();
		pick(0);
		pick(3);                                // a text input: the game's input field
		device.run(1000);
		device.type("abc");
		device.press(20);
		assertTrue(device.waitDrawn(5000, "npc001 43 enter"));
		device.run(1500);
		device.press(20);
		assertTrue(device.waitDrawn(5000, "abc")); // the script says the text it got
		endTalk();
	}

	@Test
	public void aa_creditsScrollUpBeforeTheScriptGoesOn() {
		talk();
		pick(0);
		pick(5);                                // the credits: the text, wrapped, comes up from the bottom
		assertTrue(device.waitDrawn(5000, "npc001 211-0 npc001 211-1 npc0", "01 211-2 npc001 211-3"));
		// still scrolling a few seconds on, the script waiting; it goes on (and ends) once they are gone
		device.run(3000);
		assertTrue(device.waitDrawn(1000, "01 211-2 npc001 211-3"));
		assertTrue(ScriptPlayer.instance.shouldRun());
		assertTrue(device.runUntil(() -> !ScriptPlayer.instance.shouldRun(), 60000));
		device.run(800);
	}

	/** Presses the key the given times, each after a short wait. */
	private static void press(int key, int times) {
		for (int i = 0; i < times; i++) {
			device.press(key);
			device.run(300);
		}
	}

	/** Answers the shop window's question with yes, then leaves the shop; the script ends. */
	private static void yesThenLeave(String printed) {
		device.run(800);
		device.press(16);                       // yes
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted(printed), 30000));
		device.run(1000);
		device.press(23);
		assertTrue(device.runUntil(() -> !ScriptPlayer.instance.shouldRun(), 8000));
		device.run(800);
	}

	@Test
	public void b_craftsARecipeFromTheMaterialsHeld() {
		talk();
		pick(2);                                // menus
		assertTrue(device.waitDrawn(5000, "242 openMail"));
		pick(4);                                // the recipe craft, recipe/rc001.csv
		assertTrue(device.waitDrawn(10000, "rc_menu 0-0"));
		device.run(800);
		device.press(20);                       // its recipes: rc001 needs two of item 10001
		assertTrue(device.waitDrawn(10000, "rc001 1-0"));
		device.run(800);
		device.press(20);                       // the result, item 40001, and the question
		assertTrue(device.waitDrawn(5000, "item/40001 0-0"));
		device.run(800);
		device.press(20);
		assertTrue(device.waitDrawn(5000, "rc_menu 10-0"));
		device.run(800);
		device.press(16);                       // yes
		device.press(20);
		// the stacks to take: the first, two of it
		assertTrue(device.waitDrawn(5000, "rc_menu 12-0", "item/10001 0-0"));
		device.run(800);
		device.press(20);
		device.run(500);
		device.press(16);
		device.run(500);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 crafts recipe group 1: item 40001"), 10000));
		assertTrue(device.waitDrawn(10000, "rc_menu 5-2"));
		device.run(800);
		device.press(20);                       // closes the result
		device.run(800);
		// the second recipe takes a weapon of grade 1 or more: its material row names the kind, the
		// grade (column 等級1) and the comparison (比較1), each from its own column
		device.press(19);
		assertTrue(device.waitDrawn(5000, "rc_menu 16-9rc_menu 18-1rc_menu 19-2"));
		device.run(800);
		// 23 leaves the recipes, then the craft
		assertTrue(device.pressUntil(23, () -> !ScriptPlayer.instance.shouldRun(), 2, 800));
		device.run(800);
	}

	@Test
	public void c_buysWithQuantitiesAndTheGoldCheck() {
		talk();
		pick(1);                                // shops
		assertTrue(device.waitDrawn(5000, "192 openShop", "177 showSelect"));
		pick(0);                                // the item shop, stock shop/s001.csv
		assertTrue(device.waitDrawn(30000, "item 10002", "item 360001"));
		device.run(1000);
		// rows 10001 (10), 10002 (20), 17003 (50), 17004 (50), 360001 (30); right adds one
		press(19, 1);
		press(18, 2);                           // 2 x 10002: 40
		press(19, 1);
		press(18, 1);                           // 1 x 17003: 90
		press(19, 2);
		device.press(18);                       // 1 x 360001 would be 120: refused
		assertTrue(device.waitDrawn(5000, "ItemShop 3-0"));
		device.run(800);
		device.press(20);                       // closes the refusal
		device.run(800);
		press(17, 2);
		press(16, 1);                           // 17003 back to none: 40
		press(19, 2);
		press(18, 1);                           // 1 x 360001: 70
		device.press(20);
		assertTrue(device.waitDrawn(5000, "ShopSubmitInfoPanel 0-0"));
		// the stand-in takes the stock's prices from the gold it holds
		yesThenLeave("12 buys for 70: bag gold 99 -> 29");
	}

	@Test
	public void d_sellsFromTheBag() {
		talk();
		pick(1);
		assertTrue(device.waitDrawn(5000, "192 openShop", "177 showSelect"));
		pick(1);                                // 194: the same window sells the bag's materials
		assertTrue(device.waitDrawn(30000, "item 360001"));
		device.run(1000);
		device.press(18);                       // one 360001, bought above
		device.run(300);
		device.press(20);
		assertTrue(device.waitDrawn(5000, "ShopSubmitInfoPanel 1-0"));
		yesThenLeave("12 sells: bag gold 29 -> 44");
	}

	/** The equipment shop (193, shop/s002.csv; EquipShopScreen) buys a weapon; 195 sells it back. */
	@Test
	public void e_buysAndSellsEquipment() {
		talk();
		pick(1);
		assertTrue(device.waitDrawn(5000, "192 openShop", "177 showSelect"));
		pick(2);                                // the list comes once the records are in
		assertTrue(device.waitDrawn(30000, "item/40001 0-0", "item 40003"));
		device.run(1000);
		device.press(20);                       // 40001 costs 100: more than the gold held
		assertTrue(device.waitDrawn(5000, "EquipShop 5-0"));
		device.run(800);
		device.press(20);
		press(19, 1);                           // 40003, 30
		device.press(20);
		assertTrue(device.waitDrawn(5000, "ShopSubmitInfoPanel 0-0"));
		yesThenLeave("12 buys for 30: bag gold 44 -> 14");
		talk();
		pick(1);
		assertTrue(device.waitDrawn(5000, "192 openShop", "177 showSelect"));
		pick(3);                                // 195: the bag's weapons that sell
		assertTrue(device.waitDrawn(5000, "item 40003"));
		device.run(1000);
		press(19, 1);                           // below the enhance material 45001 a new character holds
		device.press(20);
		assertTrue(device.waitDrawn(5000, "ShopSubmitInfoPanel 1-0"));
		yesThenLeave("12 sells: bag gold 14 -> 29");
	}

	/** The storage, ShopMenu2 with the shared stock (script 1382): its own stock's slot. */
	private static void openStock() {
		talk();
		pick(1);
		assertTrue(device.waitDrawn(5000, "192 openShop", "177 showSelect"));
		pick(5);
		assertTrue(device.waitDrawn(10000, "st_menu 2-0", "st_menu 2-1"));
		device.run(800);
		device.press(20);                       // this character's stock (chunk 1024)
		assertTrue(device.runUntil(() -> Device.serverPrinted("12's stock asked"), 10000));
	}

	/** In the stock's empty slot: the bag's first stack, all of it, for 1 gold, for everyone. */
	private static void putIn() {
		assertTrue(device.waitDrawn(5000, "st_menu 9-0"));
		device.run(800);
		device.press(20);                       // the empty slot: the bag's items
		assertTrue(device.waitDrawn(5000, "item/10001 0-0"));
		device.run(800);
		device.press(20);                       // the item left from the craft, all of it
		device.run(500);
		device.press(20);
		assertTrue(device.waitDrawn(5000, "Zell"));
		device.run(1500);
		device.press(17);                       // its price: 1
		device.run(500);
		device.press(20);
		assertTrue(device.waitDrawn(5000, "st_menu 28-0", "st_menu 28-2"));
		device.run(800);
		device.press(20);                       // for everyone
		assertTrue(device.waitDrawn(5000, "st_menu 23"));  // its lines are drawn in pieces
		device.run(800);
		device.press(16);                       // yes (chunk 1025)
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 stocks item 10001 x1 in slot 1 for 1, 0 left in the bag"), 10000));
		assertTrue(device.waitDrawn(5000, "st_menu 14-0"));
		device.run(800);
		device.press(20);                       // closes the storage
		assertTrue(device.runUntil(() -> !ScriptPlayer.instance.shouldRun(), 8000));
		device.run(800);
	}

	@Test
	public void e_putsAnItemInTheStorageAndTakesItOut() {
		openStock();
		putIn();
		openStock();                            // slot 1 holds the item: take it out?
		assertTrue(device.waitDrawn(5000, "st_menu 8"));
		// its stay, the stand-in's 7 days (in days, rounded up: st_menu 38-0, 7, st_menu 38-1)
		assertTrue(device.waitDrawn(5000, "st_menu 38-07st_menu"));
		device.run(800);
		device.press(17);                       // yes (chunk 1026)
		device.run(500);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 takes item 10001 x1 out of slot 1"), 10000));
		assertTrue(device.waitDrawn(5000, "st_menu 12"));
		device.run(800);
		device.press(20);
		device.run(1500);
		assertTrue(device.pressUntil(23, () -> !ScriptPlayer.instance.shouldRun(), 2, 1500));
		device.run(800);
	}

	@Test
	public void f_warpMenuChangesTheMap() {
		talk();
		pick(1);
		assertTrue(device.waitDrawn(5000, "192 openShop", "177 showSelect"));
		pick(7);                                // the warp menu, ui/txt/warp1.csv
		assertTrue(device.waitDrawn(5000, "warp1 1-0", "warp1 2-0"));
		pick(1);                                // the second map, fld_001, for 10 gold
		assertTrue(device.waitDrawn(5000, "WarpMenu 2"));
		device.run(800);
		device.press(16);                       // yes
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 on map 30020 at"), 30000));
		assertTrue(device.waitDrawn(20000, "fld_001"));
	}

	/** The web view on screen (the web panel's or the embedded one's), or null. */
	private static WebView webView(View view) {
		WebView found = view instanceof WebView ? (WebView) view : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = webView(((ViewGroup) view).getChildAt(i));
		}
		return found;
	}

	/** The page on screen, or "" when no web view is. */
	private static String page() {
		WebView web = webView(device.activity.getWindow().getDecorView());
		return web != null ? String.valueOf(shadowOf(web).getLastLoadedUrl()) : "";
	}

	@Test
	public void t_scriptPagesOpenAndCloseBackToTheField() {
		// back to the town through fld_001's zone ahead, # held: the field's auto attack then looks
		// no further than 4 around, so the monsters beside the way start no battle
		device.run(2000);                       // the map's name leaves the HUD's focus
		device.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND));
		boolean back = device.pressUntilPrinted(17, "12 on map 30010 at", 12, 4000);
		device.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_POUND));
		assertTrue(back);
		assertTrue(device.waitDrawn(20000, "twn_001"));
		device.run(2000);
		// the arrival faces away from npc001: down walks past it until it is in view and selectable
		for (int i = 0; i < 10 && GameThread.instance.activeScene.player == null; i++) {
			device.press(19);
			device.runUntil(() -> GameThread.instance.activeScene.player != null, 1000);
		}
		talk();
		pick(2);
		assertTrue(device.waitDrawn(5000, "1106 web page", "1126 web view"));
		pick(10);                               // 1106: the web panel, setNames(15)
		assertTrue(device.runUntil(() -> Device.serverPrinted("page npc npc001 "), 10000));
		assertTrue(device.runUntil(() -> page().endsWith("act=npc&l=npc001"), 5000));
		device.touch(0.9f, 0.878f);             // the panel's close button
		assertTrue(device.runUntil(() -> page().isEmpty(), 5000));

		talk();
		pick(2);
		pick(11);                               // 1126: WebViewScreen, the embedded panel (setNames(17))
		assertTrue(device.runUntil(() -> Device.serverPrinted("page npc npc001view"), 10000));
		assertTrue(device.runUntil(() -> page().endsWith("act=npc&l=npc001view"), 5000));
		device.press(23);                       // closes it (setNames(18))
		assertTrue(device.runUntil(() -> page().isEmpty(), 5000));
		assertTrue(device.runUntil(() -> !ScriptPlayer.instance.shouldRun(), 5000));
	}

	/** The blacksmith's hub: the menus' 1175, SetupMenu's wg_menu hub. */
	private static void openBlacksmith() {
		talk();
		pick(2);
		assertTrue(device.waitDrawn(5000, "1175 openStatus"));
		pick(6);
		assertTrue(device.waitDrawn(10000, "bs_menu 11-0", "bs_menu 18-0"));
	}

	@Test
	public void u_fusesAnItemAtTheBlacksmith() {
		openBlacksmith();
		pick(2);                                // its fuse and training menu
		assertTrue(device.waitDrawn(5000, "bs_menu 28-0"));
		pick(0);                                // fuse (a new character holds item 17020): the classes
		assertTrue(device.waitDrawn(5000, "bs_menu 0-0"));
		pick(0);                                // the first: ItemMenuScreen, its tip first
		assertTrue(device.waitDrawn(15000, "wg_menu 39-0", "item/40002 0-0"));
		device.run(800);
		device.press(20);
		device.run(800);
		device.press(20);                       // item 40002 (its sort key 1), fused with one 17020
		assertTrue(device.waitDrawn(5000, "wg_menu 28-0"));
		device.run(800);
		device.press(16);                       // yes
		String fused = "12 fuses item 17020 x1 into item 40002: quality 0 -> 1, 2 left";
		if (!device.runUntil(() -> Device.serverPrinted(fused), 5000)) {
			device.press(20);
			assertTrue(device.runUntil(() -> Device.serverPrinted(fused), 30000));
		}
		closeResultAndLeave("item/40002 0-0wg_menu 31-0");
	}

	/** The blacksmith's result, once drawn, closes; 23 leaves the screen, the classes, the menu and
	 * the hub; the script then ends. */
	private static void closeResultAndLeave(String result) {
		assertTrue(device.waitDrawn(30000, result));
		device.run(800);
		device.press(20);                       // closes it
		device.run(800);
		assertTrue(device.pressUntil(23, () -> !ScriptPlayer.instance.shouldRun(), 10, 2300));
		device.run(800);
	}

	/** Last, as it logs 12 out: 12's stocked item is in the shared stock (script 1382, 2-1, chunk
	 * 1027) of the account's second character, made on the title as a new user does, who buys it (1028). */
	@Test
	public void z_theAccountsSecondCharacterBuysFromTheSharedStock() {
		openStock();
		putIn();
		for (int i = 0; i < 6 && GameThread.instance.activeScene.player != null; i++) {
			device.press(19);                   // away from the NPC: select opens the main menu
			device.runUntil(() -> GameThread.instance.activeScene.player == null, 1000);
		}
		device.run(2000);
		device.press(20);
		device.run(3000);                       // the menu slides in
		assertTrue(device.pressToMenuEntry(10));   // its logout entry
		device.press(20);
		assertTrue(device.waitDrawn(10000, "MainMenu 4-0"));
		device.run(500);
		device.press(16);
		device.run(300);
		device.press(20);
		assertTrue(device.runUntil(() -> "TitleScene".equals(device.scene()), 60000));
		device.run(3000);
		device.press(20);
		device.run(3000);
		device.press(20);
		device.run(3000);
		device.touchUntilDrawn(0.5f, 0.402f, "TitleMenu 3-0");
		device.run(3000);
		device.touchUntilDrawn(0.5f, 0.402f, "ch_menu 16-0", "12"); // the character screen, 12 in its second slot
		device.run(3000);
		device.touchUntilDrawn(0.5f, 0.73f, "ch_menu 6-1"); // the third slot: make one?
		device.run(2000);
		device.touch(0.42f, 0.518f);
		device.run(3000);
		device.touch(0.5f, 0.128f);
		device.run(1000);
		device.type("13");
		device.press(20);
		device.run(2000);
		device.touchUntilDrawn(0.5f, 0.92f, "ch_menu 13-0");
		device.run(2000);
		device.touch(0.25f, 0.518f);
		assertTrue(device.runUntil(() -> Device.serverPrinted("new character 13 in slot 2: placed"), 10000));
		device.run(1000);
		device.press(20);
		device.run(2000);
		device.touchUntilDrawn(0.5f, 0.92f, "ServerNameLabel 1-0");
		device.run(1000);
		device.touchUntilDrawn(0.5f, 0.92f, "ch_menu 9-0");
		assertTrue(device.runUntil(() -> "FieldScene".equals(device.scene()), 60000));
		assertTrue(device.waitDrawn(30000, "13", "twn_001"));
		device.run(2000);
		for (int i = 0; i < 2; i++) {
			device.press(17);
			assertTrue(device.runUntil(() -> Device.serverPrinted("13 on map 30010 at"), 5000));
		}
		talk();
		pick(1);
		assertTrue(device.waitDrawn(5000, "192 openShop", "177 showSelect"));
		pick(5);
		assertTrue(device.waitDrawn(10000, "st_menu 2-0", "st_menu 2-1"));
		pick(1);                                // the shared stock: sorted by, then how many
		assertTrue(device.waitDrawn(5000, "st_menu 0-0"));
		device.run(800);
		device.press(20);
		assertTrue(device.waitDrawn(5000, "st_menu 1-0"));
		device.run(800);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("13 lists the shared stock (kind 0, sort 0, group 1): page 1/1, 1 stocked"), 10000));
		assertTrue(device.waitDrawn(5000, "item/10001 0-0", "1 Z"));
		device.run(800);
		device.press(20);                       // buy it? the question names its seller, 12
		assertTrue(device.waitDrawn(5000, "st_menu 22-012st_menu"));
		device.run(800);
		device.press(16);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("13 buys item 10001 x1 from 12 for 1: bag gold 100 -> 99"), 10000));
		device.run(1500);
		device.press(20);                       // closes what was bought (st_menu 61), and the storage
		assertTrue(device.runUntil(() -> !ScriptPlayer.instance.shouldRun(), 8000));
	}

	@Test
	public void v_enhancesAWeaponWithAMaterial() {
		openBlacksmith();
		pick(0);                                // enhance: the classes
		assertTrue(device.waitDrawn(5000, "bs_menu 0-0"));
		pick(0);                                // the first: ItemMenuScreen (mode 0), the weapons
		assertTrue(device.waitDrawn(15000, "item/40001 0-0", "item/40002 0-0"));
		device.run(800);
		device.press(20);                       // item 40001 (species 1011): its material, 45001
		assertTrue(device.waitDrawn(5000, "wg_menu 1-0", "item/45001 0-0"));
		device.run(800);
		device.press(20);                       // closes the tip
		device.run(800);
		device.press(20);                       // the material: the rows and their costs
		assertTrue(device.waitDrawn(5000, "wg_menu 5-0"));
		device.run(800);
		device.press(20);                       // the first row (10 gold)
		assertTrue(device.waitDrawn(5000, "wg_menu 6-0"));
		device.run(800);
		device.press(16);
		device.press(20);                       // yes: command 12
		assertTrue(device.runUntil(() -> Device.serverPrinted(
				"12 enhances item 40001 (row 0) with item 45001: level 0 -> 1 (effect 1 +5), 2 left, bag gold"), 30000));
		closeResultAndLeave("wg_menu 9-0");
	}
}

package com.nortedex.app;

import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.view.KeyEvent;

import unnamed.AppHost;
import unnamed.FieldScene;
import unnamed.GameScreen2;
import unnamed.Player;
import unnamed.PlayerInventory;
import unnamed.ScriptPlayer;

/**
 * The quest jobs from the start town, as a new user reaches them: the second townsperson (npc002,
 * a few steps behind the spawn) asks for each job in turn (yes opens it, no asks the next), the
 * main menu opens the quest list. Each test starts and ends in the field.
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuestJobsTest {
	private static Device device;

	/** The first test boots the game and enters the field with a new character (Robolectric's
	 * environment is up only inside a test). */
	private static void enterField() {
		if (device != null) {
			// each test's environment starts without the media player's sources that the boot gave
			ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
			return;
		}
		device = Device.boot("url_set=android_alpha");
		device.enterFieldWithNewCharacter();
		assertTrue(device.waitDrawn(30000, "12", "twn_001"));
		device.run(3000);                       // the map's name notice gives the HUD back
	}

	/** Walks (down: towards the townsperson, up: back to the spawn) until the distance to the
	 * townsperson at (48, 110) is below or above the given one. */
	private static void walk(int key, boolean near, float distance) {
		for (int i = 0; i < 12; i++) {
			float dx = Player.current.position.getX() - 48, dz = Player.current.position.getZ() - 110;
			if (Math.sqrt(dx * dx + dz * dz) < distance == near) {
				return;
			}
			device.press(key);
			device.run(700);
		}
		throw new AssertionError("not " + (near ? "near" : "away from") + " the townsperson");
	}

	/** Talks to the townsperson and answers no to its questions before the given one (1: quest,
	 * 2: gacha, ... 7: ranking), yes to that one. */
	private static void ask(int question) {
		enterField();
		walk(19, true, 2.5f);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "npc002 0"));
		device.run(500);
		device.press(20);
		for (int i = 1; i < question; i++) {
			assertTrue(device.waitDrawn(10000, "npc002 " + i));
			device.run(500);
			device.press(20);                   // no (the dialog's focus starts there)
		}
		assertTrue(device.waitDrawn(10000, "npc002 " + question, "npc002 yes"));
		device.run(500);
		device.press(19);                       // yes
		device.run(300);
		device.press(20);
	}

	/** Select opens the main menu (away from the townsperson), then the entry at the position,
	 * then (unless row is negative) in its panel the entry at the position. */
	private static void openMenu(int entry, int row) {
		enterField();
		walk(17, false, 5);
		// (after a map change the first select may come before the field takes keys)
		assertTrue(device.pressUntil(20, () -> GameScreen2.instance.characterPanel.visible, 3, 2500));
		device.run(2500);                       // the menu slides in
		device.press(18);                       // focus
		device.run(500);
		device.press(16);
		device.run(500);
		for (int i = 0; i < entry; i++) {
			device.press(18);
			device.run(500);
		}
		device.press(20);
		if (row < 0) {
			return;
		}
		device.run(1500);
		for (int i = 0; i < row; i++) {
			device.press(18);
			device.run(500);
		}
		device.press(20);
	}

	/** Cancel closes the open list, then the soft key goes back until the main menu has closed. */
	private static void closeMenu() {
		device.press(23);
		device.run(1500);
		for (int i = 0; i < 4 && GameScreen2.instance.characterPanel.visible; i++) {
			device.press(21);
			device.run(1500);
		}
		assertTrue(!GameScreen2.instance.characterPanel.visible);
	}

	@Test
	public void a0_questAbandoned() {
		// quest 101 taken, then abandoned from the quest list: select on its row asks with two
		// buttons (QuestMenu 1-0 with the title, 1-1; the GL layer draws their labels), a touch on the
		// first abandons it (its on_dispose clears the townsperson's taken mark, so a_ can take it)
		ask(1);
		assertTrue(device.waitDrawn(10000, "SceneCtrl 1-0"));
		device.run(500);
		device.press(19);
		device.run(300);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "SceneCtrl 3-0"));
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("quests of 12: selected 0, active 101["), 45000));
		device.run(1000);
		openMenu(0, 5);
		assertTrue(device.waitDrawn(10000, "q0101 1", "-1"));
		device.run(1000);
		device.press(19);                       // the quest's row: its description under the list
		assertTrue(device.waitDrawn(10000, "q0101 1-2"));
		device.press(20);
		device.run(1500);
		device.touch(0.3f, 0.53f);
		assertTrue(device.runUntil(() -> Device.serverPrinted("event 2 (11): 101\t2"), 20000));
		device.run(1500);
		closeMenu();
		device.run(2000);                       // the next talk (a_) sends the save without it
	}

	@Test
	public void a_questTakenShownAndFinished() {
		ask(1);
		// the quest's offer (command 70): yes starts quest 101 from its archive, the save keeps it
		assertTrue(device.waitDrawn(10000, "SceneCtrl 1-0"));
		device.run(500);
		device.press(19);
		device.run(300);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "SceneCtrl 3-0"));
		device.press(20);                       // the script ends, its data go out
		assertTrue(device.runUntil(() -> Device.serverPrinted("quests of 12: selected 0, active 101["), 45000));
		device.run(1000);

		// the main menu's first entry, its quest row (QuestMenu): the quest's title in the
		// list (drawn in two pieces), under the empty mission row
		openMenu(0, 5);
		assertTrue(device.waitDrawn(10000, "q0101 1", "-1", "QuestMenu 0-0"));
		device.press(19);
		device.run(1000);
		closeMenu();

		// the townsperson takes it back finished: the quest leaves the list, its flag is set
		ask(1);
		assertTrue(device.waitDrawn(10000, "npc002 quest cleared"));
		device.press(20);
		device.run(1500);
		walk(17, false, 5);                     // the next batch carries the save
		assertTrue(device.runUntil(() -> Device.serverPrinted("quests of 12: selected 0, active, flags {101}"), 45000));
		device.run(1000);
	}

	/** The townsperson's second question: the paged gacha (GachaMenuPaged), whose row is touched,
	 * then select shows it. */
	private static void openGacha() {
		ask(2);
		assertTrue(device.waitDrawn(10000, "zell_gacha_menu 6"));
		device.run(1500);
		device.touch(0.5f, 0.5f);
		device.run(1000);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "gacha 1", "zell_gacha_menu 9"));
	}

	/** Select draws: 100 coins from the bag, the stand-in's prize (an egg) into the bag. */
	private static void drawEgg() {
		int eggs = PlayerInventory.current.bag.totalCountOfType(390001);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("gacha 1 for 12 (100 coins, costs 100"), 20000));
		// the card's reveal (its effect eff_002_008, timed 1 s) ends before the prize is given
		assertTrue(device.runUntil(() -> PlayerInventory.current.bag.totalCountOfType(390001) > eggs, 30000));
		device.run(1500);
		device.press(20);                       // the field's message of the item got
		assertTrue(device.waitDrawn(10000, "zell_gacha_menu 14"));
		device.touch(0.5f, 0.53f);              // the message's button
		device.run(3000);                       // the pager slides back to the gacha
	}

	@Test
	public void b_gachaDrawnPaidAndRefused() {
		openGacha();
		// 22: the prize list, from the prize table (the prizes' item records from the stand-in)
		device.press(22);
		assertTrue(device.waitDrawn(15000, "item/10001 0-0", "item/40001 0-0", "item 390001"));
		device.press(23);
		device.run(1500);
		drawEgg();
		// no coins left: the menu refuses the next draw itself
		device.press(20);
		assertTrue(device.waitDrawn(10000, "zell_gacha_menu 16"));
		device.touch(0.5f, 0.53f);
		device.run(1500);
		assertTrue(device.pressUntil(23, () -> !ScriptPlayer.instance.shouldRun(), 2, 1500));
		device.run(2000);
	}

	/** The townsperson's third question opens the pet hub (script 1333, PeMenuScreen); select on the
	 * entry the given rows down. */
	private static void openPetHub(int rows) {
		ask(3);
		assertTrue(device.waitDrawn(10000, "pe_menu 23-0", "pe_menu 40-0", "pe_menu 96-0"));
		device.run(1000);
		for (int i = 0; i < rows; i++) {
			device.press(19);
			device.run(500);
		}
		device.press(20);
	}

	/** In the box (the hub's first entry, PetMenu, whose slots the stand-in sends: command 200), the
	 * empty slot touched offers the egg that the gacha gave; select asks for a name, yes hatches it. */
	private static void hatch(String box, float x, String name, String print) {
		openPetHub(0);
		assertTrue(device.runUntil(() -> Device.serverPrinted("pets of 12: " + box), 20000));
		assertTrue(device.waitDrawn(10000, "pe_menu 37"));
		device.run(2000);
		device.touch(x, 0.279f);
		assertTrue(device.waitDrawn(10000, "item 390001"));
		device.run(1000);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "pe_menu 4-0"));
		device.run(1000);
		// select opens the text field on its press; the name is typed, the release enters it
		AppHost.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		device.run(1500);
		device.type(name);
		AppHost.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue(device.waitDrawn(10000, name, "pe_menu 3-0"));
		device.run(1000);
		// yes (left) hatches it: command 202, the stand-in's new pet fills the slot
		device.press(16);
		device.run(300);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted(print), 20000));
	}

	@Test
	public void c0_petHatchedAndListed() {
		hatch("[]", 0.1375f, "pochi", "12 hatches pet 1 \"pochi\" (type 1");
		assertTrue(device.waitDrawn(10000, "pochi", "1", "/", "8"));
		device.run(1000);
		// 23 back to the hub, 23 again: the hub closes, the script ends
		assertTrue(device.pressUntil(23, () -> !ScriptPlayer.instance.shouldRun(), 2, 2000));
		device.run(2000);
	}


	/** The hub (the townsperson's third question), its box and the pet's own menu (a touch on the
	 * pet in the box's first slot). */
	private static void openPetMenu() {
		openPetHub(0);
		assertTrue(device.waitDrawn(20000, "pe_menu 37", "pochi"));
		device.run(2000);
		device.touch(0.1375f, 0.279f);
		assertTrue(device.waitDrawn(10000, "pe_menu 26-0", "pe_menu 26-3", "pe_menu 81-0"));
		device.run(1000);
	}

	/** Cancel steps back out of the pet's menu, the box and the hub until the script has ended. */
	private static void closePetMenus() {
		assertTrue(device.pressUntil(23, () -> !ScriptPlayer.instance.shouldRun(), 6, 2000));
		device.run(2000);
	}

	@Test
	public void c1_petStatusShownAndFed() {
		openPetMenu();
		// the second row: the status panel (PetStatusPanel); cancel gives the menu back
		device.press(19);
		device.run(500);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "pe_status 0-0", "pochi", "pe_status 1-8"));
		device.press(23);
		assertTrue(device.waitDrawn(10000, "pe_menu 26-3"));
		device.run(1000);
		// the fourth row feeds: the bag's food (item 10001, pet/petfood.bin), asked, yes (left)
		device.press(19);
		device.run(500);
		device.press(19);
		device.run(500);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "item/10001 0-0"));
		device.run(1000);
		device.press(20);
		device.run(1500);
		device.press(16);
		device.run(300);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 feeds pet pochi, fullness 100"), 20000));
		assertTrue(device.waitDrawn(15000, "pe_menu 12-0"));
		device.run(1000);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "pe_menu 26-3"));
		device.run(1000);
		// the last row renames with item 17003, which the bag does not hold: the menu says so
		for (int i = 0; i < 4; i++) {
			device.press(19);
			device.run(500);
		}
		device.press(20);
		assertTrue(device.waitDrawn(10000, "pe_menu 83-0"));
		device.run(1000);
		device.press(20);
		device.run(1500);
		closePetMenus();
	}

	@Test
	public void c2_petCalledAndOpenedFromMainMenu() {
		// the first row calls the pet (command 204); the row then sends it back instead
		openPetMenu();
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 calls pet pochi to slot 0"), 20000));
		assertTrue(device.waitDrawn(15000, "pe_menu 26-1"));
		device.run(1000);
		closePetMenus();
		// the main menu's pets row (MainMenuActions, ItemMenu's fifth icon) opens the called pet's
		// menu (PetSlotActions); its sixth row sends the pet back (asked, yes: command 205)
		openMenu(0, 4);
		assertTrue(device.waitDrawn(15000, "pe_menu 26-7", "pe_menu 26-2", "pe_menu 81-0"));
		device.run(1000);
		for (int i = 0; i < 5; i++) {
			device.press(19);
			device.run(500);
		}
		device.press(20);
		assertTrue(device.waitDrawn(10000, "pe_menu 38-1"));
		device.run(1000);
		device.press(16);
		device.run(300);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 sends back pet pochi: [pochi]"), 20000));
		device.run(2000);
		closeMenu();
		device.run(1000);
	}

	/** npc001, two steps up from the spawn, sells in its item shop (shops, first entry): one of the
	 * row the given downs below the first. The gold (the gacha spent the new character's 100) is set
	 * as the debug menu's gold entry sets it (mode 5, kept by the stand-in); a player earns it in
	 * battles (20 a win on fld_001). */
	private static void buyFromItemShop(int downs, int gold, String item) {
		enterField();
		PlayerInventory.current.setBagCoinsTo(gold);
		for (int i = 0; i < 12 && Math.hypot(Player.current.position.getX() - 54, Player.current.position.getZ() - 101) > 2.5; i++) {
			device.press(17);
			device.run(700);
		}
		boolean talking = false;
		for (int i = 0; i < 4 && !talking; i++) {
			device.press(20);
			talking = device.waitDrawn(4000, "npc001 0");
		}
		assertTrue(talking);
		device.run(1500);
		device.press(20);
		assertTrue(device.waitDrawn(5000, "shops"));
		device.run(800);
		device.press(19);
		device.run(300);
		device.press(20);
		assertTrue(device.waitDrawn(5000, "192 openShop"));
		device.run(800);
		device.press(20);
		assertTrue(device.waitDrawn(30000, item));
		device.run(1000);
		for (int i = 0; i < downs; i++) {
			device.press(19);
			device.run(300);
		}
		device.press(18);                       // one of it
		device.run(300);
		device.press(20);
		assertTrue(device.waitDrawn(5000, "ShopSubmitInfoPanel 0-0"));
		device.run(800);
		device.press(16);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 buys for " + gold + ": bag gold " + gold + " -> 0"), 30000));
		device.run(1000);
		device.press(23);
		assertTrue(device.runUntil(() -> !ScriptPlayer.instance.shouldRun(), 8000));
		device.run(1500);
	}

	@Test
	public void c2b_petRenamedWithItem17003() {
		// (before the route, c3_, which takes the pet out of the box) item 17003: the shop's third row
		buyFromItemShop(2, 50, "item 17003");
		// the pet menu's last row asks (pe_menu 85), yes opens the text field on its press; the
		// name typed and entered is asked again (pe_menu 3-0), yes sends it (command 214)
		openPetMenu();
		for (int i = 0; i < 7; i++) {
			device.press(19);
			device.run(500);
		}
		device.press(20);
		assertTrue(device.waitDrawn(10000, "pe_menu 85-0"));
		device.run(1000);
		device.press(16);
		device.run(300);
		// select opens the text field on its press; the name is typed, the release enters it
		AppHost.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		device.run(1500);
		device.type("tama");
		AppHost.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue(device.waitDrawn(10000, "tamape_menu 3-0"));   // the name, then the question
		device.run(1000);
		device.press(16);
		device.run(300);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 renames pet pochi to \"tama\" (item"), 20000));
		assertTrue(device.waitDrawn(10000, "pe_menu 86-0"));
		assertTrue(PlayerInventory.current.bag.totalCountOfType(17003) == 0);
		device.run(1000);
		device.press(20);
		device.run(1500);
		closePetMenus();
	}

	@Test
	public void c3_petSentOnRoute() {
		// the hub's route entry (RouteTaskScreen on pet/petpicnic.bin): the route, the pets that may
		// go (the box from the stand-in), the pet, asked, yes: command 215
		openPetHub(1);
		assertTrue(device.waitDrawn(10000, "petpicnic 1", "pe_menu 40-1"));
		device.run(1000);
		device.press(20);
		assertTrue(device.waitDrawn(20000, "tama"));
		device.run(1000);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "pe_menu 99-0"));
		device.run(1000);
		device.press(16);
		device.run(300);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 sends 1 pets on route 1 for 60 min: [tama (route 1)]"), 20000));
		assertTrue(device.waitDrawn(10000, "pe_menu 103-0"));
		device.run(1000);
		device.press(20);
		device.run(1500);
		closePetMenus();
	}

	@Test
	public void c4_secondPetCalledCoreBought() {
		// for g_ (after e_'s login; after d_ the townsperson is out of reach; tama is on its route):
		// a second egg (100 gold set as in c2b_), hatched into the box's second slot and called (it
		// stays out), and the core (item 180001, category 18) from the item shop's sixth row
		PlayerInventory.current.setBagCoinsTo(100);
		openGacha();
		drawEgg();
		assertTrue(device.pressUntil(23, () -> !ScriptPlayer.instance.shouldRun(), 2, 1500));
		device.run(2000);
		hatch("[tama (route 1)]", 0.3375f, "kuro", "12 hatches pet 3 \"kuro\" (type 1");
		assertTrue(device.waitDrawn(10000, "kuro", "2", "/", "8"));
		device.run(1000);
		device.touch(0.3375f, 0.279f);
		assertTrue(device.waitDrawn(10000, "pe_menu 26-0", "pe_menu 26-9"));
		device.run(1000);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 calls pet kuro to slot 0"), 20000));
		assertTrue(device.waitDrawn(15000, "pe_menu 26-1"));
		device.run(1000);
		closePetMenus();
		buyFromItemShop(5, 10, "item 180001");
	}

	@Test
	public void d0_rankingShown() {
		// the seventh question: script command 1201 asks for a ranking (chunk 1047), which the
		// stand-in computes from its characters by level; 1204-1206 read it into a notice
		ask(7);
		assertTrue(device.runUntil(() -> Device.serverPrinted("ranking 1/0 for 12: 1.12(1)"), 20000));
		assertTrue(device.waitDrawn(10000, "npc002 ranking", "12", "1"));
		device.run(1000);
		device.press(20);
		assertTrue(device.runUntil(() -> !ScriptPlayer.instance.shouldRun(), 10000));
		device.run(2000);
	}

	@Test
	public void d_raidEntered() {
		// the main menu's raid entry (MainMenuController 31): RaidData.requestRaidReady(3); the
		// stand-in's answer (command 130) moves the player to the raid's field (GamePacket 136).
		// Last, as the raid's field faces the player anew: up and down no longer reach the townsperson.
		raidRow("12 enters raid 1 on field 30010");
	}

	/** The main menu's raid row (its tenth entry): the stand-in prints the text, its answer moves the
	 * player to the next field, whose HUD is drawn. */
	private static void raidRow(String print) {
		FieldScene before = FieldScene.instance;
		openMenu(9, -1);
		assertTrue(device.runUntil(() -> Device.serverPrinted(print), 20000));
		assertTrue(device.runUntil(() -> FieldScene.instance != before && "FieldScene".equals(device.scene())
				&& GameScreen2.instance != null && GameScreen2.instance.characterPanel != null, 30000));
		assertTrue(device.waitDrawn(30000, "twn_001"));
		device.run(3000);
	}
	@Test
	public void e_loggedOutAndBackIn() {
		// the main menu's logout entry (right ten times): asked, yes logs out (chunk 1010), the title
		openMenu(10, -1);
		assertTrue(device.waitDrawn(10000, "MainMenu 4-0"));
		device.run(500);
		device.press(16);
		device.run(300);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 logged out"), 20000));
		assertTrue(device.runUntil(() -> "TitleScene".equals(device.scene()), 60000));
		device.run(3000);
		device.press(20);
		device.run(3000);
		device.press(20);                       // the title loads the account's characters again
		device.run(3000);
		// the title asks, its yes opens the character screen (CharaMakeMenu.show) with 12 in its list
		device.loginAgain();
		// the save of this login comes from the stand-in's state: quest 101 finished (a_)
		assertTrue(unnamed.QuestManager.instance.isFlagSet(101));
		device.run(3000);
	}

	@Test
	public void f_raidLeft() {
		// the save of e_'s login carries the area state 3 (Config.mode: in a raid), so the main menu's
		// raid entry is the leave entry (ConfigMenu 32): requestRaidReady(0), the stand-in's answer
		// moves the player back to where the raid was entered
		raidRow("12 leaves raid 1 for field 30010");
	}

	@Test
	public void g_petCombineOpenedAndCoreEaten() {
		// Last: the combine window then waits for good (see the README). The pet's moves (pet.csv
		// わざ1-2: 技8, 技9) were asked while c2_ had the pet out (chunk 1036) and came into
		// SkillList.shared; e_'s login dropped the queue that still held them. kuro (c4_) came back
		// out with that login: the main menu's pets row opens its menu, whose fifth row combines.
		openMenu(0, 4);
		assertTrue(device.waitDrawn(15000, "pe_menu 26-9", "pe_menu 26-2"));
		device.run(1000);
		for (int i = 0; i < 4; i++) {
			device.press(19);
			device.run(500);
		}
		device.press(20);
		// the left column: the type's moves; right (18) the core column, whose free row (pce_menu
		// 2-0) opens the core list: the bag's core; down, select asks, yes (left) eats it: command 206
		assertTrue(device.waitDrawn(10000, "技8", "技9", "pce_menu 2-0"));
		device.run(1000);
		device.press(18);
		device.run(500);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "item 180001"));
		device.run(1500);
		device.press(19);                       // the list opens with no row picked
		device.run(500);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "コアを装着しま", "すか"));   // (the question wraps)
		device.run(1000);
		device.press(16);
		device.run(300);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12's pet kuro eats core 180001 into slot 0: cores [180001] (serial 0, uid"), 20000));
		// the window waits on the eaten core's skill (pce_menu 1-0), which nothing ends
		assertTrue(device.waitDrawn(10000, "pce_menu 1-0"));
		assertTrue(PlayerInventory.current.bag.totalCountOfType(180001) == 0);
	}
}

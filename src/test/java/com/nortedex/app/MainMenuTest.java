package com.nortedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import unnamed.GameScreen2;
import unnamed.MailSpecialMenu;
import unnamed.MenuScreen2;
import unnamed.Player;
import unnamed.PlayerInventory;
import unnamed.PlayerProgress;

/**
 * The field's main menu (MenuScreen2, as the HUD builds it) and what its rows open, the items (a
 * starting item used on the player: healed, experience, the server hears), the level-up prompt
 * whose points are spent (the server hears), the equipment (the weapon equipped and taken off,
 * the attack changes, the server hears), the skills (the equipped weapon's core: the server asked
 * for its skill, which the skill list shows and uses on the player, the server hears) and the
 * plain menu that main menu type 0 gives the Android HUD (MailSpecialMenu), whose list's growth
 * type is taken, then the menu closes and the character walks. One game, one character; each test
 * starts and ends in the field.
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {
	private static Device device;

	@Before
	public void boot() {
		if (device == null) {
			device = Device.boot("url_set=android_alpha");
			device.enterFieldWithNewCharacter();
			assertTrue(device.waitDrawn(30000, "12", "twn_001"));
			device.run(2000);                   // the map's name notice holds the HUD's focus
		}
	}

	private static Object focused() {
		return GameScreen2.instance.windowManager.focusChild();
	}

	private static void press(int key, int times) {
		for (int i = 0; i < times; i++) {
			device.press(key);
			device.run(700);
		}
	}

	/** Select opens the main menu, then right moves to the row. */
	private static void openMenuAt(int row) {
		assertTrue(device.runUntil(() -> focused() == null, 10000));
		device.press(20);
		assertTrue(device.runUntil(() -> focused() instanceof MenuScreen2, 5000));
		device.run(1500);                       // the panel slides in
		press(18, row);
	}

	/** The cancel key closes the open dialog; the icon panel slides back in. */
	private static void back() {
		device.run(1500);                       // the dialog opens before it takes keys
		device.press(21);
		device.run(2000);
	}

	/** The cancel key until the menu and its dialogs are closed: back in the field. */
	private static void closeMenu() {
		for (int i = 0; i < 6 && focused() instanceof MenuScreen2; i++) {
			press(21, 1);
		}
		assertTrue(device.runUntil(() -> !(focused() instanceof MenuScreen2), 5000));
	}

	@Test
	public void a_mainMenuRowsOpenWhatTheirCodeOpens() {
		// first row: the character panel (ItemMenu), whose third row is the status (UpgradeWindow)
		openMenuAt(0);
		device.press(20);
		device.run(1500);                       // the panel slides over the icon panel
		press(18, 2);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "pe_status 1-2", "pe_status 1-8"));
		back();                                 // the status
		back();                                 // the icon panel
		// second row: the item list
		press(18, 1);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "ItemMenu 3-0", "item/10001 0-0"));
		back();
		// third row: the post box (NewPostMenu), which asks the server for its page
		press(18, 1);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "post_menu 0-0"));
		assertTrue(device.runUntil(() -> Device.serverPrinted("post box (new) page 0"), 5000));
		back();
		// fifth row: the skill list, empty for the new character
		press(18, 2);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "SkillMenu 2-0"));
		back();
		// ninth row: the social panel (SettingsMenu), whose first row is the party menu
		press(18, 4);
		device.press(20);
		device.run(1500);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "PartyMenuOld 0-0"));
		back();
		back();
		// eleventh row: logout asks; no keeps the game in the field
		press(18, 2);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "MainMenu 4-0"));
		device.run(1000);
		press(20, 1);
		closeMenu();
		assertTrue(device.runUntil(() -> focused() == null, 5000));
		assertEquals("FieldScene", device.scene());
	}

	@Test
	public void b_itemUsedOnThePlayer() {
		int hp = Player.current.getCurrentHp();
		openMenuAt(1);
		device.press(20);                       // the item list
		assertTrue(device.waitDrawn(10000, "item/10001 0-0"));
		device.run(1500);                       // the list opens
		device.press(20);                       // the item: use or drop
		assertTrue(device.waitDrawn(10000, "ItemMenu 2-0", "ItemMenu 2-1"));
		device.run(1000);
		device.press(20);                       // use: the target menu
		device.run(1000);
		device.press(20);                       // the player
		assertTrue(device.runUntil(() -> Device.serverPrinted("12: item 10001 (uid 1) -1, now x2"), 10000));
		// its script heals and gives the experience of a level
		assertTrue(device.runUntil(() -> Player.current.getCurrentHp() > hp, 5000));
		assertEquals(2, Player.current.getBaseLevel());
		assertEquals(2, PlayerInventory.current.bag.findByUid(1).getCount());
		closeMenu();
	}

	@Test
	public void c_levelUpPromptSpendsPoints() {
		// the level gained opens the prompt once the menu is closed (PlayerProgress.levelChanged)
		assertTrue(device.waitDrawn(10000, "pe_status 6-0"));
		device.run(1000);
		device.press(20);                       // its notice
		device.run(1000);
		int agility = PlayerProgress.instance.agility;
		device.touch(0.883f, 0.298f);           // the first row's plus
		device.run(1000);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "pe_status 5-0"));
		device.run(1000);
		device.touch(0.254f, 0.522f);           // yes
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 stats [" + (agility + 1) + ", "), 10000));
		assertTrue(device.runUntil(() -> focused() == null, 5000));
	}

	@Test
	public void d_weaponEquippedAndTakenOff() {
		int attack = Player.current.attackValue;
		openMenuAt(0);
		device.press(20);                       // the character panel
		device.run(1500);
		device.press(20);                       // its first row: the equipment
		assertTrue(device.waitDrawn(10000, "EquipMenu 2-0", "item/40001 0-0"));
		device.run(1500);
		device.press(20);                       // the weapon, equipped: its power adds to the attack
		assertTrue(device.runUntil(() -> PlayerInventory.current.equipment.getSlot(0) != null, 5000));
		assertEquals(attack + 5, Player.current.attackValue);
		// the server hears of it (command 15)
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 equipment slot 0: uid "), 10000));
		device.run(700);
		device.press(20);                       // again: taken off
		assertTrue(device.runUntil(() -> PlayerInventory.current.equipment.getSlot(0) == null, 5000));
		assertEquals(attack, Player.current.attackValue);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 equipment slot 0: taken off"), 10000));
		closeMenu();
		assertTrue(device.runUntil(() -> focused() == null, 5000));
	}

	@Test
	public void e_skillOfTheWeaponsCoreListed() {
		openMenuAt(0);
		device.press(20);                       // the character panel
		device.run(1500);
		device.press(20);                       // the equipment
		assertTrue(device.waitDrawn(10000, "EquipMenu 2-0", "item/40001 0-0"));
		device.run(1500);
		device.press(20);                       // the weapon, equipped: its core's skill is asked for
		assertTrue(device.runUntil(() -> Device.serverPrinted("core 110001 skill asked: 1"), 10000));
		closeMenu();
		openMenuAt(4);
		device.press(20);                       // the skill list: the core's skill
		assertTrue(device.waitDrawn(10000, "技1"));
		closeMenu();
		assertTrue(device.runUntil(() -> focused() == null, 5000));
	}

	@Test
	public void f_fieldSkillUsedOnThePlayer() {
		openMenuAt(4);
		device.press(20);                       // the skill list: the weapon's core skill
		assertTrue(device.waitDrawn(10000, "技1"));
		device.run(1500);
		device.press(20);                       // the skill: the target menu
		device.run(1000);
		device.press(20);                       // the player: the skill starts, the server hears (command 14)
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 uses skill 1 on "), 10000));
		closeMenu();
		assertTrue(device.runUntil(() -> focused() == null, 5000));
	}

	@Test
	public void g_plainMenuOfTheAndroidHud() {
		// the video page's main menu type set to 0: the HUD builds the plain menu, in its Android form
		openMenuAt(5);
		device.press(20);                       // the options' panel
		device.run(1500);
		press(18, 2);
		device.press(20);                       // the video page
		assertTrue(device.waitDrawn(10000, "op_menu 9-13"));
		device.run(1000);
		press(19, 3);
		press(16, 1);                           // main menu type 1 -> 0
		press(21, 1);                           // the page closes
		device.run(1000);
		device.press(21);                       // leaving the options sends them
		assertTrue(device.runUntil(() -> Device.serverPrinted("main menu type 0"), 10000));
		assertTrue(device.runUntil(() -> GameScreen2.instance.characterPanel instanceof MailSpecialMenu, 5000));
		device.run(3000);                       // the options close; after confirm the new menu opens at once
		if (focused() == null) {
			device.press(20);                   // else select opens it
		}
		assertTrue(device.runUntil(() -> focused() instanceof MailSpecialMenu, 5000));
		assertTrue(device.waitDrawn(10000, "MainMenu 1-0"));
		device.run(1500);
		for (int i = 0; i < 4 && focused() != null; i++) {
			press(21, 1);
		}
		assertTrue(device.runUntil(() -> focused() == null, 5000));
	}

	@Test
	public void i_growthTypeFromThePlainMenusListThenWalk() {
		// the plain menu (main menu type 0, g_): its first row opens the list menu (ExtendedMainMenu)
		assertTrue(device.runUntil(() -> focused() == null, 10000));
		device.press(20);
		assertTrue(device.runUntil(() -> focused() instanceof MailSpecialMenu, 5000));
		device.run(1500);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "CharacterMenu 0-0", "CharacterMenu 0-16"));
		device.run(1500);
		press(19, 10);                          // item 9, below the extra item and items 0-8
		device.press(20);                       // the growth types and their stat scales
		assertTrue(device.waitDrawn(10000, "CharacterMenu 3-0"));
		device.run(1000);
		press(19, 1);
		device.press(20);                       // the second type: kept
		assertTrue(device.waitDrawn(10000, "CharacterMenu 5-0"));
		assertEquals(2, Player.current.groupId);
		// the message closes and the list shows again: cancel closes it, then the menu; up walks
		device.run(1000);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "CharacterMenu 0-9"));
		device.run(1500);
		press(21, 2);
		assertTrue(device.runUntil(() -> focused() == null, 5000));
		assertTrue(device.waitDrawn(10000, "UIDraw 2-01UIDraw 2-1")); // the HUD's day counter
		assertTrue(device.pressUntilPrinted(17, "12 on map 30010 at", 3, 4000));
	}
}

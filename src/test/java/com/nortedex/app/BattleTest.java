package com.nortedex.app;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.Battle;
import unnamed.GameScreen2;
import unnamed.MenuScreen2;
import unnamed.PlayerInventory;
import unnamed.Unit;

/**
 * Battles from the field: on the second map (fld_001) the stand-in puts two monsters ahead of the
 * warp's arrival; walking up to the first starts a battle (the field's auto attack, chunk 1003),
 * an item and then the weapon's skill (equipped in the start town) go out with chunk 1004 and the
 * stand-in answers each turn from its own state, the won battle shows the result panel (experience,
 * loot, put into the bag), the field comes back and the experience won levels the character up; a
 * few steps on, the strong monster wins the next battle (lv 2) and the character respawns in the
 * start town.
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {
	private static Device device;

	/** Robolectric resets its shadows' state before each test: the media the boot made playable. */
	@Before
	public void media() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static Object focused() {
		return GameScreen2.instance.windowManager.focusChild();
	}

	private static boolean inBattle() {
		return Battle.currentBattle != null && Battle.currentBattle.state >= 0;
	}

	@Test
	public void aBattleFromTheFieldWithAnItemTurn() {
		device = Device.boot("url_set=android_alpha");
		device.enterFieldWithNewCharacter();
		assertTrue(device.waitDrawn(30000, "12", "twn_001"));
		// in the start town the main menu's equipment puts the weapon on: its core's skill is asked
		// for, which fills the battle's skill list
		assertTrue(device.runUntil(() -> focused() == null, 10000));
		device.press(20);
		assertTrue(device.runUntil(() -> focused() instanceof MenuScreen2, 5000));
		device.run(1500);
		device.press(20);                       // the character panel
		device.run(1500);
		device.press(20);                       // the equipment
		assertTrue(device.waitDrawn(10000, "EquipMenu 2-0", "item/40001 0-0"));
		device.run(1500);
		device.press(20);                       // the weapon
		assertTrue(device.runUntil(() -> Device.serverPrinted("core 110001 skill asked: 1"), 10000));
		for (int i = 0; i < 6 && focused() instanceof MenuScreen2; i++) {
			device.press(21);
			device.run(700);
		}
		assertTrue(device.runUntil(() -> focused() == null, 5000));
		assertTrue(device.pressUntilPrinted(17, "12 on map 30020 at", 15, 4000));
		assertTrue(device.waitDrawn(20000, "fld_001"));

		// a step at a time towards the first monster, until the field's auto attack meets it
		// the unit block carries the character's hp: the save's 8 of the job's 8 + 8 (StatGrowth, job.csv)
		assertTrue(device.pressUntilPrinted(17, "hp 8/16, mana 8, save", 8, 5000));
		assertTrue(device.runUntil(() -> Device.serverPrinted("battle: m001 (id 100001"), 5000));
		// the battle screen: the monster's name and the command bar's hint
		assertTrue(device.waitDrawn(20000, "m001", "BattleMenu 1-0"));

		// two ups turn the command ring to the items (RenderFlags): select the first, select the
		// player; chunk 1004 carries the item and the stand-in heals by its value
		device.press(17);
		device.run(500);
		device.press(17);
		device.run(500);
		device.press(20);
		device.run(1000);
		device.press(20);
		device.run(1000);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 uses item 10001: hp +8 -> 16/16"), 10000));
		assertTrue(device.runUntil(() -> Device.serverPrinted("m001 -> 12 with"), 5000));

	}

	@Test
	public void aBattleWonWithTheWeaponsSkill() {
		// the next turn: the command ring comes back on the items, downs turn it on to the skills
		// (entry 1, once it takes keys again); select opens their list (ItemPickerWindow): the
		// weapon's core skill; select picks it and select again the target the selector offers
		assertTrue(device.waitDrawn(10000, "item 10001"));
		boolean atSkills = false;
		for (int i = 0; i < 20 && !atSkills; i++) {
			device.press(19);
			atSkills = device.waitDrawn(1500, "BattleMenu 1-1");
		}
		assertTrue(atSkills);
		device.press(20);
		assertTrue(device.waitDrawn(10000, "技1"));
		device.run(1000);
		device.press(20);                       // the skill: the target selector offers the player
		device.run(1000);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("[2: skill 1 on 1]"), 10000));
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 uses 技1: mana 8 - 5 -> 3"), 5000));
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 -> m001 with 技1"), 5000));
		assertTrue(device.runUntil(() -> Device.serverPrinted("battle won by 12: exp +12 (lv 1 -> 2"), 5000));
		assertTrue(device.waitDrawn(20000, "技1"));

		// the victory waits for a key; then the result panel shows the loot from the drop table
		boolean result = false;
		for (int i = 0; i < 8 && !result; i++) {
			device.press(20);
			result = device.waitDrawn(5000, "item/10001 0-0");
		}
		assertTrue(result);
		for (int i = 0; i < 8 && inBattle(); i++) {
			device.press(20);
			device.runUntil(() -> !inBattle(), 4000);
		}
		assertTrue(!inBattle());
		assertTrue("FieldScene".equals(device.scene()));
		// the loot is in the bag: a new stack with the uid the stand-in gave it
		Unit loot = PlayerInventory.current.bag.itemAt(PlayerInventory.current.bag.itemCount() - 1);
		assertTrue(loot.item.typeCode == 10001 && Device.serverPrinted("12 gets item 10001 x1 (uid " + loot.uid + ")"));
		// the battle's end goes on (the map's music) after its state is off: let it finish in this test,
		// before Robolectric resets the media player's shadow
		device.run(2000);
	}

	@Test
	public void aWonBattleGivesTheKeysBackToTheField() {
		// the won experience is the player's once the panel is done: the level gained opens the
		// level-up prompt; select closes its notice, cancel the prompt
		assertTrue(device.waitDrawn(10000, "pe_status 6-0"));
		device.run(1000);
		device.press(20);
		device.run(1000);
		device.press(21);
		assertTrue(device.runUntil(() -> focused() == null, 5000));
		// the HUD comes back without a window holding its focus: up walks on from where the battle began
		device.run(2000);
		while (Device.serverPrinted("12 on map 30020 at")) {
		}
		assertTrue(device.pressUntilPrinted(17, "12 on map 30020 at", 3, 4000));
	}

	@Test
	public void bBattleLostRespawnsInTheStartTown() {
		// on from where the won battle began, up to the strong monster
		// the unit block carries the level the won battle gave
		assertTrue(device.pressUntilPrinted(17, "(id 1, lv 2, ", 10, 5000));
		assertTrue(device.runUntil(() -> Device.serverPrinted("battle: m001 (id 100002"), 5000));
		assertTrue(device.waitDrawn(20000, "BattleMenu 1-0"));
		device.press(20);
		device.run(1000);
		device.press(20);
		// with the weapon on, the attack is the weapon's core skill
		assertTrue(device.runUntil(() -> Device.serverPrinted("[1: skill 1 on 100002]"), 10000));
		assertTrue(device.runUntil(() -> Device.serverPrinted("battle lost by 12: the party is down"), 10000));
		// the monster's skill (chunk 1031 for the field the client asked about) is known to the
		// client: the turn is read and played, and the player goes down
		assertTrue(device.runUntil(() -> unnamed.Player.current.dying, 20000));
		// the battle ends (the dead-rest count takes no focus) and the respawn takes the character back
		// to the start town at full hp: (0, 0), where no chunk 1051 set a respawn point, has no ground,
		// so the field puts the character on the map's START_POSITION
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 on map 30010 at (52.0, 105.0)"), 60000));
		assertTrue(device.waitDrawn(20000, "twn_001"));
		assertTrue(!inBattle() && !unnamed.Player.current.dying);
		assertTrue(unnamed.Player.current.getCurrentHp() == unnamed.Player.current.maxHp);
	}
}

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

/**
 * Battles from the field: on the second map (fld_001) the stand-in puts two monsters ahead of the
 * warp's arrival; walking up to the first starts a battle (the field's auto attack, chunk 1003),
 * the attack command on the chosen monster goes out with chunk 1004 and the stand-in answers the
 * turn from its own state, the won battle shows the result panel (experience, loot) and the field
 * comes back; a few steps on, the strong monster wins the next battle and the character respawns in
 * the start town.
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

	private static boolean inBattle() {
		return Battle.currentBattle != null && Battle.currentBattle.state >= 0;
	}

	@Test
	public void aBattleWonFromTheField() {
		device = Device.boot("url_set=android_alpha");
		device.enterFieldWithNewCharacter();
		assertTrue(device.waitDrawn(30000, "12", "twn_001"));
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

		// the next turn: the command ring comes back on the items, downs turn it to the attack (once
		// it takes keys again); select it, then select on the target the selector offers
		assertTrue(device.waitDrawn(10000, "item 10001"));
		boolean atAttack = false;
		for (int i = 0; i < 15 && !atAttack; i++) {
			device.press(19);
			atAttack = device.waitDrawn(1500, "BattleMenu 1-0");
		}
		assertTrue(atAttack);
		device.press(20);
		device.run(1000);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("skill 22 on 100001]"), 10000));
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 -> m001 with"), 5000));
		assertTrue(device.runUntil(() -> Device.serverPrinted("battle won by 12: exp +12 (lv 1 -> 2"), 5000));

		// the victory waits for a key; then the result panel shows the loot from the drop table
		boolean result = false;
		for (int i = 0; i < 8 && !result; i++) {
			device.press(20);
			result = device.waitDrawn(5000, "drops 0-3");
		}
		assertTrue(result);
		for (int i = 0; i < 8 && inBattle(); i++) {
			device.press(20);
			device.runUntil(() -> !inBattle(), 4000);
		}
		assertTrue(!inBattle());
		assertTrue("FieldScene".equals(device.scene()));
	}

	@Test
	public void aWonBattleGivesTheKeysBackToTheField() {
		// the HUD comes back without a window holding its focus: up walks on from where the battle began
		device.run(2000);
		while (Device.serverPrinted("12 on map 30020 at")) {
		}
		assertTrue(device.pressUntilPrinted(17, "12 on map 30020 at", 3, 4000));
	}

	@Test
	public void bBattleLostRespawnsInTheStartTown() {
		// on from where the won battle began, up to the strong monster
		assertTrue(device.pressUntilPrinted(17, "meets 100002", 10, 5000));
		assertTrue(device.waitDrawn(20000, "BattleMenu 1-0"));
		device.press(20);
		device.run(1000);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("battle lost by 12: the party is down"), 10000));
		// the monster's skill (chunk 1031 for the field the client asked about) is known to the
		// client: the turn is read and played, and the player goes down
		assertTrue(device.runUntil(() -> unnamed.Player.current.dying, 20000));
		// the battle ends (the dead-rest count takes no focus) and the respawn takes the character back
		// to the start town at full hp
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 on map 30010 at"), 60000));
		assertTrue(device.waitDrawn(20000, "twn_001"));
		assertTrue(!inBattle() && !unnamed.Player.current.dying);
		assertTrue(unnamed.Player.current.getCurrentHp() == unnamed.Player.current.maxHp);
	}
}

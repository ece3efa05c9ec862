package com.nortedex.app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.EmoManager;
import unnamed.FieldScene;
import unnamed.MeshBuffer;

/**
 * A new user enters the field and leaves it: the character made on the title logs in (chunk 1),
 * the field scene and its HUD come up in the start town with the character's model, the arrow keys
 * walk and the in-game batch carries the position to the server, the warp zone takes the player to
 * the second map, the first shortcut key plays an emote, and the main menu's logout (confirmed)
 * returns to the title.
 */
@RunWith(GameRunner.class)
public class FieldTest {
	private Device device;

	@Test
	public void aNewCharacterWalksWarpsEmotesAndLogsOut() {
		device = Device.boot("url_set=android_alpha");
		device.enterFieldWithNewCharacter();
		// the HUD: the character's name in the status panel, the map's name as the notice, the
		// warp zone's destination over the zone (MapNameOverlay)
		assertTrue(device.waitDrawn(30000, "12", "twn_001", "fld_001"));
		// the character, merged from its solid-colour parts, keeps their solid colour
		assertTrue(((MeshBuffer) FieldScene.instance.player2.models[0]).hasColor);

		// up walks away from the camera; each batch (chunk 3) carries the position
		assertTrue(device.pressUntilPrinted(17, "12 on map 30010 at", 3, 4000));
		// the zone a few steps ahead warps to the second map, whose name the HUD shows
		assertTrue(device.pressUntilPrinted(17, "12 on map 30020 at", 12, 4000));
		assertTrue(device.waitDrawn(20000, "fld_001"));

		// key 1: the first shortcut slot's emote (once the map's name has gone), which a move ends
		boolean emote = false;
		for (int i = 0; i < 5 && !emote; i++) {
			device.press(1);
			emote = device.runUntil(() -> EmoManager.instance.shouldRun(), 1500);
		}
		assertTrue(emote);
		device.press(17);
		assertTrue(device.runUntil(() -> !EmoManager.instance.shouldRun(), 5000));

		// select opens the main menu; its logout entry (the 11th) asks, left picks yes
		device.press(20);
		device.run(3000);                       // the menu slides in
		assertTrue(device.pressToMenuEntry(10));
		device.press(20);
		assertTrue(device.waitDrawn(10000, "MainMenu 4-0"));
		device.run(1000);                       // the dialog opens
		device.press(16);
		device.run(1000);
		device.press(20);
		assertTrue(device.runUntil(() -> Device.serverPrinted("12 logged out"), 20000));
		assertTrue(device.runUntil(() -> "TitleScene".equals(device.scene()), 30000));
		assertTrue(device.waitDrawn(30000, "TitleMenu 23-0"));
	}
}

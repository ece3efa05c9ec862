package com.nortedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.Actor;
import unnamed.GameThread;
import unnamed.Player;
import unnamed.TitleScene;

/**
 * A new user makes a character: after the title, the character screen opens on the empty slots;
 * a touch on a slot recruits a figure, the name typed in the text field and the finish
 * button's confirmation send the enter request (chunk 4), and the server's roster places the
 * character in that slot.
 */
@RunWith(GameRunner.class)
public class NewCharacterTest {
	private boolean drawnSoon(Device device, String text) {
		return device.waitDrawn(20000, text);
	}

	private static Actor[] party() {
		return ((TitleScene) GameThread.instance.activeScene).collectParty(true);
	}

	private static int placed() {
		Actor[] party = party();
		for (int i = 0; party != null && i < party.length; i++) {
			if (party[i] != null) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aNewCharacterIsNamedAndPlacedInTheChosenSlot() {
		Device device = Device.boot("url_set=android_alpha");
		assertTrue(device.runUntil(() -> "TitleScene".equals(device.scene()), 60000));
		device.tap("同意する");
		assertTrue(drawnSoon(device, "Notice"));
		device.run(3000);
		device.press(20);
		device.run(2000);
		device.touch(0.5f, 0.402f);
		// No character yet: the title asks before it opens the character screen.
		assertTrue(drawnSoon(device, "TitleMenu 3-0"));
		device.run(3000);
		device.touch(0.5f, 0.402f);
		device.run(3000);
		device.touchUntilDrawn(0.58f, 0.624f, "ch_menu 6-1"); // the second slot of the list (it may still move)
		device.run(2000);
		device.touch(0.42f, 0.518f);             // yes: a figure to edit
		device.run(3000);
		device.touch(0.5f, 0.128f);              // the name button opens the text field
		device.run(1000);
		device.type("リン");                   // the device's keyboard, then its enter key
		device.press(20);
		device.run(2000);
		device.touch(0.5f, 0.92f);              // finish
		assertTrue(drawnSoon(device, "ch_menu 13-0"));
		device.run(2000);
		device.touch(0.25f, 0.518f);             // yes: the enter request
		assertTrue(drawnSoon(device, "ch_menu 12-1"));
		// The message can be drawn a frame before the title's party takes the server's roster; the
		// slot is the one the menu had when the player confirmed (a touch can land while the list moves).
		assertTrue(device.runUntil(() -> placed() >= 0, 20000));
		assertEquals("リン", party()[placed()].name);
		assertEquals(placed(), Player.current.hudIndex);
	}
}

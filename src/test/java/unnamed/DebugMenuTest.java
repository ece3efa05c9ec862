package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortedex.app.Device;
import com.nortedex.app.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The debug tools, as the launch parameters turn them on: dbg=1 (DebugFlags.showFieldInfo) puts
 * the debug menu into the field, sound=FM (the FM sound set, GameThread.debugEnabled) draws the
 * frame overlay. Key 24 opens the menu outside battle; an entry flips the player's flag.
 */
@RunWith(GameRunner.class)
public class DebugMenuTest {
	@Test
	public void aDebugLaunchShowsTheOverlayAndTheMenuRunsAnEntry() {
		Device device = Device.boot("url_set=android_alpha", "dbg=1", "sound=FM");
		device.enterFieldWithNewCharacter();
		// the overlay's frame line over the field's HUD
		assertTrue(device.waitDrawn(30000, "12", "twn_001", "CONE_INVAL:3000"));
		device.run(3000);                           // the map's name notice leaves the HUD's focus

		device.press(24);
		assertTrue(device.waitDrawn(10000, "メッセージ484", "メッセージ597", "メッセージ494"));
		// the tenth entry (text 494) flips whether the player can be talked to, and says so
		assertFalse(Player.current.interactable);
		for (int i = 0; i < 9; i++) {
			device.press(19);
		}
		device.press(20);
		assertTrue(device.runUntil(() -> device.onScreen("メッセージ582 メッセージ525") != null, 10000));
		assertTrue(Player.current.interactable);
		device.tap("OK");
	}
}

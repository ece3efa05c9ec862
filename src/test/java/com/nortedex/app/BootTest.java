package com.nortedex.app;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.Config;

/**
 * The start as a new user has it: the launcher boots the game to its title menu, and a touch on
 * the title starts the game, which loads the account data (the server list) from the server.
 */
@RunWith(GameRunner.class)
public class BootTest {
	@Test
	public void launcherBootsToTheTitleMenuAndATouchLoadsTheAccountData() {
		Device device = Device.boot("url_set=android_alpha");
		assertTrue(device.runUntil(() -> "TitleScene".equals(device.scene()), 60000));
		device.tap("同意する");
		// The title menu's dialog and the notice that the account header (ifs.php) brought are drawn.
		List<String> drawn = new ArrayList<>();
		assertTrue(device.runUntil(() -> drawn.addAll(DrawnTexts.take()) | drawn.contains("TitleMenu 23-0")
				&& drawn.contains("Notice"), 20000));
		// Once the notice has opened, select closes it with the menu's dialog; a touch on the title
		// then starts the game.
		device.run(3000);
		device.press(20);
		device.run(2000);
		device.touch(0.5f, 0.402f);
		assertTrue(device.runUntil(() -> Config.instance.serverCount > 0, 30000));
	}
}

package com.nortedex.app;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start as a new user has it: the launcher boots the game to its title menu. */
@RunWith(GameRunner.class)
public class BootTest {
	@Test
	public void launcherBootsToTheTitleMenuWithTheServersNotice() {
		Device device = Device.boot("url_set=android_alpha");
		assertTrue(device.runUntil(() -> "TitleScene".equals(device.scene()), 60000));
		device.tap("同意する");
		// The title menu's dialog and the notice that the account header (ifs.php) brought are drawn.
		List<String> drawn = new ArrayList<>();
		assertTrue(device.runUntil(() -> drawn.addAll(DrawnTexts.take()) | drawn.contains("TitleMenu 23-0")
				&& drawn.contains("Notice"), 20000));
	}
}

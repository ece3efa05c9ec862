package com.nortedex.app;

import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.Config;

/**
 * The start as a new user has it: the launcher boots the game to its title menu, and a touch on
 * the title starts the game, which loads the account data (the server list) from the server. The
 * title music, stopped while the player is away in another app, plays again on the way back and
 * repeats. One game for both.
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BootTest {
	private static Device device;

	@Test
	public void launcherBootsToTheTitleMenuAndATouchLoadsTheAccountData() {
		device = Device.boot("url_set=android_alpha");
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

	@Test
	public void theTitleMusicPlaysAgainAfterThePlayerComesBackAndRepeats() {
		List<MediaPlayer> players = new ArrayList<>();
		// Robolectric forgets the media player's settings after each test; the device's player plays
		// every source, as at boot
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		device.leaveAndComeBack();
		assertTrue(device.runUntil(() -> !players.isEmpty()
				&& players.get(players.size() - 1).isPlaying(), 10000));
		// and it repeats: past its end (the device's player makes every track one second long) it
		// plays on
		SystemClock.sleep(1500);
		device.run(1000);
		assertTrue(players.get(players.size() - 1).isPlaying());
	}
}

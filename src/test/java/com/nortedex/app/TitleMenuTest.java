package com.nortedex.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The title menu's entries as a player opens them: the options button, then the news (the
 * server's notice), the data migration menu, the recommended games dialog and the exit, which asks
 * and ends the game.
 */
@RunWith(GameRunner.class)
public class TitleMenuTest {
	private Device device;
	private final List<String> drawn = new ArrayList<>();

	@Test
	public void titleEntriesOpenWhatTheyOffer() {
		device = Device.boot("url_set=android_alpha");
		assertTrue(device.runUntil(() -> "TitleScene".equals(device.scene()), 60000));
		device.tap("同意する");
		// select closes the first screen's notice and dialog (once the title has faded in); the
		// options button opens the entries
		assertTrue(drawn("Notice"));
		assertTrue(closedWithSelect("TitleMenu 23-0", "Notice"));
		options();
		// news: the notice again, closed with select
		device.touch(0.83f, 0.402f);
		assertTrue(drawn("Notice"));
		assertTrue(closedWithSelect("Notice"));
		device.run(1500);
		// data migration: the migration menu, closed with its own button
		device.touch(0.83f, 0.55f);
		assertTrue(device.runUntil(() -> device.onScreen("migration_menu_3 0") != null, 10000));
		device.tap("migration_menu_3 8");
		// recommended games: the dialog, answered no
		device.touch(0.83f, 0.476f);
		assertTrue(drawn("TitleMenu 23-0"));
		device.press(20);
		device.run(1000);
		assertNull(device.browsed());
		assertFalse(device.activity.isFinishing());
		// exit: asks, and yes ends the game
		device.touch(0.83f, 0.846f);
		assertTrue(drawn("ゲームを終了しますか？"));
		// (a touch while the dialog still opens is not taken: touch again)
		for (int i = 0; i < 5 && !device.activity.isFinishing(); i++) {
			device.touch(0.3125f, 0.529f);
			device.runUntil(() -> device.activity.isFinishing(), 3000);
		}
		assertTrue(device.activity.isFinishing());
	}

	/** Presses select until the game draws none of the texts. */
	private boolean closedWithSelect(String... texts) {
		for (int i = 0; i < 10; i++) {
			device.press(20);
			device.run(1000);
			DrawnTexts.take();
			device.run(300);
			if (Collections.disjoint(DrawnTexts.take(), Arrays.asList(texts))) {
				return true;
			}
		}
		return false;
	}

	/** The options button, which slides the entries in. */
	private void options() {
		device.touch(0.9f, 0.878f);
		device.run(1500);
	}

	/** Waits until the game has drawn the text (since the last wait). */
	private boolean drawn(String text) {
		drawn.clear();
		return device.runUntil(() -> drawn.addAll(DrawnTexts.take()) && drawn.contains(text), 20000);
	}
}

package com.nortedex.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/**
 * The start: runs the game the way Android does, under Robolectric as its host, and prints after
 * each step the scene, the open screens and the texts of the Android views on screen (the stand-in
 * server prints each request it answers). Not part of the test run; see the README:
 *   mvn -B -q test -Dtest=Start -Dstart.args=url_set=android_alpha -Dstart.keys=20,19,20
 * start.args: the launch parameters (key=value, comma-separated); start.keys: DoJa key codes, the
 * text of an Android view on screen to tap, @x:y to touch the game's screen there (fractions of it), or
 * =text to type the text into the text field that is open (the game's input field or touch
 * keyboard, or an Android text field), ! to press and release select within one frame (the game's input
 * field that select opens ends at select's later release), ?text to wait (up to two minutes) until the
 * game draws the text (another game's doing, when two play); start.account: a Google account that the
 * device holds and signs in with, so that each game started with another one plays another account.
 */
@RunWith(GameRunner.class)
// the JDK's TLS (stand-in server and HttpURLConnection) does not work with Conscrypt installed
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Start {
	@Test
	public void start() {
		String args = System.getProperty("start.args", "url_set=android_alpha");
		String keys = System.getProperty("start.keys", "");
		long wait = Long.getLong("start.wait", 5000);
		Device device = Device.boot(args.split(","));
		if (System.getProperty("start.account") != null) {
			device.googleAccount(System.getProperty("start.account"));
		}
		device.run(wait);
		System.out.println("[start] booted\n" + device.describe());
		for (String key : keys.split(",")) {
			String step = key.trim();
			if (step.isEmpty()) {
				continue;
			}
			if (step.startsWith("=")) {
				device.type(step.substring(1));
			} else if (step.equals("!")) {
				device.quickSelect();
			} else if (step.startsWith("?")) {
				device.waitDrawn(120000, step.substring(1));
			} else if (step.matches("\\d+")) {
				device.press(Integer.parseInt(step));
			} else if (step.startsWith("@")) {
				String[] at = step.substring(1).split(":");
				device.touch(Float.parseFloat(at[0]), Float.parseFloat(at[1]));
			} else {
				device.tap(step);
			}
			device.run(wait / 5);
			System.out.println("[start] key " + key + "\n" + device.describe());
		}
	}
}

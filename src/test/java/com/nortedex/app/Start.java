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
 * text of an Android view on screen to tap, @x:y to touch the screen there (fractions of it), or
 * google=NAME: the account chooser that the sign-in opened returns that Google account.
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
		device.run(wait);
		System.out.println("[start] booted\n" + device.describe());
		for (String key : keys.split(",")) {
			String step = key.trim();
			if (key.isEmpty()) {
				continue;
			}
			if (step.matches("\\d+")) {
				device.press(Integer.parseInt(step));
			} else if (step.startsWith("google=")) {
				device.chooseAccount(step.substring(7));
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

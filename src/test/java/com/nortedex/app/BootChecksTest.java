package com.nortedex.app;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

import unnamed.ServerRequests;

/**
 * The boot checks from the start, with the stand-in's switches set as the start command sets them:
 * the account header refuses the account (status 1), and the portal is in maintenance and sends
 * the signed-in account to its register page. Each ends the game; the process goes on, as it does
 * under Robolectric, so the second one shows too.
 */
@RunWith(GameRunner.class)
// the JDK's TLS (stand-in server and HttpURLConnection) does not work with Conscrypt installed
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BootChecksTest {
	private Device device;

	@Test
	public void refusedAccountHeaderAndPortalMaintenanceEndTheGame() {
		System.setProperty("standin.header.status", "1");
		System.setProperty("standin.portal.maintenance", "true");
		System.setProperty("standin.portal.openBrowser", "true");
		device = Device.boot("url_set=android_alpha");
		device.googleAccount("player@gmail.com");
		// the title shows the header's refusal (message 300), while the sign-in asks for the terms
		List<String> drawn = new ArrayList<>();
		assertTrue(device.runUntil(() -> drawn.addAll(DrawnTexts.take()) && drawn.contains("メッセージ300"), 60000));
		device.tap("同意する");

		// the sign-in's portal checks: maintenance says so and ends the game, and the register
		// page opens in the browser with the account
		assertTrue(device.runUntil(() -> device.onScreen("ゲームメンテナンス中です\nアプリを終了します") != null, 30000));
		device.tap("OK");
		assertTrue(device.activity.isFinishing());
		assertTrue(browsed().startsWith("https://portal.example/register?platform_code=android&galnenia_id="
				+ ServerRequests.uniqueId + "&"));

		// the refusal asks (301) to open the site: yes opens the index page in the browser
		device.press(20);
		assertTrue(device.runUntil(() -> device.onScreen("メッセージ301") != null, 10000));
		device.tap("Yes");
		assertTrue(browsed().startsWith("https://android.game.example/shop.php?act=login&l=index&"));
	}

	/** The page of the next browser that the game starts. */
	private String browsed() {
		String[] page = new String[1];
		assertTrue(device.runUntil(() -> (page[0] = device.browsed()) != null, 30000));
		return page[0];
	}
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nortedex.app.Device;
import com.nortedex.app.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web panel as a player opens it from the title's options: the page that the stand-in serves,
 * the panel's shop and navigation buttons, the links that the page's schemes turn into intents,
 * flags or the outside browser, and the close button, after which the title opens another page.
 * The player signs in with the device's Google account, and the pages carry that account.
 */
@RunWith(GameRunner.class)
// the JDK's TLS (stand-in server and HttpURLConnection) does not work with Conscrypt installed
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WebPanelTest {
	private Device device;

	private static WebView webView(View view) {
		WebView found = view instanceof WebView ? (WebView) view : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = webView(((ViewGroup) view).getChildAt(i));
		}
		return found;
	}

	private WebView page() {
		return webView(device.activity.getWindow().getDecorView());
	}

	/** The open options' entry at this height opens a page, loaded once the buttons are enabled. */
	private void openFromTitle(float y) {
		device.touch(0.72f, y);
		assertTrue(device.runUntil(() -> page() != null && button(2, 4).isEnabled(), 20000));
	}

	/** Button i of the panel's row: 0 the shop row, 2 the navigation row (the page is row 1). */
	private View button(int row, int i) {
		return ((ViewGroup) ((ViewGroup) page().getParent()).getChildAt(row)).getChildAt(i);
	}

	private String tap(int row, int i) {
		assertTrue(button(row, i).isEnabled());
		button(row, i).performClick();
		device.run(500);
		return page() != null ? page().getUrl() : null;
	}

	/** The player follows a link on the page; returns the activity it started, if any. */
	private Intent follow(String link) {
		while (shadowOf(device.activity).getNextStartedActivity() != null) {
		}
		WebView page = page();
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
		device.run(500);
		return shadowOf(device.activity).getNextStartedActivity();
	}

	@Test
	public void aTitleEntryOpensTheServedPageWithWorkingButtonsAndLinks() {
		device = Device.boot("url_set=android_alpha");
		device.googleAccount("player@gmail.com");
		assertTrue(device.runUntil(() -> "TitleScene".equals(device.scene()), 60000));
		device.tap("同意する");
		device.run(8000);
		device.press(20);
		device.run(2000);
		device.press(23);                                     // the title's options
		device.run(2000);
		openFromTitle(0.719f);
		String index = page().getUrl();
		assertTrue(index, index.startsWith("https://android.game.example/shop.php?act=login&l=index&"));
		// built at the start before the sign-in, built again with the account it gave
		String id = AuthManager.getInstance().getGalneniaId();
		assertTrue(index, !id.isEmpty() && index.contains("&a=" + id + "&s=" + ServerRequests.lastError + "&"));
		assertTrue(device.runUntil(() -> Device.serverPrinted("page login index (Galnenia account " + id + ")"), 10000));

		assertEquals("http://android.game.example/shop.php?act=shop#avatar", tap(0, 0));
		assertEquals(index, tap(2, 1));                      // back
		assertTrue(tap(2, 2).contains("act=login&l=shop&"));  // the shop page
		assertTrue(tap(2, 3).startsWith("http://android.game.example/shop.php?act=addPoint")); // open

		ShadowWebView shadow = shadowOf(page());
		assertNull(follow("http://android.game.example/shop.php?act=celesshop_list_exp"));
		assertEquals("http://android.game.example/shop.php?act=celesshop_list_exp", shadow.getLastLoadedUrl());
		int reloads = shadow.getReloadInvocations();
		Intent mail = follow("mailto:support@help.example");
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@help.example", mail.getDataString());
		assertEquals(reloads + 1, shadow.getReloadInvocations());
		assertEquals("http://android.game.example/shop.php?act=login&l=gmoney&item_id=77&a=" + ServerRequests.uniqueId
				+ "&s=" + ServerRequests.lastError, follow("gmoney:77").getDataString());
		Intent store = follow("subscriptioncancel:");
		assertEquals("com.google.android.finsky.VIEW_MY_DOWNLOADS", store.getAction());
		assertEquals("com.android.vending", store.getComponent().getPackageName());
		ServerRequests.resume();
		follow("celesshop://refresh");
		assertTrue(ServerRequests.isPaused());

		assertNull(tap(2, 4));                                // close
		assertFalse(AppHost.getInstance().isFullscreen());

		// the title's options take input again: the shop entry opens its page, whose outside link goes to
		// the browser, and the game's own scheme closes the panel
		openFromTitle(0.649f);
		assertTrue(page().getUrl().contains("act=login&l=shop&"));
		Intent browser = follow("browserto://examplesoft.example/m/");
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://examplesoft.example/m/", browser.getDataString());
		follow("com.galnenia.celes_alpha://close");
		assertNull(page());
	}
}

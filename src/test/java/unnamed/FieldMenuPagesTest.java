package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nortedex.app.Device;
import com.nortedex.app.GameRunner;

import java.io.DataInputStream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.ConscryptMode;

/**
 * The field's main menu (the HUD's icon menu, MenuScreen2) as a new player uses it with the keys:
 * a sound setting changed on its settings page, saved in the game's settings store and sent to
 * the server; the growth type chosen and kept; the full map; the web entries' pages, which carry
 * the account the device's Google account signed in. Each job leaves the game in the field with
 * the menu closed.
 */
@RunWith(GameRunner.class)
// the JDK's TLS (stand-in server and HttpURLConnection) does not work with Conscrypt installed
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FieldMenuPagesTest {
	private static Device device;

	/** Opens the main menu and presses select on its entry (0 = the first icon). */
	private static void openEntry(int entry) {
		if (device == null) {
			device = Device.boot("url_set=android_alpha");
			device.googleAccount("player@gmail.com");
			device.enterFieldWithNewCharacter();
			assertTrue(device.waitDrawn(30000, "12", "twn_001"));
			device.run(3000);                       // the map's name notice leaves the HUD's focus
		}
		assertTrue("HUD focus on " + GameScreen2.instance.windowManager.focusChild(),
				device.runUntil(() -> GameScreen2.instance.windowManager.focusChild() == null, 10000));
		device.press(20);
		device.run(3000);                           // the menu slides in
		pick(entry);
	}

	/** Moves the open panel's cursor this many icons to the right and selects that icon. */
	private static void pick(int moves) {
		device.press(18);                           // a direction key gives the panel the keys
		device.run(700);
		device.press(16);
		device.run(700);
		for (int i = 0; i < moves; i++) {
			device.press(18);
			device.run(700);
		}
		device.press(20);
		device.run(1500);
	}

	/** Cancels (each press closes one screen, panel or the menu) until the main menu has closed. */
	private static void closeMenu() {
		boolean closed = !GameScreen2.instance.characterPanel.visible;
		for (int i = 0; i < 5 && !closed; i++) {
			device.press(21);
			closed = device.runUntil(() -> !GameScreen2.instance.characterPanel.visible, 2000);
		}
		assertTrue(closed);
		device.run(1000);
	}

	@Test
	public void a_soundSettingIsSavedSentAndReadBack() throws Exception {
		openEntry(5);                               // the options' icon panel (ExtraMenu)
		pick(4);                                    // its sound page (AudioVolumeMenu)
		assertTrue(device.waitDrawn(10000, "op_menu 7-0", "op_menu 1-0", "op_menu 1-1", "op_menu 8-0"));
		device.press(18);                           // sound: on -> off
		device.press(19);                           // the music volume's row
		assertTrue(device.waitDrawn(5000, "op_menu 8-1"));
		device.press(16);                           // 40 -> 30
		device.run(500);
		device.press(21);                           // the page closes
		device.run(1500);
		device.press(21);                           // leaving the options saves and sends them
		assertTrue(device.runUntil(() -> Device.serverPrinted(": sound off, bgm 30, se 40"), 10000));
		closeMenu();

		// the next start reads the settings store's record 1 (GameMain.loadConfig)
		Game saved = new Game();
		DataInputStream in = ResourceStore.openScratchpadInput(1, 0);
		try {
			saved.load(in);
		} finally {
			in.close();
		}
		assertFalse(saved.soundOn);
		assertEquals(30, saved.bgmVolume);
		assertEquals(40, saved.seVolume);
	}

	@Test
	public void b_growthTypeIsChosenAndKept() {
		openEntry(8);                               // the social icon panel (SettingsMenu)
		pick(3);                                    // growth type (DifficultyScreen)
		assertTrue(device.waitDrawn(10000, "CharacterMenu 3-0"));
		device.press(19);                           // the second type, its preview
		assertTrue(device.waitDrawn(5000, "CharacterMenu 3-1"));
		device.press(20);
		assertTrue(device.waitDrawn(10000, "CharacterMenu 5-0"));
		assertEquals(2, Player.current.groupId);
		device.press(20);                           // closes the message
		assertTrue("HUD focus on " + GameScreen2.instance.windowManager.focusChild(), device.runUntil(
				() -> GameScreen2.instance.windowManager.focusChild() == GameScreen2.instance.characterPanel, 10000));
		device.run(1500);
		pick(0);                                    // opened again, the kept type is the one in focus
		assertTrue(device.waitDrawn(10000, "CharacterMenu 3-1"));
		closeMenu();
		assertEquals(2, Player.current.groupId);
	}

	@Test
	public void c_fullMapShowsTheMapAndPlayer() {
		openEntry(7);                               // full map (MiniMapOverlay mode 1)
		// the map's name as its title, the warp zone's area and the player's place
		assertTrue(device.describe(), device.waitDrawn(10000, "twn_001", "fld_001", "(52,105)"));
		device.press(20);                           // select closes it
		device.run(1500);
		assertNull(((MenuScreen2) GameScreen2.instance.characterPanel).currentDialog);
		closeMenu();
	}

	private static WebView webView(View view) {
		WebView found = view instanceof WebView ? (WebView) view : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = webView(((ViewGroup) view).getChildAt(i));
		}
		return found;
	}

	private static WebView page() {
		return webView(device.activity.getWindow().getDecorView());
	}

	/** The web panel's close button, the last of its bottom row (the shop's row is not on every page). */
	private static void closePage() {
		ViewGroup panel = (ViewGroup) page().getParent();
		ViewGroup buttons = (ViewGroup) panel.getChildAt(panel.getChildCount() - 1);
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		assertTrue(device.runUntil(() -> page() == null, 5000));
		device.run(1500);
	}

	@Test
	public void d_webEntriesOpenTheirPages() {
		openEntry(3);                               // the web shop (setNames(14))
		assertTrue(device.runUntil(() -> page() != null, 20000));
		assertTrue(page().getUrl(), page().getUrl().startsWith("https://android.game.example/shop.php?act=login&l=shop&"));
		assertTrue(page().getUrl().endsWith("&af=game&fa=1"));
		assertTrue(device.runUntil(() -> Device.serverPrinted("page login shop"), 10000));
		closePage();

		pick(8);                                    // the play guide, the menu's last entry
		assertTrue(device.runUntil(() -> page() != null, 20000));
		assertTrue(page().getUrl().startsWith("https://android.game.example/shop.php?act=login&l=playGuide&a="
				+ AuthManager.getInstance().getGalneniaId() + "&s=" + ServerRequests.lastError + "&"));
		assertTrue(device.runUntil(() -> Device.serverPrinted("page login playGuide (Galnenia account "
				+ AuthManager.getInstance().getGalneniaId() + ")"), 10000));
		closePage();
		closeMenu();
	}
}

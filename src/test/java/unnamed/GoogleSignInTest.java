package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.nortedex.app.Device;
import com.nortedex.app.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/**
 * A new user with a Google account on the device: the boot's sign-in takes the account the
 * chooser returns, trades its token at the stand-in sign-in server for a Galnenia account, and the
 * game's requests carry it. The portal's boot check hides the title from it (the stand-in's
 * hide-title switch, README "Boot checks"): the web panel shows the portal's register_free page for
 * the account, and the panel's close lets the title go on.
 */
@RunWith(GameRunner.class)
// the JDK's TLS (stand-in server and HttpURLConnection) does not work with Conscrypt installed
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GoogleSignInTest {
    @Test
    public void googleAccountSignsInAtTheStart() {
        System.setProperty("standin.portal.hideTitle", "true");
        Device device = Device.boot("url_set=android_alpha");
        Account google = new Account("player@gmail.com", "com.google");
        // the device holds the account and hands out its token
        shadowOf(AccountManager.get(device.activity)).addAccount(google);
        AccountManager.get(device.activity).setAuthToken(google, "ah", "google-token-1");
        assertTrue(device.runUntil(() -> "TitleScene".equals(device.scene()), 60000));
        device.tap("同意する");
        Intent chooser = shadowOf(device.activity).getNextStartedActivityForResult().intent;
        shadowOf(device.activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, google.name));

        // the sign-in's result hands the account to the game's requests
        assertTrue(device.runUntil(() -> !AuthManager.getInstance().getGalneniaId().isEmpty()
                && AuthManager.getInstance().getGalneniaId().equals(ServerRequests.uniqueId), 30000));
        device.run(2000);
        assertFalse(device.activity.isFinishing());

        // the hidden title: the register_free page with the account, then the panel's close button
        String id = ServerRequests.uniqueId;
        assertTrue(device.runUntil(() -> Device.serverPrinted("page register_free (Galnenia account " + id + ")"), 30000));
        assertTrue(Device.serverPrinted("GET portal.example /register_free -> 200"));
        device.touch(0.9f, 0.878f);
        assertFalse(AppHost.getInstance().isFullscreen());
        // select closes the notice; the title's touch loads the account's data
        device.press(20);
        device.touchUntilDrawn(0.5f, 0.402f, "TitleMenu 3-0");
        assertTrue(Device.serverPrinted("POST gs1.game.example /clar_ls1/ (account " + id + ")"));
    }
}

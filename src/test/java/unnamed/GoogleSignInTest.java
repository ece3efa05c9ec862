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
 * game's requests carry it.
 */
@RunWith(GameRunner.class)
// the JDK's TLS (stand-in server and HttpURLConnection) does not work with Conscrypt installed
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GoogleSignInTest {
    @Test
    public void googleAccountSignsInAtTheStart() {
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
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nortedex.app.Device;
import com.nortedex.app.GameRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Data migration through the game's migration menu (command 16, as the title menu sends it): one
 * Google account issues a code, another account enters it and takes the first one's characters;
 * an unknown code is refused.
 */
@RunWith(GameRunner.class)
// the JDK's TLS (stand-in server and HttpURLConnection) does not work with Conscrypt installed
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MigrationTest {
    private Device device;
    private String previous = "";

    @Test
    public void enteredCodeMovesTheCharacters() {
        device = Device.boot("url_set=android_alpha");
        assertTrue(device.runUntil(() -> "TitleScene".equals(device.scene()), 60000));
        device.tap("同意する");
        signIn("old@gmail.com");
        // a character, as the title's character screen sends it
        assertEquals(0, ServerRequests.sendEnterRequest(1, "Ann", 0, 0, 0, 0, 0, 0));

        // the old device issues a code and copies it
        openCodeMenu();
        tap("migration_menu_3 15");
        tap("migration_menu_3 25");
        ClipboardManager clipboard = (ClipboardManager) device.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();

        // the new device's account: an unknown code is refused, the issued one is taken
        AuthManager.getInstance().startChooseAccount();
        signIn("new@gmail.com");
        enterCode("0000000000");
        tap("migration_menu_3 14");
        enterCode(code);
        tap("migration_menu_3 26");
        assertTrue(device.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "migration_menu 70".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 30000));
        assertEquals("Ann", ServerRequests.loadAccountData()[1].name);
    }

    /** The device's account chooser returns this Google account. */
    private void signIn(String name) {
        Account google = new Account(name, "com.google");
        shadowOf(AccountManager.get(device.activity)).addAccount(google);
        AccountManager.get(device.activity).setAuthToken(google, "ah", "token-" + name);
        Intent chooser = shadowOf(device.activity).getNextStartedActivityForResult().intent;
        shadowOf(device.activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name));
        assertTrue(device.runUntil(() -> AuthManager.getInstance().getGalneniaId().equals(ServerRequests.uniqueId)
                && !ServerRequests.uniqueId.isEmpty() && !ServerRequests.uniqueId.equals(previous), 30000));
        previous = ServerRequests.uniqueId;
    }

    /** Main menu, explanation page, choice menu, code page, then the code menu. */
    private void openCodeMenu() {
        Application2.getInstance().setNames(16, null);
        tap("migration_menu_3 2");
        tap("migration_menu_3 2");
        tap("migration_menu_3 7");
        tap("migration_menu_3 2");
    }

    private void enterCode(String code) {
        openCodeMenu();
        tap("migration_menu_3 16");
        tap("migration_menu_3 9");
        assertTrue(device.runUntil(() -> shown("migration_menu_3 19") != null, 30000));
        edit(shown("migration_menu_3 19").getRootView()).setText(code);
        tap("migration_menu_3 9");
    }

    /** Waits for a shown dialog's view with this text and clicks it. */
    private void tap(String text) {
        assertTrue(text, device.runUntil(() -> shown(text) != null, 30000));
        assertTrue(shown(text).performClick());
        device.run(300);
    }

    private static View shown(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? Device.withText(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

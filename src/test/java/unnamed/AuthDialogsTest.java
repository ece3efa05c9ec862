package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortedex.app.Device;
import com.nortedex.app.GameRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Galnenia account jobs from the start, through the boot's sign-in, the account dialogs and
 * their tasks, against the stand-in account server.
 */
@RunWith(GameRunner.class)
// the JDK's TLS (stand-in server and HttpURLConnection) does not work with Conscrypt installed
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AuthDialogsTest {
    private Device device;

    /** A new user without a Google account: the boot opens the account screen. */
    @Test
    public void newUserAccountJobsFromTheStart() {
        device = Device.boot("url_set=android_alpha");
        click(waitShown(RuleAgreementDialog.class), "同意する");
        // the device's account chooser, left without an account
        Intent chooser = shadowOf(device.activity).getNextStartedActivityForResult().intent;
        shadowOf(device.activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        ok(alert("Googleアカウントを利用できませんでした。"));

        // register
        click(waitShown(LoginMenuDialog.class), "新規登録");
        RegisterDialog register = waitShown(RegisterDialog.class);
        register.mailField.setText("new@example.com");
        register.passwordField.setText("abcd1234");
        register.repasswordField.setText("abcd1234");
        click(register, "新規登録");
        click(waitShown(MailConfirmDialog.class), "OK");

        // refused: an empty field, a wrong password; then the login
        String before = ServerRequests.uniqueId;
        AccountDialog account = openAccount();
        ok(login(account, "", "", "メールアドレスが正しくありません。"));
        ok(login(account, "new@example.com", "abcd9999", "メールアドレスまたはパスワードが違います。"));
        assertEquals(before, ServerRequests.uniqueId);
        ok(login(account, "new@example.com", "abcd1234", "ログインしました。"));
        // the game's requests carry the account; the portal's boot checks let the game go on
        assertEquals(AuthManager.getInstance().getGalneniaId(), ServerRequests.uniqueId);
        device.run(2000);
        assertFalse(device.activity.isFinishing());

        // password reset
        click(openAccount(), "登録情報変更");
        click(waitShown(UpdateOptionsDialog.class), "パスワード再設定");
        PasswordResetDialog reset = waitShown(PasswordResetDialog.class);
        reset.mailField.setText("new@example.com");
        click(reset, "送信");
        ok(alert("new@example.com にパスワード再設定のメールを送信しました。"));

        // mail address change
        click(waitShown(AccountDialog.class), "登録情報変更");
        click(waitShown(UpdateOptionsDialog.class), "メールアドレス変更");
        MailUpdateDialog update = waitShown(MailUpdateDialog.class);
        update.emailField.setText("changed@example.com");
        update.passwordField.setText("abcd1234");
        click(update, "送信");
        ok(alert("確認メールを送信しました。"));

        // logout
        click(waitShown(AccountDialog.class), "ログアウト");
        assertTrue(device.runUntil(() -> AuthManager.getInstance().getGalneniaId().isEmpty(), 10000));

        // a mail address with '+' registers and logs in as typed
        device.activity.bootManager.galneniaAuth.showAccountDialog();
        click(waitShown(LoginMenuDialog.class), "新規登録");
        register = waitShown(RegisterDialog.class);
        register.mailField.setText("plus+tag@example.com");
        register.passwordField.setText("abcd5678");
        register.repasswordField.setText("abcd5678");
        click(register, "新規登録");
        click(waitShown(MailConfirmDialog.class), "OK");
        ok(login(openAccount(), "plus+tag@example.com", "abcd5678", "ログインしました。"));
    }

    /** The game's account call: the login menu (no saved login), then its login button. */
    private AccountDialog openAccount() {
        device.activity.bootManager.galneniaAuth.showAccountDialog();
        click(waitShown(LoginMenuDialog.class), "ログイン");
        return waitShown(AccountDialog.class);
    }

    private AlertDialog login(AccountDialog dialog, String mail, String password, String result) {
        dialog.accountIdField.setText(mail);
        dialog.passwordField.setText(password);
        click(dialog, "ログイン");
        return alert(result);
    }

    /** Waits for a new alert with this message. */
    private AlertDialog alert(String message) {
        assertTrue(message, device.runUntil(() -> {
            AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
            return a != null && a.isShowing() && message.equals(shadowOf(a).getMessage().toString());
        }, 30000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void ok(AlertDialog alert) {
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        device.run(100);
    }

    private <T extends Dialog> T waitShown(Class<T> type) {
        assertTrue(type.getSimpleName(), device.runUntil(() -> shown(type) != null, 30000));
        return shown(type);
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    private void click(Dialog dialog, String text) {
        View button = Device.withText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        assertTrue(button.performClick());
        device.run(100);
    }
}

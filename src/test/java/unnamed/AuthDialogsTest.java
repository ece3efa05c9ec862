package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnenia.auth.AndroidGalneniaAuth;
import com.galnenia.auth.ResultCode;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.PortalHandlers;
import standin.StandInServer;

/**
 * The Galnenia account jobs through the account dialogs and their tasks, against the stand-in
 * account server.
 */
@RunWith(RobolectricTestRunner.class)
// the JDK's TLS (stand-in server and HttpURLConnection) does not work with Conscrypt installed
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AuthDialogsTest {
    private Activity activity;
    private AndroidGalneniaAuth galnenia;
    private AuthManager auth;

    @BeforeClass
    public static void startServer() {
        StandInServer.get();
    }

    @Before
    public void setUp() {
        // a device always has it; HttpHelper puts it in the User-Agent
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; Android 15)");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        auth = AuthManager.getInstance();
        auth.userSession = new UserSession();
        galnenia = new AndroidGalneniaAuth(activity, false);
    }

    @Test
    public void registeredMailLogsIn() {
        PortalHandlers.addMailAccount("login@example.com", "pass1234");
        AlertDialog alert = login("login@example.com", "pass1234");
        assertEquals("ログインしました。", message(alert));
        ok(alert);
        assertEquals("GalneniaAccount", auth.userSession.accountType);
        assertFalse(galnenia.getGalneniaId().isEmpty());
    }

    @Test
    public void wrongPasswordIsRefused() {
        PortalHandlers.addMailAccount("wrong@example.com", "pass1234");
        AlertDialog alert = login("wrong@example.com", "pass9999");
        assertEquals("メールアドレスまたはパスワードが違います。", message(alert));
        assertEquals("None", auth.userSession.accountType);
        assertEquals("", galnenia.getGalneniaId());
    }

    @Test
    public void emptyFieldsAreRefused() {
        AlertDialog alert = login("", "");
        assertEquals("メールアドレスが正しくありません。", message(alert));
        assertEquals("None", auth.userSession.accountType);
    }

    @Test
    public void registerShowsMailConfirmation() {
        auth.resourceHolder.showDialog(2);
        RegisterDialog dialog = shown(RegisterDialog.class);
        dialog.mailField.setText("new@example.com");
        dialog.passwordField.setText("abcd1234");
        dialog.repasswordField.setText("abcd1234");
        click(dialog, "新規登録");
        waitFor(() -> shown(MailConfirmDialog.class) != null);
        assertNotNull(find(shown(MailConfirmDialog.class).getWindow().getDecorView(), "new@example.com に確認メールを送信しました。"));
    }

    @Test
    public void passwordResetSendsMail() {
        PortalHandlers.addMailAccount("reset@example.com", "pass1234");
        auth.resourceHolder.showDialog(6);
        PasswordResetDialog dialog = shown(PasswordResetDialog.class);
        dialog.mailField.setText("reset@example.com");
        click(dialog, "送信");
        AlertDialog alert = waitAlert(null);
        assertEquals("reset@example.com にパスワード再設定のメールを送信しました。", message(alert));
    }

    @Test
    public void mailAddressChange() {
        PortalHandlers.addMailAccount("old@example.com", "pass1234");
        AlertDialog loggedIn = login("old@example.com", "pass1234");
        ok(loggedIn);
        auth.resourceHolder.showDialog(10);
        MailUpdateDialog dialog = shown(MailUpdateDialog.class);
        dialog.emailField.setText("changed@example.com");
        dialog.passwordField.setText("pass1234");
        click(dialog, "送信");
        AlertDialog alert = waitAlert(loggedIn);
        assertEquals("確認メールを送信しました。", message(alert));
    }

    @Test
    public void logout() {
        PortalHandlers.addMailAccount("logout@example.com", "pass1234");
        ok(login("logout@example.com", "pass1234"));
        auth.resourceHolder.showDialog(4);
        click(shown(AccountDialog.class), "ログアウト");
        waitFor(() -> auth.userSession.accountType.equals("None"));
        assertEquals("", auth.getGalneniaId());
    }

    @Test
    public void googleAccountSignIn() {
        Account google = new Account("player@gmail.com", "com.google");
        shadowOf(AccountManager.get(activity)).addAccount(google);
        AccountManager.get(activity).setAuthToken(google, "ah", "google-token-1");
        ResultCode[] result = new ResultCode[1];
        galnenia.login(new ResultHandler2() {
            @Override
            public void handleResult(ResultCode code) {
                result[0] = code;
            }
        });
        idle();
        // first start: the terms, then the device's account chooser
        click(shown(RuleAgreementDialog.class), "同意する");
        int request = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        // what the activity's onActivityResult hands on
        auth.onActivityResult(request, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, google.name));
        waitFor(() -> result[0] != null);
        assertEquals(ResultCode.SUCCESS, result[0]);
        assertEquals("Mobile", auth.userSession.accountType);
        assertFalse(galnenia.getGalneniaToken().isEmpty());
    }

    /** Login through the account screen; returns the result alert. */
    private AlertDialog login(String mail, String password) {
        auth.resourceHolder.showDialog(4);
        AccountDialog dialog = shown(AccountDialog.class);
        dialog.accountIdField.setText(mail);
        dialog.passwordField.setText(password);
        click(dialog, "ログイン");
        return waitAlert(null);
    }

    private void ok(AlertDialog alert) {
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }

    private static AlertDialog waitAlert(AlertDialog before) {
        waitFor(() -> {
            AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
            return a != null && a != before && a.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog alert) {
        return shadowOf(alert).getMessage().toString();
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

    private static void click(Dialog dialog, String text) {
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        assertTrue(button.performClick());
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Keeps one process-wide account state and drives the Galnenia sign-in. init wires in the
 * activity, listener, app version and dialog resources, and every later call depends on it. The
 * sign-in starts in onLoginSucceeded, goes through the Google account chooser or list, and
 * continues in onActivityResult, which starts AccountSelectTask; the outcome comes back through
 * onFinish or notifyListener to AuthListener. Mail login, registration, reset and address change
 * first check their input locally, load the server settings if needed, then call AuthApiClient and
 * map its result. SharedPreferences under prefsName keep the save flag, mail, password, chosen
 * Google account and terms-agreement time.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;

import com.galnenia.auth.LegacyAuthResultType;
import com.galnenia.auth.LoginResultType;
import com.galnenia.auth.MailAccountReviseResultType;
import com.galnenia.auth.PasswordResetResultType;
import com.galnenia.auth.RegisterResultType;
import com.galnenia.auth.ResultCode;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Galnenia account manager (one instance): the session, the saved login, the account dialogs
 * (resourceHolder) and the account API calls. The login, register, reset and mail methods block
 * on the network, so the tasks call them from doInBackground.
 */
public class AuthManager {
    /**
     * Created lazily by getInstance, which is synchronized so that two threads cannot create two
     * managers.
     */
    private static AuthManager instance;

    /**
     * Preference key for the chosen Google account's name: onActivityResult writes it and
     * clearSelectedPlatform removes it.
     */
    static final String accountKey = "galnenia.account";
    static final String accountIdKey = "galnenia.id.";
    static final String accountTokenKey = "galnenia.token.";
    private static final String mailKey = "galnenia.mail";
    private static final String passwordKey = "galnenia.password";
    private static final String saveKey = "galnenia.save";
    /**
     * Holds the time the terms were agreed, in milliseconds; a missing value reads as 0, which
     * means never agreed.
     */
    private static final String agreeTimeKey = "galnenia.agree";
    private static final String VERSION = "3.6.0";
    //言語コード（文字列ファイルとサーバーへの送信に使う）
    private static final String LANG = "ja";
    private static final String OFFICIAL_SITE_URL = "https://portal.example/";
    /**
     * Request code checked in onActivityResult, so results of the activity's other requests pass
     * through untouched.
     */
    static final int CHOOSE_ACCOUNT_REQUEST = 0x6a11;

    public boolean debugMode;
    Activity activity;
    String prefsName = "galnenia_auth";
    /**
     * Set by onActivityResult and cleared by clearSelectedPlatform; fetchAuthToken and
     * startAccessIntent pass it to getAuthToken, so it must be set before either runs.
     */
    Account selectedGoogleAccount;
    /**
     * Accounts from the last selectGoogleAccount call, in the same order as the names shown in its
     * list.
     */
    Account[] googleAccounts;
    AccountManager accountManager;
    UserSession userSession = new UserSession();
    /**
     * Its distributionCode stays null until refresh runs; ensureServer uses that null as the "not
     * loaded" test.
     */
    ServerConfiguration serverConfig = new ServerConfiguration();
    DialogController resourceHolder;
    /**
     * The last alert or list shown by this class, kept so it can be referenced after creation.
     */
    AlertDialog currentDialog;
    private AuthListener listener;
    private final AuthApiClient api = new AuthApiClient();
    /**
     * Address of the last successful mail login in this process; updateMailAddress sends it as the
     * old address, and logout empties it.
     */
    private String mailAddress = "";
    /**
     * Last Google token obtained, kept so a later "reAuth" can invalidate exactly this token in
     * the account manager's cache.
     */
    private String googleToken;

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    /**
     * Must run on the UI thread before anything else: the dialogs read their texts and images
     * (asoauth_*) from the assets root.
     */
    public void init(Activity activity, boolean debugMode, AuthListener listener) {
        this.activity = activity;
        this.debugMode = debugMode;
        this.listener = listener;
        accountManager = AccountManager.get(activity);
        // The app's own package is always installed, but NameNotFoundException is checked; if it
        // happens it is only logged, and HttpHelper.setAppInfo is skipped.
        try {
            HttpHelper.setAppInfo(activity.getPackageName(),
                    activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            log("package not found:" + e);
        }
        resourceHolder = new DialogController();
        resourceHolder.init(activity, new StringTable2(activity, "", LANG));
        resourceHolder.loadImages("");
    }

    void log(String msg) {
        // Writes only when debugMode was set in init.
        if (debugMode) Log.d("GalneniaAccount", msg);
    }

    boolean isDebugEnabled() {
        return debugMode;
    }

    String getVersion() {
        return VERSION;
    }

    String getAccountId() {
        return userSession.getIdForPlatform();
    }

    public String getGalneniaId() {
        return userSession.getIdForPlatform();
    }

    public String getGalneniaToken() {
        return userSession.getTokenForPlatform();
    }

    private SharedPreferences prefs() {
        // Opened on every call from activity, which is null until init has run.
        return activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private boolean isMailAddress(String mail) {
        return mail != null && Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }

    private void ensureServer() {
        // Settings load once; if refresh leaves distributionCode null, the next call tries again.
        if (serverConfig.distributionCode == null) {
            serverConfig.refresh();
        }
    }

    // ログイン・登録・再設定・メール変更 ///////////////////////////////

    /**
     * @param savePassword true when the password was typed, false when it is the saved one
     */
    LoginResultType login(String mail, String password, boolean savePassword) {
        // Checked before any network access, so a malformed address costs no request.
        if (!isMailAddress(mail)) {
            return LoginResultType.ERROR_MAILADRESS;
        }
        ensureServer();
        AuthResult result;
        try {
            result = api.requestIntegrationAuth(mail, password, false);
        } catch (JSONException e) {
            log("login:" + e);
            return LoginResultType.ERROR_OTHER;
        }
        // Maps the integration result one-to-one; ERROR_NOTOKEN_TIME and any other value fall to
        // ERROR_OTHER.
        switch (result.getResult()) {
            case SUCCESS:
                break;
            case ERROR_NETWORK:
                return LoginResultType.ERROR_NETWORK;
            case ERROR_NOACCOUNT:
                return LoginResultType.ERROR_NOACCOUNT;
            case ERROR_BAN:
                return LoginResultType.ERROR_BAN;
            case ERROR_CANNOT_OTHERLOGIN:
                return LoginResultType.ERROR_CANNOT_OTHERLOGIN;
            default:
                return LoginResultType.ERROR_OTHER;
        }
        // A second request turns the platform token into a Galnenia id; a null or empty id fails
        // the login even though the password was accepted.
        String accountId = getAccountIdByMobileToken(result.getPlatformToken(), result.getPlatform());
        if (accountId == null || accountId.length() == 0) {
            return LoginResultType.ERROR_OTHER;
        }
        // The session changes only after the id is known, so any earlier return leaves the
        // previous session as it was.
        userSession.setIntegratedAccount(result.getPlatformToken(), accountId, result.getToken(), result.getPlatform());
        mailAddress = mail;
        SharedPreferences.Editor edit = prefs().edit();
        // With saving off, stored credentials are erased even if savePassword is true; with saving
        // on and savePassword false (the saved password was used), the stored pair is left
        // unchanged.
        if (!isSaveEnabled()) {
            edit.remove(mailKey);
            edit.remove(passwordKey);
        } else if (savePassword) {
            edit.putString(mailKey, mail);
            edit.putString(passwordKey, password);
        }
        // apply writes in the background, so the call does not wait for the disk.
        edit.apply();
        return LoginResultType.SUCCESS;
    }

    RegisterResultType register(String mail, String password, String password2) {
        if (!isMailAddress(mail)) {
            return RegisterResultType.ERROR_CHECKMAILERROR;
        }
        // Checks run in order and the first failure wins: "abcdefgh" against "abcdefgi" gives
        // ERROR_PASSWORD_NOSAME before the length is checked.
        if (!password.equals(password2)) {
            return RegisterResultType.ERROR_PASSWORD_NOSAME;
        }
        // The allowed length is 8 to 16 inclusive: 7 characters fails and 16 passes.
        if (password.length() < 8 || password.length() > 16) {
            return RegisterResultType.ERROR_PASSWORD_CHARCOUNT;
        }
        // Only ASCII letters and digits are allowed, so "pass word1" with a space gives
        // ERROR_PASSWORD_CHARS.
        if (!password.matches("[0-9A-Za-z]+")) {
            return RegisterResultType.ERROR_PASSWORD_CHARS;
        }
        ensureServer();
        try {
            // Sends the current session's account id and token together with the new mail and
            // password.
            return api.registerMailAccount(mail, password, userSession.accountId, userSession.accountToken, LANG);
        } catch (JSONException e) {
            log("register:" + e);
            // Unlike login, an unreadable reply here is reported as NETWORK_ERROR.
            return RegisterResultType.NETWORK_ERROR;
        }
    }

    PasswordResetResultType resetPassword(String mail) {
        if (!isMailAddress(mail)) {
            return PasswordResetResultType.ERROR_MAIL;
        }
        ensureServer();
        try {
            // Sends the current session's account id along with the address and language.
            return api.requestPasswordReset(mail, LANG, userSession.accountId);
        } catch (JSONException e) {
            log("resetPassword:" + e);
            return PasswordResetResultType.NETWORK_ERROR;
        }
    }

    /**
     * Moves the logged-in mail account to a new address; the password is the current one and
     * stays as it is.
     */
    MailAccountReviseResultType updateMailAddress(String newMail, String password) {
        // Only sessions whose accountType is "GalneniaAccount" may change the address; any other
        // session type gets ERROR_NOLOGIN without a request.
        if (!userSession.accountType.equals("GalneniaAccount")) {
            return MailAccountReviseResultType.ERROR_NOLOGIN;
        }
        if (!isMailAddress(newMail)) {
            return MailAccountReviseResultType.ERROR_MAIL;
        }
        ensureServer();
        try {
            // The old address is mailAddress from the last login in this process, and the one
            // password fills both password arguments.
            return api.reviseMailAccount(userSession.accountId, LANG, newMail, mailAddress, password, password, "android");
        } catch (JSONException e) {
            log("updateMailAddress:" + e);
            return MailAccountReviseResultType.NETWORK_ERROR;
        }
    }

    /**
     * Keeps the save flag, chosen Google account and agreement time; only the session, the mail
     * and the stored credentials go, and the listener hears onLogout last.
     */
    void logout() {
        userSession.logout();
        mailAddress = "";
        SharedPreferences.Editor edit = prefs().edit();
        edit.remove(mailKey);
        edit.remove(passwordKey);
        edit.apply();
        if (listener != null) listener.onLogout();
    }

    // 保存したログイン情報 ///////////////////////////////

    void setSaveEnabled(boolean save) {
        // Sets only the flag; credentials already stored stay until the next login or logout
        // removes them.
        prefs().edit().putBoolean(saveKey, save).apply();
    }

    boolean isSaveEnabled() {
        // Defaults to false, so nothing is saved until the user turns saving on.
        return prefs().getBoolean(saveKey, false);
    }

    String getSavedMailAddress() {
        return prefs().getString(mailKey, "");
    }

    String getSavedPassword() {
        return prefs().getString(passwordKey, "");
    }

    /**
     * Length of the saved password; 0 when none is stored.
     */
    int getSavedPasswordNum() {
        return getSavedPassword().length();
    }

    void clearSelectedPlatform() {
        selectedGoogleAccount = null;
        // Forgets the account both in memory and in the preferences.
        prefs().edit().remove(accountKey).apply();
    }

    void saveAgreeTime() {
        prefs().edit().putLong(agreeTimeKey, System.currentTimeMillis()).apply();
    }

    // 流れ ///////////////////////////////

    /**
     * Starts (or, from a retry button, restarts) the sign-in: the terms first if they were never
     * agreed, else the saved login or the Google account.
     */
    void onLoginSucceeded() {
        // Agreement time 0 posts LogoutRunnable to the UI thread; any stored time goes on through
        // runOnUiLoginFailed, which posts UiRefreshRunnable.
        if (prefs().getLong(agreeTimeKey, 0) == 0) {
            activity.runOnUiThread(new LogoutRunnable(this));
        } else {
            runOnUiLoginFailed();
        }
    }

    void runOnUiLoginFailed() {
        activity.runOnUiThread(new UiRefreshRunnable(this));
    }

    /**
     * Opens the account screen when a login is saved, else the first menu.
     */
    public void showAccountDialog() {
        // CredentialCheck needs authManager set before it runs, so the field is filled before the
        // runnable is posted.
        CredentialCheck check = new CredentialCheck();
        check.authManager = this;
        activity.runOnUiThread(check);
    }

    /**
     * A login is done: the listener reads the new id and token.
     */
    void onLoadingStart() {
        log("onLoadingStart");
        if (listener != null) listener.onLoginSuccess();
    }

    void onLoadingEnd() {
        log("onLoadingEnd");
        // Closes the progress indicator shown while a request runs.
        DialogWidgets.dismissProgress(activity);
    }

    /**
     * End of the Google account sign-in (AccountSelectTask): errors are shown with their alert.
     */
    void onFinish(ResultCode code) {
        log("onFinish:" + code);
        // SUCCESS and INTENT_ACCESS_PERMISSION go to the listener; every other code is shown as an
        // alert, and the listener is not told.
        if (code == ResultCode.SUCCESS || code == ResultCode.INTENT_ACCESS_PERMISSION) {
            notifyListener(code);
        } else {
            currentDialog = AlertDialogs.createResultCodeAlertDialog(code, resourceHolder, activity);
        }
    }

    void notifyListener(ResultCode code) {
        // Every code, SUCCESS included, goes out through onError, so the listener must check the
        // code itself.
        if (listener != null) listener.onError(code);
    }

    void openOfficialSite() {
        // ACTION_VIEW hands the URL to whatever app handles web links.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(OFFICIAL_SITE_URL)));
    }

    // Googleアカウント ///////////////////////////////

    boolean isAndroidMOrLater() {
        // API level 23 is Android 6.0.
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Android 6 and later: the system account chooser; its result comes back through
     * onActivityResult.
     */
    void startChooseAccount() {
        // Only com.google accounts are offered; every other argument is left null.
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
        activity.startActivityForResult(intent, CHOOSE_ACCOUNT_REQUEST);
    }

    /**
     * To be called from the activity's onActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are left untouched.
        if (requestCode != CHOOSE_ACCOUNT_REQUEST) return;
        // A cancelled chooser or missing data runs CancelRunnable at once, on the calling thread.
        if (resultCode != Activity.RESULT_OK || data == null) {
            new CancelRunnable(this).run();
            return;
        }
        // The name comes from the chooser result; the account type is always "com.google".
        selectedGoogleAccount = new Account(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME), "com.google");
        // Persists the choice under accountKey.
        prefs().edit().putString(accountKey, selectedGoogleAccount.name).apply();
        // Continues the sign-in off the UI thread in AccountSelectTask.
        new AccountSelectTask(this).execute();
    }

    /**
     * Before Android 6: a list of the device's Google accounts (AccountSelectListener).
     */
    void selectGoogleAccount() {
        googleAccounts = accountManager.getAccountsByType("com.google");
        // No Google account on the device takes the same path as a cancelled chooser.
        if (googleAccounts.length == 0) {
            new CancelRunnable(this).run();
            return;
        }
        String[] names = new String[googleAccounts.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = googleAccounts[i].name;
        }
        // The list cannot be cancelled, so a pick is required; the index picked matches
        // googleAccounts.
        currentDialog = new AlertDialog.Builder(activity)
                .setItems(names, new AccountSelectListener(this))
                .setCancelable(false)
                .show();
    }

    boolean tryAccessPermissionLollipop() throws OperationCanceledException, AuthenticatorException, IOException {
        // Each variant acts only on its side of API 21 (Android 5.0); on the other side && stops
        // early and false is returned without asking the account manager.
        return Build.VERSION.SDK_INT >= 21 && startAccessIntent();
    }

    boolean tryAccessPermissionKitKat() throws OperationCanceledException, AuthenticatorException, IOException {
        return Build.VERSION.SDK_INT < 21 && startAccessIntent();
    }

    /**
     * True when the user must first allow this app to use the Google account; the approval
     * screen is then started.
     */
    private boolean startAccessIntent() throws OperationCanceledException, AuthenticatorException, IOException {
        // With notifyAuthFailure false, a needed approval comes back as KEY_INTENT instead of a
        // notification; getResult blocks, so this must run off the UI thread.
        Bundle result = accountManager.getAuthToken(selectedGoogleAccount, "ah", null, false, null, null).getResult();
        Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
        if (intent == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * Google token ("ah") -> SACSID/ACSID cookie from the sign-in server -> Galnenia token (first
     * body line of authcreate). "reAuth" drops the cached Google token first. Null if no cookie.
     */
    String fetchAuthToken(String mode) throws OperationCanceledException, AuthenticatorException, IOException {
        log("fetchAuthToken:" + mode);
        // Only "reAuth" with a known token invalidates it; any other mode accepts a cached token.
        if (mode.equals("reAuth") && googleToken != null) {
            accountManager.invalidateAuthToken("com.google", googleToken);
        }
        Bundle result = accountManager.getAuthToken(selectedGoogleAccount, "ah", null, false, null, null).getResult();
        googleToken = result.getString(AccountManager.KEY_AUTHTOKEN);
        // Without a Google token the exchange stops here with null.
        if (googleToken == null) {
            return null;
        }
        CookieManager cookies = new CookieManager();
        // A private CookieManager becomes the default just for this GET so the login cookie can be
        // read afterwards; finally restores the previous handler even if the request throws.
        CookieHandler previous = CookieHandler.getDefault();
        CookieHandler.setDefault(cookies);
        try {
            HttpHelper.httpGet(serverConfig.gaeUrl + "/_ah/login?continue=/authcreate&auth=" + googleToken);
        } finally {
            CookieHandler.setDefault(previous);
        }
        // The first cookie named SACSID or ACSID is used, and its name=value is sent by hand as
        // the cookie header.
        for (HttpCookie cookie : cookies.getCookieStore().getCookies()) {
            if (cookie.getName().equals("SACSID") || cookie.getName().equals("ACSID")) {
                // The current time in the query makes each authcreate URL different.
                String token = HttpHelper.httpGetWithCookie(serverConfig.gaeUrl + "/authcreate?" + System.currentTimeMillis(),
                        cookie.getName() + "=" + cookie.getValue());
                // An empty body counts as no token.
                return token.length() > 0 ? token : null;
            }
        }
        return null;
    }

    /**
     * Checks a saved token with getLegacyAuth; a token that needs no renewal is valid as well.
     */
    boolean isAuthValid(String token) {
        try {
            LegacyAuthResultType type = api.getLegacyAuth(token, "android");
            // ERROR_UNNECESSARY_20003 counts as valid; every other result, and an unreadable
            // reply, counts as invalid.
            return type == LegacyAuthResultType.SUCCESS || type == LegacyAuthResultType.ERROR_UNNECESSARY_20003;
        } catch (JSONException e) {
            log("isAuthValid:" + e);
            return false;
        }
    }

    /**
     * Galnenia id of a platform token, from the login server; null on any failure.
     */
    String getAccountIdByMobileToken(String token, String platformCode) {
        // POSTs the token and platform code; only the galnenia_id field of the JSON reply is used.
        JSONObject json = HttpHelper.httpPost(serverConfig.authUrl + "/getGalneniaId",
                "token=" + token + "&platform_code=" + platformCode);
        // Null when the request returns no JSON or the key is missing; an empty string is passed
        // on, and login treats it as failure.
        return json == null ? null : json.optString("galnenia_id", null);
    }

    /**
     * Tells the login server when this account agreed to the terms.
     */
    void sendAgreementInfo() {
        long agreeTime = prefs().getLong(agreeTimeKey, 0);
        // Nothing is sent until the terms have been agreed.
        if (agreeTime == 0) return;
        // Sends the session's current id and token with the stored agreement time, fixed to the
        // android platform.
        HttpHelper.httpPost(serverConfig.authUrl + "/sendAgreementInfo",
                "galnenia_id=" + getGalneniaId() + "&galnenia_token=" + getGalneniaToken()
                        + "&agree_time=" + agreeTime + "&platform_code=android");
    }
}

/*
 * Client for the account server's form-encoded POST endpoints: mail and password login, mail
 * account registration, mail and password change, password reset, and legacy token checks. Each
 * public method builds a query-style body, adds the path to serverConfig.distributionCode from the
 * AuthManager singleton, and posts it through HttpHelper.httpPost. It then maps the returned JSON
 * to a result enum. A null response becomes that enum's network error, and missing JSON keys raise
 * JSONException to the caller. Login responses go through parseIntegrationAuth, which walks the
 * status, ban, master and platform sections into an AuthResult.
 */
package unnamed;

import com.galnenia.auth.IntegrationAuthResultType;
import com.galnenia.auth.LegacyAuthResultType;
import com.galnenia.auth.MailAccountReviseResultType;
import com.galnenia.auth.PasswordResetResultType;
import com.galnenia.auth.RegisterResultType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AuthApiClient {
    /**
     * Appended to distributionCode in requestIntegrationAuth to form the login URL.
     */
    private String integrationAuthPath = "/getIntegrationAuth";

    /**
     * 認証結果を取得して解析し、AuthResultを返却する
     *
     * @param url
     * @param postData
     * @return 認証結果
     * @throws JSONException
     */
    private AuthResult parseIntegrationAuth(String url, String postData, boolean isIOSAccountAllowed,
                                            boolean isMasterTokenAllowed) throws JSONException {
        // Checks run in a fixed order and the first failing one decides the result: no response,
        // then top-level status, then ban, then master status, then platform choice, then token
        // time.
        AuthResult ret = null;
        IntegrationAuthResultType resultType;
        JSONObject json = HttpHelper.httpPost(url, postData);
        if (json == null) {
            resultType = IntegrationAuthResultType.ERROR_NETWORK;
            ret = new AuthResult(resultType);
        } else {
            // getBoolean throws JSONException when the key is missing or not a boolean, so a
            // malformed body reaches the caller as an exception rather than as a result type.
            if (!Boolean.valueOf(json.getBoolean("status"))) {
                resultType = IntegrationAuthResultType.ERROR_NOACCOUNT;
                ret = new AuthResult(resultType);
            } else {
                //BAN判定
                if(Boolean.valueOf(json.getBoolean("ban"))){
                    resultType = IntegrationAuthResultType.ERROR_BAN;
                    ret = new AuthResult(resultType);
                } else {
                    //マスター
                    JSONObject jsonObj_master = json.getJSONObject("master");
                    // A false master status is reported the same way as a false top-level status,
                    // as ERROR_NOACCOUNT.
                    if (!Boolean.valueOf(jsonObj_master.getBoolean("status"))) {
                        resultType = IntegrationAuthResultType.ERROR_NOACCOUNT;
                        ret = new AuthResult(resultType);
                    } else {
                        String masterToken = jsonObj_master.getString("token");
                        // The master section's remaining_time is only logged; expiry is checked on
                        // the platform section alone.
                        int mastertime = jsonObj_master.getInt("remaining_time");
                        HttpHelper.logDebug("loginAccount masterTime = " + mastertime);

                        String platform;
                        // Platform priority is android, then ios if allowed, then master if
                        // allowed. For example, android status false, ios status true and
                        // isIOSAccountAllowed true gives ios. If both flags are false, it returns
                        // ERROR_CANNOT_OTHERLOGIN at once.
                        if (hasActiveStatus(json, "android")) {
                            platform = "android";
                        } else if (isIOSAccountAllowed && hasActiveStatus(json, "ios")) {
                            platform = "ios";
                        }  else if (isMasterTokenAllowed) {
                            platform = "master";
                        } else {
                            return new AuthResult(IntegrationAuthResultType.ERROR_CANNOT_OTHERLOGIN);
                        }
                        //ゲームアカウント
                        if (platform.equals("android") || platform.equals("ios")) {
                            // Only android and ios have their own token and remaining_time, and
                            // both keys are required here.
                            JSONObject platformObject = json.getJSONObject(platform);
                            String platformToken = platformObject.getString("token");
                            int remainingTime = platformObject.getInt("remaining_time");
                            // Zero or negative time still returns the tokens, but flagged as
                            // ERROR_NOTOKEN_TIME.
                            if (remainingTime <= 0) {
                                ret = new AuthResult(IntegrationAuthResultType.ERROR_NOTOKEN_TIME,
                                        masterToken, platform, platformToken);
                            } else {
                                ret = new AuthResult(IntegrationAuthResultType.SUCCESS,
                                        masterToken, platform, platformToken);
                            }
                        } else {
                            // Master logins carry no platform token, so getPlatformToken returns
                            // null for them.
                            ret = new AuthResult(IntegrationAuthResultType.SUCCESS,
                                    masterToken, platform, null);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns true only when the section exists, is an object and has status true. A non-object
     * section or a missing status is caught, logged and treated as inactive.
     */
    private boolean hasActiveStatus(JSONObject json, String name) {
        if (!json.has(name)) {
            return false;
        }
        try {
            JSONObject masterObj = json.getJSONObject(name);
            if (!masterObj.getBoolean("status")) {
                return false;
            }
            return true;
        } catch (JSONException ex) {
            HttpHelper.logDebug("checkJSONStatus exception");
        }
        return false;
    }

    /**
     * URL-encodes the value as UTF-8 for the body. A null value returns null, which the callers'
     * string concatenation writes as the text null. The raw-value fallback can only run if UTF-8
     * is unsupported, and the Java platform always supports it.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


    /**
     * @param accountId         アカウントID
     * @param langCode          言語コード。設定言語
     * @param afterMailAddress  変更後のメールアドレス
     * @param mailAddress       変更前(現在)のメールアドレス
     * @param password          変更前(現在)のパスワード
     * @param afterPassword     変更後の新しいパスワード
     * @param platformCode      プラットフォームコード（Android="android" , iOS="ios"）
     * @return MailAccountReviseResultType
     * @throws JSONException
     */
    public MailAccountReviseResultType reviseMailAccount(String accountId,
                                                         String langCode,
                                                         String afterMailAddress,
                                                         String mailAddress,
                                                         String password,
                                                         String afterPassword,
                                                         String platformCode) throws JSONException {

        // Default for any result_code not listed below, so an unknown server code comes back as
        // ERROR_MAIL. Only the mail and password fields pass through encodeParam; accountId,
        // platformCode and langCode are appended as given.
        MailAccountReviseResultType ret = MailAccountReviseResultType.ERROR_MAIL;

        //POSTパラメーター作成
        String postData = "after_mail_address=" + encodeParam(afterMailAddress)
                + "&after_password=" + encodeParam(afterPassword)
                + "&mail_address=" + encodeParam(mailAddress)
                + "&password=" + encodeParam(password)
                + "&galnenia_id=" + accountId
                + "&platform_code=" + platformCode
                + "&lang_code=" + langCode;

        //AuthManagerからserverを取得する
        AuthManager instance = AuthManager.getInstance();
        ServerConfiguration config = instance.serverConfig;
        // The path is appended directly to distributionCode, which serves as the base URL for
        // every endpoint in this class.
        String egistURL = config.distributionCode + "/requestMailAccountRevise";

        //JSON取得
        JSONObject json = HttpHelper.httpPost(egistURL, postData);
        if (json == null) {
            ret = MailAccountReviseResultType.NETWORK_ERROR;
        } else {
            // result_code is compared as a string, so the full five-character form must match; for
            // example, 00000 is success.
            String resultCode = json.getString("result_code");
            if (resultCode.equals("00000")) {
                ret = MailAccountReviseResultType.SUCCESS;
            } else if (resultCode.equals("10001")) {
                ret = MailAccountReviseResultType.ERROR_NOPARAM_10001;
            } else if (resultCode.equals("20001")) {
                ret = MailAccountReviseResultType.ERROR_NOACCOUNT_20001;
            } else if (resultCode.equals("20002")) {
                ret = MailAccountReviseResultType.ERROR_SENDMAIL_20002;
            } else if (resultCode.equals("40001")) {
                ret = MailAccountReviseResultType.ERROR_REGISTERED_40001;
            } else if (resultCode.equals("40002")) {
                ret = MailAccountReviseResultType.ERROR_SAME_ID_40002;
            } else if (resultCode.equals("40003")) {
                ret = MailAccountReviseResultType.ERROR_SENDMAIL4_40003;
            } else if (resultCode.equals("40004")) {
                ret = MailAccountReviseResultType.ERROR_NOASSOBIMOID_40004;
            } else if (resultCode.equals("40005")) {
                ret = MailAccountReviseResultType.ERROR_PASSWORD_40005;
            }

            // Logged for every non-null response, including codes that fell through to the
            // default.
            HttpHelper.logDebug("updateMailaddress resultCode=" + resultCode);
        }

        return ret;
    }


    /**
     * アカウント登録
     *
     * @param mailAddress   email
     * @param password      password
     * @param accountId     POSTパラメーター アカウントID
     * @param accountToken  POSTパラメーター アカウントトークン
     * @param langCode      POSTパラメーター 言語コード
     * @return RegisterResultType
     * @throws JSONException
     */
    public RegisterResultType registerMailAccount(String mailAddress,
                                                  String password,
                                                  String accountId,
                                                  String accountToken,
                                                  String langCode) throws JSONException {

        //POSTパラメーター作成
        String postData = "mail_address=" + encodeParam(mailAddress)
                + "&password=" + encodeParam(password)
                + "&galnenia_id=" + accountId
                + "&galnenia_token=" + accountToken
                + "&platform_code=android"
                + "&lang_code=" + langCode;


        //AuthManagerからserverを取得する
        AuthManager instance = AuthManager.getInstance();
        ServerConfiguration config = instance.serverConfig;

        //JSON取得
        String egistURL = config.distributionCode
                + "/registrationPrepareMail";
        JSONObject json = HttpHelper.httpPost(egistURL, postData);

        // Also stays NETWORK_ERROR for any unlisted result_code, so an unknown code looks the same
        // as no response.
        RegisterResultType res = RegisterResultType.NETWORK_ERROR;
        if (json == null) {
            res = RegisterResultType.NETWORK_ERROR;
        } else {

            // result must be present, since getBoolean throws otherwise, but it is only logged;
            // the outcome comes from result_code alone.
            boolean result = json.getBoolean("result");
            HttpHelper.logDebug("registerAccount\u3000result:" + result);
            String resultCode = json.getString("result_code");
            if (resultCode.equals("00000")) {
                res = RegisterResultType.SUCCESS;
            } else if (resultCode.equals("10001")) {
                // パラメーター指定なし
                res = RegisterResultType.ERROR_PARAM_10001;
            } else if (resultCode.equals("40001")) {
                // 登録済みユーザー
                res = RegisterResultType.ERROR_REGISTERED_40001;
            } else if (resultCode.equals("40002")) {
                res = RegisterResultType.ERROR_SAME_ID_40002;
            } else if (resultCode.equals("40003")) {
                res = RegisterResultType.ERROR_MAIL_40003;
            }
        }
        return res;
    }

    /**
     * メールアドレス+パスワードでアカウントにログインを行う。
     *
     * @param mailAddress Email
     * @param password    パスワード
     * @return AuthResult
     * @throws JSONException
     */
    public AuthResult requestIntegrationAuth(String mailAddress, String password, boolean isIoSAllowed) throws JSONException {
        // The version field is fixed at 1.0.0 and the platform at android, whatever the caller
        // passes.
        String postData = "account=" + encodeParam(mailAddress)
                + "&password=" + encodeParam(password)
                + "&auth_type_code=mail"
                + "&version=" + "1.0.0"
                + "&platform_code=android";

        // サーバー情報取得
        AuthManager instance = AuthManager.getInstance();
        ServerConfiguration config = instance.serverConfig;

        // Json取得
        String postURL = config.distributionCode + integrationAuthPath;
        // isMasterTokenAllowed is false here, so a master-only account is never accepted through
        // this path; an account active on neither allowed platform gets ERROR_CANNOT_OTHERLOGIN.
        AuthResult result = parseIntegrationAuth(postURL, postData, isIoSAllowed, false);
        return result;
    }

    /**
     * @param account      メールアドレス
     * @param langCode     言語コード
     * @param accountId    POSTパラメーター アカウントID
     * @return レスポンス
     * @throws JSONException
     */
    public PasswordResetResultType requestPasswordReset(String account,
                                                        String langCode,
                                                        String accountId) throws JSONException {

        // Also the value for unlisted result codes, since no else branch replaces it.
        PasswordResetResultType res = PasswordResetResultType.NETWORK_ERROR;

        //POSTパラメーター作成
        String postData = "account=" + encodeParam(account) + "&lang_code=" + langCode + "&galnenia_id=" + accountId;

        //AuthManagerからserverを取得する
        AuthManager instance = AuthManager.getInstance();
        ServerConfiguration config = instance.serverConfig;

        //JSON取得
        String egistURL = config.distributionCode + "/requestPasswordReset";
        JSONObject json = HttpHelper.httpPost(egistURL, postData);

        if (json == null) {
            res = PasswordResetResultType.NETWORK_ERROR;
        } else {
            // Here 20001 maps to a mail server timeout and 20002 to a missing account, unlike the
            // 20001 meaning in reviseMailAccount.
            String resultCode = json.getString("result_code");
            if (resultCode.equals("00000")) {
                res = PasswordResetResultType.SUCCESS;
            } else if (resultCode.equals("20001")) {
                res = PasswordResetResultType.ERROR_MAILSERVERTIMEOUT_20001;
            } else if (resultCode.equals("20002")) {
                //　アカウントが存在しない
                res = PasswordResetResultType.ERROR_NOACCOUNT_20002;
            } else if (resultCode.equals("40003")) {
                res = PasswordResetResultType.ERROR_MAIL_COUNT_40003;
            }
            HttpHelper.logDebug("requestPasswordReset ret = " + res.toString());
        }
        return res;
    }

    /**
     * getLegacyAuth
     *
     * @param token          Token
     * @param platformCode   プラットフォームコード
     * @return 結果
     * @throws JSONException
     */
    public LegacyAuthResultType getLegacyAuth(String token,
                                              String platformCode) throws JSONException {

        // Every branch below assigns authType, so it needs no initial value.
        LegacyAuthResultType authType;

        //POSTパラメーター作成
        String postData = "token=" + token + "&platform_code=" + platformCode;

        //JSON取得
        String serverURL = AuthManager.getInstance().serverConfig.distributionCode + "/getLegacyAuth";
        // The token and platform code go into the body as given, without encodeParam.
        JSONObject json = HttpHelper.httpPost(serverURL, postData);

        if (json == null) {
            authType = LegacyAuthResultType.ERROR_NETWORK;
        } else {
            String resultCode = json.getString("result_code");
            if (resultCode.equals("00000")) {
                authType = LegacyAuthResultType.SUCCESS;
            } else if (resultCode.equals("10001")) {
                authType = LegacyAuthResultType.ERROR_DEFAULT_10001;
            } else if (resultCode.equals("10002")) {
                authType = LegacyAuthResultType.ERROR_NOPARAM_10002;
            } else if (resultCode.equals("10003")) {
                authType = LegacyAuthResultType.ERROR_MASTERTOKEN_EXPIRATION_10003;
            } else if (resultCode.equals("20001")) {
                authType = LegacyAuthResultType.ERROR_NOUSER_20001;
            } else if (resultCode.equals("20002")) {
                authType = LegacyAuthResultType.ERROR_UPDATE_MISS_20002;
            } else if (resultCode.equals("20003")) {
                authType = LegacyAuthResultType.ERROR_UNNECESSARY_20003;
            } else {
                // Unknown result codes fold into ERROR_DEFAULT_10001, the same value as an
                // explicit 10001.
                authType = LegacyAuthResultType.ERROR_DEFAULT_10001;
            }
        }
        return authType;
    }
}

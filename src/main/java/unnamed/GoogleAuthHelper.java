/*
 * getGalneniaToken chains the steps. getAcsid asks getGoogleToken for a token and loadAcsidCookie
 * to trade it for a cookie, running a second round with a refetched token if the first yields
 * none. fetchGalneniaToken then sends that cookie to the token endpoint. Failures surface
 * differently per step: a missing account, token or cookie throws RuntimeException, the cookie
 * request returns null, and the token fetch returns an empty string. No state is kept between
 * calls, and each request builds its own HTTP client.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Gets a Google auth token, trades it for an SACSID or ACSID cookie, and trades that cookie for an
 * Galnenia token. These calls block on AccountManager and the network, so run them off the main
 * thread.
 */
public class GoogleAuthHelper {
    private static final String TAG = GoogleAuthHelper.class.getName();

    /**
     * Returns the first com.google account whose name matches exactly, or null.
     */
    static public Account findAccount(AccountManager manager, String name) {
        Account[] accounts = manager.getAccountsByType("com.google");
        for(int i = 0; i < accounts.length; i++) {
            if(accounts[i].name.equals(name)) {
                return accounts[i];
            }
        }

        return null;
    }

    /**
     * Up to two rounds; the second asks getGoogleToken to invalidate and refetch. Each round makes
     * up to three HTTP attempts, so six at most. Returns the cookie as name=value, ready for a
     * Cookie header.
     */
    static public String getAcsid(Activity activity, String account)
            throws AuthenticatorException, OperationCanceledException, IOException
    {
        String authToken = null;
        String sacsid = null;

        for (int retry = 0; retry < 2; retry++) {
            boolean retryAuth = retry > 0;

            authToken = getGoogleToken(
                    activity,
                    account,
                    retryAuth);

            sacsid = loadAcsidCookie(activity, account, authToken);

            if (sacsid != null) {
                break;
            }
        }

        if (sacsid == null) {
            throw new RuntimeException("ACSID Not Found");
        }

        return sacsid;
    }

    static public String loadAcsidCookie(Activity activity, String account, String authToken) {
        return GoogleAuthHelper.requestSacsidCookie(
                activity,
                account,
                authToken);
    }

    /**
     * With bInvalidateFirst the loop runs twice, and the second pass invalidates the token from
     * the first and requests a new one. Throws if the account is missing or no non-empty token
     * results; the message records whether an auth intent was seen.
     */
    static public String getGoogleToken(Activity activity, String account, boolean bInvalidateFirst)
            throws AuthenticatorException, OperationCanceledException, IOException
    {
        String authToken = null;
        AccountManager manager = AccountManager.get(activity);
        Account accountObj = GoogleAuthHelper.findAccount(manager, account);
        boolean bHaveIntent = false;

        if (accountObj == null) {
            throw new RuntimeException("NoSuchGoogleId:" + account);
        }

        for (int getGoogleTokenRetry = 0;
             getGoogleTokenRetry < (bInvalidateFirst ? 2 : 1);
             getGoogleTokenRetry++) {
            if (getGoogleTokenRetry > 0) {
                manager.invalidateAuthToken(accountObj.type, authToken);
            }

            Bundle result = null;

            try {
                // This is a blocking call.
                result = manager.getAuthToken(accountObj, "ah", false, null, null).getResult();
            } catch (Exception e) {
                e.toString();
            }

            // An intent in the bundle means the user must grant access before a token is issued.
            if (result.containsKey("intent")) {
                Intent authIntent = (Intent) result.getParcelable("intent");
                authToken = result.getString("authtoken");

                bHaveIntent = authIntent != null;

                // Invalidates the token that came with the intent before prompting the user.
                manager.invalidateAuthToken(accountObj.type, authToken);

                // Clear FLAG_ACTIVITY_NEW_TASK.
                authIntent.setFlags(
                        authIntent.getFlags() & 0xefffffff);

                // The activity result is not read here; the token is instead polled from
                // AccountManager after AppHost.waitForFocus returns.
                activity.startActivityForResult(authIntent, 0);

                AppHost.waitForFocus(activity);

                // Polls up to 20 times with a 200 ms pause, about 4 s of waiting, and stops early
                // on a non-empty token or another intent.
                for (int i = 0; i < 20; i++) {
                    result = manager.getAuthToken(
                            accountObj,
                            "ah",
                            false,
                            null,
                            null).getResult();

                    if (result.containsKey("intent")) {
                        // We've been asked to authorize again.
                        break;
                    }

                    authToken = result.getString("authtoken");

                    if (authToken != null && authToken.length() > 0) {
                        break;
                    }

                    manager.invalidateAuthToken(accountObj.type, authToken);

                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                    }
                }
            } else {
                // No intent needed; the token is in the returned bundle.
                authToken = result.getString("authtoken");
            }
        }

        if(authToken == null || authToken.length() == 0) {
            throw new RuntimeException("GoogleToken Not Found(" + bHaveIntent + ")");
        }

        return authToken;
    }

    /**
     * Runs the whole chain and blocks for its duration. Exceptions from getAcsid propagate, while
     * a failed final fetch comes back as an empty or null string.
     */
    static public String getGalneniaToken(Activity activity, String account)
        throws AuthenticatorException, OperationCanceledException, IOException
    {
        return getGalneniaTokenFromCookie(
                activity,
                account,
                getAcsid(activity, account));
    }

    static public String getGalneniaTokenFromCookie(
            Activity activity, String account, String sacsid)
    {
        return GoogleAuthHelper.fetchGalneniaToken(
                activity,
                account,
                sacsid);
    }

    /**
     * Three attempts, each with a new client, 5 s connect and read timeouts, and redirects
     * followed, so cookies set along the way collect in the client's cookie store.
     */
    private static String requestSacsidCookie(Activity activity, String accountName, String googleToken) {
        for (int i = 0; i < 3; i++) {
            try {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(
                        client.getParams(),
                        5000);
                HttpConnectionParams.setSoTimeout(
                        client.getParams(),
                        5000);
                client.getParams().setBooleanParameter(
                        "http.protocol.handle-redirects", true);

                // Get SACSID cookie
                String continueURL = "/authcreate";
                String uri = "https://auth.example/_ah/login?continue=" + continueURL + "&auth=" + googleToken;
                HttpGet get = new HttpGet(uri);
                HttpResponse response = client.execute(get);

                // Only a final 200 response is searched; the first SACSID or ACSID cookie found is
                // returned as name=value.
                if (response.getStatusLine().getStatusCode() == 200) {
                    for (Cookie cookie : client.getCookieStore().getCookies()) {
                        if ("SACSID".equals(cookie.getName())
                                || "ACSID".equals(cookie.getName())) {
                            return cookie.getName() + "=" + cookie.getValue();
                        }
                    }
                }

                // Pauses only after an attempt that found no cookie; an exception skips the pause
                // and goes straight to the next attempt.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                Log.v(TAG, e.toString());
            } catch (Exception e) {
                Log.v(TAG, e.toString());
            }
        }

        return null;
    }

    /**
     * Returns empty for a missing cookie or any caught exception. An empty body makes readLine
     * return null, so null is possible too. The response status is not checked.
     */
    private static String fetchGalneniaToken(Activity activity, String accountName, String sacsid) {
        String galneniaToken = "";

        if (sacsid == null || sacsid.length() == 0) {
            return galneniaToken;
        }

        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(
                    httpClient.getParams(),
                    5000);
            HttpConnectionParams.setSoTimeout(
                    httpClient.getParams(),
                    5000);


            UUID uuid = UUID.randomUUID();
            // Ten hex characters of a random UUID plus the current millisecond count give each
            // request a distinct query string, e.g. 1b4e28ba2f followed by the millis.
            String digest = uuid.toString().replace("-","").substring(0,10) + System.currentTimeMillis();

            String loginUrl = "https://auth.example/authcreate" + "?" + digest;
            HttpGet get = new HttpGet();
            get.setURI(new URI(loginUrl));
            // The cookie from requestSacsidCookie is already in name=value form.
            get.setHeader("Cookie", sacsid);

            HttpResponse response = httpClient.execute(get);
            InputStream inputStream = response.getEntity().getContent();

            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            galneniaToken = br.readLine();
            br.close();

            inputStream.close();
        } catch (URISyntaxException e) {
            Log.v(TAG, "GetGalneniaTokenUsingHttps: " + e.toString());
        } catch (ClientProtocolException e) {
            Log.v(TAG, "GetGalneniaTokenUsingHttps: " + e.toString());
        } catch (IOException e) {
            Log.v(TAG, "GetGalneniaTokenUsingHttps: " + e.toString());
        }

        return galneniaToken;
    }
}

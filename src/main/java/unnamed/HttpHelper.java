/*
 * Static HTTP helpers for GET and POST requests that stamp each request with a User-Agent built
 * from the system agent plus the package name and version code stored by setAppInfo, so setAppInfo
 * should run before any request. httpGet and httpGetWithCookie return the response body as one
 * string, or an empty string on a non-200 status or any exception. httpPost parses the body as a
 * JSON object and returns null on failure after a one-second pause. Each opened connection is
 * disconnected in finally, and logging and stack traces depend on the auth manager's debug flag.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpHelper {
    /**
     * Process-wide app identity written by setAppInfo and embedded in every User-Agent by
     * buildUserAgent.
     */
    private static String packageName;
    private static long versionCode;

    public static void setAppInfo(String cPackage, long cVersion) {
        packageName = cPackage;
        versionCode = cVersion;
    }

    /**
     * Writes to the debug log only while the auth manager's debugMode flag is on; every helper
     * here sends its URIs, bodies and results through it.
     */
    public static void logDebug(String msg) {
        if (AuthManager.getInstance().debugMode) Log.d("GalneniaAccount", msg);
    }

    /**
     * Returns the whole body as one string without line breaks, because readLine strips the
     * terminators and the lines are appended back to back; for example, lines "a" and "b" give
     * "ab". A non-200 status, a malformed URI, a timeout or an I/O error gives an empty string.
     */
    public static String httpGet(String uri) {
        logDebug("uri=" + uri);

        String result = "";
        HttpURLConnection con = null;
        try {
            URL url = new URL(uri); //リクエストするURLを指定
            con = (HttpURLConnection) url.openConnection();
            // Connect and read each give up after 5000 ms, which surfaces as an exception and so
            // as the empty-string result.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            con.setRequestProperty("User-Agent", buildUserAgent());
            logDebug("UserAgent Write:" + con.getRequestProperties().get("User-Agent").toString());

            //接続
            con.connect();

            switch (con.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    InputStreamReader is = new InputStreamReader(con.getInputStream());
                    BufferedReader br = new BufferedReader(is);

                    String line;
                    while ((line = br.readLine()) != null)
                        result += line;
                    break;
                default:
                    result = "";
                    logDebug("httpGet Error:" + uri + "," + con.getResponseCode());
                    break;
            }
        } catch (Exception e) {
            if (AuthManager.getInstance().debugMode) e.printStackTrace();
        } finally {
            //切断
            if (con != null) con.disconnect();
        }
        logDebug("httpGetResult:" + result);
        return result;
    }


    /**
     * Follows the same flow as httpGet but also sends the given string unchanged as the Cookie
     * request header, and does not log the User-Agent.
     */
    public static String httpGetWithCookie(String uri, String Cookie) {
        logDebug("uri=" + uri);

        String result = "";
        HttpURLConnection con = null;
        try {
            URL url = new URL(uri); //リクエストするURLを指定
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            con.setRequestProperty("User-Agent", buildUserAgent());
            con.setRequestProperty("Cookie", Cookie);

            //接続
            con.connect();

            switch (con.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    InputStreamReader is = new InputStreamReader(con.getInputStream());
                    BufferedReader br = new BufferedReader(is);

                    String line;
                    while ((line = br.readLine()) != null)
                        result += line;
                    break;
                default:
                    result = "";
                    logDebug("httpGet Error:" + uri + "," + con.getResponseCode());
                    break;
            }
        } catch (Exception e) {
            if (AuthManager.getInstance().debugMode) e.printStackTrace();
        } finally {
            //切断
            if (con != null) con.disconnect();
        }
        logDebug("httpGetResult:" + result);
        return result;
    }

    /**
     * Joins the system http.agent property with package, sdk and app tags separated by '|'; with
     * versionCode 42 the string ends in "|app:42".
     */
    public static String buildUserAgent() {
        return System.getProperty("http.agent")
                .concat("|package:").concat(packageName)
                .concat("|sdk:").concat("3.6.0")
                .concat("|app:").concat(Long.toString(versionCode));
    }

    /**
     * Blocks the calling thread for one second; an interrupt ends the wait early and is caught
     * here, so the thread's interrupt flag stays cleared.
     */
    public static void waitRetryDelay() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            if (AuthManager.getInstance().debugMode) e.printStackTrace();
        }
    }

    /**
     * Sends post as the raw body of a POST request and parses a 200 response into a JSONObject. A
     * non-200 status or any exception returns null only after a one-second wait, so a caller that
     * retries at once is still delayed.
     */
    public static JSONObject httpPost(String uri, String post) {
        HttpURLConnection con = null;
        logDebug("uri=" + uri);
        logDebug("post=" + post);

        JSONObject json = null;
        try {
            URL url = new URL(uri); //リクエストするURLを指定
            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true); //trueにすると、POSTでの送信が可能となる
            con.setRequestMethod("POST");
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            con.setRequestProperty("User-Agent", buildUserAgent());
            logDebug("UserAgent Write:" + con.getRequestProperties().get("User-Agent").toString());

            //Bodyの指定
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(con.getOutputStream()));
            out.write(post);
            // The flush is needed before getResponseCode, because otherwise the BufferedWriter may
            // still hold part of the body.
            out.flush();

            switch (con.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    InputStreamReader is = new InputStreamReader(con.getInputStream());
                    BufferedReader br = new BufferedReader(is);

                    String json_str = "";
                    String line;
                    while ((line = br.readLine()) != null)
                        json_str += line;
                    logDebug("json=" + json_str);

                    // A body that is not a JSON object throws JSONException here; the catch below
                    // turns that into a null result plus the retry delay.
                    json = new JSONObject(json_str);
                    break;

                default:
                    logDebug("httpPost Error:" + uri + "," + post + "," + con.getResponseCode());
                    json = null;
                    waitRetryDelay();
                    break;
            }
        } catch (Exception e) {
            if (AuthManager.getInstance().debugMode)
                e.printStackTrace();
            waitRetryDelay();
        } finally {
            //切断
            if (con != null) con.disconnect();
        }

        return json;
    }
}

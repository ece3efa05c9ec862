/*
 * Chooses a server set by probing health-check URLs in order and keeping the first set whose check
 * answers HTTP 200. The health, auth, integration and backend arrays are parallel, so index i of
 * each belongs to the same set. testMode picks the test arrays instead of the production ones.
 * selectServer writes the chosen set into authUrl, integrationUrl and gaeUrl, which stay null
 * until it has run. checkServerAlive makes one blocking request per probe.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

class ServerSelector {
    //ログイン用サーバURL
    String authUrl;
    String integrationUrl;
    String gaeUrl;

    /**
     * Probe order is array order. The other arrays need at least as many entries, because
     * selectServer indexes them by this array's position.
     */
    private final String[] aliveUrls = new String[]{
            "https://health.vendor.example/alive.json",
            "https://health-alt.vendor.example/alive.json",
            "https://health-06.vendor.example/alive.json",
    };
    private final String[] aliveTestUrls = new String[]{
            "https://health-test.vendor.example/alive.json",
            "https://health-alt-test.vendor.example/alive.json",
            "https://health-06-test.vendor.example/alive.json",
    };
    private final String[] authUrls = new String[]{
            "https://login.vendor.example",
            "https://login-alt.vendor.example",
            "https://login-06.vendor.example",
    };
    private final String[] authTestUrls = new String[]{
            "https://gateway-test.vendor.example",
            "https://login-alt-test.vendor.example",
            "https://login-06-test.vendor.example",
    };
    private final String[] integrationUrls = new String[]{
            "https://partner.vendor.example",
            "https://partner-alt.vendor.example",
            "https://partner-06.vendor.example",
    };
    private final String[] integrationTestUrls = new String[]{
            "https://partner-test.vendor.example",
            "https://partner-alt-test.vendor.example",
            "https://partner-06-test.vendor.example",
    };
    private final String[] gaeUrls = new String[]{
            "https://backend-real.cloud.example",
            "https://backend-alt.cloud.example",
            "https://backend-alt-06.cloud.example",
    };
    /**
     * All three test backend entries are identical, so in test mode gaeUrl does not depend on
     * which index passes.
     */
    private final String[] gaeTestUrls = new String[]{
            "https://backend-test.cloud.example",
            "https://backend-test.cloud.example",
            "https://backend-test.cloud.example",
    };

    //本番モード：false/テストモード：true
    boolean testMode = false;


    /**
     * ログインサーバ選択処理
     */
    void selectServer() {
        String[] aliveUrls;
        String[] authUrls;
        String[] integrationUrls;
        String[] gaeUrls;
        int authUrlNo = 0;
        //本番モードかテストモードかで利用URLを分ける
        if (testMode) {
            aliveUrls = this.aliveTestUrls;
            authUrls = this.authTestUrls;
            integrationUrls = this.integrationTestUrls;
            gaeUrls = this.gaeTestUrls;
        } else {
            aliveUrls = this.aliveUrls;
            authUrls = this.authUrls;
            integrationUrls = this.integrationUrls;
            gaeUrls = this.gaeUrls;
        }
        //全サーバの死活確認
        for (String aliveUrl : aliveUrls) {
            // The fields are set before each probe, so if every check fails they keep the last set
            // tried (index 2 with three entries) instead of staying null.
            this.authUrl = authUrls[authUrlNo];
            this.integrationUrl = integrationUrls[authUrlNo];
            this.gaeUrl = gaeUrls[authUrlNo];
            if (this.checkServerAlive(aliveUrl)) {
                HttpHelper.logDebug("SelectedServer:" + authUrl + "," + integrationUrl);
                return;
            }
            authUrlNo++;
        }
        //全滅時は最後に試したURLのまま
        HttpHelper.logDebug("SelectedServer[AllDead]:" + authUrl + "," + integrationUrl);
    }

    /**
     * サーバヘルスチェック結果取得
     *
     * @param url   対象サーバURL
     * @return 結果
     */
    private boolean checkServerAlive(String url) {
        HttpURLConnection con = null;
        StringBuilder builder = new StringBuilder();
        try {
            HttpHelper.logDebug("tryGetHTTPStatus200=" + url);
            con = (HttpURLConnection) (new URL(url).openConnection());
            // Each timeout is 3000 ms, so three unreachable servers can block the caller for about
            // nine seconds of connect time alone.
            con.setConnectTimeout(3000);
            con.setReadTimeout(3000);
            con.setRequestProperty("User-Agent", HttpHelper.buildUserAgent());
            // getRequestProperties throws IllegalStateException once connected, so this log line
            // must stay before connect().
            HttpHelper.logDebug("UserAgent Write:"+((List) con.getRequestProperties().get("User-Agent")).toString());
            con.connect();
            // Only status 200 counts; the body is read and logged, but its content is never
            // checked.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                HttpHelper.logDebug("tryGetHTTPStatus200 Error:" + url + "," + con.getResponseCode());
                return false;
            }
            InputStream inputStream = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String str;
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
        } catch (Exception e) {
            if (AuthManager.getInstance().debugMode) {
                e.printStackTrace();
            }
            return false;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        HttpHelper.logDebug("tryGetHTTPStatus200 Success=" + builder);
        return true;
    }

}

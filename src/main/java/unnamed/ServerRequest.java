/*
 * Builds request parameter strings and sends them through AdLoadTask. The public send methods turn
 * their input into k1 and p1 pairs. sendQuery checks the app key and issue id and stores them in
 * fields. buildQuery then appends user id, key, issue id, device model, version, locale, SDK,
 * timestamp, fixed flags and the alert type to that stored builder. getUid returns the cached or
 * stored uid and otherwise asks the server for one, saving it when the response contains SAVE_UID.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * サーバと通信するクラス
 */
public class ServerRequest {
	/**
	 * Set by sendQuery or getUid and sent by buildQuery as x1.
	 */
	private String issueId;
	/**
	 * Shared builder: buildQuery appends to it in place, so calling it twice on the same builder
	 * repeats every parameter.
	 */
	private StringBuilder param;
	Activity activity;
	Context context;

	private String appKey;
	// uidをキャッシュ
	private String cachedUid;
	int attempts = 0;

	public ServerRequest(Activity activity, String key1) {
		this.activity = activity;
		if (activity != null) {
			context = activity.getApplicationContext();
		}
		appKey = key1;
	}

	public ServerRequest(Context context, String key1) {
		this.context = context;
		appKey = key1;
	}

	/**
	 * Skips null or empty values and puts "&" before every pair after the first. For example,
	 * ("a1", "K") into "f1=U" gives "f1=U&a1=K".
	 */
	private static void appendParam(String name, String value, StringBuilder params) {
		if (value != null && value.length() > 0) {
			if (params.length() > 0) {
				params.append("&");
			}
			params.append(name).append("=").append(value);
		}
	}
	
	/**
	 * パラメータを保持してリクエスト用のタスクを起動する
	 */
	private void sendQuery(String issueId, StringBuilder query) {
		// Without a non-empty app key and issue id and a non-null query, nothing is sent.
		if (appKey == null || appKey.length() == 0) {
			return;
		}

		if (issueId == null || issueId.length() == 0) {
			return;
		}

		if (query == null) {
			return;
		}

		// The fields are stored before the task starts; the task receives this object, and
		// buildQuery reads these fields.
		this.issueId = issueId;
		this.param = query;

		new AdLoadTask(this).execute();
	}

	/**
	 * サーバに送るリクエストを組み立てる．nullや空の属性は送られない
	 */
	final String buildQuery() throws IOException
	{
		String templateName1 = null;
		String templateName2 = null;

		PackageInfoHelper packageInfoHelper = new PackageInfoHelper();
		UserIdStore userId = new UserIdStore();
		
		AlertTypePrefs prefs = new AlertTypePrefs();
		
		if (param == null) {
			param = new StringBuilder();
		}
		
		// Also fills cachedUid, which getUid later returns without another lookup.
		cachedUid = userId.loadUserId(context);
		String model1 = Build.MODEL;

		String[] infos = packageInfoHelper.getVersionInfo(context);
		if (infos != null) {
			templateName1 = infos[0];
			templateName2 = infos[1];
		}
		
		String locale1 = Locale.getDefault().toString();
		String sdk1 = Build.VERSION.SDK;
		// Unix time in seconds, truncated to int.
		int sec = (int) (System.currentTimeMillis() / 1000L);
		String alertType = String.valueOf(prefs.readAlertType(context));

		// nullでなければURLエンコードする
		if (model1 != null)
			model1 = URLEncoder.encode(model1, "UTF-8");
		
		if (templateName1 != null)
			templateName1 = URLEncoder.encode(templateName1, "UTF-8");

		// ユーザーID
		appendParam("f1", cachedUid, param);
		// アプリのアクセスキー
		appendParam("a1", appKey, param);
		appendParam("x1", this.issueId, param);
		// ハードウェア
		appendParam("h1", model1, param);
		// アプリのバージョン
		appendParam("l1", templateName1, param);
		appendParam("o1", templateName2, param);
		// 言語情報
		appendParam("j1", locale1, param);
		// SDKの情報
		appendParam("z1", sdk1, param);
		// タイムスタンプ(秒)
		appendParam("s1", String.valueOf(sec), param);
		appendParam("v1", "15", param);
		appendParam("d1", "1", param);
		// アラート設定
		appendParam("t1", alertType, param);
		appendParam("xx", "1", param);
		
		return param.toString();
	}
	
	/**
	 * k=...&v=... 形式の文字列を k1/p1 に変換して送る
	 */
	public void sendWithQueryString(String issueId, String queryString) {
		// Keeps only the k= and v= pairs and renames them. For example, "k=30&v=100&z=1" becomes
		// "k1=30&p1=100". Empty values are dropped by appendParam.
		StringBuilder query = new StringBuilder();
		
		// k=30&v=100
		if (queryString != null && queryString.length() > 0) {
			String[] elements = queryString.split("&");
			if (elements != null) {
				for (String elm : elements) {
					if (elm.startsWith("k=")) {
						appendParam("k1", elm.substring(2), query);
					} else if (elm.startsWith("v=")) {
						appendParam("p1", elm.substring(2), query);
					}
				}
			}
		}
		
		sendQuery(issueId, query);
	}
	
	/**
	 * UIDを取得する．未保存ならサーバから受け取って保存する
	 */
	public String getUid(Context context_arg) {
		String uid = null;
		
		if (context_arg != null) {
			// もし既に持っている場合はキャッシュを返す
			if (cachedUid != null && cachedUid.length() > 0) {
				uid = cachedUid;
			// UIDを取得する
			} else {
				UserIdStore userId = new UserIdStore();
				try {
					// 保存している場合はそれを返す
					uid = userId.loadUserId(context_arg);
					// まだ保存してない場合はサーバに問い合わせる
					if (uid == null || uid.length() == 0) {
						// Sets the issue id so buildQuery includes x1 in the uid request.
						issueId = "issueID";
						// サーバに接続
						AdFetcher fetcher = new AdFetcher();
						String url = "https://api.example/?" + buildQuery();
						JSONObject response = fetcher.getJson(url);

						// サーバからの応答を受け取り
						if (response.has("SAVE_UID")) {
							uid = response.getString("SAVE_UID");
							userId.saveUserId(uid, context_arg);
						}
					}
				} catch (Exception e) {
				}
				if (uid == null){
					uid = "";
				}
			}
		}

		return uid;
	}
	
	/**
	 * Mapからリクエストを投げる．
	 */
	public void sendMap(String issueId, Map<?, ?> data) {
		StringBuilder query = new StringBuilder();
		
		if (data != null && !data.isEmpty()) {
			Set<?> keySet = data.entrySet();		//key-valueのセットを取得
			for (Object obj : keySet) {
				String key = String.valueOf(((Map.Entry<?, ?>)obj).getKey());
				String value = String.valueOf(((Map.Entry<?, ?>)obj).getValue());
				
				appendParam("k1", key, query);
				appendParam("p1", value, query);
			}
		}

		sendQuery(issueId, query);
	}
	
	/**
	 * Sends the request with only the parameters that buildQuery adds.
	 */
	public void sendRaw(String issueId) {
		sendQuery(issueId, new StringBuilder());
	}

	/**
	 * アクティビからUIDを取得
	 */
	public String getUidFromActivity(Activity activity) {
		String result;
		
		if (activity == null) {
			result = null;
		} else {
			result = getUid(activity.getApplicationContext());
		}
		
		return result;
	}

}

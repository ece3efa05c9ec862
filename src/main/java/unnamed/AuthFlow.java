/*
 * Runs a fixed sequence of server checks at startup, then sends the account to a web page or a
 * shop screen. run first calls runChecks, which calls the maintenance, open-browser and
 * display-title checks in that order. Each check posts form data through httpPost and reads one
 * flag from parseJson into a field. run then reads those fields: maintenance leads to
 * Diagnostics.exitWithMessage, open-browser starts a VIEW intent and finishes the activity, and a
 * hidden title hands a registration URL to notifyAndWait. A failed check calls the optional
 * FinishCallback and is then tried again.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.nortedex.app.AndroidBootActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AuthFlow implements Runnable
{
	/**
	 * With accountToken, sent in the browser and title checks and placed in every URL that run
	 * builds.
	 */
	private String accountId;

	private String accountToken;

	/**
	 * These flags are set by the checks and read by run. runChecks returns only after all three
	 * checks have succeeded, so run always reads values from the server, not the constructor
	 * defaults.
	 */
	private boolean maintenance;

	private boolean openBrowser;

	private boolean displayTitle;

	private final AndroidBootActivity activity;

	private final String scheme;

	/**
	 * May be null; finishCallback then does nothing.
	 */
	private final FinishCallback callback;

	public AuthFlow(String paramString1, String paramString2, AndroidBootActivity activity, String scheme, FinishCallback paramFinishCallback)
	{
		this.maintenance = false;
		this.openBrowser = false;
		this.displayTitle = true;

		this.accountId = paramString1;
		this.accountToken = paramString2;
		this.activity = activity;
		this.scheme = scheme;
		this.callback = paramFinishCallback;
	}

	/**
	 * Sends a GET with the pairs added as a query string and returns the whole response body as
	 * text. Example: base u with pairs a=1 and b=2 builds u?a=1&b=2&, and the substring drops the
	 * trailing ampersand. A non-null empty list builds u?, which becomes just u. A null list sends
	 * the URL unchanged.
	 */
	public static String httpGet(String paramString, List paramList) throws IOException
	{
		DefaultHttpClient localDefaultHttpClient = null;
		try
		{
			localDefaultHttpClient = new DefaultHttpClient();
			if (paramList != null)
			{
				String str1 = paramString + "?";
				for (NameValuePair localNameValuePair : (List<NameValuePair>) paramList)
				{
					str1 = str1 + localNameValuePair.getName() + "=" + localNameValuePair.getValue() + "&";
				}
				paramString = str1.substring(0, str1.length() - 1);
			}

			HttpResponse localHttpResponse = localDefaultHttpClient.execute(new HttpGet(paramString));
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			localHttpResponse.getEntity().writeTo(localByteArrayOutputStream);
			String str2 = localByteArrayOutputStream.toString();

			return str2;
		}
		finally
		{
			// Each call makes its own client, so shutting down its connection manager here
			// releases the connection whether the request returned or threw.
			if (localDefaultHttpClient != null)
				localDefaultHttpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Same pattern as httpGet, but the pairs go into a URL-encoded form body instead of a query
	 * string.
	 */
	public static String httpPost(String paramString, List paramList) throws IOException
	{
		DefaultHttpClient localDefaultHttpClient = null;
		try
		{
			localDefaultHttpClient = new DefaultHttpClient();

			HttpPost localHttpPost = new HttpPost(paramString);

			localHttpPost.setEntity(new UrlEncodedFormEntity(paramList));

			HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);

			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			localHttpResponse.getEntity().writeTo(localByteArrayOutputStream);

			String str = localByteArrayOutputStream.toString();

			return str;
		}
		finally
		{
			if (localDefaultHttpClient != null)
				localDefaultHttpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Passes the four strings to Application2.setNames with 14. It then blocks the calling thread,
	 * checking every 16 ms, until AppHost no longer reports fullscreen. Interrupts during the
	 * sleep are ignored and the checking goes on.
	 */
	private void notifyAndWait(String url, String query, String extraQuery, String actionUrl)
	{
		Application2.getInstance().setNames(14, new String[]
		{ url, query, extraQuery, actionUrl });

		while (AppHost.getInstance().isFullscreen())
			try
			{
				Thread.sleep(16L);
			}
			catch (Exception localException)
			{
			}
	}

	/**
	 * Sets maintenance to true only when is_game_maintenance is exactly the text true. Some
	 * replies have no such key, or no JSON object at all. Then get or equals throws, and like any
	 * other failure this calls finishCallback and returns false, so runChecks tries again.
	 */
	private boolean checkMaintenance(String paramString)
	{
		boolean bool1 = true;
		try
		{
			ArrayList localArrayList = new ArrayList();
			localArrayList.add(new BasicNameValuePair("platform_code", paramString));

			HashMap localHashMap = parseJson(httpPost("https://portal.example/api/checkGameMaintenance", localArrayList));

			String str = (String) localHashMap.get("is_game_maintenance");
			boolean bool3 = str.equals("true");
			this.maintenance = bool3;
		}
		catch (Exception localException)
		{
			finishCallback();
			bool1 = false;
		}

		return bool1;
	}

	// Flat key/value parse of a JSON object; nested values are not supported.
	public static HashMap parseJson(String paramString)
	{
		HashMap map = null;

		// Returns null for null input or input with no opening brace. A caller's get on that null
		// throws, and the caller's catch block handles it.
		if (paramString == null)
		{
			return map;
		}
		
		int i = paramString.indexOf('{');
		if (i < 0)
		{
			return map;
		}
		
		String str = paramString.substring(i);
		map = new HashMap();

		// Splits on braces, quotes, colons, commas, spaces, tabs and line breaks. Nesting is
		// therefore flattened, and a string value that contains a space becomes several tokens.
		String[] arrayOfString = Pattern.compile("[{}\t\r\n:,\" ]").split(str);
		int j = 0;
		String key = new String();
		String value = new String();
		
		// Non-empty tokens take turns as key and value. Example: {"a":"1","b":"true"} gives tokens
		// a, 1, b, true and the map {a=1, b=true}. A last key with no value is dropped, and a
		// repeated key keeps its last value.
		for (int k = 0; k < arrayOfString.length; k++)
		{
			if (arrayOfString[k].length() <= 0)
				continue;

			if (j == 0)
			{
				key = arrayOfString[k];
				j = 1;
			}
			else
			{
				value = arrayOfString[k];
				map.put(key, value);
				j = 0;
			}
		}
		return map;
	}

	/**
	 * Same as checkMaintenance, but also sends the account values and a fixed distribution code;
	 * openBrowser comes from is_open_browser.
	 */
	private boolean checkOpenBrowser(String platformCode, String accountId, String accountToken)
	{
		boolean success = true;
		
		try
		{
			ArrayList localArrayList = new ArrayList();
			localArrayList.add(new BasicNameValuePair("platform_code", platformCode));
			localArrayList.add(new BasicNameValuePair("galnenia_id", accountId));
			localArrayList.add(new BasicNameValuePair("galnenia_token", accountToken));
			localArrayList.add(new BasicNameValuePair("distribution_code", "googleplay"));

			String response = httpPost("https://portal.example/api/checkOpenBrowser", localArrayList);
			HashMap localHashMap = parseJson(response);
			String str = (String) localHashMap.get("is_open_browser");
			boolean bool3 = str.equals("true");
			this.openBrowser = bool3;
		}
		catch (Exception localException)
		{
			finishCallback();
			success = false;
		}
		return success;
	}

	/**
	 * Same request without the distribution code; displayTitle comes from is_display_title.
	 */
	private boolean checkDisplayTitle(String platformCode, String accountId, String accountToken)
	{
		boolean success = true;
		
		try
		{
			ArrayList localArrayList = new ArrayList();
			localArrayList.add(new BasicNameValuePair("platform_code", platformCode));
			localArrayList.add(new BasicNameValuePair("galnenia_id", accountId));
			localArrayList.add(new BasicNameValuePair("galnenia_token", accountToken));

			HashMap localHashMap = parseJson(httpPost("https://portal.example/api/checkDisplayTitle", localArrayList));

			String str = (String) localHashMap.get("is_display_title");
			boolean bool3 = str.equals("true");
			this.displayTitle = bool3;
		}
		catch (Exception localException)
		{
			finishCallback();
			success = false;
		}

		return success;
	}

	private boolean checkEnvironment()
	{
		boolean returnCode = true;
		
		if (ShopMigrationConfig.isFlagOn())
		{

		}
		return returnCode;
	}

	/**
	 * Called from each check's catch block. Because runChecks retries, a failure that lasts calls
	 * the callback once per attempt.
	 */
	private void finishCallback()
	{
		if (this.callback != null)
		{
			this.callback.onFinish();
		}
	}

	// Repeats each check until it succeeds, then moves on to the next one.
	private void runChecks(String paramString1, String paramString2)
	{
		int i = 0;

		// i is the index of the next check. It moves on only when that check returns true, and
		// case 4 ends the loop after the title check.
		while (true)
		{
			switch (i)
			{
			default:
				continue;

			case 0:
				if (checkEnvironment())
					i = 1;

				break;

			case 1:
				if (checkMaintenance("android"))
					i = 2;

				break;

			case 2:
				if (checkOpenBrowser("android", paramString1, paramString2))
					i = 3;

				break;

			case 3:
				if (checkDisplayTitle("android", paramString1, paramString2))
					i = 4;

				break;

			case 4:
				return;
			}
		}
	}

	@Override
	public void run()
	{
		Intent intent = new Intent();
		String str2;
		String name;
		String str3;
		String str4;

		runChecks(this.accountId, this.accountToken);

		if (maintenance)
		{
			Diagnostics.exitWithMessage(Messages.getText(21));
		}

		intent.setAction("android.intent.action.VIEW");

		// openBrowser comes first; the title flag is read only when the browser check returned
		// false.
		if (openBrowser)
		{
			str2 = "https://portal.example/register?platform_code=android&galnenia_id=" + accountId + "&galnenia_token=" + accountToken + "&scheme=" + scheme;

			name = "com.galnenia.celes_alpha";
			ServerRequest request = new ServerRequest(this.activity, name);

			// If the first package name gives an empty uid, one retry uses the alternate package
			// name. Whatever comes back, empty or not, is appended as eqssid.
			str3 = request.getUidFromActivity(this.activity);

			if (str3.length() <= 0)
			{
				name = "com.galnenia.celes_alpha2";
				request = new ServerRequest(this.activity, name);
				str3 = request.getUidFromActivity(this.activity);
			}

			str3 = str2 + "&eqssid=" + str3 + "&" + ShopMigrationConfig.distributionParam() + "&" + ShopMigrationConfig.platformParam();
			Uri localUri = Uri.parse(str3);
			intent.setData(localUri);
			this.activity.startActivity(intent);
			AppHost.finishActivity(this.activity);
		}
		else if (!displayTitle)
		{
			str2 = "https://portal.example/register_free?platform_code=android&galnenia_id=" + this.accountId + "&galnenia_token=" + this.accountToken + "&" + ShopMigrationConfig.distributionParam() + "&" + ShopMigrationConfig.platformParam();

			Uri localUri1 = Uri.parse(str2);
			intent.setData(localUri1);
			// Only the URL is passed here; the other three strings are empty.
			notifyAndWait(str2, "", "", "");
		}
		else
		{
			str3 = "https://portal.example/shop.php?act=login&l=index&a=" + this.accountId + "&s=" + this.accountToken;
			Uri localUri2 = Uri.parse(str3);
			intent.setData(localUri2);
		}

		// Runs after whichever branch above was taken. It applies only when this activity was
		// itself opened by a VIEW intent whose URI has an l parameter. Then the shop strings are
		// built from that value and the account values and passed to notifyAndWait.
		if ("android.intent.action.VIEW".equals(this.activity.getIntent().getAction()))
		{
			Uri localUri3 = this.activity.getIntent().getData();

			if (localUri3 != null)
			{
				str4 = localUri3.getQueryParameter("l");

				if (str4 != null)
				{
					str2 = ShopMigrationConfig.buildShopUrl(str4, this.accountId, this.accountToken);
					name = ShopMigrationConfig.buildShopQuery(this.accountId, this.accountToken);
					str3 = ShopMigrationConfig.buildIndexQuery(this.accountId, this.accountToken);
					str4 = ShopMigrationConfig.shopActionUrl();

					notifyAndWait(str2, name, str3, str4);
				}
			}
		}
	}
}

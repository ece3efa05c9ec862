/*
 * Answers which intents described in a message can be opened. It parses the "data" JSON, builds an
 * Intent from each entry of its "intents" array, asks the package manager whether an activity
 * resolves it, and sends a JSON object mapping each entry's id to true or false back to the web
 * view.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OpenableIntentsGmsgHandler
  implements GmsgHandler
{
  @Override
  public void handleGmsg(AdWebView2 paramAdWebView2, Map paramMap)
  {
    PackageManager localPackageManager = paramAdWebView2.getContext().getPackageManager();
    String str = (String)paramMap.get("data");
    try
    {
      JSONArray localJSONArray = new JSONObject(str).getJSONArray("intents");
      JSONObject localJSONObject1 = new JSONObject();
      // Each entry is handled on its own: a malformed entry is logged and left out, and the rest
      // are still reported.
      for (int i = 0; i < localJSONArray.length(); i++)
      {
        try
        {
          JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
          String str1 = localJSONObject2.optString("id");
          String str2 = localJSONObject2.optString("u");
          String str3 = localJSONObject2.optString("i");
          String str4 = localJSONObject2.optString("m");
          String str5 = localJSONObject2.optString("p");
          String str6 = localJSONObject2.optString("c");
          localJSONObject2.optString("f");
          localJSONObject2.optString("e");
          Intent localIntent = new Intent();
          // Only non-empty fields are applied, so an entry with only an action yields an intent
          // with just that action.
          if (!TextUtils.isEmpty(str2)) {
            localIntent.setData(Uri.parse(str2));
          }
          if (!TextUtils.isEmpty(str3)) {
            localIntent.setAction(str3);
          }
          if (!TextUtils.isEmpty(str4)) {
            localIntent.setType(str4);
          }
          if (!TextUtils.isEmpty(str5)) {
            localIntent.setPackage(str5);
          }
          if (!TextUtils.isEmpty(str6))
          {
            // The component string splits at the first slash: "pkg/cls" gives package pkg and
            // class cls, while text without a slash sets no component.
            String[] arrayOfString = str6.split("/", 2);
            if (arrayOfString.length == 2) {
              localIntent.setComponent(new ComponentName(arrayOfString[0], arrayOfString[1]));
            }
          }
          boolean bool = localPackageManager.resolveActivity(localIntent, 65536) != null;
          try
          {
            // Entries that share an id overwrite one another, so the last one wins.
            localJSONObject1.put(str1, bool);
          }
          catch (JSONException localJSONException2)
          {
            AppLog.errorWithCause("Error constructing openable urls response.", localJSONException2);
          }
        }
        catch (JSONException localJSONException1)
        {
          AppLog.errorWithCause("Error parsing the intent data.", localJSONException1);
        }
      }
      paramAdWebView2.sendEventJson("openableIntents", localJSONObject1);
      return;
    }
    catch (JSONException localJSONException3)
    {
      // If the outer JSON or its intents array cannot be parsed, an empty object is still sent so
      // the web view always gets an openableIntents reply.
      paramAdWebView2.sendEventJson("openableIntents", new JSONObject());
    }
  }
}

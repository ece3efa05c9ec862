/*
 * Answers which URLs the device can open: for each entry it builds an intent, asks the package
 * manager whether an activity resolves it, and sends the results back to the web view.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

final class CanOpenUrlsGmsgHandler
  implements GmsgHandler
{
  @Override
  public void handleGmsg(AdWebView2 paramAdWebView2, Map paramMap)
  {
    String str1 = (String)paramMap.get("urls");
    if (TextUtils.isEmpty(str1))
    {
      AppLog.warn("URLs missing in canOpenURLs GMSG.");
      return;
    }
    // Example: "a:b;X, c:d" gives two entries; the first becomes an intent with action X on URI
    // a:b, and the second uses the default VIEW action.
    String[] arrayOfString1 = str1.split(",");
    HashMap localHashMap = new HashMap();
    PackageManager localPackageManager = paramAdWebView2.getContext().getPackageManager();
    // Each entry is "url" or "url;action"; the action defaults to VIEW
    for (String str4 : arrayOfString1)
    {
      String[] arrayOfString2 = str4.split(";", 2);
      String str2 = arrayOfString2[0].trim();
      String str3 = arrayOfString2.length > 1 ? arrayOfString2[1].trim() : "android.intent.action.VIEW";
      Uri localUri = Uri.parse(str2);
      // The key is the original entry text, including any action part and spaces, so the reply
      // matches exactly what the sender listed.
      localHashMap.put(str4, localPackageManager.resolveActivity(new Intent(str3, localUri), 65536) != null);
    }
    paramAdWebView2.sendEventMap("openableURLs", localHashMap);
  }
}

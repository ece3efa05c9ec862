/*
 * Opens the URL named in a click message, first letting the ad config append its parameters when
 * it says the URL needs them.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

final class ClickGmsgHandler
  implements GmsgHandler
{
  @Override
  public void handleGmsg(AdWebView2 paramAdWebView2, Map paramMap)
  {
    String str1 = (String)paramMap.get("u");
    if (str1 == null)
    {
      AppLog.warn("URL missing from click GMSG.");
      return;
    }
    Uri localUri = Uri.parse(str1);
    try
    {
      AdConfig localAdConfig = paramAdWebView2.getAdConfig();
      if ((localAdConfig != null) && (localAdConfig.shouldAppendParameters(localUri))) {
        localUri = localAdConfig.appendParameters(localUri, paramAdWebView2.getContext());
      }
    }
    catch (OverlayException localOverlayException)
    {
      // If appending fails, the unchanged URI is still opened below.
      AppLog.warn("Unable to append parameter to URL: " + str1);
    }
    String str2 = localUri.toString();
    new ExternalUrlOpener(paramAdWebView2.getContext(), paramAdWebView2.getVersionInfo().versionString, str2).open();
  }
}

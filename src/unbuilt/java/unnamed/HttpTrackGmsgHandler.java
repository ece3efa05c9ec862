/*
 * Opens the URL from an httpTrack message through ExternalUrlOpener, or logs and stops when the
 * URL is missing.
 */
package unnamed;

import java.util.Map;

final class HttpTrackGmsgHandler
  implements GmsgHandler
{
  @Override
  public void handleGmsg(AdWebView2 paramAdWebView2, Map paramMap)
  {
    String str = (String)paramMap.get("u");
    if (str == null)
    {
      AppLog.warn("URL missing from httpTrack GMSG.");
      return;
    }
    new ExternalUrlOpener(paramAdWebView2.getContext(), paramAdWebView2.getVersionInfo().versionString, str).open();
  }
}

/*
 * Passes the x, y and type values of a touch message as integers to the ad config's touch handler.
 */
package unnamed;

import java.util.Map;

final class TouchGmsgHandler
  implements GmsgHandler
{
  @Override
  public void handleGmsg(AdWebView2 paramAdWebView2, Map paramMap)
  {
    String str1 = (String)paramMap.get("tx");
    String str2 = (String)paramMap.get("ty");
    String str3 = (String)paramMap.get("td");
    try
    {
      int i = Integer.parseInt(str1);
      int j = Integer.parseInt(str2);
      int k = Integer.parseInt(str3);
      AdConfig localAdConfig = paramAdWebView2.getAdConfig();
      // Without an ad config, the touch is dropped without logging.
      if (localAdConfig != null) {
        localAdConfig.getTouchHandler().recordTouch(i, j, k);
      }
      return;
    }
    catch (NumberFormatException localNumberFormatException)
    {
      // A missing or non-integer value in any of the three fields makes parseInt throw, so nothing
      // is recorded.
      AppLog.warn("Could not parse touch parameters from gmsg.");
    }
  }
}

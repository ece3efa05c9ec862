/*
 * Custom close is turned on only when the value is exactly "1".
 */
package unnamed;

import java.util.Map;

final class CustomCloseGmsgHandler
  implements GmsgHandler
{
  @Override
  public void handleGmsg(AdWebView2 paramAdWebView2, Map paramMap)
  {
    paramAdWebView2.setCustomClose("1".equals(paramMap.get("custom_close")));
  }
}

/*
 * Closes the web view's overlay or, if there is none, its fallback overlay; if neither exists, it
 * only logs a warning.
 */
package unnamed;

import java.util.Map;

final class CloseGmsgHandler
  implements GmsgHandler
{
  @Override
  public void handleGmsg(AdWebView2 paramAdWebView2, Map paramMap)
  {
    Overlay localOverlay = paramAdWebView2.getOverlay();
    if (localOverlay != null)
    {
      localOverlay.close();
      return;
    }
    localOverlay = paramAdWebView2.getFallbackOverlay();
    if (localOverlay != null)
    {
      localOverlay.close();
      return;
    }
    AppLog.warn("A GMSG tried to close something that wasn't an overlay.");
  }
}

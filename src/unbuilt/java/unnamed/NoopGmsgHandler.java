/*
 * Handler that accepts a message and does nothing with it.
 */
package unnamed;

import java.util.Map;

final class NoopGmsgHandler
  implements GmsgHandler
{
  @Override
  public void handleGmsg(AdWebView2 paramAdWebView2, Map paramMap) {}
}

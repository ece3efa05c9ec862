/*
 * Sets the web view's interactivity from a message, but only while the allowDisableGmsg flag is
 * on.
 */
package unnamed;

import java.util.Map;

final class DisableGmsgHandler
  implements GmsgHandler
{
  @Override
  public void handleGmsg(AdWebView2 paramAdWebView2, Map paramMap)
  {
    if (!((Boolean)FeatureFlags.allowDisableGmsg.get()).booleanValue()) {
      return;
    }
    boolean bool = true;
    // Only "true" in any letter case disables; a missing key parses as false, which leaves the
    // view interactive.
    if (Boolean.parseBoolean((String)paramMap.get("disabled"))) {
      bool = false;
    }
    paramAdWebView2.setInteractive(bool);
  }
}

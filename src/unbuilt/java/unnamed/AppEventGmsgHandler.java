/*
 * Turns an app-event message from an ad web view into a call on the AppEventListener supplied at
 * construction.
 */
package unnamed;

import java.util.Map;

public final class AppEventGmsgHandler
  implements GmsgHandler
{
  private final AppEventListener listener;
  
  public AppEventGmsgHandler(AppEventListener paramAppEventListener)
  {
    this.listener = paramAppEventListener;
  }
  
  @Override
  public void handleGmsg(AdWebView2 paramAdWebView2, Map paramMap)
  {
    String str1 = (String)paramMap.get("name");
    // A message without a name is logged and dropped; a missing info value is passed on as null.
    if (str1 == null)
    {
      AppLog.warn("App event with no name parameter.");
      return;
    }
    AppEventListener localAppEventListener = this.listener;
    String str2 = (String)paramMap.get("info");
    localAppEventListener.onAppEvent(str1, str2);
  }
}

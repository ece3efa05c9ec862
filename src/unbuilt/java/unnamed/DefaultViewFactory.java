/*
 * Creates a ViewImpl for the web view, ignoring the int and string arguments.
 */
package unnamed;

public class DefaultViewFactory
  implements ViewFactory
{
  @Override
  public View2 createView(AdWebView2 paramAdWebView2, int paramInt, String paramString)
  {
    return new ViewImpl(paramAdWebView2);
  }
}

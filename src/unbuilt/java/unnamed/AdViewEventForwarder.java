package unnamed;

/**
 * Adapts a content ad load callback: each loaded ad is wrapped in a new AdViewWrapper and passed
 * to the AdViewCallback given at construction.
 */
public class AdViewEventForwarder
  extends OnContentAdLoadedListenerStub
{
  private final AdViewCallback listener;
  
  public AdViewEventForwarder(AdViewCallback paramAdViewCallback)
  {
    this.listener = paramAdViewCallback;
  }
  
  @Override
  public void onContentAdLoaded(NativeContentAd2 paramNativeContentAd2)
  {
    this.listener.onAdViewLoaded(wrapAdView(paramNativeContentAd2));
  }
  
  AdViewWrapper wrapAdView(NativeContentAd2 paramNativeContentAd2)
  {
    return new AdViewWrapper(paramNativeContentAd2);
  }
}

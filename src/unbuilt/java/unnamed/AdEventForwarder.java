/*
 * Adapts an app-install ad load callback: each loaded ad is wrapped in a new AdEventData and
 * passed to the AdEventCallback given at construction.
 */
package unnamed;

public class AdEventForwarder
  extends OnAppInstallAdLoadedListenerStub
{
  private final AdEventCallback listener;
  
  public AdEventForwarder(AdEventCallback paramAdEventCallback)
  {
    this.listener = paramAdEventCallback;
  }
  
  @Override
  public void onAppInstallAdLoaded(NativeAppInstallAd paramNativeAppInstallAd)
  {
    this.listener.onAdLoaded(wrapAdRequest(paramNativeAppInstallAd));
  }
  
  AdEventData wrapAdRequest(NativeAppInstallAd paramNativeAppInstallAd)
  {
    return new AdEventData(paramNativeAppInstallAd);
  }
}

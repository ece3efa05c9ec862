/*
 * Forwards a custom-click message to the loader's notifyCustomClick, passing the ad and the
 * clicked asset's name taken from the message.
 */
package unnamed;

import java.util.Map;

class CustomClickListener implements GmsgHandler {
  final NativeAdLoader adLoader;
  final NativeCustomTemplateAd nativeAd;

  CustomClickListener(NativeAdLoader adLoader, NativeCustomTemplateAd nativeAd) {
    this.adLoader = adLoader;
    this.nativeAd = nativeAd;
  }

  public void handleGmsg(AdWebView2 webView, Map map) {
    String assetName = (String) map.get("asset");
    this.adLoader.notifyCustomClick(this.nativeAd, assetName);
  }
}

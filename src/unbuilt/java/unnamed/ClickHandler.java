package unnamed;

// Holds a registered gmsg handler so that it can unregister itself later.
class ClickHandler {
  public GmsgHandler clickListener;

  final NativeAdLoader adLoader;

  ClickHandler(NativeAdLoader adLoader) {
    this.adLoader = adLoader;
  }
}

/*
 * Receives a loaded CustomRenderedAd through the listener Binder stub and passes it to an
 * AdLoadedSink, wrapped in a CustomRenderedAdAdapter.
 */
package unnamed;

public final class CustomRenderedAdLoadedForwarder
    extends OnCustomRenderedAdLoadedListenerStub {
  private final AdLoadedSink listener;

  public CustomRenderedAdLoadedForwarder(AdLoadedSink listener) {
    this.listener = listener;
  }

  @Override
  public void onCustomRenderedAdLoaded(CustomRenderedAd ad) {
    listener.deliver(new CustomRenderedAdAdapter(ad));
  }
}

/*
 * Wraps a CustomRenderedAd so it can be passed on as an AdTarget.
 */
package unnamed;

public class CustomRenderedAdAdapter implements AdTarget {
  private final CustomRenderedAd wrapped;
  public CustomRenderedAdAdapter(CustomRenderedAd wrapped) {
    this.wrapped = wrapped;
  }
}

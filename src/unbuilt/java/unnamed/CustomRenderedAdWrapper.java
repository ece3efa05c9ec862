/*
 * Backs the CustomRenderedAd Binder with fixed title and description strings, and forwards view
 * attachment, clicks and impressions to an AdDelegate.
 */
package unnamed;

import android.view.View;

/**
 * Implements the CustomRenderedAd interface
 */
public final class CustomRenderedAdWrapper extends CustomRenderedAdStub {
  private final AdDelegate delegate;
  private final String description;
  private final String title;

  public CustomRenderedAdWrapper(AdDelegate delegate, String title, String description) {
    this.delegate = delegate;
    this.title = title;
    this.description = description;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public void attachView(ObjectWrapper view) {
    // A null wrapper is ignored. Otherwise the unwrapped object is cast to View, so a wrapper
    // holding anything else throws ClassCastException.
    if (view != null) {
      delegate.showView((View) DrawableUtils.unwrap(view));
    }
  }

  @Override
  public void notifyClick() {
    delegate.notifyClick();
  }

  @Override
  public void notifyImpression() {
    delegate.notifyImpression();
  }
}

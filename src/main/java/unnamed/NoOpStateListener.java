/*
 * StateListener whose start and stop callbacks do nothing, for callers that need a listener but no
 * reaction.
 */
package unnamed;

public final class NoOpStateListener implements StateListener {
  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }
}

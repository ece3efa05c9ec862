/*
 * A ReadableSource that does nothing: every callback is empty, getProperty returns null and
 * isVisible returns false.
 */
package unnamed;

public class NullObserver implements ReadableSource {
  @Override
  public void onEnter() {
  }

  @Override
  public String getProperty(String key) {
    return null;
  }

  @Override
  public void attachChild(Node child, boolean autoAnim) {
  }

  @Override
  public void onExit() {
  }

  @Override
  public boolean isVisible() {
    return false;
  }

  @Override
  public void release() {
  }

}

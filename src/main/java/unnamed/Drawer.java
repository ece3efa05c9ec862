/*
 * Abstract base whose only required method is draw; every other member defaults to returning null
 * or 0, or to doing nothing.
 */
package unnamed;

public abstract class Drawer {
  public Graphics getClipRect() {
    return null;
  }

  public int getWidth() {
    return 0;
  }

  public int getHeight() {
    return 0;
  }

  public void drawTextAt(String text, int x, int y) {
  }

  public abstract void draw(Component canvas);

  public int getDepth() {
    return 0;
  }

  public void setLabel(int keyCode, String keyLabel) {
  }

  public void drawString(String string, int n2, int n3, int n4) {
  }
}

/*
 * A pointer stub: moveTo has no effect and both coordinates read as 0.
 */
package unnamed;

public class Pointer {
  public void moveTo(int x, int y) {
  }

  public int getY() {
    return 0;
  }

  public int getX() {
    return 0;
  }
}

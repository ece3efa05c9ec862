/*
 * Draws a filled rectangle in semi-transparent red (alpha 128) at its transformed position and
 * size, and calls updateOffsets after each resize.
 */
package unnamed;

public class CursorSprite extends Widget {

  final CursorWidget owner;
  Color2 color = new Color2();

  public CursorSprite(CursorWidget cursorWidget) {
    this.owner = cursorWidget;
    this.color.set(255, 0, 0, 128);
  }

  @Override
  public void render(Renderer renderer) {
    float x = this.getPosition().x;
    float ptr = this.getTransform().x + x;
    float y = this.getPosition().y;
    renderer.drawRect(ptr, this.getTransform().y + y, this.getSize().x, this.getSize().y, this.color.pack());
  }

  @Override
  public void setSize(float width, float height) {
    super.setSize(width, height);
    this.updateOffsets();
  }
}

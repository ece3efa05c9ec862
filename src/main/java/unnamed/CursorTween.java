/*
 * Runs one step of the inherited ColorFade, then copies the x and y of target.color into the
 * sprite's size, so the faded values become a width and height.
 */
package unnamed;

/**
 * Cursor size tween executor
 */
public class CursorTween extends ColorFade {

  final CursorWidget owner;
  Widget cursorSprite;

  public CursorTween(CursorWidget owner, Widget sprite, Appearance renderer, Transform start, Transform end, int duration, int mode) {
    super(renderer, start, end, duration, mode);
    this.owner = owner;
    this.cursorSprite = sprite;
  }

  @Override
  public boolean exec() {
    boolean status = super.exec();
    this.cursorSprite.setSize(this.target.color.x, this.target.color.y);
    return status;
  }
}

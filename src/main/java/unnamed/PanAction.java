/*
 * Drives a menu border's size: the end transform becomes an offset from start for ColorFade, so
 * 1.2 to 1.3 times the size gives 0.1 times, and each step sets the border to pathTarget.color's x
 * and y.
 */
package unnamed;

public class PanAction extends ColorFade {
  final MenuScreen owner;

  public PanAction(final MenuScreen menu, final Appearance target, final Transform start, final Transform end, final int duration, final int mode) {
    super(target, start, new Transform(end.x - start.x, end.y - start.y, end.z - start.z), duration, mode);
    this.owner = menu;
  }

  @Override
  public boolean exec() {
    final boolean running = super.exec();
    owner.border.setSize(this.owner.pathTarget.color.x, this.owner.pathTarget.color.y);
    return running;
  }
}

/*
 * Moves a menu panel: after each TweenAction step the menu is placed at its transitionTarget's
 * endColor, and setPosition carries header, grid and frame along.
 */
package unnamed;

public class SlideAction extends TweenAction {
  final MenuScreen owner2;

  public SlideAction(final MenuScreen menu, final Appearance target, final Transform from, final Transform to, final int duration, final boolean isTranslation) {
    super(target, from, to, duration, isTranslation);
    this.owner2 = menu;
    this.setMode(1);
  }

  @Override
  public boolean exec() {
    final boolean running = super.exec();
    owner2.setPosition(owner2.transitionTarget.endColor);
    return running;
  }
}

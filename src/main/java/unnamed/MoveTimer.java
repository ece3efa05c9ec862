/*
 * Size animation for GameScene: the base fade gets the start transform and the difference to the
 * end, and each step applies the current x and y as the size of the target widget and of the
 * scene's SubScene.
 */
package unnamed;

public class MoveTimer extends ColorFade {
  final GameScene parent;
  Widget targetWidget;

  public MoveTimer(
      GameScene gameScene,
      Widget target,
      Appearance appearance,
      Transform startState,
      Transform endState,
      int durationMs,
      int repeat) {
    // The base fade gets a delta, not an end state: going from (44, 44, 1) to (48.8, 48.8, 1)
    // passes (4.8, 4.8, 0).
    super(
        appearance,
        startState,
        new Transform(
            endState.x - startState.x,
            endState.y - startState.y,
            endState.z - startState.z),
        durationMs,
        repeat);
    this.parent = gameScene;
    this.targetWidget = target;
  }

  @Override
  public boolean exec() {
    boolean exec = super.exec();
    this.targetWidget.setSize(this.target.color.x, this.target.color.y);
    this.parent.subScene.setSize(this.target.color.x, this.target.color.y);
    return exec;
  }
}

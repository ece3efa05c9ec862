/*
 * Alpha fade that, after each base step, copies the inherited target's alpha (0.0 to 1.0) onto a
 * widget as 0 to 255, so 0.5 becomes 127 after truncation.
 */
package unnamed;

public class FadeTimer extends AlphaFade {
  final SubScene owner;
  Widget targetWidget;

  public FadeTimer(
      SubScene subScene,
      Widget target,
      Appearance appearance,
      float startAlpha,
      float endAlpha,
      int durationMs,
      int repeat) {
    super(appearance, startAlpha, endAlpha, durationMs, repeat);
    this.owner = subScene;
    this.targetWidget = target;
  }

  @Override
  public boolean exec() {
    boolean exec = super.exec();
    this.targetWidget.setAlpha((int)(255.0f * this.target.alpha));
    return exec;
  }
}

/*
 * A task that moves a progress counter between 0 and the duration and writes the interpolation
 * from start to end into owner.endColor. The constructor calls step(0) so the owner holds the
 * starting value before the first exec.
 */
package unnamed;

public class TweenAction extends Task {

  private Appearance owner;
  private int max;
  private int progress;
  private Transform from;
  private Transform to;
  private int mode = 0;
  private boolean reverse;

  public TweenAction(Appearance owner, Transform start, Transform end, int duration, boolean reversed) {
    this.max = duration;
    this.progress = !reversed ? 0 : duration;
    this.from = start;
    this.to = new Transform(this.from);
    this.owner = owner;
    this.reverse = reversed;
    this.to.copyFrom(end);
    this.step(0);
  }

  @Override
  public boolean exec() {
    return this.step(GameThread.getFps());
  }

  public boolean step(int delta) {
    boolean finished = true;
    // Reversed tweens count down from the duration, and a step finishes once progress clamps at
    // either bound. Example: duration 60 stepped by 30 is unfinished at 30 and finished at 60.
    int actualDelta = this.reverse ? -delta : delta;
    this.progress += actualDelta;
    if (this.progress >= this.max) {
      this.progress = this.max;
    } else if (this.progress <= 0) {
      this.progress = 0;
    } else {
      finished = false;
    }

    // Mode 1 uses interpolateAlt and any other mode uses interpolate. A duration of 0 makes the
    // ratio 0/0, which is NaN.
    switch (this.mode) {
      case 0:
        Transform.interpolate(this.from, this.to, (float) this.progress / (float) this.max, this.owner.endColor);
        break;
      case 1:
        Transform.interpolateAlt(this.from, this.to, (float) this.progress / (float) this.max, this.owner.endColor);
        break;
      default:
        Transform.interpolate(this.from, this.to, (float) this.progress / (float) this.max, this.owner.endColor);
        break;
    }

    return finished;
  }

  protected void setMode(int newMode) {
    this.mode = newMode;
  }
}

/*
 * Animates an Appearance's color between two Transforms with the same elapsed-counter scheme as
 * the alpha fade. exec advances by GameThread.getFps, and advance clamps or bounces elapsed
 * according to the mode. The fraction elapsed/duration then goes to Transform.lerp, with
 * target.color as the output argument.
 */
package unnamed;

/**
 * A task that changes the color of an {@link Appearance}.
 */
public class ColorFade extends Task {

    public ColorFade(Appearance target, Transform from, Transform to, int duration, int mode) {
        this.duration = duration;
        this.elapsed = 0;
        // fromColor refers to the caller's object itself, whereas toColor is a separate Transform
        // built here and then filled through copyFrom(to).
        this.fromColor = from;
        this.toColor = new Transform(fromColor);
        this.target = target;
        toColor.copyFrom(to);
        this.mode = mode;
        // advance(0) applies the color for elapsed 0 right away.
        advance(0);
    }

    public boolean exec() {
        int frames = GameThread.getFps();
        return advance(frames);
    }

    public boolean advance(int frames) {
        if( reversed ) {
            frames = -frames;
        }
        elapsed += frames;
        boolean completed = false;

        if( mode == MODE_ONE_SHOT ) {
            if( elapsed >= duration ) {
                elapsed = duration;
                completed = true;
            } else if( elapsed <= 0 ) {
                elapsed = 0;
                completed = true;
            }
        } else if( mode == MODE_LOOP ) {
            // In loop mode neither end completes the task: reaching duration switches to counting
            // down, and reaching 0 or below switches back to counting up.
            if( elapsed >= duration ) {
                elapsed = duration;
                reversed = true;
                completed = false;
            } else if( elapsed <= 0 ) {
                reversed = false;
                completed = false;
            }
        }

        float pct = (float)elapsed / (float)duration;
        Transform.lerp(fromColor, toColor, pct, target.color );
        return completed;
    }

    private int duration;
    private int elapsed;
    private Transform fromColor;
    private Transform toColor;

    protected Appearance target;

    private boolean reversed;
    private int mode = MODE_ONE_SHOT;

    public static final int MODE_ONE_SHOT = 0;
    public static final int MODE_LOOP = 1;
}

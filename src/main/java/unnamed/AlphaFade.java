/*
 * Animates an Appearance's alpha over a span counted in frames. The constructor stores the range
 * and calls advance(0), so the target gets its start alpha at once. Each exec then advances by
 * whatever GameThread.getFps returns. advance moves an elapsed counter forward, or backward while
 * reversed, then clamps or bounces it at the ends according to the mode, and writes a linear blend
 * of the two alpha values.
 */
package unnamed;

/**
 * A task that changes the alpha of an {@link Appearance}.
 */
public class AlphaFade extends Task {

    private int elapsed;
    private boolean reversed;
    private int mode = MODE_ONE_SHOT;
    private int duration;
    private float startAlpha;
    private float endAlpha;

    protected Appearance target;

    public AlphaFade(Appearance target, float from, float to, int duration, int mode) {
        this.duration = duration;
        this.startAlpha = from;
        this.endAlpha = from + to;
        this.target = target;
        this.mode = mode;
        advance(0);
    }

    public boolean exec() {
        int frames = GameThread.getFps();
        return advance(frames);
    }

    public boolean advance(int frames) {
        boolean completed = false;
        float pct;

        // Negating frames lets the same addition count down toward 0 on the return leg in loop
        // mode.
        if( reversed ) {
            frames = -frames;
        }
        elapsed += frames;

        switch(mode) {
        case MODE_ONE_SHOT:
            // One-shot reports completion at either end: with duration 30, elapsed 28 plus 5
            // clamps to 30 and returns true.
            if( elapsed >= duration ) {
                elapsed = duration;
                completed = true;
            } else if( elapsed <= 0 ) {
                elapsed = 0;
                completed = true;
            }
            break;

        case MODE_LOOP:
            if( elapsed >= duration ) {
                elapsed = duration;
                reversed = true;
                completed = false;
            } else if( elapsed <= 0 ) {
                reversed = false;
                completed = false;
            }
            break;
        }

        pct = (float)elapsed / (float)duration;
        target.alpha = startAlpha +
            pct * (endAlpha - startAlpha);
        return completed;
    }

    public static final int MODE_ONE_SHOT = 0;
    public static final int MODE_LOOP = 1;
}

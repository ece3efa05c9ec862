/*
 * Tells whether a given time has passed since start(), measured with the injected Clock's
 * elapsedRealtime; a start time of 0, which is the initial state and what clear() sets, counts as
 * already elapsed.
 */
package unnamed;

class ElapsedTimer
{
    private final Clock clock;
    private long startTime;
    
    public ElapsedTimer(final Clock clock) {
        Preconditions.checkNotNull(clock);
        this.clock = clock;
    }
    
    public void clear() {
        this.startTime = 0L;
    }
    
    public void start() {
        this.startTime = this.clock.elapsedRealtime();
    }
    
    public boolean hasElapsed(final long n) {
        return this.startTime == 0L || this.clock.elapsedRealtime() - this.startTime >= n;
    }
}

/*
 * SimpleListener that also accepts an interval, which it ignores.
 */
package unnamed;

public class TimedListener extends SimpleListener {
    public void setInterval(int interval) {
    }
}

/*
 * StreamChannelListener whose setActive ignores its argument and keeps no state.
 */
package unnamed;

public class SimpleListener implements StreamChannelListener {
    public void setActive(boolean activate) {
    }
}

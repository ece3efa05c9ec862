package unnamed;

/**
 * setActive does nothing.
 */
public class SimpleListener implements Listener {
    public void setActive(boolean activate) {
    }
}

package unnamed;

/**
 * Engine timer; the host may pause it while a menu is not shown.
 */
public class BaseCommand {
    protected boolean paused;

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}

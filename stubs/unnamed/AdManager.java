package unnamed;

/**
 * Stand-in for the ad SDK's banner manager the battle screen pauses. No ads are loaded or shown;
 * it only keeps the paused flag.
 */
public class AdManager {

	public static final AdManager ads = new AdManager();

	public boolean paused;

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
}

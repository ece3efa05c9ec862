package unnamed;

/**
 * Session-wide UI state: whether lists take input (set once the game is entered), and the flags
 * that menus and the battle screen raise while they hold the screen.
 */
public class AppSettings {

	public static AppSettings instance = new AppSettings();

	// Lists marked gated take input only once this is set.
	public boolean enabled;
	public boolean inMenu;
	public boolean overlayVisible = true;
	public boolean paused;
	public boolean pauseInput;
	public boolean dataLoaded;

	public boolean isEnabled() {
		return enabled;
	}
}

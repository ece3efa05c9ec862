package unnamed;

/**
 * Lays the field HUD out again after the options moved the on-screen pad (the windows of
 * GameScreen2 take their places anew).
 */
public class ClientManager {

	private static final ClientManager instance = new ClientManager();

	public static ClientManager getInstance() {
		return instance;
	}

	public void layoutBase() {
		if (GameScreen2.instance != null) {
			GameScreen2.instance.windowManager.relayout();
		}
	}
}

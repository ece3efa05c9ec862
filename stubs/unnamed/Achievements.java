package unnamed;

/**
 * Stand-in for the game-services achievements client that scripts unlock achievements through.
 * There is no sign-in service here: unlocking is recorded in memory only, so a test can see it.
 */
public class Achievements {

	private static final Achievements INSTANCE = new Achievements();

	private final java.util.Vector unlocked = new java.util.Vector();

	public static Achievements getInstance() {
		return INSTANCE;
	}

	public void unlock(int id, int steps) {
		unlocked.addElement(new int[] { id, steps });
	}

	public int unlockedCount() {
		return unlocked.size();
	}
}

package unnamed;

/**
 * Hands out ids that are unique while the game runs (scripts ask for one with command 1127).
 */
public class IdGenerator {

	private static int last;

	/** Version of the web panel's images; 0, the first set, also shows the shop row. */
	public static int imageVersion;

	public static synchronized int next() {
		return ++last;
	}

	public static int getImageVersion() {
		return imageVersion;
	}
}

package unnamed;

/**
 * Hands out ids that are unique while the game runs (scripts ask for one with command 1127).
 */
public class IdGenerator {

	private static int last;

	public static synchronized int next() {
		return ++last;
	}
}

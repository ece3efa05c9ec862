package unnamed;

/**
 * An actor's key/value/level table (Actor.links), read by battle scripts 522, 612 and 613: the
 * first count entries are live; keys[i] has the value values[i] and the level levels[i].
 */
public class ActorLinks {

	public int count;
	public int[] keys = new int[0];
	public int[] values = new int[0];
	public int[] levels = new int[0];

	/**
	 * The level stored with key, or 0 when the key is not in the table.
	 */
	public int getLevel(int key) {
		for (int i = 0; i < count; i++) {
			if (keys[i] == key) {
				return levels[i];
			}
		}
		return 0;
	}
}

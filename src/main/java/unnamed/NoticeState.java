package unnamed;

/**
 * State of the party notices the field HUD shows from PendingStore's ready list: the earliest
 * time for the next notice of kind 1, and the key of the last notice shown.
 */
public class NoticeState {

	public static final NoticeState instance = new NoticeState();

	/** System.currentTimeMillis() value; GameScreen2 moves it 15 s past each kind 1 notice. */
	public long nextTime;

	public int lastKey;

	/**
	 * Records the key of the ready entry that has just been shown.
	 */
	public void acknowledge(int key) {
		lastKey = key;
	}
}

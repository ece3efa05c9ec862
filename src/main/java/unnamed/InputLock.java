package unnamed;

/**
 * Global lock on the field input: while it is set, Config.isInputAllowed lets input through even
 * with a menu or dialog open.
 */
public class InputLock {

	public static final InputLock instance = new InputLock();

	public boolean locked;

	public boolean isLocked() {
		return locked;
	}
}

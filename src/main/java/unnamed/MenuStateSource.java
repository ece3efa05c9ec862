/*
 * Base hooks for outside menu control; each returns a neutral default.
 */
package unnamed;

public class MenuStateSource {
	public int getSubState() {
		return 0;
	}

	public int getFlagMask() {
		return 0;
	}

	public boolean isFinished() {
		return false;
	}

	public void onCommandChange(int selectedIndex) {

	}
}

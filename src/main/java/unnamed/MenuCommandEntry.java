/*
 * Per-command state; mode starts at 2, blocked, until set.
 */
package unnamed;

public class MenuCommandEntry {
	final BattleMainMenu owner;

	public MenuCommandEntry(BattleMainMenu owner) {
		this.owner = owner;
		this.mode = 2;
	}

	public int mode;
	public int commandId;
	public int alpha;

}

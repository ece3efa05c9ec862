/*
 * Menu action contract: a label shown in the sub-menu plus an execute callback.
 */
package unnamed;

public interface BattleMenuEntry
{

	public abstract void execute();

	public abstract String getLabel();
}

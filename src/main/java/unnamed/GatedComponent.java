/*
 * Updatable that gets updateActive input from ComponentList only while shouldRun holds and it tops
 * the active stack.
 */
package unnamed;

public abstract class GatedComponent implements Updatable
{
	@Override
	public abstract void update2(GameThread gameThread);
	public abstract void updateActive(GameThread gameThread, InputState inputState);
	@Override
	public void dispose() {}
	public abstract boolean shouldRun();
}

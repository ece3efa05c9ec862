/*
 * Per-frame update and teardown contract for everything ComponentList holds.
 */
package unnamed;

public interface Updatable
{
	public void update2(GameThread gameThread);
	public void dispose();
}

/*
 * Abstract base for a game screen: subclasses implement enter, update and dispose, while the
 * shared components list, which may be null, receives gated activations and reports their count.
 */
package unnamed;

public abstract class GameState
{
	public int depth;
	public Bitmap2 overlay;
	public Actor player;
	public ComponentList components;
	public ColorTable cameraRef;
	public boolean active = true;

	public abstract void update(GameThread gameThread);

	public abstract void dispose();

	public void activate(GatedComponent component)
	{
		if (components != null)
			components.activate(component);
	}

	public int activeCount()
	{
		return components == null ? 0 : components.activeCount();
	}

	public abstract void enter(GameThread gameThread);
}

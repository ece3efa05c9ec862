/*
 * Drawing hook; ComponentList forwards render calls to members implementing it.
 */
package unnamed;

public interface Renderable
{
	public abstract void render(GameThread gameThread, GraphicsSink drawable, int parameter);
}

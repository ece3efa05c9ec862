/*
 * Shared 2D transform whose offset and size start at zero and whose scale starts at one.
 */
package unnamed;

public class RenderState
{
    public Vector2 offset;
    public Vector2 scale;
    public Vector2 size;

    public RenderState()
    {
	offset = new Vector2(0.0f, 0.0f);
	scale = new Vector2(1.0f, 1.0f);
	size = new Vector2(0.0f, 0.0f);
    }
}

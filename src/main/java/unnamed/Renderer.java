/*
 * Base renderer whose drawing and setup hooks do nothing by default. Every instance shares one
 * static RenderState, so scale and size set anywhere are seen everywhere.
 */
package unnamed;

public class Renderer
{
    static protected RenderState state = new RenderState();

    protected Renderer()
    {
    }

    /**
     * Returns the live shared vector, not a copy, so later setScale calls show through it.
     */
    public static Vector2 getScale()
    {
	return state.scale;
    }

    public static Vector2 getSize()
    {
	return state.size;
    }    

    public static void setScale(float x, float y)
    {
	state.scale.x = x;
	state.scale.y = y;
    }

    public void setViewportToScreen()
    {
	Renderer.this.setViewport(0, 0, Display2.getWidth(), Display2.getHeight());
    }

    public int getShadowRadius()
    {
	// Half the inverse font scale, but at least 1. Font scale 0.25 gives 2; font scale 4 gives
	// round(0.125), which is 0 and is raised to 1.
	return Math.max(Math.round(1.0f / getFontScale() / 2.0f), 1);
    }

    public void drawQuad(float x, float y, float w, float h, float u1, float v1, float u2, float v2, int color) {}
    public void drawRect(float x, float y, float w, float h, int color) {}
    public void drawBuffer(int mode, VertexBuffers vertices, IndexBuffer indices) {}
    public void drawSprite(Matrix42 p) {}
    public void loadText(String text, Texture2 out) {}
    public void setBlendMode(int src, int dest) {}
    public void setDepthMode(int func) {}
    public float getFontScale() { return 1.0f; }
    public void setViewport(int x, int y, int w, int h) {}
    public float getLineHeight() { return 0.0f; }
    public void begin() {}
    public void end() {}
}

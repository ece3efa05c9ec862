package unnamed;

/**
 * Render pass created for a {@link RenderNode} by {@link RenderFactory}.
 */
public class RenderPass {

    protected RenderPass() { }

    /**
     * Both attach overloads and applyMatrix are empty in this class.
     */
    public void attach(SizedNode child, int index) {
    }

    public void attach(Positionable node, int index) {
    }

    public void applyMatrix(Matrix4 m) {
    }

    public void onFrame(int dt) {
    }

    /**
     * Returns null and a count of 0 here; subclasses hold the real children.
     */
    public Positionable getChildAt(int index) {
        return null;
    }

    public int getChildCount() {
        return 0;
    }
}

package unnamed;

/**
 * Scene node that a {@link RenderNode} or {@link RenderPass} can attach at an index.
 */
public class SizedNode extends SceneNode {

    protected SizedNode() { }

    /**
     * Stub that returns 0 for every index.
     */
    public int measureWidth(int index) {
        return 0;
    }

    public int getPointCount() {
        return 0;
    }
}

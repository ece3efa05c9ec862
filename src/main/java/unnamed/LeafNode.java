package unnamed;

/**
 * Scene node that can be added to a {@link RenderNode}.
 */
public class LeafNode extends SceneNode {

    /**
     * Base for nodes that RenderNode.add accepts.
     */
    protected LeafNode() { }
}

package unnamed;

/**
 * Superclass for scene graph node subclasses that contain other nodes, such as {@link GroupNode} and
 * {@link RenderNode}.
 */
public abstract class GroupBase extends SceneNode {

    GroupBase() { }

    /**
     * Subclasses push visibility, depth and alpha down through the nodes they contain.
     */
    public abstract void setVisible(boolean on);

    public abstract void setDepth(int newDepth);

    public abstract void setAlpha(float a);
}

package unnamed;

public class RenderNode extends GroupBase {

    protected RenderNode() { }

    public void setVisible(boolean on) { }

    /**
     * Empty in this class; attach and add keep no children here.
     */
    public void attach(SizedNode child, int level) { }

    public void add(LeafNode child) { }

    public void addAll(LeafNode[] children) { }

    public void onFrame(int frames) { }

    public void setDepth(int newDepth) { }

    public void setAlpha(float a) { }

    /** Blend of the drawn strips: 0 their own, 32 alpha, 64 additive. */
    public void setRenderMode(int mode) { }

    public void setPlayMode(int mode) { }

    /** Percent of normal speed. */
    public void setSpeed(float percent) { }
}

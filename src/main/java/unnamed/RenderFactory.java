package unnamed;

public class RenderFactory {

    /**
     * Creates the engine's RenderPass for the given RenderNode.
     */
    public static RenderPass create(RenderNode output) {
        RenderPass rp;
        rp = GameApp2.instance.createDrawable(output);
        return rp;
    }
}

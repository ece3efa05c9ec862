package unnamed;

public class RenderFactory {

    /**
     * Creates the engine's RenderPass for the given RenderNode.
     */
    public static RenderPass create(RenderNode output) {
        RenderPass rp;
        rp = Engine2.engine.createPass(output);
        return rp;
    }
}

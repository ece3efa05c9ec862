/*
 * A widget that never handles input and draws a square around its position, 4 units wider than
 * CharaEditCell.ICON_SIZE and offset by 2 on each side. The square is tinted by a reddish
 * pulseColor whose alpha oscillates on every update.
 */
package unnamed;

class PulsingHighlight extends Widget
{
    final CharaMakeMenu menu;
    private Color2 pulseColor;
    private Color2 drawColor;
    private int phase;
    
    PulsingHighlight(final CharaMakeMenu menu) {
        super();
        this.pulseColor = new Color2(255, 110, 110, 48);
        this.drawColor = new Color2(255, 255, 255, 255);
        this.phase = 0;
        this.menu = menu;
    }
    
    @Override
    public int handleInput(final PointerSlot slot) {
        // Always 0, so the highlight never consumes pointer input.
        return 0;
    }
    
    @Override
    protected void render(final Renderer renderer) {
        final Transform pos = this.getTransform();
        // drawColor's RGB is reset to white before each multiply so the tint does not build up
        // across frames; its alpha comes from setAlpha.
        this.drawColor.red = 255;
        this.drawColor.green = 255;
        this.drawColor.blue = 255;
        this.drawColor.multiplyBy(this.pulseColor);
        final float size = CharaEditCell.ICON_SIZE + 4.0f;
        renderer.drawRect(pos.x - 2.0f, pos.y - 2.0f, size, size, this.drawColor.pack());
    }
    
    @Override
    public void setAlpha(final int alpha) {
        this.drawColor.alpha = alpha;
    }
    
    @Override
    public void update() {
        // phase grows by fps*3 degrees per update, and |sin| repeats every 180 degrees; at phase
        // 30 alpha is 48 + 207*0.5 = 151.
        this.phase += GameThread.getFps() * 3;
        // alpha oscillates between 48 and 255
        this.pulseColor.alpha = (int)(48.0 + 207.0 * Math.abs(Math.sin(Math.toRadians(this.phase))));
    }
}

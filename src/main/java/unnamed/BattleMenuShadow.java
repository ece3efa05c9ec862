/*
 * Text widget drawn over a half-transparent black box that pads it by 4 on every side, centred
 * horizontally on x.
 */
package unnamed;

class BattleMenuShadow extends TextWidget
{

    @Override
    public Vector2 getPosition()
    {
        return super.getPosition();
    }

    @Override
    public void draw(Renderer renderer)
    {
        // The box's left edge is x minus half the width minus 4, and its width grows by 8.
        renderer.drawRect(getPosition().x - getWidth() / 2 - 4F, getPosition().y - 4F, 8F + (float)getWidth(), 8F + (float)getHeight(), shadowColor.pack());
        super.draw(renderer);
    }

    final BattleMenuScreen owner;
    private Color2 shadowColor;

    public BattleMenuShadow(BattleMenuScreen battlemenuscreen)
    {
        super();
        shadowColor = new Color2();
        owner = battlemenuscreen;
        shadowColor.set(0, 0, 0, 128);
    }
}

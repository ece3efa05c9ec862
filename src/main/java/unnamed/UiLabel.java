/*
 * Draws one of three small decorations chosen by the type fixed at construction: blinking arrows
 * through HudPainter, a solid rectangle in color, or two image halves that sway sideways and
 * appear according to bit flags. Position and size arrive through the UiBounds setters, and each
 * paint advances animTick by the current frame duration.
 */
package unnamed;

public class UiLabel extends Element2 implements UiBounds {
    private int animTick;
    public int color;
    /**
     * Type 3 reads flags[0], so setPadding must be called before such a label is painted.
     */
    private int[] flags;
    private int type = 0;
    private int posX2 = 0;
    private int posY2 = 0;

    public UiLabel(int i) {
        this.type = i;
        show();
    }

    @Override // unnamed.UiBounds
    public int[] getSize() {
        return new int[]{this.width, this.height};
    }

    @Override // unnamed.Element2
    protected void paintContent(Graphics graphics) {
        switch (this.type) {
            case 1:
                HudPainter.drawBlinkingArrows(this.animTick, this.posX2, this.posY2, this.width, graphics);
                break;
            case 2:
                graphics.setColor(this.color);
                graphics.fillRect(this.posX2, this.posY2, this.width, this.height);
                break;
            case 3:
                // The angle argument runs 0 to 179 over each 500 ticks, e.g. tick 750 gives (250 *
                // 180) / 500 = 90; the sine is scaled by 3, truncated and negated.
                int sin2 = -((int) (MathUtil.sin((this.animTick % 500) * 180 / 500) * 3.0f));
                if ((this.flags[0] & 1) > 0) {
                    // The left half uses source x 0 and moves with sin2; the right half uses
                    // source x 5 and moves the opposite way, mirroring it about posX2.
                    GraphicsUtil.drawScaledRegion(graphics, UiImages.imageGroups[12][4], (this.posX2 - (this.width / 2)) + sin2, this.posY2, 5, 9, 0, 0, 5, 9, 10, 9);
                }
                if ((this.flags[0] & 2) > 0) {
                    GraphicsUtil.drawScaledRegion(graphics, UiImages.imageGroups[12][4], (this.posX2 + (this.width / 2)) - sin2, this.posY2, 5, 9, 5, 0, 5, 9, 10, 9);
                    break;
                }
                break;
        }
        int i = this.animTick + GameThread.currentFrameDuration;
        this.animTick = i;
        // Resets to 0 if the int sum wraps negative.
        if (i < 0) {
            this.animTick = 0;
        }
    }

    @Override // unnamed.UiBounds
    public void setPadding(int[] iArr) {
        this.flags = iArr;
    }

    @Override // unnamed.UiBounds
    public void setHeight(int i) {
        this.height = i;
    }

    @Override // unnamed.UiBounds
    public void setWidth(int i) {
        this.width = i;
    }

    @Override // unnamed.UiBounds
    public void setX(int i) {
        this.posX2 = i;
    }

    @Override // unnamed.UiBounds
    public void setY(int i) {
        this.posY2 = i;
    }
}

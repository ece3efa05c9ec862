package unnamed;

/**
 * Panel at the top of the field screen showing the comment of the current target. It fades in
 * and out with the target's detail state; it never takes focus.
 */
public class TargetDetail extends Widget2 {
    /** 対象のコメント */
    public String comment = "";

    public TargetDetail() {
        this.width = 200;
        this.height = Theme.defaultFont.getHeight() + 6;
        this.detachable = true;
    }

    @Override
    protected void paintContent(Graphics g) {
        g.setColor(Theme.colorBackdrop);
        g.fillRect(this.posX, this.posY, this.width, this.height);
        if (this.comment != null) {
            g.setColor(Theme.colorWhite);
            GraphicsUtil.drawBaselineText(g, this.comment, this.posX + 4, this.posY + 3);
        }
    }
}

package unnamed;

public class LayoutPanel extends RecordEditorDialog {
  BaseScreen header = (BaseScreen) DialogFactory.findComponent(this, 11);
  ListPanel body = (ListPanel) DialogFactory.findComponent(this, 16);
  TextLabel buttonA = (TextLabel) DialogFactory.findComponent(this, 12);
  TextLabel buttonB = (TextLabel) DialogFactory.findComponent(this, 13);
  TextLabel buttonC = (TextLabel) DialogFactory.findComponent(this, 14);
  TextLabel footer = (TextLabel) DialogFactory.findComponent(this, 15);

  /**
   * The height runs from the top of the header to the bottom of the footer, so the children have
   * to exist before this runs.
   */
  private void computeSize() {
    width = body.getWidth();
    int top = header.getOffset();
    int bottom = footer.getOffset() + footer.getHeight();
    height = bottom - top;
  }

  public LayoutPanel() {
    computeSize();
  }

  @Override
  public void layoutX(int originX) {
    super.layoutX(originX);
    header.layoutX(originX);
    body.layoutX(originX);
    // The three buttons share an x position 32 units inside the body content.
    buttonA.layoutX(body.contentX + body.insetLeft + 32);
    buttonB.layoutX(body.contentX + body.insetLeft + 32);
    buttonC.layoutX(body.contentX + body.insetLeft + 32);
    footer.layoutX(originX);
  }

  @Override
  public void layoutY(int originY) {
    super.layoutY(originY);
    header.posY(originY);
    // Vertical order is header, then body 4 units below it, then footer 4 units below the body.
    // The buttons are spaced 28 apart, beginning 16 units below the top of the body.
    body.layoutY(header.contentY + header.height + 4);
    buttonA.layoutY(body.contentY + body.insetTop + 16 + 0 * 28);
    buttonB.layoutY(body.contentY + body.insetTop + 16 + 1 * 28);
    buttonC.layoutY(body.contentY + body.insetTop + 16 + 2 * 28);
    footer.layoutY(body.contentY + body.height + 4);
  }
}

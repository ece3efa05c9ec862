/*
 * Lays out a dialog's header, list body, three text buttons and footer, looked up by component id,
 * as one stack: header on top, body 4 below it, buttons inside the body, footer 4 below the body.
 */
package unnamed;

public class LayoutPanel extends RecordEditorDialog {
  /**
   * Field initializers run before the constructor body, so computeSize can read these components.
   */
  BaseScreen header = (BaseScreen) DialogFactory.findComponent(this, 11);
  ListPanel body = (ListPanel) DialogFactory.findComponent(this, 16);
  TextLabel buttonA = (TextLabel) DialogFactory.findComponent(this, 12);
  TextLabel buttonB = (TextLabel) DialogFactory.findComponent(this, 13);
  TextLabel buttonC = (TextLabel) DialogFactory.findComponent(this, 14);
  TextLabel footer = (TextLabel) DialogFactory.findComponent(this, 15);

  private void computeSize() {
    width = body.getWidth();
    int top = header.posY;
    int bottom = footer.posY + footer.getHeight();
    height = bottom - top;
  }

  public LayoutPanel() {
    computeSize();
  }

  @Override
  public void setX(int originX) {
    super.setX(originX);
    header.setX(originX);
    body.setX(originX);
    // Buttons are indented 32 from the body's inner left edge, so body moves first.
    buttonA.setX(body.widgetX + body.insetLeft + 32);
    buttonB.setX(body.widgetX + body.insetLeft + 32);
    buttonC.setX(body.widgetX + body.insetLeft + 32);
    footer.setX(originX);
  }

  @Override
  public void setY(int originY) {
    super.setY(originY);
    header.setY(originY);
    body.setY(header.widgetY + header.height + 4);
    // Buttons sit 28 apart, starting 16 below the body's inner top: with widgetY 100 and insetTop
    // 8 they land at 124, 152 and 180.
    buttonA.setY(body.widgetY + body.insetTop + 16 + 0 * 28);
    buttonB.setY(body.widgetY + body.insetTop + 16 + 1 * 28);
    buttonC.setY(body.widgetY + body.insetTop + 16 + 2 * 28);
    footer.setY(body.widgetY + body.height + 4);
  }
}

/*
 * Draws a button from a texture sheet laid out as a 3x3 grid of 84x48-pixel cells, with a label
 * drawn on top. setType picks the column and setState picks the row. Both go through setFrame,
 * which stores the pair and has updateFrames recompute the UVs of all nine patches. handleInput
 * lets the superclass produce an action code and moves the row between 0 and 1 from it; row 2
 * means disabled. render draws the nine-patch first, then the label positioned by its alignment.
 */
package unnamed;

public class ButtonWidget extends NinePatchWidget {

  /**
   * Column of the grid, 0 to 2, each 84 pixels wide; setType changes it. It starts at 2, the same
   * column create selects.
   */
  private int frameCol = 2;
  /**
   * Row of the grid, 0 to 2, each 48 pixels tall. handleInput switches it between 0 and 1, and row
   * 2 marks the button as disabled.
   */
  private int frameRow = 0;
  private TextWidget label;
  /**
   * Gates only the row switching in handleInput; it does not change the drawn frame by itself.
   */
  private boolean enabled;
  /**
   * Extra shift added to the label after alignment in drawLabel; set through setOffset.
   */
  private Vector2 labelOffset;

  public ButtonWidget() {
    this.label = new TextWidget();
    // Alignment 1 on both axes centres the label in drawLabel.
    this.label.setAlignX(1);
    this.label.setAlignY(1);
    this.enabled = true;
    this.labelOffset = new Vector2(0.0F, 0.0F);
  }

  public void setLabelColor(int red, int green, int blue) {
    this.label.setRgb(red, green, blue);
  }

  /**
   * Recomputes the UVs of all nine patches from frameCol and frameRow. It needs the texture
   * loaded, since it divides by the texture's size.
   */
  public void updateFrames() {
    int columnIndex = this.frameCol;
    // Pixel origin of each cell. An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
    float[] columns = new float[]{0.0F, 84.0F, 168.0F};
    float columnPixels = columns[columnIndex];
    int rowIndex = this.frameRow;
    float[] rows = new float[]{0.0F, 48.0F, 96.0F};
    float rowPixels = rows[rowIndex];
    Texture2 asset = this.getTexture();
    // Reciprocals of the texture size, so a pixel value times these gives a normalized UV
    // coordinate.
    float texWidth = 1.0F / (float) asset.getWidth();
    float texHeight = 1.0F / (float) asset.getHeight();
    // Each cell is cut into columns 34, 16 and 34 pixels wide and rows 20, 8 and 20 tall. uvMin
    // adds the cell origin to the slice's pixel start, while uvMax receives only the slice's width
    // and height. Example: column 1, row 2 gives patch index 4 a uvMin of 118 and 116 pixels
    // (34+84 and 20+96), scaled by the reciprocals.
    NinePatchPart patch1 = this.getPatch(0);
    patch1.uvMin.x = (0.0F + columnPixels) * texWidth;
    patch1.uvMin.y = (0.0F + rowPixels) * texHeight;
    patch1.uvMax.x = 34.0F * texWidth;
    patch1.uvMax.y = 20.0F * texHeight;
    NinePatchPart patch2 = this.getPatch(1);
    patch2.uvMin.x = (34.0F + columnPixels) * texWidth;
    patch2.uvMin.y = (0.0F + rowPixels) * texHeight;
    patch2.uvMax.x = 16.0F * texWidth;
    patch2.uvMax.y = 20.0F * texHeight;
    NinePatchPart patch3 = this.getPatch(2);
    patch3.uvMin.x = (50.0F + columnPixels) * texWidth;
    patch3.uvMin.y = (0.0F + rowPixels) * texHeight;
    patch3.uvMax.x = 34.0F * texWidth;
    patch3.uvMax.y = 20.0F * texHeight;
    NinePatchPart patch4 = this.getPatch(3);
    patch4.uvMin.x = (0.0F + columnPixels) * texWidth;
    patch4.uvMin.y = (20.0F + rowPixels) * texHeight;
    patch4.uvMax.x = 34.0F * texWidth;
    patch4.uvMax.y = 8.0F * texHeight;
    NinePatchPart patch5 = this.getPatch(4);
    patch5.uvMin.x = (34.0F + columnPixels) * texWidth;
    patch5.uvMin.y = (20.0F + rowPixels) * texHeight;
    patch5.uvMax.x = 16.0F * texWidth;
    patch5.uvMax.y = 8.0F * texHeight;
    NinePatchPart patch6 = this.getPatch(5);
    patch6.uvMin.x = (50.0F + columnPixels) * texWidth;
    patch6.uvMin.y = (20.0F + rowPixels) * texHeight;
    patch6.uvMax.x = 34.0F * texWidth;
    patch6.uvMax.y = 8.0F * texHeight;
    NinePatchPart patch7 = this.getPatch(6);
    patch7.uvMin.x = (0.0F + columnPixels) * texWidth;
    patch7.uvMin.y = (28.0F + rowPixels) * texHeight;
    patch7.uvMax.x = 34.0F * texWidth;
    patch7.uvMax.y = 20.0F * texHeight;
    NinePatchPart patch8 = this.getPatch(7);
    patch8.uvMin.x = (34.0F + columnPixels) * texWidth;
    patch8.uvMin.y = (28.0F + rowPixels) * texHeight;
    patch8.uvMax.x = 16.0F * texWidth;
    patch8.uvMax.y = 20.0F * texHeight;
    NinePatchPart patch9 = this.getPatch(8);
    patch9.uvMin.x = (columnPixels + 50.0F) * texWidth;
    patch9.uvMin.y = (rowPixels + 28.0F) * texHeight;
    patch9.uvMax.x = 34.0F * texWidth;
    patch9.uvMax.y = 20.0F * texHeight;
  }

  /**
   * Derived from the row alone: row 2 counts as disabled regardless of the enabled flag.
   */
  public boolean isDisabled() {
    return this.frameRow == 2;
  }

  protected TextWidget getLabel() {
    return this.label;
  }

  @Override
  public int handleInput(PointerSlot slot) {
    int action = super.handleInput(slot);
    // Actions 1 and 3 select row 0, and any other nonzero code selects row 1; for example, action
    // 2 moves to the frame 48 pixels down. Row 2 is never chosen here, so a disabled button stays
    // disabled.
    if (this.enabled && action != 0 && !this.isDisabled()) {
      this.setState(action == 1 || action == 3 ? 0 : 1);
    }

    return action;
  }

  @Override
  protected void render(Renderer context) {
    // The nine-patch is drawn first so the label lands on top of it.
    super.render(context);
    this.drawLabel(context);
  }

  /**
   * Offsets the label inside the button by its alignment, then adds the widget's transform,
   * position and labelOffset before drawing it.
   */
  protected void drawLabel(Renderer renderer) {
    float xOffset = 0.0F;
    float yOffset = 0.0F;
    Transform transform = this.getTransform();
    Vector2 pos = this.getPosition();
    Vector2 size = this.getSize();

    // Horizontal alignment 0 keeps 10 pixels from the left edge, 1 takes the centre and 2 keeps 10
    // pixels from the right; any other value leaves 0. Example: a centred label on an 84-wide
    // button gets an xOffset of 42.
    switch (this.label.getAlignX()) {
      case 0:
        xOffset = 0.0F + 10.0F;
        break;
      case 1:
        xOffset = size.x * 0.5F;
        break;
      case 2:
        xOffset = size.x - 10.0F;
    }

    // Vertical alignment 0 keeps 10 pixels from the top and 1 takes the middle. Any other value, 2
    // included, leaves yOffset at 0.
    switch (this.label.getAlignY()) {
      case 0:
        yOffset = 0.0F + 10.0F;
        break;
      case 1:
        yOffset = size.y * 0.5F;
    }

    this.label.setPosition(xOffset + (transform.x + pos.x) + this.labelOffset.x, yOffset + (transform.y + pos.y) + this.labelOffset.y);
    this.label.draw(renderer);
  }

  /**
   * Both indices are stored before updateFrames reads them, so each change redraws all nine slices
   * at once.
   */
  public void setFrame(int column, int row) {
    this.frameCol = column;
    this.frameRow = row;
    this.updateFrames();
  }

  public void setEnabled(boolean value) {
    this.enabled = value;
  }

  @Override
  public void create() {
    // The texture must be set before setFrame below, because updateFrames divides by its width and
    // height.
    this.setImage(TextureCache.getInstance().loadImage("button_00.tex"));
    // Patch display sizes use the same 34/16/34 by 20/8/20 pixel slices, each passed through
    // GraphicsUtil.shrink.
    NinePatchPart patch1 = this.getPatch(0);
    patch1.size.x = GraphicsUtil.shrink(34.0F);
    patch1.size.y = GraphicsUtil.shrink(20.0F);
    NinePatchPart patch2 = this.getPatch(1);
    patch2.size.x = GraphicsUtil.shrink(16.0F);
    patch2.size.y = GraphicsUtil.shrink(20.0F);
    NinePatchPart patch3 = this.getPatch(2);
    patch3.size.x = GraphicsUtil.shrink(34.0F);
    patch3.size.y = GraphicsUtil.shrink(20.0F);
    NinePatchPart patch4 = this.getPatch(3);
    patch4.size.x = GraphicsUtil.shrink(34.0F);
    patch4.size.y = GraphicsUtil.shrink(8.0F);
    NinePatchPart patch5 = this.getPatch(4);
    patch5.size.x = GraphicsUtil.shrink(16.0F);
    patch5.size.y = GraphicsUtil.shrink(8.0F);
    NinePatchPart patch6 = this.getPatch(5);
    patch6.size.x = GraphicsUtil.shrink(34.0F);
    patch6.size.y = GraphicsUtil.shrink(8.0F);
    NinePatchPart patch7 = this.getPatch(6);
    patch7.size.x = GraphicsUtil.shrink(34.0F);
    patch7.size.y = GraphicsUtil.shrink(20.0F);
    NinePatchPart patch8 = this.getPatch(7);
    patch8.size.x = GraphicsUtil.shrink(16.0F);
    patch8.size.y = GraphicsUtil.shrink(20.0F);
    NinePatchPart patch9 = this.getPatch(8);
    patch9.size.x = GraphicsUtil.shrink(34.0F);
    patch9.size.y = GraphicsUtil.shrink(20.0F);
    this.setFrame(2, 0);
    // The button's size matches one 84x48 cell, shrunk the same way as the patches.
    this.setSize(GraphicsUtil.shrink(84.0F), GraphicsUtil.shrink(48.0F));
  }

  @Override
  public void destroy() {
    // The label is created by this button, so it is destroyed here before the superclass cleans
    // up.
    this.label.destroy();
    super.destroy();
  }

  public void setOffset(float x, float y) {
    this.labelOffset.x = x;
    this.labelOffset.y = y;
  }

  public void setText2(String text) {
    this.label.setText(text);
  }

  /**
   * Changes the row while keeping the column.
   */
  public void setState(int state) {
    this.setFrame(this.frameCol, state);
  }

  /**
   * Changes the column while keeping the row.
   */
  public void setType(int type) {
    this.setFrame(type, this.frameRow);
  }

  @Override
  public void setAlpha(int alpha) {
    // Alpha is forwarded so the label fades with the frame.
    super.setAlpha(alpha);
    this.label.setAlpha(alpha);
  }

  public void setHAlign(int align) {
    this.label.setAlignX(align);
  }

  public void setVAlign(int align) {
    this.label.setAlignY(align);
  }
}

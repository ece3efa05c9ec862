/*
 * Frames an ItemListView under a title line. Input goes straight to the list, and setSize keeps
 * the list inset by PADDING on every side. Each frame, render puts the title at the top centre and
 * the list at the panel centre. Entries can only be appended, through setContentLabel, and the
 * selection is read and set by index on the list.
 */
package unnamed;

public class InfoPanel extends UiGroup {

  private ItemListView content;
  private TextWidget titleLabel;
  public static final Vector2 SIZE = new Vector2(GraphicsUtil.shrink(260.0F), GraphicsUtil.shrink(214.0F));
  private static final float PADDING = GraphicsUtil.shrink(25.0F);

  public InfoPanel() {
    this.content = new ItemListView();
    this.content.setAlignX(1);
    this.content.setAlignY(1);
    this.titleLabel = new TextWidget();
    this.titleLabel.setAlignX(1);
    this.titleLabel.setAlignY(0);
  }

  public int getSelection() {
      return this.content.getSelectedIndex();
   }

  @Override
  public int handleInput(PointerSlot slot) {
    return this.content.handleInput(slot);
   }

  @Override
  protected void render(Renderer renderer) {
      super.render(renderer);
      Transform transform = this.getTransform();
      Vector2 position = this.getPosition();
    Vector2 size = this.getSize();
    float halfWidth = size.x * 0.5F;
      this.titleLabel.setPosition(halfWidth + (transform.x + position.x), transform.y + position.y + 4.0F);
      this.titleLabel.render(renderer);
      // The list is given the panel midpoint and the transform's z; its size comes only from
      // setSize.
      this.content.setPosition(transform.x + position.x + size.x * 0.5F, transform.y + position.y + size.y * 0.5F, transform.z);
      this.content.render(renderer);
   }

  @Override
  public void destroy() {
      this.titleLabel.destroy();
      this.content.destroy();
      super.destroy();
   }

  @Override
  public void setSize(float width, float height) {
      super.setSize(width, height);
      // For a 300 by 200 panel the list gets 300 - 2*PADDING by 200 - 2*PADDING, which leaves an
      // equal margin on each side.
      this.content.setSize(width - PADDING * 2.0F, height - PADDING * 2.0F);
   }

  public void setTitle(String title) {
      this.titleLabel.setText(title);
   }

  public void setContentLabel(String text) {
      this.content.addItem(text);
   }

  public void setContentIndex(int index) {
      this.content.setSelectedIndex(index);
    }
}

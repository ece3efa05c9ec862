/*
 * Frames an ItemList under a title and passes most calls straight through to it: adding, renaming
 * and replacing rows, selection, scroll and clearing. Input goes only to the list. setSize keeps
 * the list inset by PADDING on each side, and render puts the title at the top centre, 4 units in,
 * and the list at the panel centre. Alpha changes reach the panel, the list and the title
 * together, so they fade as one.
 */
package unnamed;

public class ItemListPanel extends UiGroup {
   private ItemList list;
   private TextWidget titleLabel;
   private static final float PADDING = GraphicsUtil.shrink(25.0F);

   public ItemListPanel() {
      this.list = new ItemList();
      this.list.setAlignX(1);
      this.list.setAlignY(1);
      this.titleLabel = new TextWidget();
      this.titleLabel.setAlignX(1);
      this.titleLabel.setAlignY(0);
   }

  public void renameItem(int index, String name) {
      this.list.renameItem(index, name);
   }

  public void addItem(Player character) {
      this.list.addItem(character);
    }

   public int getSelection() {
      return this.list.getSelectedIndex();
   }

   @Override
   public int handleInput(PointerSlot slot) {
      return this.list.handleInput(slot);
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
      // The list is given the panel midpoint and the transform's z; its size changes only in
      // setSize.
      this.list.setPosition(transform.x + position.x + size.x * 0.5F, transform.y + position.y + size.y * 0.5F, transform.z);
      this.list.render(renderer);
   }

  @Override
  public void destroy() {
      this.titleLabel.destroy();
      this.list.destroy();
      super.destroy();
    }

   @Override
   public void setSize(float width, float height) {
      super.setSize(width, height);
      // For a 400 by 300 panel the list becomes 400 - 2*PADDING by 300 - 2*PADDING.
      this.list.setSize(width - PADDING * 2.0F, height - PADDING * 2.0F);
   }

  public void setItemAt(int index, Player item) {
      this.list.setItemAt(index, item);
   }

  public void setTitle(String title) {
      this.titleLabel.setText(title);
   }

  public void addLabel(String name) {
      this.list.addLabel(name);
   }

  public void removeAll() {
      this.list.removeAll();
    }

   public void setSelectionIndex(int idx) {
      this.list.setSelectedIndex(idx);
   }

   public void setScroll(int scroll) {
      this.list.setScroll(scroll);
   }

   @Override
   public void setAlpha(int alpha) {
      super.setAlpha(alpha);
      this.list.setAlpha(alpha);
      this.titleLabel.setAlpha(alpha);
      }
}

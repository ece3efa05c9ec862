/*
 * A list button that shows a name and, when a Player is attached, that player's level at the right
 * edge with a fixed prefix just before it. setItem copies the level and job name into the extra
 * labels. drawLabel positions the labels each frame from the row's transform and the fixed SIZE.
 */
package unnamed;

public class ListItemRow extends ButtonWidget {
   private TextWidget[] labels;
   public static final Vector2 SIZE = new Vector2(GraphicsUtil.shrink(190.0F), GraphicsUtil.shrink(40.0F));
   private Player item;

   public ListItemRow() {
      this.labels = new TextWidget[3];

      for(int i = 0; i < this.labels.length; ++i) {
         TextWidget label = new TextWidget();
         label.setAlignY(1);
         this.labels[i] = label;
      }

      this.item = null;
      // labels[0] is a constant prefix set only here; the trailing space separates it from the
      // level that drawLabel places to its right.
      this.labels[0].setText(MessageUtils.getText(466) + " ");
      this.labels[0].setAlignX(2);
      this.labels[1].setAlignX(2);
      this.labels[2].setAlignX(2);
   }

   public void setItem(Player item) {
      this.item = item;
      // A null item leaves the old label texts in place; drawLabel simply skips them while item is
      // null.
      if (this.item != null) {
         this.labels[1].setText(Integer.toString(this.item.baseLevel));
         this.labels[2].setText(DifficultyTable.instance.jobNames[this.item.animationState]);
      }

   }

  @Override
  protected void drawLabel(Renderer g) {
      Transform pos = this.getTransform();
    Vector2 localPos = this.getPosition();
    Vector2 size = this.getSize();
    float yCenter = size.y * 0.5F;
    TextWidget nameLabel = this.getLabel();
    nameLabel.setPosition(pos.x + localPos.x + 10.0F, pos.y + localPos.y + yCenter);
      nameLabel.render(g);
      if (this.item != null) {
         TextWidget levelLabel = this.labels[1];
         levelLabel.setPosition(pos.x + localPos.x + SIZE.x - 10.0F, pos.y + localPos.y + yCenter);
         levelLabel.render(g);
         TextWidget classLabel = this.labels[0];
         // The prefix ends where the level label starts: its x is the right inset minus the level
         // label's measured width.
         classLabel.setPosition(pos.x + localPos.x + SIZE.x - 10.0F - (float)this.labels[1].getWidth(), pos.y + localPos.y + yCenter);
         classLabel.render(g);
      }

   }

  @Override
  public void create() {
      super.create();
      this.setSize(SIZE);
   }

  @Override
  public void destroy() {
      for(int i = 0; i < this.labels.length; ++i) {
         this.labels[i].destroy();
      }

      super.destroy();
   }

  @Override
  public void setAlpha(int a) {
      super.setAlpha(a);

      for(int i = 0; i < this.labels.length; ++i) {
         this.labels[i].setAlpha(a);
      }

   }
}

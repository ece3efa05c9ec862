/*
 * Adds a caption and a flag mask to the target picker, where the mask can switch off the
 * key-driven cancel and submit. Each frame otherwise runs the parent's source handler, its
 * cancel-or-submit choice and its highlight pass. Only the battle constructor places the caption;
 * the field constructor hides it.
 */
package unnamed;

public class ActionTargetSelector extends TargetSelector {
   private static final Vector2 LABEL_SIZE = new Vector2(140.0F, 24.0F);
   private boolean actionTriggered;
   /**
    * Bit 0x01 blocks the automatic submit in handleInput and bit 0x02 blocks the cancel. addFlags
    * only ORs bits in, so once set they stay set.
    */
   private int flags = 0x00;
   private BattleCutin label = new BattleCutin();

   public ActionTargetSelector(GameThread host, Battle unitSource, UnitHealthBar[] controls) {
      super(host, unitSource, controls);
      this.label.create();
      this.label.setType(0x00);
      this.label.setPosition(Display2.getWidth() / 0x02, 64.0F, 0.0F);
      this.label.setSize(LABEL_SIZE);
      this.label.setAlignX(0x01);
      this.label.setAlignY(0x00);
   }

   public ActionTargetSelector(GameThread host, FieldScene boardSource) {
      super(host, boardSource);
      this.label.create();
      this.label.setVisible(false);
   }

   /**
    * True when the last handleInput's source handler consumed a touch tap on a screen edge; on
    * that frame the submit is skipped.
    */
   public boolean isActionTriggered() {
      return this.actionTriggered;
   }

   @Override
   protected void handleInput() {
      this.result = null;
      this.resetHighlights();
      this.actionTriggered = false;
      if (this.boardSource != null) {
         this.actionTriggered = this.handlePointerInput();
      } else if (this.unitSource != null) {
         this.actionTriggered = this.handleUnitInput();
      }

      // Cancel wins over submit within one frame. With the cancel masked, a ready repeat can still
      // submit.
      if (!this.hasFlag(0x02) && InputState.instance.isSneakOrFlag23()) {
         this.cancel();
      } else if (!this.hasFlag(0x01) && InputState.instance.isRepeatReady() && !this.actionTriggered) {
         this.submit();
      }

      PointerSlot[] slots = PointerSlot.initSlots();

      for (int i = 0x00; i < 0x01; i++) {
         PointerSlot slot = slots[i];
         if (this.label.isVisible() && this.label.handleInput(slot) == 0x01) {
         }
      }

      if (this.selection != null && this.hasFocus()) {
         for (int i = 0x00; i < this.selection.length; i++) {
            this.selection[i].visualState.setTimer(0);
         }
      }
   }

   @Override
   public boolean submit() {
      // Highlights have to restart before the parent moves the selection into result and clears
      // it, since afterwards there is nothing left to reset.
      this.resetHighlights();
      boolean success = super.submit();
      if (this.selection != null && this.hasFocus()) {
         for (int i = 0x00; i < this.selection.length; i++) {
            this.selection[i].visualState.setTimer(0);
         }
      }

      return success;
   }

   public String getTargetName() {
      return this.target instanceof WazaData ? ((WazaData)this.target).name : (this.target instanceof Unit ? ((Unit)this.target).name() : "");
   }

   @Override
   public void dispose() {
      super.dispose();
      if (this.label != null) {
         this.label.destroy();
      }
   }

   @Override
   public void cancel() {
      this.result = null;
      this.resetHighlights();
      super.cancel();
   }

   @Override
   public void close() {
      super.close();
   }

   @Override
   protected void paintContent(Graphics g) {
      super.paintContent(g);
      // The caption is hidden exactly when the target is a Unit holding an Item. That is the case
      // where the unit handler shows the unit details popup instead.
      if (this.target == null || !(this.target instanceof Unit) || !(((Unit)this.target).item instanceof Item)) {
         this.drawLabel(g);
      }
   }

   public void drawLabel(Renderer g) {
      g.begin();
      this.label.render(g);
   }

   public void setLabelText(String text) {
      this.label.setLabelText(text);
   }

   public void addFlags(int flags) {
      this.flags |= flags;
   }

   protected boolean hasFlag(int mask) {
      return (this.flags & mask) != 0;
   }
}

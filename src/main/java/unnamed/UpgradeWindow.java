/*
 * Extends StatusMenu with two layouts when PlatformConfig.isSupported2() holds: mode 0 (type 0)
 * keeps the inherited drawing and only closes on input, while mode 1 (any other type) builds nine
 * stat rows, five buttons that raise or lower a stat, a points header and a help dialog. Input,
 * drawing and dispose dispatch on mode; without platform support each of these goes to StatusMenu.
 * In mode 1 a button press calls changeValue, which runs the inherited adjustStat and then
 * refreshes header, cells and buttons from the shared pointsLeft, baseStats, statGains,
 * previewGains and pendingDeltas. Both modes call GameApp2.setVisible2(false) on construction, and
 * dispose sets it back to true.
 */
package unnamed;

public class UpgradeWindow extends StatusMenu {
   /**
    * Spacings passed through GraphicsUtil.shrink: the inset from the panel edges, the gaps between
    * rows and between buttons, and how far above the centre the header sits.
    */
   private static final float xInset = GraphicsUtil.shrink(2.0F);
   private static final float cellGap = GraphicsUtil.shrink(6.0F);
   private static final float buttonGap = GraphicsUtil.shrink(10.0F);
   private static final float headerY = GraphicsUtil.shrink(128.0F);
   /**
    * Button held from an earlier frame; -1, with selectedGroup null, when none is held.
    */
   private int selectedIndex;
   private UpgradeBinding binding;
   private UpgradeViews views;
   private Object selectedGroup;
   /**
    * 0 for type 0 and 1 otherwise; set only when PlatformConfig.isSupported2() holds.
    */
   private int mode;

   public UpgradeWindow(int type) {
      super(type);
      this.init();
   }

   private void createBinding() {
      GameApp2.instance.setVisible2(false);
      this.binding = new UpgradeBinding(this);
   }

   private void buildViews() {
      GameApp2.instance.setVisible2(false);
      int centerX = Display2.getWidth() / 2;
      int centerY = Display2.getHeight() / 2;
      // Maps each cell row to its statusText[1] entry. Rows 3 and 4 take entries 4 and 3.
      int[] cellOrder = new int[]{0, 1, 2, 4, 3, 5, 6, 7, 8};
      this.views = new UpgradeViews(this);
      float cellsHeight = BarValueRow.size4.y * 9.0F;
      // Rows are centred vertically: nine row heights plus eight gaps make the span, and the first
      // row starts half that span above the centre.
      float cellsSpan = 8.0F * cellGap + cellsHeight;
      this.views.cells = new BarValueRow[9];

      int index;
      BarValueRow cell;
      for(index = 0; index < this.views.cells.length; ++index) {
         cell = new BarValueRow(statusText[1][cellOrder[index]]);
         // Each row steps down by its own height plus cellGap.
         cell.setPosition((float)Theme.panelLeft + xInset, (float)centerY - cellsSpan / 2.0F + (float)index * (cell.getSize().y + cellGap), 0.0F);
         this.views.cells[index] = cell;
      }

      // The five buttons are right-aligned (alignX 2) at the panel's right edge minus xInset and
      // centred vertically the same way as the rows.
      float buttonsHeight = TwoChoiceWidget.size3.y * 5.0F;
      float buttonsSpan = 4.0F * buttonGap + buttonsHeight;
      this.views.buttons = new TwoChoiceWidget[5];

      for(index = 0; index < this.views.buttons.length; ++index) {
         // Entry 0 of statusText[2] is skipped. Button i shows entry i + 1.
         TwoChoiceWidget button = new TwoChoiceWidget(statusText[2][index + 1]);
         button.create();
         button.setAlignX(2);
         button.setPosition((float)Theme.panelRight - xInset, (float)centerY - buttonsSpan / 2.0F + (float)index * (button.getSize().y + buttonGap), 0.0F);
         this.views.buttons[index] = button;
      }

      this.views.header = new IconTextPanel();
      this.views.header.setAlignX(1);
      this.views.header.setAlignY(2);
      // The header is centred horizontally and anchored by alignY 2 at headerY above the screen
      // centre.
      this.views.header.setPosition((float)centerX, (float)centerY - headerY, 0.0F);
      this.views.dialog = GameThread.getSettings().createDialog();
      this.views.dialog.setType(1);
      this.views.dialog.setLayout(DialogFactory.DEFAULT_STYLE);
      this.views.dialog.showMessage(statusText[6]);
      this.views.dialog.setDimBackground(true);
      this.views.dialog.addListener((ComponentListener)this);
      this.views.dialog.cancellable = true;
      // The help dialog opens by itself only once: counter bit (8, 16) records that it has been
      // shown.
      if (!QuestManager.instance.isCounterBit(8, 16)) {
         this.views.dialog.show();
         QuestManager.instance.setCounterBit(8, 16, true);
      }

      // selectIndex(0) puts the cursor on row 0 and sets the button states; the selection fields
      // are cleared last so no button counts as held.
      this.selectIndex(0);
      this.refreshHeader();
      this.refreshCells();

      for(index = 0; index < this.views.buttons.length; ++index) {
         this.refreshButton(index);
      }

      this.selectedIndex = -1;
      this.selectedGroup = null;
   }

   private void releaseBinding() {
      if (this.binding != null) {
         this.binding = null;
      }

   }

   private void destroyViews() {
      if (this.views != null) {
         this.views.header.destroy();

         int index;
         for(index = 0; index < this.views.buttons.length; ++index) {
            this.views.buttons[index].destroy();
         }

         for(index = 0; index < this.views.cells.length; ++index) {
            this.views.cells[index].destroy();
         }

         // The dialog gets relayout() rather than destroy(), while the header, buttons and cells
         // are destroyed.
         this.views.dialog.relayout();
         this.views = null;
      }

   }

   /**
    * Mode 0 input: only an isSneakOrFlag23 key does anything, closing the window.
    */
   private void handleEscape() {
      if (InputState.instance.isSneakOrFlag23()) {
         this.close();
      }

   }

   /**
    * Mode 1 input. While the help dialog is hidden, a press is handled across frames: on the frame
    * a visible button first returns non-zero it is remembered, and later frames poll only that
    * button. A result of 100 applies +1 and 101 applies -1, moving the cursor to that row first; 0
    * releases the button, and any other non-zero result keeps it held. With no button involved, a
    * repeat-ready key opens the confirmation when changes are pending; otherwise isSneakOrFlag23
    * closes the window.
    */
   private void updateInput() {
      if (!this.views.dialog.visible) {
         PointerSlot[] slots = PointerSlot.initSlots();

         // Only the first pointer slot is examined.
         for(int slotIndex = 0; slotIndex < 1; ++slotIndex) {
            PointerSlot slot = slots[slotIndex];
            if (this.selectedIndex != -1) {
               if (this.selectedGroup == this.views.buttons) {
                  // 100 and 101 report a press on the increase and decrease side
                  int result = this.views.buttons[this.selectedIndex].handleInput(slot);
                  if (result != 0) {
                     if (result == 100) {
                        if (this.cursorRow != this.selectedIndex) {
                           this.selectIndex(this.selectedIndex);
                        }

                        this.changeValue(1);
                     } else {
                        if (result != 101) {
                           return;
                        }

                        if (this.cursorRow != this.selectedIndex) {
                           this.selectIndex(this.selectedIndex);
                        }

                        this.changeValue(-1);
                     }
                  }
               }

               this.selectedIndex = -1;
               this.selectedGroup = null;
               return;
            }

            for(int buttonIndex = 0; buttonIndex < this.views.buttons.length; ++buttonIndex) {
               TwoChoiceWidget button = this.views.buttons[buttonIndex];
               if (button.isVisible() && button.handleInput(slot) != 0) {
                  this.selectedIndex = buttonIndex;
                  this.selectedGroup = this.views.buttons;
                  return;
               }
            }
         }

         if (InputState.instance.isRepeatReady()) {
            if (this.hasPending()) {
               this.showConfirm();
            }

            return;
         }

         if (InputState.instance.isSneakOrFlag23()) {
            this.close();
         }

         return;
      }

      // a Dialog2 takes its keys and touches in its layout pass (layoutChildren)
      this.views.dialog.updateLayout();
   }

   private void refreshHeader() {
      // The header's icon id shows the points left to spend.
      this.views.header.setIconId(pointsLeft);
   }

   private void refreshCells() {
      // statOrder maps each cell row to its stat index. Rows 2 to 8 pair labels 2, 4, 3, 5, 6, 7,
      // 8 with stats 3, 4, 6, 7, 2, 5, 8, the same pairing drawStatRows uses.
      int[] statOrder = new int[]{0, 1, 3, 4, 6, 7, 2, 5, 8};

      for(int index = 0; index < this.views.cells.length; ++index) {
         BarValueRow cell = this.views.cells[index];
         cell.setValue(baseStats[statOrder[index]]);
         cell.setSecondaryValue(statGains[statOrder[index]]);
         cell.setBarPadding(previewGains[statOrder[index]]);
      }

   }

   /**
    * Choice 0 of each button gets state 0 only when one more point is affordable from pointsLeft
    * and the preview stat is below PlayerProgress.maxValue, otherwise 2; choice 1 gets state 0
    * only when that stat has a positive pending delta. The icon hides once the stat reaches the
    * maximum.
    */
   private void refreshButtons() {
      for(int index = 0; index < this.views.buttons.length; ++index) {
         TwoChoiceWidget button = this.views.buttons[index];
         boolean belowMax = true;
         if (this.getPreviewStat(index) >= PlayerProgress.maxValue) {
            belowMax = false;
         }

         boolean affordable = pointsLeft >= this.getCostOf(index, 1) && belowMax;
         button.setChoiceState(0, affordable ? 0 : 2);
         button.setChoiceState(1, pendingDeltas[index] > 0 ? 0 : 2);
         button.setShowIcon(belowMax);
      }

   }

   private void drawStandard(Graphics g, int alpha) {
      super.drawAll(g, alpha);
   }

   private void drawViews(Graphics g, int alpha) {
      int index;
      BarValueRow cell;
      for(index = 0; index < this.views.cells.length; ++index) {
         cell = this.views.cells[index];
         cell.setAlpha(alpha);
         cell.render(g);
      }

      for(index = 0; index < this.views.buttons.length; ++index) {
         TwoChoiceWidget button = this.views.buttons[index];
         button.setAlpha(alpha);
         button.render(g);
      }

      this.views.header.setAlpha(alpha);
      this.views.header.render(g);
      this.views.dialog.draw(g);
   }

   /**
    * Without platform support neither binding nor views are built, so mode stays 0 and the
    * overrides fall through to StatusMenu.
    */
   private void init() {
      if (PlatformConfig.isSupported2()) {
         this.mode = this.getType() != 0 ? 1 : 0;
         switch(this.mode) {
         case 0:
            this.createBinding();
            break;
         case 1:
            this.buildViews();
         }
      }

   }

   /**
    * Moves the cursor and recomputes every button's state.
    */
   private void selectIndex(int row) {
      this.cursorRow = row;
      this.refreshButtons();
   }

   /**
    * adjustStat changes the cursor row's stat; the refreshes must follow so the header, cells and
    * buttons show the new pointsLeft, previews and costs.
    */
   private void changeValue(int delta) {
      this.adjustStat(delta);
      this.refreshHeader();
      this.refreshCells();
      this.refreshButton(this.cursorRow);
      this.refreshButtons();
   }

   private void refreshButton(int index) {
      // Button index 0 to 4 maps to agility, vitality, intellect, spirit and luck. The shown value
      // is the stat plus its pending delta, so agility 10 with 2 pending shows 12; the icon id is
      // the cost of one more point.
      int agility = Player.current.agility;
      int vitality = Player.current.vitality;
      int intellect = Player.current.intellect;
      int spirit = Player.current.spirit;
      int luck = Player.current.luck;
      int[] stats = new int[]{agility, vitality, intellect, spirit, luck};
      this.views.buttons[index].setValue(stats[index] + pendingDeltas[index]);
      this.views.buttons[index].setIconId(this.getCostOf(index, 1));
   }

   @Override
   protected void handleInput() {
      if (!PlatformConfig.isSupported2()) {
         super.handleInput();
      } else {
         switch(this.mode) {
         case 0:
            this.handleEscape();
            break;
         case 1:
            this.updateInput();
         }

      }
   }

   @Override
   protected void submitPending() {
      // After the inherited submit, cells and buttons are reloaded from the updated stats.
      super.submitPending();
      if (PlatformConfig.isSupported2()) {
         this.refreshCells();
         this.refreshButtons();
      }

   }

   @Override
   protected int readCursorInput() {
      boolean handled = true;
      int delta = 0;
      int previousRow = this.cursorRow;
      // Pointer hit test over the list rows: row r spans y from listY + cursorSpacing +
      // r*(cursorHeight + cursorStep) for one row height, and x from listX + cursorX for
      // cursorWidth. The first active slot whose press lands in a row decides the result; with no
      // hit, the inherited reader runs.
      if (InputManager.instance.pointerEnabled) {
         for(int row = 0; row < this.pendingDeltas.length; ++row) {
            int baseHeight = this.cursorHeight;
            int rowHeight = this.cursorStep + baseHeight;
            int baseX = this.listX;
            int rowX = this.cursorX + baseX;
            int rowY = row * rowHeight + (this.listY + this.cursorSpacing);

            for(int slotIndex = 0; slotIndex < PointerSlot.initSlots().length; ++slotIndex) {
               PointerSlot slot = PointerSlot.initSlots()[slotIndex];
               if (slot.active && rowX <= slot.downX && slot.downX <= this.cursorWidth + rowX && rowY <= slot.downY && slot.downY <= rowY + rowHeight) {
                  // Touching a different row moves the cursor and spawns a particle over that row.
                  if (row != previousRow) {
                     this.cursorRow = row;
                     HudPainter.spawnParticle(rowX, rowY, this.cursorWidth, rowHeight);
                  }

                  // releasing on the rightmost 18 pixels adds, on the 18 before them removes
                  if (slot.released) {
                     // With rowX 100 and cursorWidth 120, a release past x 202 gives +1, past 184
                     // up to 202 gives -1, and at 184 or less gives 0.
                     if (slot.releaseX > rowX + this.cursorWidth - 18) {
                        delta = 1;
                        HudPainter.spawnParticle(rowX + this.cursorWidth - 18, rowY, 18, rowHeight);
                     } else if (slot.releaseX > rowX + this.cursorWidth - 36) {
                        delta = -1;
                        HudPainter.spawnParticle(rowX + this.cursorWidth - 36, rowY, 18, rowHeight);
                     }
                  } else {
                     delta = 0;
                  }

                  // A hit returns its delta directly, without consulting StatusMenu.
                  return handled ? delta : super.readCursorInput();
               }
            }
         }
      }

      handled = false;
      return handled ? delta : super.readCursorInput();
   }

   @Override
   public void dispose() {
      // Mode-specific teardown runs before super.dispose(); setVisible2(true) then runs in every
      // case, undoing the hide in createBinding or buildViews.
      if (PlatformConfig.isSupported2()) {
         switch(this.mode) {
         case 0:
            this.releaseBinding();
            break;
         case 1:
            this.destroyViews();
         }
      }

      super.dispose();
      GameApp2.instance.setVisible2(true);
   }

   @Override
   protected void drawAll(Graphics g, int alpha) {
      if (!PlatformConfig.isSupported2()) {
         super.drawAll(g, alpha);
      } else {
         switch(this.mode) {
         case 0:
            this.drawStandard(g, alpha);
            break;
         case 1:
            this.drawViews(g, alpha);
         }
      }

   }

   @Override
   protected void drawBars(Graphics g, int alpha) {
      // With platform support the inherited bars are drawn in neither mode.
      if (!PlatformConfig.isSupported2()) {
         super.drawBars(g, alpha);
      }
   }

   @Override
   protected void drawStatRows(int x, int y, Graphics g, int alpha) {
      // Seven rows, 14 pixels apart. Each shows baseStats minus its bonus. A positive bonus adds
      // "(+bonus)", so a base of 15 with bonus 3 shows 12 (+3).
      if (!PlatformConfig.isSupported2()) {
         super.drawStatRows(x, y, g, alpha);
      } else {
         // Rows are drawn in the frame's local coordinates after translating to (x, y).
         g.translate(x, y);
         this.drawFrame(g, alpha);
         int[] iconOrder = new int[]{2, 4, 3, 5, 6, 7, 8};
         int[] statOrder = new int[]{3, 4, 6, 7, 2, 5, 8};
         g.setColor(Theme.whiteWithAlpha(alpha));

         for(int row = 0; row < iconOrder.length; ++row) {
            // Labels come from statusText[1] by iconOrder while values come by statOrder, so each
            // row's label and numbers match the cell rows 2 to 8.
            int bonus = previewGains[statOrder[row]];
            GraphicsUtil.drawBaselineText(g, statusText[1][iconOrder[row]], 3, row * 14 + 4);
            DigitRenderer.drawNumberPlain(baseStats[statOrder[row]] - bonus, bonus, 50, row * 14 + 13, g);
            if (bonus > 0) {
               int textY = row * 14 + 3;
               String bonusText = "+" + bonus;
               g.setColor(Theme.whiteWithAlpha(alpha));
               // The bonus is laid out from font widths: "(" at x 50, the number right after it in
               // its own colour, then ")".
               g.drawString("(", 50, (int) Theme.defaultFont.getBaseline() + textY);
               g.setColor(GraphicsUtil.getColor(-16735767, alpha));
               g.drawString(bonusText, 50 + Theme.defaultFont.stringWidth("("), (int) Theme.defaultFont.getBaseline() + textY);
               g.setColor(Theme.whiteWithAlpha(alpha));
               g.drawString(")", 50 + Theme.defaultFont.stringWidth("(" + bonusText), textY + (int) Theme.defaultFont.getBaseline());
            }
         }
      }

   }
}

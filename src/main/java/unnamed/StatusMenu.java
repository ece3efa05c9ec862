/*
 * A menu that shows the current unit's status and lets the player spend points on five base stats.
 * update() builds seven equipment rows and clears the pending points. handleInput() moves the
 * cursor and calls adjustStat(), which changes the pendingDeltas and pointsLeft counters and calls
 * recalcPreview() to work out how the stats would change. paintContent() draws the header, the
 * equipment rows, the stat column and the gain grid. drawStatRows() also sets cursorActive on each
 * paint, and handleInput() reads that flag. The pending points are only written to PlayerProgress
 * after the confirm dialog reports selection 0.
 */
package unnamed;

public class StatusMenu extends Widget2 implements ComponentListener {
   /**
    * Equipment slot ids in display order, one ItemCell row each, so the list always has seven
    * rows.
    */
   private static final int[] SLOT_IDS = new int[]{CardFilter.colorSlotA, CardFilter.colorSlotB, CardFilter.colorSlotC, CardFilter.colorSlotD, CardFilter.colorSlotE, CardFilter.colorSlotF, CardFilter.colorSlotG};
   protected String[][] statusText;
   protected Bitmap2[] sprites;
   private Bitmap2 gaugeImageA;
   private Graphics gaugeCanvasA;
   private Bitmap2 gaugeImageB;
   private Graphics gaugeCanvasB;
   /**
    * Stat snapshots filled by ItemSlotUtil.captureCurrentStats, nine values each: baseStats holds
    * the current values, statGains the change the pending points would make, and previewGains the
    * part of that change worked out by recalcPreview's second applyEffects pass.
    */
   protected int[] baseStats = new int[9];
   protected int[] statGains = new int[9];
   protected int[] previewGains = new int[9];
   private String[][] labels;
   private int animTick;
   private ItemCell[] rows;
   private int type;
   private Actor unit;
   private Dialog2 confirmChoice;
   private boolean cursorActive;
   protected int cursorRow;
   protected int pointsLeft;
   /**
    * Points queued for the five stats, indexed like getStatValue rows 0 to 4. Entries never drop
    * below zero because adjustStat only decrements a positive entry.
    */
   protected int[] pendingDeltas = new int[5];
   private final int panelWidth = 234;
   private final int panelX;
   protected int listX;
   protected int listY;
   protected int cursorX;
   protected int cursorSpacing;
   protected int cursorWidth;
   protected int cursorHeight;
   protected int cursorStep;
   private final int barWidth = 73;
   private final int barHeight = 5;
   /**
    * Passed to and returned by CardFilter.findSelectableIndex on every header draw, starting at
    * -1.
    */
   private int barState = -1;

   public StatusMenu(int type) {
      // Centers the 234-pixel panel horizontally; on a 240-pixel display panelX is 3.
      this.panelX = (Display2.getWidth() - 234) / 2;
      this.type = type;
      this.unit = Player.current;
      GameThread.runGarbageCollection();
      UiImages.loadGroup(9);
      this.sprites = UiImages.getGroup(9);
      this.labels = UiStringTable.getStrings(25);
      this.statusText = GraphicsUtil.readSplitFile("ui/txt/pe_status.txt", ResourceSource.getInstance());
      this.gaugeImageA = Bitmap2.createEmpty(73, 5);
      this.gaugeCanvasA = this.gaugeImageA.newGraphics();
      GraphicsUtil.fillGradientStops(this.gaugeImageA, this.gaugeCanvasA, CardFilter.defaultPalette);
      this.gaugeImageB = Bitmap2.createEmpty(73, 5);
      this.gaugeCanvasB = this.gaugeImageB.newGraphics();
      GraphicsUtil.fillGradientStops(this.gaugeImageB, this.gaugeCanvasB, CardFilter.highlightPalette);
      Drawable3 d3 = new Drawable3(this.sprites[0], 0, 0, 85, 12, 0, 0, 85, 12, 85, 12);
      this.layoutManager = new EquipShopBackdrop(d3, 10);
      this.layoutManager.applyInsets(this);
      // Confirm dialog, added as a child with this menu as its listener, so its result arrives in
      // onChildEvent.
      this.confirmChoice = GameThread.getSettings().createDialog();
      this.confirmChoice.setType(2);
      this.confirmChoice.setLayout(DialogFactory.DEFAULT_STYLE);
      this.confirmChoice.setMessageLines(this.statusText[5]);
      this.confirmChoice.cancellable = true;
      this.confirmChoice.addListener(this);
      this.add(this.confirmChoice);
      this.confirmChoice.focusable = true;
      this.listX = this.panelX + 137;
      this.listY = 49 + this.insetTop + 28;
      this.cursorX = 2;
      this.cursorSpacing = 16;
      this.cursorWidth = 90;
      this.cursorHeight = 11;
      this.cursorStep = 1;
      this.detachable = true;
      // The menu starts hidden; update() at the end builds the rows and sets the point counters
      // before the first paint.
      this.hide();
      this.setDuration(300);
      this.setPadding(6, 0, 6, 0);
      SpriteCache.loadSpriteSheets();
      this.update();
   }

   private void drawUnitInfo(int dx, int dy, Graphics g, int alpha) {
      // Each drawing helper starts by translating the graphics to its own origin and then uses
      // fixed local coordinates.
      g.translate(dx, dy);
      g.setColor(Theme.darkOliveWithAlpha(alpha));
      g.drawLine(0, 0, 0, 72);
      g.drawLine(0, 0, 221, 0);
      g.drawLine(0, 72, 221, 72);
      GraphicsUtil.drawScaledRegion(g, this.sprites[2], 222, 0, 13, 73, 0, 0, 13, 73, 13, 73);
      GraphicsUtil.drawScaledRegion(g, this.sprites[9], 2, 3, 17, 10, 0, 0, 17, 10, 58, 60);
      GraphicsUtil.drawScaledRegion(g, this.sprites[9], 91, 3, 12, 10, 0, 10, 12, 10, 58, 60);
      GraphicsUtil.drawScaledRegion(g, this.sprites[9], 125, 3, 17, 10, 0, 20, 17, 10, 58, 60);
      GraphicsUtil.drawScaledRegion(g, this.sprites[9], 2, 17, 25, 10, 0, 40, 25, 10, 58, 60);
      GraphicsUtil.drawScaledRegion(g, this.sprites[7], 128, 50, 26, 10, 0, 10, 26, 10, 32, 20);
      GraphicsUtil.drawScaledRegion(g, this.sprites[7], 209, 51, 6, 10, 26, 10, 6, 10, 32, 20);
      GraphicsUtil.drawScaledRegion(g, this.sprites[7], 128, 61, 25, 10, 0, 0, 25, 10, 32, 20);
      GraphicsUtil.drawScaledRegion(g, this.sprites[10], 209, 62, 5, 8, 0, 0, 5, 8, 5, 8);
      GraphicsUtil.drawScaledRegion(g, this.sprites[5], 4, 30, 16, 10, 0, 0, 16, 10, 32, 10);
      GraphicsUtil.drawScaledRegion(g, this.sprites[5], 4, 40, 16, 10, 16, 0, 16, 10, 32, 10);
      GraphicsUtil.drawScaledRegion(g, this.sprites[6], 4, 63, 22, 8, 0, 4, 22, 8, 81, 12);
      g.setColor(Theme.whiteWithAlpha(alpha));
      if (Game.instance.isVisibleNameTags()) {
         GraphicsUtil.drawBaselineText(g, this.unit.name, 23, 2);
      }

      DigitRenderer.drawNumberSimple(this.unit.getBaseLevel(), 104, DeviceInfo.isWide() ? 6 : 5, 4, 0, g);
      GraphicsUtil.drawBaselineText(g, this.unit.getStatusText(), 146, 2);
      GraphicsUtil.drawBaselineText(g, DifficultyTable.instance.jobNames[this.unit.animationState], 32, 16);
      this.barState = CardFilter.findSelectableIndex(this.unit, this.barState, this.gaugeImageA, this.gaugeCanvasA);
      // Gauge widths are scaled to the 73-pixel bar, so 250 of 500 HP gives 250*73/500 = 36
      // pixels.
      int hpBarW = this.unit.getCurrentHp() * 73 / this.unit.maxHp;
      int mpBarW = this.unit.currentMana * 73 / this.unit.maxMana;
      // A nonzero value that rounds down to zero still shows one pixel: 1 HP of 500 gives 1*73/500
      // = 0, which is raised to 1.
      if (this.unit.getCurrentHp() > 0 && hpBarW <= 0) {
         hpBarW = 1;
      }

      if (this.unit.currentMana > 0 && mpBarW <= 0) {
         mpBarW = 1;
      }

      hpBarW = hpBarW < 0 ? 0 : (hpBarW > 73 ? 73 : hpBarW);
      mpBarW = mpBarW < 0 ? 0 : (mpBarW > 73 ? 73 : mpBarW);
      this.gaugeImageA.setAlpha(alpha);
      g.drawImageRegion(this.gaugeImageA, 19, 33, 0, 0, hpBarW, 5);
      this.gaugeImageB.setAlpha(alpha);
      g.drawImageRegion(this.gaugeImageB, 19, 43, 0, 0, mpBarW, 5);
      // drawNumberRight draws the maximum with its pending gain right-aligned at x 91 and returns
      // the drawn width, so the marker and the current value can be placed just left of it.
      int i = DigitRenderer.drawNumberRight(this.baseStats[0], this.statGains[0], 91, 37, g);
      DigitRenderer.drawMarker(91 - 6 - i, 31, 0, g);
      DigitRenderer.drawNumberPlain(this.unit.getCurrentHp(), 0, 91 - 7 - i, 37, g);
      i = DigitRenderer.drawNumberRight(this.baseStats[1], this.statGains[1], 91, 47, g);
      DigitRenderer.drawMarker(91 - 6 - i, 41, 0, g);
      DigitRenderer.drawNumberPlain(this.unit.currentMana, 0, 91 - 7 - i, 47, g);
      g.setColor(Graphics.argb(77, 111, 118, alpha));
      g.fillRect(26, 65, 82, 5);
      // The experience bar is only drawn below the maximum level.
      if (this.unit.baseLevel < PlayerProgress.maxLevel) {
         int exp = this.unit.getBaseDefense();
         int n = GameThread.instance.computeFrameIndex(this.unit.baseLevel, this.unit.maxLevel, this.unit.spawnCount);
         // Scaled to 82 pixels with long arithmetic so large values don't overflow: 30 of 120
         // gives 82*30/120 = 20 pixels. It is then clamped to 1..81 for nonzero progress.
         hpBarW = (int)(82L * (long)exp / (long)n);
         if (hpBarW <= 0 && exp > 0) {
            hpBarW = 1;
         }

         if (hpBarW >= 82) {
            hpBarW = 81;
         }

         GraphicsUtil.drawScaledRegion(g, this.sprites[6], 27, 66, hpBarW, 4, 0, 0, hpBarW, 4, 81, 12);
         // The remaining amount is drawn with a floor of zero. Its returned width moves the label
         // sprite so it sits next to the number.
         i = n - exp;
         i = DigitRenderer.drawNumberSimple(i < 0 ? 0 : i, 108, 66, 0, 1, g);
         GraphicsUtil.drawScaledRegion(g, this.sprites[6], 91 - 5 - i, 60, 21, 6, 22, 4, 21, 6, 81, 12);
      }

      DigitRenderer.drawUnit(PlayerInventory.current.getBankCoins(), 207, 59, g);
      DigitRenderer.drawUnit(PlayerInventory.current.getBagCoins(), 207, 70, g);
   }

   private void resetPending() {
      // Drops all queued points and reloads the available points from PlayerProgress, then
      // refreshes the preview so the gains go back to zero.
      for (int i = 0; i < this.pendingDeltas.length; i++) {
         this.pendingDeltas[i] = 0;
      }

      this.pointsLeft = PlayerProgress.instance.usedPoints;
      this.recalcPreview();
   }

   // Temporarily applies the pending points to measure the resulting stat changes, then restores the original stats.
   private void recalcPreview() {
      // The current stats become the baseline before the stats are changed temporarily.
      ItemSlotUtil.captureCurrentStats(this.baseStats);
      PlayerProgress player = PlayerProgress.instance;
      int agi = player.agility;
      int vit = player.vitality;
      int intel = player.intellect;
      int spir = player.spirit;
      int luck = player.luck;
      // HP and mana are saved because re-applying effects can change them, and they are set back
      // at the end.
      int hp = this.unit.getCurrentHp();
      int mp = this.unit.currentMana;
      player.agility = agi + this.pendingDeltas[0];
      player.vitality = vit + this.pendingDeltas[1];
      player.intellect = intel + this.pendingDeltas[2];
      player.spirit = spir + this.pendingDeltas[3];
      player.luck = luck + this.pendingDeltas[4];
      GameActions.applyEffects(this.unit, player, PlayerInventory.current.equipment.snapshot(), PlayerInventory.current.equipmentAlt, false, true, true, true);
      // After this loop statGains holds the pending change per stat, for example 120 after minus
      // 100 before gives +20.
      ItemSlotUtil.captureCurrentStats(this.statGains);

      for (int j = 0; j < this.statGains.length; j++) {
         this.statGains[j] -= this.baseStats[j];
      }

      GameActions.applyEffects(this.unit, player, PlayerInventory.current.equipment.snapshot(), PlayerInventory.current.equipmentAlt, false, true, true, false);
      ItemSlotUtil.captureCurrentStats(this.previewGains);

      int k;
      for (k = 0; k < this.previewGains.length; k++) {
         // Each entry becomes the full pending value minus the value from the pass whose last flag
         // is false, which is the part of the gain that depends on that flag.
         this.previewGains[k] = this.statGains[k] + this.baseStats[k] - this.previewGains[k];
      }

      player.agility = agi;
      player.vitality = vit;
      player.intellect = intel;
      player.spirit = spir;
      player.luck = luck;
      // Effects are re-applied with the restored base stats so the unit leaves this method with
      // its real values.
      GameActions.applyEffects(this.unit, player, PlayerInventory.current.equipment.snapshot(), PlayerInventory.current.equipmentAlt, false, true, true, true);
      this.unit.setHp(hp);
      this.unit.setMana(mp);
   }

   private void drawRows(int dx, int dy, Graphics g, int alpha) {
      g.translate(dx, dy);
      g.setColor(Theme.darkOliveWithAlpha(alpha));
      g.fillRect(0, 0, 135, 104);

      for (int i = 0; i < this.rows.length; i++) {
         // Rows are stacked with a 2-pixel gap: with 12-pixel rows they sit at y 4, 18, 32 and so
         // on.
         this.rows[i].posX = 3;
         this.rows[i].posY = (this.rows[i].getHeight() + 2) * i + 4;
         this.rows[i].setAlpha(alpha);
         this.rows[i].draw(g);
      }
   }

   private int getStatValue(int row) {
      PlayerProgress player = PlayerProgress.instance;
      // Rows outside 0..4 return -1.
      int result = -1;
      switch (row) {
         case 0:
            result = player.agility;
            break;
         case 1:
            result = player.vitality;
            break;
         case 2:
            result = player.intellect;
            break;
         case 3:
            result = player.spirit;
            break;
         case 4:
            result = player.luck;
      }

      return result;
   }

   @Override
   public void onChildEvent(Element2 source, int id, int index) {
      // Only event id 1 with the first option selected commits. Any other selection, or a cancel,
      // leaves the pending points queued.
      if (source == this.confirmChoice && id == 1 && this.confirmChoice.getSelectedIndex() == 0) {
         this.submitPending();
         this.close();
      }
   }

   @Override
   protected void handleInput() {
      // cursorActive is set by the last drawStatRows call, so input is ignored until a paint finds
      // pending or spendable points.
      if (this.cursorActive) {
         int r = this.cursorRow;
         int d = this.readCursorInput();
         // The cursor wraps around the five stat rows: up from row 0 goes to 4, and down from row
         // 4 goes to 0.
         if (this.cursorRow < 0) {
            this.cursorRow = 4;
         } else if (this.cursorRow >= 5) {
            this.cursorRow = 0;
         }
         if (r != this.cursorRow) {
             SaveStore.instance.play("se_cursor2");
         }
         // A horizontal press is handled by adjustStat first. Key 22 only opens the confirm dialog
         // when no adjustment happened and something is queued.
         if (!this.adjustStat(d) && InputState.instance.isPressed(22) && this.hasPending()) {
            this.showConfirm();
         }
      }

      // Closing also clears the message shown by drawStatRows.
      if (InputState.instance.isSneakOrFlag23()) {
         this.close();
         Display2.getCurrent().onMessage(1, "");
      }
   }

   protected boolean hasPending() {
      boolean v = false;

      for (int i = 0; i < 5; i++) {
         // Only positive deltas count, which matches adjustStat never letting an entry go below
         // zero.
         if (this.pendingDeltas[i] > 0) {
            v = true;
            break;
         }
      }

      return v;
   }

   protected void submitPending() {
      // The loop only finds whether any delta is positive; the first hit commits all five stats at
      // once and breaks, so the commit runs at most once per call.
      for (int i = 0; i < 5; i++) {
         if (this.pendingDeltas[i] > 0) {
             SaveStore.instance.play("se_submit1");
            int agi = this.pendingDeltas[0] + PlayerProgress.instance.agility;
            int vit = this.pendingDeltas[1] + PlayerProgress.instance.vitality;
            int intel = this.pendingDeltas[2] + PlayerProgress.instance.intellect;
            int spir = this.pendingDeltas[3] + PlayerProgress.instance.spirit;
            int luck = this.pendingDeltas[4] + PlayerProgress.instance.luck;
            // The remaining points are stored along with the new stat values, and resetPending
            // then reloads them from PlayerProgress.
            PlayerProgress.instance.setStats(agi, vit, intel, spir, luck, this.pointsLeft);
            this.resetPending();
            // The baseline is taken again from the committed stats and the gains are zeroed, so
            // the grid shows no pending change.
            ItemSlotUtil.captureCurrentStats(this.baseStats);

            for (int j = 0; j < this.statGains.length; j++) {
               this.statGains[j] = 0;
            }
            break;
         }
      }
   }

   protected void showConfirm() {
       SaveStore.instance.play("se_submit2");
      this.confirmChoice.show();
   }

   protected int readCursorInput() {
      this.cursorRow += InputState.instance.getPressedForward();
      // Vertical input moves cursorRow directly, with wrapping left to handleInput. The horizontal
      // value is returned as the adjustment direction.
      return InputState.instance.getPressedStrafe();
   }

   @Override
   public void dispose() {
      super.dispose();
      SpriteCache.releaseSpriteSheets();
      // Sprites are freed through UiImages with the same count of 9 that was reserved in the
      // constructor.
      this.sprites = null;
      UiImages.unloadGroup(9);
      // Canvases and images are released and set to null, so the menu must not be painted after
      // dispose.
      this.gaugeCanvasA.release();
      this.gaugeCanvasA = null;
      this.gaugeImageA.release();
      this.gaugeImageA = null;
      this.gaugeCanvasB.release();
      this.gaugeCanvasB = null;
      this.gaugeImageB.release();
      this.gaugeImageB = null;
      GameThread.runGarbageCollection();
   }

   protected int getCostOf(int rowIndex, int direction) {
      // Looks up the cost for the previewed stat plus direction. With agility 10 and 2 pending,
      // raising asks for the cost of 13, and a direction of 0 gives the cost of 12, which
      // adjustStat refunds on a decrease.
      return PlayerProgress.getRefundCost(this.getPreviewStat(rowIndex) + direction);
   }

   protected void drawAll(Graphics g, int alpha) {
      // The baseline is refreshed from the current stats every frame, before the header and grid
      // read it.
      ItemSlotUtil.captureCurrentStats(this.baseStats);
      this.drawUnitInfo(this.panelX, this.insetTop + 2, g, alpha);
      this.drawRows(this.panelX, this.listY, g, alpha);
      this.drawStatRows(this.listX, this.listY, g, alpha);
      this.drawBars(g, alpha);
   }

   protected void drawFrame(Graphics g, int alpha) {
      g.setColor(Theme.darkOliveWithAlpha(alpha));
      g.drawLine(0, 0, 0, 104);
      g.drawLine(0, 0, 84, 0);
      g.drawLine(0, 104, 84, 104);
      GraphicsUtil.drawScaledRegion(g, this.sprites[3], 85, 0, 14, 105, 0, 0, 14, 105, 14, 105);
   }

   protected void drawBars(Graphics g, int alpha) {
      // Draws the baseline, gain and preview arrays together as a grid below the panel.
      HudPainter.drawGrid(this.baseStats, this.statGains, this.previewGains, true, this.panelX + 65, this.insetTop + 187, this.sprites[11], g, alpha);
   }

   @Override
   protected void paintContent(Graphics g) {
      // One phase-scaled alpha drives every sprite and the panel, so the whole menu fades in and
      // out together.
      int a = this.scaleByPhase(255);

      for (int i = 0; i < this.sprites.length; i++) {
         this.sprites[i].setAlpha(a);
      }

      UiImages.firstIcon.setAlpha(a);
      this.setAlpha(a);
      this.layoutManager.paintItem(this, g);
      this.drawAll(g, a);
      g.translate(0, 0);
      // firstIcon is a static UiImages field, so its full opacity is restored after the faded
      // draw.
      UiImages.firstIcon.setAlpha(255);
   }

   protected void drawStatRows(int dx, int dy, Graphics g, int alpha) {
      g.translate(dx, dy);
      this.drawFrame(g, alpha);
      g.drawLine(4, 14, 88, 14);
      g.drawLine(4, 76, 88, 76);
      g.drawLine(4, 90, 88, 90);
      boolean active = false;
      // The cursor stays active while points are queued, and also shows the first label; with
      // nothing queued it is active only if points remain.
      this.cursorActive = false;
      if (this.hasPending()) {
         this.cursorActive = true;
         Display2.getCurrent().onMessage(1, this.labels[0][0]);
      }

      if (!this.cursorActive) {
         Display2.getCurrent().onMessage(1, "");
         if (this.pointsLeft > 0) {
            this.cursorActive = true;
         }
      }

      if (this.cursorActive) {
         // The adjustment arrows and cost only appear while the committed value of the selected
         // stat is below the maximum.
         if (this.getStatValue(this.cursorRow) < PlayerProgress.maxValue) {
            active = true;
         }

         g.setColor(Theme.yellowWithAlpha(alpha));
         g.fillRoundRect(2, this.cursorRow * 12 + 16, this.cursorWidth, this.cursorHeight);
      }

      g.setColor(Theme.whiteWithAlpha(alpha));
      GraphicsUtil.drawBaselineText(g, this.labels[1][0], 2, 2);
      GraphicsUtil.drawScaledRegion(g, this.sprites[8], 4, 16, 25, 10, 0, 20, 25, 10, 25, 70);
      GraphicsUtil.drawScaledRegion(g, this.sprites[8], 4, 28, 25, 10, 0, 30, 25, 10, 25, 70);
      GraphicsUtil.drawScaledRegion(g, this.sprites[8], 4, 40, 25, 10, 0, 40, 25, 10, 25, 70);
      GraphicsUtil.drawScaledRegion(g, this.sprites[8], 4, 52, 25, 10, 0, 50, 25, 10, 25, 70);
      GraphicsUtil.drawScaledRegion(g, this.sprites[8], 4, 64, 25, 10, 0, 60, 25, 10, 25, 70);
      GraphicsUtil.drawScaledRegion(g, this.sprites[9], 3, 92, 58, 10, 0, 50, 58, 10, 58, 60);
      DigitRenderer.drawNumberPlain(this.unit.agility, 0, 55, 25, g);
      DigitRenderer.drawNumberPlain(this.unit.vitality, 0, 55, 37, g);
      DigitRenderer.drawNumberPlain(this.unit.intellect, 0, 55, 49, g);
      DigitRenderer.drawNumberPlain(this.unit.spirit, 0, 55, 61, g);
      DigitRenderer.drawNumberPlain(this.unit.luck, 0, 55, 73, g);
      int cost = 0;
      if (active) {
         // The arrow offset is taken from a sine over a 500-tick cycle, and the two arrows move by
         // opposite amounts.
         int amp = -((int)(3.0F * MathUtil.sin(180 * (this.animTick % 500) / 500)));
         GraphicsUtil.drawScaledRegion(g, this.sprites[4], 57 + amp, this.cursorRow * 12 + 17, 5, 9, 0, 0, 5, 9, 10, 9);
         GraphicsUtil.drawScaledRegion(g, this.sprites[4], 87 - amp, this.cursorRow * 12 + 17, 5, 9, 5, 0, 5, 9, 10, 9);
         GraphicsUtil.drawBaselineText(g, this.labels[2][0], 8, 78);
         cost = this.getCostOf(this.cursorRow, 1);
         DigitRenderer.drawUnit(cost, 85, 87, g);
      }

      // The remaining points are drawn in the alternate style when they can't cover the next
      // raise. With no cost shown, cost is 0 and the normal style is used.
      boolean tooExpensive = this.pointsLeft < cost;
      DigitRenderer.drawNumberCentered(this.pointsLeft, 85, 101, tooExpensive ? 1 : 0, g);

      for (int i = 0; i < 5; i++) {
         if (this.pendingDeltas[i] > 0) {
            DigitRenderer.drawCounter(62, i * 12 + 19, 1, 0, g);
         }

         DigitRenderer.drawNumberCentered(this.pendingDeltas[i], 86, i * 12 + 25, 1, g);
      }

      this.animTick += GameThread.currentFrameDuration;
      // Resets the tick counter if it overflows to a negative value, which keeps the modulo in the
      // arrow animation non-negative.
      if (this.animTick < 0) {
         this.animTick = 0;
      }
   }

   protected int getType() {
      return this.type;
   }

   @Override
   public void show() {
      super.show();
   }

   public void update() {
      this.rows = new ItemCell[SLOT_IDS.length];

      for (int i = 0; i < this.rows.length; i++) {
         // A slot may be empty, in which case item is null and the row is not locked. A row is
         // locked only when its item is hidden.
         Unit item = PlayerInventory.current.equipment.getSlot(SLOT_IDS[i]);
         int v = CardFilter.resolveStatIndex(SLOT_IDS[i], false);
         boolean locked = item != null && item.item.hidden;
         this.rows[i] = new ItemCell(item, SpriteCache.findCellSprite(v, locked), 134, 12);
         this.rows[i].showCount = false;
         this.rows[i].showLeftIcon = false;
      }

      // Rebuilding the rows also discards any queued points.
      this.resetPending();
   }

   protected int getPreviewStat(int row) {
      return this.getStatValue(row) + this.pendingDeltas[row];
   }

   protected boolean adjustStat(int direction) {
      boolean changed = true;
      int cost = 0;
      if (direction != 0) {
         // A raise uses the cost of the next value, and a lower uses sign 0, which gives the cost
         // of the current previewed value to refund.
         int sign = direction >= 1 ? 1 : 0;
         cost = this.getCostOf(this.cursorRow, sign);
      }

      // When a raise can't be afforded, control falls through to the final else and returns false,
      // so handleInput may open the confirm dialog.
      if (direction >= 1 && this.pointsLeft >= cost) {
         // At the maximum value an affordable raise changes nothing but still returns true.
         if (this.getPreviewStat(this.cursorRow) < PlayerProgress.maxValue) {
             SaveStore.instance.play("se_cursor2");
            this.pendingDeltas[this.cursorRow]++;
            this.pointsLeft -= cost;
            this.recalcPreview();
         }
      } else if (direction <= -1) {
         // A decrease is only possible while that stat has queued points, so committed points
         // can't be taken back.
         if (this.pendingDeltas[this.cursorRow] > 0) {
             SaveStore.instance.play("se_cursor2");
            this.pendingDeltas[this.cursorRow]--;
            this.pointsLeft += cost;
            this.recalcPreview();
         }
      } else {
         changed = false;
      }

      return changed;
   }
}

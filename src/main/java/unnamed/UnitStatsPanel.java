/*
 * A centered dialog that compares an actor's stats before and after a unit is equipped into a
 * slot. recalculateStats fills paired base and new arrays for seven stats, three size values and
 * each status resistance, each with a bonus column, and paintTable draws every base value with the
 * difference new minus base. Mode 0 adds a label dialog under the table, mode 1 a message dialog
 * with the item description, and mode 2 a size-range line and a stat grid in the header area.
 * Closing input closes the child dialogs along with this one.
 */
package unnamed;

public
class UnitStatsPanel
    extends Widget2
{
  private final int headerOffset = 40;

  private Dialog2 labelDialog = null;
  private Dialog2 messageDialog = null;
  private int[] statLabelsA;
  private int[] statLabelsB;
  private int[] statLabelsC;
  private int[] statLabelsD;
  private int[] statLabelsE;
  private int[] statLabelsF;
  private int[] newSizeStats;
  private int[] newSizeBonus;
  public boolean previewMode = false;
  private final int panelWidth = 237;
  /**
   * The full dialog is 197 tall, and the table takes the 157 below the 40-pixel header.
   */
  private final int panelHeight = 197 - this.headerOffset;
  private Unit unit;
  public int[] pendingStats = new int[9];
  private int mode;
  private int slot;
  private String[][] labels;
  private Bitmap2[] icons;

  public UnitStatsPanel(Unit unit, int slot, int mode, boolean previewMode) {
    this.unit = unit;
    this.slot = slot;
    this.mode = mode;
    this.labels = UiStringTable.getStrings(8);
    UiImages.loadGroup(10);
    this.icons = UiImages.getGroup(10);
    this.posX = (Display2.getWidth() - this.panelWidth) / 2;
    this.posY = (Display2.getHeight() - 197) / 2;
    setDuration(300);
    setPadding(4, 8, 3, 0);
    setColor(-1609294537);
    setAlpha(224);
    hide();

    if (this.mode == 0) {

      this.labelDialog = DialogFactory.createCoordinateLabel(unit);
      if (this.labelDialog != null) {

        this.labelDialog.focusable = false;
        // posY + 40 + 157 puts the top of the label at the bottom of the dialog.
        this.labelDialog.posY = this.posY + this.headerOffset + this.panelHeight;
        add(this.labelDialog);
      }

    }
    else if (this.mode == 1) {

      this.messageDialog = new Dialog2(0);
      add(this.messageDialog);
    }

    // setUnit runs last because it configures the message dialog created just above and then
    // computes the stats.
    setUnit(unit, slot, mode, previewMode);
  }

  /**
   * Each copy takes as many values as the destination holds, so the actor arrays must be at least
   * that long: seven stats, three size values and statusCount resistances.
   */
  private void copyStats(Actor actor, int[] stats, int[] bonus, int[] equip, int[] equipBonus, int[] resist, int[] resistBonus) {
    System.arraycopy(actor.stats, 0, stats, 0, stats.length);
    System.arraycopy(actor.bonus, 0, bonus, 0, bonus.length);
    System.arraycopy(actor.equip, 0, equip, 0, equip.length);
    System.arraycopy(actor.equipBonus, 0, equipBonus, 0, equipBonus.length);
    System.arraycopy(actor.resist, 0, resist, 0, resist.length);
    System.arraycopy(actor.resistBonus, 0, resistBonus, 0, resistBonus.length);
  }

  private void recalculateStats() {
    this.statLabelsA = new int[7];
    this.statLabelsB = new int[7];
    this.statLabelsC = new int[7];
    this.statLabelsD = new int[7];
    this.statLabelsE = new int[3];
    this.statLabelsF = new int[3];
    this.newSizeStats = new int[3];
    this.newSizeBonus = new int[3];
    this.baseResist = new int[DifficultyTable.statusCount];
    this.baseResistBonus = new int[DifficultyTable.statusCount];
    this.newResist = new int[DifficultyTable.statusCount];
    this.newResistBonus = new int[DifficultyTable.statusCount];
    Actor actor = null;
    Owner owner = null;
    // flag picks which equipment set owns the slot. It also fixes the argument order below, where
    // the main set's snapshot comes first and the alternate set second.
    boolean flag = this.unit.item.usesAltSlot();
    if (this.previewMode) {

      actor = new Actor();
    }
    else {

      actor = Player.current;
    }
    if (flag) {
      owner = PlayerInventory.current.equipmentAlt;

    } else {
      owner = PlayerInventory.current.equipment;
    }
    int i = owner.indexOf(this.unit);
    // Preview equips the unit on a fresh actor with empty owners, so the base arrays stay at zero
    // and every column shows the unit's full contribution as its difference.
    if (this.previewMode) {

      ItemSlotUtil.simulateEquip(this.unit, false, this.pendingStats);
      Owner owner1 = new Owner();
      owner1.setSlot(this.unit, this.slot);
      if (flag) {
        GameActions.applyEffects(actor, new PlayerProgress(), new Owner()
            .snapshot(), owner1, false, false, true, true);
      } else {
        GameActions.applyEffects(actor, new PlayerProgress(), owner1
            .snapshot(), new Owner(), false, false, true, true);
      }
      copyStats(actor, this.statLabelsC, this.statLabelsD, this.newSizeStats, this.newSizeBonus, this.newResist, this.newResistBonus);

    }
    else if (Owner.canUse(this.unit.item, actor) && i != this.slot)

    {
      // Equip the unit temporarily to read the resulting stats, then restore the previous equipment.
      copyStats(actor, this.statLabelsA, this.statLabelsB, this.statLabelsE, this.statLabelsF, this.baseResist, this.baseResistBonus);
      // HP and mana are read before the trial equip and written back after the equipment is
      // restored and effects are reapplied, so the actor keeps its current values.
      int k = actor.getCurrentHp();
      int m = actor.currentMana;
      // Saves every slot of the owner so setSlots can put back the previous equipment exactly
      // after the trial.
      Unit[] savedUnits = new Unit[(Archetypes.instance).partCount];
      for (byte b1 = 0; b1 < savedUnits.length; b1++)
      {
        savedUnits[b1] = owner.getSlot(b1);
      }
      owner.setSlot(this.unit, this.slot);
      if (flag) {
        GameActions.applyEffects(actor, PlayerProgress.instance, PlayerInventory.current.equipment
            .snapshot(), owner, false, false, true, true);
      } else {
        GameActions.applyEffects(actor, PlayerProgress.instance, owner
            .snapshot(), PlayerInventory.current.equipmentAlt, false, false, true, true);
      }
      copyStats(actor, this.statLabelsC, this.statLabelsD, this.newSizeStats, this.newSizeBonus, this.newResist, this.newResistBonus);
      // The restore must follow the second copyStats; swapping the two would record the old
      // equipment as the new stats.
      owner.setSlots(savedUnits);
      if (flag) {
        GameActions.applyEffectsWithDefaults(actor, PlayerProgress.instance, PlayerInventory.current.equipment
            .snapshot(), owner, false);
      } else {
        GameActions.applyEffectsWithDefaults(actor, PlayerProgress.instance, owner
            .snapshot(), PlayerInventory.current.equipmentAlt, false);
      }
      actor.setHp(k);
      actor.currentMana = m;

    }
    else {
      // Base and new values both come from the unchanged actor, so every difference drawn is 0.
      // This covers an item the actor cannot use and a unit already in the target slot.
      copyStats(actor, this.statLabelsA, this.statLabelsB, this.statLabelsE, this.statLabelsF, this.baseResist, this.baseResistBonus);
      copyStats(actor, this.statLabelsC, this.statLabelsD, this.newSizeStats, this.newSizeBonus, this.newResist, this.newResistBonus);
    }
  }
private int[] baseResist;
private int[] baseResistBonus;
private int[] newResist;
private int[] newResistBonus;

  private void paintTable(int x, int y, Graphics g) {
    int i = Graphics.rgb(145, 170, 110);
    int j = Graphics.rgb(80, 115, 95);
    String[] headers = this.labels[0];
    g.setOrigin(x, y);
    g.setColor(getBackgroundColor());
    g.fillRect(0, 0, this.panelWidth, this.panelHeight);
    if (this.mode == 2) {

      // k is how far the mode-2 block is lifted. When scaleByPhase(100) returns 100, k is 0 and
      // the block sits at its final place, starting 10 pixels above the dialog top.
      int k = 100 - scaleByPhase(100);
      if (this.unit.item instanceof Item) {

        g.setOrigin(this.posX, this.posY - 10 - k);
        g.setColor(getBackgroundColor());
        g.fillRect(38, 0, 160, 14);
        g.setColor(Theme.lightGreenWithAlpha(255));
        g.drawRect(38, 0, 160, 14);
        g.setColor(Theme.whiteWithAlpha(255));
        // Replaces the XX placeholders in the label with the unit's start and end sizes.
        g.drawString(
            CoreUtil.replaceAll(this.labels[1][0], new String[] { "XX", this.unit.startSize + "", "XX", this.unit.endSize + "" }), 40,
            Theme.defaultFont.getAscent() + 2);
      }
      g.setOrigin(this.posX, this.posY + 6 - k);
      g.setColor(getBackgroundColor());
      g.fillRect(38, 0, 161, 32);
      // The grid is drawn against an all-zero base, so it shows pendingStats, which simulateEquip
      // fills in preview mode.
      HudPainter.drawGrid(new int[9], this.pendingStats, null, true, this.posX + 38, this.posY + 6 - k, this.icons[7], g, 255);
      g.setOrigin(x, y);
    }
    // Draws the two 116-pixel halves at x 0 and 120: nine row lines at y 30 to 142, three column
    // dividers at x 44, 80 and 116 within each half, and headers 7 pixels into each value column.
    for (byte b1 = 0; b1 < 2; b1++) {

      g.setColor(j);
      int k = b1 * 120;
      for (byte b3 = 1; b3 < 10; b3++)
        g.drawLine(k, b3 * 14 + 16, k + 116, b3 * 14 + 16);
      g.setColor(i);
      for (byte b4 = 0; b4 < 3; b4++) {
        g.drawLine(k + 44 + b4 * 36, 0, k + 44 + b4 * 36, 156);
      }
      g.setColor(Theme.colorWhite);
      for (byte b5 = 0; b5 < headers.length; b5++) {
        g.drawString(headers[b5], k + 51 + b5 * 36,
            Theme.defaultFont.getAscent() + 3);
      }
    }
    g.setColor(i);
    g.drawLine(0, 16, 236, 16);
    g.drawLine(120, 0, 120, 156);
    g.setColor(Theme.colorLightGreen);
    g.drawRect(0, 0, 236, 156);
    g.setColor(Theme.colorWhite);
    for (byte b = 0; b < this.statLabelsA.length; b++) {

      String str = DifficultyTable.instance.statusLabelsB[b];
      // Row b's top is at 14b + 18. The label is centered in the 44-pixel first column, so a
      // 20-pixel string starts at x 12, and the numbers go 9 pixels lower at x 74 and 110.
      int k = b * 14 + 16 + 2;
      g.drawString(str, (44 - Theme.defaultFont.stringWidth(str)) / 2,
          Theme.defaultFont.getAscent() + k);
      k += 9;
      DigitRenderer.drawSignedNumberDefault(this.statLabelsA[b],
          this.statLabelsC[b] - this.statLabelsA[b], 74, k, true, true, false, g);
      DigitRenderer.drawSignedNumberDefault(this.statLabelsB[b],
          this.statLabelsD[b] - this.statLabelsB[b], 110, k, true, true, false, g);
    }
    for (byte b2 = 0; b2 < this.statLabelsE.length; b2++) {

      String str = DifficultyTable.instance.sizeLabels[b2];
      // Size rows continue after the seven stat rows, so the first one lands in row 7.
      int k = (this.statLabelsA.length + b2) * 14 + 16 + 2;
      g.drawString(str, (44 - Theme.defaultFont.stringWidth(str)) / 2,
          Theme.defaultFont.getAscent() + k);
      k += 9;
      DigitRenderer.drawSignedNumberDefault(this.statLabelsE[b2],
          this.newSizeStats[b2] - this.statLabelsE[b2], 74, k, true, true, false, g);
      DigitRenderer.drawSignedNumberDefault(this.statLabelsF[b2],
          this.newSizeBonus[b2] - this.statLabelsF[b2], 110, k, true, true, false, g);
    }
    int m = 0;
    // Only non-permanent statuses get a row in the right half; m counts rows drawn, so skipped
    // statuses leave no gaps.
    for (byte b6 = 0; b6 < DifficultyTable.statusCount; b6++) {

      if (!DifficultyTable.statusPermanent[b6]) {

        String str = DifficultyTable.statusDescs[b6];
        int k = m * 14 + 16 + 2;
        g.drawString(str, 120 + (
            44 - Theme.defaultFont.stringWidth(str)) / 2, Theme.defaultFont.getAscent() + k);
        k += 9;
        DigitRenderer.drawSignedNumberDefault(this.baseResist[b6],
            this.newResist[b6] - this.baseResist[b6], 194, k, true, true, false, g);
        DigitRenderer.drawSignedNumberDefault(this.baseResistBonus[b6],
            this.newResistBonus[b6] - this.baseResistBonus[b6], 230, k, true, true, false, g);
        m++;
      }
    }
    g.setOrigin(0, 0);
  }

  public void setUnit(Unit unit, int slot, int mode, boolean previewMode) {
    this.unit = unit;
    this.slot = slot;
    this.mode = mode;
    this.previewMode = previewMode;
    if (this.mode == 1) {

      String[] lines =
        GraphicsUtil.wrapTextDefault(
          unit.item.description, 216, true);

      this.messageDialog.setLayout(DialogFactory.DEFAULT_STYLE);
      this.messageDialog.setAlpha(255);
      this.messageDialog.cancellable = true;
      this.messageDialog.setMessageLines(lines);
      this.messageDialog.focusable = false;
      this.messageDialog.posY = this.posY + this.headerOffset + this.panelHeight;
    }
    recalculateStats();
  }

  @Override
  protected void handleInput() {
    // Closes both child dialogs before this panel so none stay on screen after it.
    if (InputState.instance.isSneakOrFlag23()) {

      if (this.labelDialog != null)
      {
        this.labelDialog.close();
      }
      if (this.messageDialog != null)
      {
        this.messageDialog.close();
      }
      close();
    }
    if (InputState.instance.isPressed(22))
    {
      // This input only notifies listeners with event 9; the panel stays open.
      notifyListeners(9, 0);
    }
  }

  @Override
  protected void paintContent(Graphics g) {
    paintTable(this.posX, this.posY + this.headerOffset, g);
  }

  @Override
  public void show() {
    // Showing the panel also shows whichever child dialog its mode created.
    super.show();
    if (this.labelDialog != null)
    {
      this.labelDialog.show();
    }
    if (this.messageDialog != null)
    {
      this.messageDialog.show();
    }
  }
}

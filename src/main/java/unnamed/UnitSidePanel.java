/*
 * Holds and draws six side panels about one unit or item: an effect-slot header, an effect name
 * list, a list of extra stat lines, a stat grid, an item text dialog and a list of positive
 * bonuses. setUnit or setItem fills the cached arrays (names, slots, stats, wrapped text) and
 * paint only reads them, so data must be loaded before painting. Each panel has a visible flag and
 * a current and target x position. paint moves each current value toward its target and hides the
 * panel once it lands on its off-screen offset.
 */
package unnamed;

public class UnitSidePanel
{
  private static final int panelWidth = 113;
  private static final int panelHeight = 113;
  private Unit sourceUnit = null;

  private int effectCount;
  private int[] effectSlots = new int[8];
  private TextPanel[] effectPanels = new TextPanel[8];
  private int slotCount;
  private int statCount;
  private String[] statLines = new String[9];
  private int[] statValues = new int[9];
  private int[] barValues = new int[9];

  private int levelIndex;
  private EntryTable dataSet;
  private int bonusCount;
  private int[] bonusIndexes;
  private int[] bonusValues;
  /**
   * Resting x position of each panel before Theme.panelLeft is added in the constructor; panel 3
   * sits 36 pixels left of the panel width, at 77.
   */
  private int[] panelOffsets = new int[] { 2, 2, 2, panelWidth - 36, 2, 2 };
  /**
   * Off-screen x positions: entry 3 lies past the right edge, the others past the left. An
   * animating panel that lands exactly on its entry is hidden by paint.
   */
  private final int[] hiddenOffsets = new int[] { 0 - panelWidth, 0 - panelWidth, 0 - panelWidth, Display2.getWidth(), 0 - Display2.getWidth(), 0 - panelWidth };
  private Bitmap2[] buttonIcons;
  private Bitmap2[] icons;
  private String[][] labels;
  private static final boolean[] initialVisible = new boolean[] { true, true, true, true, true, false };
  private String[] itemNameLines;
  private String[] itemDescLines;
  private int[] keyCodes;
  private String[] keyNames;
  public boolean[] visible;
  private int[] targetY;
  private int[] currentY;
  private int insetTop;

  public UnitSidePanel(Bitmap2[] icons, int insetTop) {
    this.insetTop = insetTop;
    this.icons = icons;
    this.buttonIcons = new Bitmap2[] { icons[4], icons[5], icons[6], icons[7] };
    this.labels = UiStringTable.getStrings(9);
    this.visible = new boolean[this.panelOffsets.length];
    this.targetY = new int[this.panelOffsets.length];
    this.currentY = new int[this.panelOffsets.length];
    for (byte b = 0; b < this.panelOffsets.length; b++) {

      this.visible[b] = initialVisible[b];
      this.panelOffsets[b] = this.panelOffsets[b] + Theme.panelLeft;
      this.currentY[b] = this.panelOffsets[b];
      this.targetY[b] = this.panelOffsets[b];
    }
    Object[] koukaTypes = CardFilter.loadKoukaTypes();
    this.keyCodes = (int[])koukaTypes[0];
    this.keyNames = (String[])koukaTypes[1];
  }

  private void loadStats(Unit unit) {
    // statCount comes straight from the unit and bounds the loop below, so it must not exceed the
    // nine slots in statLines; all nine are nulled first so a shorter list leaves no stale lines.
    this.statCount = unit.extraIndex;
    byte b1 = 0;
    while (b1 < this.statLines.length) {
      this.statLines[b1++] = null;
    }
    b1 = 0;
    while (b1 < this.statCount) {

      this.statLines[b1] =
        lookupName(unit.slotsA[b1]) + " " +
        "+" + unit.slotsB[b1];
      b1++;
    }
  }

  private void loadBonuses(Unit unit) {
    this.levelIndex = unit.getSortKey();
    this.bonusCount = 0;
    this.bonusIndexes = new int[5];
    this.bonusValues = new int[5];
    // Keeps only the positive stats among indexes 0 to 4, packed to the front: stats 0, 3, 0, 2, 0
    // give indexes 1 and 3, values 3 and 2, and bonusCount 2.
    byte b = 0;
    while (b < 5) {

      int i = unit.getStat(b);
      if (i > 0) {

        this.bonusIndexes[this.bonusCount] = b;
        this.bonusValues[this.bonusCount] = i;
        this.bonusCount++;
      }
      b++;
    }
  }

  private void paintEffects(int x, int y, int alpha, Graphics g) {
    g.setOrigin(x, y);
    GraphicsUtil.drawScaledRegion(g, this.icons[1], 0, -11, 59, 10, 0, 10, 59, 10, 59, 40);
    g.setFlip(2);
    GraphicsUtil.drawScaledRegion(g, this.icons[3], 0, 105, 24, 11, 0, 0, 24, 11, 24, 11);
    g.setFlip(0);
    g.setColor(Theme.lightGreenWithAlpha(alpha));
    g.drawRect(0, 0, 113, 93 + 11);
    // (94 - 1) / 12 is 7, so separators fall at y 13, 26 and so on up to 91, one per 13-pixel row,
    // matching the row each text panel is placed in below.
    for (byte b = 1; b <= (94 - 1) / 12; b++)
      g.drawLine(1, b * 13, 113, b * 13);
    for (byte b1 = 0; b1 < this.slotCount; b1++) {

      this.effectPanels[b1].posX = 4 + 1;
      this.effectPanels[b1].posY = b1 * 13 + 1;
      this.effectPanels[b1].setAlpha(alpha);
      this.effectPanels[b1].draw(g);
    }
  }

  private void paintStatList(int x, int y, int alpha, Graphics g) {
    g.setOrigin(x, y);
    g.setFlip(2);
    GraphicsUtil.drawScaledRegion(g, this.icons[3], 0, 107 + 11, 24, 11, 0, 0, 24, 11, 24, 11);
    g.setFlip(0);
    g.setColor(Theme.lightGreenWithAlpha(alpha));
    g.drawRect(0, 0, 113, 106 + 11);
    for (byte b = 1; b <= 9 - 1; b++) {
      g.drawLine(1, b * 13, 113, b * 13);
    }
    g.setColor(Theme.whiteWithAlpha(alpha));
    g.drawString(this.labels[1][0], 4,
        0 - Theme.defaultFont.getHeight());
    g.drawString("+" + this.statCount, 97,
        0 - Theme.defaultFont.getHeight());
    for (byte b1 = 0; b1 < this.statCount; b1++) {

      if (this.statLines[b1] != null)
      {
        GraphicsUtil.drawBaselineText(g, this.statLines[b1], 4 + 1,
            b1 * 13 + 1);
      }
    }
  }

  private void paintItem(int x, int y, int alpha, Graphics g) {
    g.setOrigin(x, y);
    g.setFlip(2);
    GraphicsUtil.drawScaledRegion(g, this.icons[3], 0, 107 + 11, 24, 11, 0, 0, 24, 11, 24, 11);
    g.setFlip(0);
    g.setColor(Theme.lightGreenWithAlpha(alpha));
    g.drawRect(0, 0, 113, 106 + 11);
    for (byte b = 1; b <= 9 - 1; b++) {
      g.drawLine(1, b * 13, 113, b * 13);
    }
    // A panel filled by setItem has a null sourceUnit, so only the title is drawn and no bonus
    // rows follow.
    String str = (this.sourceUnit != null) ? this.labels[2][this.levelIndex] : "";
    g.setColor(Theme.whiteWithAlpha(alpha));
    g.drawString(this.labels[4][0] + str, 4,
        0 - Theme.defaultFont.getHeight());
    if (this.sourceUnit != null)
    {
      for (byte b1 = 0; b1 < this.bonusCount; b1++)
        GraphicsUtil.drawBaselineText(g, this.labels[3][this.bonusIndexes[b1]] + "+" + this.bonusValues[b1],
            4 + 1, b1 * 13 + 1);
    }
  }

  private void loadItem(Item item) {
    String[] parts = ItemDescriber.describe(this.item);
    String str = "";
    for (byte b = 0; b < parts.length; b++)
      str = str + parts[b];
    this.itemNameLines = GraphicsUtil.wrapTextDefault(str, 216);
    this.itemDescLines = GraphicsUtil.wrapTextDefault(this.item.description, 216, true);
  }

  private void paintHeader(int x, int y, Graphics g) {
    g.setOrigin(x, y);
    GraphicsUtil.drawScaledRegion(g, this.icons[1], 0, 1, 59, 10, 0, 10 * 2, 59, 10, 59, 40);
    // One 13-by-12 icon per effect slot, side by side from x 53; the slot's code picks the source
    // row, so code 3 reads from y 36 and code 0 from y 0.
    for (byte b = 0; b < this.effectCount; b++)
      GraphicsUtil.drawScaledRegion(g, this.icons[2], 53 + b * 13, 0, 13, 12, 0, this.effectSlots[b] * 12, 13, 12, 13, 84);
  }

  private String lookupName(int code) {
    int found = -1;
    int i = 0;
    while (i < this.keyCodes.length) {

      if (this.keyCodes[i] == code) {
        found = i;
        break;
      }
      i++;
    }
    // The first matching code wins; an unknown code falls back to a fixed label followed by the
    // code number.
    return (found >= 0) ? this.keyNames[found] : (this.labels[0][0] + code);
  }

  public void setUnit(Unit unit, EntryTable entryTable) {
    this.sourceUnit = unit;
    // A null unit only clears sourceUnit and leaves the previous unit's cached lists in place.
    // item must be assigned before loadItem, which reads this.item, and dataSet before
    // loadEffects, which builds text panels only when a table is present.
    if (this.sourceUnit != null) {

      Item item = this.sourceUnit.item;
      this.item = item;
      this.dataSet = entryTable;
      loadItem(this.item);
      ItemSlotUtil.simulateEquip(this.sourceUnit, false, this.statValues);
      loadEffects(this.sourceUnit);
      loadStats(this.sourceUnit);
      loadBonuses(this.sourceUnit);
    }
  }

  private Item item;
  public void paint(Graphics g, int alpha) {
    for (byte b = 0; b < this.currentY.length; b++) {

      if (this.currentY[b] != this.targetY[b]) {

        // Moves two thirds of the remaining distance with integer division and snaps once within
        // one pixel: going from 2 toward -113, the steps give -74, -100, -108, -111, -112, then
        // -113.
        this.currentY[b] = this.currentY[b] + ((this.targetY[b] - this.currentY[b]) * 2) / 3;
        int i = this.currentY[b] - this.targetY[b];
        if (i < 0) {
          i = -i;
        }
        if (i <= 1) {
          this.currentY[b] = this.targetY[b];
        }
        if (this.currentY[b] == this.hiddenOffsets[b]) {
          hide(b);
        }
      }
    }
    if (this.visible[0]) {

      // The header uses panel 1's x, so it slides together with the effect list beneath it.
      paintHeader(this.currentY[1], this.insetTop + 2, g);
    }
    if (this.visible[1]) {

      paintEffects(this.currentY[1], this.insetTop + 27, alpha, g);
    }
    if (this.visible[2]) {

      paintStatList(this.currentY[2], this.insetTop + 14, alpha, g);
    }
    if (this.visible[3])
    {
      HudPainter.drawGrid(this.barValues,
          (this.item != null) ? this.statValues : null, null, false, this.currentY[3], this.insetTop + 134, this.icons[0], g, alpha);
    }
    if (this.visible[4]) {

      int k; int i = -1;
      if (this.item != null) {

        i = this.item.iconId;
        k = this.item.grade;

      } else {
        k = 0;
      }
      HudPainter.drawTextDialog(i, k, this.itemNameLines, this.itemDescLines, this.currentY[4], this.insetTop + 158, this.buttonIcons, g, alpha);
    }
    if (this.visible[5]) {

      // Panel 5 shares panel 2's y position and starts hidden; show(5) makes it draw.
      paintItem(this.currentY[5], this.insetTop + 14, alpha, g);
    }
  }

  public void clear() {
    this.sourceUnit = null;
    this.item = null;
    this.itemNameLines = null;
    this.itemDescLines = null;
    // Slots reset to -1, the empty marker; with effectCount 0 paintHeader draws none of them.
    // bonus and dataSet fields are left as they were.
    this.effectCount = 0;
    byte b = 0;
    while (b < this.effectSlots.length) {

      this.effectSlots[b] = -1;
      b++;
    }
    this.slotCount = 0;
    b = 0;
    while (b < this.effectPanels.length) {
      this.effectPanels[b++] = null;
    }
    this.statCount = 0;
    b = 0;
    while (b < this.statLines.length) {
      this.statLines[b++] = null;
    }
    b = 0;
    while (b < this.statValues.length) {
      this.statValues[b++] = 0;
    }
  }

  public void setItem(Item item) {
    this.sourceUnit = null;
    this.item = item;
    loadItem(this.item);
    ItemSlotUtil.simulateEquip(this.item, false, this.statValues);
    byte b = 0;
    while (b < this.effectPanels.length) {
      this.effectPanels[b++] = null;
    }
    this.slotCount = 0;
    // item must be non-null here. An item alone has no effect entries, so each of its slotCount
    // header slots is marked 3 and no text panels are built.
    this.effectCount = this.item.slotCount;
    b = 0;
    while (b < this.effectSlots.length) {

      this.effectSlots[b] = -1;
      b++;
    }
    b = 0;
    while (b < this.effectCount) {
      this.effectSlots[b++] = 3;
    }
  }

  public void hide(int index) {
    // Both positions are pinned to the off-screen offset so paint sees no remaining distance; show
    // only sets the flag and leaves the panel at that offset.
    this.currentY[index] = this.hiddenOffsets[index];
    this.targetY[index] = this.currentY[index];
    this.visible[index] = false;
  }

  public void show(int index) {
    this.visible[index] = true;
  }

  public void loadEffects(Unit unit) {
    // Slots 0 to effectCount - 1 start as 3, then each entry overwrites as many slots as its tag
    // value with 0, laid end to end. With effectCount 4 and two entries tagged 1 and 2, the slots
    // become 0, 0, 0, 3, followed by -1 to the end.
    this.effectCount = unit.getTotalSize();
    byte b = 0;
    while (b < this.effectSlots.length) {

      this.effectSlots[b] = -1;
      b++;
    }
    b = 0;
    while (b < this.effectCount) {
      this.effectSlots[b++] = 3;
    }
    b = 0;
    while (b < this.effectPanels.length) {
      this.effectPanels[b++] = null;
    }
    if (this.dataSet != null) {

      this.slotCount = Math.min(unit.entries.length, this.effectPanels.length);
      b = 0;
      byte b1 = 0;
      int i = 0;
      while (b1 < this.slotCount) {

        // The index found is used directly on states, names and tags, so every entry id must exist
        // in the table, and the tag total must stay within the eight slots.
        int b2 = this.dataSet.findIndex(unit.entries[b1].id);
        Drawable3 drawable3 = SpriteCache.getSmallSpriteAt(this.dataSet.states[b2]);
        TextPanel textPanel = new TextPanel(drawable3, this.dataSet.names[b2], null, 107);
        this.effectPanels[b] = textPanel;
        byte b3 = 0;
        while (b3 < this.dataSet.tags[b2]) {

          this.effectSlots[i + b3] = 0;
          b3++;
        }
        i += this.dataSet.tags[b2];
        b1++;
        b++;
        if (b >= 8) {
          break;
        }
      }
    }
  }
}

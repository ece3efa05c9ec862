/*
 * A full-screen widget that loads a list of stages from a server response, shows each stage with
 * its tier sprite, name and either an entry count or a remaining-time label, and lets the player
 * check entries in one stage or pick every unlocked stage and send an action request for them.
 * Locked stages can be sped up with hasten items from the player's bag. show() starts the load;
 * layoutChildren() polls pendingResponse on each pass and branches on the progress dialog's
 * callbackId (1 load, 2 or 3 action, 4 hasten). onChildEvent() routes input by source widget. The
 * per-stage data sits in parallel arrays that applyResponse() must fill before any stage event
 * reads them.
 */
package unnamed;

/**
 * Registers itself as listener on each of its panels and, through openDialog, on every dialog, so
 * all input returns to onChildEvent and is told apart by comparing the source with the fields.
 */
public class PeMenu extends Widget2 implements ComponentListener {
  public PeMenu() {
    GameThread.runGarbageCollection();
    // A two-level text table; later code picks strings by row and column, such as texts[96][0] for
    // the stage list title.
    texts = GraphicsUtil.readSplitFile("ui/txt/pe_menu.txt", ResourceSource.getInstance());
    // add stage list page
    SpriteCache.loadSpriteSheets();
    UiImages.loadGroup(21);
    atlases = UiImages.getGroup(21);
    iconAtlas = UiImages.getGroup(24)[0];
    CornerFrame tmp = new CornerFrame(32, 0);
    tmp.setInsets(2, 2, 2, 12);
    stageList = new ListPanel(5, 0, tmp, 2);
    // The first argument, 5, matches the step of 5 rows that event type 12 uses to move the focus.
    stageList.setRowLayout(5, Theme.panelWidth - 14, 32);
    stageList.posX = (Display2.getWidth() - stageList.width) / 2;
    // Adding 32 before halving moves the list 16 pixels below true centre, which leaves room for
    // the side labels placed above it; with a 240-pixel display and a 160-pixel list, posY is
    // (240-160+32)/2 = 56 instead of 40.
    stageList.posY = (Display2.getHeight() - stageList.height + 32 + 0) / 2;
    stageList.setPadding(4, 4, 3, 0);
    stageList.alwaysPaint = true;
    stageList.addListener(this);
    add(stageList);
    titleLabel = new TextLabel(texts[96][0], Theme.panelWidth, 12);
    countLabel = new TextLabel(null, Theme.panelWidth, 12);
    titleLabel.alignment = 96;
    countLabel.alignment = 96;
    // The title and the count label sit above the list at y -29 and -15, lined up with its left
    // inset; applyResponse and removeEntries write the "n/20" count into countLabel.
    stageList.sideItems = new Element2[]{titleLabel, countLabel};
    stageList.sideItemX = new int[]{-stageList.insetLeft, -stageList.insetLeft};
    stageList.sideItemY = new int[]{-29, -15};
    // add detail list page
    tmp = new CornerFrame(32, 0);
    tmp.setInsets(2, 2, 2, 12);
    detailList = new ListPanel(5, 0, tmp, 2);
    detailList.setRowLayout(5, 200, 25);
    detailList.posX = (Display2.getWidth() - detailList.width) / 2;
    detailList.posY = (Display2.getHeight() - detailList.height + 32 + 0) / 2;
    detailList.setPadding(4, 4, 3, 0);
    // This title shows the description of the focused item when the detail list reports event type
    // 2.
    detailList.title = new LabelWidget(38, 2);
    detailList.titleOffsetX = Theme.panelLeft;
    detailList.titleOffsetY = 2;
    detailList.title.setAlpha(220);
    detailList.alwaysPaint = true;
    detailList.setAlpha(230);
    detailList.addListener(this);
    add(detailList);
    TextLabel l0 = new TextLabel(null, 200, 26);
    TextLabel l1 = new TextLabel(null, 194, 26);
    l1.alignment = 4;
    // populateDetail casts these by position: sideItems[0] gets the stage name and description
    // lines, sideItems[1] gets the entry count text.
    detailList.sideItems = new Element2[]{l0, l1};
    detailList.sideItemX = new int[]{3, 3};
    detailList.sideItemY = new int[]{-28, -28};
    // add action menu
    actionMenu = new ListPanel(texts[108], 1, 1, Theme.padding, 120, null);
    actionMenu.posX = (Display2.getWidth() - actionMenu.width) / 2;
    actionMenu.posY = (Display2.getHeight() - actionMenu.height) / 2;
    actionMenu.setPadding(5, 0, 5, 0);
    actionMenu.setAlpha(220);
    actionMenu.addListener(this);
    add(actionMenu);
  }

  /**
   * Builds the confirmation content for the checked action: the selection is gathered into arrays
   * indexed like itemDefs, and each slot with a positive count becomes one row from texts[109][0],
   * with "XX" replaced by the name padded to 20 and "$1" by the count padded to 2; the rows go
   * under the header lines in a popup box.
   */
  private Object buildItemSummary(String[] texts) {
    Item[] bag = new Item[this.itemDefs.length];
    int[] storage = new int[this.itemDefs.length];
    this.collectSelection(this.selectedIndex == -1, bag, storage);
    ListPanel summary = new ListPanel(null, 5, Theme.padding, GraphicsUtil.scaleToFont(26, Theme.defaultFont) + 22, 2);
    for (int i = 0; i < bag.length; i++) {
      if (storage[i] > 0) {
        summary.addItem(CoreUtil.replaceAll(this.texts[109][0], new String[]{"XX", CoreUtil.pad(bag[i].name, 20, true), "$1", CoreUtil.pad(String.valueOf(storage[i]), 2, false)}));
      }
    }
    return this.showPopup(texts, summary);
  }

  /**
   * Stacks the header lines above the list in one box; for two header lines the item array holds
   * three objects with the panel last. closeOnCancel is turned off so cancel does not close the
   * inner list, and the listener makes its events reach onChildEvent.
   */
  private BoxPanel showPopup(String[] texts, ListPanel panel) {
    panel.closeOnCancel = false;
    panel.setPadding(-1, 0, -1, 0);
    panel.addListener(this);
    panel.show();
    Object[] items = new Object[texts.length + 1];
    CoreUtil.copyRange(items, texts, 0, texts.length);
    items[texts.length] = panel;
    BoxPanel box = new BoxPanel(items, null, 1, 1);
    box.focusable = true;

    return box;
  }

  /**
   * Fills <code>bag</code> and <code>storage</code> with the selected items and their counts.
   */
  private void collectSelection(boolean allStages, Item[] bag, int[] storage) {
    // In all-stages mode counts are summed per item definition, so the same item in several stages
    // adds up; entries with a null array or an unlock time still ahead of the clock are skipped,
    // and items that indexOfItem cannot find are dropped.
    if (allStages) {
      for (int i = 0; i < this.itemIndexes.length; i++) {
        if (this.itemIndexes[i] == null || this.itemCounts[i] == null) {
          continue;
        }
        // don't collect from unavailable stages
        if (Config.clock.getLocalMinutes() < this.unlockTimes[i]) {
          continue;
        }
        for (int j = 0; j < this.itemIndexes[i].length; j++) {
          int idx = GameData.indexOfItem(this.itemDefs, this.itemIndexes[i][j]);
          if (idx >= 0) {
            bag[idx] = this.itemDefs[idx];
            storage[idx] += this.itemCounts[i][j];
          }
        }
      }
    } else {
      // With one stage selected, bag and storage are indexed by detail row position rather than by
      // definition index, and each checked row contributes its cell's maxValue.
      for (int i = 0; i < this.detailList.getItemCount(); i++) {
        if (this.isItemChecked(i)) {
          ItemCell cell = (ItemCell) ((BoxPanel) this.detailList.getItem(i)).getObject(1);
          bag[i] = cell.getTemplate();
          storage[i] = cell.maxValue;
        }
      }
    }
  }

  /**
   * Rebuilds the detail rows for the stage at selectedIndex, so selectedIndex must be a valid
   * stage. Each row box holds [tier sprite, item cell, coin icon, check icon]; isItemChecked and
   * setItemChecked read and write the visibility of object 3.
   */
  private void populateDetail() {
    this.detailList.clearItems();
    for (int i = 0; i < this.itemIndexes[this.selectedIndex].length; i++) {
      int itemIdx = GameData.indexOfItem(this.itemDefs, this.itemIndexes[this.selectedIndex][i]);
      if (itemIdx < 0) {
        continue;
      }
      // The tier picks a cell in a 3-column grid of 21-pixel sprites: tier 2 gives pos 2, so x 42
      // and y 0; tier 0 gives pos 4, so x 21 and y 21.
      int bgPos = 4 - this.tiers[this.selectedIndex][i];
      int bgy = bgPos / 3 * 21;
      int bgx = bgPos % 3 * 21;
      // add item
      Drawable3 bg = new Drawable3(this.atlases[3], 0, 0, 21, 21, bgx, bgy, 21, 21, 64, 64);
      ItemCell cell = new ItemCell(this.itemDefs[itemIdx], 143, 25, this.itemCounts[this.selectedIndex][i]);
      cell.setMode(2);
      Drawable3 coin = new Drawable3(this.iconAtlas, 0, 0, 16, 16, 0, 128, 16, 16, this.iconAtlas.getWidth(), this.iconAtlas.getHeight());
      Drawable3 gobi = new Drawable3(this.iconAtlas, 0, 0, 16, 16, 0, 144, 16, 16, this.iconAtlas.getWidth(), this.iconAtlas.getHeight());
      BoxPanel box = new BoxPanel(new Object[]{bg, cell, coin, gobi}, new int[]{4, 10, -16});
      box.insetTop = 2;
      box.insetBottom = 2;
      box.insetLeft = 3;
      box.insetRight = 3;
      box.width = 200;
      this.detailList.addItem(box);
    }
    ((TextLabel) this.detailList.sideItems[0]).setLines(new String[]{this.itemNames[this.selectedIndex], this.itemDescs[this.selectedIndex]});
    ((TextLabel) this.detailList.sideItems[1]).setText(CoreUtil.replace(this.texts[111][0], "$1", this.itemIndexes[this.selectedIndex].length));
  }

  /**
   * Gathers the current selection the same way buildItemSummary does and asks the bag whether it
   * holds all of those items in those counts.
   */
  private boolean hasEnough() {
    Item[] deduct = new Item[this.itemDefs.length];
    int[] storage = new int[this.itemDefs.length];
    this.collectSelection(this.selectedIndex == -1, deduct, storage);
    return PlayerInventory.current.bag.hasItems(deduct, storage);
  }

  /**
   * Returns null when the connection version is below the gate or when the bag holds none of the
   * hasten items, and the caller then shows texts[112]. Found units are packed to the front of
   * units, and index counts them.
   */
  private BoxPanel buildTransferList() {
    BoxPanel box = null;
    if (ServerRequests.connectionVersion >= 15051905) {
      Unit[] units = new Unit[PetManager.instance.hastenItemIds.length];
      int index = 0;
      for (int i = 0; i < PetManager.instance.hastenItemIds.length; i++) {
        Unit unit = PlayerInventory.current.bag.findItemOfType(PetManager.instance.hastenItemIds[i]);
        if (unit != null) {
          units[index++] = unit;
        }
      }
      if (index != 0) {
        // Row 0 is a plain text row, which the pendingList handler treats as cancel; each later
        // row is an ItemCell showing the bag total of that type.
        this.pendingList = new ListPanel(null, 6, Theme.padding, 154, 0);
        this.pendingList.addItem(this.texts[34][2]);
        for (int i = 0; i < index; i++) {
          int count = PlayerInventory.current.bag.totalCountOfType(units[i].item.typeCode);
          ItemCell cell = new ItemCell(units[i].item, 132, 12, count);
          // userData keeps the item's position in hastenItemIds, which later indexes
          // hastenItemFlags and hastenItemTimes.
          cell.userData = new Integer(CoreUtil.indexOf(PetManager.instance.hastenItemIds, units[i].item.typeCode));
          cell.setMode(2);

          this.pendingList.addItem(cell);
        }
        this.pendingList.title = new LabelWidget(38, 2);
        this.pendingList.titleOffsetX = Theme.panelLeft;
        this.pendingList.titleOffsetY = 19;
        this.pendingList.title.hide();
        box = this.showPopup(this.texts[132], this.pendingList);
        box.insetTop = 6;
        box.insetBottom = 14;
        box.width -= 24;
        box.height += 20;
      }
    }
    return box;
  }

  /**
   * The widget is passed both as host and as listener, and cbId is kept as the dialog's
   * callbackId, which the messageBox and progress branches read to tell requests apart. Only type
   * 2 dialogs can be cancelled.
   */
  private Dialog2 openDialog(int type, int cbId, Object content) {
    Dialog2 dialog = DialogFactory.createHostedDialog(type, cbId, content, this, this);
    if (type == 2) {
      dialog.cancellable = true;
    }
    return dialog;
  }

  /**
   * Reads the stage data from the response and rebuilds the stage list.
   */
  private void applyResponse(Result result) {
    // Reading starts at slot 1 of emptyArgs. itemIds is present only at or above the version gate,
    // and it shifts every later field by one: names come from slot 2 on newer connections and from
    // slot 1 otherwise, with itemDefs always last.
    int i = 1;
    if (ServerRequests.connectionVersion >= 15051905) {
      this.itemIds = (long[]) result.emptyArgs[i++];
    }
    // pet data
    this.itemNames = (String[]) result.emptyArgs[i++];
    this.unlockTimes = (int[]) result.emptyArgs[i++];
    this.itemDescs = (String[]) result.emptyArgs[i++];
    this.tiers = (byte[][]) result.emptyArgs[i++];
    this.itemIndexes = (int[][]) result.emptyArgs[i++];
    this.itemCounts = (int[][]) result.emptyArgs[i++];
    // item definitions
    this.itemDefs = (Item[]) result.emptyArgs[i++];
    // update list
    MailFrameRenderer fr = new MailFrameRenderer();
    fr.setInsets(3, 3, 6, 4);
    this.stageList.clearItems();
    // Each stage row holds [dim sprite, tier sprite, name lines, status label]; layoutChildren and
    // removeEntries read objects 1 to 3 by these positions. Only tiers[i][0] sets the row sprite,
    // so every stage needs at least one tier entry.
    for (i = 0; i < this.itemNames.length; i++) {
      int pos = 4 - this.tiers[i][0];
      Drawable3 bg = new Drawable3(this.atlases[3], 0, 0, 21, 21, 42, 21, 21, 21, 64, 64);
      Drawable3 bgOn = new Drawable3(this.atlases[3], 0, 0, 21, 21, pos % 3 * 21, pos / 3 * 21, 21, 21, 64, 64);
      TextLabel tl1 = new TextLabel(null, Theme.panelWidth - 39, 26);
      tl1.setLines(new String[]{this.itemNames[i], this.itemDescs[i]});
      int timeLeft = this.unlockTimes[i] - Config.clock.getLocalMinutes();
      // A stage counts as locked while its unlock minute is ahead of the clock; locked rows hide
      // the tier sprite, grey the name and show the time left in place of the entry count.
      boolean cannotUse = (timeLeft > 0);
      TextLabel tl2 = new TextLabel(cannotUse ? CoreUtil.replace(this.texts[111][1], "$1", this.formatTime(timeLeft)) : CoreUtil.replace(this.texts[111][0], "$1", this.itemIndexes[i].length), 120, 26);
      tl2.alignment = 4;
      tl2.insetRight = 8;
      BoxPanel box = new BoxPanel(new Object[]{bg, bgOn, tl1, tl2}, new int[]{-21, 4, -120});
      box.setLayout(fr);
      box.height = 32;
      if (cannotUse) {
        bgOn.visible = false;
        tl1.withColor(Theme.colorGrey);
      }
      this.stageList.addItem(box);
    }
    // counter
    PetManager.instance.maxSlots = this.stageList.getItemCount();
    int width = DigitRenderer.digitCount(20) * 2 + 1;
    this.countLabel.setText(CoreUtil.pad(String.valueOf(PetManager.instance.maxSlots) + "/20", width, false));
  }

  /**
   * Removes the given detail rows from the selected stage's per-entry arrays and from the detail
   * list. If no rows remain, the whole stage leaves every parallel array and the stage list, the
   * detail list closes and maxSlots drops by one; otherwise only the stage's count label changes.
   * In all-stages mode only the counter is redrawn.
   */
  private void removeEntries(int[] entries) {
    if (this.selectedIndex != -1) {
      // Going from the last index down keeps earlier indexes valid: for entries {1, 3}, row 3 goes
      // first and row 1 still names the same row, while going forward would shift row 3 to
      // position 2.
      for (int i = entries.length - 1; i >= 0; i--) {
        CoreUtil.removeAt(this.tiers[this.selectedIndex], 0, this.tiers[this.selectedIndex].length, entries[i]);
        CoreUtil.removeAt(this.itemIndexes[this.selectedIndex], 0, this.itemIndexes[this.selectedIndex].length, entries[i]);
        CoreUtil.removeAt(this.itemCounts[this.selectedIndex], 0, this.itemCounts[this.selectedIndex].length, entries[i]);
        this.detailList.removeItem(entries[i]);
      }

      if (this.detailList.getItemCount() == 0) {
        CoreUtil.removeAt(this.itemNames, 0, PetManager.instance.maxSlots, this.selectedIndex);
        CoreUtil.removeAt(this.unlockTimes, 0, PetManager.instance.maxSlots, this.selectedIndex);
        CoreUtil.removeAt(this.itemDescs, 0, PetManager.instance.maxSlots, this.selectedIndex);
        CoreUtil.removeAt(this.tiers, 0, PetManager.instance.maxSlots, this.selectedIndex);
        CoreUtil.removeAt(this.itemIndexes, 0, PetManager.instance.maxSlots, this.selectedIndex);
        CoreUtil.removeAt(this.itemCounts, 0, PetManager.instance.maxSlots, this.selectedIndex);
        if (this.itemIds != null) {
          CoreUtil.removeAt(this.itemIds, 0, PetManager.instance.maxSlots, this.selectedIndex);
        }
        this.stageList.removeItem(this.selectedIndex);
        this.detailList.close();
        PetManager.instance.maxSlots--;
      } else {
        ((TextLabel) ((BoxPanel) this.stageList.getItem(this.selectedIndex)).getObject(3)).setText(CoreUtil.replace(this.texts[111][0], "$1", this.detailList.getItemCount()));
      }
    }
    int width = DigitRenderer.digitCount(20) * 2 + 1;
    this.countLabel.setText(CoreUtil.pad(String.valueOf(PetManager.instance.maxSlots) + "/20", width, false));
  }

  private void setItemChecked(int index, boolean on) {
    ((Drawable3) ((BoxPanel) this.detailList.getItem(index)).getObject(3)).visible = on;
  }

  /**
   * Opens a new progress dialog only when none is showing; an open one is reused as it is, with
   * its callbackId unchanged. The eventId becomes the callbackId that layoutChildren branches on.
   */
  private void showProgress(int eventId) {
    if (this.progressDialog == null || this.progressDialog.isHidden()) {
      this.progressDialog = this.openDialog(0, eventId, this.texts[34][0]);
      this.progressDialog.inputLocked = true;
      this.progressDialog.indented = true;
    }
  }

  private boolean isItemChecked(int index) {
    return ((Drawable3) ((BoxPanel) this.detailList.getItem(index)).getObject(3)).visible;
  }

  /**
   * Values of 1440 minutes or more show whole days through texts[122][0], so 1500 shows 1; smaller
   * values show hours and two-digit minutes, so 125 shows "2:05".
   */
  private String formatTime(int minutes) {
    return (24 * 60 <= minutes)
        ? CoreUtil.replace(this.texts[122][0], "$1", minutes / 60 / 24)
        : (minutes / 60) + ":" + DigitRenderer.padNumber(minutes % 60, 2);
  }

  @Override
  public void onChildEvent(Element2 src, int type, int arg) {
    // Events from the widget itself are passed on only for types 15 and 5; stage list events pass
    // on for all other types at the end of that branch.
    if (src == this) {
      if (type == 15 || type == 5) {
        this.notifyListeners(type, arg);
      }
    } else if (src == this.stageList) {
      if (type == 1) {
        // An unlocked stage opens its detail list; selectedCount must match the checked detail
        // rows, because the confirm handler sizes its index array from it. A locked stage offers
        // the hasten items in a cancellable confirm box with no accept button.
        this.selectedIndex = arg;
        if (this.unlockTimes[arg] <= Config.clock.getLocalMinutes()) {
          this.selectedCount = this.itemIndexes[this.selectedIndex].length - CoreUtil.countInts(this.itemIndexes[this.selectedIndex], 0);
          this.populateDetail();
          this.detailList.show();
        } else {
          BoxPanel box = this.buildTransferList();
          if (box != null) {
            this.confirmBox = this.openDialog(0, 0, box);
            this.confirmBox.acceptable = false;
            this.confirmBox.cancellable = true;
          } else {
            this.messageBox = this.openDialog(0, 0, this.texts[112]);
          }
        }
      } else if (type == 12) {
        // Moves the focus by five rows per step and clamps it to the list: focus 7 with arg -1
        // gives 2, and focus 7 with arg 1 in a 9-row list gives 12, clamped to 8.
        int focus = this.stageList.getFocusedIndex() + arg * 5;
        this.stageList.setFocusedIndex(CoreUtil.clampInt(focus, 0, this.stageList.getItemCount() - 1));
      } else if (type == 9) {
        // Type 9 switches to all-stages mode with selectedIndex -1; the action menu opens only
        // when at least one stage is already unlocked, and otherwise texts[126] is shown.
        this.selectedIndex = -1;
        this.selectedCount = 0;
        int unlockedStages = 0;
        for (int i = 0; i < this.stageList.getItemCount(); i++) {
          if (this.unlockTimes[i] <= Config.clock.getLocalMinutes()) {
            unlockedStages++;
          }
        }
        if (unlockedStages <= 0) {
          this.messageBox = this.openDialog(0, 0, this.texts[126]);
        } else {
          this.actionMenu.replaceItems(this.texts[125]);
          this.actionMenu.setFocusedIndex(0);
          this.actionMenu.show();
        }
      } else if (type == 11) {
        GraphicsUtil.storePair(this.texts[34][2], texts[117][1]);
      } else if (type == 5) {
        this.close();
      }

      if (type != 15 && type != 5) {
        super.notifyListeners(type, arg);
      }
    } else if (src == this.detailList) {
      if (type == 9) {
        // Toggling a check also moves selectedCount by one in the same direction, which keeps it
        // in step with the visible checks.
        boolean on = this.isItemChecked(this.detailList.getFocusedIndex());
        this.setItemChecked(this.detailList.getFocusedIndex(), !on);
        this.selectedCount += (on ? -1 : 1);
      } else if (type == 2) {
        BoxPanel box = (BoxPanel) this.detailList.getFocusedItem();
        this.detailList.setTitleText(((ItemCell) box.getObject(1)).getTemplate().description);
      } else if (type == 1) {
        // Opening the action menu needs at least one checked row; with none, texts[113] is shown.
        if (this.selectedCount == 0) {
          this.messageBox = this.openDialog(0, 0, this.texts[113]);
        } else {
          this.actionMenu.replaceItems(this.texts[108]);
          this.actionMenu.setFocusedIndex(0);
          this.actionMenu.show();
        }
      } else if (type == 12) {
        arg = this.detailList.getFocusedIndex() + arg * 5;
        this.detailList.setFocusedIndex(CoreUtil.clampInt(arg, 0, this.detailList.getItemCount() - 1));
      } else if (type == 11) {
        GraphicsUtil.storePair(this.texts[34][2], texts[117][2]);
      } else if (type == 15) {
        this.detailList.setTitleText("");
        GraphicsUtil.storePair(this.texts[34][2], texts[117][1]);
      }
    } else if (src == this.actionMenu) {
      if (type == 1) {
        // Row 0 checks the bag first and asks for confirmation with the item summary under
        // callback 2; row 1 asks under callback 3 with no bag check. The message rows differ
        // between all-stages mode and single-stage mode.
        boolean allStages = (this.selectedIndex == -1);
        if (arg == 0) {
          if (this.hasEnough()) {
            this.messageBox = this.openDialog(2, 2, this.buildItemSummary(this.texts[allStages ? 128 : 114]));
          } else {
            this.messageBox = this.openDialog(0, 0, this.texts[115]);
          }
        } else if (arg == 1) {
          this.messageBox = this.openDialog(2, 3, this.texts[allStages ? 129 : 116]);
        }
      }
    } else if (src == this.pendingList) {
      if (type == 1) {
        // Row 0 is the cancel row. Any other row asks to confirm use of that item under callback
        // 4, and adds the red texts[135] warning when the item's flag marks it as acting on every
        // stage.
        if (arg == 0) {
          this.confirmBox.close();
        } else {
          ItemCell cell = (ItemCell) this.pendingList.getFocusedItem();
          TextLabel tl = new TextLabel(CoreUtil.replaceAll(this.texts[133], new String[]{"$1", cell.getTemplate().name}));
          tl.alignment = 96;
          int hastenType = (Integer) cell.userData;
          TextLabel tl2 = null;
          if (PetManager.instance.hastenItemFlags[hastenType]) {
            tl2 = new TextLabel(this.texts[135]).withColor(Theme.colorRed);
            tl2.alignment = 96;
          }
          this.messageBox = this.openDialog(2, 4, new BoxPanel(new Object[]{tl, tl2}, null, 1, 1));
        }
      } else if (type == 2) {
        if (arg == 0) {
          this.pendingList.setTitleText("");
        } else {
          ItemCell box = (ItemCell) this.pendingList.getFocusedItem();
          String desc = box.getTemplate().description;
          this.pendingList.setTitleText(desc);
        }
      }
    } else if (src == this.messageBox) {
      if (type == 1) {
        // Callbacks 2 and 3 come from the action confirmations, and choice 0 accepts. In
        // all-stages mode selectedCount is 0, so the index array is empty and the request carries
        // selectedIndex -1.
        if (this.messageBox.callbackId == 2 || this.messageBox.callbackId == 3) {
          if (this.messageBox.getSelectedIndex() == 0) {
            this.actionMenu.close();
            int[] indexes = new int[this.selectedCount];
            if (this.selectedIndex != -1) {
              for (int i = 0, j = 0; i < this.detailList.getItemCount(); i++) {
                if (this.isItemChecked(i)) {
                  indexes[j++] = i;
                }
              }
            }
            boolean force = (this.messageBox.callbackId == 3);
            // Callback 2 checks the bag again before sending, and callback 3 sends regardless.
            if (force || this.hasEnough()) {
              this.pendingResponse = PetManager.instance.requestPetAction(this.selectedIndex, indexes, force);
              this.showProgress(this.messageBox.callbackId);
            } else {
              this.messageBox = this.openDialog(0, 0, this.texts[115]);
            }
          }
        } else if (this.messageBox.callbackId == 4) {
          // Callback 4 confirms a hasten item, which buildTransferList offers only at or above the
          // version gate where itemIds is read, so itemIds is filled here. A flagged item targets
          // every stage and an unflagged one only the selected stage; only stages still locked go
          // into targets, and count is their number.
          if (this.messageBox.getSelectedIndex() == 0) {
            ItemCell cell = (ItemCell) this.pendingList.getFocusedItem();
            int hastenType = (Integer) cell.userData;
            int start;
            int end;
            if (PetManager.instance.hastenItemFlags[hastenType]) {
              start = 0;
              end = this.unlockTimes.length;
            } else {
              start = this.selectedIndex;
              end = start + 1;
            }
            long[] targets = new long[this.itemIds.length];
            byte count = 0;
            for (int i = start; i < end; i++) {
              int timeLeft = this.unlockTimes[i] - Config.clock.getLocalMinutes();
              if (timeLeft > 0) {
                targets[count++] = this.itemIds[i];
              }
            }
            if (count == 0) {
              // nothing to do
              this.messageBox = this.openDialog(0, 0, CoreUtil.replaceAll(this.texts[PetManager.instance.hastenItemFlags[hastenType] ? 136 : 134], new String[]{"$1", this.itemNames[this.selectedIndex]}));
            } else {
              // remove item and send
              Unit unit = PlayerInventory.current.bag.findItemOfType(PetManager.instance.hastenItemIds[hastenType]);
              // One unit leaves the bag before the request is sent, and the request carries that
              // unit's uid.
              PlayerInventory.current.removeFromBag(unit, 1);
              this.pendingResponse = CommandBuffer.currentInstance.sendLongList(count, targets, 0, unit.uid);
              this.showProgress(4);
            }
          }
        }
      }
    } else if (src == this.confirmBox) {
      // A hasten that finished sets the confirm box's callbackId to 5, so closing the box after
      // that reloads every stage. The Boolean userData is not an Integer, so the load branch shows
      // no extra message, and being non-null it turns off the cancel path there.
      if (type == 11) {
        GraphicsUtil.storePair(this.texts[34][2], "");
      } else if (type == 5) {
        GraphicsUtil.storePair(this.texts[34][2], texts[117][1]);
        if (this.confirmBox.callbackId == 5) {
          this.pendingResponse = PetManager.instance.requestAllPetsExt();
          this.showProgress(1);
          this.progressDialog.userData = new Boolean(true);
        }
      }
    }
  }

  @Override
  public void layoutChildren() {
    // Set only when a hasten finishes; it makes the refresh loop below rewrite every stage row.
    boolean allStages = false;
    // update progress
    if (this.pendingResponse != null && this.progressDialog != null) {
      // When loading finishes, an Integer in userData means the load follows an all-stages action,
      // and its value picks the result message. While the load is still pending, InputState can
      // abort it only when userData is null, which also closes the stage list.
      if (this.progressDialog.callbackId == 1) {
        if (this.pendingResponse.isDone()) {
          if (this.progressDialog.userData instanceof Integer) {
            int eventId = (Integer) this.progressDialog.userData;
            this.messageBox = this.openDialog(0, 0, this.texts[eventId == 2 ? 127 : 110]);
          }
          this.applyResponse(this.pendingResponse);
          this.progressDialog.close();
          this.progressDialog = null;
          this.pendingResponse = null;
        } else if (InputState.instance.isSneakOrFlag23() && this.progressDialog.userData == null) {
          this.progressDialog.close();
          this.progressDialog = null;
          this.pendingResponse = null;
          this.stageList.close();
        }
      } else if (this.progressDialog.callbackId == 2 || this.progressDialog.callbackId == 3) {
        // An all-stages action is followed by a full reload: the same dialog becomes callback 1
        // and keeps the original callback in userData. A single-stage action removes the entries
        // that slot 4 of the response lists.
        if (this.pendingResponse.isDone()) {
          this.selectedCount = 0; // reset
          if (this.selectedIndex == -1) {
            this.progressDialog.userData = new Integer(this.progressDialog.callbackId);
            this.progressDialog.callbackId = 1;
            this.pendingResponse = PetManager.instance.requestAllPetsExt();
          } else {
            this.messageBox = this.openDialog(0, 0, this.texts[this.progressDialog.callbackId == 2 ? 127 : 110]);
            this.removeEntries((int[]) this.pendingResponse.emptyArgs[4]);
            this.progressDialog.close();
            this.progressDialog = null;
            this.pendingResponse = null;
          }
        }
      } else if (this.progressDialog.callbackId == 4) {
        // The used hasten cell loses one count and is removed at zero. Each locked stage in range
        // gets hastenItemTimes subtracted from its unlock minute; stages that reach zero are
        // listed, and otherwise the message names the first stage still locked, with the selected
        // stage first. For example, unlock 1000 at minute 900 with a 60-minute item leaves 940, so
        // 40 minutes remain and the message shows "0:40".
        if (this.pendingResponse.isDone()) {
          this.confirmBox.callbackId = 5;
          // update items
          ItemCell cell = (ItemCell) this.pendingList.getFocusedItem();
          cell.maxValue--;
          if (cell.maxValue <= 0) {
            this.pendingList.removeObject(cell);
          }
          // speed up
          int hastenType = (Integer) cell.userData;
          int start, end;
          if (PetManager.instance.hastenItemFlags[hastenType]) {
            start = 0;
            end = this.unlockTimes.length;
          } else {
            start = this.selectedIndex;
            end = start + 1;
          }
          int lastDisplay = (this.unlockTimes[this.selectedIndex] > Config.clock.getLocalMinutes()) ? this.selectedIndex : -1;
          ListPanel able = new ListPanel(null, 5, Theme.padding, 94, 2);
          for (int i = start; i < end; i++) {
            // skip unlocked pages
            if (this.unlockTimes[i] <= Config.clock.getLocalMinutes()) {
              continue;
            }
            this.unlockTimes[i] -= PetManager.instance.hastenItemTimes[hastenType];
            int timeLeft = this.unlockTimes[i] - Config.clock.getLocalMinutes();
            if (timeLeft <= 0) {
              able.addItem(this.itemNames[i]);
            } else {
              if (lastDisplay < 0) {
                lastDisplay = i;
              }
            }
          }
          Object label;
          if (able.getItemCount() > 0) {
            label = this.showPopup(this.texts[130], able);
          } else {
            int timeLeft = this.unlockTimes[lastDisplay] - Config.clock.getLocalMinutes();
            label = CoreUtil.replaceAll(this.texts[131], new String[]{"$1", this.itemNames[lastDisplay], "$2", formatTime(timeLeft)});
          }
          this.messageBox = this.openDialog(1, 0, label);
          this.progressDialog.close();
          this.progressDialog = null;
          this.pendingResponse = null;
          allStages = true;
        }
      }
    }
    // automatic unlock
    for (int i = 0; i < this.stageList.getItemCount(); i++) {
      int timeLeft = this.unlockTimes[i] - Config.clock.getLocalMinutes();
      long ts = Config.clock.epochMillis;
      if (timeLeft <= 0
          && ((ts - GameThread.currentFrameDuration) / 60000 < this.unlockTimes[i] || allStages)) {
        BoxPanel box = (BoxPanel) this.stageList.getItem(i);
        Drawable3 bg = (Drawable3) box.getObject(1);
        TextLabel name = (TextLabel) box.getObject(2);
        TextLabel time = (TextLabel) box.getObject(3);
        bg.visible = true;
        name.withColor(Theme.colorWhite);
        time.setText(CoreUtil.replace(this.texts[111][0], "$1", this.itemIndexes[i].length));
      } else if (timeLeft > 0
          && (this.unlockTimes[i] * 60 * 1000 < ts + GameThread.currentFrameDuration || allStages)) {
        TextLabel time = (TextLabel) ((BoxPanel) this.stageList.getItem(i)).getObject(3);
        time.setText(CoreUtil.replace(this.texts[111][1], "$1", this.formatTime(timeLeft)));
      }
    }
  }

  @Override
  public void show() {
    // Clearing the list before the request keeps old rows from showing while loading, and callback
    // 1 sends the result to applyResponse in layoutChildren.
    super.show();
    this.stageList.clearItems();
    this.stageList.show();
    this.pendingResponse = PetManager.instance.requestAllPetsExt();
    this.showProgress(1);
  }

  private String[][] texts;
  /**
   * Holds the hasten item list; its callbackId is set to 5 once a hasten finishes.
   */
  private Dialog2 confirmBox;
  /**
   * Holds the latest message or confirmation; callbacks 2, 3 and 4 mark the confirmations that
   * onChildEvent acts on.
   */
  private Dialog2 messageBox;
  /**
   * Its callbackId picks the layoutChildren branch, and userData holds either the Integer id of an
   * action or a Boolean after a hasten reload.
   */
  private Dialog2 progressDialog;
  /**
   * Polled through isDone in layoutChildren and set back to null once handled or aborted.
   */
  private Result pendingResponse;
  private ListPanel stageList;
  /**
   * Rebuilt by buildTransferList each time a locked stage is opened.
   */
  private ListPanel pendingList;
  private ListPanel detailList;
  private ListPanel actionMenu;
  private TextLabel titleLabel;
  private TextLabel countLabel;
  // real indexes
  private int selectedIndex = 0;
  /**
   * Counts the checked detail rows; it is reset to 0 after an action completes.
   */
  private int selectedCount = 0;
  // persistence
  private Bitmap2[] atlases;
  private Bitmap2 iconAtlas;
  /**
   * Filled only at or above the connection version gate; it stays null on older connections, which
   * removeEntries allows for.
   */
  private long[] itemIds;
  private String[] itemNames;
  /**
   * Unlock minutes compared with Config.clock.getLocalMinutes(); hasten results lower them in
   * place.
   */
  private int[] unlockTimes;
  private String[] itemDescs;
  /**
   * These three inner arrays run in parallel for each stage, and the outer arrays run in parallel
   * with itemNames.
   */
  private byte[][] tiers;
  private int[][] itemIndexes;
  private int[][] itemCounts;
  /**
   * The lookup table for GameData.indexOfItem; its length sizes the bag and storage arrays in
   * collectSelection.
   */
  private Item[] itemDefs;
}

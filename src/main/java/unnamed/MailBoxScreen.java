/*
 * Shows a paged list of mail entries kept in SaveRecord.defaultInstance and lets the user mark
 * entries, open one in a detail panel, reply to it, request its item into the bag and run batch
 * tasks on the marked ones. Each entry's state is a bit set in SaveRecord.defaultInstance.flags:
 * bits 2, 4 and 8 show status icons, bit 1 picks the first icon's frame, and bit 16 marks the
 * entry as selected. onChildEvent handles the list, the detail panel, the batch menu and the
 * confirmation dialogs; it starts SaveRecord work, opens a busy action menu and sets needsRefresh.
 * paintContent then polls each frame until SaveRecord has no pending task, closes the menu and
 * applies the result according to that menu's callbackId.
 */
package unnamed;

public class MailBoxScreen extends Widget2 implements ComponentListener {
    /**
     * Busy menu opened by showActionMenu; paintContent reads its callbackId to decide which
     * finished task it is handling.
     */
    private Dialog2 actionMenu;
    private TextLabel detailText;
    /**
     * One row per entry on the current page, in the same order as the SaveRecord arrays, so a list
     * index doubles as an entry index.
     */
    private TextPanel[] itemRows;
    private TextPanel nameField;
    TextPanel headerRow;
    private ListPanel batchMenu;
    private BaseScreen itemList;
    private TextLabel countLabel;
    /**
     * Meant to equal the number of entries with bit 16 set, because collectSelectedIds sizes its
     * result array by this count.
     */
    private int selectedCount = 0;
    /**
     * Set whenever SaveRecord work has been started; paintContent clears it once that work has no
     * pending task.
     */
    private boolean needsRefresh = false;
    /**
     * Together with needsRefresh, tells paintContent to rebuild every row once loading ends,
     * instead of applying a task result.
     */
    private boolean pendingReset = false;
    private BaseScreen detailPanel;
    private MailCreateWindow messageDialog;
    /**
     * Item request started from the confirm dialog; while it is non-null no second request is
     * created.
     */
    private IntResult pendingJob;
    private Dialog2 confirmDialog;
    /**
     * Text rows from the resource file; some rows hold two variants, indexed 0 or 1 by the batch
     * menu.
     */
    private String[][] labels = GraphicsUtil.readSplitFile("ui/txt/mail_box.txt",
                    ResourceSource.getInstance());
    private Bitmap2[] sprites;

    /**
     * Maps flag bits onto the row's icons 1 to 5; icon 0 is set once in createItemRow. Icons 4 and
     * 5 are alternatives: 4 shows while bit 16 is clear, 5 while it is set.
     */
    private void applyItemFlags(TextPanel row, int flags) {
        ((Drawable3) row.rightItems[1]).visible = (flags & 2) != 0;
        ((Drawable3) row.rightItems[2]).visible = (flags & 4) != 0;
        ((Drawable3) row.rightItems[3]).visible = (flags & 8) != 0;
        // The sign bit marks a row that shows no selection marks
        if ((Integer.MIN_VALUE & flags) == 0) {
            ((Drawable3) row.rightItems[4]).visible = (flags & 16) == 0;
            ((Drawable3) row.rightItems[5]).visible = (flags & 16) != 0;
        } else {
            ((Drawable3) row.rightItems[4]).visible = false;
            ((Drawable3) row.rightItems[5]).visible = false;
        }
    }

    /**
     * Replaces every row with rows built from SaveRecord's current page, stacked 38 pixels apart
     * for 36-pixel rows. It also updates the page counter as "mode/revision", so mode is the
     * 1-based page and revision the page count.
     */
    private void refreshItems() {
        MailFrameRenderer layout = new MailFrameRenderer();
        // Old rows are removed from the list first, so each rebuild leaves no stale row objects
        // behind.
        if (this.itemRows != null) {
            this.itemList.removeObject(this.itemRows);
            this.itemRows = null;
        }

        this.itemRows = new TextPanel[SaveRecord.defaultInstance.entryCount];

        for (int index = 0; index < SaveRecord.defaultInstance.entryCount; ++index) {
            String[] textLines = new String[]{
                this.labels[0][0] + SaveRecord.defaultInstance.values[index],
                this.labels[0][1] + SaveRecord.defaultInstance.names[index]
            };
            this.itemRows[index] = this.createItemRow(textLines, SaveRecord.defaultInstance.flags[index], layout, 0,
                            index * 38);
        }

        this.itemList.replaceItems(this.itemRows);
        this.countLabel.setText(SaveRecord.defaultInstance.mode + "/" + SaveRecord.defaultInstance.revision);
        // Page arrows only make sense with more than one page.
        this.itemList.showArrows = SaveRecord.defaultInstance.revision > 1;
    }

    /**
     * Returns the offsets of all entries marked with bit 16, or, when none are marked, only the
     * focused entry's offset. The marked case relies on selectedCount matching the number of set
     * bits; for example, with flags {16, 0, 16} and selectedCount 2, it returns offsets[0] and
     * offsets[2].
     */
    private long[] collectSelectedIds() {
        int count = 0;
        long[] ids;
        if (this.selectedCount > 0) {
            ids = new long[this.selectedCount];

            for (int index = 0; index < SaveRecord.defaultInstance.entryCount; ++index) {
                if ((SaveRecord.defaultInstance.flags[index] & 16) != 0) {
                    ids[count] = SaveRecord.defaultInstance.offsets[index];
                    ++count;
                }
            }
        } else {
            ids = new long[]{SaveRecord.defaultInstance.offsets[this.itemList.getFocusedIndex()]};
        }

        return ids;
    }

    /**
     * Requests new page data when SaveRecord is flagged busy and shows the busy menu. Both refresh
     * flags are set in either case, so paintContent rebuilds all rows once no task is pending.
     */
    private void startPendingAction() {
        if (SaveRecord.defaultInstance.busy) {
            SaveRecord.defaultInstance.startPrefetch();
            this.showActionMenu(0);
        }

        this.needsRefresh = true;
        this.pendingReset = true;
    }

    /**
     * Makes the focused entry SaveRecord's current one. An entry without bit 1 has to be synced
     * first; an entry with bit 1 only copies its type into lastSize. Either way, paintContent
     * later opens or refreshes the detail panel through the callbackId 0 path.
     */
    private void confirmSelection() {
        SaveRecord.defaultInstance.currentIndex = this.itemList.getFocusedIndex();
        if ((SaveRecord.defaultInstance.flags[SaveRecord.defaultInstance.currentIndex] & 1) == 0) {
            SaveRecord.defaultInstance.startSync();
        } else {
            SaveRecord.defaultInstance.lastSize = SaveRecord.defaultInstance.types[SaveRecord.defaultInstance.currentIndex];
        }

        this.showActionMenu(0);
        this.needsRefresh = true;
    }

    /**
     * Creates a menu only when none is showing, so a menu that is already open keeps its earlier
     * type. The type is passed as the dialog's tag, and paintContent compares callbackId against
     * 4, 5 and 6.
     */
    private void showActionMenu(int type) {
        if (this.actionMenu == null || this.actionMenu.isHidden()) {
            this.actionMenu = this.createActionMenu(0, type, this.labels[4]);
            this.actionMenu.inputLocked = true;
            this.actionMenu.indented = true;
        }

    }

    /**
     * The screen is passed as both parent and listener, so the dialog's events come back to
     * onChildEvent with the dialog as source.
     */
    private Dialog2 createActionMenu(int type, int tag, Object labels) {
        return DialogFactory.createHostedDialog(type, tag, labels, this, this);
    }

    /**
     * Builds one list row with six sprite icons cut from sprite group 24. Icon 0 takes its 32x32
     * frame from y 0, or from y 32 when bit 1 is set; applyItemFlags then sets the visibility of
     * icons 1 to 5.
     */
    private TextPanel createItemRow(String[] lines, int flags, MailFrameRenderer layout, int x, int y) {
        Object[] rightItems = new Object[]{
            new Drawable3(this.sprites[0], 0, -15, 32, 32, 0, (flags & 1) == 0 ? 0 : 32, 32, 32, this.sprites[0].getWidth(),
                                                                    this.sprites[0].getHeight()),
                            new Drawable3(this.sprites[0], -16, -16, 20, 20, 0, 64, 20, 20, this.sprites[0].getWidth(),
                                      this.sprites[0].getHeight()),
                            new Drawable3(this.sprites[0], 4, 2, 20, 20, 0, 84, 20, 20, this.sprites[0].getWidth(),
                                      this.sprites[0].getHeight()),
                            new Drawable3(this.sprites[0], 4, -16, 20, 20, 0, 104, 20, 20, this.sprites[0].getWidth(),
                                      this.sprites[0].getHeight()),
                            new Drawable3(this.sprites[0], -17, 3, 16, 16, 0, 128, 16, 16, this.sprites[0].getWidth(),
                                      this.sprites[0].getHeight()),
                            new Drawable3(this.sprites[0], -17, 3, 16, 16, 0, 144, 16, 16, this.sprites[0].getWidth(),
                                      this.sprites[0].getHeight())
        };
        TextPanel row = new TextPanel(null, lines, rightItems, Theme.panelWidth);
        row.setLayout(layout);
        row.posX = x;
        row.posY = y;
        row.selectable = true;
        row.height = 36;
        row.insetTop = -16;
        row.insetRight = 8;
        // Visibility has to be applied here, because the icons are built without any flag state.
        this.applyItemFlags(row, flags);
        return row;
    }

    MailBoxScreen() {
        // The sprite group must be loaded before the sprites are fetched; createItemRow, called
        // through refreshItems below, indexes this.sprites[0].
        UiImages.loadGroup(24);
        this.sprites = UiImages.getGroup(24);
        int fontHeight = Theme.defaultFont.getHeight();
        TextLabel titleLabel = new TextLabel(this.labels[0][2], fontHeight * 12, fontHeight);
        titleLabel.alignment = 96;
        this.countLabel = new TextLabel("", 90, fontHeight);
        this.countLabel.alignment = 96;
        BoxPanel header = new BoxPanel(new Object[]{titleLabel, this.countLabel}, new int[]{1}, 1, 1);
        CornerFrame panelStyle = new CornerFrame(28, 14);
        int width = Theme.panelWidth;
        this.itemList = new BaseScreen(new Object[]{header}, 5, panelStyle, width, 0);
        this.itemList.footer = null;
        // Shifts the row text up by the header height plus one, so the rows start directly below
        // the title bar.
        this.itemList.textOffsetY = -(header.getHeight() + 1);
        this.itemList.arrowY = -14;
        this.itemList.arrowLeftMargin = 16;
        this.itemList.arrowRightMargin = 25;
        this.add(this.itemList);
        this.itemList.addListener(this);
        this.itemList.width = width + 10;
        this.itemList.height = 191;
        this.itemList.manualLayout = true;
        // Centres the list vertically; the extra 28 - 14 moves it down by 7 pixels after halving,
        // to leave room for the frame.
        this.itemList.setPosition(Theme.panelLeft, (Display2.getHeight() - this.itemList.getHeight() + 28 - 14) / 2);
        this.itemList.setAllowSingleItem(true);
        // Item texts here are placeholders; the list's eventType 9 handler replaces them with
        // variants that depend on the focused entry before showing the menu.
        this.batchMenu = new ListPanel(new String[]{this.labels[12][0], this.labels[13][0], this.labels[9][0],
                                        this.labels[7][0]}, DialogFactory.DEFAULT_STYLE);
        this.batchMenu.setPosition((Display2.getWidth() - this.batchMenu.getWidth()) / 2,

                                   (Display2.getHeight() - this.batchMenu.getHeight()) / 2
                                  );

        this.batchMenu.setPadding(4, 4, 4, 4);
        this.batchMenu.addListener(this);
        this.add(this.batchMenu);
        // Runs only after itemList, countLabel and sprites exist, because refreshItems uses all
        // three.
        this.refreshItems();
        this.itemList.setPadding(4, 4, 3, 0);
        this.itemList.show();
        // The list and the screen's own dialogs hold the focus; the screen stays shown, as its
        // paintContent polls the loads.
        this.sticky = true;
    }

    /**
     * Opens a panel for the selected entry, rebuilt from scratch on every call. Its header is a
     * copy of the entry's row with the sign bit added, so the selection marks stay hidden. Slot 1
     * adds a type label and name field under the header; slot 0 adds a centred action row below
     * the panel.
     */
    private void showItemDetail(String[] rowLines) {
        MailFrameRenderer layout = new MailFrameRenderer();
        this.headerRow = this.createItemRow(rowLines,
                                            SaveRecord.defaultInstance.flags[this.itemList.getSelectedIndex()] | Integer.MIN_VALUE,
                                            layout, 0, 0);
        TextPanel typeRow = new TextPanel(null, this.labels[0][4], null, 48);
        typeRow.setLayout(layout);
        typeRow.posY = 0;
        typeRow.posX = 0;
        typeRow.selectable = true;
        typeRow.height = 17;
        String nameText;
        // A positive typeIds value gives text of the form item name, "x", then the count; a count
        // of 0 or less leaves the field empty.
        if (SaveRecord.defaultInstance.typeIds[this.itemList.getSelectedIndex()] > 0) {
            nameText = SaveRecord.defaultInstance.blobs[this.itemList.getSelectedIndex()].item.name + "x"
                       + SaveRecord.defaultInstance.typeIds[this.itemList.getSelectedIndex()];
        } else {
            nameText = "";
        }

        // The field sits right of the 48-pixel type label with a 10-pixel gap and fills the rest
        // of the panel width.
        this.nameField = new TextPanel(null, nameText, null, Theme.panelWidth - typeRow.width - 10);
        this.nameField.setLayout(layout);
        this.nameField.posY = this.headerRow.posY + this.headerRow.height + 3;
        this.nameField.posX = typeRow.width + 10;
        this.nameField.selectable = true;
        this.nameField.enabled = true;
        this.nameField.height = typeRow.height;
        this.detailText = new TextLabel("", this.headerRow.width, 112);
        ScrollBarRenderer2 bodyLayout = new ScrollBarRenderer2();
        bodyLayout.setInsets(4, 4, 12, 0);
        this.detailText.setLayout(bodyLayout);
        this.detailText.setAlpha(63);
        this.detailText.forceOpaque = true;
        this.detailText.focusable = true;
        this.detailText.maxLines = 8;
        this.detailText.posX = 0;
        // In slot 1 the body text moves below the name field; otherwise it sits 5 pixels below the
        // header.
        if (SaveRecord.defaultInstance.slot == 1) {
            this.detailText.posY = this.nameField.height + this.nameField.posY + 5;
        } else {
            this.detailText.posY = this.headerRow.height + this.headerRow.posY + 5;
        }

        this.detailText.insetRight = this.detailText.width - this.detailText.insetLeft
                                     - GraphicsUtil.scaleToFont(36, Theme.defaultFont);
        this.detailText.setText(SaveRecord.defaultInstance.auxNames[this.itemList.getSelectedIndex()]);
        TextPanel actionRow = new TextPanel(null, this.labels[0][3], null, 36);
        actionRow.setLayout(layout);
        actionRow.posX = (Theme.panelWidth - actionRow.getWidth()) / 2;
        actionRow.selectable = true;
        actionRow.focusable = true;
        actionRow.height = 18;
        actionRow.textGap = 0;
        int fontHeight = Theme.defaultFont.getHeight();
        TextLabel titleLabel = new TextLabel(this.labels[0][2], fontHeight * 12, fontHeight);
        titleLabel.alignment = 96;
        TextLabel countLabel = new TextLabel(
            SaveRecord.defaultInstance.mode + "/" + SaveRecord.defaultInstance.revision, 90, fontHeight);
        countLabel.alignment = 96;
        BoxPanel header = new BoxPanel(new Object[]{titleLabel, countLabel}, new int[]{1}, 1, 1);
        CornerFrame panelStyle = new CornerFrame(28, 28);
        // Width comes from the first list row, so this needs at least one entry on the page.
        int width = this.itemRows[0].width;
        this.detailPanel = new BaseScreen(new Object[]{header},
                                          5,
                                          panelStyle,
                                          width,
                                          -1);
        this.add(this.detailPanel);
        this.detailPanel.addListener(this);
        this.detailPanel.manualLayout = true;
        if (SaveRecord.defaultInstance.slot == 1) {
            this.detailPanel.footer = typeRow;
            this.detailPanel.footerY = this.nameField.posY;
            this.detailPanel.footerX = 1;
            // Heights add up with an 11-pixel margin; for example, header 36, name 17 and body 112
            // give 176, or 159 without the name field.
            this.detailPanel.height = this.headerRow.height + this.nameField.height + this.detailText.height + 11;
        } else {
            this.detailPanel.height = this.headerRow.height + this.detailText.height + 11;
        }

        this.detailPanel.width = width + 10;
        this.detailPanel.textOffsetY = -(header.getHeight() + 1);
        this.detailPanel.arrowY = -14;
        this.detailPanel.setPosition(Theme.panelLeft,
                                     (Display2.getHeight() - this.detailPanel.getHeight()) / 2
                                    );

        this.alwaysPaint = true;
        // Must follow setPosition, because the action row is centred on a point 14 pixels below
        // the panel's bottom edge.
        actionRow.posY = this.detailPanel.posY + this.detailPanel.height + 14 - actionRow.height / 2;
        if (SaveRecord.defaultInstance.slot == 0) {
            this.detailPanel.replaceItems(
                new Object[]{
                    this.headerRow, this.detailText, actionRow
                });

        } else if (SaveRecord.defaultInstance.slot == 1) {
            this.detailPanel.replaceItems(
                new Object[]{
                    this.headerRow, this.nameField, this.detailText
                });
        }

        // Disables the name field and type row while an Arena exists, which also blocks the item
        // request in onChildEvent, since that path checks nameField.enabled.
        if (Arena.isCreated()) {
            this.nameField.enabled = false;
            typeRow.enabled = false;
        }

        // The list stops forcing repaints while the detail panel covers it.
        this.itemList.alwaysPaint = false;
        this.detailPanel.setPadding(4, 8, 3, 0);
        this.detailPanel.show();
    }

    @Override
    public void onChildEvent(Element2 source, int eventType, int param) {
        // Events are told apart by source: the list, the detail panel, the confirm dialog and the
        // batch menu each have their own branch.
        if (source == this.itemList) {
            // Page change. The step direction moves mode within 1..revision with wrap-around; for
            // example, with revision 3, stepping back from 1 gives (0 + 2) % 3 + 1 = 3, and
            // stepping forward from 3 gives 3 % 3 + 1 = 1.
            if (eventType == 10) {
                if (SaveRecord.defaultInstance.revision > 1) {
                    int targetMode = SaveRecord.defaultInstance.mode;
                    int step = this.itemList.getLastStep();
                    if (step < 0) {
                        --targetMode;
                        targetMode = (targetMode + SaveRecord.defaultInstance.revision - 1)
                                     % SaveRecord.defaultInstance.revision + 1;
                    } else if (step > 0) {
                        targetMode = targetMode % SaveRecord.defaultInstance.revision + 1;
                    }

                    if (targetMode != SaveRecord.defaultInstance.mode) {
                        SaveRecord.defaultInstance.mode = targetMode;
                        // Marks the data as stale so startPendingAction fetches the new page.
                        SaveRecord.defaultInstance.busy = true;
                        this.startPendingAction();
                    }
                }
            } else {
                boolean deleteToggled;
                // With pointer input, a tap inside the square at the right end of the focused row
                // toggles that entry's selection mark; any other activation opens the entry.
                if (eventType == 1) {
                    deleteToggled = false;
                    if (Config.input.enabled) {
                        TextPanel selectedRow = this.itemRows[this.itemList.getFocusedIndex()];
                        // The hit square's side equals the row height, and it is placed at the
                        // row's right edge, in screen coordinates (list position plus row
                        // position).
                        int deleteX =
                            this.itemList.posX + selectedRow.posX
                            + selectedRow.width - selectedRow.height;
                        int deleteY = this.itemList.posY + selectedRow.posY;
                        int clickSize = selectedRow.height;
                        if (PointerSlot.hitAny(new int[]{deleteX, deleteY, clickSize, clickSize})) {
                            SaveRecord.defaultInstance.flags[this.itemList.getFocusedIndex()] ^= 16;
                            this.applyItemFlags(this.itemRows[this.itemList.getFocusedIndex()], SaveRecord.defaultInstance.flags[
                                                    this.itemList.getFocusedIndex()]);

                            // The bit has already been toggled, so a set bit means the entry was
                            // just selected.
                            this.selectedCount += (SaveRecord.defaultInstance.flags[this.itemList.getFocusedIndex()] & 16)
                                                                             != 0 ? 1 : -1;
                            deleteToggled = true;
                        }
                    }

                    if (!deleteToggled) {
                        this.confirmSelection();
                    }
                } else if (eventType == 5) {
                    this.close();
                    Display2.getCurrent().onMessage(1, "");
                } else if (eventType == 11) {
                    this.itemList.alwaysPaint = true;
                    Display2.getCurrent().onMessage(1,
                                                 SaveRecord.defaultInstance.entryCount > 0 ? this.labels[6][0] : "");
                } else if (eventType == 9 && SaveRecord.defaultInstance.entryCount > 0) {
                    SaveStore.instance.playSound("se_submit2");
                    this.itemList.inputEnabled = false;
                    int selectedFlags = SaveRecord.defaultInstance.flags[this.itemList.getFocusedIndex()];
                    this.batchMenu.setItemsAndLayout(new String[]{
                            this.labels[12][(selectedFlags & 16) == 0 ? 0 : 1],
                            this.labels[13][(selectedFlags & 16) == 0 ? 0 : 1],
                            this.labels[9][this.selectedCount > 0 ? 1 : 0],
                            this.labels[(selectedFlags & 8) == 0 ? 7 : 8][this.selectedCount
                                                                          > 0 ? 1 : 0]
                        });
                    this.batchMenu.show();
                }
            }
        } else if (source == this.detailPanel) {
            if (eventType == 1) {
                // Reply from slot 0. Subject and recipient are the parts of the header lines after
                // the first colon; with no colon, indexOf returns -1 and the whole line is used.
                // Subject and body are cut to 24 and 288.
                if (param == 2 && SaveRecord.defaultInstance.slot == 0) {
                    String subject = GraphicsUtil.truncateText(this.labels[5][0]
                                                     + this.headerRow.lines[1]
                                                     .substring(this.headerRow.lines[1].indexOf(":") + 1), 24);
                    String message = GraphicsUtil.truncateText(
                                               this.labels[5][1] + this.detailText.getText(), 288);
                    String recipient = this.headerRow.lines[0]
                                       .substring(this.headerRow.lines[0].indexOf(":") + 1);
                    SaveRecord.defaultInstance.counter = SaveRecord.defaultInstance.lastSize;
                    this.messageDialog = new MailCreateWindow(subject, message, recipient, "", true);
                    this.add(this.messageDialog);
                    this.messageDialog.show();
                } else if (param == 1 && this.nameField.enabled && this.nameField.text != null
                           && NameUtil.instance.normalize(this.nameField.text).length() > 0) {
                    Unit request = SaveRecord.defaultInstance.blobs[this.itemList.getSelectedIndex()];
                    if (PlayerInventory.current.bag.canAdd(
                            request.item, SaveRecord.defaultInstance.typeIds[this
                               .itemList.getSelectedIndex()])) {

                        this.confirmDialog = this.createActionMenu(2, 2, this.labels[1]);
                    } else {
                        this.confirmDialog = this.createActionMenu(0, 2, this.labels[2]);
                    }
                }
            } else if (eventType == 4) {
                this.startPendingAction();
            } else if (eventType == 15) {
                Display2.getCurrent().onMessage(1, "");
            } else if (eventType == 11) {
                Display2.getCurrent().onMessage(1, this.labels[9][0]);
            } else if (eventType == 9) {
                SaveStore.instance.playSound("se_submit2");
                // Bit 8 on the current entry chooses the tag 7 dialog; otherwise a tag 3 dialog
                // confirms the delete task.
                if ((SaveRecord.defaultInstance.flags[SaveRecord.defaultInstance.currentIndex] & 8) != 0) {
                    this.confirmDialog = this.createActionMenu(1, 7, this.labels[11]);
                } else {
                    this.confirmDialog = this.createActionMenu(2, 3, this.labels[10]);
                }

                this.confirmDialog.setDimBackground(true);
            }
        } else if (source == this.confirmDialog) {
            if (eventType == 1) {
                if (this.confirmDialog.callbackId == 2) {
                    // A request starts only when option 0 is chosen and none is already running;
                    // paintContent polls pendingJob and reopens the entry once it is done.
                    if (this.confirmDialog.getSelectedIndex() == 0 && this.pendingJob == null) {
                        this.pendingJob = SaveRecord.defaultInstance.createRequest(
                                                  this.itemList.getSelectedIndex());
                        this.showActionMenu(0);
                    }
                } else if (this.confirmDialog.callbackId == 3
                           && this.confirmDialog.getSelectedIndex() == 0) {
                    SaveRecord.defaultInstance.startTask(2, this.collectSelectedIds());
                    this.showActionMenu(4);
                    this.needsRefresh = true;
                }
            }
        } else if (source == this.batchMenu) {
            if (eventType == 5) {
                this.itemList.inputEnabled = true;
            } else if (eventType == 1) {
                // Toggles the focused entry's mark, the same as tapping the hit square; the count
                // update reads the bit after the toggle.
                if (param == 0) {
                    this.batchMenu.close();
                    SaveRecord.defaultInstance.flags[this.itemList.getFocusedIndex()] ^= 16;
                    this.applyItemFlags(this.itemRows[this.itemList.getFocusedIndex()],
                                        SaveRecord.defaultInstance.flags[this.itemList.getFocusedIndex()]);

                    this.selectedCount += (SaveRecord.defaultInstance.flags[this.itemList.getFocusedIndex()] & 16)
                                          == 0 ? -1 : 1;
                } else if (param == 1) {
                    this.batchMenu.close();
                    // Read once before the loop, so the focused entry's old mark decides for every
                    // entry: if it is unmarked, all entries get marked; if it is marked, all get
                    // cleared.
                    int focusedFlags = SaveRecord.defaultInstance.flags[this.itemList.getFocusedIndex()];

                    for (int index = 0; index < SaveRecord.defaultInstance.entryCount; ++index) {
                        if ((focusedFlags & 16) == 0) {
                            SaveRecord.defaultInstance.flags[index] |= 16;
                            // Set inside the loop, so with zero entries selectedCount keeps its
                            // old value.
                            this.selectedCount = SaveRecord.defaultInstance.entryCount;
                        } else {
                            SaveRecord.defaultInstance.flags[index] &= ~16;
                            this.selectedCount = 0;
                        }

                        this.applyItemFlags(this.itemRows[index],
                                            SaveRecord.defaultInstance.flags[index]);
                    }
                } else if (param == 2) {
                    this.batchMenu.close();
                    // Starts from bits 1 and 8 only. For example, marked flags 25 and 17 give 9 &
                    // 25 = 9, then 9 & 17 = 1, so bit 8 is dropped and the tag 3 dialog with
                    // labels[10] is chosen.
                    int targetFlags = 9;
                    if (this.selectedCount > 0) {
                        // Keep only the bits shared by every selected entry
                        for (int index = 0; index < SaveRecord.defaultInstance.entryCount; ++index) {
                            if ((SaveRecord.defaultInstance.flags[index] & 16) != 0) {
                                targetFlags &= SaveRecord.defaultInstance.flags[index];
                            }
                        }
                    } else {
                        targetFlags = SaveRecord.defaultInstance.flags[this.itemList.getFocusedIndex()];
                    }

                    // Bit 8 wins over bit 1; if bit 1 is missing as well, the confirmation uses
                    // labels[14].
                    if ((targetFlags & 8) != 0) {
                        this.confirmDialog = this.createActionMenu(1, 7, this.labels[11]);
                    } else if ((targetFlags & 1) == 0) {
                        this.confirmDialog = this.createActionMenu(2, 3, this.labels[14]);
                    } else {
                        this.confirmDialog = this.createActionMenu(2, 3, this.labels[10]);
                    }

                    this.confirmDialog.setDimBackground(true);
                } else if (param == 3) {
                    this.batchMenu.close();
                    // The focused entry's bit 8 picks task 0 with menu type 5 or task 1 with menu
                    // type 6, even when several entries are marked.
                    if ((SaveRecord.defaultInstance.flags[this.itemList.getFocusedIndex()] & 8) == 0) {
                        SaveRecord.defaultInstance.startTask(0, this.collectSelectedIds());
                        this.showActionMenu(5);
                    } else {
                        SaveRecord.defaultInstance.startTask(1, this.collectSelectedIds());
                        this.showActionMenu(6);
                    }

                    this.needsRefresh = true;
                }
            }
        }

    }

    @Override
    protected void paintContent(Graphics g) {
        // needsRefresh with pendingReset waits for loading to end and then rebuilds all rows.
        // needsRefresh alone waits for a task started from onChildEvent and applies its result by
        // callbackId.
        if (this.needsRefresh) {
            if (this.pendingReset) {
                if (!SaveRecord.defaultInstance.hasPendingTask()) {
                    // selectedCount resets only when a busy menu was still open here.
                    if (this.actionMenu != null && !this.actionMenu.isHidden()) {
                        this.actionMenu.close();
                        this.selectedCount = 0;
                    }

                    this.refreshItems();
                    this.needsRefresh = false;
                    this.pendingReset = false;
                    // An empty page sends an empty message to the current display.
                    if (SaveRecord.defaultInstance.entryCount == 0) {
                        Display2.getCurrent().onMessage(1, "");
                    }
                }
            } else if (!SaveRecord.defaultInstance.hasPendingTask()) {
                if (this.actionMenu != null && !this.actionMenu.isHidden()) {
                    this.actionMenu.close();
                }

                this.needsRefresh = false;
                if (SaveRecord.defaultInstance.resultCode == 0) {
                    // Every path that sets needsRefresh without pendingReset calls showActionMenu
                    // first, so actionMenu is non-null here.
                    if (this.actionMenu.callbackId == 4) {
                        // After a delete, if the page would be empty (one entry left, or all of
                        // its entries were marked), it steps back one page, except from page 1.
                        if (SaveRecord.defaultInstance.mode > 1
                                && (SaveRecord.defaultInstance.entryCount <= 1
                                    || SaveRecord.defaultInstance.entryCount <= this.selectedCount)) {
                            --SaveRecord.defaultInstance.mode;
                        }

                        SaveRecord.defaultInstance.busy = true;
                        // startPendingAction sets both flags again, so the rebuild happens on a
                        // later frame.
                        this.startPendingAction();
                        if (this.detailPanel != null) {
                            this.detailPanel.close();
                        }

                        this.selectedCount = 0;
                    } else if (this.actionMenu.callbackId != 5 && this.actionMenu.callbackId != 6) {
                        if (this.detailPanel != null && this.detailPanel.visible) {
                            this.nameField.text = "";
                            for (int i = 0; i < SaveRecord.defaultInstance.entryCount; ++i) {
                                SaveRecord.defaultInstance.flags[i] &= ~16;
                                this.applyItemFlags(this.itemRows[i], SaveRecord.defaultInstance.flags[i]);
                            }
                            this.selectedCount = 0;
                        } else {
                            this.showItemDetail(this.itemRows[this.itemList.getSelectedIndex()].lines);
                        }
                    } else {
                        // Type 5 sets bit 8 and clears the mark on each marked entry; type 6
                        // clears both bits 8 and 16 (mask 24). With nothing marked, only bit 8 of
                        // the focused entry is toggled.
                        if (this.selectedCount > 0) {
                            for (int i = 0; i < SaveRecord.defaultInstance.entryCount; ++i) {
                                if ((SaveRecord.defaultInstance.flags[i] & 16) != 0) {
                                    if (this.actionMenu.callbackId == 5) {
                                        SaveRecord.defaultInstance.flags[i] |= 8;
                                        SaveRecord.defaultInstance.flags[i] &= ~16;
                                    } else {
                                        SaveRecord.defaultInstance.flags[i] &= ~24;
                                    }

                                    this.applyItemFlags(this.itemRows[i],
                                                        SaveRecord.defaultInstance.flags[i]);
                                }
                            }
                        } else {
                            SaveRecord.defaultInstance.flags[this.itemList.getFocusedIndex()] ^= 8;

                            this.applyItemFlags(this.itemRows[this.itemList.getFocusedIndex()], SaveRecord.defaultInstance.flags[
                                                    this.itemList.getFocusedIndex()]);

                        }

                        this.selectedCount = 0;
                    }
                } else {
                    // A non-zero resultCode shows a tag 1 dialog with the text from labels[3].
                    this.confirmDialog = this.createActionMenu(0, 1, this.labels[3]);
                    this.confirmDialog.setDimBackground(true);
                }
            }
        }

        // A finished request reopens the current entry through confirmSelection. That sets
        // needsRefresh again, so paintContent handles its completion on a later frame.
        if (this.pendingJob != null && this.pendingJob.isDone()) {
            // Cleared before confirmSelection, so the same finished job is not handled twice on
            // later frames.
            this.pendingJob = null;
            this.confirmSelection();
        }

    }
}

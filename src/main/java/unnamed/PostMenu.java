/*
 * Paged list screen backed by a RankList. show starts a load behind an input-locked loading
 * dialog. Each paint, once event 6 has set ready, checks whether the outstanding load or selection
 * has finished. On success rebuildList turns the current page into rows of item cell, count text
 * and extra text; on failure an error dialog appears. refreshPending and confirmPending record
 * which request is outstanding, and page events are ignored while a refresh is pending.
 */
package unnamed;

public class PostMenu extends BaseScreen implements ComponentListener {
    public static boolean enabled = true;
    private Dialog2 loadingDialog;
    private Dialog2 confirmDialog;
    private int pageIndex;
    private boolean ready;
    private String pendingName;
    private int pageCount;
    private RankList rankData = null;
    /**
     * Passed to the corner frame and used, negated, as the arrow and text offsets.
     */
    private final int rowSpacing = 14;
    private boolean refreshPending = false;
    private boolean confirmPending = false;
    private String[][] menuText;
    private TextLabel pageLabel;

    public PostMenu() {
        menuText = UiStringTable.getStrings(19);
        CornerFrame frame = new CornerFrame(16, rowSpacing);
        pageLabel = new TextLabel("", 216, Theme.defaultFont.getHeight());
        pageLabel.alignment = 96;
        initWith(8, 216, frame, null, 2);
        setItemsAndReset(new Object[]{pageLabel});
        addListener(this);
        titleOffsetY = 16;
        int[] insets = frame.getInsets();
        arrowLeftMargin = insets[2];
        arrowRightMargin = insets[3];
        arrowY = -rowSpacing;
        textOffsetY = -rowSpacing;
        SpriteCache.loadSpriteSheets();
        rankData = new RankList();
        alwaysPaint = true;
        hide();
        // With touch input, two of the four binding anchors are placed 30 pixels in from the right
        // edge. The first is 32 pixels above the text offset; the second is 2 pixels past the
        // bottom plus the title offset and height.
        if (InputManager.instance.touchEnabled) {
            int[][] anchors = new int[4][];
            int rightX = width - 28 - 2;
            anchors[0] = new int[]{rightX, textOffsetY - 2 - 2 - 28};
            anchors[1] = new int[]{rightX, height + titleOffsetY + title.getHeight() + 2};
            setBars(InputManager.instance.createBinding(new boolean[]{true, true, false, false}, anchors, 0, this));
            detachable = true;
        }
    }

    private void showLoading() {
        // Each call creates a new dialog; paintContent closes the latest one when the request
        // finishes.
        loadingDialog = createDialog(0, menuText[0][0]);
        loadingDialog.inputLocked = true;
    }

    private void rebuildList() {
        boolean hasPages = true;
        // Focus is kept when the page is unchanged and reset to the first row on a new page, then
        // clamped into 0..rows-1 after rebuilding.
        int focusedIndex = getFocusedIndex();
        if (pageIndex != rankData.page) {
            focusedIndex = 0;
        }
        clearItems();
        pageCount = rankData.pages;
        pageIndex = rankData.page;
        if (rankData.count > 0) {
            for (int i = 0; i < rankData.count; i++) {
                ItemCell item = new ItemCell(rankData.ids[i], 108, 12, rankData.amounts[i], true);
                item.showCount = false;
                item.useTypeColor = false;
                // Single items show just the multiplication sign and larger amounts the formatted
                // amount text; the second label always shows the extra value.
                String times = "\u00d7";
                short amount = rankData.amounts[i];
                String[] labels = CoreUtil.replaceAll(new String[]{CoreUtil.tagXX + menuText[1][0], CoreUtil.tagXX + menuText[1][1]},
                        new String[]{"XX", String.valueOf(amount), "XX", String.valueOf(rankData.extras[i])});
                if (amount > 1) {
                    times = labels[0];
                }
                TextLabel label1 = new TextLabel(times, 36, Theme.defaultFont.getHeight());
                label1.alignment = 4;
                TextLabel label2 = new TextLabel(labels[1], 60, Theme.defaultFont.getHeight());
                label2.alignment = 4;
                addItem(new BoxPanel(new Object[]{item, label1, label2}, null));
            }
            int itemCount = getItemCount();
            if (focusedIndex < 0) {
                focusedIndex = 0;
            } else if (focusedIndex >= itemCount) {
                focusedIndex = itemCount - 1;
            }
            setFocusedIndex(focusedIndex);
        } else if (pageIndex == 0) {
            setTitleText(null);
            confirmDialog = createDialog(2, menuText[2]);
        }
        // The label reads page/total, e.g. index 2 of 5 gives 3/5, and 0/0 when there are no
        // pages; arrows appear only with two or more pages.
        int pageNumber = pageIndex + 1;
        int shownPage = pageCount <= 0 ? 0 : pageNumber;
        pageLabel.setText(shownPage + "/" + pageCount);
        showArrows = pageCount <= 1 ? false : hasPages;
    }

    private Dialog2 createDialog(int i, Object o) {
        return DialogFactory.createHostedDialog(0, i, o, this, this);
    }

    @Override
    public void onChildEvent(Element2 source, int event, int data) {
        if (source == this) {
            if (event == 1) {
                // Selection needs the row's item in the bag at least once; the name is then kept
                // for the success message and the request goes out with the row's key.
                if (getSelectedIndex() >= 0) {
                    int selectedIndex = getSelectedIndex();
                    if (selectedIndex >= 0) {
                        if (PlayerInventory.current.bag.hasItem(rankData.ids[selectedIndex], 1)) {
                            pendingName = rankData.names[selectedIndex];
                            confirmPending = true;
                            showLoading();
                            rankData.select(rankData.keys[selectedIndex]);
                        } else {
                            confirmDialog = createDialog(2, menuText[4]);
                        }
                    }
                }
            } else if (event == 2) {
                // Focus changes put the focused row's item description in the title, or clear it
                // when the list is empty.
                setTitleText(getItemCount() > 0 ? ((ItemCell) ((BoxPanel) getFocusedItem()).getObject(0)).getTemplate().description : null);
            } else if (event == 4) {
                PlayerInventory.current.refreshEquipment();
                close();
            } else if (event == 6) {
                ready = true;
            } else if (!refreshPending && event == 12 && data != 0) {
                int page = pageIndex;
                if (data < 0) {
                    if (page > 0) {
                        page--;
                    } else {
                        page = pageCount - 1;
                    }
                } else if (data > 0) {
                    if (page < pageCount - 1) {
                        page++;
                    } else {
                        page = 0;
                    }
                }
                if (page != pageIndex) {
                    refreshPending = true;
                    showLoading();
                    rankData.setPage(page);
                }
            }
        }
        // Closing callbacks: 1 logs out, 2 refreshes equipment and closes the screen.
        if (source == confirmDialog && event == 5) {
            if (confirmDialog.callbackId == 1) {
                ServerRequests.logout();
            } else if (confirmDialog.callbackId == 2) {
                PlayerInventory.current.refreshEquipment();
                close();
            }
        }
    }

    @Override
    protected void paintContent(Graphics g) {
        if (ready && rankData != null) {
            int i;
            int i1;
            // A pending refresh counts as finished once loadedData is null, and a selection once
            // pendingResult is null; errorCode or errorFlag 0 means success.
            if (refreshPending && rankData.loadedData == null) {
                i = rankData.errorCode == 0 ? 1 : 0;
                i1 = 1;
            } else if (confirmPending && rankData.pendingResult == null) {
                i = rankData.errorFlag == 0 ? 1 : 0;
                i1 = 1;
            } else {
                i = 0;
                i1 = 0;
            }
            if (i1 != 0) {
                loadingDialog.close();
                if (i != 0) {
                    rebuildList();
                    // A successful selection reloads the list and confirms with the stored name; a
                    // successful refresh just clears its flag.
                    if (confirmPending) {
                        confirmPending = false;
                        confirmDialog = createDialog(0, CoreUtil.replaceAll(new String[]{CoreUtil.tagXX + menuText[3][0], menuText[3][1]}, new String[]{"XX", pendingName}));
                    } else {
                        refreshPending = false;
                    }
                } else {
                    String s = menuText[5][0];
                    // The error code is appended only when the debug flag is on.
                    confirmDialog = createDialog(1, new String[]{DebugFlags.showFieldInfo ? s + "ERR_CODE=" + rankData.errorCode : s, menuText[5][1]});
                }
            }
        }
        super.paintContent(g);
        // Drawn after the list, just below the frame.
        HudPainter.drawUnitPreview(PlayerInventory.current.bag, posX + 2, posY + height + 1, g);
    }

    @Override
    public void show() {
        super.show();
        // Marked as a refresh so paintContent rebuilds the list when the load completes.
        refreshPending = true;
        showLoading();
        rankData.load();
    }
}

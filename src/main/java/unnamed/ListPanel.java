/*
 * Holds a list of strings or Element2 children and keeps two indices: a cursor (selectedIndex) and
 * the last submitted row (pickedIndex). Only a window of visibleRows rows, starting at
 * firstVisible, is painted. The sizing methods (setSize, recomputeSize, setRowLayout) set width,
 * height and visibleRows and reallocate cellBounds. paintContent writes each drawn row's screen
 * rectangle into cellBounds, and the next handleInput or handleTouchInput hit-tests against those
 * rectangles, so touch selection depends on a prior paint. Key input moves the cursor, wraps or
 * clamps it, and may call submitFocused, which records the pick, notifies listeners and can close
 * the panel. In header mode with more items than rows, pointer drags drive a pixel scroll instead
 * of a window that follows the cursor.
 */
package unnamed;

public class ListPanel extends Widget2 implements Selectable {

    /**
     * Optional element drawn at the start of the item area and again after every drawn row; in
     * vertical layout half its height also pushes the first row down.
     */
    public Element2 cursor;
    /**
     * Backing slots. Only the first itemCount entries are live rows; later slots can be spare
     * capacity left by insertItem. Element2 entries draw themselves, and any other object is drawn
     * through toString.
     */
    protected Object[] items = null;
    /**
     * Per-slot flags parallel to items. A disabled row gets no child focus or input, is drawn grey
     * when it is text, and blocks the automatic submit.
     */
    protected boolean[] disabled = null;
    public boolean inputEnabled = true;
    /**
     * Cursor row, or -1 when the list is empty or focus was cleared by setFocusedIndex.
     */
    protected int selectedIndex;
    /**
     * Row recorded by the last submitFocused, or -1; show, setup, replaceItems and
     * setItemsAndLayout reset it.
     */
    protected int pickedIndex = -1;
    public boolean closeOnSubmit;
    public boolean closeOnCancel = true;
    /**
     * One {x, y, width, height} screen rectangle per visible row, filled during paintContent and
     * read by the hit tests of the following input pass; setHeaderMode adds one extra slot for a
     * partly scrolled row.
     */
    protected int[][] cellBounds;
    /**
     * Index of the item drawn in the top (or leftmost) row; outside header mode paintContent moves
     * it so the cursor stays inside the window.
     */
    protected int firstVisible;
    public int cursorStyle;
    public int[] sideItemY = null;
    public boolean gated;
    /**
     * ARGB colour for the cursor bar; its top byte is the bar's own alpha, which drawCursor scales
     * further by the panel fade.
     */
    private int highlightColor = 0x7FFFF45C;
    public boolean silentSubmit;
    protected Element2 header = null;
    public Element2 footer = null;
    /**
     * Per-index flags that mute the submit sound; they are indexed by pickedIndex, so when set
     * they need an entry for every row.
     */
    public boolean[] silentItems = null;
    public BaseDecorator decorator = null;
    public int itemSpacing;
    public int topPadding;
    public int bottomPadding;
    public Element2[] sideItems = null;
    public int[] sideItemX = null;
    public int footerX = 0;
    public int footerY = 0;
    /**
     * Number of slots insertItem adds when the arrays are full; setup sets it to 8.
     */
    private int growStep;
    protected int itemCount;
    /**
     * 0 lays rows side by side (widths add up along x), 1 stacks them vertically (heights add up).
     */
    protected int orientation;
    public int alignment;
    public boolean titleVisible;
    private boolean sized;
    /**
     * Rows shown at once; outside header mode this is also the length of cellBounds.
     */
    protected int visibleRows;
    public LabelWidget title = null;
    private String[] hints = null;
    /**
     * Input frames still to swallow after the panel gains focus; consumeHold counts it down.
     */
    protected int holdCounter;
    private boolean hintShown;
    public boolean manualLayout;
    /**
     * Bitmask read by hasFlag; while bit 1 is set, neither input path submits automatically.
     */
    private int flags = 0;
    /**
     * Pixel-scroll mode set by setHeaderMode; it also turns on clipping and per-row fading in
     * paintContent.
     */
    private boolean headerMode = false;
    /**
     * Touch-drag state captured on press: the window start, the cursor and the pointer y, with the
     * press time used for the tap test.
     */
    private int touchStartIndex = 0;
    private int touchStartSelected = 0;
    private int touchStartY = 0;
    private long touchStartTime = 0L;
    /**
     * Total pixels scrolled from the top in header mode; scrollRemainder, derived from it, is the
     * non-positive shift of the first visible row added to row y while painting.
     */
    private int scrollPixels = 0;
    private int scrollRemainder = 0;
    /**
     * Set on press and cleared once the release after that press has been checked against a cell.
     */
    private boolean touchPending = false;
    /**
     * Value copied into holdCounter each time requestFocus succeeds.
     */
    public int holdDelay = 2;
    public int titleOffsetX;
    public int titleOffsetY;
    /**
     * When true, the paging axis moves the cursor a whole window of visibleRows at a time.
     */
    public boolean pageScroll;
    /**
     * 端を一歩越えたとき反対の端へ回り込む。false なら端で止まる。
     */
    public boolean wrap = true;
    /**
     * Row height set only by setSize and setRowLayout; getLineHeight depends on it.
     */
    private int cellHeight;
    public int titleMargin;

    /**
     * Runs none of the setup the other constructors perform: items stay null, and growStep and the
     * defaults from initDefaults are left unset until initItems or initWith is called.
     */
    public ListPanel() {
    }

    /**
     * Passes null items, so setSize falls back to its default 60-pixel cell width and the font
     * height.
     */
    public ListPanel(int rows, int alignment, BaseDecorator layoutManager, int cursorStyle) {
        this(null, rows, alignment, 1, layoutManager, cursorStyle);
    }

    /**
     * Passes null items, so recomputeSize gives a panel made of insets only, with zero visible
     * rows.
     */
    public ListPanel(int alignment, BaseDecorator layoutManager, int cursorStyle) {
        this(null, alignment, 1, layoutManager, cursorStyle);
    }

    /**
     * Manual layout: every element keeps its own position relative to the panel, all rows are
     * visible at once, and the cursor bar and arrows are not drawn.
     */
    public ListPanel(Element2[] elements) {
        this.setup(elements, 1);
        this.visibleRows = this.itemCount;
        this.cellBounds = new int[this.visibleRows][4];
        this.manualLayout = true;
    }

    public ListPanel(Object[] items, int rows, int alignment, int itemSpacing, BaseDecorator layoutManager, int cursorStyle) {
        this.alignment = alignment;
        this.cursorStyle = cursorStyle;
        // The layout manager must be set before setup, because initDefaults applies insets only
        // when one is present and setSize then adds those insets to the size.
        this.layoutManager = layoutManager;
        this.setup(items, 1);
        // Assigned after setup because initDefaults overwrites itemSpacing with 8 or 1.
        this.itemSpacing = itemSpacing;
        this.setSize(rows);
    }

    public ListPanel(Object[] items, int alignment, int itemSpacing, BaseDecorator layoutManager, int cursorStyle) {
        this.alignment = alignment;
        this.cursorStyle = cursorStyle;
        this.layoutManager = layoutManager;
        this.setup(items, 1);
        this.itemSpacing = itemSpacing;
        this.recomputeSize();
    }

    /**
     * items must be non-null here because every item is made visible through
     * setSize(items.length); the explicit width replaces the computed one, and sized stops
     * replaceItems from resizing later.
     */
    public ListPanel(Object[] items, int alignment, int itemSpacing, BaseDecorator layoutManager, int width, Element2 header) {
        this.alignment = alignment;
        this.header = header;
        this.layoutManager = layoutManager;
        this.setup(items, 1);
        this.itemSpacing = itemSpacing;
        this.setSize(items.length);
        this.width = width;
        this.sized = true;
    }

    /**
     * alignment keeps its default 0, so rows are left-aligned; sized protects the given width from
     * replaceItems.
     */
    public ListPanel(Object[] items, int rows, BaseDecorator layoutManager, int width, int cursorStyle) {
        this.cursorStyle = cursorStyle;
        this.layoutManager = layoutManager;
        this.setup(items, 1);
        this.setSize(rows);
        this.width = width;
        this.sized = true;
    }

    /**
     * Unlike the constructor that takes only items and a layout manager, the size comes from the
     * first item times rows rather than from summing every item; hints then feed the title label.
     */
    public ListPanel(Object[] items, int rows, BaseDecorator layoutManager, Element2 header, String[] hints) {
        this.header = header;
        this.layoutManager = layoutManager;
        this.setup(items, 1);
        this.setSize(rows);
        this.setHints(hints);
    }

    public ListPanel(Object[] items, BaseDecorator layoutManager) {
        this.layoutManager = layoutManager;
        this.setup(items, 1);
        this.recomputeSize();
    }

    public ListPanel(Object[] items, BaseDecorator layoutManager, Element2 header, String[] hints) {
        this.initItems(items, layoutManager, header, hints);
    }

    /**
     * Draws the highlight bar behind the cursor row and, for some styles, arrow icons. Style -1
     * draws nothing. Every style except 2 extends the bar one pixel upward. Styles other than 2
     * and 4 add an icon at the right edge, and style 1 also adds a mirrored copy at the left.
     */
    private void drawCursor(int x, int y, int rowHeight, int alpha, Graphics g) {
        if (this.cursorStyle != -1) {
            int top = y + this.topPadding;
            int barWidth = this.getWidth() - this.insetLeft - this.insetRight;
            int barHeight = this.bottomPadding + rowHeight;
            if (this.cursorStyle != 2) {
                --top;
                ++barHeight;
            }

            // The bar alpha is the colour's own alpha scaled by the fade: a top byte of 0x7F with
            // alpha 128 gives 127 * 128 / 255 = 63.
            g.setColor(GraphicsUtil.getColor(this.highlightColor, (this.highlightColor >>> 24) * alpha / 255));
            g.fillRect(x, top, barWidth, barHeight);
            if (this.cursorStyle != 2 && this.cursorStyle != 4) {
                UiImages.buttonImage.setAlpha(alpha * 127 / 255);
                // Centres the 7-pixel-tall icon on the row: a 15-pixel row gives an offset of (15
                // - 7) / 2 = 4.
                UiImages.drawIconAt(g, x + barWidth, y + (rowHeight - 7) / 2, 31, 0, 3, 7);
                if (this.cursorStyle == 1) {
                    g.setFlip(1);
                    UiImages.drawIconAt(g, x - 3, y + (rowHeight - 7) / 2, 31, 0, 3, 7);
                    g.setFlip(0);
                }

                UiImages.buttonImage.setAlpha(alpha);
            }
        }
    }

    /**
     * Shared reset used by the constructors and init methods. It allocates disabled to the array
     * length, clears the window and the pick, puts the cursor on row 0 when any item exists (so
     * listeners learn of it), and ends with initDefaults, which also hides the panel.
     */
    private void setup(Object[] items, int orientation) {
        this.items = items;
        if (items != null) {
            this.disabled = new boolean[items.length];
        }

        this.itemCount = this.countItems();
        this.orientation = orientation;
        this.growStep = 8;
        this.pickedIndex = -1;
        this.firstVisible = 0;
        if (this.itemCount > 0) {
            this.selectedIndex = 0;
            this.notifyFocusChanged();
        } else {
            this.selectedIndex = -1;
        }

        this.initDefaults();
    }

    /**
     * Counts every non-null slot across the whole array and makes each Element2 among them
     * visible.
     */
    private int countItems() {
        int count = 0;
        if (this.items != null) {
            for (int i = 0; i < this.items.length; ++i) {
                if (this.items[i] != null) {
                    if (this.items[i] instanceof Element2) {
                        ((Element2) this.items[i]).visible = true;
                    }

                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * When the panel is wider than the screen, its width becomes screen width minus 2 and the
     * insets share the change in their former ratio. Example: width 260, insets 30 and 10, screen
     * 242 gives width 240, inner width 220, insetTotal 20, left 30 * 20 / 40 = 15 and right 5.
     */
    private void clampWidth() {
        int screenWidth = Display2.getWidth();
        if (this.width > screenWidth) {
            int innerWidth = this.width - this.insetLeft - this.insetRight;
            screenWidth -= 2;
            this.width = screenWidth;
            int insetTotal = this.width - innerWidth;
            if (this.insetLeft + this.insetRight > 0) {
                this.insetLeft = this.insetLeft * insetTotal / (this.insetLeft + this.insetRight);
                this.insetRight = insetTotal - this.insetLeft;
            }
        }
    }

    /**
     * Sets the game screen's active state to the opposite of this panel's visibility; afterLayout
     * calls it only in header mode.
     */
    private void syncEnabled() {
        GameScreen2.instance.setActive(!this.visible);
    }

    /**
     * Rebuilds scrollPixels as the summed height of the rows above firstVisible, using the font
     * height for non-element rows; three 20-pixel rows give 60. It is used after a tap snaps the
     * window to a row boundary.
     */
    private void recomputeScrollHeight() {
        this.scrollPixels = 0;

        for (int i = 0; i < this.firstVisible; ++i) {
            if (this.items[i] instanceof Element2) {
                Element2 element = (Element2) this.items[i];
                this.scrollPixels += element.height;
            } else {
                this.scrollPixels += Theme.defaultFont.getHeight();
            }
        }

    }

    // Finds the first visible row for the current scroll offset and returns the pixel shift of that row.
    private int computeScrollPixels() {
        // Dragging above the top stops at offset 0.
        if (this.scrollPixels < 0) {
            this.scrollPixels = 0;
        }

        int remaining = this.scrollPixels;
        int index = 0;
        int total = 0;
        int rowHeight = 0;

        // Only start rows that still leave a full window below them are tested.
        for (; index <= this.itemCount - this.visibleRows; ++index) {
            if (this.items[index] instanceof Element2) {
                rowHeight = ((Element2) this.items[index]).height;
            } else {
                rowHeight = Theme.defaultFont.getHeight();
            }

            total += rowHeight;
            // Stops at the first row whose bottom reaches the offset. With 20-pixel rows and
            // scrollPixels 30, row 0 ends at 20 (remaining becomes 10) and row 1 ends at 40, so
            // firstVisible is 1 and the result is -10.
            if (total >= this.scrollPixels) {
                this.firstVisible = index;
                break;
            }

            remaining -= rowHeight;
        }

        // Once the last start row is reached, scrollPixels is pinned to the accumulated total and
        // no partial shift is returned, so the list cannot scroll past its bottom.
        if (index >= this.itemCount - this.visibleRows && this.scrollPixels >= total - rowHeight) {
            this.scrollPixels = total;
            remaining = 0;
        }

        // Returned as a negative shift because rows are drawn that many pixels above the inset
        // top.
        return -remaining;
    }

    /**
     * Handles input in header mode when the list overflows. A cancel input and the code-9 key act
     * as in handleInput. Pointer slot 0 drives scrolling and tap selection, then child focus and
     * the automatic submit are handled as in handleInput.
     */
    private void handleTouchInput() {
        if (InputState.instance.isSneakOrFlag23()) {
            if (this.closeOnCancel) {
                this.notifyListeners(8, 0);
                SaveStore.instance.playSound("se_clic");
                this.notifyListeners(4, 0);
                this.close();
            } else {
                this.notifyListeners(8, 0);
            }
        } else if (InputState.instance.isPressed(22)) {
            this.notifyListeners(9, 0);
        } else {
            // Only the first pointer slot is consulted.
            if (0 < PointerSlot.initSlots().length) {
                PointerSlot pointer = PointerSlot.initSlots()[0];
                int bottom = this.getAbsY() + this.height;
                // Any press, drag or release at or below the panel's bottom edge makes the whole
                // pointer block skip this frame.
                if ((!pointer.pressed || pointer.prevDownY < bottom) && (!pointer.dragged || pointer.dragY < bottom) && (!pointer.released || pointer.releaseY < bottom)) {
                    if (pointer.pressed) {
                        // The press records where the gesture started, so later drags and the tap
                        // test can compare against it.
                        this.touchStartY = pointer.prevDownY;
                        this.touchStartSelected = this.selectedIndex;
                        this.touchStartIndex = this.firstVisible;
                        this.touchStartTime = System.currentTimeMillis();
                        this.touchPending = true;
                    }

                    // A drag scrolls only when the items overflow the window; delta is positive
                    // when the pointer moves up, which scrolls the content up.
                    if ((pointer.pressed || pointer.dragged || pointer.released) && this.itemCount > this.visibleRows && pointer.dragged) {
                        int delta = this.touchStartY - pointer.dragY;
                        this.scrollPixels += delta;
                        this.touchStartY = pointer.dragY;
                        // The pin in computeScrollPixels leaves scrollPixels past the true offset
                        // of the last start row, so the first downward drag from the bottom also
                        // removes the height of the row before it to come back to a row boundary.
                        if (delta < 0 && this.firstVisible == this.itemCount - this.visibleRows) {
                            this.scrollPixels -= this.itemHeight(this.itemCount - this.visibleRows - 1);
                        }
                    }

                    // Recomputed every frame, so firstVisible and the row shift follow
                    // scrollPixels even without a drag.
                    this.scrollRemainder = this.computeScrollPixels();

                    boolean snapped = false;
                    for (int row = 0; row < this.cellBounds.length; ++row) {
                        int[] cell = this.cellBounds[row];
                        // A cell is tested only on a frame after the press when the pointer is no
                        // longer pressed, dragged or down, only inside the cell, and only when
                        // that row differs from the one focused at press time.
                        if (!this.touchPending || pointer.pressed || pointer.dragged || pointer.down
                                || !GraphicsUtil.inRect(pointer.lastX, pointer.lastY, cell)
                                || this.firstVisible + row == this.touchStartSelected) {
                            continue;
                        }

                        // A short, quick tap selects the row under the pointer.
                        int dx = pointer.prevDownX - pointer.lastX;
                        int dy = pointer.prevDownY - pointer.lastY;
                        // A tap counts only when the pointer moved less than 20 pixels (400 is the
                        // squared distance) and was released within 500 ms of the press.
                        if (dy * dy + dx * dx < 400 && System.currentTimeMillis() - this.touchStartTime < 500L) {
                            this.setFocusedIndex(this.firstVisible + row);
                            // Tapping the partly visible top row or the extra bottom row snaps the
                            // window to whole rows, moving it down one row when the bottom one was
                            // tapped.
                            if (this.scrollRemainder != 0 && (row == 0 || row == this.visibleRows)) {
                                if (row == this.visibleRows) {
                                    ++this.firstVisible;
                                }

                                snapped = true;
                            }

                            HudPainter.spawnParticle(cell[0], cell[1], cell[2], cell[3]);
                        }

                        // Any release inside a cell uses up the pending press, even if it fails
                        // the tap test.
                        this.touchPending = false;
                        break;
                    }

                    if (snapped) {
                        this.recomputeScrollHeight();
                        this.scrollRemainder = 0;
                    } else if (this.touchStartIndex != this.firstVisible) {
                        this.setFocusedIndex(-1);
                    }
                }
            }

            if (this.itemCount > 0) {
                for (int index = 0; index < this.itemCount; ++index) {
                    // Only the row under the cursor receives focus and per-frame input; every
                    // other enabled element loses focus.
                    if (this.items[index] instanceof Element2 && !this.disabled[index]) {
                        Element2 element = (Element2) this.items[index];
                        if (index == this.selectedIndex) {
                            element.requestFocus();
                            element.processInput();
                        } else {
                            element.clearFocus();
                        }
                    }
                }

                if (!this.hasFlag(1)) {
                    // Submits the cursor row when InputState.isRepeatReady reports true and the
                    // row exists and is enabled.
                    if (InputState.instance.isRepeatReady() && this.selectedIndex != -1 && !this.disabled[this.selectedIndex]) {
                        this.submitFocused();
                    }

                }
            }
        }
    }

    /**
     * Row height used by the scroll code: an element's height, or one font line for text.
     */
    private int itemHeight(int i) {
        return this.items[i] instanceof Element2 ? ((Element2) this.items[i]).height : Theme.defaultFont.getHeight();
    }

    /**
     * Appends after the last live row.
     */
    public void addItem(Object item) {
        this.insertItem(item, this.itemCount);
    }

    /**
     * Removes every slot holding this same object (compared with ==), one at a time, until
     * indexOfItem finds none.
     */
    public void removeObject(Object item) {
        while (true) {
            int i = this.indexOfItem(item);
            if (i == -1) {
                return;
            }

            this.removeItem(i);
        }
    }

    /**
     * First live index whose slot is the same object (==, not equals), or -1.
     */
    public int indexOfItem(Object item) {
        int found = -1;
        int index = 0;

        while (true) {
            if (index < this.itemCount) {
                if (this.items[index] != item) {
                    ++index;
                    continue;
                }

                found = index;
            }

            return found;
        }
    }

    /**
     * Sets an explicit cell height and inner width. Five rows of 12 pixels with spacing 1 give a
     * height of 60 + 4 = 64 plus the vertical insets.
     */
    public void setRowLayout(int rows, int innerWidth, int rowHeight) {
        this.cellHeight = rowHeight;
        this.width = this.insetLeft + innerWidth + this.insetRight;
        this.clampWidth();
        this.height =
                rowHeight * rows + this.itemSpacing * (rows - 1) + this.insetTop + this.insetBottom;
        this.visibleRows = rows;
        this.cellBounds = new int[rows][4];
    }

    /**
     * Re-runs setup on the current items, sizes a window of rows with the given inner width, and
     * creates a title label only when titleWidth is positive.
     */
    public void initWith(int rows, int innerWidth, BaseDecorator layoutManager, Element2 header, int titleWidth) {
        this.header = header;
        this.layoutManager = layoutManager;
        this.setup(this.items, 1);
        this.setSize(rows);
        this.width = this.insetLeft + innerWidth + this.insetRight;
        this.clampWidth();
        this.sized = true;
        if (titleWidth > 0) {
            this.title = new LabelWidget(38, titleWidth);
        }

    }

    /**
     * Resets to new items sized to fit all of them, then installs hint texts for the title label.
     */
    public void initItems(Object[] items, BaseDecorator layoutManager, Element2 header, String[] hints) {
        this.header = header;
        this.layoutManager = layoutManager;
        this.setup(items, 1);
        this.recomputeSize();
        this.setHints(hints);
    }

    public int getVisibleRows() {
        return this.visibleRows;
    }

    /**
     * Nulls the live slots but keeps the array capacity; the cursor and window indices are not
     * changed.
     */
    public void clearItems() {
        for (int i = 0; i < this.itemCount; ++i) {
            this.items[i] = null;
            this.disabled[i] = false;
        }

        this.itemCount = 0;
    }

    /**
     * Cursor index, or -1 when the list is empty or the cursor lies past the end.
     */
    public int getFocusedIndex() {
        return this.itemCount > 0 && this.selectedIndex < this.itemCount ? this.selectedIndex : -1;
    }

    public Object getFocusedItem() {
        return this.selectedIndex >= 0 && this.selectedIndex < this.itemCount ? this.items[this.selectedIndex] : null;
    }

    /**
     * Cursor position inside the visible window; it is negative when nothing is focused.
     */
    public int getFocusedRowOffset() {
        return this.getFocusedIndex() - this.firstVisible;
    }

    public void resetPicked() {
        this.pickedIndex = -1;
    }

    @Override
    protected void handleInput() {
        // Header mode hands input to handleTouchInput only while the items overflow; otherwise it
        // uses the cursor logic below.
        if (this.headerMode && this.itemCount > this.visibleRows) {
            this.handleTouchInput();
        } else if (!this.consumeHold() && this.inputEnabled) {
            if (InputState.instance.isSneakOrFlag23()) {
                // When closeOnCancel is set, code 8 is followed by a sound, code 4 and close;
                // otherwise only code 8 is sent.
                if (this.closeOnCancel) {
                    this.notifyListeners(8, 0);
                    SaveStore.instance.playSound("se_clic");
                    this.notifyListeners(4, 0);
                    this.close();
                } else {
                    this.notifyListeners(8, 0);
                }
                return;
            }

            if (InputState.instance.isPressed(22)) {
                this.notifyListeners(9, 0);
                return;
            }

            // Kept so the cursor sound and focus notification fire only on a real change.
            int previous = this.selectedIndex;
            int strafe = this.readScrollAxis();
            int forward = InputState.instance.getPressedForward();
            boolean touched = false;
            // Hit-tests the rectangles saved by the previous paint; the first visible row hit
            // takes the cursor, and the particle appears only when the row changes.
            if (InputManager.instance.touchEnabled && this.itemCount > 0) {
                for (int index = this.firstVisible; index < this.firstVisible + this.visibleRows; ++index) {
                    if (index >= 0 && index < this.itemCount) {
                        int[] cell = this.cellBounds[index - this.firstVisible];
                        if (PointerSlot.hitAny(cell)) {
                            if (index != previous) {
                                this.selectedIndex = index;
                                HudPainter.spawnParticle(cell[0], cell[1], cell[2], cell[3]);
                            }

                            touched = true;
                            break;
                        }
                    }
                }
            }

            if (!touched) {
                // The axis across the layout pages the cursor and sends code 12 with the direction
                // even when pageScroll is off; orientation 0 pages on forward, 1 on strafe.
                if (this.orientation == 0) {
                    if (forward != 0) {
                        if (this.pageScroll) {
                            // Paging one step forward from row 2 with visibleRows 4 gives row 6;
                            // with six items the clamp below brings it to row 5.
                            this.selectedIndex += this.visibleRows * forward;
                        }

                        this.notifyListeners(12, forward);
                    }
                } else if (strafe != 0) {
                    if (this.pageScroll) {
                        this.selectedIndex += this.visibleRows * strafe;
                    }

                    this.notifyListeners(12, strafe);
                }

                // Paging clamps at the ends instead of wrapping.
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                } else if (this.selectedIndex >= this.itemCount) {
                    this.selectedIndex = this.itemCount - 1;
                }
            }

            if (this.itemCount > 0) {
                if (!touched) {
                    if (this.orientation == 0) {
                        // The axis along the layout moves the cursor one row.
                        this.selectedIndex += strafe;
                    } else {
                        this.selectedIndex += forward;
                    }
                }

                // A single step past either end wraps around to the other end, or stops there
                // when wrap is off.
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.wrap ? this.itemCount - 1 : 0;
                } else if (this.selectedIndex >= this.itemCount) {
                    // With five items, one step forward from row 4 gives 5, which becomes 0 when
                    // wrapping and 4 otherwise.
                    this.selectedIndex = this.wrap ? 0 : this.itemCount - 1;
                }

                // A press that leaves the cursor where it was plays no sound and sends no
                // notification.
                if (this.selectedIndex != previous) {
                    SaveStore.instance.playSound("se_cursor2");
                    this.notifyFocusChanged();
                }

                for (int index = 0; index < this.itemCount; ++index) {
                    if (this.items[index] instanceof Element2 && !this.disabled[index]) {
                        Element2 element = (Element2) this.items[index];
                        if (index == this.selectedIndex) {
                            element.requestFocus();
                            element.processInput();
                        } else {
                            element.clearFocus();
                        }
                    }
                }

                // The automatic submit happens only on a frame with no axis input, so moving and
                // submitting never occur in the same frame.
                if (!this.hasFlag(1) && InputState.instance.isRepeatReady() && strafe == 0 && forward == 0 && !this.disabled[this.selectedIndex]) {
                    this.submitFocused();
                }

            }
        }
    }

    @Override
    public Object getSelectedItem() {
        // Item at the last submitted index, or null when nothing has been submitted since the last
        // reset.
        return this.pickedIndex >= 0 && this.pickedIndex < this.itemCount ? this.items[this.pickedIndex] : null;
    }

    /**
     * Updates the title label with the hint for the cursor row (hints needs an entry for every
     * row) and sends code 2 with the cursor index to listeners.
     */
    public void notifyFocusChanged() {
        if (this.title != null && this.hints != null && this.selectedIndex >= 0) {
            this.title.setTextWrapped(this.hints[this.selectedIndex], true);
        }

        this.notifyListeners(2, this.selectedIndex);
    }

    /**
     * Returns true while input must be ignored. The counter only runs in phase 0. With holdDelay
     * 2, the first frame counts 2 to 1 and still holds, and the second counts 1 to 0 and lets
     * input through.
     */
    protected boolean consumeHold() {
        boolean holding = true;
        if (this.getPhase() == 0) {
            this.holdCounter--;
            if (this.holdCounter < 0) {
                this.holdCounter = 0;
            }

            if (this.holdCounter <= 0) {
                holding = false;
            }
        }

        return holding;
    }

    /**
     * Needs a valid cursor, because pickedIndex indexes disabled and silentItems directly. It
     * records the pick, plays the submit sound unless muted, sends code 1 with the index, and
     * closes when closeOnSubmit is set.
     */
    public void submitFocused() {
        this.pickedIndex = this.selectedIndex;
        if (!this.silentSubmit && (this.silentItems == null || !this.silentItems[this.pickedIndex]) && !this.disabled[this.pickedIndex]) {
            SaveStore.instance.playSound("se_submit2");
        }

        this.notifyListeners(1, this.pickedIndex);
        if (this.closeOnSubmit) {
            this.close();
        }

    }

    @Override
    protected void afterLayout() {
        // Only header mode updates the game screen's active state after layout.
        if (this.headerMode) {
            this.syncEnabled();
        }
    }

    @Override
    protected void relayoutChildren() {
        // Walks the whole array, spare slots included, and relays out each Element2 found.
        if (this.items != null) {
            for (int i = 0; i < this.items.length; ++i) {
                if (this.items[i] instanceof Element2) {
                    ((Element2) this.items[i]).relayout();
                }
            }
        }

    }

    /**
     * Source of the strafe axis for handleInput; subclasses can override it.
     */
    protected int readScrollAxis() {
        return InputState.instance.getPressedStrafe();
    }

    @Override
    public void relayout() {
        super.relayout();
    }

    /**
     * Inserts at position and shifts later rows down. The arrays are created with 16 slots on
     * first use and grow by growStep when full. A position beyond the array length is ignored.
     */
    public void insertItem(Object item, int position) {
        if (this.items == null) {
            this.items = new Object[16];
            this.disabled = new boolean[16];
        }

        if (position <= this.items.length) {
            if (this.itemCount >= this.items.length) {
                Object[] grownItems = new Object[this.items.length + this.growStep];
                boolean[] grownDisabled = new boolean[this.items.length + this.growStep];
                System.arraycopy(this.items, 0, grownItems, 0, this.items.length);
                System.arraycopy(this.disabled, 0, grownDisabled, 0, this.disabled.length);
                this.items = grownItems;
                this.disabled = grownDisabled;
            }

            // Shifts items and disabled flags together so each flag stays with its row.
            if (position < this.itemCount) {
                System.arraycopy(this.items, position, this.items, position + 1, this.itemCount - position);
                System.arraycopy(this.disabled, position, this.disabled, position + 1, this.itemCount - position);
            }

            this.items[position] = item;
            ++this.itemCount;
            if (item instanceof Element2) {
                ((Element2) item).visible = true;
            }

            // The first item added to an empty list takes the cursor and resets the window.
            if (this.itemCount == 1) {
                this.selectedIndex = 0;
                this.firstVisible = 0;
                this.notifyFocusChanged();
            }

        }
    }

    /**
     * Header mode needs one extra cell for the partly scrolled row drawn below the window.
     */
    protected void setHeaderMode(boolean headerMode) {
        this.headerMode = headerMode;
        this.cellBounds = new int[this.visibleRows + (this.headerMode ? 1 : 0)][4];
    }

    @Override
    public void close() {
        // Focus is withdrawn before the base close runs.
        this.focusable = false;
        super.close();
    }

    public void setHeader(Element2 header) {
        this.header = header;
    }

    @Override
    protected void paintContent(Graphics g) {
        // Items take the panel's fade alpha only when the parent's layout manager is an
        // EquipShopBackdrop; otherwise text is drawn opaque.
        boolean fadeItems = this.parent != null && this.parent.layoutManager instanceof EquipShopBackdrop;
        int alpha = this.scaleByPhase(255);
        if (!this.headerMode) {
            // Outside header mode the window follows the cursor: with visibleRows 4 and
            // firstVisible 0, moving the cursor to row 5 makes firstVisible 2.
            if (this.selectedIndex < 0) {
                this.firstVisible = 0;
            } else if (this.selectedIndex < this.firstVisible) {
                this.firstVisible = this.selectedIndex;
            } else if (this.selectedIndex >= this.firstVisible + this.visibleRows) {
                this.firstVisible = this.selectedIndex - this.visibleRows + 1;
            }
        }

        if (this.layoutManager != null) {
            this.layoutManager.paintItem(this, g);
            // A scroll indicator is drawn only for vertical lists that overflow.
            if (this.itemCount > this.visibleRows && this.orientation == 1) {
                this.layoutManager.paintBackground(this.visibleRows, this.itemCount, this.firstVisible, this, g);
            }
        }

        // Nothing but the layout manager is drawn while the show animation (phase 1) uses
        // direction 5 or the hide animation (phase 2) uses direction 5.
        if ((this.getShowDirection() != 5 || this.getPhase() != 1) && (this.getHideDirection() != 5 || this.getPhase() != 2)) {
            UiImages.buttonImage.setAlpha(alpha);
            if (this.header != null) {
                this.header.posX = this.posX;
                // The header sits above the panel, separated by titleMargin.
                this.header.posY = this.posY - this.header.getHeight() - this.titleMargin;
                this.header.draw(g);
            }

            if (this.footer != null) {
                // A footer offset of 0 or less falls back to the left inset and to 2 pixels below
                // the panel.
                this.footer.posX = this.posX + (this.footerX > 0 ? this.footerX : this.insetLeft);
                this.footer.posY = this.posY + (this.footerY > 0 ? this.footerY : this.height + 2);
                this.footer.draw(g);
            }

            if (this.sideItems != null) {
                for (int i = 0; i < this.sideItems.length; ++i) {
                    this.sideItems[i].posX = this.posX + this.insetLeft + this.sideItemX[i];
                    // sideItemX needs one entry per side item; without sideItemY they all sit 2
                    // pixels below the panel.
                    this.sideItems[i].posY = this.posY + (this.sideItemY != null ? this.sideItemY[i] : this.height + 2);
                    this.sideItems[i].draw(g);
                }
            }

            // When gated, the title and rows are drawn only while AppSettings reports enabled.
            if (!this.gated || AppSettings.instance.isEnabled()) {
                if (this.title != null && this.titleVisible && (this.getPhase() == 0 || this.getPhase() == 2)) {
                    boolean emptyTitle;
                    if (this.title.toString().equals("") && this.title.getChild() == null) {
                        emptyTitle = true;
                    } else {
                        emptyTitle = false;
                    }

                    // The hint label starts its show animation once it has content and hides when
                    // the panel hides or the hint text becomes empty; hintShown stops a restart on
                    // every frame.
                    if (!this.hintShown && this.getPhase() != 2 && !emptyTitle) {
                        this.title.startShow();
                        this.hintShown = true;
                    } else if (this.getPhase() == 2 && this.title.getPhase() != 2 || this.hintShown && emptyTitle) {
                        this.title.startHide();
                        this.hintShown = false;
                    }

                    // Centred on Theme.panelWidth rather than on this panel's width, and placed
                    // below the panel.
                    this.title.setPosition((Theme.panelWidth - this.title.getWidth())
                            / 2 + this.titleOffsetX, this.posY + this.getHeight() + this.titleOffsetY);
                    this.title.draw(g);
                }

                if (this.items != null) {
                    int x = this.posX + this.insetLeft;
                    int lineY = this.posY + this.insetTop;
                    if (this.headerMode) {
                        int headerHeight = this.header != null ? this.header.height : 0;
                        // Clips rows to the panel, minus the header height and 13 pixels, so rows
                        // shifted up by the scroll are cut off.
                        g.setClipRect2(x, lineY, this.width, this.height - headerHeight - 13);
                        lineY += this.scrollRemainder;
                    }

                    int rowY;
                    if (this.cursor != null) {
                        this.cursor.setX(x);
                        this.cursor.setY(lineY);
                        this.cursor.draw(g);
                        if (this.orientation == 1) {
                            // In vertical layout, rows start below half of the leading cursor
                            // element's height.
                            rowY = (this.cursor.getHeight() + 1) / 2 + lineY;
                        } else {
                            rowY = lineY;
                        }
                    } else {
                        rowY = lineY;
                    }

                    int end = this.firstVisible + this.visibleRows;
                    // Draws one extra row at the bottom while the window is not at its last
                    // position.
                    if (this.headerMode && this.firstVisible < this.itemCount - this.visibleRows) {
                        ++end;
                    }

                    int index = this.firstVisible;
                    while (index < end && index >= 0 && index < this.itemCount) {
                        // Clamped so that the extra header-mode row writes into the last cell
                        // slot.
                        int row = CoreUtil.clampInt(index - this.firstVisible, 0, this.cellBounds.length - 1);
                        this.cellBounds[row][0] = x;
                        this.cellBounds[row][1] = rowY;
                        this.cellBounds[row][2] = this.getWidth() - this.insetLeft - this.insetRight;
                        int nextX;
                        int centerY;
                        if (this.items[index] instanceof Element2) {
                            Element2 element = (Element2) this.items[index];
                            if (this.headerMode) {
                                if (index == this.firstVisible) {
                                    // Fades the top row out and the extra bottom row in as the
                                    // scroll advances: a 20-pixel row with scrollRemainder -5
                                    // gives 255 - 63 = 192 at the top and 63 at the bottom.
                                    element.setAlpha(255 - (int) (255.0F * -this.scrollRemainder / element.height));
                                } else if (index == end - 1 && this.firstVisible != this.itemCount - this.visibleRows) {
                                    element.setAlpha((int) (255.0F * -this.scrollRemainder / element.height));
                                } else {
                                    element.setAlpha(255);
                                }
                            }

                            this.cellBounds[row][2] = element.getWidth();
                            this.cellBounds[row][3] = element.getHeight();
                            int savedY;
                            int savedX;
                            if (this.manualLayout) {
                                // Element positions are relative to the panel; shift them for drawing and restore afterwards.
                                savedX = element.posX;
                                savedY = element.posY;
                                nextX = element.posX + this.posX;
                                element.posX = nextX;
                                this.cellBounds[row][0] = nextX;
                                rowY = element.posY + this.posY;
                                element.posY = rowY;
                                this.cellBounds[row][1] = rowY;
                            } else {
                                // Alignment 1 centres the element inside the inner width.
                                if (this.alignment == 1) {
                                    element.posX = (this.getWidth() - this.insetLeft - this.insetRight - element.getWidth()) / 2 + x;
                                } else {
                                    element.posX = x;
                                }

                                element.posY = rowY;
                                savedY = 0;
                                savedX = 0;
                                nextX = x;
                            }

                            // The cursor bar is drawn before the element so it shows behind it.
                            if (index == this.selectedIndex && !this.manualLayout) {
                                this.drawCursor(nextX, rowY, element.getHeight(), alpha, g);
                            }

                            if (fadeItems) {
                                element.setAlpha(alpha);
                            }

                            element.draw(g);
                            if (this.manualLayout) {
                                element.posX = savedX;
                                element.posY = savedY;
                            }

                            centerY = rowY + element.getHeight() / 2;
                            // Horizontal rows advance x by the element width, and vertical rows
                            // advance y by its height.
                            if (this.orientation == 0) {
                                nextX += element.getWidth();
                            } else {
                                rowY += element.getHeight();
                                lineY = element.getHeight() + this.itemSpacing + lineY;
                            }
                        } else {
                            // Text rows are one font line high.
                            this.cellBounds[index - this.firstVisible][3] = Theme.defaultFont.getHeight();
                            if (index == this.selectedIndex) {
                                this.drawCursor(x, rowY, Theme.defaultFont.getHeight(), alpha, g);
                            }

                            String text = this.items[index].toString();
                            int offset = 0;
                            if (this.alignment == 1) {
                                offset = (this.getWidth() - this.insetLeft - this.insetRight - Theme.defaultFont.stringWidth(text)) / 2;
                            }

                            // Disabled text rows are grey and enabled ones white, both faded only
                            // when fadeItems is true.
                            if (this.disabled != null && this.disabled[index]) {
                                g.setColor(Theme.greyWithAlpha(fadeItems ? alpha : 255));
                            } else {
                                g.setColor(Theme.whiteWithAlpha(fadeItems ? alpha : 255));
                            }

                            // y is the row top, so the font ascent is added to reach the text
                            // baseline.
                            g.drawString(text, offset + x, Theme.defaultFont.getAscent() + rowY);
                            centerY = Theme.defaultFont.getHeight() / 2 + rowY;
                            if (this.orientation == 0) {
                                nextX = Theme.defaultFont.stringWidth(text) + x;
                            } else {
                                rowY += Theme.defaultFont.getHeight();
                                lineY += Theme.defaultFont.getHeight();
                                nextX = x;
                            }
                        }

                        // The cursor element is drawn again after every row.
                        if (this.cursor != null) {
                            this.cursor.setX(nextX);
                            this.cursor.setY(lineY);
                            this.cursor.draw(g);
                        }

                        if (index == this.selectedIndex && !this.manualLayout) {
                            // Styles 0 and 4 draw a pointer icon just left of the row, vertically
                            // centred on it.
                            if (this.cursorStyle == 0 || this.cursorStyle == 4) {
                                UiImages.drawIconAt(g, x - 8, centerY - 6, 24, 0, 7, 11);
                            } else if (this.cursorStyle == 3) {
                                // Style 3 bobs the pointer on a one-second cycle: the MathUtil.sin
                                // value times 3, floored at 0 and capped at 2, selects one of
                                // three 8-pixel-wide icon frames.
                                int bob = (int) (MathUtil.sin(180L * (System.currentTimeMillis() % 1000L) / 1000L) * 3.0F);
                                if (bob < 0) {
                                    bob = 0;
                                }

                                int frame = bob > 2 ? 2 : bob;
                                g.setFlip(5);
                                UiImages.drawIconAt(g, x - 16, centerY - 4, 0 + frame * 8, 0, 8, 15);
                                g.setFlip(0);
                            }
                        }

                        // itemSpacing is added along the layout axis after every row.
                        if (this.orientation == 0) {
                            nextX += this.itemSpacing;
                        } else {
                            rowY += this.itemSpacing;
                        }

                        ++index;
                        x = nextX;
                    }

                    // Clears the clip even when header mode did not set one.
                    g.clearClip();
                }
            }

            // The decorator paints over the rows and gets the same overflow indicator call as the
            // layout manager.
            if (this.decorator != null) {
                this.decorator.paintItem(this, g);
                if (this.itemCount > this.visibleRows && this.orientation == 1) {
                    this.decorator.paintBackground(this.visibleRows, this.itemCount, this.firstVisible, this, g);
                }
            }

            // Restores full alpha on the shared button image for later drawing.
            UiImages.buttonImage.setAlpha(255);
        }
    }

    /**
     * Needs a title label already created by initWith or setHints.
     */
    public void addTitleItem(Element2 element) {
        this.title.setChild(element);
    }

    public Object getItem(int index) {
        return index >= 0 && index < this.itemCount ? this.items[index] : null;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    /**
     * Row pitch used by callers: cell height plus spacing; 0 plus spacing until setSize or
     * setRowLayout has run.
     */
    public int getLineHeight() {
        return this.cellHeight + this.itemSpacing;
    }

    @Override
    public int getSelectedIndex() {
        // Last submitted index, or -1 when the list is empty or nothing has been submitted.
        return this.itemCount > 0 && this.pickedIndex < this.itemCount ? this.pickedIndex : -1;
    }

    /**
     * Swaps in new items but keeps the current size when one was fixed (sized); otherwise it
     * resizes to the same number of visible rows. The cursor moves to row 0 and the pick is
     * cleared.
     */
    public void replaceItems(Object[] items) {
        this.items = items;
        if (items != null) {
            this.disabled = new boolean[items.length];
        }

        this.itemCount = this.countItems();
        if (!this.sized) {
            this.setSize(this.visibleRows);
        }

        this.pickedIndex = -1;
        if (this.itemCount > 0) {
            this.selectedIndex = 0;
            this.firstVisible = 0;
            this.notifyFocusChanged();
        } else {
            this.selectedIndex = -1;
        }
    }

    /**
     * Needs an existing title label.
     */
    public void setTitleText(String text) {
        this.title.setTextWrapped(text, true);
    }

    /**
     * Like replaceItems but always resizes to fit every item; firstVisible is not reset here.
     */
    public void setItemsAndLayout(Object[] items) {
        this.items = items;
        if (items != null) {
            this.disabled = new boolean[items.length];
        }

        this.itemCount = this.countItems();
        this.recomputeSize();
        this.pickedIndex = -1;
        if (this.itemCount > 0) {
            this.selectedIndex = 0;
            this.notifyFocusChanged();
        } else {
            this.selectedIndex = -1;
        }
    }

    /**
     * Defaults applied at the end of setup: spacing 8 for horizontal lists and 1 for vertical
     * ones, a 300 ms animation, and a hidden panel until show is called.
     */
    protected void initDefaults() {
        if (this.orientation == 0) {
            this.itemSpacing = 8;
        } else {
            this.itemSpacing = 1;
        }

        this.titleOffsetY = 2;
        if (this.layoutManager != null) {
            // With a layout manager, the panel alpha comes from the top byte of the theme
            // highlight colour.
            this.setAlpha(Theme.getHighlightColor() >>> 24);
            this.layoutManager.applyInsets(this);
        }

        this.titleVisible = true;
        this.setDuration(300);
        this.alwaysPaint = false;
        this.hide();
    }

    public void recomputeSize() {
        // Sums item sizes along the layout axis and takes the largest across it. Three vertical
        // text rows with a 12-pixel font, spacing 1 and widest text 50 give 50 by 36 + 2 = 38,
        // plus insets.
        this.width = 0;
        this.height = 0;
        if (this.items != null) {
            for (int i = 0; i < this.items.length; ++i) {
                if (this.items[i] != null) {
                    if (this.items[i] instanceof Element2) {
                        Element2 element = (Element2) this.items[i];
                        if (this.orientation == 0) {
                            if (this.height < element.getHeight()) {
                                this.height = element.getHeight();
                            }

                            int currentWidth = this.width;
                            this.width = element.getWidth() + currentWidth;
                        } else {
                            if (this.width < element.getWidth()) {
                                this.width = element.getWidth();
                            }

                            int currentHeight = this.height;
                            this.height = element.getHeight() + currentHeight;
                        }
                    } else {
                        String text = this.items[i].toString();
                        if (this.orientation == 0) {
                            if (this.height < Theme.defaultFont.getHeight()) {
                                this.height = Theme.defaultFont.getHeight();
                            }

                            int currentWidth = this.width;
                            this.width = Theme.defaultFont.stringWidth(text) + currentWidth;
                        } else {
                            if (this.width < Theme.defaultFont.stringWidth(text)) {
                                this.width = Theme.defaultFont.stringWidth(text);
                            }

                            this.height += Theme.defaultFont.getHeight();
                        }
                    }

                    // Spacing is added before each item after the first slot.
                    if (i > 0) {
                        if (this.orientation == 0) {
                            this.width += this.itemSpacing;
                        } else {
                            this.height += this.itemSpacing;
                        }
                    }
                }
            }
        }

        this.width += this.insetLeft + this.insetRight;
        this.clampWidth();
        this.height += this.insetTop + this.insetBottom;
        // Every item is visible, so cellBounds gets one cell per item.
        this.visibleRows = this.itemCount;
        this.cellBounds = new int[this.visibleRows][4];
    }

    public void setItemEnabled(int index, boolean enabled) {
        // Negative indices are ignored; callers must keep the index inside the disabled array.
        if (index >= 0) {
            this.disabled[index] = !enabled;
        }

    }

    /**
     * Shifts later slots up one place and clears the last live slot; the cursor and the pick are
     * not adjusted.
     */
    public void removeItem(int index) {
        System.arraycopy(this.items, index + 1, this.items, index, this.items.length - index - 1);
        System.arraycopy(this.disabled, index + 1, this.disabled, index, this.disabled.length - index - 1);
        this.items[this.itemCount - 1] = null;
        this.disabled[this.itemCount - 1] = false;
        --this.itemCount;
    }

    @Override
    public boolean requestFocus() {
        boolean focused;
        // A successful focus starts the hold period that consumeHold counts down.
        if (super.requestFocus()) {
            this.holdCounter = this.holdDelay;
            focused = true;
        } else {
            focused = false;
        }

        return focused;
    }

    public void setSize(int rows) {
        // Sizes a window of rows from the first item's size. Horizontal: three 60-pixel cells with
        // spacing 8 give 196 plus insets. Vertical: four 12-pixel rows with spacing 1 give 51 plus
        // insets.
        int cellWidth = 0;
        int rowHeight = 0;

        // The first non-null item determines the cell size.
        if (this.items != null) {
            for (int i = 0; i < this.items.length; ++i) {
                if (this.items[i] != null) {
                    if (this.items[i] instanceof Element2) {
                        Element2 element = (Element2) this.items[i];
                        cellWidth = element.getWidth();
                        rowHeight = element.getHeight();
                    } else {
                        String text = this.items[i].toString();
                        cellWidth = Theme.defaultFont.stringWidth(text);
                        rowHeight = 0 + Theme.defaultFont.getHeight();
                    }
                    break;
                }
            }
        }

        // With no usable item, cells default to 60 pixels wide and one font line high.
        if (cellWidth == 0 && rowHeight == 0) {
            cellWidth = 60;
            rowHeight = Theme.defaultFont.getHeight();
        }

        this.cellHeight = rowHeight;
        if (this.orientation == 0) {
            this.width = cellWidth * rows + (rows - 1) * this.itemSpacing + this.insetLeft + this.insetRight;
            this.height = rowHeight + this.insetTop + this.insetBottom;
        } else {
            this.width = cellWidth + this.insetLeft + this.insetRight;
            this.height = rowHeight * rows + (rows - 1) * this.itemSpacing + this.insetTop + this.insetBottom;
        }

        this.clampWidth();
        this.visibleRows = rows;
        this.cellBounds = new int[this.visibleRows][4];
    }

    @Override
    public void show() {
        // Focusable is restored before the base show, and the previous pick is cleared so
        // getSelectedItem starts empty.
        this.focusable = true;
        super.show();
        this.pickedIndex = -1;
    }

    /**
     * Moves the cursor like setFocusedIndex, then also moves child focus and input to the new row
     * when it changed.
     */
    public void selectIndex(int index) {
        int previous = this.selectedIndex;
        this.setFocusedIndex(index);
        if (this.selectedIndex != previous) {
            this.notifyFocusChanged();

            for (int i = 0; i < this.itemCount; ++i) {
                if (this.items[i] instanceof Element2 && !this.disabled[i]) {
                    Element2 element = (Element2) this.items[i];
                    if (i == this.selectedIndex) {
                        element.requestFocus();
                        element.processInput();
                    } else {
                        element.clearFocus();
                    }
                }
            }

        }
    }

    /**
     * No range check; getSelectedItem and getSelectedIndex guard against out-of-range values.
     */
    public void setPickedIndex(int pickedIndex) {
        this.pickedIndex = pickedIndex;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    /**
     * Bit 1 of these flags turns off the automatic submit in both input paths.
     */
    public void addFlags(int mask) {
        this.flags |= mask;
    }

    public void clearFlags(int mask) {
        this.flags &= ~mask;
    }

    protected boolean hasFlag(int mask) {
        return (this.flags & mask) != 0;
    }

    public void setTitleOffsetX(int titleOffsetX) {
        this.titleOffsetX = titleOffsetX;
    }

    /**
     * Any index outside 0..itemCount-1 becomes -1 (no focus); listeners are notified only when the
     * value changes.
     */
    public void setFocusedIndex(int index) {
        if (index < 0 || this.itemCount - 1 < index) {
            index = -1;
        }

        if (this.selectedIndex != index) {
            this.selectedIndex = index;
            this.notifyFocusChanged();
        } else {
            this.selectedIndex = index;
        }
    }

    /**
     * A null array is ignored. Otherwise the hints are stored, a title label is created on first
     * use, and it shows the hint for the current cursor row when there is one.
     */
    public void setHints(String[] hints) {
        if (hints != null) {
            this.hints = hints;
            if (this.selectedIndex >= 0) {
                if (this.title == null) {
                    this.title = new LabelWidget(38, hints);
                }

                this.title.setTextWrapped(hints[this.selectedIndex], true);
            }

        }
    }

}

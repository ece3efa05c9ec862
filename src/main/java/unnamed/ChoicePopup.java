/*
 * Shows a horizontal row of choice cells as a popup, with a pulsing highlight on the selected
 * cell, a matching item cell above it and a label tooltip below. setup sizes the row and builds
 * the highlight image. Each paint calls layoutCells, which clamps the row to the screen and
 * animates cell positions by phase, then draws the cells, the item cell and the tooltip.
 * handleInput moves the selection by pointer or strafe input and reports to listeners: event 2
 * with the index on each move, event 1 with the index when a different choice is confirmed, and
 * event 4 when the popup closes without a new choice.
 */
package unnamed;

public class ChoicePopup extends Widget2 {
    protected int cellGap;
    /**
     * Vertical position actually used for drawing, which layoutCells derives from widgetY after
     * clamping it into the screen band.
     */
    private int popupY;
    protected LabelWidget tooltip;
    private int selected;
    /**
     * Set from initialFocus, -1 until then; the repeat input on this index closes with event 4,
     * while on any other index it reports event 1.
     */
    protected int confirmedIndex;
    protected Drawable3[] cells;
    private Drawable3[] itemCells;
    private String[] labels;
    /**
     * Highlight image rendered from the first cell in setup; its width sets the horizontal step
     * between cells and the item-cell placement, and dispose releases it.
     */
    private Bitmap2 cursorImage;
    /**
     * Makes tooltip.startShow run once per showing rather than on every frame.
     */
    private boolean tooltipShown;
    /**
     * Value 1 makes the open and close animations slide cells from and to the row's centre; any
     * other value slides them in from x 0 and out past the left edge.
     */
    public int animMode;

    public ChoicePopup() {
        this.cursorImage = null;
        this.confirmedIndex = -1;
        this.itemCells = null;
        this.labels = null;
    }

    public ChoicePopup(final Drawable3[] contents, final int initialFocus, final Drawable3[] items, final String[] labels) {
        this.cursorImage = null;
        this.confirmedIndex = -1;
        this.itemCells = null;
        this.labels = null;
        this.setup(contents, initialFocus, items, labels);
    }

    /**
     * Must run before the popup is painted or given input. cells must be non-empty, and labels
     * needs an entry for every selectable index, since setSelectedIndex(0) reads it at once. Width
     * is the cells plus the gaps between them: five cells 20 wide give 4 * 2 + 5 * 20 = 108.
     * Height reuses the first cell's width, so the row assumes square cells.
     */
    protected void setup(final Drawable3[] contents, final int initialFocus, final Drawable3[] items, final String[] labels) {
        this.cells = contents;
        this.itemCells = items;
        this.labels = labels;
        this.confirmedIndex = initialFocus;
        final int count = this.cells.length;
        final int cellW = this.cells[0].getWidth();
        this.cellGap = 2;
        this.cursorImage = GraphicsUtil.renderDrawable(this.cells[0], 16774236);
        this.width = (count - 1) * this.cellGap + count * cellW;
        this.height = cellW;
        this.tooltip = new LabelWidget(37, 1);
        this.tooltip.visible = true;
        this.setSelectedIndex(0);
        this.setDuration(300);
        this.setDirections(-1, 0, -1, 0);
        this.alwaysPaint = false;
        this.hide();
    }

    /**
     * Clamps the row to a 2-pixel side margin and keeps it between y 12 and 16 pixels above the
     * bottom, then steps each cell one cursorImage width plus the gap to the right. Example:
     * display 240 wide, width 108, widgetX 200 gives 308 > 238, so startX becomes 130. Outside
     * phase 0, offsets come from MathUtil.sin of elapsed * 90 / duration, an argument that runs
     * from 0 to 90 over the animation.
     */
    protected void layoutCells() {
        int startX = 2;
        if (this.widgetX >= 2) {
            if (this.width + this.widgetX > Display2.getWidth() - 2) {
                startX = Display2.getWidth() - 2 - this.width;
            }
            else {
                startX = this.widgetX;
            }
        }
        this.popupY = this.widgetY;
        if (this.popupY < 12) {
            this.popupY = 12;
        }
        else if (this.popupY + this.height > Display2.getHeight() - 16) {
            this.popupY = Display2.getHeight() - 16 - this.height;
        }
        final int centerX = startX + this.width / 2;
        for (int i = 0; i < this.cells.length; ++i) {
            final Drawable3 cell = this.cells[i];
            if (this.getPhase() == 0) {
                cell.posX = startX;
            }
            else if (this.animMode == 1) {
                final int targetX = centerX - cell.getWidth() / 2;
                // With animMode 1, phase 1 starts each cell at its centred position (dx 0) and
                // moves it by dx toward its slot; the other phase starts at the slot and moves
                // toward the centre.
                final int dx = (this.getElapsed() > 0) ? ((int)((startX - targetX) * MathUtil.sin(this.getElapsed() * 90 / this.getDuration()))) : 0;
                if (this.getPhase() == 1) {
                    cell.posX = startX - (startX - targetX - dx);
                }
                else {
                    cell.posX = startX - dx;
                }
            }
            else if (this.getPhase() == 1) {
                // Reduces to startX * sin, moving the cell from x 0 to its slot.
                cell.posX = startX - (startX - ((this.getElapsed() > 0) ? ((int)(startX * MathUtil.sin(this.getElapsed() * 90 / this.getDuration()))) : 0));
            }
            else {
                // Moves each cell left by up to its width plus startX, ending at x equal to minus
                // its width, just off the left edge.
                cell.posX = startX - ((this.getElapsed() > 0) ? ((int)((cell.getWidth() + startX) * MathUtil.sin(this.getElapsed() * 90 / this.getDuration()))) : 0);
            }
            cell.posY = this.popupY;
            startX += this.cursorImage.getWidth() + this.cellGap;
        }
    }

    @Override
    protected void handleInput() {
        // Index before this frame, compared at the end to detect a change from pointer or strafe
        // input.
        int old = this.selected;
        boolean acted = false;
        if (InputManager.instance.pointerActive) {
            for (int i = 0; i < this.cells.length; ++i) {
                final int[] bounds = { this.cells[i].posX, this.cells[i].posY, this.cells[i].getWidth(), this.cells[i].getHeight() };
                // A pointer hit selects that cell immediately and reports event 2 with its index.
                if (PointerSlot.hitAny(bounds)) {
                    this.setSelectedIndex(i);
                    acted = true;
                    HudPainter.spawnParticle(bounds[0], bounds[1], bounds[2], bounds[3]);
                    this.notifyListeners(2, this.selected);
                    // the move was already reported, so it is not reported again below
                    old = i;
                    break;
                }
            }
        }
        // Strafe input applies only when no cell was tapped, and it wraps at both ends: stepping
        // -1 from 0 lands on the last cell.
        if (!acted) {
            this.selected += InputState.instance.getPressedStrafe();
            if (this.selected < 0) {
                this.selected = this.cells.length - 1;
            }
            else if (this.selected >= this.cells.length) {
                this.selected = 0;
            }
        }
        if (this.selected != old) {
            SaveStore.instance.playSound("se_cursor2");
            this.setSelectedIndex(this.selected);
            this.notifyListeners(2, this.selected);
        }
        else if (InputState.instance.isSneakOrFlag23() || (InputState.instance.isRepeatReady() && this.selected == this.confirmedIndex)) {
            SaveStore.instance.playSound("se_clic");
            this.notifyListeners(4, 0);
            this.close();
        }
        else if (InputState.instance.isRepeatReady() && this.selected != this.confirmedIndex) {
            SaveStore.instance.playSound("se_submit2");
            this.notifyListeners(1, this.selected);
            this.startHide();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the highlight bitmap and drops the arrays, so the popup must not be painted or
        // given input after this.
        if (this.cursorImage != null) {
            this.cursorImage.release();
            this.cursorImage = null;
        }
        this.cells = null;
        this.itemCells = null;
        this.tooltip = null;
    }

    @Override
    protected void paintContent(final Graphics g) {
        // Layout runs on every paint because cell positions follow the animation clock.
        this.layoutCells();
        this.drawCells(g);
        // The item cell is centred over the selected cell, kept 8 pixels inside the screen edges
        // and drawn so it overlaps the top of the row by one pixel. Example: posX 10, cursor width
        // 20, gap 2, selected 2 and an item 40 wide give 10 + 22 * 2 + 10 - 20 = 44.
        if (this.getPhase() == 0) {
            final Drawable3 cell = this.itemCells[this.selected];
            int x = this.posX + (this.cursorImage.getWidth() + this.cellGap) * this.selected + this.cursorImage.getWidth() / 2 - cell.getWidth() / 2;
            x = ((x >= 8) ? ((this.itemCells[this.selected].getWidth() + x > Display2.getWidth() - 8) ? (Display2.getWidth() - this.itemCells[this.selected].getWidth() - 8) : x) : 8);
            cell.posX = x;
            cell.posY = this.popupY - cell.getHeight() + 1;
            cell.draw(g);
        }
        // The tooltip starts once on entering phase 0 and is closed when the popup reaches phase
        // 2, unless it is already in phase 2; in both phases it is centred 2 pixels under the row
        // and kept on screen.
        if (this.getPhase() == 0 || this.getPhase() == 2) {
            if (!this.tooltipShown && this.getPhase() != 2) {
                this.tooltip.startShow();
                this.tooltipShown = true;
            }
            else if (this.getPhase() == 2 && this.tooltip.getPhase() != 2) {
                this.tooltip.close();
                this.tooltipShown = false;
            }
            int tooltipX = this.posX + this.width / 2 - this.tooltip.getWidth() / 2;
            if (tooltipX < 1) {
                tooltipX = 1;
            }
            else if (this.tooltip.getWidth() + tooltipX > Display2.getWidth()) {
                tooltipX = Display2.getWidth() - 1 - this.tooltip.getWidth();
            }
            this.tooltip.setPosition(tooltipX, this.popupY + this.getHeight() + 2);
            this.tooltip.draw(g);
        }
    }

    public int getSelectedIndex() {
        return this.selected;
    }

    protected void drawCells(final Graphics g) {
        for (int i = 0; i < this.cells.length; ++i) {
            this.cells[i].draw(g);
            if (i == this.selected && this.getPhase() == 0) {
                final ColorCanvas canvas = (ColorCanvas)g;
                // g must be a ColorCanvas here. The sine argument cycles from 0 to 179 once per
                // second, so pulse rises and falls; paintAt switches the canvas before the
                // highlight is drawn and paintAt(0, 255, 0) sets it back afterwards.
                final int pulse = (int)(128.0f * MathUtil.sin(180L * (System.currentTimeMillis() % 1000L) / 1000L) + 64.0f);
                final int imgW = this.cursorImage.getWidth();
                final int imgH = this.cursorImage.getHeight();
                canvas.paintAt(1, 255 - pulse, pulse);
                GraphicsUtil.drawScaledRegion(canvas, this.cursorImage, this.cells[i].posX, this.cells[i].posY, imgW, imgH, 0, 0, imgW, imgH, imgW, imgH);
                canvas.paintAt(0, 255, 0);
            }
        }
    }

    /**
     * Stores the index and shows its label in the tooltip; index must lie within labels.
     */
    public void setSelectedIndex(final int index) {
        this.tooltip.setText(this.labels[this.selected = index]);
    }

    public Drawable3 getCell(final int index) {
        return this.itemCells[index];
    }
}

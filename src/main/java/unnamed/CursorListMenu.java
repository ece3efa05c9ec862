/*
 * Extends a list menu with two on-screen arrow buttons beside it and touch zones inside it, both
 * of which turn pointer input into input bits or cursor steps. When arrows are enabled at init,
 * handleInput shows and places them, routes the first pointer to them (setting bits in the shared
 * InputState and toggling pageScroll and flag 1), wraps the selected index, then hands over to the
 * base handler. A target menu, chosen by the primary-mode check at creation, handles the picked
 * item, and getState reports which of the two has focus.
 */
package unnamed;

public class CursorListMenu extends RenderFlags
{
    /**
     * Horizontal distance from the menu's right edge to both arrows, set in the static block
     * through GraphicsUtil.shrink.
     */
    private static final float arrowXOffset;
    /**
     * Vertical distance between the two arrows; each sits half of it from the menu's vertical
     * middle.
     */
    private static final float arrowGap;
    /**
     * Set once in init and true only in primary mode with mode 1; only then is arrowButtons
     * created, so other uses of the array are guarded by this flag or a null check.
     */
    private boolean arrowsEnabled;
    private CursorWidget[] arrowButtons;
    /**
     * True while the first pointer's last down position lies on either arrow; read by
     * isHoveringAny.
     */
    private boolean hovering;
    
    public CursorListMenu(final int n, final Object o, final GameThread gameThread, final BattleScreen menuConfig, final UnitHealthBar[] array) {
        super(n, o, gameThread, menuConfig, array);
    }
    
    /**
     * Builds the two arrows hidden; handleInput makes them visible and places them once the phase
     * is 0. Index 1 shows frame 1, and index 0 keeps its default frame.
     */
    private void createArrows() {
        this.arrowButtons = new CursorWidget[2];
        for (int i = 0; i < this.arrowButtons.length; ++i) {
            (this.arrowButtons[i] = new CursorWidget()).create();
            this.arrowButtons[i].scroll(this.arrowButtons[i].getSize().x + 2.0f, this.arrowButtons[i].getSize().y + 2.0f);
            this.arrowButtons[i].setAlignY(1);
            this.arrowButtons[i].setAlignX(1);
            this.arrowButtons[i].setVisible(false);
            this.arrowButtons[i].layoutCursor();
        }
        this.arrowButtons[1].setFrame(1);
    }
    
    /**
     * Returns true only when every arrow is visible, and false at the first hidden one, so
     * handleInput reshows and places the arrows while any of them is hidden.
     */
    private boolean allArrowsHidden() {
        boolean b = false;
        for (final CursorWidget cursorWidget : this.arrowButtons) {
            if (!cursorWidget.isVisible()) {
                return b;
            }
        }
        b = true;
        return b;
    }
    
    /**
     * Tests the first pointer's previous down point against each arrow. On a hit while the pointer
     * is pressed, that arrow's bit (0x20000 for index 0, 0x80000 for index 1) goes into
     * InputState.pressedNext. On a result of 2 while not pressed, with a non-negative press count,
     * it goes into pendingClicks instead.
     */
    private void handleArrowInput() {
        final int previousIndex = this.selectedIndex;
        this.hovering = false;
        final PointerSlot[] initSlots = PointerSlot.initSlots();
        // Only the first pointer slot is checked against the arrows.
        for (int i = 0; i < 1; ++i) {
            final PointerSlot pointerSlot = initSlots[i];
            // Reset on each pass so that it ends true only when neither arrow is hovered; in mode
            // 0, flag 1 follows the hover state the same way.
            this.pageScroll = false;
            if (this.arrowButtons[0].intersect(pointerSlot.prevDownX, pointerSlot.prevDownY, pointerSlot.prevDownX, pointerSlot.prevDownY)) {
                this.hovering = true;
                final int handleInput = this.arrowButtons[0].handleInput(pointerSlot);
                if (handleInput != 0) {
                    if (pointerSlot.pressed) {
                        final InputState instance = InputState.instance;
                        instance.pressedNext |= 0x20000;
                    }
                    else if (handleInput == 2 && this.arrowButtons[0].getPressCount() >= 0) {
                        final InputState instance2 = InputState.instance;
                        instance2.pendingClicks |= 0x20000;
                    }
                }
            }
            if (this.arrowButtons[1].intersect(pointerSlot.prevDownX, pointerSlot.prevDownY, pointerSlot.prevDownX, pointerSlot.prevDownY)) {
                this.hovering = true;
                final int handleInput2 = this.arrowButtons[1].handleInput(pointerSlot);
                if (handleInput2 != 0) {
                    if (pointerSlot.pressed) {
                        final InputState instance3 = InputState.instance;
                        instance3.pressedNext |= 0x80000;
                    }
                    else if (handleInput2 == 2 && this.arrowButtons[1].getPressCount() >= 0) {
                        final InputState instance4 = InputState.instance;
                        instance4.pendingClicks |= 0x80000;
                    }
                }
            }
            if (this.hovering) {
                if (this.mode == 0) {
                    this.addFlags(1);
                }
            }
            else {
                this.pageScroll = true;
                if (this.mode == 0) {
                    this.clearFlags(1);
                }
            }
        }
        // Wraps the selection at both ends: with 5 items an index of -1 becomes 4 and 5 becomes 0.
        // With no items the index is left as it is.
        if (this.itemCount > 0) {
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.itemCount - 1;
            }
            else if (this.selectedIndex >= this.itemCount) {
                this.selectedIndex = 0;
            }
            // The sound and the focus notice fire only when the index differs from its value on
            // entry.
            if (this.selectedIndex != previousIndex) {
                SaveStore.instance.play("se_cursor2");
                this.notifyFocusChanged();
            }
        }
    }
    
    public boolean isControlReady() {
        return this.targetMenu.submit();
    }
    
    /**
     * True if an action-target selector reports a triggered action or the pointer is over an
     * arrow.
     */
    public boolean isHoveringAny() {
        return (this.targetMenu instanceof ActionTargetSelector && ((ActionTargetSelector)this.targetMenu).isActionTriggered()) || this.hovering;
    }
    
    @Override
    protected TargetSelector createTargetMenu(final GameThread gameThread, final BattleScreen menuConfig, final UnitHealthBar[] array) {
        // The selector type picked here decides whether refreshSelection and the flag step in init
        // can work, since both need the ActionTargetSelector variant.
        return MainMenuScreen.isPrimaryModeActive() ? new ActionTargetSelector(gameThread, menuConfig.battle, array) : new TargetSelector(gameThread, menuConfig.battle, array);
    }
    
    @Override
    public void onChildEvent(final Element2 element2, final int n, final int n2) {
        super.onChildEvent(element2, n, n2);
        // Event 14 from the menu itself in mode 1 makes the title fully opaque when the main
        // menu's filter overlaps it.
        if (element2 == this && n == 14 && this.mode == 1 && MainMenuScreen.isInstance() && MainMenuScreen.getInstance().overlapsFilter(this.title)) {
            this.title.setAlpha(255);
        }
    }
    
    @Override
    protected void handleInput() {
        if (this.arrowsEnabled) {
            // Runs when some arrow is hidden and the phase is 0. All arrows are shown and placed
            // right of the menu: index 0 at the middle minus half the gap, index 1 at the middle
            // plus half.
            if (!this.allArrowsHidden() && this.getPhase() == 0) {
                for (final CursorWidget cursorWidget : this.arrowButtons) {
                    cursorWidget.setVisible(true);
                }
                this.arrowButtons[0].setPosition(this.posX + this.getWidth() + CursorListMenu.arrowXOffset, this.posY + this.getHeight() / 2 - CursorListMenu.arrowGap / 2.0f, 0.0f);
                this.arrowButtons[1].setPosition(this.posX + this.getWidth() + CursorListMenu.arrowXOffset, this.posY + this.getHeight() / 2 + CursorListMenu.arrowGap / 2.0f, 0.0f);
            }
            // Arrow hits are resolved and the arrows updated before the base handler runs.
            this.handleArrowInput();
            for (final CursorWidget cursorWidget2 : this.arrowButtons) {
                if (cursorWidget2 != null) {
                    cursorWidget2.update();
                }
            }
        }
        super.handleInput();
    }
    
    @Override
    protected int readCursorDelta() {
        // With touch controls and no delta from the base, each released pointer in a band starting
        // at widgetY - titleMargin - 1 and spanning insetTop + titleMargin counts as a step: -1 in
        // the left zone, +1 in the right. Here min is 16, so each zone is 44 wide; the left zone
        // starts at widgetX and the right at widgetX + width - 53. For a width of 200 the right
        // zone spans widgetX+147 to widgetX+191. Hits from several zones and pointers add up, and
        // each spawns a particle over its zone.
        int drawArrowHighlights = super.readCursorDelta();
        if (InputManager.instance.touchControls && drawArrowHighlights == 0) {
            final int n = this.width - 16 - 25;
            final int min = Math.min(16, 25);
            final int n2 = 12 + min * 2;
            final int n3 = this.insetTop + this.titleMargin;
            final int n4 = this.widgetY - this.titleMargin - 1;
            final int n5 = (0 != min) ? (16 - min) : 0;
            for (int i = 0; i < PointerSlot.initSlots().length; ++i) {
                final PointerSlot pointerSlot = PointerSlot.initSlots()[i];
                if (pointerSlot.released) {
                    final int releaseX = pointerSlot.releaseX;
                    final int releaseY = pointerSlot.releaseY;
                    if (n4 <= releaseY && releaseY <= n4 + n3) {
                        final int n7 = this.widgetX + n5;
                        if (n7 <= releaseX && releaseX <= n7 + n2) {
                            --drawArrowHighlights;
                            HudPainter.spawnParticle(n7, n4, n2, n3);
                        }
                        final int n8 = this.widgetX + 16 + n - 12 - min;
                        if (n8 <= releaseX && releaseX <= n8 + n2) {
                            ++drawArrowHighlights;
                            HudPainter.spawnParticle(n8, n4, n2, n3);
                        }
                    }
                }
            }
        }
        return drawArrowHighlights;
    }
    
    /**
     * Both casts need the target menu to be an ActionTargetSelector, created only when primary
     * mode was active, or a ClassCastException is thrown. The label is set to the selector's
     * current target name.
     */
    public void refreshSelection() {
        ((ActionTargetSelector)this.targetMenu).setLabelText(((ActionTargetSelector)this.targetMenu).getTargetName());
    }
    
    public void cancelAndClose() {
        // Cancel is sent before close.
        this.targetMenu.cancel();
        this.targetMenu.close();
    }
    
    @Override
    public void dispose() {
        super.dispose();
        // arrowButtons stays null unless arrows were enabled at init.
        if (this.arrowButtons != null) {
            for (final CursorWidget cursorWidget : this.arrowButtons) {
                if (cursorWidget != null) {
                    cursorWidget.destroy();
                }
            }
        }
    }
    
    @Override
    public void close() {
        // Hides the arrows before the base close; when present, the array holds two built widgets.
        if (this.arrowButtons != null) {
            for (final CursorWidget cursorWidget : this.arrowButtons) {
                cursorWidget.setVisible(false);
            }
        }
        super.close();
    }
    
    @Override
    public void draw(final Graphics graphics) {
        super.draw(graphics);
        // Arrows are drawn after the menu so they appear over it.
        if (this.arrowsEnabled) {
            for (final CursorWidget cursorWidget : this.arrowButtons) {
                cursorWidget.draw(graphics);
            }
        }
    }
    
    public int getState() {
        // Target menu focus wins over this menu's own: 1 for the target menu, 0 for this menu, -1
        // when neither has it.
        return this.targetMenu.hasFocus() ? 1 : (this.hasFocus() ? 0 : -1);
    }
    
    @Override
    protected void init() {
        this.arrowsEnabled = (MainMenuScreen.isPrimaryModeActive() && this.mode == 1);
        if (this.arrowsEnabled) {
            this.createArrows();
        }
        else {
            // Without arrows, this bind pattern and pageScroll set to true are used instead.
            this.bind(new boolean[] { true, true, false, false });
            this.pageScroll = true;
        }
        // In mode 1 with an action-target selector, its flags 1 and 2 are set.
        if (this.mode == 1 && this.targetMenu instanceof ActionTargetSelector) {
            ((ActionTargetSelector)this.targetMenu).addFlags(1);
            ((ActionTargetSelector)this.targetMenu).addFlags(2);
        }
    }
    
    static {
        arrowXOffset = GraphicsUtil.shrink(30.0f);
        arrowGap = GraphicsUtil.shrink(64.0f);
    }
}

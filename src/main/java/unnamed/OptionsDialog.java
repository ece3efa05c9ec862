/*
 * Shows a pull-up settings list with a bar of eight labelled items above it. Each item's entry in
 * buttonMasks is passed to menu.relayout when that item is chosen. open builds the list, the title
 * box, the side-panel gradient and the bar polygon, and must run before painting or
 * layoutChildren. On each frame, layoutChildren reads input through checkMouseInput, wraps the
 * index and relayouts the list when it changes. paintContent draws the bar and records itemEdges
 * and hitBounds, which the mouse subclass reads on the following frame. The dialog closes on list
 * event 7 or on sneak input.
 */
package unnamed;

public class OptionsDialog extends Widget2 implements ComponentListener {

    protected WrappedTextBox menu;
    private int panelHeight;
    protected int selectedIndex;
    private int selectedLabelWidth;
    private int[] xs;
    private int[] baseXs;
    protected int[] ys;
    private int arrowColor;
    /**
     * One mask per bar item, in bar order. Item 0 passes -1.
     */
    protected static int[] buttonMasks = new int[]{
            -1,
            1,
            4,
            32,
            16,
            2,
            8,
            128
    };
    private Drawable3 titleBox;
    private Bitmap2 panelImage = null;
    /**
     * Every unselected item is given the width of labels[0]. The static block has already filled
     * labels when this runs.
     */
    private int labelWidth = Theme.defaultFont.stringWidth(labels[0]);
    private final int gap = 10;
    private int highlightColor = Graphics.rgb(30, 57, 74);
    private int shadowColor = Graphics.rgb(26, 47, 62);
    private static String[] selectedLabels;
    private static String[] labels;
    /**
     * edges of the items along the bar
     */
    protected int[] itemEdges = new int[buttonMasks.length + 1];
    /**
     * additionally clickable area
     */
    protected int[] hitBounds = new int[4];

    static {
        selectedLabels = new String[]{
                MessageUtils.getText(435),
                MessageUtils.getText(436),
                MessageUtils.getText(437),
                MessageUtils.getText(438),
                MessageUtils.getText(439),
                MessageUtils.getText(440),
                MessageUtils.getText(441),
                MessageUtils.getText(442)
        };
        labels = new String[]{
                MessageUtils.getText(443),
                MessageUtils.getText(444),
                MessageUtils.getText(445),
                MessageUtils.getText(446),
                MessageUtils.getText(447),
                MessageUtils.getText(448),
                MessageUtils.getText(449),
                MessageUtils.getText(450)
        };
    }

    public void open(Drawable3 template, int bottomMargin) {
        UiImages.loadGroup(5);
        width = Theme.panelWidth;
        titleBox = new Drawable3(template);
        titleBox.visible = true;
        titleBox.posX = (width - titleBox.getWidth()) / 2;
        titleBox.posY = 1;
        int height = Theme.defaultFont.getHeight();
        panelHeight = height + 2;
        panelImage = GraphicsUtil.createGradientImage(panelHeight - 2, 174, 163, 107, 122, 110, 46);
        panelImage.setAlpha(0xc0);
        height = Theme.defaultFont.getHeight();
        // Only the part of bottomMargin beyond the reserved height counts, and it is never below
        // zero.
        int n_margin = Math.max(bottomMargin - GameThread.instance.getGameLoadContext().getReservedHeight(), 0);
        final int targetHeight = Display2.getHeight() - panelHeight - 27 - GameThread.instance.getGameLoadContext().getReservedHeight() - n_margin;
        // Rows fit the remaining height at one font line plus a pixel each. For example, a display
        // of 320, panelHeight 14 and nothing reserved gives 279 / 13 = 21 rows.
        int rowCount = targetHeight / (height + 1);
        // height is reused here as the column width passed to the list.
        height = (int) ((width - 24) / GraphicsUtil.jitter(6.0F));
        final Decorator layout = new Decorator();
        menu = GameThread.getSettings().createTextListView(height, rowCount, layout, Theme.defaultFont);
        AudioEngine.instance.setRightListener(menu);
        menu.addListener(this);
        menu.showHeader = false;
        menu.hasScrollbar = true;
        menu.fastScroll = false;
        menu.selectable = true;
        menu.focusable = true;
        menu.alwaysPaint = true;
        menu.visible = true;
        menu.popupListener = this;
        menu.setPosition(0, Display2.getHeight() - menu.getHeight() - 1 - bottomMargin);
        menu.setDuration(400);
        menu.setPadding(4, 4, 4, 4);
        selectedIndex = 0;
        menu.relayout(buttonMasks[selectedIndex], false, -1);
        menu.keepSelection = true;
        // Finds the widest selected label. The selected item is laid out at this width whichever
        // one it is.
        for (height = 0; height < selectedLabels.length; ++height) {
            int textWidth = Theme.defaultFont.stringWidth(selectedLabels[height]);
            if (selectedLabelWidth < textWidth) {
                selectedLabelWidth = textWidth;
            }
        }
        // Widest selected label, plus labelWidth for each of the other seven items, plus eight
        // gaps.
        int itemWidthTotal = selectedLabelWidth + labelWidth * (buttonMasks.length - 1) + buttonMasks.length * gap;
        // Five points of a closed bar shape 16 pixels tall. Its right edge slants outward by gap -
        // 2 at the bottom. Every y value is then shifted to just below the list's offset.
        baseXs = new int[]{
                -1,
                itemWidthTotal,
                itemWidthTotal + gap - 2,
                -1,
                -1
        };
        ys = new int[]{
                0, 0,
                16, 16,
                0
        };
        xs = new int[baseXs.length];
        for (int i = 0; i < ys.length; ++i) {
            ys[i] += menu.listOffset + 1;
        }
        // The bar colour uses the first three decorator shades with the list's alpha. The cast
        // relies on the layout being the Decorator passed in above.
        int[] shades = ((Decorator) menu.getLayout()).getShades();
        arrowColor = Graphics.argb(shades[0], shades[1], shades[2], menu.getAlpha());
        focusable = true;
        GameScreen2.instance.setGameplayVisible(false);
        setDuration(400);
        alwaysPaint = true;
        // The dialog starts hidden until show is called.
        hide();
    }

    @Override
    public void onChildEvent(Element2 source, int id, int arg) {
        if (source == menu && id == 7) {
            close();
        }
    }

    @Override
    protected void layoutChildren() {
        // The index wraps around: -1 becomes 7 and 8 becomes 0. The cursor sound and the relayout
        // happen only when the index actually changed. keepSelection is cleared just around that
        // relayout.
        int old = selectedIndex;
        boolean mouseInput = checkMouseInput();
        if (selectedIndex < 0) {
            selectedIndex = buttonMasks.length - 1;
        } else if (selectedIndex >= buttonMasks.length) {
            selectedIndex = 0;
        }
        if (selectedIndex != old) {
            SaveStore.instance.playSound("se_cursor2");
            menu.keepSelection = false;
            menu.relayout(buttonMasks[selectedIndex], false, -1);
            menu.keepSelection = true;
        }
        menu.processInput();
        if (InputState.instance.isPressed(10) || mouseInput) {
            GameScreen2.instance.advanceCursorStep();
        }
        if (InputState.instance.isSneakOrFlag23()) {
            close();
        }
    }

    protected boolean checkMouseInput() {
        // The result can leave the 0-7 range; layoutChildren wraps it.
        selectedIndex += InputState.instance.getPressedStrafe();
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
        if (panelImage != null) {
            panelImage.release();
        }
        panelImage = null;
    }

    @Override
    public void close() {
        // Starts the list's hide animation, detaches the list from audio input and makes gameplay
        // visible again.
        menu.startHide();
        AudioEngine.instance.setRightListener(null);
        GameScreen2.instance.setGameplayVisible(true);
        super.close();
    }

    @Override
    protected void paintContent(Graphics g) {
        menu.draw(g);
        // x is the width of each side panel, taken from the space left beside the title box minus
        // 16.
        int x = (Theme.panelWidth - titleBox.getWidth() - 2) / 2 - 16;
        int y = panelHeight;
        int offx = 0;
        int shiftY = 0;
        // While showing or hiding, v runs from 0 to 90 over the duration and is turned into a sine
        // percentage. Phase 2 reverses it. shiftY goes from -y at 0 percent to 0 at 100 percent;
        // with y = 14 and v = 50 it is -7. The bar also follows the list's x.
        if (getPhase() != 0) {
            int v = getElapsed() * 90 / getDuration();
            v = (int) (100.0f * MathUtil.sin(v));
            if (getPhase() == 2) {
                v = 100 - v;
            }
            shiftY = v * y / 100 - y;
            offx = menu.posX;
        }
        // The side panels and hitBounds are updated only outside an active battle. Otherwise
        // hitBounds keeps its last values.
        if (!Battle.currentBattle.isActive()) {
            g.setColor(Graphics.rgb(64, 32, 0));
            g.drawImageScaled(panelImage, posX + 2, posY + 2 + shiftY, x - 2, y - 2, 0, 0, 1, panelImage.getHeight());
            g.drawRect(posX + 1, posY + shiftY + 1, x - 1, y - 1);
            g.drawImageScaled(panelImage, width - x, posY + 2 + shiftY, x - 2, y - 2, 0, 0, 1, panelImage.getHeight());
            g.drawRect(width - x - 1, posY + shiftY + 1, x - 1, y - 1);
            hitBounds[0] = posX + 1;
            hitBounds[1] = posY + shiftY + 1;
            hitBounds[2] = x - 1;
            hitBounds[3] = y - 1;
            g.setColor(GameScreen2.instance.mainWindow.getBackgroundColor());
            int ty = posY + 1;
            ty += (y - Theme.defaultFont.getHeight()) / 2 + Theme.defaultFont.getAscent();
            g.drawString('*' + GameScreen2.instance.mainWindow.getName(), posX + 24, ty + shiftY);
        }
        // Centres the title box in the panel height and applies the same slide.
        y -= titleBox.getHeight();
        titleBox.posY = y / 2 + shiftY + 1;
        titleBox.draw(g);
        for (int i = 0; i < baseXs.length; ++i) {
            xs[i] = baseXs[i] + offx;
        }
        g.setColor(arrowColor);
        g.fillPolygon(xs, ys, 0, 5);
        // offx is reused as the item index. Each item advances by its label width plus the gap.
        // Its right edge is recorded at the middle of the gap after the label. With gap 10 and a
        // 60-pixel selected first item, startX goes from 10 to 80 and the edge is 75.
        int startX = offx + gap;
        itemEdges[0] = offx;
        int startY = ys[0];
        int sy = menu.posY + Theme.defaultFont.getAscent() + 5;
        for (offx = 0; offx < buttonMasks.length; ++offx) {
            if (offx == selectedIndex) {
                g.setColor(Theme.colorYellowAlpha);
                y = startX + selectedLabelWidth;
                int[] xs = new int[]{
                        startX - gap + 1,
                        y,
                        y + gap - 2,
                        startX - 1,
                        startX - gap + 1
                };
                int[] ys = new int[]{
                        startY, startY,
                        this.ys[2], this.ys[3],
                        startY
                };
                // The first item's highlight is squared off on the left at posX.
                if (offx == 0) {
                    xs[3] = xs[4] = xs[0] = posX;
                }
                g.fillPolygon(xs, ys, 0, 5);
            }
            g.setColor(TextModel.colorForStyle(buttonMasks[offx]));
            if (offx == selectedIndex) {
                g.drawString(selectedLabels[offx], startX + 1, sy);
                startX += selectedLabelWidth;
            } else {
                g.drawString(labels[offx], startX, sy);
                startX += labelWidth;
            }
            startX += gap;
            g.setColor(shadowColor);
            // Each item ends with a slanted pair of divider lines, one in shadow and one in
            // highlight.
            g.drawLine(startX - gap - 1, this.ys[0], startX - 2 - 1, this.ys[3]);
            g.setColor(highlightColor);
            g.drawLine(startX - gap, this.ys[0], startX - 2, this.ys[3]);
            itemEdges[offx + 1] = startX - gap / 2;
        }
        // Outlines the whole bar, with an extra shadow along its top and slanted edge.
        g.setColor(shadowColor);
        g.drawLine(xs[0], this.ys[0] + 1, xs[1], this.ys[1] + 1);
        g.drawLine(xs[1] - 1, this.ys[1], xs[2] - 1, this.ys[2]);
        g.setColor(highlightColor);
        g.drawPolygon(xs, this.ys, 4);
    }

    @Override
    public void show() {
        super.show();
        menu.startShow();
        menu.requestFocus();
        // Hides gameplay again in case close made it visible.
        GameScreen2.instance.setGameplayVisible(false);
    }
}

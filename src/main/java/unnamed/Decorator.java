/*
 * Paints a panel decoration around a list element: a gradient fill below the header strip, dark
 * horizontal edge lines, side pieces cut from a 31x59 border bitmap, and either a title tab sized
 * to the widget's label or a badge when the widget has no name. paintItem draws the fill before
 * the border, so the border lines end up on top. drawBorder writes the tab rectangle into
 * tabBounds, which getTabBounds returns. The scroll offset moves only the title parts vertically.
 * layout releases both gradient images, and drawFrame draws nothing after that.
 */
package unnamed;

public class Decorator extends BaseDecorator {

    private Bitmap2 frameImage;
    private Graphics frameGraphics;
    private Bitmap2 titleImage;
    private Graphics titleGraphics;
    private final int headerHeight;
    private int[] shades;
    private int scrollOffset;
    public int mode;
    private boolean inset;
    private int[] tabBounds;

    @Override
    public void paintBackground(int x, int y, int cache, Element2 source, Graphics g) {
        if (y > 0) {
            int startX = source.posX + source.getWidth() - 10;
            int startY = source.posY + headerHeight + 18;
            // The strip starts 18 pixels below the header and ends 18 above the bottom. For a
            // height of 100 this gives 100 - 17 - 18 - 18 = 47. When the result is zero or
            // negative, nothing is drawn.
            int size = source.getHeight() - headerHeight - 18 - 18;
            if (size > 0) {
                GraphicsUtil.drawFrame(x, y, cache, startX, startY, 7, size, g);
            }
        }
    }

    @Override
    public void paintItem(Element2 source, Graphics g) {
        drawFrame(source, g);
        drawBorder(source, g);
    }

    public Decorator() {
        this(false);
    }

    public Decorator(boolean inset) {
        // Entry 3 of image group 1 becomes the border bitmap and entry 4 becomes the badge image.
        this(new Bitmap2[]{UiImages.getGroup(1)[3], UiImages.getGroup(1)[4]}, inset);
    }

    private Bitmap2 background;
    private Drawable3 badge;

    public Decorator(Bitmap2[] borders, boolean inset) {
        headerHeight = 17;
        shades = new int[]{39, 91, 94, 20, 30, 55};
        scrollOffset = 0;
        // insets is inherited. With inset set, only the third entry changes, from 2 to 28.
        insets = new int[]{22, 2, 2, 21};
        this.inset = inset;
        if (inset) {
            insets[2] = 28;
        }
        // The frame gradient is four font lines plus 6 pixels tall. Both gradients take their
        // colour components from the six shades.
        frameImage = GraphicsUtil.createGradientImage(Theme.defaultFont.getHeight() * 4 + 3 + 3, shades[0], shades[1], shades[2], shades[3], shades[4], shades[5]);
        frameGraphics = frameImage.newGraphics();
        titleImage = GraphicsUtil.createGradientImage(15, shades[0], shades[1], shades[2], shades[3], shades[4], shades[5]);
        titleGraphics = titleImage.newGraphics();
        background = borders[0];
        // With a badge image, the longer Drawable3 form is used with a 37x10 region. Otherwise the
        // short form receives the null image.
        badge = borders[1] != null ? new Drawable3(borders[1], 0, 0, 37, 10, 0, 0, 37, 10, 37, 10) : new Drawable3(borders[1], 0, 0, 37, 10);
    }

    public int[] getTabBounds() {
        return tabBounds;
    }

    public int[] getShades() {
        return shades;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void drawFrame(Element2 source, Graphics g) {
        if (frameImage == null || titleImage == null) {
            return;
        }
        // The fill starts below the header, so its height is the element height minus
        // headerHeight.
        int x = source.posX;
        int y = source.posY + headerHeight;
        int w = source.getWidth();
        int h = source.getHeight() - headerHeight;
        frameImage.setAlpha(source.getAlpha());
        int frameY = y;
        // In mode 0 the fill moves down 2 pixels and loses 13 pixels of width and 4 of height.
        // With inset it also moves right 13 and narrows by another 13, so a width of 200 becomes
        // 174 starting at x + 13.
        if (mode == 0) {
            frameY += 2;
            w -= 13;
            h -= 4;
            if (inset) {
                x += 13;
                w -= 13;
            }
        }
        g.drawImageScaled(frameImage, x, frameY, w, h + 1, 0, 0, frameImage.getWidth(), frameImage.getHeight());
        if (source instanceof NamedWidget) {
            NamedWidget named = (NamedWidget) source;
            if (named.showHeader && named.getName() != null) {
                // The title bar goes back up to the element top. It is labelWidth + 8 wide, or 5
                // wider and shifted 20 right when inset. Only the first pixel column of titleImage
                // is stretched across it.
                y -= headerHeight;
                w = named.labelWidth + 8;
                if (inset) {
                    x += 20;
                    w += 5;
                }
                titleImage.setAlpha(source.getAlpha());
                g.drawImageScaled(titleImage, x, scrollOffset + y + 2, w, titleImage.getHeight() + 1, 0, 0, 1, titleImage.getHeight());
            }
        }
    }

    public void drawBorder(Element2 source, Graphics g) {
        if (background == null) {
            return;
        }
        int x = source.posX;
        int y = source.posY + headerHeight;
        int w = source.getWidth();
        int h = source.getHeight() - headerHeight;
        background.setAlpha(255);
        // The edge lines run from x, or from x + 28 when inset, to 28 pixels short of the right
        // edge. There are two lines at the top and two at the bottom, in different colours.
        int ww = inset ? x + 28 : x;
        g.setColor(Graphics.rgb(30, 58, 74));
        g.drawLine(ww, y, x + w - 28, y);
        g.drawLine(ww, y + h - 2, x + w - 28, y + h - 2);
        g.setColor(Graphics.rgb(25, 47, 62));
        g.drawLine(ww, y + 1, x + w - 28, y + 1);
        g.setColor(Graphics.rgb(23, 40, 57));
        g.drawLine(ww, y + h - 1, x + w - 28, y + h - 1);
        // n is half the height rounded up and capped at 20, and each corner piece is n rows tall.
        // For h = 25, n = 13; for h = 60, n = 20. clipHeight is the part left between two full
        // 20-pixel corners.
        int n = h >> 1;
        if (h % 2 != 0) {
            n++;
        }
        if (20 <= n) {
            n = 20;
        }
        int clipHeight = h - 40;
        // Pass 0 draws the left column at x and pass 1 draws the right column at x + w - 31. The
        // left column is drawn only when inset, and uses blend mode 1. The blend mode is reset to
        // 0 after each column.
        for (int i = 0; i < 2; i++) {
            int offx = x + (w - 31) * i;
            if (i == 1 || inset) {
                if (i == 0) {
                    g.setBlendMode(1);
                }
                // The bottom corner takes the last n of the 20 source rows that start at row 39.
                // The top corner takes n rows starting at row 19. The middle stretches the single
                // source row 39, 13 pixels wide from column 18.
                GraphicsUtil.drawScaledRegion(g, background, offx, y + h - n, 31, n, 0, 20 - n + 39, 31, n, 31, 59);
                GraphicsUtil.drawScaledRegion(g, background, offx, y, 31, n, 0, 19, 31, n, 31, 59);
                if (clipHeight > 0) {
                    GraphicsUtil.drawScaledRegion(g, background, x + (w - 13) * i, y + 20, 13, clipHeight, 18, 39, 13, 1, 31, 59);
                }
                g.setBlendMode(0);
            }
        }
        if (source instanceof NamedWidget) {
            NamedWidget named = (NamedWidget) source;
            if (named.showHeader) {
                if (named.getName() != null) {
                    // The tab array is allocated once and reused. The tab is labelWidth + 23 wide
                    // and 19 tall. When inset, the tab moves right 18 and grows by 20, the
                    // widget's labelOffset is set to 41, and an extra left cap is blended in.
                    if (tabBounds == null) {
                        tabBounds = new int[4];
                    }
                    tabBounds[0] = 0;
                    tabBounds[1] = 0;
                    tabBounds[2] = named.labelWidth + 23;
                    tabBounds[3] = 19;
                    int top = source.posY;
                    int startX = 0;
                    if (inset) {
                        tabBounds[0] = 18;
                        tabBounds[2] += 20;
                        x += tabBounds[0];
                        startX = 23;
                        named.labelOffset = 41;
                        g.setBlendMode(1);
                        GraphicsUtil.drawScaledRegion(g, background, x, top + scrollOffset, 23, tabBounds[3], 0, 0, 23, 19, 31, 59);
                        g.setBlendMode(0);
                    }
                    // w is the tab width less the 23-pixel right cap. The two top lines run from
                    // just left of the start to just past where the cap is drawn.
                    w = tabBounds[2] - 23;
                    g.setColor(Graphics.rgb(30, 58, 74));
                    g.drawLine(x + startX - 2, scrollOffset + top, x + w + 2, scrollOffset + top);
                    g.setColor(Graphics.rgb(23, 43, 59));
                    g.drawLine(startX + x - 2, top + 1 + scrollOffset, x + w + 2, top + 1 + scrollOffset);
                    GraphicsUtil.drawScaledRegion(g, background, x + w, top + scrollOffset, 23, tabBounds[3], 0, 0, 23, 19, 31, 59);
                } else {
                    // Without a name, the badge sits on the top edge with its last row overlapping
                    // the first line by one pixel. tabBounds becomes null, so getTabBounds returns
                    // null.
                    int n2 = inset ? x + 18 : x;
                    badge.posX = n2;
                    badge.posY = y - badge.getHeight() + 1;
                    badge.draw(g);
                    tabBounds = null;
                }
            }
        }
    }

    @Override
    public void layout() {
        // Both images and their graphics are released and set to null. This makes drawFrame return
        // early and makes a repeated call do nothing.
        if (frameImage != null) {
            frameImage.release();
            frameImage = null;
            frameGraphics.release();
            frameGraphics = null;
        }
        if (titleImage != null) {
            titleImage.release();
            titleImage = null;
            titleGraphics.release();
            titleGraphics = null;
        }
    }

    /**
     * Applied only to the title tab and title bar positions, not to the fill or the side pieces.
     */
    public void setScrollOffset(int offset) {
        scrollOffset = offset;
    }
}

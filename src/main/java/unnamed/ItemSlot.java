/*
 * Draws one inventory-style slot from a shared static sprite sheet. It always draws a base frame
 * first. It then draws either the inherited Drawable3 image with overlays, frame, rank pips and a
 * name label, or a dimmed empty placeholder. setContent stores the name, count and flag byte that
 * draw reads, and the flag bits choose lock state, selection frame and label colour. getHeight
 * adds the label row under the slot so layouts leave room for the name drawn below it.
 */
package unnamed;

class ItemSlot extends Drawable3 {

    /**
     * Each frame array is a source rectangle on spriteSheet (x, y, width, height), passed as the
     * four region arguments of drawScaledRegion.
     */
    static final int[] SPRITE_FRAME_NORMAL = new int[]{ 1, 1, 64, 64 };
    static final int[] SPRITE_FRAME_SELECTED = new int[]{ 67, 1, 64, 64 };
    static final int[] SPRITE_FRAME_BASE = new int[]{ 133, 1, 64, 64 };
    static final int[] SPRITE_BADGE_DISABLED = new int[]{ 67, 67, 61, 61 };
    static final int[] SPRITE_BADGE_LOCK = new int[]{ 128, 66, 54, 30 };
    static final int[] SPRITE_PIP_EMPTY = new int[]{ 128, 96, 21, 21 };
    static final int[] SPRITE_PIP_FULL = new int[]{ 150, 96, 21, 21 };

    /**
     * Shared by all slots and read in draw without a null check, so it must be assigned before the
     * first slot is drawn.
     */
    public static Bitmap2 spriteSheet = null;
    public static Font font = Theme.defaultFont;

    private String name;
    private short count;
    private byte flags;

    public boolean enabled = true;

    public ItemSlot(Bitmap2 sheet, int slotSize, int columnCount, int spacing, int badgeSize) {
        super(sheet, 0, 0, slotSize, slotSize, columnCount, spacing, badgeSize, badgeSize, badgeSize, badgeSize);
    }

    /**
     * Stretches the sheet region named by frame into the w by h box at x, y, passing the sheet's
     * full size along with the region.
     */
    private void drawSprite(Graphics g, int x, int y, int w, int h, int[] frame) {
        GraphicsUtil.drawScaledRegion(g, spriteSheet, x, y, w, h, frame[0], frame[1], frame[2], frame[3], spriteSheet.getWidth(), spriteSheet.getHeight());
    }

    public void setContent(String name, short count, byte flags) {
        this.name = name;
        this.count = count;
        this.flags = flags;
    }

    @Override
    public void draw(Graphics g) {
        int i = 0;
        spriteSheet.setFilters(1, 1);

        boolean unlocked;
        boolean visible;
        // Bits 2 or 3 take priority: the slot shows its content but locked. Failing those, bits 0
        // or 1 show it unlocked. With none of the four set, the slot is drawn as an empty
        // placeholder.
        if (CoreUtil.testBit(flags, 2) || CoreUtil.testBit(flags, 3)) {
            unlocked = false;
            visible = true;
        } else if (CoreUtil.testBit(flags, 0) || CoreUtil.testBit(flags, 1)) {
            unlocked = true;
            visible = true;
        } else {
            unlocked = false;
            visible = false;
        }
        drawSprite(g, posX, posY, width, height, SPRITE_FRAME_BASE);
        if (visible) {
            // The inherited image goes first so the dimming, lock badge and frame below paint over
            // it.
            super.draw(g);
            // Disabled or locked content gets a translucent dark fill inset 2 pixels; only the
            // locked case adds the centred lock badge.
            if (!enabled || !unlocked) {
                g.setColor(Graphics.argb(15, 15, 15, 160));
                g.fillRect(posX + 2, posY + 2, width - 4, height - 4);
                if (!unlocked) {
                    drawSprite(g,
                            posX + (width - PetListMenu.tileSize) / 2,
                            posY + (height - PetListMenu.lineSpacing) / 2,
                            PetListMenu.tileSize, PetListMenu.lineSpacing, SPRITE_BADGE_LOCK);
                }
            }
            // Bit 5 swaps in the selected frame.
            int[] frame = CoreUtil.testBit(flags, 5) ? SPRITE_FRAME_SELECTED : SPRITE_FRAME_NORMAL;
            drawSprite(g, posX, posY, width, height, frame);

            boolean special = Player.current.isSpecialAnimation();
            // The loop draws `filled` pips; indices below rankIndex(0) use the full pip sprite and
            // the rest the empty one. They run right to left from the bottom-right corner, each
            // slotPadding further left: with slotPadding 20, pip 2 sits 40 pixels left of pip 0.
            int filled = PlayerProfile.rankIndex(count, special);
            int empty = PlayerProfile.rankIndex(0, special);
            int firstX = posX + width - PetListMenu.slotWidth;
            for (; i < filled; i++) {
                int[] pip = i < empty ? SPRITE_PIP_FULL : SPRITE_PIP_EMPTY;
                drawSprite(g, firstX - PetListMenu.slotPadding * i,
                        posY + height - PetListMenu.slotWidth,
                        PetListMenu.slotWidth, PetListMenu.slotWidth, pip);
            }
            if (name != null) {
                int nameX = (width - font.stringWidth(name)) / 2;
                g.setFont(font);
                // The name is centred under the slot, with its baseline one pixel plus ascent
                // below the slot's bottom; bit 1 switches the text to pale yellow. The default
                // font is restored afterwards so later drawing is unaffected.
                GraphicsUtil.drawShadowText(name, nameX + posX, posY + height + 1 + font.getAscent(),
                        CoreUtil.testBit(flags, 1) ? Theme.colorPaleYellow : Theme.colorWhite, Theme.colorDark, g);
                g.setFont(Font.createDefaultFont());
            }
        } else {
            g.setColor(Graphics.argb(15, 15, 15, 160));
            g.fillRect(posX + 2, posY + 2, width - 4, height - 4);
            // Bit 7 marks a placeholder that also shows the disabled badge.
            if (CoreUtil.testBit(flags, 7)) {
                drawSprite(g, posX + (width - PetListMenu.rowHeight) / 2,
                        posY + (height - PetListMenu.columnWidth) / 2,
                        PetListMenu.rowHeight, PetListMenu.columnWidth, SPRITE_BADGE_DISABLED);
            }
            drawSprite(g, posX, posY, width, height, SPRITE_FRAME_NORMAL);
        }
    }

    @Override
    public int getHeight() {
        int base = height;
        // The label row is font height plus the 1-pixel gap used in draw: a 64-pixel slot with a
        // 12-pixel font reports 77, and an empty name reports 64.
        int labelHeight = name.length() > 0 ? font.getHeight() + 1 : 0;
        return base + labelHeight;
    }
}

/*
 * Draws a detail panel for one selected battle slot holding a pet: a header block with name, type,
 * rank stars, HP and MP bars and an experience bar, a stat table, and a growth table to its right.
 * setSelectedPet caches the derived values (bar widths, star fills, experience figures) when the
 * selection changes, so paintContent only refreshes the raw stat values each frame and draws
 * everything with one fade alpha. layoutChildren reselects the pet manager's current pet, and a
 * type-5 event from the panel itself drops the cached selection so the next layout rebuilds it.
 * dispose releases the textures and image group that the constructor takes.
 */
package unnamed;

public class PetStatusPanel extends Widget2 implements ComponentListener
{
    private BattleSlot selectedEntry;
    /**
     * Width of the experience fill, kept within 0..81 of the 82-pixel track.
     */
    private int expBarWidth;
    private int expNeeded;
    private int expRemaining;
    private int healthBarWidth;
    private int energyBarWidth;
    /**
     * Image group 9, loaded in the constructor and unloaded in dispose; indices 2, 3, 5, 6 and 12
     * are drawn here.
     */
    private Bitmap2[] uiTextures;
    /**
     * Each bar is a 73x5 gradient bitmap built once; drawing clips it to healthBarWidth or
     * energyBarWidth instead of rescaling.
     */
    private Bitmap2 healthBarTexture;
    private Graphics healthBarCanvas;
    private Bitmap2 energyBarTexture;
    private Graphics energyBarCanvas;
    private int[] statBaseValues;
    /**
     * Refilled from the selected entry on every paint, so the drawn stats follow live changes
     * without a reselection.
     */
    private int[] statValues;
    private int cachedIconIndex;
    /**
     * Four rank slots: 6 draws the max icon, 4 a full fill, 1 to 3 a partial fill from the bottom,
     * 0 only the empty slot.
     */
    private int[] statStars;
    /**
     * Rows of pe_status.txt: row 0 labels the header block, row 1 names the stat rows, row 2 gives
     * the growth heading and row names.
     */
    private String[][] labels;
    /**
     * Maps a display row to its index in baseStats and bonusRates; rows 3 and 4 are swapped there,
     * while statValues is read by row directly.
     */
    private static final int[] statOrder = {0, 1, 2, 4, 3, 5, 6, 7, 8};
    /**
     * Indices into growth and levelStats for the five growth rows.
     */
    static final int[] statRows = {0, 1, 2, 3, 4};
    /**
     * Source rectangles in uiTextures[12] for the partial fill, the max icon and the empty slot.
     */
    private static final int[] barFillRect = {1, 133, 64, 64};
    private static final int[] barMaxRect = {69, 133, 64, 64};
    private static final int[] slotRect = {133, 133, 64, 64};
    public PetStatusPanel(BattleSlot slot, Element2 parent)
    {
        expBarWidth = 0;
        expNeeded = 0;
        expRemaining = 0;
        healthBarWidth = 0;
        energyBarWidth = 0;
        statBaseValues = new int[9];
        statValues = new int[9];
        cachedIconIndex = -1;
        statStars = new int[4];
        // Collection runs before the image group and bars are allocated, and dispose runs it again
        // after releasing them.
        GameThread.runGarbageCollection();
        UiImages.loadGroup(9);
        uiTextures = UiImages.getGroup(9);
        healthBarTexture = Bitmap2.createEmpty(73, 5);
        healthBarCanvas = healthBarTexture.newGraphics();
        GraphicsUtil.fillGradientStops(healthBarTexture, healthBarCanvas, CardFilter.defaultPalette);
        energyBarTexture = Bitmap2.createEmpty(73, 5);
        energyBarCanvas = energyBarTexture.newGraphics();
        GraphicsUtil.fillGradientStops(energyBarTexture, energyBarCanvas, CardFilter.highlightPalette);
        insetTop = parent.insetTop;
        insetBottom = parent.insetBottom;
        insetLeft = parent.insetLeft;
        insetRight = parent.insetRight;
        alwaysPaint = true;
        hide();
        setDuration(300);
        setPadding(6, 0, 6, 0);
        labels = GraphicsUtil.readSplitFile("ui/txt/pe_status.txt", ResourceSource.getInstance());
        // selectedEntry is still null here, so a non-null slot always computes its cached values;
        // a null slot leaves them at zero.
        setSelectedPet(slot, false);
    }

    private void drawStats(int x, int y, Graphics gfx, int alpha)
    {
        Pet selectedPet = selectedEntry != null ? (Pet)selectedEntry.profile : null;
        gfx.translate(x, y);
        gfx.setColor(Theme.darkGreenWithAlpha(alpha));
        gfx.fillRect(0, 0, 135, 129);
        gfx.setColor(Theme.whiteWithAlpha(alpha));
        // alternates every second between base modifiers and bonus rates
        boolean showBaseValue = System.currentTimeMillis() / 1000L % 2L == 0L;
        // One row per label, 14 pixels apart; the 129-pixel box and the nine-entry stat arrays
        // hold at most nine rows.
        for (int i = 0; i < labels[1].length; i++)
        {
            gfx.drawString(labels[1][i], 3, i * 14 + 14);
            // Padding to six characters and subtracting the width right-aligns every value at x
            // 64, leaving room for the modifier text at 66.
            String statString = CoreUtil.pad("" + statValues[i], 6, false);
            int labelX = 64 - Theme.panelFont.stringWidth(statString);
            gfx.setFont(Theme.panelFont);
            gfx.drawString(statString, labelX, i * 14 + 14);
            gfx.setFont(Theme.defaultFont);
            if (selectedPet != null)
            {
                String modText = null;
                if (showBaseValue)
                {
                    int baseModifier = selectedPet.baseStats[statOrder[i]];
                    if (baseModifier != 0)
                    {
                        modText = "(" + (baseModifier < 0 ? "-" : "+") + baseModifier + ")";
                        gfx.setColor(Theme.redWithAlpha(alpha));
                    }
                }
                else
                {
                    float bonusRate = selectedPet.bonusRates[statOrder[i]];
                    if (bonusRate != 0.0F)
                    {
                        // The rate is truncated, so 2.7 shows as 2.
                        modText = "(" + (bonusRate < 0.0F ? "-" : "+") + (int)bonusRate + ")";
                        gfx.setColor(Graphics.argb(255, 165, 0, alpha));
                    }
                }
                if (modText != null)
                {
                    gfx.drawString(modText, 66, i * 14 + 14);
                    // White is restored only after a modifier, since that is the only time the
                    // colour changed.
                    gfx.setColor(Theme.whiteWithAlpha(alpha));
                }
            }
        }
    }

    private void drawPetInfo(Graphics gfx, int x, int y, int alpha)
    {
        gfx.translate(x, y);
        gfx.setColor(Theme.oliveWithAlpha(alpha));
        // The frame is open on the right, where uiTextures[2] adds the 13-pixel edge at x 222.
        GraphicsUtil.drawPolyline(gfx, new int[]
        {
            221, 0, 0, 0, 0, 72, 221, 72
        });
        GraphicsUtil.drawScaledRegion(gfx, uiTextures[2], 222, 0, 13, 73, 0, 0, 13, 73, 13, 73);
        GraphicsUtil.drawScaledRegion(gfx, uiTextures[5], 4, 35, 16, 10, 0, 0, 16, 10, 32, 10);
        GraphicsUtil.drawScaledRegion(gfx, uiTextures[5], 4, 45, 16, 10, 16, 0, 16, 10, 32, 10);
        GraphicsUtil.drawScaledRegion(gfx, uiTextures[6], 4, 63, 22, 8, 0, 4, 22, 8, 81, 12);
        gfx.setColor(Theme.whiteWithAlpha(alpha));
        gfx.drawString(labels[0][0], 3, 13);
        gfx.drawString(labels[0][1], 112, 13);
        gfx.drawString(labels[0][2], 3, 29);
        gfx.drawString(labels[0][3], 111, 40);
        gfx.drawString(labels[0][4], 171, 40);
        gfx.setColor(Theme.whiteWithAlpha(alpha));
        PetType typeInfo = null;
        Pet selectedPet = null;
        if (selectedEntry != null)
        {
            selectedPet = (Pet)selectedEntry.profile;
            typeInfo = PetManager.instance.getPetType(selectedPet.type);
        }
        if (selectedEntry != null)
        {
            gfx.drawString(selectedEntry.name, 33, 13);
            DigitRenderer.drawNumberSimple(selectedPet.stageA, 145, 13, 4, 1, gfx);
            gfx.drawString(typeInfo.name, 33, 29);
            // A positive party index is drawn in red directly after the type name, offset by that
            // name's width.
            if (selectedPet.partyIndex > 0)
            {
                gfx.setColor(Theme.redWithAlpha(alpha));
                gfx.drawString("+" + selectedPet.partyIndex, 33 + Theme.defaultFont.stringWidth(typeInfo.name), 29);
                gfx.setColor(Theme.whiteWithAlpha(alpha));
            }
            gfx.drawString(String.valueOf(PlayerProfile.rankLetter(selectedPet.score, selectedPet.canRetry())), 207, 40);
        }
        if (selectedEntry != null)
        {
            // The bar bitmaps are not in uiTextures, so their alpha has to be set here to follow
            // the fade.
            healthBarTexture.setAlpha(alpha);
            gfx.drawImageRegion(healthBarTexture, 19, 38, 0, 0, healthBarWidth, 5);
            energyBarTexture.setAlpha(alpha);
            gfx.drawImageRegion(energyBarTexture, 19, 48, 0, 0, energyBarWidth, 5);
            gfx.setColor(Theme.whiteWithAlpha(alpha));
            // drawNumberRight returns the width it drew, ending at x 91, so the marker and the
            // current value are placed just to its left; MP repeats this 10 pixels lower.
            int hpWidth = DigitRenderer.drawNumberRight(statValues[0], statBaseValues[0], 91, 42, gfx);
            DigitRenderer.drawMarker(85 - hpWidth, 36, 0, gfx);
            DigitRenderer.drawNumberPlain(selectedEntry.getCurrentHp(), 0, 84 - hpWidth, 42, gfx);
            int mpWidth = DigitRenderer.drawNumberRight(statValues[1], statBaseValues[1], 91, 52, gfx);
            DigitRenderer.drawMarker(85 - mpWidth, 46, 0, gfx);
            DigitRenderer.drawNumberPlain(selectedEntry.currentMana, 0, 84 - mpWidth, 52, gfx);
        }
        uiTextures[12].setFilters(1, 1);
        // star value 6 draws the max icon, 1..4 fill the slot in quarters
        for (int i = 0; i < statStars.length; i++)
        {
            // Each slot starts from the partial-fill source; its background at x 113 + 21*i spans
            // y 43 to 64.
            int fillX = PetStatusPanel.barFillRect[0];
            int fillY = PetStatusPanel.barFillRect[1];
            int fillWidth = PetStatusPanel.barFillRect[2];
            int fillHeight = PetStatusPanel.barFillRect[3];
            int drawHeight = 21;
            GraphicsUtil.drawScaledRegion(gfx, uiTextures[12], i * 21 + 113, 43, 21, 21, slotRect[0], slotRect[1], slotRect[2], slotRect[3], uiTextures[12].getWidth(), uiTextures[12].getHeight());
            if (statStars[i] != 0)
            {
                if (statStars[i] == 6)
                {
                    fillX = PetStatusPanel.barMaxRect[0];
                    fillY = PetStatusPanel.barMaxRect[1];
                    fillWidth = PetStatusPanel.barMaxRect[2];
                    fillHeight = PetStatusPanel.barMaxRect[3];
                }
                else
                {
                    // A partial value s takes the bottom s/4 of the 64-pixel source and draws it
                    // 5.25*s rounded (21/4 per step), bottom-aligned at y 64: s = 2 gives source
                    // rows 165..196 and a drawn height of (int)(10.5 + 0.5) = 11.
                    fillHeight = fillHeight * statStars[i] / 4;
                    fillY += PetStatusPanel.barFillRect[3] - fillHeight;
                    drawHeight = (int)(5.25F * statStars[i] + 0.5F);
                }
                GraphicsUtil.drawScaledRegion(gfx, uiTextures[12], i * 21 + 113, 64 - drawHeight, 21, drawHeight, fillX, fillY, fillWidth, fillHeight, uiTextures[12].getWidth(), uiTextures[12].getHeight());
            }
        }
        // The 82x5 track is always drawn; the fill and the remaining figure appear only below
        // maxLevel.
        gfx.setColor(GraphicsUtil.getColor(-11702410, alpha));
        gfx.fillRect(26, 65, 82, 5);
        if (selectedEntry != null && selectedEntry.baseLevel < PlayerProgress.maxLevel)
        {
            GraphicsUtil.drawScaledRegion(gfx, uiTextures[6], 26, 65, expBarWidth, 5, 0, 0, expBarWidth, 4, 81, 12);
            // The remaining figure ends at x 108, and its returned width places the label icon
            // just left of it.
            int expTextWidth = DigitRenderer.drawNumberSimple(expRemaining, 108, 64, 0, 1, gfx);
            GraphicsUtil.drawScaledRegion(gfx, uiTextures[6], 86 - expTextWidth, 58, 21, 6, 22, 4, 21, 6, 81, 12);
        }
    }

    private void drawLowerPanel(int x, int y, Graphics g, int alpha)
    {
        int tierOffset = 0;
        int tier = 0;
        PetType typeInfo = null;
        Pet selectedPet = null;
        if (selectedEntry != null)
        {
            selectedPet = (Pet)selectedEntry.profile;
            typeInfo = PetManager.instance.getPetType(selectedPet.type);
            // A tier above 1 adds a 14-pixel row above the heading for the tier name, pushing the
            // frame and every row down.
            tier = selectedPet.tier > 1 ? 1 : 0;
            if (tier != 0)
            {
                tierOffset = 14;
            }
        }
        g.translate(x, y);
        g.setColor(Theme.oliveWithAlpha(alpha));
        GraphicsUtil.drawPolyline(g, new int[]
        {
            84, 0, 0, 0, 0, 104 + tierOffset, 84, 104 + tierOffset
        });
        GraphicsUtil.drawScaledRegion(g, uiTextures[3], 85, 0, 14, 105 + tierOffset, 0, 0, 14, 105 + tierOffset, 14, 105 + tierOffset);
        if (tier != 0)
        {
            // With tierOffset 14 this is the rule under the tier row at y 14; the next line rules
            // under the heading.
            g.drawLine(4, 14, 88, tierOffset);
        }
        g.drawLine(4, 14 + tierOffset, 88, 14 + tierOffset);
        g.setColor(Theme.whiteWithAlpha(alpha));
        int typeTextX = 46 - Theme.defaultFont.stringWidth(labels[2][0]) / 2;
        g.drawString(labels[2][0], typeTextX, 2 + tierOffset + Theme.defaultFont.getHeight());
        // The frame and heading are drawn even with no selection; the values need both the pet and
        // its type entry.
        if (selectedPet == null || typeInfo == null)
        {
            return;
        }
        if (selectedPet.tier > 1)
        {
            g.setColor(Graphics.argb(255, 165, 0, alpha));
            String tierText = PetManager.instance.getTypeName(selectedPet.tier);
            g.drawString(tierText, 46 - Theme.defaultFont.stringWidth(tierText) / 2, Theme.defaultFont.getHeight() + 2);
        }
        g.setColor(Theme.whiteWithAlpha(alpha));
        // Labels start at entry 1 of labels[2]; label i lines up with statRows[i - 1], 18 pixels
        // apart.
        for (int i = 1; i < labels[2].length; i++)
        {
            g.drawString(labels[2][i], 4, 14 + tierOffset + 14 + (i - 1) * 18);
            g.drawString("%", 74, 14 + tierOffset + 14 + (i - 1) * 18);
        }
        for (int i = 0; i < PetStatusPanel.statRows.length; i++)
        {
            int statY = 14 + tierOffset + 14 + i * 18;
            // Each row shows the pet's growth value and the type's level stat for the same index.
            DigitRenderer.drawNumberSimple(selectedPet.growth[PetStatusPanel.statRows[i]], 46, statY, 4, 1, g);
            DigitRenderer.drawNumberSimple(typeInfo.levelStats[PetStatusPanel.statRows[i]], 74, statY, 4, 1, g);
        }
    }

    public void setSelectedPet(BattleSlot info, boolean force)
    {
        // Derived values are recomputed only for a different entry or when forced; a null entry
        // keeps the old numbers, but drawing checks selectedEntry first.
        if (force || selectedEntry != info)
        {
            selectedEntry = info;
            if (selectedEntry != null)
            {
                boolean canRetry = info.profile.canRetry();
                int score = PlayerProfile.clampScore(info.profile.score, canRetry);
                int rank = PlayerProfile.rankIndex(info.profile.score, canRetry);
                int rankBase = PlayerProfile.rankIndex(0, canRetry);
                for (int i = 0; i < statStars.length; i++)
                {
                    statStars[i] = 0;
                }
                // Slots below rankBase, the rank of a zero score, show the max icon, slots up to
                // rank are full, and the next slot gets quarters of progress to the next
                // threshold: rankBase 1, rank 2, thresholds 100 and 200, score 150 give {6, 4, 2,
                // 0}.
                int idx = 0;
                for (int i = 0; i < rankBase; i++)
                {
                    statStars[idx++] = 6;
                }
                while (idx < rank)
                {
                    statStars[idx++] = 4;
                }
                // At the last threshold there is no next one, so no partial slot is filled.
                if (rank < PlayerProfile.SCORE_THRESHOLDS.length - 1)
                {
                    int scoreMin = PlayerProfile.SCORE_THRESHOLDS[rank];
                    int scoreMax = PlayerProfile.SCORE_THRESHOLDS[rank + 1];
                    statStars[idx] = 4 * (score - scoreMin) / (scoreMax - scoreMin);
                }
                expNeeded = GameThread.instance.computeFrameIndex(info.baseLevel, 0, 0);
                // 82L makes the product a long, so large combo values do not overflow int; a combo
                // of 50 against 200 needed gives 20. Any nonzero combo shows at least 1 pixel, and
                // the width is capped at 81.
                expBarWidth = (int)(82L * selectedEntry.profile.combo / expNeeded);
                if (expBarWidth <= 0 && selectedEntry.profile.combo > 0)
                {
                    expBarWidth = 1;
                }
                if (expBarWidth >= 82)
                {
                    expBarWidth = 81;
                }
                // Floored at zero so a surplus never shows as a negative figure.
                expRemaining = expNeeded - selectedEntry.profile.combo;
                if (expRemaining < 0)
                {
                    expRemaining = 0;
                }
                // The result is kept and passed back on the next selection, together with the
                // health bar bitmap and its canvas.
                cachedIconIndex = CardFilter.findSelectableIndex(info, cachedIconIndex, healthBarTexture, healthBarCanvas);
                // Integer scaling onto the 73-pixel bars, then clamped to 0..73; a slot with 1 of
                // 100 HP computes 0 and is raised to 1 so the bar stays visible.
                healthBarWidth = 73 * info.getCurrentHp() / info.maxHp;
                energyBarWidth = 73 * info.currentMana / info.maxMana;
                healthBarWidth = CoreUtil.clampInt(healthBarWidth, 0, 73);
                energyBarWidth = CoreUtil.clampInt(energyBarWidth, 0, 73);
                if (info.getCurrentHp() > 0 && healthBarWidth <= 0)
                {
                    healthBarWidth = 1;
                }
                if (info.currentMana > 0 && energyBarWidth <= 0)
                {
                    energyBarWidth = 1;
                }
            }
        }
    }

    @Override
    public void onChildEvent(Element2 child, int type, int value)
    {
        // Clearing the selection on the panel's own type-5 event makes the next layoutChildren
        // recompute even for the same pet, since the unforced check compares references.
        if (child == this && type == 5)
        {
            selectedEntry = null;
        }
    }

    @Override
    protected void handleInput()
    {
        if (InputState.instance.isSneakOrFlag23())
        {
            close();
        }
    }

    @Override
    public void layoutChildren()
    {
        // Unforced, so values are recomputed only when the manager's current pet is a different
        // entry.
        if (PetManager.instance.isPetReady())
        {
            setSelectedPet(PetManager.instance.currentPet, false);
        }
    }

    @Override
    public void dispose()
    {
        // Releases what the constructor took: image group 9 plus both bar canvases and bitmaps,
        // nulling each field as it goes.
        super.dispose();
        uiTextures = null;
        UiImages.unloadGroup(9);
        healthBarCanvas.release();
        healthBarCanvas = null;
        healthBarTexture.release();
        healthBarTexture = null;
        energyBarCanvas.release();
        energyBarCanvas = null;
        energyBarTexture.release();
        energyBarTexture = null;
        GameThread.runGarbageCollection();
    }

    @Override
    protected void paintContent(Graphics gfx)
    {
        // Centres a 234-pixel panel; the header block spans 72 pixels from insetTop + 2, and the
        // 135-wide stat box and the growth panel at +137 sit side by side below it at +77.
        int panelX = (Display2.getWidth() - 234) / 2;
        // One fade alpha covers every texture this frame; firstIcon is set back to 255 at the end
        // so the fade does not stay on it after this paint.
        int alpha = scaleByPhase(255);
        for (int i = 0; i < uiTextures.length; i++)
        {
            uiTextures[i].setAlpha(alpha);
        }
        UiImages.firstIcon.setAlpha(alpha);
        if (selectedEntry != null)
        {
            ItemSlotUtil.captureStats(statValues, selectedEntry);
        }
        drawPetInfo(gfx, panelX, insetTop + 2, alpha);
        drawStats(panelX, insetTop + 77, gfx, alpha);
        drawLowerPanel(panelX + 137, insetTop + 77, gfx, alpha);
        gfx.translate(0, 0);
        UiImages.firstIcon.setAlpha(255);
    }
}

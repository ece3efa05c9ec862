/*
 * Shows the player's pets as a grid of icon slots built from parallel per-pet arrays. The
 * constructor loads one icon per pet type and sets the grid layout. loadState takes the arrays
 * from a Result, or reuses the current ones, and rebuilds every slot; refresh repeats that after
 * in-place edits. filterEntries enables only the slots that pass a level and flag test, and draw
 * adds a three-part strip under the list.
 */
package unnamed;

public class PetListMenu extends ItemList2
{
    public String[] petNames;
    public short[] petLevels;
    public short[] requiredLevels;
    public String[] petDescriptions;
    public byte[] petFlags;
    public Bitmap2[] petIcons;
    public Bitmap2 borderTexture;
    public int iconWidth;
    public long[] petIds;
    public int[] petIconIndex;
    /**
     * The constructor loads icons from this source, so it has to be assigned before the first menu
     * is built.
     */
    public static ResourceSource petIconPack;
    static int slotWidth;
    static int slotPadding;
    static int rowHeight;
    static int columnWidth;
    static int tileSize;
    static int lineSpacing;
    /**
     * headerRect becomes the cursor image; the three cap rectangles make up the strip drawn by
     * draw.
     */
    private static final int[] headerRect = {0, 66, 64, 64};
    static final int[] leftCapRect = {0, 99, 14, 16};
    static final int[] middleRect = {14, 99, 68, 16};
    static final int[] rightCapRect = {82, 99, 14, 16};

    public PetListMenu(BaseDecorator owner, Bitmap2 texture)
    {
        super(owner);
        PetListMenu.slotWidth = 12;
        PetListMenu.slotPadding = 4;
        PetListMenu.rowHeight = 30;
        PetListMenu.columnWidth = 30;
        PetListMenu.tileSize = 30;
        PetListMenu.lineSpacing = 15;
        // Sized one past the type count and filled from index 1, so the array is indexed directly
        // by pet type and slot 0 stays null.
        petIcons = new Bitmap2[PetManager.maxPetTypes + 1];
        for (int i = 0; i < PetManager.maxPetTypes; i++)
        {
            int petType = i + 1;
            String iconName = DigitRenderer.padNumber(petType, 3) + ".tex";
            petIcons[petType] = GameThread.instance.loadImage(PetListMenu.petIconPack, "pet_icon_sp/" + iconName);
            if (petIcons[petType] != null)
            {
                petIcons[petType].setFilters(1, 1);
            }
        }
        borderTexture = texture;
        borderTexture.setFilters(1, 1);
        // The type-1 icon must have loaded; its width is the fallback used by loadState for types
        // with no icon.
        iconWidth = petIcons[1].getWidth();
        cellWidth = 48;
        cellHeight = 48;
        cellSpacingX = 8;
        cellSpacingY = 16;
        petIds = new long[PetManager.slotCount];
        petIconIndex = new int[PetManager.slotCount];
        ItemSlot.font = Theme.panelFont;
        setCursorImage(borderTexture, PetListMenu.headerRect[0], PetListMenu.headerRect[1], PetListMenu.headerRect[2], PetListMenu.headerRect[3]);
        orientation = 1;
        insetTop = 8;
        insetBottom = 8;
        insetLeft = 4;
        insetRight = 8;
    }

    public void addEmptyEntry()
    {
        // Placeholders are added only while the list holds fewer than maxBoxSlots items.
        if (itemCount < PetManager.maxBoxSlots)
        {
            ItemSlot emptySlot = new ItemSlot(borderTexture, cellWidth, 0, 0, borderTexture.getWidth());
            emptySlot.setContent("", (short)0, (byte) - 128);
            addItem(emptySlot);
        }
    }

    @Override
    public void dispose()
    {
        for (int i = 0; i < petIcons.length; i++)
        {
            if (petIcons[i] != null)
            {
                petIcons[i].release();
            }
        }
    }

    public void filterEntries(int level, byte flags)
    {
        for (int i = 0; i < itemCount; i++)
        {
            // Slots past the pet arrays, such as empty placeholders, are always disabled.
            if (i >= petIds.length)
            {
                ((ItemSlot)items[i]).enabled = false;
                continue;
            }
            long petId = petIds[i];
            String name = petNames[i];
            short requiredLevel = requiredLevels[i];
            // A slot is enabled when it holds a pet (nonzero id, non-empty name), level does not
            // exceed its required level, and no bit of flags is set in its flag byte: with flags
            // 0x02, a pet flag of 0x03 disables it and 0x01 does not.
            byte petFlag = petFlags[i];
            ((ItemSlot)items[i]).enabled = petId != 0L && name.length() > 0 && level <= requiredLevel && (petFlag & flags) == 0;
        }
    }

    public void loadState(Result result)
    {
        // A null result keeps the held arrays, which is how refresh rebuilds; otherwise emptyArgs
        // 1 to 7 must hold these arrays in this order, each at least as long as petIds.
        if (result != null)
        {
            petIds = (long[])result.emptyArgs[1];
            petIconIndex = (int[])result.emptyArgs[2];
            petNames = (String[])result.emptyArgs[3];
            petLevels = (short[])result.emptyArgs[4];
            requiredLevels = (short[])result.emptyArgs[5];
            petFlags = (byte[])result.emptyArgs[6];
            petDescriptions = (String[])result.emptyArgs[7];
        }
        clear();
        // One slot per petIds entry; petIconIndex values index petIcons directly, so they must lie
        // in 0..maxPetTypes, and a missing icon keeps iconWidth as the width.
        for (int i = 0; i < petIds.length; i++)
        {
            int iconType = petIconIndex[i];
            int iconW = iconWidth;
            if (petIcons[iconType] != null)
            {
                iconW = petIcons[iconType].getWidth();
            }
            ItemSlot itemSlot = new ItemSlot(petIcons[iconType], cellWidth, 0, 0, iconW);
            itemSlot.setContent(petNames[i], petLevels[i], petFlags[i]);
            addItem(itemSlot);
        }
    }

    /**
     * Rebuilds the slots from the arrays held, after single entries were changed in place.
     */
    public void refresh()
    {
        loadState(null);
    }

    @Override
    public void draw(Graphics gfx)
    {
        super.draw(gfx);
        if (visible)
        {
            // The strip is 14 + 96 + 14 = 124 wide, so starting 124 left of the right edge lines
            // it up with the list's right side; it sits 8 above the bottom, inside the bottom
            // inset. The 68-wide middle source is stretched to 96.
            int panelX = posX + width - 124;
            int panelY = posY + height - 8;
            GraphicsUtil.drawScaledRegion(gfx, borderTexture, panelX, panelY, 14, 16, PetListMenu.leftCapRect[0], PetListMenu.leftCapRect[1], PetListMenu.leftCapRect[2], PetListMenu.leftCapRect[3], 128, 128);
            GraphicsUtil.drawScaledRegion(gfx, borderTexture, panelX + 14, panelY, 96, 16, PetListMenu.middleRect[0], PetListMenu.middleRect[1], PetListMenu.middleRect[2], PetListMenu.middleRect[3], 128, 128);
            GraphicsUtil.drawScaledRegion(gfx, borderTexture, panelX + 14 + 96, panelY, 14, 16, PetListMenu.rightCapRect[0], PetListMenu.rightCapRect[1], PetListMenu.rightCapRect[2], PetListMenu.rightCapRect[3], 128, 128);
        }
    }

    public void resize(int count)
    {
        // Fresh arrays hold zero ids, so filterEntries disables every slot until entries are
        // filled, and the id test short-circuits before a null name is read; petDescriptions is
        // left as it was.
        petIds = new long[count];
        petIconIndex = new int[count];
        petNames = new String[count];
        petLevels = new short[count];
        petFlags = new byte[count];
        requiredLevels = new short[count];
    }
}

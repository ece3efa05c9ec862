/*
 * Loads UI bitmaps in numbered groups whose resource ids come from the groupIds table, and keeps
 * named handles to the twelve images of group 0. init must run first: it allocates one empty slot
 * per group, loads group 0 and copies its entries into the static fields that the draw helpers
 * use. loadGroup fills a slot only when it is empty, and unloadGroup releases every bitmap and
 * empties the slot, so a group can be loaded, released and loaded again. The draw helpers pass
 * fixed regions of smallIcon or buttonImage to GraphicsUtil.drawScaledRegion.
 */
package unnamed;

public class UiImages
{
	public static Bitmap2 thirdIcon = null;
	public static Bitmap2 buttonImage = null;
	public static Bitmap2 fourthIcon = null;
	public static Bitmap2 fifthIcon = null;
	public static Bitmap2 sixthIcon = null;
	public static Bitmap2 seventhIcon = null;
	public static Bitmap2 eighthIcon = null;
	public static Bitmap2 ninthIcon = null;
	public static Bitmap2 tenthIcon = null;
	protected static Bitmap2 smallIcon;
	public static Bitmap2[][] imageGroups;
	public static Bitmap2 firstIcon;
	public static Bitmap2 secondIcon;
	public static final int[][] groupIds;

	public static void drawSmallIcon(final Graphics g, final int x, final int y) {
		GraphicsUtil.drawScaledRegion(g, UiImages.smallIcon, x, y, 16, 12, 0, 0, 16, 12, 16, 12);
	}

	public static void drawIconAt(final Graphics g, final int x, final int y, final int w, final int h, final int cellX, final int cellY) {
		UiImages.drawButton(g, x, y, cellX, cellY, w, h, cellX, cellY);
	}

	public static void drawButton(final Graphics g, final int x, final int y, final int w, final int h, final int cellX, final int cellY, final int cellW, final int cellH) {
		GraphicsUtil.drawScaledRegion(g, UiImages.buttonImage, x, y, w, h, cellX, cellY, cellW, cellH, 34, 15);
	}

	public static void drawHighlight(final Graphics g, final int x, final int y, final int w, final int h, final int cellX, final int cellY, final int cellW, final int cellH) {
		GraphicsUtil.drawScaledRegion(g, UiImages.buttonImage, x, y, w, h, cellX, cellY, cellW, cellH, 34, 15);
	}

	public static void init() {
		GameThread.runGarbageCollection();
		// One slot per row of groupIds, 25 in all; each slot stays null until loadGroup fills it.
		UiImages.imageGroups = new Bitmap2[UiImages.groupIds.length][];
		for (int i = 0; i < UiImages.imageGroups.length; ++i) {
			UiImages.imageGroups[i] = null;
		}
		loadGroup(0);
		// Group 0 has twelve ids, so indexes 0 to 11 are all present after loadGroup(0).
		UiImages.firstIcon = UiImages.imageGroups[0][0];
		UiImages.secondIcon = UiImages.imageGroups[0][1];
		UiImages.thirdIcon = UiImages.imageGroups[0][2];
		UiImages.buttonImage = UiImages.imageGroups[0][3];
		UiImages.fourthIcon = UiImages.imageGroups[0][4];
		UiImages.fifthIcon = UiImages.imageGroups[0][5];
		UiImages.sixthIcon = UiImages.imageGroups[0][6];
		UiImages.seventhIcon = UiImages.imageGroups[0][7];
		UiImages.eighthIcon = UiImages.imageGroups[0][8];
		UiImages.ninthIcon = UiImages.imageGroups[0][9];
		UiImages.tenthIcon = UiImages.imageGroups[0][10];
		UiImages.smallIcon = UiImages.imageGroups[0][11];
	}

	public static Bitmap2[] getGroup(final int group) {
		// Returns null for a group that is not loaded, and an index outside the table throws
		// ArrayIndexOutOfBoundsException.
		return UiImages.imageGroups[group];
	}

	public static void loadGroup(final int group) {
		if (UiImages.imageGroups[group] == null) {
			// Group 20 has no ids, so loading it stores an empty array.
			UiImages.imageGroups[group] = new Bitmap2[UiImages.groupIds[group].length];
			// Images are requested in table order from resource paths made of ui/img/ followed by
			// the id.
			for (int i = 0; i < UiImages.imageGroups[group].length; ++i) {
				// Negative ids are placeholders and get a blank 1x1 image
				UiImages.imageGroups[group][i] = ((UiImages.groupIds[group][i] < 0) ? Bitmap2.createEmpty(1, 1) : GameThread.instance.loadImage(ResourceSource.getInstance(), "ui/img/" + UiImages.groupIds[group][i]));
			}
		}
	}

	public static void unloadGroup(final int group)
	{
		if (UiImages.imageGroups[group] != null) {
			for (int i = 0; i < UiImages.imageGroups[group].length; ++i) {
				// Each bitmap is released before the slot is cleared; afterwards getGroup returns
				// null and the next loadGroup reads the files again.
				UiImages.imageGroups[group][i].release();
			}
			UiImages.imageGroups[group] = null;
		}
	}

	static {
		// Some rows repeat an id, for instance group 1 lists 2001 twice, and each occurrence
		// triggers its own loadImage call.
		groupIds = new int[][] { { 400, 100, 101, 700, 1800, 1801, 907, 1607, 1608, 1100, 1200, 502 }, { 2000, 1900, 1901, 1802, 1301, 1300, 302, 300, 800, 2001, 2002, 303, 2001 }, { 600, 601, 602, 603, 604, 1802, 605, 102, 606, 607 }, { 1400 }, { 501 }, { 1000, 1302 }, { 1001, 1305 }, { 1303 }, { 804, 805 }, { 1700, 900, 901, 902, 701, 1500, 1501, 1600, 1601, 1602, 1607, 1606, 3001 }, { 1701, 903, 904, 1500, 1501, -1, 1603, 1606 }, { 1702, 900 }, { 801, 1600, 1604, 905, 701 }, { 801, 1600, 1604, 906, 1500, -1, 1603, 1606 }, { 201, 702, 802, 803, 908, 1606, 1607, 1608, 1609, 1610, 1611, 1612, 1613 }, { 230, 231, 232, 233, 234, 235 }, { 1304 }, { 1306, 1606 }, { 2100, 2101 }, { 803, 908, 1607, 1610, 1611, 1608, 802 }, new int[0], { 2200, 2201, 3001, 3003 }, { 803, 908 ,802 }, { 210, 211, 220 }, { 11001 } };
	}
}

/*
 * Builds Drawable3 arrays from UiImages groups and looks sprites up by small code tables.
 * loadSpriteSheets cuts the three images of group 23 at 10-pixel steps, placing each cell by a
 * code whose tens digit gives the first offset and whose units digit gives the second. The lookup
 * methods search a code table and return the sprite at the matching position, choosing the
 * selected or normal variant by a boolean, and return null when no code matches. group23Sprite0
 * doubles as the loaded flag for group 23.
 */
package unnamed;

/**
 * Caches Drawable3 sprites cut from UiImages image groups 15 and 23. Each load method must run
 * before the getters that read its arrays, and each release method lets the group be loaded again.
 */
public class SpriteCache
{
	private static Bitmap2 group23Sprite0;
	private static Bitmap2 group23Sprite1;
	private static Bitmap2 group23Sprite2;
	private static Drawable3[] smallSprites;
	private static Drawable3[] normalSprites;
	private static Drawable3[] selectedSprites;
	private static final int[] tabIndexes;
	private static final int[] normalCodes;
	private static Drawable3[] tabNormalSprites;
	private static Drawable3[] tabSelectedSprites;
	private static final int[] cellTypes;
	private static final int[] cellIndexes;
	private static final int[] specialCodes;
	private static final int[] specialIndexes;
	private static Drawable3[] countSprites;

	public static void loadSmallSprites()
	{
		UiImages.loadGroup(15);
		Bitmap2[] imgs = UiImages.getGroup(15);
		SpriteCache.smallSprites = new Drawable3[imgs.length];
		for (int i = 0; i < SpriteCache.smallSprites.length; ++i)
		{
			// Each small sprite uses the full 10x10 region of its own image; the array length
			// follows the group size, which is six for group 15.
			SpriteCache.smallSprites[i] = new Drawable3(imgs[i], 0, 0, 10, 10, 0, 0, 10, 10, 10, 10);
		}
	}

	public static void loadSpriteSheets() {
		// Guarded by group23Sprite0, so a second call does nothing until releaseSpriteSheets
		// clears it.
		if (SpriteCache.group23Sprite0 == null) {
			UiImages.loadGroup(23);
			final Bitmap2[] imgs = UiImages.getGroup(23);
			SpriteCache.group23Sprite0 = imgs[0];
			SpriteCache.group23Sprite1 = imgs[1];
			SpriteCache.group23Sprite2 = imgs[2];
			SpriteCache.normalSprites = new Drawable3[SpriteCache.normalCodes.length];
			SpriteCache.selectedSprites = new Drawable3[SpriteCache.normalCodes.length];
			for (int i = 0; i < SpriteCache.normalSprites.length; ++i) {
				// Example: code 12 gives row 1 and column 2, so the offsets passed are 10 and 20.
				final int sheetRow = SpriteCache.normalCodes[i] / 10;
				final int cellCol = SpriteCache.normalCodes[i] % 10;
				SpriteCache.normalSprites[i] = new Drawable3(SpriteCache.group23Sprite0, 0, 0, 10, 10, sheetRow * 10, cellCol * 10, 10, 10, 20, 100);
				// Selected sprites take the same cell from the second image, so the normal and
				// selected arrays stay index-aligned.
				SpriteCache.selectedSprites[i] = new Drawable3(SpriteCache.group23Sprite1, 0, 0, 10, 10, sheetRow * 10, cellCol * 10, 10, 10, 20, 100);
			}
			SpriteCache.tabNormalSprites = new Drawable3[SpriteCache.cellIndexes.length];
			SpriteCache.tabSelectedSprites = new Drawable3[SpriteCache.cellIndexes.length];
			// Tab sprites are cut the same way from cellIndexes; for example, index 8 gives
			// offsets 0 and 80.
			for (int i = 0; i < SpriteCache.tabNormalSprites.length; ++i) {
				final int sheetRow2 = SpriteCache.cellIndexes[i] / 10;
				final int cellCol2 = SpriteCache.cellIndexes[i] % 10;
				SpriteCache.tabNormalSprites[i] = new Drawable3(SpriteCache.group23Sprite0, 0, 0, 10, 10, sheetRow2 * 10, cellCol2 * 10, 10, 10, 20, 100);
				SpriteCache.tabSelectedSprites[i] = new Drawable3(SpriteCache.group23Sprite1, 0, 0, 10, 10, sheetRow2 * 10, cellCol2 * 10, 10, 10, 20, 100);
			}
			SpriteCache.countSprites = new Drawable3[6];
			for (int i = 0; i < SpriteCache.countSprites.length; ++i) {
				// Count sprites step the second offset by 10 per index on the third image, giving
				// offsets 0 to 50 for indexes 0 to 5.
				SpriteCache.countSprites[i] = new Drawable3(SpriteCache.group23Sprite2, 0, 0, 10, 10, 0, i * 10, 10, 10, 10, 60);
			}
		}
	}

	public static void releaseSmallSprites() {
		SpriteCache.smallSprites = null;
		UiImages.unloadGroup(15);
	}

	public static void releaseSpriteSheets() {
		SpriteCache.normalSprites = null;
		SpriteCache.tabNormalSprites = null;
		SpriteCache.selectedSprites = null;
		SpriteCache.tabSelectedSprites = null;
		SpriteCache.countSprites = null;
		// The group is unloaded only when it is loaded, so a repeated release call only clears the
		// arrays again.
		if (SpriteCache.group23Sprite0 != null) {
			SpriteCache.group23Sprite0 = null;
			SpriteCache.group23Sprite1 = null;
			SpriteCache.group23Sprite2 = null;
			UiImages.unloadGroup(23);
		}
	}

	public static Drawable3 getSmallSprite(final WazaData data) {
		// Any non-negative id returns slot 1 of the small sprites, and a negative id returns null;
		// loadSmallSprites must have run first.
		return (data.id >= 0) ? SpriteCache.smallSprites[1] : null;
	}

	/**
	 * An Item is looked up by its iconId through findCellSprite, and hidden selects the selected
	 * variant.
	 */
	public static Drawable3 getItemSprite(final Item data) {
		return (data instanceof Item)
				? findCellSprite(data.iconId, data.hidden)
				: findTabSprite(CardFilter.getActionCategory(data), data.hidden);
	}

	/**
	 * Returns the sprite at the position of type in tabIndexes; for example, type 4 is at position
	 * 2, which was cut from code 10. Returns null when type is absent.
	 */
	private static Drawable3 findTabSprite(final int type, final boolean selected) {
		for (int i = 0; i < SpriteCache.tabIndexes.length; ++i) {
			if (SpriteCache.tabIndexes[i] == type) {
				return selected ? SpriteCache.selectedSprites[i] : SpriteCache.normalSprites[i];
			}
		}
		return null;
	}

	public static Drawable3 getSmallSpriteAt(final int index) {
		return SpriteCache.smallSprites[1];
	}

	public static Drawable3 getCountSprite(final int i) {
		// Index 0 yields null instead of a sprite, and indexes above 5 fall outside the six count
		// sprites.
		return (i != 0) ? SpriteCache.countSprites[i] : null;
	}

	public static Drawable3 findCellSprite(final int type, final boolean selected) {
		// Types 10 to 12 map to sprite slots through specialIndexes
		if (10 <= type && type <= 12) {
			// Example: type 11 sits at position 1 of specialCodes, so slot specialIndexes[1] = 6
			// of the tab arrays is returned.
			for (int i = 0; i < SpriteCache.specialCodes.length; ++i) {
				if (SpriteCache.specialCodes[i] == type) {
					return selected ? SpriteCache.tabSelectedSprites[SpriteCache.specialIndexes[i]] : SpriteCache.tabNormalSprites[SpriteCache.specialIndexes[i]];
				}
			}
		} else {
			// Other types are matched against cellTypes, whose positions line up with the tab
			// arrays built from cellIndexes.
			for (int i = 0; i < SpriteCache.cellTypes.length; ++i) {
				if (SpriteCache.cellTypes[i] == type) {
					return selected ? SpriteCache.tabSelectedSprites[i] : SpriteCache.tabNormalSprites[i];
				}
			}
		}
		return null;
	}

	static {
		SpriteCache.group23Sprite0 = null;
		SpriteCache.group23Sprite1 = null;
		SpriteCache.group23Sprite2 = null;
		SpriteCache.smallSprites = null;
		SpriteCache.normalSprites = null;
		SpriteCache.selectedSprites = null;
		tabIndexes = new int[] { 0, 3, 4, 5 };
		normalCodes = new int[] { 0, 12, 10, 11 };
		SpriteCache.tabNormalSprites = null;
		SpriteCache.tabSelectedSprites = null;
		// Built from CardFilter constants; its order must match cellIndexes one to one, because a
		// match position is used directly as a tab sprite index.
		cellTypes = new int[] { CardFilter.colorTextBright, CardFilter.colorTextDark, CardFilter.colorTextWarn, CardFilter.colorTextInfo, CardFilter.colorTextNeutral, CardFilter.colorTextMuted, CardFilter.colorTextAccent };
		cellIndexes = new int[] { 1, 2, 6, 3, 4, 8, 7 };
		specialCodes = new int[] { 10, 11, 12 };
		specialIndexes = new int[] { 2, 6, 3 };
		SpriteCache.countSprites = null;
	}
}

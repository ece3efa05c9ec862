/*
 * Provides static colour and category lookups for actors and items. init() fills the colour index
 * fields by looking up message texts with Archetypes.indexOfPart, so it must run before
 * resolveStatIndex or before any colour field is read; until then every such field is 0.
 * findSelectableIndex repaints a sprite gradient from paletteTable to match the actor's
 * highest-numbered colourable status, and takes and returns the index of the colouring in force,
 * with -1 meaning defaultPalette. getActionCategory sorts items into groups by category number,
 * and loadKoukaTypes reads a CSV into three index-aligned arrays.
 */
package unnamed;

public class CardFilter
{
	/**
	 * init() でテキストから引いた索引。
	 * colorSlot* は resolveStatIndex で colorText* に対応付けられる。
	 */
	public static int colorTextBright;
	public static int colorTextDark;
	public static int colorTextWarn;
	public static int colorTextInfo;
	public static int colorTextNeutral;
	public static int colorTextMuted;
	public static int colorTextAccent;
	/**
	 * Slots A to F and H copy the matching colorText value in init; only slot G gets its own
	 * lookup.
	 */
	public static int colorSlotA;
	public static int colorSlotB;
	public static int colorSlotC;
	public static int colorSlotD;
	public static int colorSlotE;
	public static int colorSlotF;
	public static int colorSlotG;
	public static int colorSlotH;
	
	/**
	 * Row 0 of UI string table 28; the two font names come from entries 0 and 1 of row 1.
	 */
	public static String [] textTableKeys;
	public static String fontNamePrimary;
	public static String fontNameSecondary;

	/**
	 * Three gradient stops painted when no status colouring applies; index -1 in
	 * findSelectableIndex stands for this palette.
	 */
	public static final int defaultPalette [] = {
		0xF6F3B4,
		0xFDAB4E,
		0xA37A4C,
	};

	/**
	 * 状態異常のIDごとの色。null のIDは色を変えない。
	 */
	public static final int [][] paletteTable = {
		null,
		{0xCCE198, 0x22AC38, 0x005752},
		{0xFFF799, 0xFFF100, 0xB7AA00},
		{0xD997BB, 0x8B4089, 0x31004A},
		null,
		{0xCCE198, 0x22AC38, 0x005752},
		{0x495563, 0x32394C, 0x1B1B1B},
		{0xBFBFBF, 0x707079, 0x2C3133},
		null,
		null,
		null,
		null,
		null,
		null,
		null,
	};

	/**
	 * Holds three gradient stops in the same shape as defaultPalette.
	 */
	public static final int highlightPalette [] = {
			0xD8E6EB,
			0x85A2C0,
			0x2E558F,
		};
	
	/**
	 * Scans status IDs from 14 down to 0, so the highest ID with a non-null palette wins. Example:
	 * statuses 2 and 5 with t = -1 repaints with paletteTable[5] and returns 5; the next call with
	 * t = 5 returns 5 without repainting. With only status 4, whose entry is null, the default
	 * palette is painted and -1 returned.
	 */
	public static int findSelectableIndex (Actor itemUser, int t, Bitmap2 spr, Graphics g) {
		boolean hasMatchedInStatusDisorder = false;
		if (itemUser.abnormalState != 0) {
			// 一番大きいIDの状態異常状態のカラーリングにする
			for (int tt = paletteTable.length - 1; tt >= 0; --tt) {
				if (BadStatusEffects.hasStatus(itemUser, tt) && paletteTable[tt] != null) {
					hasMatchedInStatusDisorder = true;
					if (tt == t) {
						// 一番大きいIDの色がすでに適用されているので変えない
						return t;
					}
				}
				// The found status differs from the colouring already applied, so the sprite is
				// repainted and the new index returned at once.
				if (BadStatusEffects.hasStatus(itemUser, tt) && tt != t && paletteTable[tt] != null) {
					GraphicsUtil.fillGradientStops(spr, g, paletteTable[tt]);
					return tt;
				}
			}
			if (hasMatchedInStatusDisorder) {
				// 該当する状態は t と同じなので色は変えない
				return t;
			}
			// No status has a palette, so the default colours are restored and -1 marks that
			// state.
			GraphicsUtil.fillGradientStops(spr, g, defaultPalette);
			t = -1;
		} else if (t >= 0) {
			GraphicsUtil.fillGradientStops(spr, g, defaultPalette);
			t = -1;
		}
		return t;
	}

	/**
	 * Forces a garbage collection first, then parses kouka_type.csv. The file needs at least its
	 * header line; a header plus three rows gives three arrays of length 3. The result is {int[]
	 * ids, String[] names, String[] infos}.
	 */
	public static Object [] loadKoukaTypes() {
		GameThread.runGarbageCollection();

		int [] ids = null;
		String [] name = null;
		String [] info = null;
		
		String [] separation = GraphicsUtil.readTextFile("ui/txt/" + "kouka_type" + ".csv", ResourceSource.getInstance());
		ids = new int [separation.length - 1];
		name = new String [ids.length];
		info = new String [ids.length];
		// 先頭行は見出しなので読み飛ばす
		for (int i = 0; i < ids.length; ++i) {
			// Columns are id, name, info in that order; a non-numeric id makes Integer.parseInt
			// throw NumberFormatException.
			String [] s = GraphicsUtil.split(separation[i + 1], ",");
			ids[i] = Integer.parseInt(s[0]);
			name[i] = s[1];
			info[i] = s[2];
		}
		
		return new Object [] {
				ids,
				name,
				info,
		};
	}

	public static void init () {
		Archetypes t = Archetypes.instance;

		colorTextBright			= t.indexOfPart(MessageUtils.getText(176));
		colorTextDark			= t.indexOfPart(MessageUtils.getText(177));
		colorTextWarn			= t.indexOfPart(MessageUtils.getText(179));
		colorTextInfo			= t.indexOfPart(MessageUtils.getText(181));
		colorTextNeutral		= t.indexOfPart(MessageUtils.getText(182));
		colorTextMuted			= t.indexOfPart(MessageUtils.getText(183));
		colorTextAccent			= t.indexOfPart(MessageUtils.getText(180));
		// Each slot A to F and H equals its colorText field, so resolveStatIndex returns the input
		// unchanged for these slots.
		colorSlotA				= colorTextBright;
		colorSlotB				= colorTextDark;
		colorSlotC				= colorTextWarn;
		colorSlotD				= colorTextInfo;
		colorSlotE				= colorTextNeutral;
		colorSlotF				= colorTextMuted;
		colorSlotG				= t.indexOfPart(MessageUtils.getText(184));
		colorSlotH				= colorTextAccent;
		
		// The same table is fetched three times: once for the keys and once for each font name.
		textTableKeys = UiStringTable.getStrings(28)[0];
		fontNamePrimary = UiStringTable.getStrings(28)[1][0];
		fontNameSecondary = UiStringTable.getStrings(28)[1][1];
	}

	/**
	 * The checks run in order, so categories 1 and 21 or a typeCode in the special range give 0
	 * before any other rule applies. Examples: category 12 gives 3, 32 gives 2, 37 gives 6, 2
	 * gives 4, and 25 or 39 give -1.
	 */
	public static int getActionCategory (Item action) {
		int kouka = action.getCategory();
		int actionCategory = 4;
		if (kouka == 1 || kouka == 21 || isSpecialRange(action)) {
			actionCategory = 0;
		} else if (kouka == 2) {
			actionCategory = 4;
		} else {
			if (kouka == 3) {
				actionCategory = 5;
			} else if (4 <= kouka && kouka <= 10) {
				actionCategory = 1;
			} else if (11 <= kouka && kouka <= 20) {
				actionCategory = 3;
			} else if ((30 <= kouka && kouka <= 35) || (40 <= kouka && kouka <= 45)) {
				actionCategory = 2;
			} else if ((36 <= kouka && kouka <= 38) || (46 <= kouka && kouka <= 48)) {
				actionCategory = 6;
			} else {
				actionCategory = -1;
			}
		}
		return actionCategory;
	}

	/**
	 * typeCode が 390000～390999 の範囲にあるかどうかを返す。
	 */
	public static boolean isSpecialRange (Item action) {
		// Both ends are inclusive, so 390000 and 390999 both match.
		return 390000 <= action.typeCode && action.typeCode <= 390999;
	}

	/**
	 * カテゴリが18かどうかを返す。
	 */
	public static boolean hasTypeEighteen (Item action) {
		return action.getCategory() == 18;
	}

	/**
	 * 空いたペット枠に使えるアイテム（カテゴリ39。PetManager.buyPet が受け付けるもの）かどうかを返す。
	 */
	public static boolean accepts (int typeCode) {
		// Integer division makes the whole range 390000 to 399999 pass, for example 391234 / 10000
		// = 39. That range is wider than the one isSpecialRange tests.
		return typeCode / 10000 == 39;
	}

	/**
	 * colorSlot* の値に対応する colorText* の値を返す。該当しなければ0。
	 */
	public static int resolveStatIndex (int hash, boolean flag) {
		// The first matching slot wins. Only slot G maps to a different value, colorTextMuted;
		// slots A to F and H return hash itself. Before init, every field is 0, so hash 0 matches
		// slot A and returns 0.
		int color = 0;
		if (hash == colorSlotA) {
			color = colorTextBright;
		} else if (hash == colorSlotB) {
			color = colorTextDark;
		} else if (hash == colorSlotC) {
			color = colorTextWarn;
		} else if (hash == colorSlotD) {
			color = colorTextInfo;
		} else if (hash == colorSlotE) {
			color = colorTextNeutral;
		} else if (hash == colorSlotF) {
			color = colorTextMuted;
		} else if (hash == colorSlotG) {
			color = colorTextMuted;
		} else if (hash == colorSlotH) {
			color = colorTextAccent;
		}
		
		return color;
	}

}

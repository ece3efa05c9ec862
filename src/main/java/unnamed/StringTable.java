/*
 * Builds a list panel whose rows are the bitmaps of image group 16, one row per bitmap, each shown
 * whole from its top-left corner.
 */
package unnamed;

/**
 * 画像群 16 の絵を一つずつ行にして並べるだけの一覧の窓。MainMenu (項目 10) と MainMenuActions が
 * 群 16 を読み込んでから作り、閉じるまで出しておく。
 */
public class StringTable extends ListPanel {

	public StringTable() {
		super(images(), 1, 1, DialogFactory.DEFAULT_STYLE, 1);
	}

	private static Object[] images() {
		Bitmap2[] group = UiImages.getGroup(16);
		// The row array matches the group's length, so an empty group gives an empty list.
		Object[] rows = new Object[group.length];
		for (int i = 0; i < group.length; i++) {
			rows[i] = new Drawable3(group[i], 0, 0, group[i].getWidth(), group[i].getHeight());
		}
		return rows;
	}
}

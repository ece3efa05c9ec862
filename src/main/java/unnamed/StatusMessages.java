/*
 * Looks up the fixed message for a status id by a linear search over two parallel arrays, and
 * returns an empty string when the id is unknown.
 */
package unnamed;

public class StatusMessages extends TextSource {

	private final String[] msgs = new String[] { "成功。", "エラーが発生しました。", "空き容量が不足しています。", "コインの購入に失敗しました。", "起動に失敗しました。", "起動に失敗しました。",
			"USBデバッグが有効になっています。\n無効にしてから起動してください。\n※アプリを終了します。", "起動に失敗しました。\n※アプリを終了します。", "起動に失敗しました。", "復帰に失敗しました。",
			"認証に失敗しました", "認証に失敗しました", "認証に失敗しました", "認証に失敗しました", "認証に失敗しました", "認証に失敗しました", "認証に失敗しました",
			"認証に失敗しました", "認証に失敗しました", "認証に失敗しました", "認証に失敗しました", "認証に失敗しました", "認証に失敗しました",
			"認証に失敗しました", };
	
	/**
	 * ids[i] pairs with msgs[i], both arrays hold 24 entries, and the first match wins, so a new
	 * id needs its message at the same index.
	 */
	private final int[] ids = new int[] { 1, -2147483647, -2147483646, -2147483645, -2147418111, -2147418110, -2147418109,
			-2147418108, -2147418107, -2147418106, -2147352575, -2147352574, -2147352573, -2147352572, -2147352571, -2147352570,
			-2147352569, -2147352568, -2147352567, -2147352566, -2147352565, -2147352564, -2147352563, -2147352562, };
	
	@Override
	public String getText(int id) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) {
				return msgs[i];
			}
		}
		return "";
	}
	
}

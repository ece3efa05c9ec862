/*
 * Maps a numeric result code to a message by linear search over two parallel arrays, and returns
 * an empty string for a code not in the table.
 */
package unnamed;

public class ErrorTextTable extends TextSource {

	/**
	 * Entry i of errorCodes pairs with entry i of errorTexts, so both arrays must keep the same
	 * length and order; for example getText(1) matches index 0 and returns "Success.".
	 */
	private final int[] errorCodes = new int[]{1, -2147483647, -2147483646, -2147483645, -2147418111, -2147418110, -2147418109, -2147418108, -2147418107, -2147418106, -2147352575, -2147352574, -2147352573, -2147352572, -2147352571, -2147352570, -2147352569, -2147352568, -2147352567, -2147352566, -2147352565, -2147352564, -2147352563, -2147352562};
	private final String[] errorTexts = new String[]{"Success.", "An error occurred.", "Space capacity is short.", "コインの購入に失敗しました。", "启动失败", "启动失败", "USB DEBUG启动中\n请关闭DEBUG再启动\n※程序将结束", "启动失败\n※程序将结束", "启动失败", "失败", "认证失败", "认证失败", "认证失败", "认证失败", "认证失败", "认证失败", "认证失败", "认证失败", "认证失败", "认证失败", "认证失败", "认证失败", "认证失败", "认证失败"};

	@Override
	public String getText(int code) {
		String text = "";

		for(int i = 0; i < this.errorCodes.length; ++i) {
			// The first match wins, so a duplicated code would never reach its later text.
			if(this.errorCodes[i] == code) {
				text = this.errorTexts[i];
				break;
			}
		}

		return text;
	}
}

/*
 * Looks up a user message for a numeric result code through two parallel arrays, where codes[i]
 * pairs with messages[i].
 */
package unnamed;

public class MessageTable2 extends TextSource {
  /**
   * Order and length must match messages; several codes share one text.
   */
  final private int[] codes = new int[] {
      1,
      -2147483647,
      -2147483646,
      -2147483645,
      -2147418111,
      -2147418110,
      -2147418109,
      -2147418108,
      -2147418107,
      -2147418106,
      -2147352575,
      -2147352574,
      -2147352573,
      -2147352572,
      -2147352571,
      -2147352570,
      -2147352569,
      -2147352568,
      -2147352567,
      -2147352566,
      -2147352565,
      -2147352564,
      -2147352563,
      -2147352562

  };

  final private String[] messages = new String[] {
      "成功。",
      "エラーが発生しました。",
      "空き容量が不足しています。",
      "コインの購入に失敗しました。",
      "起動に失敗しました。",
      "起動に失敗しました。",
      "USBデバッグが有効になっています。\n無効にしてから起動してください。\n※アプリを終了します。",
      "起動に失敗しました。\n※アプリを終了します。",
      "起動に失敗しました。",
      "復帰に失敗しました。",
      "認証に失敗しました",
      "認証に失敗しました",
      "認証に失敗しました",
      "認証に失敗しました",
      "認証に失敗しました",
      "認証に失敗しました",
      "認証に失敗しました",
      "認証に失敗しました",
      "認証に失敗しました",
      "認証に失敗しました",
      "認証に失敗しました",
      "認証に失敗しました",
      "認証に失敗しました",
      "認証に失敗しました"

  };

  /**
   * Linear scan in which the first equal code wins; an unknown code returns an empty string rather
   * than null.
   */
  @Override
  public String getText(final int id) {
    for (int i=0; i<codes.length; ++i) {
      if (codes[i] == id) {
        return messages[i];
      }
    }
    return "";
  }
}

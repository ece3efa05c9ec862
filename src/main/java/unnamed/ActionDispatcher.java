/*
 * Sends one shortcut-bar entry through Analytics.send, addressed to the partner currently selected
 * in ChatSession.
 */
package unnamed;

/**
 * ショートカット欄（GameMain.setFrameMode）の送信。文字列は選択中の相手へのチャットとして、
 * 感情アイコン番号はその名前（emo/emotion_icon.csv）をチャットとして、指定のチャンネルへ送る。
 */
public class ActionDispatcher {
	public static final ActionDispatcher instance = new ActionDispatcher();

	public void dispatch(String text, int channel) {
		// A selectedId of 0 goes to the channel as packet 12; any other id goes only to that
		// player as packet 13.
		Analytics.instance.send(ChatSession.instance.selectedId, text, channel);
	}

	public void dispatch(int emoticonId, int channel) {
		dispatch(DifficultyTable.getEmoticonName(emoticonId), channel);
	}
}

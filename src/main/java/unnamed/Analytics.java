package unnamed;

/**
 * Sends chat lines typed in the HUD, battle and arena screens: to the chat channel (GamePacket
 * 12), or to one player when a target is picked (GamePacket 13). See NoticeBoard.
 */
public class Analytics {
	public static final Analytics instance = new Analytics();

	public void send(int targetId, String text, int channel) {
		DataSender.instance.add(new GamePacket(targetId == 0 ? 12 : 13, new NoticeBoard(targetId, null, text, channel)));
	}
}

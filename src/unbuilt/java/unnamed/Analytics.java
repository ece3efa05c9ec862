package unnamed;

/**
 * Sends chat lines typed in the HUD, battle and arena screens. Each line goes out as a record
 * (type 1, like the chat entries of the event batch) and is kept in Notices.pendingRecords, so
 * the event batch posts it to the log once the server has answered.
 */
public class Analytics {
	public static final Analytics instance = new Analytics();

	public void send(int targetId, String text, int channel) {
		Config config = Config.instance;
		ValueRecord record = new ValueRecord(config.nextRecordId = config.nextRecordId + 1, 1, targetId, text, channel, 0);
		DataSender.instance.add(new GamePacket(15, record));
		Notices.instance.pendingRecords.addElement(record);
	}
}

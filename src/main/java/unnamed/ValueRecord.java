package unnamed;

/**
 * One small request of GamePacket type 15 (chunk 1018): a request id, a type, a target, a level
 * or value, flags and, for type 20, a long. The reply brings a status and a value; the status
 * becomes this result's value.
 */
public class ValueRecord extends IntResult {

	private final int uid;
	private final int type;
	private final int targetId;
	private final int level;
	private final int flags;
	private long delay;
	private String label = "";
	private int storedValue;
	private int extra;

	public ValueRecord(int uid, int type, int targetId, String label, int level, int flags) {
		this(uid, type, targetId, level, flags);
		this.label = label;
	}

	public ValueRecord(int uid, int type, int targetId, int level, long delay, int flags) {
		this(uid, type, targetId, level, flags);
		this.delay = delay;
	}

	public ValueRecord(int uid, int type, int targetId, int level, int flags) {
		this.uid = uid;
		this.type = type;
		this.targetId = targetId;
		this.level = level;
		this.flags = flags;
	}

	public int getUid() {
		return uid;
	}

	public int getType() {
		return type;
	}

	public int getTargetId() {
		return targetId;
	}

	public int getLevel() {
		return level;
	}

	public int getFlags() {
		return flags;
	}

	public long getDelay() {
		return delay;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Takes the reply: its status is kept and becomes the result, its value is kept as extra.
	 */
	public void applyValue(int status, int value) {
		storedValue = status;
		extra = value;
		setValue(status);
	}

	public int getStoredValue() {
		return storedValue;
	}

	public int getExtra() {
		return extra;
	}
}

package unnamed;

/**
 * One server command held by CommandQueue until the field is free: kind 0 warps to mapId at
 * (x, y, z), kind 1 answers with value.
 */
public class QueuedCommand {
	final CommandQueue queue;
	public int kind;
	public int mapId;
	public float x;
	public float y;
	public float z;
	public int value;

	public QueuedCommand(CommandQueue queue) {
		this.queue = queue;
	}
}

package unnamed;

/**
 * Count of the player's actions still waiting on the server; while any is pending the player
 * menu refuses to start another request.
 */
public class ActionGate {

	public static final ActionGate instance = new ActionGate();

	public int pendingCount;
}

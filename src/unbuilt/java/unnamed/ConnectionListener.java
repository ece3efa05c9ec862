package unnamed;

/**
 * Receiver of connection state changes, registered on a Connection.
 */
public interface ConnectionListener {
}

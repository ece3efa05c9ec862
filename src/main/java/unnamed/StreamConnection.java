package unnamed;

/**
 * Connection with streams, as opened by StreamFactory.openUri.
 */
public interface StreamConnection extends Connection3 {
}

package unnamed;

/**
 * Attribute kind accepted by a DirectoryFileSystem.
 */
public interface StreamChannelListener extends StorageProperty {
}

package unnamed;

/**
 * Attribute kind accepted by a DirectoryFileSystem.
 */
public interface AccessProperty extends StorageProperty {
}

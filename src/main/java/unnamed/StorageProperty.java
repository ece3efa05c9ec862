package unnamed;

/**
 * Attribute given when a storage file is created.
 */
public interface StorageProperty {
}

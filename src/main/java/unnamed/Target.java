package unnamed;

/**
 * Access token for a storage device; an Address2 names the folder it opens.
 */
public interface Target {
}

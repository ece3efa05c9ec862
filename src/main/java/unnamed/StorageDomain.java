package unnamed;

/**
 * Domain of the storage devices (/ext0, /ext1).
 */
public class StorageDomain extends Domain {
    protected StorageDomain() {
    }
}

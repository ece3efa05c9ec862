package unnamed;

/**
 * Service a device connector belongs to.
 */
public class Domain {
    protected Domain() {
    }
}

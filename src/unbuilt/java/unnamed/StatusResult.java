/*
 * Combines Result and Releasable into one type, adding no members of its own.
 */
package unnamed;

public interface StatusResult extends Result,
    Releasable {
}

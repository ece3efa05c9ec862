/*
 * Declares no members of its own; it only names a subtype of Holder.
 */
package unnamed;

public interface ResultHolder extends Holder {
}

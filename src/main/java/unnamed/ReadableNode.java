/*
 * Subinterface of Node that adds no members.
 */
package unnamed;

public interface ReadableNode extends Node {
}

/*
 * Subinterface of Node that adds no members.
 */
package unnamed;

public interface ReadableSource extends Node {
}

/*
 * Declares a TrackerBase subtype that adds no members of its own.
 */
package unnamed;

public class ToolTracker extends TrackerBase {
}

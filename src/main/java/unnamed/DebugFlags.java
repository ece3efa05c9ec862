/*
 * Two mutable static switches for debug displays, both off until other code sets them.
 */
package unnamed;

public class DebugFlags {
    public static boolean showOverlay = false;
    public static boolean showFieldInfo = false;
}

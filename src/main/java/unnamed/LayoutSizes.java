/*
 * Shared text and label sizes; StringTable2 lowers both for Russian and French.
 */
package unnamed;

public class LayoutSizes
{
    static int textSize = 10;
    static int labelSize = 8;
}

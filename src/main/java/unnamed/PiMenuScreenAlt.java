/*
 * Same action popup, with the icon sheet's filters set to 0, 1 after construction.
 */
package unnamed;

public class PiMenuScreenAlt extends PiMenuScreen {

    public PiMenuScreenAlt() {
        iconSheet.setFilters(0, 1);
    }
}

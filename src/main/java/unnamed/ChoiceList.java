/*
 * Choice-list displayable whose methods store nothing; isSelected always returns false.
 */
package unnamed;

public final class ChoiceList extends Displayable {
    public ChoiceList(int type) {
    }

    public void append(String label) {
    }

    public boolean isSelected(int index) {
        return false;
    }

    public void select(int selectedIndex) {
    }
}

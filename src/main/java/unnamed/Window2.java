/*
 * Component whose methods for adding content and setting a title all do nothing.
 */
package unnamed;

public class Window2 extends Component {
    public void addDisplayable(Displayable displayable) {
    }

    public void addItem(Object item) {
    }

    public void setTitle(String title) {
    }
}

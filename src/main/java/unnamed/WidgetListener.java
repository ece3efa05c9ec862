/*
 * Listener with empty callbacks; subclasses override onAction and onUpdate as needed.
 */
package unnamed;

public class WidgetListener {
    public void onAction(LabeledWidget labeledWidget) {
    }
    public void onUpdate(LabeledWidget labeledWidget) {
    }
}

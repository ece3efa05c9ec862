package unnamed;

/**
 * A script-side row: the widget the script may add to a control (command 20006) and the data
 * that stands for it when rows are set or added to a list control (commands 20033 and 20038).
 */
public class ControlItem {

	private final Element2 widget;

	private final Object data;

	public ControlItem(Element2 widget, Object data) {
		this.widget = widget;
		this.data = data;
	}

	public Element2 getWidget() {
		return widget;
	}

	public Object getData() {
		return data;
	}
}

/*
 * Wraps one display element behind the UiElement interface, with the type code given at
 * construction choosing it: 0 builds a TextLabel, 2 a BoxPanel of collected items, 3 a
 * NumberField. Text, size, alignment, style, items and rowCount are held in fields and read only
 * when init builds the component, so they must be set before init. For the text type, update later
 * pushes alignment, color and text to the label again. Positioning, attach, setState and isVisible
 * all act on the built component, so they need init to have run.
 */
package unnamed;

public class ConstLabel implements UiElement {
	private Element2 component;
	private final int TYPE_TEXT = 0;
	private final int TYPE_LIST = 2;
	private final int TYPE_TABLE = 3;
	private int type;
	private int width;
	private int height;
	private String text;
	public int alignment;
	private Object[] items;
	public int style;
	public int rowCount = 0;

	public ConstLabel(int type) {
		this.type = type;
		this.width = 0;
		this.height = 0;
		this.text = "";
		this.alignment = 2;
		items = null;
		this.style = Theme.colorWhite;
		rowCount = 0;
	}

	public void addItem(Object item) {
		if (items == null) {
			items = new Object[0];
		}
		// The null check is always false here because the block above already made items non-null,
		// so the first add starts from an empty array and stores the item at index 0.
		Object[] items2 = new Object[items != null ? (items.length + 1) : 1];
		int i;
		for (i = 0; i < items.length; i++) {
			items2[i] = items[i];
		}
		// Each added item must be a ConstLabel, and what is stored is its built component, so that
		// label's init must already have run or null is stored.
		items2[i] = cast(item).getComponent();
		items = items2;
	}

	public int[] getSize() {
		return new int[]{width, height};
	}

	public static ConstLabel cast(Object o) {
		ConstLabel element;
		try {
			if (!(o instanceof ConstLabel)) {
				throw new ClassCastException();
			}
			element = ((ConstLabel) o);
		} catch (ClassCastException e) {
			Diagnostics.fatalExit("ConstLabel.castConstLabel error", e);
			element = null;
		}
		return element;
	}

	public void setPadding(int[] padding) {
	}

	public Element2 getComponent() {
		return component;
	}

	public Element2 getPrimaryComponent() {
		return component;
	}

	public Element2 getSecondaryComponent() {
		return component;
	}

	public void attach() {
		GameScreen2.instance.windowManager.add(component);
	}

	public void init() {
		switch (this.type) {
			case 0:
				component = new TextLabel(text, width, height);
				((TextLabel) component).alignment = alignment;
				((TextLabel) component).setTextColor(style);
				break;
			case 2:
				component = new BoxPanel(items, null);
				break;
			case 3:
				component = new NumberField(rowCount, 0, alignment);
				break;
			default:
				break;
		}
	}

	public boolean isVisible() {
		return component.visible;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Code 0 leaves the component as it is, 1 shows it, 2 closes it, and any other value throws.
	 */
	public void setState(int value) {
		switch (value) {
			case 0:
				break;
			case 1:
				component.show();
				break;
			case 2:
				component.close();
				break;
			default:
				throw new MidiFormatException("state:" + value);
		}
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Only the first string is kept; it reaches a text component at init or at the next update.
	 */
	public void setText3(String[] text) {
		this.text = text[0];
	}

	public void setX(int x) {
		component.setX(x);
	}

	public void setY(int y) {
		component.setY(y);
	}

	public void update() {
		switch (this.type) {
			case 0:
				((TextLabel) component).alignment = alignment;
				((TextLabel) component).setTextColor(style);
				((TextLabel) component).setText(text);
				break;
		}
	}
}

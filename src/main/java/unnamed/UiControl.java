/*
 * Wraps one widget picked by a kind code fixed at construction; init builds it as a ListPanel,
 * SelectableList, BaseScreen, Dialog2 or ContainerPanel. Width, height, itemNames and enabled are
 * read only by init, so they must be set first. The typed accessors cast component to the class
 * their kind produced, so each accessor suits only some kinds. As a ComponentListener it keeps the
 * last two event codes from its own component for getType, and for the combo kind it drives a
 * bound text box showing the choice lines of the focused entry.
 */
package unnamed;

public class UiControl implements ComponentListener, UiElement {
	public WrappedTextBox dialog;
	public Element2 component;
	private String[] itemNames;
	public int state;
	public final int KIND_COMBO = 0;
	public final int KIND_TEXT_LIST = 1;
	public final int KIND_SCROLL = 2;
	public final int KIND_IMAGE = 3;
	public final int KIND_PANEL = 4;
	public final int KIND_LIST = 5;
	public final int KIND_GRID = 100;
	public final int KIND_CLOSE_BUTTON = 997;
	public final int KIND_PROGRESS = 998;
	public final int KIND_SEPARATOR = 999;
	public int[] bounds = new int[4];
	public int tag = 0;
	public int subTag = 0;
	/**
	 * These hold event codes from component: currentType is the latest and prevType the one before
	 * it.
	 */
	private int prevType = 0;
	private int currentType = 0;
	private final int kind;
	public int width;
	public int height;
	public String[][] choices = null;
	public boolean enabled = true;

	public UiControl(int kind) {
		this.kind = kind;
		this.width = 100;
		this.height = 0;
		this.choices = ((String[][]) null);
		this.enabled = true;
	}

	/**
	 * Returns the object as a UiControl, or null after printing a stack trace when it is not one.
	 */
	public static UiControl castControl(Object o) {
		UiControl control = null;
		try {
			if (!(o instanceof UiControl)) {
				throw new ClassCastException();
			}
			control = ((UiControl) o);
		} catch (ClassCastException e) {
			e.printStackTrace();
			control = null;
		}
		return control;
	}

	/**
	 * For the image kind, an empty first value clears the panel's buffer; a single value sets the
	 * text and several values set the lines. Other kinds (the combo reads them) split each value on
	 * newlines into choices and bind the left bar as the dialog.
	 */
	public void setTexts(String[] values) {
		switch (this.kind) {
			case KIND_IMAGE: {
				ListPanel panel = (ListPanel) component;
				if ("".equals(values[0])) {
					panel.title = null;
				} else {
					if (panel.title == null) {
						panel.title = new LabelWidget(38, 2);
					}
					if (values.length == 1) {
						panel.setTitleText(values[0]);
					} else {
						panel.title.setLines(values);
					}
				}
				break;
			}
			default: {
				String[][] texts = new String[values.length][];
				for (int i = 0; i < texts.length; i++) {
					texts[i] = CoreUtil.split(values[i], '\n');
				}
				this.choices = texts;
				this.dialog = GameScreen2.instance.leftBar;
				break;
			}
		}
	}

	public void setItemNames(String[] itemNames) {
		this.itemNames = itemNames;
	}

	/**
	 * The item must be a ConstLabel whose init has run; its component is appended to the
	 * ListPanel.
	 */
	public void addItem(Object item) {
		((ListPanel) component).addItem(ConstLabel.cast(item).getComponent());
	}

	/**
	 * Only events from this control's own component update the type history, but the kind handling
	 * below runs for any child.
	 */
	public void onChildEvent(Element2 child, int what, int arg) {
		if (child == component) {
			prevType = currentType;
			currentType = what;
		}
		switch (this.kind) {
			case KIND_COMBO:
				// For the combo kind with a bound dialog: 4 hides it, 1 hides it when the last
				// entry is selected, 2 or 6 shows it and refills it with the focused entry's
				// choices in white, and 5 closes it.
				if (dialog != null) {
					if (what == 4) {
						dialog.hide();
					} else {
						if (what == 1) {
							if (((ListPanel) component).getSelectedIndex() == ((ListPanel) component).getItemCount()
									- 1) {
								dialog.hide();
							}
						} else if ((what == 2) || (what == 6)) {
							if (dialog.isHidden()) {
								dialog.show();
							}
							dialog.clearText();
							// choices needs a row for every entry, because the focused index is
							// used as the row index.
							dialog.appendLines(choices[((ListPanel) component).getFocusedIndex()], Theme.colorWhite);
							Display2.getCurrent().onMessage(1, "");
						} else if (what == 5) {
							if (dialog != null) {
								dialog.close();
							}
						}
					}
				}
				break;
		}
	}

	/**
	 * Adds the child's primary component, so this control's component must be a Listener.
	 */
	public void addChild(UiControl child) {
		((Listener) component).add(child.getPrimaryComponent());
	}

	public Object getValue() {
		return ((ListPanel) component).getSelectedItem();
	}

	public int getValueCount() {
		return ((ListPanel) component).getItemCount();
	}

	public int[] getSize() {
		return new int[]{component.width, component.height};
	}

	public Element2 getPrimaryComponent() {
		return component;
	}

	public Element2 getSecondaryComponent() {
		return component;
	}

	/**
	 * Gives the focused index for a ListPanel, its topIndex for a SelectableList, and -1
	 * otherwise.
	 */
	public int getSelectionId() {
		return component instanceof ListPanel ? (((ListPanel) component).getFocusedIndex())
				: ((component instanceof SelectableList) ? (((SelectableList) component).topIndex) : -1);
	}

	public SelectableList asScrollable() {
		return (SelectableList) component;
	}

	public void attach() {
		GameScreen2.instance.windowManager.add(component);
	}

	public int getSelectedIndex() {
		return ((ListPanel) component).getSelectedIndex();
	}

	/**
	 * MenuItem entries use toString, other entries must be Strings, and a null entry becomes an
	 * empty string.
	 */
	public String getString(int index) {
		Object item = ((ListPanel) component).getItem(index);
		String text;
		if (item instanceof MenuItem) {
			text = ((MenuItem) item).toString();
		} else {
			text = (String) item;
		}
		return text == null ? "" : text;
	}

	/**
	 * Reports the latest code only when it differs from the previous one, so codes 2 then 2 give
	 * 0, while 2 then 6 give 6.
	 */
	public int getType() {
		return currentType != prevType ? currentType : 0;
	}

	public void init() {
		switch (this.kind) {
			case KIND_COMBO: {
				// Builds one selectable TextPanel per item name, stacked 18 pixels apart and
				// sharing one MailFrameRenderer.
				TextPanel[] items = new TextPanel[itemNames.length];
				MailFrameRenderer renderer = new MailFrameRenderer();
				for (int i = 0; i < items.length; i++) {
					items[i] = new TextPanel(null, itemNames[i], null, width);
					items[i].textGap = 3;
					items[i].setLayout(renderer);
					items[i].posY = (i * 18);
					items[i].selectable = true;
				}
				// The list starts with no selection (index -1). It is placed 89 pixels from the
				// right edge and 22 below the top of a centered 240-high area, so on a 320-high
				// display y is 40 + 22 = 62.
				this.component = new ListPanel(items);
				((ListPanel) component).wrap = true;
				((ListPanel) component).recomputeSize();
				((ListPanel) component).selectedIndex = -1;
				((ListPanel) component).setPosition(Display2.getWidth() - 89, (Display2.getHeight() - 240) / 2 + 22);
				((ListPanel) component).setPadding(4, 8, 3, 0);
				break;
			}
			case KIND_SCROLL: {
				FrameRenderer renderer = new FrameRenderer();
				renderer.setInsets(15, 15, 28, 28);
				// The list is given width / 6 and height / 18, so 120 by 90 becomes 20 by 5.
				SelectableList label = new SelectableList((width / 6), (height / 18), renderer);
				label.setPadding(4, 4, 3, 0);
				for (int i = 0; i < itemNames.length; i++) {
					label.addText(itemNames[i], Theme.colorWhite);
				}
				label.focusable = enabled;
				this.component = label;
				break;
			}
			case KIND_IMAGE: {
				this.component = new BaseScreen();
				CornerFrame palette = new CornerFrame(16, 14);
				BaseScreen screen = ((BaseScreen) component);
				screen.initWith(height, width, palette, null, 0);
				screen.setRowLayout(height, width, 16);
				// The palette's insets supply the highlight color (index 2) and the normal color
				// id (index 3); the screen is then shifted 14 pixels up and left.
				int[] colors = palette.getInsets();
				screen.setHighlightColor(colors[2]);
				screen.normalColorId = colors[3];
				screen.posX = -14;
				screen.posY = -14;
				screen.focusable = enabled;
				break;
			}
			case KIND_PANEL: {
				this.component = new Dialog2();
				break;
			}
			case KIND_LIST: {
				this.component = new SelectableList(width, height);
				((SelectableList) component).focusable = enabled;
				break;
			}
			case KIND_GRID: {
				FrameRenderer frameRenderer = new FrameRenderer();
				frameRenderer.setInsets(15, 15, 28, 28);
				// The container takes the stored size and is drawn with alpha 160.
				this.component = new ContainerPanel();
				this.component.width = width;
				this.component.height = height;
				this.component.setLayout(frameRenderer);
				this.component.setAlpha(160);
				this.component.setLayout(frameRenderer);
				break;
			}
			case KIND_SEPARATOR: {
				new FrameRenderer().setInsets(0, 0, 0, 9);
				this.component = new SelectableList(34, 13);
				break;
			}
			case KIND_PROGRESS: {
				FrameRenderer renderer = new FrameRenderer();
				renderer.setInsets(0, 0, 0, 0);
				this.component = new Dialog2();
				((Dialog2) component).setLayout(renderer);
				break;
			}
		}
	}

	public boolean isVisible() {
		return component.visible;
	}

	public void setData(Object[] values) {
		((BaseScreen) component).setItemsAndReset(values);
	}

	/**
	 * Appends the rows after the ones already in the list (setData replaces them instead).
	 */
	public void addRows(Object[] values) {
		for (int i = 0; i < values.length; i++) {
			((BaseScreen) component).addItem(values[i]);
		}
	}

	public void setItems(Object[] items) {
		((ListPanel) component).replaceItems(items);
	}

	public void setPadding(int[] padding) {
	}

	/**
	 * Separator and list kinds add into their SelectableList; other kinds add into a
	 * ContainerPanel, or else the component must be a Listener.
	 */
	public void addComponent(Element2 child) {
		if ((kind == KIND_SEPARATOR) || (kind == KIND_LIST)) {
			((SelectableList) component).add(child);
		} else {
			if (component instanceof ContainerPanel) {
				((ContainerPanel) component).add(child);
			} else {
				((Listener) component).add(child);
			}
		}
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * state keeps the last code given. For 1, a Dialog2 gets the window manager as its listener,
	 * while other widgets are shown together with any bound dialog. For 2, the component, which
	 * must be a Widget2, is closed and the dialog hidden. Codes outside 0 to 2 throw.
	 */
	public void setState(int value) {
		this.state = value;
		switch (value) {
			case 0:
				break;
			case 1:
				if (component instanceof Dialog2) {
					((Dialog2) component).setListener(GameScreen2.instance.windowManager);
				} else {
					component.show();
					if (dialog != null) {
						dialog.show();
					}
				}
				break;
			case 2:
				((Widget2) component).close();
				if (dialog != null) {
					dialog.hide();
				}
				break;
			default:
				throw new MidiFormatException("state:" + value);
		}
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Clamps the index to 0 through the item count before selecting, so -3 selects 0 and 9 on a
	 * five-entry list selects 5.
	 */
	public void setSelectedIndex(int index) {
		ListPanel list = ((ListPanel) component);
		if (index > list.getItemCount()) {
			index = list.getItemCount();
		}
		list.selectIndex(index < 0 ? 0 : index);
	}

	public void setText3(String[] text) {
	}

	public void setX(int x) {
		component.setX(x);
	}

	public void setY(int y) {
		component.setY(y);
	}

	/**
	 * Only the panel kind refreshes: full opacity, the default dialog style, itemNames as message
	 * lines, a locked layout and no focus.
	 */
	public void update() {
		switch (this.kind) {
			case KIND_PANEL: {
				((Dialog2) component).setAlpha(255);
				((Dialog2) component).setLayout(DialogFactory.DEFAULT_STYLE);
				((Dialog2) component).setMessageLines(itemNames);
				((Dialog2) component).alignment = 0;
				((Dialog2) component).focusable = false;
				((Dialog2) component).layoutLocked = true;
				break;
			}
		}
	}

	public void setType(int type) {
		// Sets the latest code directly, without moving the old one into prevType.
		this.currentType = type;
	}

	public void removeItem2(int index) {
		((ListPanel) component).removeItem(index);
	}
}

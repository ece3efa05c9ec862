/*
 * Scrolling list that keeps MenuButtonItem records and reuses a set of MenuButton children for the
 * visible rows. addButton and setSize call refresh, which copies the visible window of items onto
 * the children. Presses and hovers go to the MenuHandler set by setListener.
 */
package unnamed;

import java.util.ArrayList;

public class MenuButtonList extends ScrollList {
	MenuHandler listener;
	private ArrayList items;

	public MenuButtonList() {
		items = new ArrayList();
	}

	@Override
	protected int getItemCount() {
		return items.size();
	}

	@Override
	protected void refresh() {
		int first = getFirstIndex();
		int count = getVisibleCount();

		for(int j = 0; j < count; j++) {
			// Child j shows item first + j, so getFirstIndex plus getVisibleCount must not run
			// past the item list.
			MenuButtonItem item = (MenuButtonItem)items.get(first + j);
			MenuButton button = (MenuButton)getChild(j);
			button.setIconIndex(item.buttonId);
			button.setPosition(getItemPosition());
			button.setButtonEnabled(item.enabled);
			button.setName(item.text);
		}
		finishLayout();
	}

	@Override
	protected Widget createItem() {
		MenuButton button = new MenuButton();
		button.create();
		button.setPosition(getItemPosition());
		return button;
	}

	@Override
	public boolean onPress() {
		// A press counts as handled even when no listener is set.
		if(listener != null) {
			listener.onAction();
			return true;
		}

		return true;
	}

	@Override
	public void onHover() {
		if(listener != null) {
			listener.onHover();
		}
	}

	public void setListener(MenuHandler listener) {
		this.listener = listener;
	}

	public void addButton(int buttonId, String text, boolean enabled) {
		MenuButtonItem item = new MenuButtonItem(this);
		item.buttonId = buttonId;
		item.text = text;
		item.enabled = enabled;
		items.add(item);
		refresh();
	}

	@Override
	public void create() {
		super.create();
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		refresh();
	}

	@Override
	public void update() {
		super.update();
		int count = getVisibleCount();

		for(int i = 0; i < count; i++) {
			MenuButton button = (MenuButton)getChild(i);
			button.update();
		}
	}

	public MenuButton getButton(int index) {
		return (MenuButton)getChild(index);
	}

	/**
	 * Linear search that returns the first item with this id, or null when none matches.
	 */
	public MenuButtonItem findItem(int buttonId) {
		int size = items.size();
		MenuButtonItem item;
		for(int i = 0; i < size; i++) {
			if(((MenuButtonItem)items.get(i)).buttonId == buttonId) {
				item = (MenuButtonItem)items.get(i);
				return item;
			}
		}

		item = null;
		return item;
	}
}

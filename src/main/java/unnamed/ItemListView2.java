/*
 * Items added go to both the base list and the grid in the same order, so a grid index also
 * indexes the base list. getSelectedIndex reports the grid's selection, which GachaMenu uses to
 * look up itemIndexMap.
 */
package unnamed;

/**
 * List panel that delegates its items, input, selection and drawing to a single ItemListView with four
 * columns; its size comes from ItemListView.ITEM_SIZE.
 */
public class ItemListView2 extends ListPanel {
	private ItemListView itemView;

	public ItemListView2(Object[] list, int slots, BaseDecorator deco, int width, int height) {
		super(list, slots, deco, width, height);
		itemView = new ItemListView();
		itemView.create();
		itemView.setSize(ItemListView.ITEM_SIZE);
		itemView.setColumns(4);
		// The panel's size comes from the grid, not from the width and height passed in.
		this.width = (int)ItemListView.ITEM_SIZE.x;
		this.height = (int)ItemListView.ITEM_SIZE.y;
	}

	@Override
	public void addItem(Object item) {
		super.addItem(item);
		itemView.addItem((String)item);
	}

	/**
	 * Pointer input reaches the grid only while it is visible; any nonzero result ends the frame's
	 * input, and 1 also plays the submit sound. Keys then send event 1 with the grid index when
	 * the list is not empty, event 4 and a close on the cancel check, or event 9 on key 22;
	 * GachaMenu acts on 1 and 9.
	 */
	@Override
	protected void handleInput() {
		PointerSlot[] slots = PointerSlot.initSlots();
		for (int element = 0; element < 1; element++) {
			PointerSlot slot = slots[element];
			for (int i = 0; i < 1; i++) {
				if(itemView.isVisible()) {
					int state = itemView.handleInput(slot);
					if(state == 1) {
						SaveStore.instance.play("se_submit2");
					}
					if(state != 0)return;
				}
			}
		}
			if(InputState.instance.isRepeatReady()) {
			if(getItemCount() > 0) {
				notifyListeners(1, itemView.getSelectedIndex());
			}
		} else if(InputState.instance.isSneakOrFlag23()) {
			SaveStore.instance.play("se_clic");
			notifyListeners(4, 0);
			close();
		} else if(InputState.instance.isPressed(22)) {
			notifyListeners(9, 0);
		}
	}

	@Override
	public Object getSelectedItem() {
		return getItem(getSelectedIndex());
	}

	@Override
	public void dispose() {
		itemView.destroy();
		itemView = null;
		super.dispose();
	}

	/**
	 * Only the grid is drawn, at the panel's position.
	 */
	@Override
	protected void paintContent(Graphics g) {
		itemView.setPosition(posX, posY, 0);
		itemView.draw(g);
	}

	@Override
	public int getSelectedIndex() {
		return itemView.getSelectedIndex();
	}

	public void setHeaderText(String text) {
		itemView.setHeaderText(text);
	}
}

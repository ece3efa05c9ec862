/*
 * Variant of the gacha menu that swaps in a card grid for the list, a paging card view for the
 * actions and an image-framed backdrop, and draws the purse and bag through a MoneyBagPanel. It
 * holds the give and transfer states open until the pager's animations end. startGive starts the
 * item-gain reveal and finishGive waits for isReady; startTransfer starts a page slide and
 * finishTransfer waits for isIdle. The game timer is unpaused when the menu is built and paused
 * again on dispose.
 */
package unnamed;

public class GachaMenuPaged extends GachaMenu {
	private MoneyBagPanel statusBar;

	public GachaMenuPaged(int type) {
		super(type);
	}

	/**
	 * These casts hold because createList and createResultList are overridden to build these
	 * types.
	 */
	private ItemListView2 getPagerList() {
		return (ItemListView2)super.getMainList();
	}

	private PagerView getPagerView() {
		return (PagerView)super.getActionMenu();
	}

	@Override
	protected ListPanel createList(Object[] list, int slots, BaseDecorator deco, int width, int height) {
		return new ItemListView2(list, slots, deco, width, height);
	}

	@Override
	protected void startGive() {
		super.startGive();
		getPagerView().showItemGain(firstItemRank());
	}

	@Override
	protected void finishGive() {
		if(getPagerView().isReady())
			super.finishGive();
	}

	@Override
	protected void startTransfer() {
		super.startTransfer();
		// The slide runs in the pager's paint, which a pager hidden by the reward message skips, so
		// the pager is shown again first, as the info state shows it.
		getPagerView().show();
		getPagerView().slideToNext();
	}

	@Override
	protected void finishTransfer() {
		if(getPagerView().isIdle())
			super.finishTransfer();
	}

	@Override
	protected void buildMenu() {
		super.buildMenu();
		statusBar = new MoneyBagPanel();
		statusBar.create();

		if(getGachaType() == 1) {
			statusBar.setLabels(getText(0),
					getText(2));
		} else {
			statusBar.setLabels(getText(0),
					getText(1));
		}
		statusBar.setThirdLabel(getText(3));
		getPagerList().setHeaderText(getText(6));
		getPagerView().setPageText(getText(9));

		GameApp2.instance.timer.setPaused(false);
	}

	@Override
	protected void showInfo() {
		// The pager's header takes the selected row's text, and card 1 is selected on every page.
		super.showInfo();
		getPagerView().setHeaderText((String)getPagerList().getSelectedItem());
		getPagerView().setPageSubtitle(selectedItemName());
		getPagerView().selectIndex(1);
	}

	@Override
	public void dispose() {
		statusBar.destroy();
		statusBar = null;
		super.dispose();
		GameApp2.instance.timer.setPaused(true);
	}

	@Override
	protected ListPanel createResultList(Object[] list, int slots, BaseDecorator deco, int width, int height) {
		return new PagerView(list, slots, deco, width, height);
	}

	@Override
	protected EquipShopBackdrop createDescriptor(TextLabel label, int alignX) {
		return new GachaButton(label, alignX);
	}

	@Override
	protected void drawStats(int originX, int originY, int alpha, Graphics g) {
		// Replaces the base drawing. The first count is the bank for type 1 and the bag otherwise,
		// and the panel is drawn COIN_SPACING below the origin.
		if(getGachaType() == 1) {
			statusBar.setFirstCount(PlayerInventory.current.getBankCoins());
		} else {
			statusBar.setFirstCount(PlayerInventory.current.getBagCoins());
		}
		statusBar.setCounts(PlayerInventory.current.bag.itemCount(), PlayerInventory.current.bag.capacity);
		statusBar.setPosition(originX, originY+MoneyBagPanel.COIN_SPACING, 0);
		statusBar.setAlpha(alpha);
		statusBar.draw(g);
	}
}

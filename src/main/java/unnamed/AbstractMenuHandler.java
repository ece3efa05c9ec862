/*
 * Supplies default MenuHandler behaviour for a MenuScreen2. Confirm plays a click and pops the top
 * panel, back plays a click and suspends the panels, hover plays a cursor sound, and the other
 * callbacks do nothing. Subclasses still supply onAction.
 */
package unnamed;

abstract class AbstractMenuHandler implements MenuHandler {
	final MenuScreen2 owner;

	AbstractMenuHandler(MenuScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		SaveStore.instance.play("se_clic");
		owner.popPanel(true);
	}

	@Override
	public void onBack() {
		SaveStore.instance.play("se_clic");
		owner.suspendPanels();
	}

	@Override
	public void onRelease() {
	}

	@Override
	public void onHover() {
		SaveStore.instance.play("se_cursor2");
	}

	@Override
	public void onActivate() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onDeactivate() {
	}
}

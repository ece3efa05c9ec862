/*
 * Adds one extra entry, label text 16, as the second item of the main menu when
 * PlatformConfig.isSupported2() is true. Choosing it opens an upgrade dialog built with argument
 * 1. Closing that dialog detaches it here, and other children fall through to the base class.
 */
package unnamed;

public class ExtendedMainMenu extends MainMenu {
	/**
	 * Has no initializer because buildItemList runs inside the MainMenu constructor, before this
	 * class's field initializers; an initializer would overwrite the label set there.
	 */
	private String extraItemName;
	private StatusMenu extraDialog = null;

	public ExtendedMainMenu(GameThread uiConfig, CornerFrame theme, Drawable3 rect) {
		super(uiConfig, theme, rect);
	}

	@Override
	protected void buildItemList() {
		super.buildItemList();
		if (PlatformConfig.isSupported2()) {
			this.extraItemName = this.menuText[0][16];
			// Inserts the extra label at position 1, so [A, B, C] becomes [A, X, B, C]; tooltips
			// shift the same way.
			String[] labels = new String[this.itemLabels.length + 1];
			System.arraycopy(this.itemLabels, 0, labels, 0, 1);
			System.arraycopy(this.itemLabels, 1, labels, 2, this.itemLabels.length - 1);
			labels[1] = this.extraItemName;
			this.itemLabels = labels;
			String[] tooltips = new String[this.itemTooltips.length + 1];
			System.arraycopy(this.itemTooltips, 0, tooltips, 0, 1);
			System.arraycopy(this.itemTooltips, 1, tooltips, 2, this.itemTooltips.length - 1);
			tooltips[0] = this.menuText[1][17];
			tooltips[1] = this.menuText[1][16];
			this.itemTooltips = tooltips;
		}
	}

	@Override
	protected void closeChild(Element2 child) {
		if (child == this.extraDialog) {
			remove(this.extraDialog);
			this.extraDialog = null;
			return;
		}
		super.closeChild(child);
	}

	@Override
	protected void openItem(int data) {
		if (this.itemLabels[data].equals(this.extraItemName)) {
			addPanel(this.extraDialog = GameThread.getSettings().createUpgradeDialog(1));
		} else {
			super.openItem(data);
		}
	}
}

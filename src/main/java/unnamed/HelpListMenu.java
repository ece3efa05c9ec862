/*
 * Shows a column of labels at the right of the screen, 18 pixels per row, and fills the left bar
 * with the description lines of whichever row gains focus. When an event name is given, the last
 * row is pushed down one row and a centred panel is filled from a text file under ui/txt/.
 * Selecting that last row opens the panel. The constructor registers this menu and the given
 * listener, then adds itself to the container.
 */
package unnamed;

public class HelpListMenu extends ListPanel implements ComponentListener {
	public String[][] descriptions;
	public WrappedTextBox parentWindow;
	public boolean autoClose = true;
	
	private SelectableList infoPanel;
	
	public HelpListMenu(String[] labels, String[][] descriptions, String event, Listener container, ComponentListener listener) {
		this.descriptions = descriptions;
		parentWindow = GameScreen2.instance.leftBar;
		TextPanel[] listItems = new TextPanel[labels.length];

		MailFrameRenderer templ = new MailFrameRenderer();
		for (int i = 0; i < listItems.length; i++) {
			listItems[i] = new TextPanel(null, labels[i], null, 120);
			listItems[i].setLayout(templ);
			// Rows sit 18 pixels apart by index, for example row 3 at y 54.
			listItems[i].posY = 18 * i;
			listItems[i].selectable = true;
		}
		super.initItems(listItems, null, null, null);
		manualLayout = true;
		notifyFocusChanged();
		cursorStyle = -1;
		// Centres a 240-pixel-high band and drops 22 pixels into it. On a 320-pixel display the
		// menu's y is 40 + 22 = 62.
		setPosition(Display2.getWidth() - 114, (Display2.getHeight() - 240) / 2 + 22);
		setPadding(4, 8, 3, 0);
		addListener(this);
		if (event != null) {
			// The last row moves down one extra row, and the menu's height grows by the same 18 so
			// that row still fits.
			listItems[listItems.length - 1].posY += 18;
			this.height += 18;
			FrameRenderer infoFrame = new FrameRenderer();
			infoFrame.setInsets(15, 15, 28, 28);
			this.infoPanel = new SelectableList(34, 15, infoFrame);
			// Centred horizontally, with the panel's bottom edge one pixel above the bottom of the
			// centred 240-pixel band.
			this.infoPanel.setPosition(
					(Display2.getWidth() - this.infoPanel.getWidth()) / 2,
					Display2.getHeight() - (Display2.getHeight() - 240) / 2
							- this.infoPanel.getHeight() - 1);
			this.infoPanel.setPadding(4, 4, 3, 0);
			add(this.infoPanel);
			String[] lines = GraphicsUtil.readTextFile("ui/txt/" + event, ResourceSource.getInstance());
			for (int i = 0; i < lines.length; i++) {
				infoPanel.addText(lines[i], Theme.colorWhite);
			}
		}
		addListener(listener);
		container.add(this);
	}
	
	@Override
	public void onChildEvent(Element2 el, int event, int value) {
		if (el == this) {
			if (event == 4) {
				if (autoClose) parentWindow.close();
			} else if (event == 1) {
				if (infoPanel != null && getSelectedIndex() == getItemCount() - 1) {
					infoPanel.show();
					parentWindow.close();
				}
			} else if (event == 2 || event == 6) {
				if (parentWindow.isHidden()) parentWindow.show();
				parentWindow.clearText();
				parentWindow.appendLines(descriptions[getFocusedIndex()], Theme.colorWhite);
				Display2.getCurrent().onMessage(1, "");
			}
		}
	}
	
}

package unnamed;

/**
 * Full-screen or sized browser screen: a background in slot 0 and a button group in slot 1, with
 * the web page area computed from margins and reported to the host on show.
 */
public class WebViewScreen
extends Listener {

	//------------------------------------------------------------
	// Instance Variables
	//------------------------------------------------------------


	// Constants (widget slots)
	private static int BACKGROUND_SLOT = 0;
	/**
	 * Slot indices passed to layers.add; the list is allocated with exactly two entries.
	 */
	private static int CONTENT_SLOT = 1;

	// Widget list
	private WidgetList layers;

	// Layout bounds
	private int[] margins;
	/**
	 * Bounds are stored as {x, width, y, height}, not {x, y, width, height}; show() reorders them.
	 */
	private int[] bounds;

	// Parameters
	String pageUrl;
	WebViewBackground background;

	/**
	 * Despite the name, this is the button group, not the web page itself.
	 */
	ButtonGroup webView;
	String pageTitle;

	/**
	 * Parallel to the buttons in webView by index; buttonVisible may be shorter than the button
	 * count.
	 */
	private int[] buttonTypes;
	private boolean[] buttonVisible;

	//------------------------------------------------------------
	// Public Methods
	//------------------------------------------------------------


	/**
	 * Initialize instance variables
	 */
	public WebViewScreen(
		int flags, String pageUrl, String pageTitle, int offsetX, int offsetY, int width, int height,
		int[] buttonTypes, boolean[] buttonVisible) {

		// initialize bounds
		bounds = new int[4];

		// set button info (types and visibility)
		this.buttonTypes = buttonTypes;
		// Both arrays are kept by reference, so later changes by the caller are seen by the next
		// layout.
		this.buttonVisible = buttonVisible;

		// call local initializer method
		init(flags, pageUrl, pageTitle, offsetX, offsetY, width, height);
	}


	/**
	 * Sets the initial values for this WebViewScreen
	 */
	public void init(int flags, String pageUrl, String pageTitle, int offsetX, int offsetY, int width, int height) {

		// handle -1 by sizing the browser to the device screen
		if (width == -1) {
			// A width of -1 means full device width, and any given offsetX is ignored.
			width = Display2.getWidth();
			offsetX = 0;
		}
		if (height == -1) {
			// Full height leaves room for the bar, e.g. 320 screen minus a 40 bar gives 280.
			height = Display2.getHeight() - GameThread.instance.getGameLoadContext().getBarHeight();
			offsetY = 0;
		}

		// set top-level field values
		this.posX = offsetX;
		this.posY = offsetY;
		this.width = width;
		this.height = height;
		this.pageUrl = pageUrl;
		this.pageTitle = pageTitle;

		// allocate layer list
		layers = new WidgetList();
		// Must happen before createBackground and the layout, which both add into these slots.
		layers.allocate(2);
		layers.setVisible(true);

		// create background object
		createBackground();

		// decide whether to display in wide or narrow mode
		if (GameThread.instance.getGameLoadContext().isWide()) {

			// position the buttons on the side
			layoutWide();

		}
		else {

			// position the buttons on the bottom
			layoutNarrow();
		}
	}


	/**
	 * Close this screen
	 */
	@Override
	public void close() {

		// show the input overlay again
		GameApp2.instance.setMuted(true);
		GameApp2.instance.setLooping(true);

		// set event name and parameters
		Application2.getInstance().setNames(18, new String[]{"0"});

		// delay close action for 1 second
		InputState.instance.delay(1000, false);

		// call superclass method
		super.close();
	}


	//------------------------------------------------------------
	// Protected Methods
	//------------------------------------------------------------


	/**
	 * Renders the widget layers
	 */
	@Override
	protected void paintContent(Graphics graphics) {

		// render widgets to screen
		layers.render(graphics);
	}


	/**
	 * Refreshes the button group
	 */
	@Override
	public void layoutChildren() {

		// tell local components to refresh
		webView.refresh();
	}


	//------------------------------------------------------------
	// Private Methods
	//------------------------------------------------------------


	/**
	 * Calculates and returns the widget position and size for this screen
	 */
	private int[] computeBounds(int offsetX, int offsetY, int width, int height) {

		// calculate bounds
		return new int[]{
			margins[0] + offsetX,
			width - margins[0] - margins[1],
			margins[2] + offsetY,
			height - margins[2] - margins[3]
		};
	}


	/**
	 * Add buttons to control the WebView
	 * @param direction 0 = buttons along the bottom, 1 = buttons along the side
	 */
	private void addButtons(int direction, int buttonWidth, int buttonHeight) {

		// initialize counter
		ButtonSprite button;
		// Insertion positions count down from the button count, so each button goes in at a lower
		// position than the one before.
		int buttonChange = buttonTypes.length;

		// loop through buttons and initialize
		for (int buttonInit = 0; buttonInit < buttonTypes.length; buttonInit++) {

			// check button type
			switch (buttonTypes[buttonInit]) {
				// Unknown types add no button but still use up a position.
				case 0: // Close
					button = createCloseButton(direction, buttonWidth, buttonHeight);
					webView.add(button, buttonChange);
					break;
				case 1: // Refresh
					button = createRefreshButton(direction, buttonWidth, buttonHeight);
					webView.add(button, buttonChange);
					break;
				case 2: // Back
					button = createBackButton(direction, buttonWidth, buttonHeight);
					webView.add(button, buttonChange);
					break;
				default:
					break;
			}
			buttonChange--;
		}
	}


	/**
	 * Create the close button for the WebView
	 */
	private ButtonSprite createCloseButton(int direction, int buttonWidth, int buttonHeight) {

		// create sprite for button
		ButtonSprite button;

		button = new WebViewCloseButton(this);
		button.create();
		button.setStyle(direction, 0);
		button.setSize(buttonWidth, buttonHeight);
		return button;
	}


	/**
	 * Create the back navigate button for the WebView
	 */
	private ButtonSprite createBackButton(int direction, int buttonWidth, int buttonHeight) {

		// create sprite for button
		ButtonSprite button;

		button = new WebViewBackButton(this);
		button.create();
		button.setStyle(direction, 1);
		button.setSize(buttonWidth, buttonHeight);
		return button;
	}


	/**
	 * Create the refresh page button for the WebView
	 */
	private ButtonSprite createRefreshButton(int direction, int buttonWidth, int buttonHeight) {

		// create sprite for button
		ButtonSprite button;

		button = new WebViewRefreshButton(this);
		button.create();
		button.setStyle(direction, 2);
		button.setSize(buttonWidth, buttonHeight);
		return button;
	}


	/**
	 * Set the visibility of the buttons
	 */
	private void applyButtonVisibility() {

		// end index determined by size of webView, as well as the size of the visibility array
		int endIndex = webView.size();

		// initialize loop counter
		int buttonCounter = 0;

		// loop through buttons and set visibility
		while (buttonCounter < endIndex) {
			// only buttons that have a visibility entry are changed
			if (buttonCounter < buttonVisible.length) {
				// Visibility entries are matched to webView positions, not to buttonTypes order.
				webView.get(buttonCounter).setVisible(buttonVisible[buttonCounter]);
				buttonCounter++;
			}
			else {
				// if no more visibility entries exist, quit loop
				break;
			}
		}
	}

	
	/**
	 * Lays out the widgets with the buttons along the side of the browser
	 */
	private void layoutWide() {

		// calculate WebView bounds
		margins = new int[] { 30, 30, 16, 16 };
		// First pass: wide margins 30 left/right, 16 top/bottom. With height 280, bounds[3] = 248,
		// buttonWidth = 80, buttonHeight = 53.
		bounds = computeBounds(posX,  posY, width,  height);

		// calculate button bounds
		final int buttonOffset = 8;
		// Side buttons share the page height three ways, so more than three buttons overflow.
		final int buttonWidth = (bounds[3] - buttonOffset) / 3;
		final int buttonHeight = buttonWidth * 2 / 3;

		// perform second pass with adjusted margins
		margins = new int[] { 30, buttonHeight + 30, 16, 16 };
		bounds = computeBounds(posX,  posY, width,  height);

		// create button group component
		webView = new ButtonGroup();
		webView.create();
		// The group is as wide as one button and spans the full screen height.
		webView.setSize(buttonHeight, height);
		webView.setVisible(true);
		webView.setMargins(0, 0, buttonOffset >> 2, buttonOffset >> 2);
		// Sits just right of the page area: x = page x + page width.
		layers.add(CONTENT_SLOT, webView);

		// set button group position
		webView.setPosition(bounds[0] + bounds[1], bounds[2], 0);

		// add buttons to WebView button group
		addButtons(1, buttonHeight, buttonWidth);

		// disable button group
		webView.setTouchable(false);
		applyButtonVisibility();
	}


	/**
	 * Lays out the widgets with the buttons running along the bottom of the browser
	 */
	private void layoutNarrow() {

		// calculate WebView bounds
		margins = new int[] { 20, 20, 16, 16 };
		// Narrow: buttonWidth = (width - 40 - 8) / 3, e.g. width 240 gives 64, height 42.
		bounds = computeBounds(posX,  posY, width,  height);

		// calculate button bounds
		final int buttonOffset = 8;
		final int buttonWidth = (bounds[1] - buttonOffset) / 3;
		final int buttonHeight = buttonWidth * 2 / 3;

		// perform second pass with adjusted margins
		margins = new int[] { 20, 20, 16, buttonHeight + 16 };
		bounds = computeBounds(posX,  posY, width,  height);

		// create button group component
		webView = new ButtonGroup();
		webView.create();
		// Full screen width and one button high.
		webView.setSize(width, buttonHeight);
		webView.setVisible(true);
		// (int)(8 * 0.25) = 2, the same as 8 >> 2 in the wide layout.
		webView.setMargins((int) (buttonOffset * 0.25), (int) (buttonOffset * 0.25), 0, 0);
		layers.add(CONTENT_SLOT, webView);

		// set button group position
		webView.setPosition(bounds[0], bounds[2] + bounds[3], 0);

		// add buttons to WebView
		addButtons(0, buttonWidth, buttonHeight);

		// disable button group
		webView.setTouchable(false);
		applyButtonVisibility();
	}


	/**
	 * Create the background widget for this view
	 */
	private void createBackground() {

		// create and set properties on background
		background = new WebViewBackground();
		background.create();
		// Covers the whole screen area, not just the page bounds.
		background.setPosition(posX, posY, 0);
		background.setSize(width, height);

		// add background to slot
		layers.add(BACKGROUND_SLOT, background);
	}
	

	@Override
	public void dispose() {
		// Destroys both the background and the button group.
		layers.destroy();
		super.dispose();
	}
	

	@Override
	public void handleInput() {
		// Only the first pointer slot is sent to the buttons.
		PointerSlot[] slots = PointerSlot.initSlots();
		webView.onTouch(slots[0]);
		// The same close path as the close button.
		if(InputState.instance.isFlag23Pressed()) close();
	}
	
	
	@Override
	public void show() {

		// hide the input overlay while the page is shown
		GameApp2.instance.setMuted(false);
		GameApp2.instance.setLooping(false);
		super.show();

		// set event name and parameters
		String[] parameters = new String[6];
		parameters[0] = pageUrl;
		// The host receives x, y, width, height in that order, mapped from the {x, width, y,
		// height} layout.
		parameters[1] = "" + bounds[0];
		parameters[2] = "" + bounds[2];
		parameters[3] = "" + bounds[1];
		parameters[4] = "" + bounds[3];
		parameters[5] = pageTitle;

		Application2.getInstance().setNames(17, parameters);
	}
}

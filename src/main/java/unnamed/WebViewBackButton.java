package unnamed;

/**
 * Back button for the WebViewScreen
 */
class WebViewBackButton
	extends ButtonSprite {


	//---------------------------------------------------------------------------------
	// Instance variables
	//---------------------------------------------------------------------------------


	// reference to owner
	final WebViewScreen owner;


	//---------------------------------------------------------------------------------
	// Initialization
	//---------------------------------------------------------------------------------


	/**
	 * Creates the button for the given owner screen
	 */
	WebViewBackButton(WebViewScreen screen) {

		// call superclass constructor
		super();

		// initialize properties
		owner = screen;
	}


	//---------------------------------------------------------------------------------
	// Protected methods
	//---------------------------------------------------------------------------------


	/**
	 * onPress method (no action)
	 */
	@Override
	protected void onPendingAction() {
	}


}

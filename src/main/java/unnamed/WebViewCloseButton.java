package unnamed;

/**
 * Button that closes the owning WebViewScreen
 */
class WebViewCloseButton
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
	WebViewCloseButton(WebViewScreen screen) {

		// call superclass constructor
		super();

		// initialize properties
		owner = screen;
	}


	//---------------------------------------------------------------------------------
	// Protected methods
	//---------------------------------------------------------------------------------


	/**
	 * onPress method
	 */
	@Override
	protected void onPendingAction() {

		// call close method on owner screen
		owner.close();
	}


}

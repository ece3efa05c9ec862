package unnamed;

/**
 * Textured background panel that absorbs every touch on it.
 */
class WebViewBackground
	extends UiGroup {


	//---------------------------------------------------------------------------------
	// Base overrides
	//---------------------------------------------------------------------------------


	/**
	 * Returns 0 for any touch
	 */
	@Override
	public int handleInput(PointerSlot event) {

		// touches on the background are ignored
		return 0;
	}


	/**
	 * Draw the background image
	 */
	@Override
	protected void render(Renderer renderer) {

		// delegate to superclass
		super.render(renderer);
	}


	/**
	 * Sets the image for this background
	 */
	@Override
	public void create() {

		// call to superclass method
		super.create();

		// reference the texture
		setImage(TextureCache.getInstance().loadImage("window_01.tex"));
	}
	
	@Override
	public void destroy()
	{		
		super.destroy();
	}


	//---------------------------------------------------------------------------------
	// Location and size
	//---------------------------------------------------------------------------------


	/**
	 * Sets the size for this background
	 */
	@Override
	public void setSize(float width, float height) {

		// call superclass handler
		super.setSize(width, height);
	}


}

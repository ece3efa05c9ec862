package unnamed;

/**
 * Button image using a region of the WebView button texture
 */
class ButtonSprite
	extends UiImage {


	//---------------------------------------------------------------------------------
	// Methods (protected)
	//---------------------------------------------------------------------------------


	/**
	 * Sets the button's style and texture
	 * @param direction Whether the buttons are placed along the side of the browser (1) or along the bottom (0)
	 * @param buttonIndex Index of the button image in the texture
	 */
	void setStyle(int direction, int buttonIndex) {

		// initialize rect information
		float uvRectMinX = 0.0f;
		// UV values are fractions of a 512-pixel texture. Bottom-row buttons are 117x154 pixels
		// taken along row 0; side buttons are 80x234 pixels starting at y 160.
		float uvRectMinY = 0.0f;
		float uvRectWidth = 1.0f;
		float uvRectHeight = 1.0f;

		// get proper button sprite
		if (direction == 0) {

			// set horizontal button graphics
			uvRectMinX = (117 * buttonIndex / 512.0f);
			uvRectWidth = (117 / 512.0f);
			uvRectHeight = (154 / 512.0f);
		}
		else if (direction == 1) {

			// set vertical button graphics
			uvRectMinX = (80 * buttonIndex / 512.0f);
			uvRectMinY = (160 / 512.0f);
			uvRectWidth = (80 / 512.0f);
			uvRectHeight = (234 / 512.0f);
		}

		// set texture and UV rect information based on direction and button type
		setImage(TextureCache.getInstance().loadImage("webview_button.tex"));
		// Any other direction keeps the whole texture as the UV rect.
		setUv(uvRectMinX, uvRectMinY, uvRectMinX + uvRectWidth, uvRectMinY + uvRectHeight);
	}


}

package unnamed;

/**
 * Renders the background pattern for a scene
 */
public class BackgroundRenderer
implements Updatable {

	
	@Override
	public void update2(GameThread fs) {
		final Graphics g = fs.currentScene;
		final Bitmap2 overlay = fs.activeScene.overlay;
		if(fs.sceneSwapped) {
			// Skip background render this frame and clear the flag
			fs.sceneSwapped = false;
		} else if(overlay != null) {
			// Wallpaper the screen with the scene overlay
			// Calculate bitmap scaling relative to a 240x320 screen.
			int width = overlay.getWidth() * Display2.getWidth() / 240;
			// Both sizes are scaled from the overlay's width, so tiles are square in source units,
			// stretched to the screen's proportions.
			int height = overlay.getWidth() * Display2.getHeight() / 320;
			// If the overlay scales to 0 in size, these loops never finish.
			for(int y=0; y<Display2.getHeight(); y+=height) {
				for(int x=0; x<Display2.getWidth(); x+=width) {
					g.drawImageScaled(overlay, x, y, width, height, 0, 0, overlay.getWidth(), overlay.getHeight());
				}
			}
			
		} else {
			// Render the background fill color
			g.setColor(SceneConfig.defaults.backColor);
			// The fill uses the game world size, not the display size.
			g.fillRect(0, 0, fs.gameWorld.getWidth(), fs.gameWorld.getHeight());
		}
	}
	
	
	@Override
	public void dispose() {
	}
	
	
	@Override
	public String toString() {
		return "DrawBg";
	}
	

}

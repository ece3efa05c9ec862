package unnamed;

public class UnlockLayer
implements Updatable {
	@Override
	public void update2(GameThread fs) {
		// Pops one nesting depth and resets the clip to the full screen. The scene is locked
		// afterwards either way.
		if(fs.activeScene.depth > 0) {
			fs.activeScene.depth --;
			fs.currentScene.setClipRect2(0, 0, Display2.getWidth(), Display2.getHeight());
		}
		fs.currentScene.setLocked(true);
	}

	@Override
	public void dispose() {}
	@Override
	public String toString() { return "G_Unlock"; }
}

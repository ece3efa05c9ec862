package unnamed;

public class UnlockLayer
implements Updatable {
	@Override
	public void update2(GameThread fs) {
		// Pops one nesting depth and resets the clip to the full screen. The graphics is
		// unlocked afterwards either way.
		if(fs.activeScene.depth > 0) {
			fs.activeScene.depth --;
			fs.currentScene.setClipRect2(0, 0, Display2.getWidth(), Display2.getHeight());
		}
		fs.currentScene.release(true);
	}

	@Override
	public void dispose() {}
	@Override
	public String toString() { return "G_Unlock"; }
}

/*
 * Draws queued text lines each frame and, while activeCount is 0, runs a 60-second countdown
 * whenever the current player is dying. When the countdown expires or the owner's flag is set, it
 * calls the owner's death handler.
 */
package unnamed;

import java.util.Vector;

public class FieldTopPanel
extends GatedComponent {
	int timeLeft = 60000;
	FieldScene owner;

	public FieldTopPanel(FieldScene owner) {
		instance = this;
		this.owner = owner;
	}

	@Override
	public void update2(GameThread fs) {

		if(lines.size() > 0) {
			Graphics g = fs.currentScene;
			g.setColor(Graphics.presetColor(0));
			for(int i = 0; i < lines.size(); i ++) {
				String line = lines.elementAt(i).toString();

				g.setClipRect2(0, 120, 240, 30);
				g.drawString(line, 0, 120 + 12);
			}
		}

		if(fs.getSceneGraphics().activeCount() == 0) {
			// count down while the player is dying
			if(Player.current.dying) {
				timeLeft -= GameThread.currentFrameDuration;
				timeLeft = Math.max(0, timeLeft);

				// Shows whole seconds, e.g. 59400 left shows 59; leaving the dying state restores
				// the full 60000.
				GameScreen2.instance.showDeathBanner(timeLeft / 1000);
			} else {
				timeLeft = 60000;
			}

			if(timeLeft == 0 || owner.unusedFlag) {
				owner.handleDeath();
			}
		}
	}

	@Override
	public void updateActive(GameThread fs, InputState input) {}

	@Override
	public void dispose() {
		instance = null;
	}

	@Override
	public boolean shouldRun() {
		// The panel runs only while it has lines to show.
		return lines.size() > 0;
	}

	@Override
	public String toString() {
		return "FieldTop";
	}
	
	public Vector lines = new Vector();
	public static FieldTopPanel instance;
}

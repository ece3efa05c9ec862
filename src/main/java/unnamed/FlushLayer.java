/*
 * Flushes the current scene's buffered drawing as one step of the frame's update list.
 */
package unnamed;

public class FlushLayer implements Updatable {
	@Override
	public void update2(GameThread fs) {
		((GraphicsSink) fs.currentScene).flushBuffer();
	}

	@Override
	public void dispose() {}

	@Override
	public String toString() {
		return "Flush";
	}
}

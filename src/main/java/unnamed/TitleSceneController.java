package unnamed;

/**
 * Last component of the title scene. It holds the title menu built by the object factory
 * (TitleMenuScreen, or GameScreen with the other factory) on its own layer, and runs its input and
 * drawing every frame.
 */
public class TitleSceneController extends GatedComponent
{
	private Listener layer;
	private TitleMenuScreen screen;

	public TitleSceneController(GameThread gameThread, TitleScene scene)
	{
		this.layer = new Listener();
		this.screen = GameThread.getSettings().createScrollPanel(gameThread, scene);
		this.layer.add(this.screen);
		this.layer.show();
		// The screen is built hidden; show starts the fade that brings the menu in.
		this.screen.show();
	}

	@Override
	public void update2(GameThread gameThread)
	{
		// Runs after the 3D passes and FlushLayer, so the menu is laid out (the screen's per-frame
		// step) and drawn over the map.
		this.layer.updateLayout();
		this.layer.draw(gameThread.currentScene);
	}

	@Override
	public void updateActive(GameThread gameThread, InputState inputState)
	{
		this.layer.processInput();
	}

	@Override
	public boolean shouldRun()
	{
		return this.screen.visible;
	}

	@Override
	public void dispose()
	{
		this.layer.dispose();
	}
}

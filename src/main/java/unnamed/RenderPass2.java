/*
 * Per-frame render component: it updates the camera view, sets Actor.fireRange, loads the camera
 * matrix and depth scale, then renders the scene graphics in four passes. The newest instance is
 * published through the static instance field, and dispose clears that field.
 */
package unnamed;

public class RenderPass2 implements Updatable
{
	public static RenderPass2 instance;
	public static int instanceCount = 0;
	public boolean skipOverlay;

	public RenderPass2()
	{
		instance = this;
		instanceCount = 0;
	}

	@Override
	public void update2(GameThread gameThread)
	{
		GraphicsSink gfx = gameThread.getCurrentDrawable();
		CameraController camera = Camera.instance;

		camera.updateView();

		if (DeviceInfo.isWide())
			Actor.fireRange = 2.0F * Actor.sightRange;
		else
			Actor.fireRange = Actor.nearRange / Math.max(0.5F, MathUtil.cos(camera.yaw));


		gfx.applyMatrix(camera.modelView);

		gfx.setScale(SceneConfig.defaults.landNear, SceneConfig.defaults.landFar, camera.fieldOfView);
		// On track 1, when skipOverlay is set, when the darkness overlay is visible or when the
		// thread is ready, passes run 0, 1, 2, 3; otherwise pass 2 is drawn first.
		if (FieldScene.currentTrack == 1 || skipOverlay || DarknessOverlay.instance != null && DarknessOverlay.instance.isVisible() || gameThread.isReady())
		{
			gameThread.getSceneGraphics().render(gameThread, gfx, 0);
			gameThread.getSceneGraphics().render(gameThread, gfx, 1);
			gameThread.getSceneGraphics().render(gameThread, gfx, 2);
			gameThread.getSceneGraphics().render(gameThread, gfx, 3);
		}
		else
		{
			gameThread.getSceneGraphics().render(gameThread, gfx, 2);
			gameThread.getSceneGraphics().render(gameThread, gfx, 0);
			gameThread.getSceneGraphics().render(gameThread, gfx, 1);
			gameThread.getSceneGraphics().render(gameThread, gfx, 3);
		}
	}

	@Override
	public void dispose()
	{
		instance = null;
	}

	@Override
	public String toString()
	{
		return "Rendering";
	}
}

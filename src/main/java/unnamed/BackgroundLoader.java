/*
 * Loads account data into the title scene's partyMembers on a worker thread, retrying while device
 * status is 4 and the session shows no pending count, result or abort, for at most 21 loads.
 */
package unnamed;

class BackgroundLoader implements Runnable
{
	final TitleScene parentScene;
	final TitleScene sceneRef;

	BackgroundLoader(TitleScene scene, TitleScene control)
	{
		parentScene = scene;
		sceneRef = control;
	}

	@Override
	public void run()
	{
		for (int tries = 0; ; tries++)
		{
			sceneRef.partyMembers = ServerRequests.loadAccountData();

			if (DeviceInfo.getStatus() != 4)
				break;

			if (Config.session.pendingCount != 0)
				break;

			if (Config.session.loadResult != 0)
				break;
			if (Config.session.aborted)
				break;
			if (tries >= 20)
				break;
		}
	}
}

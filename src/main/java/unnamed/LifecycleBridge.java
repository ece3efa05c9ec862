/*
 * Pause and destroy both stop and disable all sounds; only destroy then releases the sound pool.
 */
package unnamed;

/**
 * アクティビティの一時停止・再開・破棄をサウンドに伝える。
 */
public class LifecycleBridge
{
	public static void pause()
	{
		SoundPlayer.stopAllAndDisable();
	}

	public static void resume()
	{
		SoundPlayer.enableAll();
	}

	public static void destroy()
	{
		SoundPlayer.stopAllAndDisable();
		SoundPlayer.releaseSoundPool();
	}
}

package unnamed;

import com.nortedex.dojamodoki.AndroidDojaActivity;

/**
 * アプリケーションを生成して開始する。UI スレッドの外で動かすこと
 * （PageContext や GlesView は UI スレッドの処理を待つ）。
 */
public class StartBootRunnable implements Runnable
{
	final AndroidDojaActivity activity;

	public StartBootRunnable(AndroidDojaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		StartupScreen app = new StartupScreen();
		app.start();
	}
}

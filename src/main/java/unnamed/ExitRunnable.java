/*
 * Asks the user to confirm exiting and, only on a yes, exits the whole application; this runnable
 * never finishes the activity itself.
 */
package unnamed;

import com.nortedex.dojamodoki.AndroidDojaActivity;

/**
 * 終了の確認をして、了承されたらアクティビティを終了する。
 */
public class ExitRunnable implements Runnable
{
	final AndroidDojaActivity activity;

	public ExitRunnable(AndroidDojaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (AppHost.showConfirmDialog(LocalizedMessages.getText(0)))
		{
			Application2.getInstance().exit();
		}
	}
}

/*
 * Puts an activity into portrait or landscape, waits for the change to take effect and records the
 * result in AppHost. applyOrientation maps mode 1 to landscape, 0 to portrait, and any other value
 * to the orientation the activity has now. On one device model, an OrientationLock is created for
 * landscape if none exists and released for portrait. chooseOrientation asks a yes/no question;
 * yes means portrait, no means landscape.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class OrientationHelper
{
	public static void applyOrientation(Activity paramActivity, int paramInt)
	{
		boolean bool = AppHost.getModel().equals("SO-01D");
		// Ends as Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2), the values
		// the wait loop compares against.
		int i = -1;

		if (paramInt == 1)
		{
			paramActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (bool)
			{
				if (OrientationLock.instance == null)
				{
					new OrientationLock();
					i = 2;
				}
				else
				{
					i = 2;
				}
			}
			else
				i = 2;
		}
		else if (paramInt == 0)
		{
			paramActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (bool)
				OrientationLock.release();
			i = 1;
		}
		else if (paramActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			paramActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (bool)
				OrientationLock.release();
			i = 1;
		}
		else
		{
			paramActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (bool)
			{
				if (OrientationLock.instance == null)
				{
					new OrientationLock();
					i = 2;
				}
				else
				{
					i = 2;
				}
			}
			else
				i = 2;
		}

		// Waits until the activity has actually switched to the requested orientation.
		if (i >= 0)
			while (paramActivity.getResources().getConfiguration().orientation != i)
				try
				{
					Thread.sleep(100L);
				}
				catch (Exception localException)
				{
				}

		AppHost.getInstance().setOrientation(i);
	}

	public static void chooseOrientation(Activity paramActivity)
	{
		int i;
		if (AppHost
				.showYesNoDialog(Messages.getText(24), Messages.getText(93), Messages.getText(26), Messages.getText(27)))
			i = 0;
		else
			i = 1;

		applyOrientation(paramActivity, i);
	}
}

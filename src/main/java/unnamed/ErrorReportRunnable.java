/*
 * Runnable that shows the exception's stack trace in a dialog with one button and then finishes
 * the activity.
 */
package unnamed;

import com.nortedex.dojamodoki.AndroidDojaActivity;

/**
 * 起動に失敗したとき、例外を知らせてアクティビティを終了する。
 */
public class ErrorReportRunnable implements Runnable
{
	final AndroidDojaActivity activity;
	final Exception error;

	public ErrorReportRunnable(AndroidDojaActivity activity, Exception error)
	{
		this.activity = activity;
		this.error = error;
	}

	@Override
	public void run()
	{
		// ハンドラがまだ無いときはダイアログを出せない
		if (AppHost.handler != null)
		{
			AppHost.showDialog(PlatformConfig.stackTraceText(error), new String[] { Messages.getText(23) });
		}
		// The activity is finished even when no dialog could be shown.
		activity.finish();
	}
}

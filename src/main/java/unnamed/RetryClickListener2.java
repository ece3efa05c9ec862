/*
 * Button handler that opens the owner's recovery menu with the stored context, then dismisses the
 * MessageDialog it was built for.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class RetryClickListener2 implements View.OnClickListener
{
	final Context context;

	final MessageDialog dialog;

	final MigrationDialogs2 owner;

	RetryClickListener2(MigrationDialogs2 paramMigrationDialogs2, Context paramContext, MessageDialog paramMessageDialog)
	{
		this.owner = paramMigrationDialogs2;
		this.context = paramContext;
		this.dialog = paramMessageDialog;
	}

	@Override
	public void onClick(View v)
	{
		this.owner.showRecoveryMenu(this.context);
		this.dialog.dismiss();
	}
}

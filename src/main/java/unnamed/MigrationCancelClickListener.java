/*
 * View click listener for the web-view dialog's button that cancels the flow on the owner, then
 * dismisses the dialog it holds, since a View click carries no dialog reference.
 */
package unnamed;

import android.view.View;

class MigrationCancelClickListener implements View.OnClickListener {

	final MigrationDialogs owner;
	final WebViewDialog2 dialog;

	MigrationCancelClickListener(MigrationDialogs owner, WebViewDialog2 dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.owner.cancel();
		this.dialog.dismiss();
	}
}

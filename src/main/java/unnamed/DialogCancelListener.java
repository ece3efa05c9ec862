/*
 * Cancel handler paired with addOkButton's OK, so cancelling the dialog unlocks the controller the
 * same way pressing OK does.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final DialogController controller; 

	DialogCancelListener(DialogController controller) {
		this.controller = controller; 
	}

	public void onCancel(DialogInterface dialog) {
		controller.setLocked(false); 
	}

}

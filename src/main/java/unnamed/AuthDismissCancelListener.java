/*
 * Cancel handler added by addOkAndCancelButtons; cancelling the dialog only releases the
 * controller's lock through setLocked(false).
 */
package unnamed;

import android.content.DialogInterface;

final class AuthDismissCancelListener implements DialogInterface.OnCancelListener {
	final DialogController controller; 

	AuthDismissCancelListener(DialogController controller) {
		this.controller = controller; 
	}

	public void onCancel(DialogInterface dialog) {
		controller.setLocked(false); 
	}

}

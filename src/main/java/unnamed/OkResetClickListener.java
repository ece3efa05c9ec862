/*
 * OK handler from addOkAndCancelButtons; clicking calls controller.showDialog(7) instead of
 * unlocking, while cancelling goes to AuthDismissCancelListener.
 */
package unnamed;

import android.content.DialogInterface;

final class OkResetClickListener implements DialogInterface.OnClickListener {
	final DialogController controller; 

	OkResetClickListener(DialogController controller) {
		this.controller = controller; 
	}

	public void onClick(DialogInterface dialog, int id) {
		controller.showDialog(7); 
	}

}

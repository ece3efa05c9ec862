/*
 * OK handler from addOkButton; clicking only releases the controller's lock, the same effect
 * DialogCancelListener has on cancel.
 */
package unnamed;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
	final DialogController controller; 

	OkClickListener(DialogController controller) {
		this.controller = controller; 
	}

	public void onClick(DialogInterface dialog, int id) {
		controller.setLocked(false); 
	}

}

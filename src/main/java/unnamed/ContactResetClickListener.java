/*
 * Contact button handler from addContactButtonWithReset; it calls controller.showDialog(7) instead
 * of unlocking, then shows the contact web view.
 */
package unnamed;

import android.content.DialogInterface;

final class ContactResetClickListener implements DialogInterface.OnClickListener {
	final DialogController controller; 

	ContactResetClickListener(DialogController controller) {
		this.controller = controller; 
	}

	public void onClick(DialogInterface dialog, int id) {
		controller.showDialog(7); 
		controller.showContactWebView(); 
	}

}

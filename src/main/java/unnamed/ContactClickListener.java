/*
 * Contact button handler from addContactButton; clicking unlocks the controller, then asks it to
 * show the contact web view.
 */
package unnamed;

import android.content.DialogInterface;

final class ContactClickListener implements DialogInterface.OnClickListener {
	final DialogController controller; 

	ContactClickListener(DialogController controller) {
		this.controller = controller; 
	}

	public void onClick(DialogInterface dialog, int id) {
		controller.setLocked(false); 
		controller.showContactWebView(); 
	}

}

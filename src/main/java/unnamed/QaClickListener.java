/*
 * Q&A button handler from addQaButton; clicking unlocks the controller and then asks it to show
 * the Q&A web view.
 */
package unnamed;

import android.content.DialogInterface;

final class QaClickListener implements DialogInterface.OnClickListener {
	final DialogController controller; 

	QaClickListener(DialogController controller) {
		this.controller = controller; 
	}

	public void onClick(DialogInterface dialog, int id) {
		controller.setLocked(false); 
		controller.showQandAWebView(); 
	}

}

/*
 * Q&A button handler from addQaButtonNotCancelable; it shows the Q&A web view, but first calls
 * controller.showDialog(7) instead of unlocking.
 */
package unnamed;

import android.content.DialogInterface;

final class QaNotCancelableClickListener implements DialogInterface.OnClickListener {
	final DialogController controller; 

	QaNotCancelableClickListener(DialogController controller) {
		this.controller = controller; 
	}

	public void onClick(DialogInterface dialog, int id) {
		controller.showDialog(7); 
		controller.showQandAWebView(); 
	}

}

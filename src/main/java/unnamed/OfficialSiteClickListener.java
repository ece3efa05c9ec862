/*
 * Negative button handler from addOfficialSiteButton; clicking unlocks the controller before
 * asking the AuthManager singleton to open the official site.
 */
package unnamed;

import android.content.DialogInterface;

final class OfficialSiteClickListener implements DialogInterface.OnClickListener {
	final DialogController controller; 

	OfficialSiteClickListener(DialogController controller) {
		this.controller = controller; 
	}

	public void onClick(DialogInterface dialog, int id) {
		controller.setLocked(false); 
		AuthManager.getInstance().openOfficialSite(); 
	}

}

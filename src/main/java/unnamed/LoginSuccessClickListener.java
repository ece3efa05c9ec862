/*
 * OK handler for the login-success dialog from createLoginAlertDialog; clicking unlocks the
 * controller, then calls AuthManager's onLoadingStart immediately followed by onLoadingEnd.
 */
package unnamed;

import android.content.DialogInterface;

final class LoginSuccessClickListener implements DialogInterface.OnClickListener {
	final DialogController controller; 

	LoginSuccessClickListener(DialogController controller) {
		this.controller = controller; 
	}

	public void onClick(DialogInterface dialog, int id) {
		controller.setLocked(false); 
		AuthManager.getInstance().onLoadingStart(); 
		AuthManager.getInstance().onLoadingEnd(); 
	}

}

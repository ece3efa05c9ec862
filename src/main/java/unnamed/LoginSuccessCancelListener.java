/*
 * Cancel handler for the login-success dialog, matching LoginSuccessClickListener: it unlocks the
 * controller, then calls AuthManager's onLoadingStart and onLoadingEnd in that order.
 */
package unnamed;

import android.content.DialogInterface;

final class LoginSuccessCancelListener implements DialogInterface.OnCancelListener {
	final DialogController controller; 

	LoginSuccessCancelListener(DialogController controller) {
		this.controller = controller; 
	}

	public void onCancel(DialogInterface dialog) {
		controller.setLocked(false); 
		AuthManager.getInstance().onLoadingStart(); 
		AuthManager.getInstance().onLoadingEnd(); 
	}

}

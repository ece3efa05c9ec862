/*
 * Runs on the UI thread for the PageContext constructor and creates its GlesView and ContentHost.
 * Any Exception thrown goes into errors[0], and the constructor rethrows it.
 */
package unnamed;

import android.app.Activity;

class ViewInitializer implements Runnable {
	final PageContext owner;
	final Activity activity;
	final Throwable[] errors;

	public void run() {
		try {
			this.owner.surface = new GlesView(this.activity);
			this.owner.inputView = new ContentHost(this.activity);
		} catch (Exception e) {
			this.errors[0] = e;
		}

	}

	ViewInitializer(PageContext owner, Activity activity, Throwable[] errors) {
		this.owner = owner;
		this.activity = activity;
		this.errors = errors;
	}
}

/*
 * Runnable that installs a KeyEventForwarder on the owner's inputView; PageContext.draw runs it on
 * the UI thread and waits for it.
 */
package unnamed;

class KeyListenerInstaller implements Runnable {
	final PageContext owner;
	final Component target;

	public void run() {
		this.owner.inputView
				.setOnKeyListener(new KeyEventForwarder(this));
	}

	KeyListenerInstaller(PageContext owner, Component target) {
		this.owner = owner;
		this.target = target;
	}
}

/*
 * Runnable that calls invalidate on its ContentHost when run.
 */
package unnamed;

class InvalidateTask implements Runnable {
	
	final ContentHost owner;
	
	InvalidateTask(ContentHost host) {
		owner = host;
	}
	
	@Override
	public void run() {
		owner.invalidate();
	}

}

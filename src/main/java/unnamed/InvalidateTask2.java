/*
 * Runnable that calls invalidate on its ContentHost when run.
 */
package unnamed;

class InvalidateTask2 implements Runnable {
	
	final ContentHost owner;
	
	InvalidateTask2(ContentHost host) {
		owner = host;
	}
	
	@Override
	public void run() {
		owner.invalidate();
	}
}

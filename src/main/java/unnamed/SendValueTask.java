/*
 * Runnable that casts owner.inputView to ContentHost and sets label 2 for mode 0, otherwise label
 * 3, to value.
 */
package unnamed;

class SendValueTask implements Runnable {
	
	final int mode;
	final String value;
	final PageContext owner;
	
	SendValueTask(PageContext pageContext, int mode, String value) {
		owner = pageContext;
		this.mode = mode;
		this.value = value;
	}
	
	@Override
	public void run() {
		((ContentHost) owner.inputView).setLabel(mode == 0 ? 2 : 3, value);
	}
}

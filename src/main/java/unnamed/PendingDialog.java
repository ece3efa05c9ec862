package unnamed;

/**
 * Yes/no prompt shown before attacking a target that asks for confirmation (AutoAttackController).
 * It names the target; closed turns true once the dialog has gone, and confirmed tells whether the
 * first choice was taken.
 */
public class PendingDialog extends Dialog2 {
	public final Actor target;
	public boolean closed;
	public boolean confirmed;

	public PendingDialog(Actor target) {
		super(2, target.name);
		this.target = target;
	}

	@Override
	public void onChildEvent(Element2 from, int type, int value) {
		super.onChildEvent(from, type, value);
		if (from == this) {
			if (type == 1) {
				confirmed = getSelectedIndex() == 0;
			} else if (type == 5) {
				closed = true;
			}
		}
	}
}

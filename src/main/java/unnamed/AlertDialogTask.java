package unnamed;

/**
 * Task behind a one-button alert; ConfirmClickListener marks its owner as dismissed and tells it.
 */
final class AlertDialogTask {
	/** Receiver told when the alert has been dismissed. */
	abstract static class Owner {
		public boolean dialogDismissed;

		public abstract void onDialogDismissed();
	}

	final Owner owner;

	AlertDialogTask(Owner owner) {
		this.owner = owner;
	}
}

/*
 * Runnable whose run does nothing; it only holds the handler it was given.
 */
package unnamed;

class MigrationNoopTask implements Runnable {

	 final MigrationCommandHandler handler;

	 MigrationNoopTask(MigrationCommandHandler handler) {
		 this.handler = handler;
	 }

	 @Override
	 public void run() {
	 }
}

package unnamed;

/**
 * Only command 19 reports itself handled; command 16 still launches its menu but returns false, so
 * a caller may keep dispatching it.
 */
public class MigrationCommandHandler implements CommandHandler {

	@Override
	public boolean handle(int command, String[] args) {
		boolean handled = false;
		// command 16 opens the migration menu but is not reported as handled
		if(command == 16) {
			AppHost.runOnUiThread(new MigrationMenuLauncher(this));
		}
		if(command == 19) {
			handled = true;
			AppHost.runOnUiThread(new MigrationNoopTask(this));
		}
		return handled;
	}
}

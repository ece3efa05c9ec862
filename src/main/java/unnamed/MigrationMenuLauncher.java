/*
 * Runnable that picks which migration dialog flow to start on the host activity, based on the
 * miguration_menu_ver setting in game/game.ini.
 */
package unnamed;

class MigrationMenuLauncher implements Runnable {

	final MigrationCommandHandler handler;

	MigrationMenuLauncher(MigrationCommandHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// 3 is passed as the default. A value of 2 starts MigrationDialogs, any other value
			// starts MigrationDialogs2, and a read failure falls back to MigrationDialogs.
			int i = new PropertyMap(ResourceSource.instance,"game/game.ini").getInt("miguration_menu_ver", 3);
			if(i==2){
				new MigrationDialogs(AppHost.activity);
			}else{
				new MigrationDialogs2(AppHost.activity);
			}
		} catch (Exception e) {
			new MigrationDialogs(AppHost.activity);
		}
	}
}

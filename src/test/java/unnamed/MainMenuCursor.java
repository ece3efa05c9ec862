package unnamed;

/** The tests' view of the field's main menu, whose panels are package-private. */
public final class MainMenuCursor {
	private MainMenuCursor() {
	}

	/** The entry under the cursor of the open main menu's top panel; -1 while none has the keys. */
	public static int entry() {
		MenuScreen2 menu = MenuScreen2.current;
		if (menu == null || GameScreen2.instance.windowManager.focusChild() != menu || menu.panelStack.isEmpty()) {
			return -1;
		}
		return menu.topPanel().getSelection();
	}
}

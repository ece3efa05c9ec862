package unnamed;

/**
 * Debug menu made of stacked MenuLists; only the top list takes input. When a list is left (its
 * active flag drops) the stack goes back one level, and when the last one is left the whole menu
 * closes. It is a MenuList itself, so it can be pushed as one level of another such menu.
 */
public class BaseMenu2 extends MenuList
{
	protected MenuList[] menus;
	/** Number of stacked lists; 0 means the menu is closed. */
	protected int depth;

	public BaseMenu2(int maxDepth)
	{
		menus = new MenuList[maxDepth];
		items = new MenuItem[0];
	}

	public void pushMenu(MenuList menu)
	{
		menu.active = true;
		menus[depth++] = menu;
	}

	/**
	 * Goes back one level. The freed slot is set to null, so menus[i] == null tells that level i has
	 * not been opened.
	 */
	public void popMenu()
	{
		if (depth > 0)
		{
			depth--;
			menus[depth] = null;
			if (depth == 0)
				onClosed();
		}
	}

	public void close()
	{
		while (depth > 0)
			popMenu();
	}

	public MenuList getList()
	{
		return menus[depth - 1];
	}

	/** Called when the last list has been left. */
	public void onClosed()
	{
	}

	/** Called every frame before drawing. */
	public void update()
	{
	}

	@Override
	public void update2(GameThread th)
	{
		update();
		render(th);
	}

	/**
	 * Each level is drawn at the height of the previous level's selected row, shifted 12 px right.
	 */
	public void render(GameThread th)
	{
		int px = x;
		int py = y;
		for (int i = 0; i < depth; i++)
		{
			MenuList menu = menus[i];
			menu.x = px;
			menu.y = py;
			menu.update2(th);
			px += 12;
			py = menu.getCursorY();
		}
	}

	@Override
	public void updateActive(GameThread th, InputState input)
	{
		handleInput(th, input);
	}

	public void handleInput(GameThread th, InputState input)
	{
		if (depth == 0)
			return;
		MenuList top = menus[depth - 1];
		top.updateActive(th, input);
		if (!top.shouldRun())
			popMenu();
	}

	@Override
	public boolean shouldRun()
	{
		return depth > 0;
	}
}

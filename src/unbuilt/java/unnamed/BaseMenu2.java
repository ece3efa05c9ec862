package unnamed;

/**
 * デバッグ用の多段メニュー。MenuList を深さ順に積み、いちばん上の一覧だけが入力を受ける。一覧が
 * 閉じられる(MenuList の active が落ちる)と一段戻り、最後の一覧が閉じるとメニュー全体が閉じる。
 * 自分も MenuList なので、別の多段メニューの一段として積むこともできる。
 */
public class BaseMenu2 extends MenuList
{
	protected MenuList[] menus;
	/** 積まれている一覧の数。0 のときメニューは閉じている。 */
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
	 * 一段戻る。抜けた段は null に戻すので、menus[i] == null で「まだ選ばれていない段」を判定できる。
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

	/** 最後の一覧が閉じたときに呼ばれる。 */
	public void onClosed()
	{
	}

	/** 毎フレーム描画の前に呼ばれる。 */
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
	 * 各段を、一つ前の段の選択行の高さから少し右へずらして重ねて描く。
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

/*
 * Battle command screen that switches between its item buttons, a confirm sub-menu and a fully
 * hidden state. changeState drives all visibility, and the items and the sub-menu call back into
 * it. create must run before input or drawing, because it builds the shadow, the item list and the
 * hidden, centred sub-menu.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class BattleMenuScreen extends Widget
{

	private void setItemsVisible(boolean flag)
	{
		BattleMenuItem battlemenuitem;
		for (Iterator iterator = items.iterator(); iterator.hasNext(); battlemenuitem.setVisible(flag))
			battlemenuitem = (BattleMenuItem)iterator.next();

	}

	private void setSubMenuVisible(boolean flag)
	{
		subMenu.setVisible(flag);
	}

	final void changeState(int state)
	{
		System.out.println((new StringBuilder()).append("change State old:").append(mState).append(" newState:").append(state).toString());
		// Repeating the current state does nothing; mState starts at -1, so the first call always
		// applies.
		if (mState == state)
			return;
		mState = state;

		switch (mState)
		{
		// Any state other than 1 or 2, such as 0, shows the items and hides the sub-menu.
		default:
			setItemsVisible(true);
			setSubMenuVisible(false);
			break;
		case 1: 
			setItemsVisible(false);
			setSubMenuVisible(true);
			break;
		case 2: 
			setVisible(false);
			setItemsVisible(false);
			setSubMenuVisible(false);
			break;
		}
	}

	@Override
	public int handleInput(PointerSlot event)
	{
		BattleMenuItem battlemenuitem;
		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			battlemenuitem = (BattleMenuItem)iterator.next();
			if (((Widget) (battlemenuitem)).isVisible())
				((Widget) (battlemenuitem)).handleInput(event);
		}

		if (subMenu.isVisible())
			subMenu.handleInput(event);

		// The children's results are ignored; only the base widget's result is returned.
		return super.handleInput(event);
	}

	@Override
	public void render(Renderer renderer)
	{
		super.render(renderer);
		// Draw order is shadow, then items, then sub-menu, so the sub-menu is drawn on top.
		shadow.draw(renderer);
		BattleMenuItem battlemenuitem;
		for (Iterator iterator = items.iterator(); iterator.hasNext(); battlemenuitem.draw(renderer))
			battlemenuitem = (BattleMenuItem)iterator.next();

		subMenu.draw(renderer);
	}

	@Override
	public void create()
	{
		super.create();
		labels = UiStringTable.getStrings(1);
		shadow = new BattleMenuShadow(this);
		shadow.setPosition(Display2.getWidth() / 2, Display2.getHeight() / 5);
		items = new ArrayList(2);
		subMenu = new BattleSubMenu(this);
		subMenu.create();
		subMenu.setPosition(Display2.getWidth() / 2, Display2.getHeight() / 2, 0.0F);
		subMenu.setVisible(false);
	}

	@Override
	public void destroy()
	{
		super.destroy();
	}

	private BattleMenuShadow shadow;
	private ArrayList items;
	BattleSubMenu subMenu;
	private String labels[][];
	private int mState;

	public BattleMenuScreen()
	{
		mState = -1;
	}
}

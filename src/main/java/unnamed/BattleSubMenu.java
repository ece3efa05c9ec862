/*
 * Confirm/cancel dialog inside the battle menu: a title label and two buttons labelled from string
 * table 32. Confirm runs the listener and sets the owner to state 2, and cancel sets the owner
 * back to state 0. create must run before setPosition or handleInput, because both look the
 * buttons up in itemList.
 */
package unnamed;

class BattleSubMenu extends UiGroup
{

	@Override
	public int handleInput(PointerSlot event)
	{
		int hbutton = 0;
		int jbutton = 0;
		ButtonWidget buttonwidget = (ButtonWidget)itemList.findWidget(0);
		
		if(buttonwidget.isVisible())
		{
			hbutton = buttonwidget.handleInput(event);
			if(hbutton == 1) {
				// With no listener, confirm still returns 1 but runs no action and leaves the
				// state unchanged.
				if(listener != null)
				{
					listener.execute();
	                menu.changeState(2);
				}
			}
		}
		
		// Cancel is tried only when confirm returned 0, so one event triggers at most one button.
		if(hbutton == 0)
		{
			buttonwidget = (ButtonWidget)itemList.findWidget(1);
			if(buttonwidget.isVisible()) {
				hbutton = buttonwidget.handleInput(event);
				if(hbutton == 1) menu.changeState(0);
			}
		}
		return hbutton != 0 ? hbutton : jbutton;
	}

	@Override
	public void render(Renderer renderer)
	{
		super.render(renderer);
		label.draw(renderer);
		itemList.render(renderer);
	}

	public void setListener(BattleMenuEntry battlemenuentry)
	{
		listener = battlemenuentry;
	}

	@Override
	public void create()
	{
		super.create();
		setSize(new Vector2(GraphicsUtil.shrink(300F), GraphicsUtil.shrink(100F)));
		setAlignX(1);
		setAlignY(1);
		itemList = new WidgetList();
		itemList.allocate(2);
		// Row 1 of table 32 supplies the texts: entry 1 for confirm and entry 2 for cancel.
		String as[] = UiStringTable.getStrings(32)[1];
		ButtonWidget buttonwidget = new ButtonWidget();
		buttonwidget.create();
		buttonwidget.setFrame(0, 0);
		buttonwidget.setAlignX(2);
		buttonwidget.setAlignY(1);
		buttonwidget.setText2(as[1]);
		itemList.add(0, buttonwidget);
		buttonwidget = new ButtonWidget();
		buttonwidget.create();
		buttonwidget.setFrame(1, 0);
		buttonwidget.setAlignX(0);
		buttonwidget.setAlignY(1);
		buttonwidget.setText2(as[2]);
		itemList.add(1, buttonwidget);
	}

	@Override
	public void destroy()
	{
		super.destroy();
		label.destroy();
		itemList.destroy();
	}

	public void setLabel(String s)
	{
		label.setText(s);
		label.setAlignX(1);
	}

	@Override
	public void setPosition(float x, float y, float z)
	{
		float f1 = GraphicsUtil.shrink(40F);
		float f2 = GraphicsUtil.shrink(8F);
		float f3 = GraphicsUtil.shrink(10F);
		super.setPosition(x, y, z);
		// All offsets are shrunk: the label is centred by its current width and placed 40 above y,
		// and the buttons sit 8 left and 8 right of x, 10 below.
		label.setPosition(getTransform().x - label.getWidth() / 2, getTransform().y - f1);
		itemList.findWidget(0).setPosition(getTransform().x - f2, getTransform().y + f3, 0.0F);
		itemList.findWidget(1).setPosition(f2 + getTransform().x, f3 + getTransform().y, 0.0F);
	}

	BattleSubMenu(BattleMenuScreen battlemenuscreen)
	{
		label = new TextWidget();
		menu = battlemenuscreen;
	}

	private BattleMenuEntry listener;
	private WidgetList itemList;
	final BattleMenuScreen menu;
	TextWidget label;
}

/*
 * Square battle-menu button whose icon is one cell of a 4×4 texture atlas loaded in create.
 * setMode and setSelectedIndex each pick a cell, so whichever runs last sets the icon shown.
 */
package unnamed;

public class BattleCommandButton extends UiImage
{

	private static final int baseSize = DeviceInfo.isMobile() ? Theme.panelWidth
			: Display2.getWidth();
	/**
	 * baseSize is divided as an int before padding is subtracted, so 800 gives 160 minus padding.
	 */
	public static final float buttonSize = (float) (baseSize / 5) - BattleMainMenu.padding;
	public static final float iconSize = buttonSize - (8f * buttonSize) / 128F;
	public static final float iconOffset = (3f * iconSize) / 128F;

	private void setIconFrame(int index)
	{
		// Cells run row by row: index 6 gives u 0.5 and v 0.25, which is column 2, row 1.
		setUv((index % 4) * 0.25F, (index / 4) * 0.25F, 0.25F, 0.25F);
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	@Override
	public void render(Renderer renderer)
	{
		super.render(renderer);
	}
	
	@Override
	public void create()
	{
		System.out.println("BattleCommandButton create");
		setImage(TextureCache.getInstance().loadImage("battle_main_menu_icon.tex"));
		setSize(buttonSize, buttonSize);
	}
	
	@Override
	public void destroy()
	{
		super.destroy();
	}

	public int getMode()
	{
		return mode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
		switch (this.mode)
		{
		case 0: 
			setIconFrame(selectedIndex);
			break;
		case 1: 
			// Mode 1 shows cell 12 for index 0 and cell 5 for any other index.
			if (selectedIndex == 0)
				setIconFrame(12);
			else
				setIconFrame(5);
			break;
		case 2: 
			setIconFrame(selectedIndex + 6);
			break;
		}
	}

	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
		setIconFrame(this.selectedIndex);
	}

	public BattleCommandButton()
	{
		mode = 2;
		selectedIndex = -1;
	}

	private int mode;
	private int selectedIndex;
}

/*
 * Cut-in banner drawn from one of two horizontal bands of a 316×164 texture, with a centred text
 * label on top. Every resize, move or update places the label again at 48% of the banner height.
 */
package unnamed;

public class BattleCutin extends TexturedWidget{

	final private float width = 316F;

	final private float height = 164F;
	/**
	 * setType must pass 0 or 1, the only two rows here.
	 */
	final private float frameTable[][] =
		{
			//u1		v1		u2		v2
			{0F, 		0F, 	1F, 	0.33536586F},
			{0F, 		0.34146342F, 	1F, 	0.6585366F}
		};
	
	private int type;
	
	private TextWidget label;
	
	public BattleCutin()
	{
		type = 0;
		label = new TextWidget();
	}
	
	public void updateLabelPosition()
	{
		// The offset is truncated to int, so a height of 55 puts the label 26 below the top y.
		label.setPosition(getTransform().x, getTransform().y + (int)(getSize().y * 0.48F));
	}
	
	@Override
	public void render(Renderer renderer)
	{
		super.render(renderer);
		label.draw(renderer);
	}
	
	@Override
	public void create()
	{
		setImage(TextureCache.getInstance().loadImage("battle_cutin.tex"));
		label.setAlignX(1);
		label.setAlignY(1);
	}
	
	@Override
	public void destroy()
	{
		label.destroy();
		super.destroy();
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		updateLabelPosition();
	}
	
	public void setLabelText(String text)
	{
		label.setText(text);
	}
	
	@Override
	public void setPosition(float x, float y, float z)
	{
		super.setPosition(x, y, z);
		updateLabelPosition();
	}
	
	public void setType(int type)
	{
		this.type = type;
		update();
	}
	
	@Override
	public void update()
	{	
		setUv(frameTable[type][0], frameTable[type][1], frameTable[type][2], frameTable[type][3]);
		// Size follows the band's UV span: type 0 gives 316 by about 55, and type 1 gives 316 by
		// about 52.
		setSize(width * (frameTable[type][2]-frameTable[type][0]),
				height * (frameTable[type][3]-frameTable[type][1]));
		
		updateLabelPosition();
	}
	
	
}

/*
 * A horizontal gauge whose value stays within min..max. handleInput lets the overridable stepValue
 * change the value, clamps it, and on a change plays a cursor sound and sends code 3. The widget
 * is the label area plus trackWidth. paintContent draws the label on the left and the track flush
 * right, filled in proportion to value-min over max-min.
 */
package unnamed;

/**
 * ラベル付きのゲージ型スライダー。
 * 　labelWidth < 0　→	ラベル文字列の幅をラベル領域にする
 */

public class Slider extends ListenableWidget {
	protected int value;
	protected int max;
	protected int min;
	
	protected int stepSize;
	
	protected int trackWidth;
	private int trackHeight;
	

	private int fillColor;
	private int thumbColor;
	private int borderColor;
	private int outlineColor;
	
	private String label;
	
	
	
	public
	Slider(String label, int labelWidth, int trackWidth, int value, int min, int max, int stepSize){
		this.label = label;
		this.value = value;
		this.min = min;
		this.max = max;
		this.stepSize = stepSize;
		this.trackWidth = trackWidth;
		
		outlineColor = Graphics.rgb(0xe0, 0xe0, 0xff);
		setFillColors(0x00, 0xb1, 0xee);
		setColorRgb(0x00, 0x00, 0x3f);
		setAlpha(0x80);
		
		trackHeight = 6;
		
		height = Theme.defaultFont.getHeight();
		width = trackWidth;

		// reset width
		if(labelWidth>=0){
			// The label area is labelWidth scaled to the font, or the label's text width when
			// labelWidth is negative.
			width += GraphicsUtil.scaleToFont(labelWidth, Theme.defaultFont);
		}else{
			width += Theme.defaultFont.stringWidth(label);
		}
		
		focusable = true;
	}
	
	
	public void
	setFillColors(int fillColor, int thumbColor, int borderColor){
		this.fillColor  = fillColor;
		this.thumbColor = thumbColor;
		this.borderColor = borderColor;
	}

	
	@Override
	protected void
	handleInput(){
		int lastValue = value;
		stepValue();
	
		// Any overshoot after stepping lands on min or max, and listeners hear only of real
		// changes.
		if(value<min)
			value=min;
		else if(value>=max)
			value=max;
		
		if(value != lastValue){
			SaveStore.instance.playSound("se_cursor2");
			notifyListeners(3, 0);
		}
	}
	
	
	protected void
	stepValue(){
		value += InputState.instance.getPressedStrafe() * stepSize;
	}


	@Override
	protected void
	paintContent(Graphics g){
		int y;
		
		if(label != null){
			g.setColor(Theme.colorWhite);
			y = posY + Theme.defaultFont.getAscent();
			g.drawString(label, posX, y);
		}
		
		// The track is right-aligned and centred vertically: height 16 with trackHeight 6 puts it
		// at posY + 5.
		int x = posX + width - trackWidth;
		y = posY + (height-trackHeight)/2;
		
		// paint track
		g.setColor(getBackgroundColor());
		g.fillRect(x+1, y+1, trackWidth-2, trackHeight-2);
		GraphicsUtil.drawBevelBar(value-min, max-min, x+1, y+1, trackWidth-2, trackHeight-2, fillColor, thumbColor, borderColor, g);
		g.setColor(outlineColor);
		g.drawRect(x, y, trackWidth-1, trackHeight-1);
	}


	public int
	getValue(){
		return value;
	}

	
	public void
	setValue(int value){
		if(value < min)
			value = min;
		else if(value > max)
			value = max;
		this.value = value;
	}
}

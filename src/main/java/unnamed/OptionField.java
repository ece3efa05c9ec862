/*
 * A one-row selector that draws an optional label and then its options side by side. Each option
 * is either an Element2 or any object shown as its string. The constructor fixes the size and the
 * gap between options. paintContent lays the options out left to right and records each one's x
 * and width in optionBounds; handleInput reads those bounds on the next frame to map taps to
 * options. handleInput moves selectedIndex by strafe keys or taps with wrap-around, sends code 2
 * on a change and code 1 on isRepeatReady, and passes input only to the selected Element2.
 */
package unnamed;

import java.lang.reflect.Array;

/**
 * ラベルを付加できる直線状のセレクタ。
 */

public class OptionField extends ListenableWidget {
	/**
	 * When true, the options (not the label) are skipped on frames where BlinkTimer is off, so
	 * they blink.
	 */
	public boolean skipWhenDisabled;
	
	/**
	 * Not range-checked by setSelectedIndex; getSelectedItem returns null when it lies outside the
	 * options.
	 */
	private int   selectedIndex;
	private int   labelColor = Theme.colorWhite;
	
	/** ラベル文字列 */
	private String label = null;
	
	/**
	 * When non-null, every option is drawn as text in optionColors[i], with a white marker glyph
	 * over the selected one, so it needs one entry per option.
	 */
	private int[] optionColors = null;
	
	/** セレクション肢 */
	private Object[] options;
	
	/** 肢同士の間隔 */
	private int optionGap;
	
	/** ラベル幅 */
	private int labelWidth;
	
	/** 各肢の表示X座標と幅 */
	private int[][] optionBounds;

	
	public
	OptionField(String label, int labelColor, int labelWidth, Object[] options, int fixedWidth){
		this(label, labelWidth, options, fixedWidth);
		this.labelColor = labelColor;
	}
	

	/**
	 * @param options	選択肢．Element2でも文字列でも幅計算ができる。
	 * @param fixedWidth	0より大きければ全体幅として用い、肢の間隔を均等に割り振る。
	 * 				負なら肢の幅の合計を全体幅とする。
	 */
	public
	OptionField(String label, int labelWidth, Object[] options, int fixedWidth){
		this.label = label;
		this.options = options;
		
		int internalWidth = 0;
		// Element2 options are measured by their own size and anything else by its string in the
		// default font; the tallest option sets the widget height.
		for(int i=0; i<options.length; i++){
				
			int width, height;
			if(options[i] instanceof Element2){
				Element2 e = (Element2)options[i];
				e.visible = true;
				width = e.getWidth();
				height = e.getHeight();
				if(fixedWidth <= 0){
					this.width += width;
				}
			}else{
				String itemName = options[i].toString();
				width = Theme.defaultFont.stringWidth(itemName);
				height = Theme.defaultFont.getHeight();
			}
			
			internalWidth += width;
			
			if(this.height<height)
				this.height = height;
		}
		
		// A negative fixedWidth sizes the option area to the sum of the option widths; otherwise
		// fixedWidth itself is used, so 0 gives an option area 0 wide.
		if(fixedWidth<0){
			this.width = internalWidth;
		}else{
			width = fixedWidth;
		}
		
		// Spreads leftover space evenly between options: fixedWidth 100 with option widths summing
		// to 70 over 4 options gives (100-70)/3 = 10 pixels per gap. With fewer than two options,
		// or without a positive fixedWidth, the gap stays 0.
		if(fixedWidth > 0 && options.length>=2){
			optionGap = (this.width-internalWidth)/(options.length-1);
		}
		
		if(label==null) labelWidth = 0;
		// A null label forces labelWidth to 0, and a negative labelWidth measures the label text
		// instead of scaling the given width.
		if(labelWidth>=0){
			this.labelWidth = GraphicsUtil.scaleToFont(labelWidth, Theme.defaultFont);
		}else{
			this.labelWidth = Theme.defaultFont.stringWidth(label);
		}

		this.width += this.labelWidth;

		focusable = true;
		
		int sizes[] = { options.length, 2 };
		// One {x, width} pair per option, filled in by paintContent; until the first paint every
		// entry is 0.
		optionBounds = (int[][])Array.newInstance(int.class, sizes);
	}
	
	
	private void
	fireSelectionChanged(){
		notifyListeners(2, selectedIndex);
	}
	
	
	/**
	 * キー入力またはタッチで選択中の肢を更新する。
	 * 決定キーで決定イベントを送信する。
	 */
	@Override
	protected void
	handleInput(){
		int i;
		if(options != null && options.length>0){
		int lastIndex = selectedIndex;
		
		// Keys move the selection first, a tap below may replace that, and the wrap-around applies
		// to both.
		selectedIndex += InputState.instance.getPressedStrafe();
		
		if(InputManager.instance.touchEnabled && optionBounds!=null){		
		    tapBounds:
			for(int b=0; b<optionBounds.length; b++){
				// Each hit area is widened by half a gap on each side so the gaps also count: x
				// 50, width 20 and gap 10 cover 45 to 75. The first matching pointer ends the
				// search.
				int boundsLeft  = optionBounds[b][0] - optionGap/2;
				int boundsWidth = optionBounds[b][1];
				boundsWidth    += optionGap;
				for(i=0; i<PointerSlot.initSlots().length; i++){
					PointerSlot s = PointerSlot.initSlots()[i];
					if(boundsLeft<=s.downX && s.downX<=boundsLeft + boundsWidth
					&& posY<=s.downY && s.downY<=posY+height){
						if(b != lastIndex){
							selectedIndex = b;
							 HudPainter.spawnParticle(boundsLeft, posY, boundsWidth, height);
						}
						break tapBounds;
					}
				}
			}
		}
		
		// Stepping left from 0 selects the last option, and stepping past the last selects 0.
		if(selectedIndex<0)
			selectedIndex = options.length-1;
		else if(selectedIndex>=options.length)
			selectedIndex = 0;
		
		
		if(selectedIndex != lastIndex){
			SaveStore.instance.playSound("se_cursor2");
			fireSelectionChanged();
		}
		
		// Only the selected Element2 holds focus and gets processInput; every other one loses
		// focus each frame.
		for(i=0; i<options.length; i++){
			if(options[i] instanceof Element2){
				Element2 e = (Element2)options[i];
				if(i == selectedIndex){
					e.requestFocus();
					e.processInput();
				}else
					e.clearFocus();
			}
		}
		}

		
		// Runs even when there are no options, and reports the current selectedIndex with code 1.
		if(InputState.instance.isRepeatReady()){
			// 決定イベント
			notifyListeners(1, selectedIndex);
		}
	}
	
	
	public Object
	getSelectedItem(){
		return 0<=selectedIndex && selectedIndex<options.length
				? options[selectedIndex]
				: null;
	}


	/**
	 * 直線状のアイテムセレクタを描画する。
	 */
	@Override
	protected void
	paintContent(Graphics g){
		if(label != null){
			if(!focusable)
				g.setColor(Theme.colorGrey);
			else
				g.setColor(labelColor);
			
			// Centres the text vertically: height 20, font height 16 and ascent 12 put the
			// baseline at posY + 14.
			int textY = posY + Theme.defaultFont.getAscent() + (height-Theme.defaultFont.getHeight())/2;
			g.drawString(label, posX, textY);
		}

		if(skipWhenDisabled && !BlinkTimer.instance.isOn())
			return;

		int x = posX+labelWidth;
		for(int i=0; i<options.length; i++){
			optionBounds[i][0] = x;
			if(optionColors != null){
				// テキストとして描く
				g.setColor(optionColors[i]);
				String text = String.valueOf(options[i]);
				
				int textY = posY + Theme.defaultFont.getAscent() + (height-Theme.defaultFont.getHeight())/2;
				g.drawString(text, x, textY);
				if(i==selectedIndex){
					g.setColor(Theme.colorWhite);
					g.drawString("\u25A1", x, textY);
				}

				x += Theme.defaultFont.stringWidth(text);
				optionBounds[i][1] = Theme.defaultFont.stringWidth(text);
			}else{
				if(options[i] instanceof Element2){
					Element2 e = (Element2)options[i];
					e.posX = x;
					e.posY = posY+(height-e.getHeight())/2;
					e.draw(g);
					x += e.getWidth();
					optionBounds[i][1] = e.getWidth();
				}else{
					String text = String.valueOf(options[i]);

					if(i==selectedIndex && this.focusable)
						g.setColor(Theme.colorWhite);
					else
						g.setColor(Theme.colorGrey);
					
					int textY = posY + Theme.defaultFont.getAscent() + (height-Theme.defaultFont.getHeight())/2;
					g.drawString(text, x, textY);
					x += Theme.defaultFont.stringWidth(text);
					optionBounds[i][1] = Theme.defaultFont.stringWidth(text);
				}
			}
			x += optionGap;
		}
	}


	public int
	getSelectedIndex(){
		return selectedIndex;
	}


	public void
	setOptions(Object[] options){
		// Only the bounds table is rebuilt; size, gap and selectedIndex keep their values.
		this.options = options;
		int[] sizes = { options.length, 2 };
		optionBounds = (int[][])Array.newInstance(int.class, sizes);
	}

	public void
	setSelectedIndex(int selectedIndex){
		if(this.selectedIndex != selectedIndex){
			this.selectedIndex = selectedIndex;
			this.fireSelectionChanged();
		}else{
			this.selectedIndex = selectedIndex;
		}
	}
}

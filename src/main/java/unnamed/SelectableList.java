/*
 * Shows visibleCount rows starting at topIndex, drawn from a mix of wrapped text rows and Element2
 * widgets. appendText wraps text to the inner width and, unless breakByChar is set, carries an
 * unclosed color tag into the next row. Each row's color is stored at the same index in
 * itemColors. handleInput scrolls by touch drag or by forward keys times scrollStep, clamps
 * topIndex, and on sneak/flag23, isRepeatReady or a short tap sends event 4 and closes the list.
 */
package unnamed;

import java.util.Vector;

public class SelectableList extends Widget2 {
    /** このフィールドにはchar[]やElement2を格納すること。*/
	private Vector items;
	/**
	 * Row colors, index-aligned with items; widget rows get 0.
	 */
	private Vector itemColors;
      public boolean breakByChar;
      public int     itemHeight;
	private int     itemTextWidth;
	public int     topIndex;
	public int     itemSpacing;
	private int     visibleCount;
        private int     dragStartY;
        private int     dragStartIndex;
	public int     titleMargin;
	public Element2 titleWidget = null;
	/** 表示揃えを指定する。0:左揃え 1:センタリング */
	public int     alignment = 0;
	/** リストが十分短いときに、項目の位置を中央揃えにするなら1にする */
	public int     centerWhenShort = 0;
	/** オプションを選んだらメニューを閉じるか否か */
	public boolean closeOnTouch = true;
	/**
	 * Id of the pointer tracked since its press inside the list, or -1 when none is tracked.
	 */
	private int     touchedItemId = -1;
	public boolean canDrag = false;
        long touchTime = 0;
        /**
         * A release within this many milliseconds of the press counts as a tap.
         */
        long tapTimeout = 200;
        private int contentWidth = 0;
	/** キー一回で送る行数。0 ならキーでは送らない */
	private int scrollStep = 1;
    

	public
	SelectableList(int itemWidth, int linesVisible){
		initItems(linesVisible, itemWidth);
	}
	
	
	public
	SelectableList(int itemWidth, int linesVisible, BaseDecorator baseDecorator){
		setAlpha(0xA0);
		setLayout(baseDecorator);

		initItems(linesVisible, itemWidth);
		hide();
		initStyle();
	}
	
	
	// 画面幅を超える場合は幅を縮め、左右の余白を比率を保って配分し直す
	private void fitToScreen(){
		if(width > Display2.getWidth()){
			int maxWidth = Display2.getWidth();
			int oldWidth = width - insetLeft - insetRight;
			width = maxWidth - 2;
			// Keeps the inner width and shrinks the insets in their old ratio: width 250 with
			// insets 20 and 10 on a 240 screen becomes 238, leaving 18 for insets, split 12 and 6.
			int newWidth = width - oldWidth;
			insetLeft  = insetLeft*newWidth/(insetLeft+insetRight);
			insetRight = newWidth-insetLeft;
		}
	}

    private void initItems(int visibleCount, int itemWidth){
	items = new Vector();
	itemColors = new Vector();
	itemSpacing = 1;
	this.visibleCount = visibleCount;
	itemTextWidth = itemWidth;
	itemHeight = Theme.defaultFont.getHeight();
	updateSize();
    }

    public void 
    appendText(char[] text, int color){
	if(text==null) return;

	// tag holds a color tag copied as 14 characters; nTags is 1 while that tag must be carried to
	// the next row.
	int n2Print, xSpace
	    , nTags = 0;	
	char[] tag = new char[14];

	xSpace = width - insetLeft - insetRight;
	int i = 0, k, tagEnd;
	char[] substr;
	while(true){
	    // When the whole text fits on one row, the caller's array is reused instead of copied.
	    n2Print = GraphicsUtil.findLineEnd(text, i, text.length - i, xSpace, !breakByChar, Theme.defaultFont);
	    if(i==0 && n2Print>=text.length){
		substr = text;
	    }else{
		substr = new char[n2Print-i];
		System.arraycopy(text, i, substr, 0, substr.length);
	    }

	    if(!breakByChar){
	    	// 閉じられていない色タグを次の行の先頭に付け直す
	    	if(nTags > 0){
	    		char []tmp2 = new char[tag.length + substr.length];
	    		System.arraycopy(tag, 0, tmp2, 0, tag.length);
	    		System.arraycopy(substr, 0, tmp2, tag.length, substr.length);
	    		substr = tmp2;
	    	}

	    	tagEnd = -1;
	    	// The scan runs down to 0 without stopping, so the tag kept is the first color tag in
	    	// the row.
	    	for(k=substr.length-1; k >= 0; k--){
				if(substr[k] == '<' && GraphicsUtil.startsWithAt(TextMarkup.colorTag, k+1, substr)){
				    System.arraycopy(substr, k, tag, 0, tag.length);
				    tagEnd = tag.length + k;
				    nTags = 1;
				}
	    	}
	    	if(nTags > 0){
				// A closing color tag at or after the end of that tag cancels the carry.
				for(k=substr.length-2; k>=0; k--){
				    if(substr[k]=='<' && substr[k+1]=='/'
				    && GraphicsUtil.startsWithAt(TextMarkup.colorTag, k+2, substr) && k >= tagEnd)
				    nTags = 0;
				}
	    	}
	    }
	    items.addElement(substr);
	    itemColors.addElement(new Integer(color));
	    // Stops at the end of the text, or when no character fit, so the loop cannot spin.
	    if(n2Print >= text.length || n2Print <= i)
		break;
	    i = n2Print;
	}
    }

    @Override
    protected void handleInput() {
	int i, index;
	PointerSlot s;

	index = topIndex;
	boolean clickedOnce = false;
	if(InputManager.instance.touchEnabled){
	PointerSlot[] slots = PointerSlot.initSlots();
	for(i=0; i<slots.length; i++){
	    s = slots[i];
	    if(!s.active)
		continue;
	    // Only a press inside the list starts tracking, and only when no other pointer is tracked;
	    // it records the start y, the top row and the time.
	    if(s.pressed && touchedItemId < 0)
	    	if(posX<=s.prevDownX && s.prevDownX<=posX+width
					&& posY<=s.prevDownY && s.prevDownY<=posY+height){
	    		touchedItemId = s.id;
	    		dragStartY = s.prevDownY;
	    		dragStartIndex  = index;
	    		touchTime = System.currentTimeMillis();
	    	}
	    if(touchedItemId != s.id)
		continue;
	    if(s.released){
	    	touchedItemId = -1;
	    	 if(System.currentTimeMillis()<touchTime+tapTimeout)
	    		 clickedOnce = true;
	    }
	    if(s.dragged){ 
			// Each row pitch dragged scrolls one row: with itemHeight 16 and itemSpacing 1,
			// dragging up 51 pixels from top row 2 asks for row 5.
			index = dragStartIndex + (dragStartY - s.dragY)/(itemHeight+itemSpacing);
	    }
	}

	} // if(touchEnabled)

	// Keys scroll only while no pointer is tracked. The result is then clamped: 10 items with 4
	// visible turn index 8 into top row 6, and a list shorter than visibleCount always starts at
	// 0.
	if(touchedItemId<0)
		index += InputState.instance.getPressedForward() * scrollStep;
	// check range and adjust
	if(index < 0 || items.size() < visibleCount)
		topIndex = 0;
	else if(items.size() - index < visibleCount)
		topIndex = items.size()-visibleCount;
	else
		topIndex = index;
	
	// A tap closes the list only if dragging is enabled, btnCnt is not 2 and the list did not
	// scroll during the touch.
	boolean tapped = canDrag && Game.instance.btnCnt!=2 && clickedOnce && dragStartIndex==topIndex;
	boolean pressed = InputState.instance.isSneakOrFlag23() || InputState.instance.isRepeatReady();
	if(closeOnTouch && (pressed || tapped)) {
		focusable = false;
		touchedItemId = -1;
		notifyListeners(4, 0);
		close();
	}
    }
	
	
	public void
	clearItems(){
		items.removeAllElements();
		itemColors.removeAllElements();
		topIndex = 0;
	}


	public void updateSize(){
	    // contentWidth keeps the width from before fitToScreen.
	    contentWidth = width = GraphicsUtil.scaleToFont(itemTextWidth, Theme.defaultFont)+insetLeft+insetRight;
	    // 5 rows of 16 with spacing 1 need 84 pixels plus the insets.
	    height = itemHeight*visibleCount + itemSpacing*(visibleCount-1)  + insetTop+insetBottom;
		fitToScreen();
	}

	public void
	initStyle(){
		setDuration(300);
		setDirections(4,2,3,0);
	}

	public void
	refreshVisibleCount(){
		// Resizes the box so every current item is visible at once.
		visibleCount = items.size();
		updateSize();
	}

	public void
	addText(String text, int color){
		appendText(text.toCharArray(), color);
	}

	@Override
	protected void
	paintContent(Graphics g){
	    Element2 mi;
	    int itemX, itemY;

	    if(layoutManager != null)
	    	layoutManager.paintItem(this, g);
	
	    if((getShowDirection()==5 && getPhase()==1)
			||(getHideDirection()==5 && getPhase()==2))
			return;
	
	    // タイトルの表示挙動
	    if(titleWidget != null){
	    	// The title is centred above the box, titleMargin pixels clear of its top.
	    	titleWidget.posX = posX + (width - titleWidget.getWidth())/2;
	    	titleWidget.posY = posY-titleWidget.getHeight()-titleMargin;
	    	titleWidget.draw(g);
	    }
	    
		if(layoutManager != null && visibleCount<items.size())
			layoutManager.paintBackground(visibleCount, items.size(), topIndex, this, g);
	
		// メインパート
		itemY = posY;
		// A short list is centred over the full height, insets included; otherwise rows start
		// below insetTop.
		if(centerWhenShort==1 && items.size() < visibleCount){
			int listHeight = itemHeight*items.size() + itemSpacing*(items.size()-1);
			itemY += (height-listHeight)/2;
		}else{
			itemY += insetTop;
		}
		for(int i=topIndex; i<topIndex+visibleCount; i++){
			if(items.size()-1 < i)
				return;
			Object item = items.elementAt(i);
				itemX = posX;
	
			if(alignment == 0)
				itemX += insetLeft;
			
			if(item instanceof Element2){
				mi = (Element2)item;
				if(alignment == 1)
					itemX += (width-mi.getWidth())/2;
				mi.setX(itemX); mi.setY((itemHeight+itemSpacing)*(i-topIndex) + itemY);
				mi.draw(g);
			}else if(item instanceof char[]){
				char[] text = (char[])item;
				if(alignment == 1)
					itemX += (width-GraphicsUtil.measureWidth(text, Theme.defaultFont))/2;
				if(breakByChar){
					// breakByChar rows are drawn as raw characters; other rows have their color
					// tags interpreted.
					g.setColor(((Integer)itemColors.elementAt(i)).intValue());
					g.drawChars(text, itemX, (itemHeight+itemSpacing)*(i-topIndex)+itemY+Theme.defaultFont.getAscent(), 0, text.length);
				}else{
					TextMarkup.setColor(((Integer)itemColors.elementAt(i)).intValue());
					TextMarkup.drawMarkup(text, itemX, (itemHeight+itemSpacing)*(i-topIndex)+itemY+Theme.defaultFont.getAscent(), 0, text.length, g);
				}
			} // else if(item instanceof char[])
		}
	}

	public void setScrollStep(int step){
		scrollStep = step;
	}

	/** 先頭に出す行を変える。範囲外は端に寄せる */
	public void setScrollPosition(int index){
		topIndex = Math.max(0, Math.min(index, getScrollMax()));
	}

	/** 先頭に出せる最後の行。全部が入るなら 0 */
	public int getScrollMax(){
		// 10 items with 4 visible give 6.
		return Math.max(0, items.size() - visibleCount);
	}

	public void
	addWidgetItem(Element2 element2){
		this.items.addElement(element2);
    	itemColors.addElement(new Integer(0));
	}

}

/*
 * Holds wrapped lines with a color each and reveals them a page of lineCount lines at a time, with
 * characters appearing as scrollProgress grows with frame time. paintContent both draws and
 * advances the reveal. act() either runs paintContent with null graphics until the page end, or,
 * once there, turns the page and after enough paints reports completion. Text added after
 * revealDone replaces the old text. setColumns and setRows derive the size from the font.
 */
package unnamed;

import java.util.Vector;

public class WrappedTextBox extends NamedWidget
{
	public boolean finished;
    /**
     * Rows per page, set by setRows.
     */
    protected int   lineCount;
	private int   firstLine;
	/**
	 * Characters revealed so far on the current page, counted across its lines.
	 */
	private float scrollProgress;
	/**
	 * True once the page's last line is fully shown; act() then turns the page.
	 */
	private boolean atLineEnd;
	/**
	 * Paints counted while atLineEnd; act() reports completion only after 3. Only clearText resets
	 * it.
	 */
	private int   pauseTicks;
	public  boolean revealDone;
	public  boolean showCursor;
	/** trueならマークアップタグを解釈せずにフォントで直接描画する*/
	public  boolean breakByChar;
	public  boolean drawShadow = true;
	public  boolean notifyListener = true;

	protected Font    font;
	private Vector  lines;
	private Vector  lineColors;
	
	protected int   lineSpacing;
	
	public  float scrollSpeed;
	/** Shows each page whole at once instead of a few characters per frame. */
	public  boolean fastScroll;

	/** 表示する行の種類のビット (Game.filter と同じ並び、-1 で全部) */
	public  int filter = -1;
	/** 新しい行が来たら最後の頁へ送る (窓を作った側が偽にする) */
	public  boolean autoScroll = true;
	public  boolean scrollable;
	/** 右側に置く窓 */
	public  boolean flipped;
	/** 入力待ちの印 (頁送りの絵) を出す。act() が完了を返すと解ける */
	public  boolean waitInput;
	/** 入力で頁を読み飛ばせる */
	public  boolean skipEnabled;
	public  boolean chatOpen;
	/** 一覧として使うときの設定 */
	public  boolean hasScrollbar;
	public  boolean selectable;
	public  boolean keepSelection;
	public  boolean selectionVisible;
	public  ComponentListener popupListener;
	/** 一覧の先頭行の窓の上端からの位置 */
	public  int listOffset;
	/** 見出しの絵の番号。-1 で無し */
	public  int headerIcon = -1;
	/** 文字を折り返す幅 */
	public  int textWidth;
	/** 行数を変えたときに動かさない辺: 64 は上端、0 は下端 */
	private int anchor;
	/** 行数を変えた後の窓の上端 */
	public  int anchorY;
	

	public
	WrappedTextBox(int nCols, int nRows, BaseDecorator baseDecorator){
		this(nCols, nRows, baseDecorator, Theme.defaultFont);
	}

	

	public
	WrappedTextBox(int nCols, int nRows, BaseDecorator baseDecorator, Font font){
		alwaysPaint = true;

		this.font = font;
		
		setAlpha(0xB0);

		setLayout(baseDecorator);

		lines = new Vector();
		lineColors = new Vector();
		
		lineSpacing = 1;
		scrollSpeed = 2.0f;
		setColumns(nCols);
		setRows(nRows);
		
		hide();
		
		setDuration(300);
		setDirections(4,2,3,0);
		modal = true;
	}
	

	public void
	appendText(char[] text, int color){
		if(text == null)
			return;
		
		if(revealDone)
			clearText();

		int xSpace
		    , n2Print;
		
		// Wraps to the inner width, which setColumns makes equal to textWidth.
		xSpace = width - insetLeft - insetRight;
		int i = 0;
		// lines and lineColors grow together, so an index into one is valid in the other. A line
		// that takes no character (one wider than xSpace) ends the loop.
		while(true){
			n2Print = GraphicsUtil.findLineEnd(text, i, text.length - i, xSpace, !breakByChar, font);
			if(i==0 && n2Print>=text.length){
				lines.addElement(text);
			}else{
				char[] substr = new char[n2Print-i];
				System.arraycopy(text, i, substr, 0, substr.length);
				lines.addElement(substr);
			}
			lineColors.addElement(new Integer(color));
			
			if(n2Print >= text.length || n2Print <= i)
				break;
			i = n2Print;
		}
	}

	public void
	clearText(){
		lines.removeAllElements();
		lineColors.removeAllElements();
		firstLine = 0;
		scrollProgress = 0;
		revealDone = false;
		pauseTicks = 0;
	}

	public boolean
	act(){
		boolean anmDone = false;
		
		if(visible){
			// Once the page end is reached, or getPhase() is not 0, act() moves to the next page
			// or sets revealDone. Otherwise it paints with null graphics until the end of the page
			// is reached.
			if(atLineEnd || getPhase() != 0){
				// 次の行へ
				if(firstLine + lineCount >= lines.size()){
					revealDone = true;
				}else{
					firstLine += lineCount;
					scrollProgress = 0;
				}
				
				// Completion needs the page end plus at least 3 paints spent there, and it clears
				// waitInput and finished.
				anmDone = atLineEnd && pauseTicks>=3;
				// 入力待ちは完了で解ける
				if(anmDone)
					waitInput = false;
				if(anmDone)
					finished = false;
			}else{
				// 次の行を飛ばさずに一気に読む
				while(!atLineEnd) paintContent(null);
			}
		}
		
		return anmDone;
	}

	/** Turns to the last page, the one that ends with the last line. */
	public void
	scrollToEnd(){
		firstLine = Math.max(0, lines.size() - lineCount);
		scrollProgress = 0;
	}

	public void
	appendLines(String[] lines, int color){
		for(int i=0; i<lines.length; i++)
			appendText(lines[i].toCharArray(), color);
	}

	public void
	addText(String str, int color){
		appendText(str.toCharArray(), color);
	}



	/**
	 * テキストの描画、文字の読み進みを行う。
	 * act()からgをnullにして呼ばれ、読み進めのみ行うこともある。
	 */
	@Override
	protected void
	paintContent(Graphics g){
		if(g != null){

		if(notifyListener)
			layoutManager.paintItem(this, g);

		if(showHeader && name != null){
			int shadowColor = Graphics.rgb(0x7f, 0x9f, 0x9f);
			
			if(drawShadow){
				GraphicsUtil.drawDropShadow(name, super.posX+labelOffset, posY+4+Theme.defaultFont.getAscent() + ((Decorator)layoutManager).getScrollOffset(), nameColor, shadowColor, g);
			}else{
				g.setColor(nameColor);
				g.drawString(name, super.posX+labelOffset, posY+4+Theme.defaultFont.getAscent() + ((Decorator)layoutManager).getScrollOffset());
			}
		}

		} // if(g != null)
		
		if(getPhase() == 1)
			return;
		
		// The reveal advances only while BlinkTimer is on or the box is not finished.
		if(BlinkTimer.instance.isOn() || !finished){
		// 文字読み進み処理
		int line;
		if(atLineEnd)
			pauseTicks++;
		// scrollSpeed 2 with a frame duration of 50 adds 1 character.
		scrollProgress += scrollSpeed * GameThread.currentFrameDuration / 100.0f;
		if(fastScroll) scrollProgress = Integer.MAX_VALUE;
		int dispEnd = firstLine + lineCount;
		if(dispEnd>lines.size()) dispEnd = lines.size();
		char[] txtShown;
		int nCharsExpected, nCharsShown;
		
		int i;
		// i sums the lengths of earlier lines, so each line shows scrollProgress minus i
		// characters: lines of 10 and 8 with progress 13 show 10 and 3.
		for(i=0, line=firstLine, i=0; line<dispEnd; line++){
			txtShown = (char[])lines.elementAt(line);
			if((nCharsExpected = (int)scrollProgress-i) <= 0){
				break;
			}else if(nCharsExpected > txtShown.length){
				nCharsExpected = txtShown.length;
			}
			i += txtShown.length;
			nCharsShown = nCharsExpected;
			
			// マークアップタグを中途半端に表示しないように読み進み量を調整する(通常のフォントのみ)
			if(!breakByChar && nCharsShown < txtShown.length){
				scrollProgress += TextMarkup.skipTag(txtShown, nCharsShown) - nCharsShown;
			}
			
			// Reaching the end of the page's last line snaps progress to the page's total length.
			if(line==dispEnd-1 && nCharsShown >= txtShown.length){
				atLineEnd = true;
				scrollProgress = i;
			}else{
				atLineEnd = false;
			}

			if(g != null){
			int y = posY+insetTop+(line-firstLine)*(font.getHeight()+lineSpacing) + font.getAscent();
			
			if(breakByChar){
				g.setFont(font);
				g.setColor(((Integer)lineColors.elementAt(line)).intValue());
				g.drawChars(txtShown, posX+insetLeft, y, 0, nCharsShown);
				g.setFont(Theme.defaultFont);
			}else{
				TextMarkup.setColor(((Integer)lineColors.elementAt(line)).intValue());
				TextMarkup.drawMarkup(txtShown, posX+insetLeft, y, 0, nCharsShown, g);
			}
			}
		}
		// An empty box counts as fully shown, so act()'s paint loop ends.
		if(dispEnd <= 0){
			atLineEnd = true;
		}
		}

		if(g != null && (showCursor || waitInput) && atLineEnd && hasFocus()){
		int beat = (int)(MathUtil.sin(180L * (System.currentTimeMillis()%1000L) / 1000L) * 3);
		// beat is clamped to 0..2 and shifts the icon's source x by 8 per step, drawn at the
		// bottom right.
		if(beat<0) beat = 0;else if(beat>2) beat = 2;
		UiImages.buttonImage.setAlpha(0xFF);
		UiImages.drawIconAt(g, posX+width-19-10, posY+height-15-4, 0+beat*8, 0, 8, 15);

		} // if(g != null && showCursor && ...)
	}

	public boolean
	isEmpty(){
		return lines==null || lines.size() <= 0;
	}

	public void
	setColumns(int nColumns){
		// At 6 pixels for "A", 20 columns wrap at 120.
		setWrapWidth(font.stringWidth("A")*nColumns);
		width = textWidth + insetLeft+insetRight;
	}

	public void
	setWrapWidth(int wrapWidth){
		this.textWidth = wrapWidth;
	}

	public void
	setRows(int nRows){
		int oldHeight = height;
		this.lineCount = nRows;
		// Height fits nRows lines with spacing between them. anchorY keeps the top for anchor 64,
		// else the bottom: posY 100, old height 60 and new 80 give anchorY 80. setAnchor must come
		// before setRows to apply.
		height = font.getHeight()*nRows + lineSpacing*(nRows-1) + insetTop+insetBottom;
		// 上端止めなら上端はそのまま、下端止めなら下端が動かないように上端を出す
		anchorY = anchor == 64 ? posY : posY + oldHeight - height;
	}

	public void
	setAnchor(int anchor){
		this.anchor = anchor;
	}

	/** 見出しの文字と絵を替える */
	public void
	setHeader(String text, int icon){
		setName(text);
		this.headerIcon = icon;
	}

	public void
	setScrollable(boolean scrollable){
		this.scrollable = scrollable;
	}

	public void
	setFilter(int filter){
		this.filter = filter;
	}

	/** 絞り込みを替え、履歴から窓を書き直す */
	public void
	applyFilter(int filter){
		setFilter(filter);
		if(AudioEngine.instance != null)
			AudioEngine.instance.refresh();
	}

	/**
	 * 一覧を mask の種類で書き直す。keepSelection が偽なら先頭の頁に戻す。
	 */
	public void
	relayout(int mask, boolean keepPosition, int index){
		applyFilter(mask);
		// Either keepSelection or keepPosition keeps the current page.
		if(!keepSelection && !keepPosition)
			firstLine = 0;
	}

	/** 掴んで動かせる所 (見出しのタブ) を窓の中の {x, y, 幅, 高さ} で返す。見出しが無ければ null */
	public int[]
	getHitRect(){
		if(!showHeader || name == null)
			return null;
		// Only the header tab can be grabbed: it starts at labelOffset, is labelWidth wide and
		// insetTop tall.
		return new int[]{labelOffset, 0, labelWidth, insetTop};
	}

	/**
	 * Requires layoutManager to be a Decorator, as the header drawing also does.
	 */
	public void
	setScrollPosition(int y)
	{
        ((Decorator)layoutManager).setScrollOffset(y);
	}
}

/*
 * Shows a centered modal message panel on a GlassFrame, with either a tap-to-dismiss mode or a
 * yes/no mode. setLines builds the text and calls measure, which sizes and centers targetBounds on
 * the display and places the two buttons. open and close reverse the openA and closeA frame
 * counters, and update advances them each frame. update also polls pointers into a result code and
 * calls layoutPanel, which grows or shrinks currentBounds toward targetBounds. render then draws a
 * dimming overlay, the glass, and finally the text and buttons. setLines must run before measure
 * or render, because textBlock is created only there.
 */
package unnamed;

public class DialogPanel {
	private static final Vector2 buttonSize = new Vector2(	GraphicsUtil.shrink(110),
															GraphicsUtil.shrink(40)
	);
	private static String labels[] = {
			MessageUtils.getText(40),
			MessageUtils.getText(41),
			MessageUtils.getText(42)
	};
	/**
	 * Integer division clamped to at least 1. At 30 fps, 12/30 is 0, so the count is 1; at 4 fps
	 * it is 3.
	 */
	private static final int openFrames = (12)/GameThread.getFps() ==0 ? 1 : (12)/GameThread.getFps();
	private static final int closeFrames = (30)/GameThread.getFps() ==0 ? 1 : (30)/GameThread.getFps();
	private static final float buttonGap = GraphicsUtil.shrink(24);
	private static final float bottomPadding = GraphicsUtil.shrink(10);
	
	/**
	 * When true, dispose keeps the glass and bounds alive.
	 */
	public boolean persistent = false;
	
	private GlassFrame glass = null;
	private TextBlockList textBlock = null;
	
	private Rect2 targetBounds=null;
	/**
	 * The same Rect2 object is handed to the glass in the constructor, so layoutPanel edits it in
	 * place and the glass sees every change; replacing this reference would detach them.
	 */
	private Rect2 currentBounds=null;
	
	private boolean isOpen = false;
	private boolean tapped = false;
	/**
	 * Both counters start full, so a new panel counts as fully closed and isVisible returns false.
	 */
	private int openA = openFrames;
	private int closeA = closeFrames;
	
	/**
	 * -1 means no pointer is being tracked for tap timing.
	 */
	private int pointerId = -1;
	private long pressTime = 0;
	/**
	 * Bit 1 selects the two-button mode; it changes measure, update and render.
	 */
	private int options = 0;
	/**
	 * 0 means no result, 1 a tap in single mode, 2 yes, 4 no, and 8 a tap that hit neither button.
	 * A value stays until open resets it.
	 */
	private int result = 0;
	private int maxTextW = 0;
	
	private ButtonWidget yesButton= new ButtonWidget();
	private ButtonWidget noButton = new ButtonWidget();

	public DialogPanel() {
		this(false);
	}
	
	public DialogPanel(boolean persistent) {
		this.persistent = persistent;
		this.targetBounds = new Rect2(0,0,0,0);
		this.currentBounds = new Rect2(targetBounds);
		
		glass = new GlassFrame();
		glass.setBounds(currentBounds);
		glass.setAlpha(160);

		yesButton.create();
		yesButton.setSize(buttonSize.x,buttonSize.y);
		yesButton.setType(0);
		yesButton.setText2(labels[1]);
		noButton.create();
		noButton.setSize(buttonSize.x,buttonSize.y);
		noButton.setType(1);
		noButton.setText2(labels[2]);
	}

	private boolean isYesTouched(PointerSlot c) {
		int curState = yesButton.handleInput(c);
		return curState == 1;
	}

	private boolean isNoTouched(PointerSlot c) {
		int curState = noButton.handleInput(c);
		return curState == 1;
	}

	public void update() {
		tapped = false;
		// Each frame the counters step toward full and then hold there, which drives both the size
		// animation and the overlay fade.
		openA++;
		if (openA>openFrames) openA = openFrames;
		closeA++;
		if (closeA>closeFrames) closeA = closeFrames;
		
		// Input is read only once the grow animation has finished.
		if (isOpen && openA>=openFrames) {
			if (InputManager.instance.enabled){
				PointerSlot[] pl = PointerSlot.initSlots();
				// Every path past an inactive slot ends in break, so only the first active pointer
				// is examined each frame.
				for (int i=0;i<pl.length;i++) {
					PointerSlot c = pl[i];
					if (c.active == false) continue;
					if (c.pressed && pointerId < 0) {
						pointerId = c.id;
						pressTime = System.currentTimeMillis();
					}
					
					if (pointerId == c.id && (c.released || c.active == false)) {
						pointerId = -1;
						long clickTime = System.currentTimeMillis() - pressTime;
						// A press released within 200 ms counts as a tap; longer holds set
						// nothing.
						if (clickTime < 200) {
							tapped = true;
						}
					}
					
					if ((options & 1)!=0) {	// two-choice
						// Yes is tested before no, and the break skips the tap check, so a button
						// hit is never also reported as 8.
						if (isYesTouched(c)) {
							result = 2;
							break;
						}
						if (isNoTouched(c)) {
							result = 4; 
							break;
						}
						if (tapped) result = 8;
						
					} else if (tapped) {
						result = 1;
					}	
					break;
				}
				
			}
		}
		layoutPanel();
	}
	
	public boolean isTapped() {
		return tapped;
	}
	
	public int getResult() {
		return result;
	}

	public boolean isVisible() {
		// Still true after close, while openA climbs back from the mirrored value to full.
		return (isOpen || openA < openFrames);
	}

	public void layoutPanel() {
		Insets margins = glass.getMargins();
		int hiw = margins.left+margins.right;
		int hih = margins.top+margins.bottom;
		
		// t runs from 0 to 1 across the animation.
		float t = (float)openA;
		t/=openFrames;
		
		if (isOpen) {
			// The panel grows from just its margins to the target size. For example, with a target
			// width of 300, margins totalling 40 and t=0.5: 40+(int)(0.5*260)=170.
			this.currentBounds.width = hiw+(int)(t*(targetBounds.width-hiw));
			this.currentBounds.height = hih+(int)(t*(targetBounds.height-hih));
		} else {
			// The panel shrinks from the target size back to the margins, with the same t.
			this.currentBounds.width = targetBounds.width-(int)(t*(targetBounds.width-hiw));
			this.currentBounds.height = targetBounds.height-(int)(t*(targetBounds.height-hih));
		}
		// The animated rectangle stays centered inside targetBounds.
		this.currentBounds.x = targetBounds.x + (targetBounds.width-currentBounds.width)/2;
		this.currentBounds.y = targetBounds.y + (targetBounds.height-currentBounds.height)/2;
	}

	public void measure() {
		Insets margins = glass.getMargins();
		float ochorizbase = margins.left + margins.right;
		this.targetBounds.width = maxTextW+(int)(ochorizbase);
		// Each text line takes the font height plus one pixel, the same pitch that render passes
		// to drawLines.
		this.targetBounds.height = margins.top+margins.bottom +(textBlock.getLineCount())*(Theme.defaultFont.getHeight()+1);
		if ((options & 1)!=0) {
			// In two-button mode the panel is widened to fit both buttons side by side plus the
			// gap.
			int minWidth = (int)(ochorizbase + (buttonSize.x*2 + buttonGap));
			if (this.targetBounds.width < minWidth) 
				this.targetBounds.width = minWidth;
			this.targetBounds.height+=buttonSize.y + bottomPadding;
		}
		this.targetBounds.x = (Display2.getWidth()-this.targetBounds.width)/2;
		this.targetBounds.y = (Display2.getHeight()-this.targetBounds.height)/2;
		
		// The buttons sit symmetrically about the horizontal center, half a gap each side, with
		// their bottom edges on the inner bottom margin. They are positioned even in single mode,
		// but drawn only in two-button mode.
		int hc = this.targetBounds.x + this.targetBounds.width/2;
		yesButton.setPosition(	hc-(buttonSize.x+buttonGap/2),
					this.targetBounds.y+this.targetBounds.height-margins.bottom-buttonSize.y,0); 
		noButton.setPosition( 	hc+buttonGap/2,
					this.targetBounds.y+this.targetBounds.height-margins.bottom-buttonSize.y,0);
		
		layoutPanel();
	}

	public void close() {
		isOpen = false;
		// Mirroring the counters reverses a running animation from the same size. For example,
		// with openFrames=3, opening interrupted at openA=1 (one third grown) becomes openA=2 on
		// the closing curve, which is the same width.
		openA = openFrames-openA;
		closeA = closeFrames-closeA;
	}

	public void dispose() {
		if (!persistent) {
			glass.dispose();
			targetBounds = null;
			currentBounds = null;
		}
	}

	public void render(Graphics g) {
		if (isOpen || openA < openFrames) {
			// While open, closeA restarts at 0 after open and rises, fading the black overlay up
			// to alpha 100; while closed, 1-t fades it out.
			float t = (float)closeA/closeFrames;
			if (!isOpen) t = 1.0f - t;
			Color2 cc = new Color2(0,0,0,(int)(100*t));
			g.drawQuad(0, 0, Display2.getWidth(), Display2.getHeight(), 
				0.f, 0.f, 1.f, 1.f, cc.pack());
			glass.render(g);
			
			// Text and buttons draw only when fully open; close resets openA below full, so they
			// vanish as the shrink starts.
			if (openA >= openFrames) {
				Insets margins = glass.getMargins();
				textBlock.drawLines(g, this.targetBounds.x+this.targetBounds.width/2, this.targetBounds.y+margins.top, Theme.defaultFont.getHeight()+1, false, 0,3);
				if ((options & 1)!=0) {
					yesButton.draw(g);
					noButton.draw(g);
				}
			}
		}
	}

	public void open() {
		isOpen = true;
		openA = openFrames-openA;
		closeA = closeFrames-closeA;
		// Clears the last answer so that callers see only input from this showing.
		result = 0;
	}

	public void setOptions(int options) {
		this.options = options;
		// Re-measures because the button row changes the panel size.
		measure();
	}
	
	public void setLines(String[] ls) {
		textBlock = new TextBlockList();
		// All lines go into one white, center-aligned block; maxTextW records the widest line in
		// pixels, and it is 0 for an empty array.
		TextBlock2 tb = new TextBlock2();
		tb.color = Theme.colorWhite;
		tb.alignment = 1;
		maxTextW = 0;
		for (int i=0;i<ls.length;i++) {
			tb.addLine(ls[i].toCharArray());
			int tl = Theme.defaultFont.stringWidth(ls[i]);
			if (maxTextW < tl) maxTextW = tl;
		}
		textBlock.addBlock(tb);
		measure();
	}
}

package unnamed;

/**
 * Caption lines that script command 1200 puts over the field. ScriptPlayer, or the field screen
 * while no script runs, draws them each frame and drops them once draw reports the caption done.
 */
public class CaptionOverlay {
	public static CaptionOverlay instance = new CaptionOverlay();
	/** 表示中の行。表示していなければ null */
	public static String[] lines;

	/** 一行あたりの表示時間 (ms) */
	private static final int LINE_TIME = 2000;

	/** 真なら時間では消えず、決定の入力で消える */
	private boolean waitInput;
	private int elapsed;

	public static void start(String[] text, boolean waitInput) {
		lines = text;
		instance.waitInput = waitInput;
		instance.elapsed = 0;
	}

	public void clear() {
		lines = null;
		this.elapsed = 0;
	}

	/**
	 * Draws the lines from top downwards, centred when alignment is 1 and otherwise 4 px from the
	 * left. Returns false once the caption has run its time or, when it waits for input, once
	 * confirm is pressed.
	 */
	public boolean draw(String[] text, int top, int alignment, Graphics g) {
		if (text == null) {
			return false;
		}
		int lineHeight = Theme.defaultFont.getHeight() + 2;
		for (int i = 0; i < text.length; i++) {
			int x = alignment == 1 ? (Display2.getWidth() - Theme.defaultFont.stringWidth(text[i])) / 2 : 4;
			GraphicsUtil.drawShadowText(text[i], x, top + i * lineHeight + Theme.defaultFont.getAscent(), Theme.colorWhite, 0xFF000000, g);
		}
		this.elapsed += GameThread.currentFrameDuration;
		if (this.waitInput) {
			return !InputState.instance.isRepeatReady();
		}
		return this.elapsed < text.length * LINE_TIME;
	}
}

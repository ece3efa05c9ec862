package unnamed;

import java.util.Vector;

/**
 * The chat / message log of the field HUD. Every system, battle and chat line is kept in a
 * bounded history (lines); the lines of the tab on show are written into the attached text
 * window. The tab texts come from the Chat block (2) of the UI string table.
 */
public class AudioEngine {

	public static AudioEngine instance;

	// 履歴の最大行数
	static final int HISTORY_SIZE = 50;

	// Per tab: label, header icon and the chat channel it sends on.
	public static String[] tabLabels = new String[0];
	public static int[] tabIcons = new int[0];
	public static int[] tabChannels = new int[0];
	// Filter types a saved setting may hold; the first is the default.
	public static int[] filterTypes = { 0 };
	// Names of the server's audio entries, sent at login.
	public static String[] names = new String[0];

	// Line colours by level; levels outside the table are drawn white.
	static int[] levelColors = new int[0];

	public Vector lines = new Vector(HISTORY_SIZE);
	private Vector levels = new Vector(HISTORY_SIZE);
	public int tab;
	public Object activeScreen;
	private WrappedTextBox window;
	// 一覧表示（OptionsDialog）の窓。開いている間だけ設定される。
	private WrappedTextBox listWindow;
	// 最後に足した行と、それを足した時刻。HUD の一行表示に使う。
	private String newestLine;
	private long newestTime;
	static final int NEWEST_SHOW_MS = 3000;

	/**
	 * Reads the tab table: row 0 holds the tab labels. Tab i sends on channel i with icon i.
	 */
	public static void init() {
		String[][] texts = UiStringTable.getStrings(2);
		tabLabels = texts[0];
		tabIcons = new int[tabLabels.length];
		tabChannels = new int[tabLabels.length];
		for (int i = 0; i < tabLabels.length; i++) {
			tabIcons[i] = i;
			tabChannels[i] = i;
		}
		filterTypes = tabChannels;
		levelColors = new int[] { Theme.colorWhite, Theme.colorWhite, Theme.colorLightGreen, Theme.colorBlue,
				Theme.colorPaleYellow, Theme.colorTan, Theme.colorTeal, Theme.colorGold, Theme.colorAmber };
	}

	static int colorOf(int level) {
		return level >= 0 && level < levelColors.length ? levelColors[level] : Theme.colorWhite;
	}

	/**
	 * Tab 0 shows every line; any other tab shows system lines (level 7 and up) and its own
	 * channel.
	 */
	boolean isShown(int level) {
		return tab == 0 || level >= 7 || (tab < tabChannels.length && tabChannels[tab] == level);
	}

	public void addLine(String text, int level) {
		// The oldest line is dropped once the history is full.
		if (lines.size() >= lines.capacity()) {
			lines.removeElementAt(0);
			if (levels.size() > 0) {
				levels.removeElementAt(0);
			}
		}
		lines.addElement(text);
		levels.addElement(new Integer(level));
		newestLine = text;
		newestTime = System.currentTimeMillis();
		if (window != null && isShown(level)) {
			window.appendText(text.toCharArray(), colorOf(level));
		}
		if (listWindow != null && isShown(level)) {
			listWindow.appendText(text.toCharArray(), colorOf(level));
		}
	}

	/**
	 * A line spoken by a player: the name is put in front of the text.
	 */
	public void addNamedLine(String text, int level, String name, int color) {
		addLine(name + ":" + text, level);
	}

	/**
	 * Writes the window anew from the history, for the tab on show.
	 */
	public void refresh() {
		if (window == null) {
			return;
		}
		writeHistory(window);
	}

	private void writeHistory(WrappedTextBox window) {
		window.clearText();
		for (int i = 0; i < lines.size(); i++) {
			int level = i < levels.size() ? ((Integer) levels.elementAt(i)).intValue() : 7;
			if (isShown(level)) {
				window.appendText(((String) lines.elementAt(i)).toCharArray(), colorOf(level));
			}
		}
	}

	/**
	 * 履歴をもう一つの窓にも書き、以後の行もそこへ足す。null で外す。
	 */
	public void setRightListener(WrappedTextBox window) {
		listWindow = window;
		if (window != null) {
			writeHistory(window);
		}
	}

	public void attach(WrappedTextBox window) {
		this.window = window;
		refresh();
	}
	/**
	 * 足したばかりの行を高さ y に中央寄せで描く (NEWEST_SHOW_MS の間)。描いたら真、描く行が
	 * 無ければ偽で、呼び出し側は代わりに日数を描く。
	 */
	public boolean drawPending(int y, Graphics g) {
		if (newestLine == null || System.currentTimeMillis() - newestTime > NEWEST_SHOW_MS) {
			return false;
		}
		g.setFont(Theme.defaultFont);
		g.setColor(Theme.colorWhite);
		g.drawString(newestLine, (Display2.getWidth() - Theme.defaultFont.stringWidth(newestLine)) / 2, y);
		return true;
	}
}

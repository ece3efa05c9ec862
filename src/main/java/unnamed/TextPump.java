/*
 * Shows a kana keyboard at the bottom of the screen, turns released touches into key presses and
 * builds the text in a buffer until Decide or Cancel writes the answer into the TextRequest.
 * Letter keys append characters and track the trailing run of hiragana as a reading. Convert swaps
 * that run for dictionary candidates in turn, and the voicing keys rewrite the last character.
 * startInput must run before input or painting, since both read the request, max and the size it
 * sets. load fills the one dictionary every window shares.
 */
package unnamed;

import java.util.Hashtable;

/**
 * タッチ操作用の文字入力窓。かなの鍵盤を画面下に出し、打った文字を {@link TextRequest} に返す。
 * 「変換」は打ちかけの読みを辞書 (etc/ime_dictionary.csv) の候補に順に置き換える。
 *
 * <p>辞書の形式: UTF-8 の一行一語、「読み,候補1,候補2,…」。読みはひらがな、候補は一つ以上。
 * ファイルが無いか読めなければ辞書は空で、変換は何もしない。
 */
public class TextPump extends Element2 {

	/** 読み → 候補 (String[]) */
	private static Hashtable dictionary = new Hashtable();

	/**
	 * Each letter key is width / COLUMNS pixels wide, so any remainder of the width stays blank on
	 * the right.
	 */
	private static final int COLUMNS = 10;
	/** 文字の鍵。空白は鍵なし */
	private static final String LETTERS =
		"あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよわをらりるれろ" +
		"ぁぃぅぇぉゃゅょっんー、。！？゛゜ 　";
	/** 濁点・半濁点の付け外し: 清音と濁音・半濁音を同じ位置に並べる */
	private static final String PLAIN  = "かきくけこさしすせそたちつてとはひふへほはひふへほ";
	/**
	 * Index i of PLAIN pairs with index i of VOICED: positions 0 to 19 are the dakuten pairs and
	 * 20 to 24 the handakuten pairs, which is why は to ほ appear twice in PLAIN.
	 */
	private static final String VOICED = "がぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽ";
	/** 最下段の操作鍵: 変換、削除、決定、取消 */
	private static final String[] COMMANDS = { "変換", "削除", "決定", "取消" };

	private TextRequest request;
	private int max;
	private final StringBuffer text = new StringBuffer();
	/** 打ちかけの読みが text の中で始まる位置。-1 で無し */
	private int readingStart = -1;
	/** 変換中の読みと候補の番号 */
	private String reading;
	private int candidate = -1;

	/**
	 * 辞書を読む。無いファイル、読めないファイルは空の辞書になる。
	 */
	public static void load(ResourceSource source, String path) {
		// The table is replaced before reading, so a missing or failed load never keeps entries
		// from an earlier load.
		dictionary = new Hashtable();
		try {
			if (!source.has(path)) {
				return;
			}
			String[] lines = GraphicsUtil.readTextFile(path, source);
			for (int i = 0; i < lines.length; i++) {
				String[] cells = CoreUtil.split(lines[i], ',');
				// Lines without a candidate or with an empty reading are skipped; a reading listed
				// twice keeps the candidates of its last line.
				if (cells.length >= 2 && cells[0].length() > 0) {
					String[] words = new String[cells.length - 1];
					System.arraycopy(cells, 1, words, 0, words.length);
					dictionary.put(cells[0], words);
				}
			}
		} catch (Exception e) {
			dictionary = new Hashtable();
		}
	}

	/**
	 * 入力窓を container の一番上に出す。決定で text を、取消で null を request に渡して閉じる。
	 */
	public void startInput(Listener container, TextRequest request, int max) {
		this.request = request;
		this.max = max;
		// Clearing done lets finish record this window's answer even if the request was answered
		// before.
		request.done = false;
		this.focusable = true;
		this.width = Display2.getWidth();
		// One row for the text line, the letter rows rounded up, and one row of command keys.
		int rows = (LETTERS.length() + COLUMNS - 1) / COLUMNS + 2;
		this.height = rows * keyHeight();
		this.posX = 0;
		this.posY = Display2.getHeight() - this.height;
		container.add(this);
		this.show();
	}

	private int keyHeight() {
		return Theme.defaultFont.getHeight() + 8;
	}

	private int keyWidth() {
		return this.width / COLUMNS;
	}

	/** 鍵 index の画面上の矩形。文字の鍵の後に操作鍵が並ぶ */
	private int[] keyRect(int index) {
		int kh = keyHeight();
		// Key rows start one key height below the window top, under the text line; letter index
		// 23, for example, lies in column 3 of letter row 2.
		int top = this.getAbsY() + kh;
		if (index < LETTERS.length()) {
			return new int[] { this.getAbsX() + index % COLUMNS * keyWidth(), top + index / COLUMNS * kh, keyWidth(), kh };
		}
		int c = index - LETTERS.length();
		// The command keys share the whole width evenly in one row below the last letter row.
		int cw = this.width / COMMANDS.length;
		int letterRows = (LETTERS.length() + COLUMNS - 1) / COLUMNS;
		return new int[] { this.getAbsX() + c * cw, top + letterRows * kh, cw, kh };
	}

	@Override
	protected void handleInput() {
		// Cancels with a null answer when InputState reports isSneakOrFlag23.
		if (InputState.instance.isSneakOrFlag23()) {
			finish(null);
			return;
		}
		PointerSlot[] slots = PointerSlot.initSlots();
		// Only a release of the first pointer slot counts, so a key fires once, where the finger
		// lifts.
		if (slots.length == 0 || !slots[0].released) {
			return;
		}
		int x = slots[0].releaseX;
		int y = slots[0].releaseY;
		int count = LETTERS.length() + COMMANDS.length;
		// The first key whose rectangle holds the point wins; a point outside every key does
		// nothing.
		for (int i = 0; i < count; i++) {
			if (GraphicsUtil.inRect(x, y, keyRect(i))) {
				press(i);
				break;
			}
		}
	}

	private void press(int index) {
		if (index < LETTERS.length()) {
			char c = LETTERS.charAt(index);
			// The voicing keys change the last character instead of adding one; the ASCII space is
			// a gap that is neither drawn nor typed.
			if (c == '゛' || c == '゜') {
				toggleMark(c == '゜');
			} else if (c != ' ') {
				type(c);
			}
			return;
		}
		// Command keys follow the letters in the order of COMMANDS: Convert, Delete, Decide,
		// Cancel.
		switch (index - LETTERS.length()) {
		case 0:
			convert();
			break;
		case 1:
			// If the deletion removes the whole reading, none remains; a shown candidate stops
			// cycling, so the next Convert treats what is left after readingStart as a fresh
			// reading.
			if (text.length() > 0) {
				text.setLength(text.length() - 1);
			}
			if (readingStart >= text.length()) {
				readingStart = -1;
			}
			candidate = -1;
			break;
		case 2:
			finish(text.toString());
			break;
		default:
			finish(null);
			break;
		}
	}

	/** 文字を足す。変換中の候補はそのまま確定し、ひらがななら新しい読みを始める */
	private void type(char c) {
		// Typing after a candidate is shown commits it, so Convert no longer replaces it.
		if (candidate >= 0) {
			readingStart = -1;
			candidate = -1;
		}
		// Characters past max are dropped without notice.
		if (text.length() >= max) {
			return;
		}
		// Only ぁ through ん count as hiragana; ー and punctuation end the reading, and the next
		// hiragana starts a new one at the current end.
		boolean kana = c >= 'ぁ' && c <= 'ん';
		if (!kana) {
			readingStart = -1;
		} else if (readingStart < 0) {
			readingStart = text.length();
		}
		text.append(c);
	}

	/** 最後の文字の濁点 (semi なら半濁点) を付け外しする */
	private void toggleMark(boolean semi) {
		// Empty text has nothing to change, and a shown candidate is left as it is.
		if (text.length() == 0 || candidate >= 0) {
			return;
		}
		char last = text.charAt(text.length() - 1);
		// Example: a trailing か is found at PLAIN 0 and becomes が, and a second press finds が at
		// VOICED 0 and restores か; with semi, ば is not in VOICED 20 to 24, so it stays.
		int start = semi ? 20 : 0;
		int end = semi ? 25 : 20;
		int i = PLAIN.indexOf(last, start);
		if (i >= start && i < end) {
			text.setCharAt(text.length() - 1, VOICED.charAt(i));
			return;
		}
		i = VOICED.indexOf(last, start);
		if (i >= start && i < end) {
			text.setCharAt(text.length() - 1, PLAIN.charAt(i));
		}
	}

	/** 打ちかけの読みを次の候補に置き換える。候補が尽きると読みに戻る */
	private void convert() {
		if (readingStart < 0) {
			return;
		}
		// The reading is captured on the first press only, because later presses see a candidate
		// in the text.
		if (candidate < 0) {
			reading = text.toString().substring(readingStart);
		}
		String[] words = (String[]) dictionary.get(reading);
		if (words == null) {
			return;
		}
		// With candidates {A, B}, presses give A, B, the reading, then A again.
		candidate++;
		String next = candidate < words.length ? words[candidate] : reading;
		if (candidate >= words.length) {
			candidate = -1;
		}
		// A replacement that would make the text longer than max is not placed.
		if (readingStart + next.length() > max) {
			return;
		}
		// The reading or the previous candidate runs to the end of the text, so cutting at
		// readingStart removes exactly it.
		text.setLength(readingStart);
		text.append(next);
	}

	private void finish(String result) {
		// The first answer wins; a later finish only closes the window.
		if (!request.done) {
			request.done = true;
			request.text = result;
		}
		this.close();
		if (this.parent != null) {
			this.parent.remove(this);
		}
	}

	@Override
	protected void paintContent(Graphics g) {
		// 他で答えが付いた (戦闘開始で取り消された) 窓は閉じる
		if (request.done) {
			finish(null);
			return;
		}
		int kh = keyHeight();
		int x = this.getAbsX();
		int y = this.getAbsY();
		g.setFont(Theme.defaultFont);
		g.setColor(Graphics.rgb(0, 0, 0));
		g.fillRect(x, y, this.width, this.height);
		g.setColor(Graphics.rgb(255, 255, 255));
		// The underscore marks the insertion point at the end of the text.
		g.drawString(text.toString() + "_", x + 4, y + 4);
		int count = LETTERS.length() + COMMANDS.length;
		for (int i = 0; i < count; i++) {
			int[] r = keyRect(i);
			String label = i < LETTERS.length() ? String.valueOf(LETTERS.charAt(i)) : COMMANDS[i - LETTERS.length()];
			if (label.trim().length() == 0 && i < LETTERS.length()) {
				continue;
			}
			g.setColor(Graphics.rgb(80, 80, 96));
			g.drawRect(r[0], r[1], r[2] - 1, r[3] - 1);
			g.setColor(Graphics.rgb(255, 255, 255));
			g.drawString(label, r[0] + (r[2] - Theme.defaultFont.stringWidth(label)) / 2, r[1] + 4);
		}
	}
}

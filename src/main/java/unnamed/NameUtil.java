package unnamed;

import java.io.IOException;

/**
 * Checks names and texts the player types (character, pet, guild names, mail and board texts):
 * normalize trims the text, censor masks the words of the NG word list, sanitize drops characters
 * that cannot be shown or sent, and isValid tells whether a name may be used.
 * Callers take a text as valid only when censoring and sanitizing left it unchanged.
 */
public class NameUtil {

	public static NameUtil instance;

	// NG語リスト (1行1語)。無ければ空。
	static final String NG_WORD_FILE = "ng/ng_word.txt";

	private String[] words = new String[0];

	public NameUtil(ResourceSource source) {
		try {
			if (source.has(NG_WORD_FILE)) {
				String[] lines = IoUtils2.readResourceLines(source, NG_WORD_FILE);
				int count = 0;
				for (int i = 0; i < lines.length; i++) {
					if (lines[i].trim().length() > 0) {
						count++;
					}
				}
				words = new String[count];
				count = 0;
				for (int i = 0; i < lines.length; i++) {
					String word = lines[i].trim();
					if (word.length() > 0) {
						words[count++] = word;
					}
				}
			}
		} catch (IOException e) {
			words = new String[0];
		}
	}

	/**
	 * Trims spaces (including the full-width space) from both ends.
	 */
	public String normalize(String text) {
		if (text == null) {
			return "";
		}
		int start = 0;
		int end = text.length();
		while (start < end && isSpace(text.charAt(start))) {
			start++;
		}
		while (end > start && isSpace(text.charAt(end - 1))) {
			end--;
		}
		return text.substring(start, end);
	}

	private static boolean isSpace(char c) {
		return c == ' ' || c == '\u3000' || c == '\t' || c == '\r' || c == '\n';
	}

	/**
	 * Replaces every NG word, case-insensitively, by as many '*'.
	 */
	public String censor(String text) {
		if (text == null) {
			return "";
		}
		String lower = text.toLowerCase();
		char[] out = text.toCharArray();
		for (int w = 0; w < words.length; w++) {
			String word = words[w].toLowerCase();
			int at = lower.indexOf(word);
			while (at >= 0) {
				for (int i = 0; i < word.length(); i++) {
					out[at + i] = '*';
				}
				at = lower.indexOf(word, at + word.length());
			}
		}
		return new String(out);
	}

	/**
	 * The whole check for a new name: the cleaned name, or null when it may not be used.
	 */
	public String validate(String text) {
		String normalized = normalize(text);
		String cleaned = sanitize(censor(normalized));
		return cleaned.equals(normalized) && isValid(normalized) ? normalized : null;
	}

	/**
	 * Drops control characters, surrogates (no glyphs in the game fonts) and the characters the
	 * protocol and the text markup use as separators.
	 */
	public static String sanitize(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isISOControl(c) || Character.isSurrogate(c) || c == '<' || c == '>' || c == '\\') {
				continue;
			}
			out.append(c);
		}
		return out.toString();
	}

	/**
	 * A name must not be empty, must not be blank and must hold no NG word.
	 */
	public static boolean isValid(String name) {
		if (name == null || instance == null) {
			return false;
		}
		String normalized = instance.normalize(name);
		return normalized.length() > 0 && instance.censor(normalized).equals(normalized);
	}
}

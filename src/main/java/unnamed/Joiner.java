/*
 * Joins the text of each element of an Iterable with one fixed separator; join wraps appendTo
 * around a fresh StringBuilder.
 */
package unnamed;

import java.util.Iterator;

public class Joiner {

	private final String separator;

	private Joiner(String str) {
		this.separator = str;
	}

	public static Joiner on(String str) {
		return new Joiner(str);
	}

	public final String join(Iterable parts) {
		return this.appendTo(new StringBuilder(), parts).toString();
	}

	public final StringBuilder appendTo(StringBuilder builder, Iterable elements) {

		Iterator iterator = elements.iterator();
		// The separator goes only between elements: [a, b, c] with ", " gives a, b, c, and an
		// empty Iterable appends nothing.
		if (iterator.hasNext()) {
			builder.append(toCharSequence(iterator.next()));
			while (iterator.hasNext()) {
				builder.append(this.separator);
				builder.append(toCharSequence(iterator.next()));
			}
		}

		return builder;
	}
	
	CharSequence toCharSequence(Object part) {
		// A null element reaches toString and throws NullPointerException.
		return ((part instanceof CharSequence)) ? (CharSequence) part
				: part.toString();
	}
}

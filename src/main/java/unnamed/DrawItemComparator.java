package unnamed;

import java.util.Comparator;

/**
 * Returns 0 when neither item is ordered before the other, so tied items compare as equal both
 * ways.
 */
final class DrawItemComparator implements Comparator {
	public int compareDrawItems(DrawItem a, DrawItem b) {
		boolean before = DrawItem.isBefore(a, b);
		if (before == DrawItem.isBefore(b, a)) {
			return 0;
		}
		return before ? -1 : 1;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareDrawItems((DrawItem) o1, (DrawItem) o2);
	}
}

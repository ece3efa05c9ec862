package unnamed;

import java.util.Comparator;

/**
 * Never returns 0, so equal items compare as -1 both ways; the sort result for ties depends on the
 * sort's internal order.
 */
final class DrawItemComparator implements Comparator {
	public int compareDrawItems(DrawItem a, DrawItem b) {
		return DrawItem.isBefore(a, b) ? -1 : 1;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareDrawItems((DrawItem) o1, (DrawItem) o2);
	}
}

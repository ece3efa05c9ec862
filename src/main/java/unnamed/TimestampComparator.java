/*
 * Orders Object[] entries by the Integer in slot 0, ascending; for example, [5] against [3]
 * returns 2.
 */
package unnamed;

import java.util.Comparator;

class TimestampComparator implements Comparator {
	final SoundResource resource;

	TimestampComparator(SoundResource resource) {
		this.resource = resource;
	}

	public int compare(Object first, Object second) {
		return ((Integer) ((Object[]) first)[0]).intValue() - ((Integer) ((Object[]) second)[0]).intValue();
	}
}

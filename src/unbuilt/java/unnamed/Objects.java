/*
 * Static helpers for null-tolerant equality, array hashing and ToStringHelper creation.
 */
package unnamed;

import java.util.Arrays;

public final class Objects
{
	public static boolean equal(Object first, Object second)
	{
		// Both null gives true; only first null gives false.
		return (first == second) || ((null != first) && (first.equals(second)));
	}

	public static int hashCode(Object... objects)
	{
		return Arrays.hashCode(objects);
	}

	public static ToStringHelper toStringHelper(Object instance)
	{
		return new ToStringHelper(instance);
	}
}

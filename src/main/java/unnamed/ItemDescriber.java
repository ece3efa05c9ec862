package unnamed;

import java.util.Vector;

/**
 * Text pieces for item panels. Callers join the pieces and wrap them to their own width.
 */
public class ItemDescriber {
	public static String[] describe(Item item) {
		return new String[] { item.name };
	}

	/**
	 * Names of the jobs whose bit is set in the item's job mask, in job order; jobs with an empty
	 * name are left out.
	 */
	public static String[] describeItem(Item item) {
		String[] names = DifficultyTable.instance.jobNames;
		Vector found = new Vector();
		for (int i = 0; i < names.length && i < 32; i++) {
			if (item.isUsableBy(i) && !names[i].equals(""))
				found.addElement(names[i]);
		}
		String[] result = new String[found.size()];
		found.copyInto(result);
		return result;
	}
}

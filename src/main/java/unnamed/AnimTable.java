/*
 * Loads two animation CSV tables into parallel arrays indexed by row, then answers lookups against
 * Archetypes.instance.animNames. findMotionByIds picks the first row that matches any given id and
 * passes the target filter, and findMotionIndex maps that row's idle or walk name to an archetype
 * index. findInvisibleMotion builds a bit mask from invisible rows whose id and motion match one
 * archetype.
 */
package unnamed;

public class AnimTable {
	public static AnimTable instance;
	public int[] animIds;
	public String[] idleMotions;
	public String[] walkMotions;
	public int[] targetFlags;
	public int[] invisibleIds;
	public String[] invisibleMotions;

	public AnimTable() {
		CsvTable animCsv = new CsvTable(ResourceSource.instance, "pc/anim/exAnim.csv");
		int lineCount = animCsv.lineCount;
		// Arrays are sized from lineCount before any row is read, so nextRow must not yield more
		// rows than that count.
		animIds = new int[lineCount];
		idleMotions = new String[lineCount];
		walkMotions = new String[lineCount];
		targetFlags = new int[lineCount];
		String[] targetValues = new String[]{"", "Woman", null};
		int animIndex = 0;
		while (animCsv.nextRow()) {
			animIds[animIndex] = animCsv.getInt("");
			idleMotions[animIndex] = animCsv.getString("Idle");
			walkMotions[animIndex] = animCsv.getString("Walk");
			// Stores the Target text's position in targetValues, which matchesTarget later tests
			// through CoreUtil.bitField.
			targetFlags[animIndex] = CoreUtil.indexOf(targetValues, animCsv.getString("Target"));
			++animIndex;
		}
		CsvTable invisibleCsv = new CsvTable(ResourceSource.instance, "pc/anim/invisibleAnim.csv");
		lineCount = invisibleCsv.lineCount;
		invisibleIds = new int[lineCount];
		invisibleMotions = new String[lineCount];
		animIndex = 0;
		while (invisibleCsv.nextRow()) {
			// an empty id cell repeats the previous row's id
			invisibleIds[animIndex] = invisibleCsv.getIntOr("", animIndex == 0 ? 0 : invisibleIds[animIndex - 1]);
			invisibleMotions[animIndex] = invisibleCsv.getString("InvisibleMotion");
			++animIndex;
		}
	}

	/**
	 * motionType 2 compares walk names and 1 compares idle names; any other value falls through to
	 * -1.
	 */
	private int findMotionIndex(int motionType, int animIndex) {
		for (int i = 0; i < Archetypes.instance.animNames.length; ++i) {
			String archName = Archetypes.instance.animNames[i];
			if (motionType == 2 && archName.equals(walkMotions[animIndex]))
				return i;
			if (motionType == 1 && archName.equals(idleMotions[animIndex]))
				return i;
		}
		return -1;
	}

	private boolean matchesTarget(int targetFlag, int filterType) {
		// filterType 0 rejects rows whose extracted field is 1, filterType 1 rejects field 0, and
		// any other filterType accepts every row.
		return (filterType != 0 || CoreUtil.bitField(targetFlag, 0, 2) != 1) && (filterType != 1 || CoreUtil.bitField(targetFlag, 0, 2) != 0);
	}

	public int findMotionByIds(int[] ids, int motionType, int filterType) {
		if (ids == null)
			return -1;
		for (int animIndex = 0; animIndex < animIds.length; ++animIndex) {
			for (int idIndex = 0; idIndex < ids.length; ++idIndex) {
				if (ids[idIndex] == animIds[animIndex] && matchesTarget(targetFlags[animIndex], filterType))
					return findMotionIndex(motionType, animIndex);
			}
		}
		return -1;
	}

	public int findInvisibleMotion(int[] ids, int archetypeIndex, int motionType) {
		int result = -1;
		if (!GameThread.instance.isReady() && !GameThread.instance.isActive() && !Game.instance.isLegacyMode()) {
		}
		if (ids == null || archetypeIndex < 0)
			return result;
		for (int i = 0; i < invisibleIds.length; ++i) {
			for (int j = 0; j < ids.length; ++j) {
				if (ids[j] != invisibleIds[i] || !CoreUtil.containsEither(Archetypes.instance.animNames[archetypeIndex], invisibleMotions[i]))
					continue;
				// For example id 31005 gives group 31 and clears bit 1; groups other than 31 and
				// 32 leave the result unchanged.
				int idGroup = invisibleIds[i] / 10000;
				if (idGroup == 31)
					result = CoreUtil.setBit(result, 1, false);
				else if (idGroup == 32)
					result = CoreUtil.setBit(result, 2, false);
			}
		}
		return result;
	}
}

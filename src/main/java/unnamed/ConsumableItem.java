package unnamed;

/**
 * Item type 1: a usable item. targetType says whom it is used on, restoreType what it restores.
 */
public class ConsumableItem extends Item {
	public int targetType;
	public int restoreType;
	public int effectMode;
	/** The item-use action (skill 7) the item is shown with when used. */
	public WazaData waza;

	// 回復の種類がそのまま効果の種類になる
	public void updateEffect() {
		effectMode = restoreType;
		if (SkillList.defaults != null)
			waza = SkillList.defaults.findSkill(7);
		// 持ち物を読む時点では defaults がまだ空のことがある
		if (waza == null && SkillList.fallback != null)
			waza = SkillList.fallback.findSkill(7);
	}

	// targetType のビット0と1が nameMode 0 と 1 で使えるかを表す
	public boolean allowsModeZero() {
		return CoreUtil.testBit(targetType, 0);
	}

	public boolean allowsModeOne() {
		return CoreUtil.testBit(targetType, 1);
	}
}

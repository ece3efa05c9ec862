package unnamed;

/**
 * Where a skill is being used, as ItemSlotUtil.checkItemUsable takes it (the item picker modes):
 * kind 0 needs the skill's flag 1, kind 1 its flag 2.
 */
public class UseKinds {
	public static final int KIND_FLAG1 = 0;
	public static final int KIND_FLAG2 = 1;
}

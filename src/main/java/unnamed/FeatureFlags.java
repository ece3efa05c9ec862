package unnamed;

/**
 * 機能の切り替え。eventSkills が true の間、GameActions は id 50000〜50999 の予備技を常に有効にする。
 */
public class FeatureFlags {
	public static boolean eventSkills;
}

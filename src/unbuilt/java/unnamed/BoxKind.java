package unnamed;

/**
 * 戦闘メインメニューの選択ボックスの種類。
 */
public enum BoxKind {
	SKILL,
	ITEM
}

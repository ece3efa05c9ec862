/*
 * Passes each frame's update to Battle.render, so the battle's overlays are drawn at this part's
 * place in the update order.
 */
package unnamed;

/**
 * FieldScene の部品列の後ろの方に置かれ、戦闘の上に重ねる描画（死亡時の残り時間、戦闘メニュー）を
 * HUD より後で行わせる。Battle.render はこの部品からだけ呼ばれる。
 */
public class BattleHook implements Updatable {

	private final Battle battle;

	public BattleHook(Battle battle) {
		this.battle = battle;
	}

	public void update2(GameThread thread) {
		battle.render(thread);
	}

	public void dispose() {
	}

	public String toString() {
		return "BattleHook";
	}
}

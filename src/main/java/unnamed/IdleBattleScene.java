package unnamed;

/**
 * 戦闘後の待機演出（プレイヤーの "Idle Battle" モーション）。Battle2 が状態 11 で active を立てて
 * モーションを始め、isPlaying が false になるまで次の状態へ進まない。
 */
public class IdleBattleScene {
	public static final IdleBattleScene instance = new IdleBattleScene();

	public boolean active;

	/**
	 * active の間、プレイヤーの現在モーションが "Idle Battle" で、まだ終わっていなければ true。
	 */
	public boolean isPlaying() {
		Actor pc = Player.current;
		return active && pc != null && pc.currentName.equals("Idle Battle") && !pc.finished;
	}
}

package unnamed;

/**
 * 無操作時間の上限（ミリ秒）。Battle2 が戦闘準備の間は 30000 に、戦闘の開始と後始末で 0 に戻す。
 */
public class IdleMonitor {
	public static final IdleMonitor instance = new IdleMonitor();

	public int timeoutMs;
}

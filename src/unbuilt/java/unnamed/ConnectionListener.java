package unnamed;

/**
 * Connection に登録する、接続状態の通知先。
 */
public interface ConnectionListener {
}

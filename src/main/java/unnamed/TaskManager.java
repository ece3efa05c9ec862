/*
 * Answers the request checks from PendingStore's outgoing queue alone; cooldownEnd is the only
 * state kept here.
 */
package unnamed;

/**
 * PiMenuScreen の「依頼」操作の受付状態。依頼は PendingStore の送信待ち列（queued）に積まれるので、
 * 相手が列にいれば処理中、列に空きがあれば受付可能とする。cooldownEnd（ミリ秒の時刻）より前は
 * 受け付けない。
 */
public class TaskManager {
	public static final TaskManager instance = new TaskManager();

	public long cooldownEnd;

	public boolean isBusy(int actorId) {
		PendingStore store = PendingStore.instance;
		// Only the first queuedCount ids are searched, so entries past the count never make an
		// actor busy.
		return CoreUtil.indexOf(store.queuedIds, 0, store.queuedCount, actorId) >= 0;
	}

	public boolean hasOpenSlot() {
		PendingStore store = PendingStore.instance;
		return store.queuedCount < store.queuedCapacity;
	}

	/**
	 * 依頼の受付は直前の PendingStore.enqueueNamed が列に積んで済んでいるので、ここで持つ状態はない。
	 */
	public void register(int actorId) {
	}
}

/*
 * Per-frame rule that removes expired variables from PlayerProgress, but only while no battle is
 * active. For each expired entry it shows notice text 123 with $ItemName replaced by the
 * variable's name, then removes the entry. If any entry was removed, it sets the actor flag on the
 * secondary view.
 */
package unnamed;

public class KakinExpiryRule implements Updatable {

	@Override
	public String toString() {
		return "Kakin";
	}

	@Override
	public void update2(GameThread thread) {
		PlayerProgress progress = PlayerProgress.instance;
		long now = Config.clock.epochMillis;
		
		if (Battle.currentBattle.isActive()) {
			return;
		}
		
		int messageCount=0;
		for (int vi=0; vi < progress.variableCount; ++vi) {
			if (now > progress.variableExpires[vi]) {
				thread.showNotice(CoreUtil.replace(MessageUtils.getText(123),
						"$ItemName", progress.variableNames[vi]), 7);
				progress.removeVariable(vi);
				// Stepping back makes the loop test index vi again after the removal.
				--vi;
				++messageCount;
			}
		}
		if (messageCount > 0) {
			thread.setActorFlag(thread.getSecondaryView(), true);
		}
	}

	@Override
	public void dispose() {
	}

}

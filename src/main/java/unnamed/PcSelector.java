/*
 * Each update picks, as the interaction target, the eligible actor nearest the current player and
 * stores it in the active scene's player field, which is cleared first. It returns early during an
 * active battle, while scene graphics components are active, or when the progress, menu or dying
 * checks fail. Candidates are filtered by boss, corpse, blocked, friendly, tier, pending-state,
 * attack-range and height checks. The winner's timer is refreshed, and on the right input a
 * killable target goes to onEntityClicked while any other goes to the NPC action.
 */
package unnamed;

public class PcSelector implements Updatable {
	@Override
	public void update2(GameThread scene) {
		GameState targetState = scene.activeScene;
		targetState.player = null;

		if (Battle.currentBattle.isActive()) return;
		if (scene.getSceneGraphics().activeCount() > 0) return;

		// Only continues when there are pending entries or the raid data is not the latest
		// version, and also requires that no menu can open and the player is not dying.
		if (!(PlayerProgress.instance.pendingCount != 0 || !RaidData.isLatestVersion()) || GameScreen2.instance.canOpenMenu() || Player.current.dying) return;

		// Only weighted distances below 4 qualify, and each new winner lowers this bound, so the
		// closest actor ends up selected.
		float range = 4;

		for (int i = 0; i < NpcSet.instance.getCount(); i++) {
			Actor actor = NpcSet.instance.getSlot(i);
			if (actor.isBoss() || actor.corpse) continue;
			if (actor.canDie() && Rules.instance.isBlocked(actor.hudIndex)) continue;
			if (actor == Player.current) continue;
			if (actor.isFriendly() && actor.subtitle.length() == 0) continue;
			if (actor.subtitle.length() > 0 && actor.tier != 0) continue;

			if (actor.canDie() && PendingStore.instance.enabled) {
				int index = NpcSet.instance.indexOfTarget(actor.hudIndex);
				if (index >= 0 && NpcSet.instance.states[index] == 2) continue;
			}

			if (actor.canDie() && PlayerProgress.instance.pendingCount != 0 && !actor.isTargeted()) {
				int index = NpcSet.instance.indexOfTarget(actor.hudIndex);
				if (index >= 0 && NpcSet.instance.states[index] == 1) continue;
			}

			if (!actor.inAttackRange) continue;

			float mapY = actor.position.getY() - Player.current.position.getY();
			if (Math.abs(mapY) > 4) continue;

			float dist = VecMath.distance(actor.position, Player.current.position);

			// nearby targeted actors and actors with a subtitle are preferred
			if (dist < 4) {
				if (actor.isTargeted()) {
					// A targeted actor 3 units away with a different hudIndex scores 0.375 and
					// beats an untargeted one at 1.
					dist /= (actor.hudIndex != Player.current.hudIndex ? 8 : 12);
				} else if (actor.subtitle.length() > 0) dist /= 10;
			}

			if (dist < range) {
				targetState.player = actor;
				range = dist;
			}
		}

		if (targetState.player != null) {
			targetState.player.visualState.startTimer(100);
			// && binds tighter than ||, so killable actors need key 20 pressed while others need
			// repeat-ready input.
			if (InputState.instance.isRepeatReady() && !targetState.player.canDie() ||
					InputState.instance.isPressed(20) && targetState.player.canDie()) {
				if (Player.current.enabled) {
					LetWalkTask.forceReset = true;
					Player.current.selectIndex(1);
				}
				if (targetState.player.canDie())
					GameScreen2.instance.onEntityClicked(targetState.player);
				else
					GameActions.triggerNpcAction(scene, targetState.player);
			}
		}
	}

	@Override
	public void dispose() {

	}

	@Override
	public String toString() {
		return "PcSel";
	}
}

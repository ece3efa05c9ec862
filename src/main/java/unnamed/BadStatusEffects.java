/*
 * Keeps per-actor status timers in the actor's movement record and applies their effects. update2
 * runs every frame: outside battle it adds up frame time and, every 3000 ms, calls tickStatus on
 * the player and each active pet. tickStatus counts timers down, deals damage or heals, and bumps
 * changeCount when some timers expire. update2 then mirrors several player timers into
 * PlayerProgress flags. applyPeriodicStatus rebuilds the abnormalState bitmask from hasStatus and
 * drives a pulsing effect for each set bit, while the clear and reset methods zero timers.
 */
package unnamed;

public class BadStatusEffects implements Updatable
{
	int tickCounter;

	/**
	 * Clears only statuses flagged in resetOnClear, each counting as a change, then zeroes the
	 * action cooldown and removes slots from the last one down until none remain.
	 */
	public static void clearAllStatus(Actor obj)
	{
		for (int idx = 0; idx < DifficultyTable.statusCount; idx++)
		{
			if (DifficultyTable.resetOnClear[idx])
				clearStatus(obj, idx, true);
		}

		if (obj.movement != null)
		{
			obj.movement.actionCooldown = 0;

			while (obj.movement.slotCount > 0)
				obj.movement.removeSlot(obj.movement.slotCount - 1);
		}
	}

	public static void applyPeriodicStatus(Actor obj)
	{
		int idx;

		if (obj.movement != null)
		{
			// The mask is rebuilt from the timers on each call; an actor without a movement record
			// keeps whatever mask it already had.
			obj.abnormalState = 0;

			for (int idx2 = 0; idx2 < DifficultyTable.statusCount; idx2++)
				obj.abnormalState = CoreUtil.setBit(obj.abnormalState, idx2, hasStatus(obj, idx2));
		}

		if (obj.abnormalState == 0)
			return;

		// Phase runs from 0 to 999 over each second of game time, so the sin argument climbs from
		// 0 toward 180; at phase 500 it is 90.
		int phase = GameThread.elapsedTimeMillis % 1000;

		for (idx = 0; idx < DifficultyTable.statusCount; idx++)
		{
			if (!CoreUtil.testBit(obj.abnormalState, idx))
				continue;

			int sizeEffect = DifficultyTable.statusIds[idx];
			int magnitude = (int) (DifficultyTable.statusScales[idx] * MathUtil.sin(180.0F * phase / 1000.0F));

			// Non-positive magnitudes are skipped, so a zero or negative scale never sets an
			// effect.
			if (magnitude > 0)
				obj.setEffect(sizeEffect, magnitude);
		}
	}

	public static void resetStatus(Actor obj)
	{
		// Unlike clearAllStatus, this zeroes every timer and counts one change for the whole batch
		// rather than one per status.
		obj.abnormalState = 0;

		if (obj.movement != null)
		{
			for (int idx = 0; idx < DifficultyTable.statusCount; idx++)
				clearStatus(obj, idx, false);

			obj.movement.changeCount++;
		}
	}

	public static void resetStatusExcept(Actor obj)
	{
		obj.abnormalState = 0;

		if (obj.movement != null)
		{
			for (int idx = 0; idx < DifficultyTable.statusCount; idx++)
			{
				// Permanent statuses keep their timers; only the cached mask is zeroed for them
				// until the next applyPeriodicStatus.
				if (!DifficultyTable.statusPermanent[idx])
					clearStatus(obj, idx, false);
			}

			obj.movement.changeCount++;
		}
	}

	public static void clearStatus(Actor obj, int idx, boolean coolEffect)
	{
		if (obj.movement != null)
		{
			obj.movement.statusTimers[idx] = 0;

			if (coolEffect)
				obj.movement.changeCount++;

			// Clearing status 14 also breaks the owner link, first dropping the owner's attack
			// target.
			if (idx == 14 && obj.owner != null)
			{
				obj.owner.attackTarget = null;
				obj.owner = null;
			}
		}
	}

	public static boolean hasStatus(Actor obj, int idx)
	{
		int timer;

		if (obj.movement != null)
		{
			Config2 movement = obj.movement;
			int i = idx;

			// Statuses 12 and 13 are always reported inactive, whatever their timers hold.
			if (i == 12)
				timer = 0;
			else if (i == 13)
				timer = 0;
			else timer = movement.statusTimers[idx];
		}
		else
			timer = 0;

		return timer > 0;
	}

	public static void tickStatus(Actor obj)
	{
		if (obj.movement != null)
		{
			Config2 config = obj.movement;
			ProgressBarRenderer player = ProgressBarRenderer.INSTANCE;

			if (config.actionCooldown > 0)
				config.actionCooldown--;

			if (config.statusTimers[1] > 0)
			{
				// Damage ticks use integer percentages of maxHp: with maxHp 200, status 1 takes 10
				// and status 5 takes 20 per tick, while a maxHp below 20 makes status 1 deal 0.
				int maxHp = obj.maxHp * 5 / 100;
				obj.addHp(-maxHp);
				config.statusTimers[1]--;
				player.allocate(maxHp, obj, true, 1);
			}

			if (config.statusTimers[5] > 0)
			{
				int maxHp = obj.maxHp * 10 / 100;
				obj.addHp(-maxHp);
				config.statusTimers[5]--;
				player.allocate(maxHp, obj, true, 1);
			}

			if (config.statusTimers[0] > 0)
			{
				// Timers 0, 2, 6 and 7 count a change only on the tick that brings them to zero.
				config.statusTimers[0]--;

				if (config.statusTimers[0] == 0)
					config.changeCount++;
			}

			if (config.statusTimers[2] > 0)
			{
				config.statusTimers[2]--;

				if (config.statusTimers[2] == 0)
					config.changeCount++;
			}

			if (config.statusTimers[3] > 0)
				config.statusTimers[3]--;

			if (config.statusTimers[8] > 0)
				config.statusTimers[8]--;

			if (config.statusTimers[6] > 0)
			{
				config.statusTimers[6]--;

				if (config.statusTimers[6] == 0)
					config.changeCount++;
			}

			if (config.statusTimers[4] > 0)
				config.statusTimers[4]--;

			if (config.statusTimers[7] > 0)
			{
				config.statusTimers[7]--;

				if (config.statusTimers[7] == 0)
					config.changeCount++;
			}

			if (config.statusTimers[9] > 0)
			{
				// Heal is 10% of maxHp plus half the spirit (healTime); with maxHp 200 and spirit 30
				// that is 20 + 15 = 35.
				int regen = obj.maxHp * 10 / 100 + obj.healTime / 2;
				obj.addHp(regen);
				config.statusTimers[9]--;
				player.allocate(-regen, obj, true, 0);
			}

			if (config.statusTimers[10] > 0)
			{
				int regen = obj.maxHp * 18 / 100 + obj.healTime / 2;
				obj.addHp(regen);
				config.statusTimers[10]--;
				player.allocate(-regen, obj, true, 0);
			}

			if (config.statusTimers[11] > 0)
				config.statusTimers[11]--;

			if (config.statusTimers[13] > 0 && config.statusTimers[13] == 0)
				config.changeCount++;

			if (config.statusTimers[12] > 0 && config.statusTimers[12] == 0)
				config.changeCount++;

			// Status 14 is cleared through clearStatus when its timer runs out, so the owner link
			// is dropped when it expires.
			if (config.statusTimers[14] > 0&& --config.statusTimers[14] == 0)
				clearStatus(obj, 14, false);

			// Only the first slotCount counters are decremented, and never below zero.
			for (int idx = 0; idx < config.slotCount; idx++)
			{
				if (config.counters[idx] > 0)
					config.counters[idx]--;
			}
		}
	}

	@Override
	public void update2(GameThread gameThread)
	{
		int idx;

		PlayerProgress progress = PlayerProgress.instance;
		Player player = Player.current;

		// status timers tick once every 3000 ms while no battle is active
		if (!Battle.currentBattle.isActive())
		{
			// With 16 ms frames the counter reaches 3008 after 188 frames, and the tick runs on
			// the following frame, discarding the overshoot.
			if (tickCounter >= 3000)
			{
				tickCounter = 0;
				tickStatus((Actor) player);
				
				for (idx = 0; idx < PetManager.instance.activePets.length; idx++)
				{
					if (PetManager.instance.activePets[idx] != null)
						tickStatus((Actor) PetManager.instance.activePets[idx]);
				}
			}
			else
				tickCounter += GameThread.currentFrameDuration;
		}

		Config2 movement = ((Actor) player).movement;

		boolean wasBusy = progress.isBusy;
		// Busy while the cooldown or any of timers 7, 2 or 0 is running.
		progress.isBusy = movement.actionCooldown > 0 || movement.statusTimers[7] > 0 || movement.statusTimers[2] > 0 || movement.statusTimers[0] > 0;

		// Only during battle, and only on the frame when busy turns off, is action 0 removed.
		if (Battle.currentBattle.isActive() && wasBusy != progress.isBusy)
		{
			if (!progress.isBusy)
			{
				Battle.currentBattle.removeAction(0);
				
				if (!Player.current.healthBar.isActive())
					Player.current.healthBar.stop();
			}
		}

		progress.isLocked = movement.statusTimers[3] > 0;
		progress.isDirty = movement.statusTimers[8] > 0;
		progress.isHidden = movement.statusTimers[4] > 0;
	}

	@Override
	public void dispose()
	{}

	@Override
	public String toString()
	{
		return "BadSt";
	}
}

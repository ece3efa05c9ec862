/*
 * Drives quest script events from the player's position and from pending action flags held by
 * QuestManager. Each update2 call is skipped while scene graphics are active. Otherwise it first
 * fires any armed action-3 event. It then finds the first quest area that holds the player and,
 * when that target changes, pushes the change to the matching quests; this may start the last
 * script's event 2. After that it works through events 1, 0, 5 and 2 in that order, stopping once
 * a script starts. setActionPending and refreshActionCount arm the per-quest and global flags that
 * dispatchAction and tryDispatch later consume and clear.
 */
package unnamed;

public class BattleCounter implements Updatable
{
    public static BattleCounter instance;
    int targetLevel;
    int[] targetIds;
    /**
     * -1 means the player is in no target area; starting there means the first update2 notifies
     * nothing until an area is actually entered.
     */
    int currentTargetId;

    public BattleCounter()
    {
        currentTargetId = -1;
        instance = this;
    }

    private boolean notifyTarget()
    {
        boolean handled = false;
        QuestManager quests = QuestManager.instance;
        for (int i = 0; i < quests.questSlots; i++)
        {
            // For each active quest listed in targetIds, flag 2 records whether a target is now
            // present; because targetIds is kept after leaving an area, leaving clears flag 2 for
            // the same quests that entering set.
            if (quests.questActive[i] && CoreUtil.indexOf(targetIds, 0, targetIds.length, quests.questIds[i]) >= 0)
            {
                quests.questFlags[i][2] = currentTargetId >= 0;
            }
        }
        // The last script gets event 2 only on entering an area whose targetIds contains 0, and
        // only if it handles that event; it receives the low word, the target id and the level.
        if (currentTargetId >= 0 && CoreUtil.indexOf(targetIds, 0, targetIds.length, 0) >= 0 & (QuestManager.instance.lastScript != null && QuestManager.instance.lastScript.handlesEvent(QuestManager.EVENT_NAMES[2])))
        {
            Object[] args = new Object[]
            {
                new Integer(IoUtil.getLowWord()), new Integer(currentTargetId), new Integer(targetLevel)
            };
            ScriptPlayer.instance.startScript(quests.lastScript, QuestManager.EVENT_NAMES[2], args);
            handled = true;
        }
        return handled;
    }

    @Override
    public void update2(GameThread thread)
    {
        int newTargetId = -1;
        // Nothing runs while scene graphics are active; tryDispatch repeats the same check for its
        // own callers.
        if (thread.getSceneGraphics().activeCount() > 0)
        {
            return;
        }
        QuestManager quests = QuestManager.instance;
        Actor player = Player.current;
        Object[] args1 = new Object[]
        {
            new Integer(IoUtil.getLowWord())
        };
        // Action 3 is armed on every active quest by refreshActionCount; if one fires here, the
        // rest of the update waits for a later call.
        if (dispatchAction(3, true, false, args1))
        {
            return;
        }
        int index = -1;
        // find the first slot whose area contains the player
        for (int i = 0; i < quests.revision; i++)
        {
            float distance = VecMath.distance2D(quests.slotOffsets[i], quests.slotRates[i], player.position.getX(), player.position.getZ());
            float yDiff = Math.abs(quests.slotLimits[i] - player.position.getY());
            float velocity = quests.slotTimes[i];
            // The sign of slotTimes[i] picks the side of the radius slotSpeeds[i]: with radius 5
            // and distance 3, a value of 1 gives 2 > 0 and matches, while -1 gives -2 and does
            // not, so a negative value matches outside the radius and zero never matches. The
            // height gap must also be under slotAlphas[i].
            if ((quests.slotSpeeds[i] - distance) * velocity > 0.0F && yDiff < quests.slotAlphas[i])
            {
                newTargetId = quests.slotIds[i];
                index = i;
                break;
            }
        }
        if (newTargetId != currentTargetId)
        {
            currentTargetId = newTargetId;
            // When the player leaves every area, index stays -1, so targetLevel and targetIds keep
            // the last area's values for notifyTarget.
            if (index >= 0)
            {
                targetLevel = quests.slotTypes[index];
                targetIds = quests.slotTargets[index];
            }
            if (notifyTarget())
            {
                return;
            }
        }
        Object[] args2 = new Object[]
        {
            Battle.currentBattle.pendingRemovals
        };
        // Event 0 is tried only when event 1 started nothing; events 5 and 2 follow only when
        // neither did, and event 2 gets the position-derived target data.
        if (!(tryDispatch(thread, 1, args2) || tryDispatch(thread, 0, args2)))
        {
            if (tryDispatch(thread, 5, args2))
            {
                return;
            }
            Object[] args3 = new Object[]
            {
                new Integer(IoUtil.getLowWord()), new Integer(currentTargetId), new Integer(targetLevel)
            };
            if (dispatchAction(2, true, false, args3))
            {
                return;
            }
        }
    }

    /**
     * Walks active quests whose flag for actionIndex is set, or every active quest when checkOnly
     * is true, clearing the flag even when the quest lacks the event. With checkOnly a started
     * script is aborted at once. With requireAll it stops at the first quest that has the event
     * and returns true; otherwise it starts every match and returns false.
     */
    public boolean dispatchAction(int actionIndex, boolean requireAll, boolean checkOnly, Object[] args)
    {
        boolean dispatched = false;
        QuestManager quests = QuestManager.instance;
        for (int i = 0; i < quests.questSlots; i++)
        {
            if (quests.questActive[i] && (checkOnly || quests.questFlags[i][actionIndex]))
            {
                quests.questFlags[i][actionIndex] = false;
                if (quests.hasEvent(i, QuestManager.EVENT_NAMES[actionIndex]))
                {
                    ScriptPlayer.instance.startScript(quests.getScript(i), QuestManager.EVENT_NAMES[actionIndex], args);
                    if (checkOnly)
                    {
                        ScriptPlayer.instance.abort();
                    }
                    if (requireAll)
                    {
                        return true;
                    }
                }
            }
        }
        return dispatched;
    }

    public boolean tryDispatch(GameThread thread, int actionIndex, Object[] args)
    {
        boolean dispatched = false;
        if (thread.getSceneGraphics().activeCount() > 0)
        {
            return dispatched;
        }
        QuestManager quests = QuestManager.instance;
        // The global flag set by setActionPending gives the last script priority over quest
        // scripts; clearing it after use makes one arming fire once.
        if (quests.flags[actionIndex])
        {
            ScriptPlayer.instance.startScript(QuestManager.instance.lastScript, QuestManager.EVENT_NAMES[actionIndex], args);
            quests.flags[actionIndex] = false;
            dispatched = true;
        }
        else if (dispatchAction(actionIndex, true, false, args))
        {
            dispatched = true;
        }
        return dispatched;
    }

    @Override
    public void dispose()
    {
        instance = null;
    }

    /**
     * Arms actionIndex globally only if the last script handles it, and on every active quest
     * whether or not that quest has the event.
     */
    public void setActionPending(int actionIndex)
    {
        QuestManager quests = QuestManager.instance;
        QuestManager.instance.flags[actionIndex] = QuestManager.instance.lastScript != null && QuestManager.instance.lastScript.handlesEvent(QuestManager.EVENT_NAMES[actionIndex]);
        for (int i = 0; i < quests.questSlots; i++)
        {
            if (quests.questActive[i])
            {
                quests.questFlags[i][actionIndex] = true;
            }
        }
    }

    public void refreshActionCount()
    {
        // The count is 1, plus one if the last script handles event 3 (started right away), plus
        // one per active quest with event 3; the last script plus two such quests gives 4.
        int count = 1;
        QuestManager quests = QuestManager.instance;
        if (QuestManager.instance.lastScript != null && QuestManager.instance.lastScript.handlesEvent(QuestManager.EVENT_NAMES[3]))
        {
            count = 2;
            Object[] args = new Object[]
            {
                new Integer(IoUtil.getLowWord())
            };
            ScriptPlayer.instance.startScript(QuestManager.instance.lastScript, QuestManager.EVENT_NAMES[3], args);
        }
        for (int i = 0; i < quests.questSlots; i++)
        {
            if (quests.questActive[i])
            {
                // Each active quest's flags are reset and flag 3 set, which the next update2
                // consumes through dispatchAction.
                quests.resetQuestFlags(i);
                quests.questFlags[i][3] = true;
                if (quests.hasEvent(i, QuestManager.EVENT_NAMES[3]))
                {
                    count++;
                }
            }
        }
        FieldScene.instance.actionCount = count;
    }
}

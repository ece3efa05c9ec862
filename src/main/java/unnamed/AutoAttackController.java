/*
 * Automatically picks a target for the player on each update2 frame. Once 3000 ms of frame time
 * has built up, it first tries the leaders of summoned party members near the player, then the
 * first nearby NPC that passes its filters. It hands the choice to tryAttack, which may open a
 * confirmation dialog, trigger an NPC action or ask the current Battle to act. A pending dialog
 * halts all searching until update2 sees that it has been closed.
 */
package unnamed;

public class AutoAttackController
implements Updatable {
    public static AutoAttackController INSTANCE = new AutoAttackController();
    /**
     * Frame time in ms since the last attempt; searching starts at 3000, and tryAttack, init and
     * resetCounter set it back to 0.
     */
    int elapsedMillis;
    /**
     * hudIndex of the last target handed to Battle.canAct; the NPC search skips a spawned NPC with
     * this index.
     */
    int lastTargetId;
    private PendingDialog pendingAttack;

    private AutoAttackController() {
    }

    @Override
    public void dispose() {
    }

    public void init() {
        this.elapsedMillis = 0;
        this.lastTargetId = 0;
        if (this.pendingAttack != null) {
            this.pendingAttack.dispose();
            this.pendingAttack = null;
        }
    }

    public void resetCounter() {
        this.elapsedMillis = 0;
    }

    boolean tryAttack(GameThread gameThread, Actor actor, Actor actor2) {
        boolean bl2 = false;
        if (EmoManager.instance.shouldRun()) {
            EmoManager.instance.detachTarget(actor);
            gameThread.getSceneGraphics().deactivateComponent(EmoManager.instance);
        }
        // These early returns leave elapsedMillis as it was, so once it has reached 3000 update2
        // searches again on the next frame.
        if (!actor.isActive()) return bl2;
        if (gameThread.getSceneGraphics().activeCount() > 0) return bl2;
        if (actor2.cooldown > 1 && this.pendingAttack == null) {
            // the target asks for confirmation first; the dialog result is handled in update2
            this.pendingAttack = new PendingDialog(actor2);
            GameScreen2.instance.showWindow(this.pendingAttack, "", "");
            return bl2;
        }
        if (actor2.subtitle.length() > 0 && actor2.tier == 1) {
            GameActions.triggerNpcAction(gameThread, actor2);
            bl2 = false;
        } else {
            bl2 = Battle.currentBattle.canAct(gameThread, actor, actor2);
            this.lastTargetId = actor2.hudIndex;
        }
        this.elapsedMillis = 0;
        return bl2;
    }

    @Override
    public void update2(GameThread gameThread) {
        Actor player = gameThread.getSecondaryView();
        NpcSet npcSet = NpcSet.instance;
        float range = Actor.defaultRange;
        int levelLimit = PlayerProgress.instance.dodgeCount;
        // Holding input 11, or a player animation whose name starts with one of these two
        // transitions, sets the search radius to 4.0; holding 11 also lowers the level floor to 0.
        if (InputState.instance.isHeld(11) || player.currentName.startsWith("SitDown StandUp") || player.currentName.startsWith("Sleep to GetUp")) {
            range = 4.0f;
        }
        if (InputState.instance.isHeld(11)) {
            levelLimit = 0;
        }
        if (Battle.currentBattle.isActive()) {
            return;
        }
        if (this.pendingAttack != null) {
            if (this.pendingAttack.closed) {
                if (this.pendingAttack.confirmed) {
                    Battle.currentBattle.canAct(gameThread, player, this.pendingAttack.target);
                }
                GameScreen2.instance.windowManager.remove(this.pendingAttack);
                this.pendingAttack = null;
                this.elapsedMillis = 0;
            }
            return;
        }
        if (this.elapsedMillis >= 3000) {
            // first help party members whose leader is fighting nearby
            for (int i = 0; i < PendingStore.instance.itemCount; i++) {
                Actor member = npcSet.findVisible(PendingStore.instance.itemTypes[i], 1);
                if (member != null && member.active) {
                    Actor leader = member.leader;
                    // A leader qualifies only with a nonzero hudIndex, a layer below 4, no revive
                    // timer running and its member within 10 units of the player; a successful
                    // tryAttack ends the frame before elapsedMillis grows.
                    if (member.summoned && leader != null && leader.hudIndex != 0 && leader.layer < 4 && leader.reviveTimer <= 0
                            && !(VecMath.distance(member.position, player.position) > 10.0f) && this.tryAttack(gameThread, player, leader)) {
                        return;
                    }
                }
            }
            for (int i = 0; i < npcSet.getCount(); i++) {
                Actor npc = npcSet.getSlot(i);
                boolean talkable = npc.subtitle.length() > 0 && npc.tier == 1;
                // Example: with dodgeCount 5 and input 11 not held, an NPC of baseLevel 5 passes
                // only if IoUtil.getMidByte() is non-zero; the three spawned tests apply only to
                // spawned NPCs.
                if ((npc.corpse || talkable) && npc.inAttackRange
                        && (!npc.spawned || npc.hudIndex != this.lastTargetId)
                        && (!npc.spawned || npc.layer < 4)
                        && (!npc.spawned || npc.reviveTimer <= 0)
                        && (npc.baseLevel > levelLimit || IoUtil.getMidByte() != 0)
                        && VecMath.isNear(npc.position, player.position, range, 0.5f)) {
                    this.tryAttack(gameThread, player, npc);
                    break;
                }
            }
        }
        this.elapsedMillis += GameThread.currentFrameDuration;
    }

}

/*
 * Runs a game creature's behaviour each frame from update2, in one of two modes. A summoned
 * creature keeps its attack animation, turns toward its leader and closes on it, and near the
 * animation's midpoint plays a hit effect on that leader. Otherwise a small state machine runs
 * once setTarget or setState has made it active: state 1 chases the target, 0 waits facing it, 2
 * steps to a random spot near it, and 3 plays animation slot 2 for a time. The setters,
 * setSelected and update2 all share state and stateTime.
 */
package unnamed;

public class AggressiveCreature extends Actor {
    boolean active2;
    public int cooldown2;
    public Actor fallbackTarget;
    public int mode2;
    public int priority;
    public int spawnDelay;
    public Object target;
    /**
     * A value of -1 keeps the state machine idle, and update2 handles states 0 to 3.
     */
    int state;
    /**
     * Time spent in the current state, summed from GameThread.currentFrameDuration. setState
     * clears it but setTarget does not.
     */
    int stateTime;
    public int variant = 0;
    public int[] slots = { };
    public int[] levels = { };
    public int[] weights = { };
    public String[] labels = { };
    public int[] counts = { };
    /**
     * getSeed reads the first element, so this array must not be empty, and it yields -1 until
     * replaced.
     */
    public long[] durations = { -1L };
    public BattleSlot[] buffs = { };
    // Read from the entity list and the map's npc.csv
    public boolean placeholder;
    public boolean radiusBoost;
    public int stamp;
    public int shortStamp;
    public int deadTimer;
    public String iconType = "";
    public String identifier = "";
    public float effectScale = 1.0F;
    public boolean loaded;
    public String comment = null;

    public AggressiveCreature() {
        // Starting at -1 means update2 skips the state machine until setTarget or setState is
        // called.
        this.state = -1;
        this.mode2 = 0;
        this.priority = -1;
        this.cooldown2 = 0;
        this.spawnDelay = 0;
    }

    @Override
    public boolean isFriendly() {
        return this.hudIndex == 0;
    }

    @Override
    public boolean canDie() {
        // Returns the opposite of isFriendly, and also returns false once the creature is a
        // corpse.
        return this.hudIndex != 0 && !this.corpse;
    }

    @Override
    public boolean isHostile() {
        return this.buffs.length > 0;
    }

    @Override
    public boolean isBoss() {
        return this.fallbackTarget != null;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public Actor getLeader() {
        // Returns fallbackTarget, not the inherited leader field that the summoned branch of
        // update2 follows.
        return this.fallbackTarget;
    }

    @Override
    public long getSeed() {
        return this.durations[0];
    }

    @Override
    public String getComment() {
        return this.comment;
    }

    @Override
    public void setSelected(boolean selected) {
        // A creature still in state -1 stays inactive even when selected.
        this.active2 = selected && this.state >= 0;
        if (!selected) {
            stopMoving();
        }
    }

    public void setTarget(Actor target) {
        this.active2 = true;
        // stateTime keeps its old value here, so if it is already above 5000, the first idle frame
        // can roll for a new state at once.
        this.state = 0;
        this.target = target;
        this.selectable = false;
    }

    public void setState(int state) {
        this.active2 = true;
        this.state = state;
        this.stateTime = 0;
    }

    @Override // unnamed.Actor
    public void update2(GameThread thread) {
        super.update2(thread);
        GameThread.instance.drawScene(this);
        if (this.enabled) {
            if (this.summoned) {
                if (this.vehicle == null && !this.corpse) {
                    // Switches to slot 3 only when the current animation name has no "Attack" in
                    // it and slot 3 is not already selected.
                    if (this.currentName.indexOf("Attack") < 0 && !isSlot(3)) {
                        selectIndex(3);
                    }
                    if (this.leader != null) {
                        // Compares the frame offset with half of getMaxFramePercent, using this
                        // frame's duration as the window, so the effect fires near the animation's
                        // midpoint.
                        if (CoreUtil.inRangeLength(getFrameOffsetPercent(), getMaxFramePercent() / 2, GameThread.currentFrameDuration)) {
                            FxList.instance.allocateByIndex(DifficultyTable.hitEffect, this.leader);
                            this.leader.visualState.onActivate();
                            if (!this.leader.cached) {
                                this.leader.updateHeading(this.position);
                            }
                        }
                        updateHeading(this.leader.position);
                        float distance = VecMath.distance(this.position, this.leader.position);
                        // When more than 2 units away, it steps toward the leader by 2.0 /
                        // lastFrameRate per frame. At a rate of 50 that is 0.04.
                        if (distance > 2.0f) {
                            VecMath.clampStep(this.position, this.position, this.leader.position, 2.0f / GameThread.lastFrameRate);
                        }
                    }
                }
            } else if (this.active2 && this.state >= 0) {
                // Either target or fallbackTarget must be set while active. A stored target is
                // read as an Actor.
                Actor t = this.target != null ? (Actor) this.target : this.fallbackTarget;
                this.stateTime += GameThread.currentFrameDuration;
                // Being too far away forces a chase from any state and restarts the timer every
                // frame. For variant 0, a target 6 away exceeds 5 and triggers state 1. The chase
                // ends below 3, so between 3 and 5 the creature keeps whatever state it was in.
                if (this.state <= 3 && VecMath.distance(this.position, t.position) > (this.variant == 0 ? 5 : 3)) {
                    setState(1);
                }
                if (this.state == 1) {
                    if (t.vehicle == null) {
                        moveTo(t.position);
                    }
                    if (VecMath.distance(this.position, t.position) < (this.variant == 1 ? 1.5d : 3.0d)) {
                        setState(0);
                        stopMoving();
                    }
                } else if (this.state == 0) {
                    if (!this.moving) {
                        this.heading = VecMath.distanceOrDefault(this.position, t.position, this.heading);
                    }
                    // Once stateTime passes 5000, 75 out of 100 rolls pick state 2 and the rest
                    // pick state 3. Variant 1 skips state 2 and stays at 0 with its timer still
                    // above 5000, so it rerolls every frame until state 3 comes up.
                    if (this.stateTime > 5000) {
                        if (CoreUtil.randomInt(100) < 75) {
                            if (this.variant != 1) {
                                setState(2);
                            }
                        } else {
                            setState(3);
                        }
                    }
                } else if (this.state == 2) {
                    // Issues a single moveTo and drops back to 0 in the same frame, so the move
                    // carries on while state 0 waits. State 0 re-faces the target only when not
                    // moving.
                    moveTo(VecMath.randomPointOnCircle(t.position, 0.5f, 2.0f));
                    setState(0);
                } else if (this.state == 3) {
                    // The check means selectIndex(2) runs on entry to this state rather than every
                    // frame.
                    if (getSlot() != 2) {
                        selectIndex(2);
                    }
                    if (this.stateTime > 3000) {
                        selectIndex(1);
                        setState(0);
                    }
                }
            }
        }
    }
}

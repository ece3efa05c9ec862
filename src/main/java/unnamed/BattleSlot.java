/*
 * Wraps a PlayerProfile as a battle Actor. recalcStats rebuilds the stats from the profile's
 * reward ids and its pet type, and current HP and mana are mirrored into profile.stageB and
 * stageC, so those two fields must hold current values before recalcStats or beginRound reads them
 * back. Each frame update2 does one of two things: a summoned slot walks to its leader and attacks
 * it, while an unsummoned one runs a small task state machine driven by setTask, engage and
 * setSelected. writeSave serializes position, HP, mana, the filtered codes and flags.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;

public class BattleSlot extends Actor {
        public Actor owner;
        public PlayerProfile profile;

        /**
         * Gates the task state machine in update2; setTask and engage turn it on, and setSelected
         * keeps it on only when mode is nonzero.
         */
        private boolean cheer;
        /**
         * Current task, 1 to 4, as handled by the switch in update2; 0 means no task.
         */
        int mode;

        /**
         * Milliseconds since the last setTask, summed from currentFrameDuration; mode 1 times out
         * after 5000 and mode 2 after 3000.
         */
        private int ticker;

        private Actor target;

        public String description = null;

        public int damageBonus = 0;

        public BattleSlot(PlayerProfile profile) {
            setProfile(profile);
        }

        /**
         * Copies HP and mana into the profile first, so the profile agrees with the record. The
         * record is a boolean, the long id, X, Z and Y floats, an int HP, a short mana, a byte
         * count with that many longs, a short flags field and an end marker.
         */
        public void writeSave(DataOutput out) throws IOException {
            int i;
            profile.stageB = getCurrentHp();
            profile.stageC = currentMana;
            out.writeBoolean(false);
            out.writeLong(profile.id);
            // Z is written before Y, and a reader has to use the same order.
            out.writeFloat(position.getX());
            out.writeFloat(position.getZ());
            out.writeFloat(position.getY());
            out.writeInt(getCurrentHp());
            out.writeShort(currentMana);
            int count = 0;
            if (codes != null) {
                // only codes of type 10, 11 and 12 are saved
                long[] cards = new long[codes.length];
                // Matching codes are packed to the front of cards, so count is at most
                // codes.length. Example: codes with sites 10, 3 and 12 give count 2, writing the
                // first and third.
                for(i = 0; i < codes.length; i++) {
                    int type = ProfileCodec.getSite(codes[i]);
                    if(type == 10 || type == 12 || type == 11) {
                        cards[count] = codes[i];
                        count++;
                    }
                }
                // writeByte keeps only the low 8 bits of count.
                out.writeByte(count);
                for(i = 0; i < count; i++){
                    out.writeLong(cards[i]);
                }
            } else {
                out.writeByte(0);
            }
            out.writeShort(flags);
            IoUtil.writeEndMarker(out);
        }

        /**
         * hudIndex 0 makes isFriendly true and canDie false. The empty codes array makes writeSave
         * write a count of 0 until codes is replaced.
         */
        public void setProfile(PlayerProfile profile) {
            this.profile = profile;
            this.hudIndex = 0;
            this.movement = new Config2();
            this.name = profile.name;
            this.codes = new long[0];
            this.animationState = profile.type;
        }

        @Override
        public void update2(GameThread gt) {
            super.update2(gt);
            GameThread.instance.drawScene(this);

            if(enabled)
            {
                if(summoned)
                {
                    if(vehicle == null && !corpse)
                    {
                        // Switches to animation slot 3 unless the current animation's name already
                        // contains "Attack".
                        if(currentName.indexOf("Attack") < 0)
                        {
                            if(!isSlot(3)) {
                                selectIndex(3);
                            }
                        }
                        if(leader != null)
                        {
                            // The check takes the frame offset, half the maximum frame percent and
                            // the frame duration, which ties the hit effect, the leader's
                            // activation and its turn to face this slot to the middle of the
                            // animation.
                            if(CoreUtil.inRangeLength(getFrameOffsetPercent(), getMaxFramePercent()/2, GameThread.currentFrameDuration))
                            {
                                FxList.instance.allocateByIndex(DifficultyTable.hitEffect, leader);
                                leader.visualState.onActivate();
                                leader.updateHeading(position);
                            }
                            updateHeading(leader.position);
                            // Beyond 2 units the slot is stepped toward the leader by 2 divided by
                            // the last frame rate, for example about 0.067 at 30 fps.
                            if(VecMath.distance(position, leader.position) > 2F) {
                                VecMath.clampStep(position, position, leader.position, 2F/(float)GameThread.lastFrameRate);
                            }
                        }
                    }
                } else
                if(cheer && mode != 0)
                {
                    Actor actor = target != null ?  target : null;

                    ticker += GameThread.currentFrameDuration;
                    // A squared distance over 9 means farther than 3 units, which switches to
                    // chase mode 4 and resets ticker before the switch below reads mode.
                    if(VecMath.distanceSquared(position, actor.position) > 9F)
                    {
                        setTask(4, target);
                    }
                    switch(mode)
                    {
                    // Idle: the slot faces the target while standing still. After 5 s it draws
                    // randomInt(100) and picks mode 3 when the result is under 75, otherwise mode
                    // 2.
                    case 1:
                        if(!moving) {
                            heading = VecMath.distanceOrDefault(position, actor.position, heading);
                        }
                        if(ticker > 5000)
                        {
                            if(CoreUtil.randomInt(100) < 75) {
                                setTask(3, target);
                            }else {
                                setTask(2, target);
                            }
                        }
                        break;

                    // Holds animation slot 2 for 3 s, then selects slot 1 and goes back to idle
                    // mode 1.
                    case 2:
                        if(getSlot() != 2) {
                            selectIndex(2);
                        }
                        if(ticker > 3000)
                        {
                            selectIndex(1);
                            setTask(1, target);
                        }
                        break;

                    case 3:
                        // Mode 3 lasts a single frame: it starts a move to a point from
                        // randomPointOnCircle around the target, then returns to idle.
                        moveTo(VecMath.randomPointOnCircle(actor.position, 0.5F, 2F));
                        setTask(1, target);
                        break;

                    case 4:
                        // Chase: the slot only walks while the target has no vehicle, and it stops
                        // and idles once within 3 units.
                        if(actor.vehicle == null)
                        {
                            moveTo(actor.position);
                        }
                        if(VecMath.distance(position, actor.position) < 3F)
                        {
                            setTask(1, target);
                            stopMoving();
                        }
                        break;
                    }
                }
            }
        }

        public void setTask(int mode, Actor target) {
            this.cheer = true;
            this.mode = mode;
            this.ticker = 0;
            this.target = target;
        }

        /**
         * When the profile reports a positive bonus, stats are recalculated before the refill so
         * that maxHp and maxMana are current. The full values are also stored in stageB and stageC
         * so that later recalcStats and beginRound calls keep them.
         */
        public int applySlotBonus(int slot)
        {
            int b = profile.getSlotBonus(slot);
            if(b > 0)
            {
                recalcStats();
                setHp(maxHp);
                setMana(maxMana);
                setHp(maxHp);
                currentMana = maxMana;
                profile.stageB = maxHp;
                profile.stageC = maxMana;
            }
            return b;
        }

        public Item takeSlotItem(int i)
        {
            Item result = profile.takeSlot(i);
            // Rebuilds the key ring, because the profile's slots changed.
            resetStats();
            return result;
        }

        @Override
        public int getDamageBonus() {
            return damageBonus;
        }

        @Override
        public boolean isFriendly() {
            return hudIndex == 0;
        }

        @Override
        public boolean canDie() {
            return hudIndex != 0 && !corpse;
        }

        @Override
        public boolean isBoss() {
            return true;
        }

        @Override
        public Actor getLeader() {
            return owner;
        }

        @Override
        public long getSeed() {
            return profile.id;
        }

        /**
         * Order matters: the profile's round starts before the stats are rebuilt, and HP and mana
         * are then restored from stageB and stageC. Pet mode 1 is used when the owner is the
         * current player, and 2 otherwise.
         */
        public Result beginRound()
        {
            Result r = profile.startRound();
            recalcStats();
            setHp(profile.stageB);
            currentMana = profile.stageC;
            if(owner == Player.current) {
                PetManager.instance.enterPetMode(profile.id, 1);
            } else {
                PetManager.instance.enterPetMode(profile.id, 2);
            }
            return r;
        }

        public void resetStats()
        {
            rebuildKeyRing(true);
        }

        /**
         * Resets the actor, copies the nine reward stats in order when they exist, derives bonuses
         * from baseLevel and the pet type, and clamps last. The arrays must hold at least 9, 3 and
         * statusCount entries.
         */
        public void recalcStats()
        {
            GameActions.actorReset(this);
            int[] stats = profile.getRewardIds();
            if(stats != null)
            {
                baseLevel = profile.stageA;
                maxHp = stats[0];
                maxMana = stats[1];
                attackValue = stats[2];
                speed = stats[3];
                magicValue = stats[4];
                resistance = stats[5];
                critRate = stats[6];
                accuracy = stats[7];
                evasion = stats[8];
                setHp(profile.stageB);
                currentMana = profile.stageC;
            }
            PetType pt = PetManager.instance.getPetType(profile.type);
            for(int i = 0; i < 9; i++)
            {
                // Weight 10 for id 2 and 8 otherwise, times (level-1)/2+20, divided by 10, with 10
                // subtracted for id 0. At level 1 this gives 20, 16 or 6.
                statBonusB[i] = ((pt.skillIds[i] != 2 ? 8 : 10) * (((baseLevel - 1) / 2) + 20)) / 10;
                statBonusB[i] -= pt.skillIds[i] != 0 ? 0 : 10;
            }
            for(int i = 0; i < 3; i++)
            {
                // Same scheme with a base of 12. At level 1, passive 0 gives 8*12/10 = 9, minus
                // 10, which is -1.
                weaponBonuses[i] = ((pt.passiveIds[i] != 2 ? 8 : 10) * (((baseLevel - 1) / 2) + 12)) / 10;
                weaponBonuses[i] -= pt.passiveIds[i] != 0 ? 0 : 10;
            }
            for(int i = 0; i < DifficultyTable.statusCount; i++)
            {
                if(!DifficultyTable.statusPermanent[i])
                {
                    // Slot tier 2 weighs 20, tier 1 weighs 10, others 5; at level 1 tier 1 gives
                    // 10*16/10 = 16. Permanent statuses keep their prior value.
                    skillLevels[i] = ((pt.learnLevels[i] != 2 ? pt.learnLevels[i] != 1 ? 5 : 10 : 20) * (((baseLevel - 1) / 3) + 16)) / 10;
                }
            }
            // Uses the same 20/10/5 weighting as skillLevels. At level 7 with flag 2:
            // 20*((6/3)+16)/10 = 36.
            stateA = ((pt.rareFlag != 2 ? !(pt.rareFlag == 1) ? 5 : 10 : 20) * (((baseLevel - 1) / 3) + 16)) / 10;
            stateB = ((pt.flagTwo != 2 ? pt.flagTwo != 1 ? 5 : 10 : 20) * (((baseLevel - 1) / 3) + 16)) / 10;
            GameActions.clampPlayerStats(this);
        }

        @Override
        public void setSelected(boolean selected) {
            // mode is kept, so selecting the slot again resumes the same task.
            cheer = selected && mode != 0;
            if(!selected) {
                stopMoving();
            }
        }

        /**
         * Stats are rebuilt before anything else. The current player then becomes owner, its name
         * and hudIndex are copied into the profile, and the slot is placed at the owner's position
         * and registered with NpcSet when one exists.
         */
        public void join()
        {
            resetStats();
            recalcStats();
            owner = Player.current;
            profile.flagsValue = 1;
            profile.note = owner.name;
            profile.level = owner.hudIndex;
            position.copyFrom(owner.position);
            if(NpcSet.instance != null) {
                NpcSet.instance.addComponent(this);
            }
        }

        /**
         * The array length comes from countFilledSlots, which must equal the number of nonzero
         * slots among A, B and C. The slots are filled in that order and empty ones are skipped.
         * Incrementing flags changes the value that writeSave stores.
         */
        public void rebuildKeyRing(boolean flag)
        {
            if(flag) {
                clearParts();
            }
            int i = 0;
            keyRing = new long[profile.countFilledSlots()];
            if(profile.slotA != 0) {
                keyRing[i++] = PetManager.instance.findItem(profile.slotA).primaryCode;
            }
            if(profile.slotB != 0) {
                keyRing[i++] = PetManager.instance.findItem(profile.slotB).primaryCode;
            }
            if(profile.slotC != 0) {
                keyRing[i++] = PetManager.instance.findItem(profile.slotC).primaryCode;
            }
            flags++;
        }

        public int applyRewardBonus(Unit itemRequest) {
            int i = profile.getRewardBonus(itemRequest);
            PetManager.instance.beginPetEvent(this);
            return i;
        }

        public int swapProfileSlot(Unit itemRequest) {
            int i = profile.swapSlot(itemRequest);
            resetStats();
            return i;
        }

        /**
         * Has no effect on summoned slots. Otherwise it starts mode 3, repositioning around the
         * actor and then idling, and makes the slot unselectable.
         */
        public void engage(Actor actor) {
            if(!summoned)
            {
                cheer = true;
                mode = 3;
                target = actor;
                enabled = true;
                selectable = false;
            }
        }
    }

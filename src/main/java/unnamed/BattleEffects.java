/*
 * Resolves the effect codes carried by a WazaAction against each target. applySkillEffects walks
 * the targets for one effect slot. applyDirectEffect first plays visuals through applyTargetEffect
 * and handles a few codes itself; any code it returns false for falls through to the larger
 * dispatch in applyEffect. Buff and status state lives on each actor's movement object, and most
 * buff and status edits here bump its revision counter, which callers compare before and after to
 * decide whether Battle2.applyEquipFx must run. Text goes through sendMessage, energy changes
 * through Battle2.addEnergy, and exceptions raised inside a battle room are parked in its
 * pendingError instead of propagating.
 */
package unnamed;

public class BattleEffects {
    /**
     * Shared instance; every method in the class is static, so it carries no state of its own.
     */
    public static BattleEffects instance = new BattleEffects();

    /**
     * Drops every buff whose remaining turn count is zero, but only while the actor sits in a
     * battle room.
     */
    public static void removeExpiredEffects(Actor selectedActor) {
        int statusCounter = 0;
        Battle2 room = (Battle2) selectedActor.vehicle;
        if (room != null) {
            try {
                // Revision snapshot, so equip effects are reapplied only if a buff was actually
                // removed.
                int oldStatusKey = selectedActor.movement.revision;
                int removedCount = 0;
                while (statusCounter < selectedActor.movement.buffCount) {
                    if (selectedActor.movement.buffTurns[statusCounter] == 0) {
                        selectedActor.movement.removeBuff(statusCounter);
                        selectedActor.movement.revision++;
                        // Stepping back cancels the increment below, so the same slot is examined
                        // again after removeBuff and a buff moved into it is not skipped.
                        statusCounter--;
                        removedCount++;
                    }
                    statusCounter++;
                }
                if (removedCount > 0) {
                    // One message however many buffs expired.
                    sendMessage(selectedActor, CoreUtil.replace(MessageUtils.getText(54), "$Player", selectedActor.name));
                }
                if (selectedActor.movement.revision != oldStatusKey) {
                    Battle2.applyEquipFx(selectedActor);
                }
            } catch (Exception e) {
                // Only the first failure is kept; later ones are dropped so the earliest cause
                // survives.
                if (room.pendingError == null) {
                    room.pendingError = e;
                }
            }
        }
    }

    // Effects that applyDirectEffect does not handle are resolved here.
    static void applyEffect(Battle2 battleRoom, WazaAction action, Actor owner, int vehicleIndex, int effectIndex) {
        // Only codes that applyDirectEffect did not handle reach the dispatch below; because
        // applyDirectEffect always plays the visuals, they are shown once for either path.
        if (!applyDirectEffect(action, owner, vehicleIndex, effectIndex)) {
            Actor target = action.targets[vehicleIndex];
            // Each target has parallel per-slot lists: the code, a value used as damage, amount,
            // turn count, buff id or stack count depending on the code, and an extra value that
            // becomes the status parameter.
            int effectCode = action.hitLists[vehicleIndex][effectIndex];
            int oldHitPoints = action.damageLists[vehicleIndex][effectIndex];
            int statusInitialDuration2 = action.extraLists[vehicleIndex][effectIndex];
            boolean isSpecialAction;

            if (effectCode == 1) {
                int oldHp = target.getCurrentHp();
                target.addHp(-oldHitPoints);
                // Interactable targets cannot be brought below 1 HP by this code; other targets
                // may reach zero and are handled below.
                if (target.interactable && target.getCurrentHp() <= 0) {
                    target.setHp(1);
                }
                sendMessage(target, CoreUtil.replaceAll(MessageUtils.getText(87), new String[]{"$Player", owner.name, "$Target", target.name, "$Value", oldHitPoints + ""}));
                // Being hit clears statuses 0, 4 and 14 if active; only 0 and 4 announce it.
                if (target.movement.statusTimers[0] > 0) {
                    BadStatusEffects.clearStatus(target, 0, true);
                    sendMessage(target, CoreUtil.replace(MessageUtils.getText(88), "$Target", target.name));
                }
                if (target.movement.statusTimers[4] > 0) {
                    BadStatusEffects.clearStatus(target, 4, false);
                    sendMessage(target, CoreUtil.replace(MessageUtils.getText(89), "$Target", target.name));
                }
                if (target.movement.statusTimers[14] > 0) {
                    BadStatusEffects.clearStatus(target, 14, false);
                }
                // Uses HP before the hit minus the damage, so a non-interactable target that would
                // reach zero loses its attack link, clearing status 14 on the linked actor, and
                // has all its statuses reset.
                if (!target.interactable && oldHp - oldHitPoints <= 0) {
                    if (target.attackTarget != null) {
                        if (target.attackTarget.movement.statusTimers[14] > 0) {
                            BadStatusEffects.clearStatus(target.attackTarget, 14, false);
                        }
                        target.attackTarget = null;
                    }
                    BadStatusEffects.resetStatus(target);
                }
                // Energy goes to the owner only when the waza id is not special: half of
                // actionCount squared, then either a flat 1 for basic ids or a share of the
                // damage.
                isSpecialAction = !WazaData.isSpecialId(action.getWaza().id);
                if (isSpecialAction) {
                    int hitAmount = action.actionCount;
                    // With actionCount 3 this adds 9 / 2 = 4.
                    Battle2.addEnergy(owner, (hitAmount * hitAmount) / 2);
                    if (WazaData.isBasicId(action.getWaza().id)) {
                        Battle2.addEnergy(owner, 1);
                        return;
                    }
                    // At least 3: 120 damage on a 200 max HP target gives 1200 / 200 = 6, while 50
                    // damage gives 2 and is raised to 3; damage above max HP is capped, so the
                    // most is 10.
                    Battle2.addEnergy(owner, Math.max(3, (Math.min(oldHitPoints, target.maxHp) * 10) / target.maxHp));
                }
            } else if (effectCode == 20) {
                target.addHp(-oldHitPoints);
                sendMessage(target, CoreUtil.replaceAll(MessageUtils.getText(66), new String[]{"$Target", target.name, "$Value", oldHitPoints + ""}));
            } else if (effectCode == 3) {
                target.addMana(-oldHitPoints);
                sendMessage(target, CoreUtil.replaceAll(MessageUtils.getText(91), new String[]{"$Target", target.name, "$Value", oldHitPoints + ""}));
            } else if (effectCode == 26) {
                target.addMana(-oldHitPoints);
                sendMessage(target, CoreUtil.replaceAll(MessageUtils.getText(67), new String[]{"$Target", target.name, "$Value", oldHitPoints + ""}));
            } else if (effectCode == 9) {
                // Positive values add stacks to status 12; zero or negative values go to status
                // 13. Neither path gives the owner energy because limitCheck is false, and the
                // duration falls back to the table default.
                if (oldHitPoints > 0) {
                    applyStatusWithStacks(action, owner, target, vehicleIndex, 12, 0, statusInitialDuration2, 71, false, oldHitPoints);
                } else {
                    applyStatusWithStacks(action, owner, target, vehicleIndex, 13, 0, statusInitialDuration2, 72, false, oldHitPoints);
                }
            } else if (effectCode == 120) {
                // Stores the value as a byte mode, with no message and no revision change.
                target.movement.mode = (byte) oldHitPoints;
            } else if (effectCode == 104) {
                applyStatus(action, owner, target, vehicleIndex, 4, oldHitPoints, statusInitialDuration2, 74);
            } else if (effectCode == 17) {
                target.setStunned(true);
            } else if (effectCode == 100) {
                applyStatus(action, owner, target, vehicleIndex, 0, oldHitPoints, statusInitialDuration2, 77);
            } else if (effectCode == 101) {
                applyStatus(action, owner, target, vehicleIndex, 1, oldHitPoints, statusInitialDuration2, 78);
            } else if (effectCode == 105) {
                applyStatus(action, owner, target, vehicleIndex, 6, oldHitPoints, statusInitialDuration2, 73);
            } else if (effectCode == 106) {
                applyStatus(action, owner, target, vehicleIndex, 7, oldHitPoints, statusInitialDuration2, 84);
            } else if (effectCode == 103) {
                applyStatus(action, owner, target, vehicleIndex, 3, oldHitPoints, statusInitialDuration2, 83);
            } else if (effectCode == 102) {
                applyStatus(action, owner, target, vehicleIndex, 2, oldHitPoints, statusInitialDuration2, 76);
            } else if (effectCode == 108) {
                applyStatus(action, owner, target, vehicleIndex, 8, oldHitPoints, statusInitialDuration2, 75);
            } else if (effectCode == 124) {
                sendMessage(target, CoreUtil.replace(MessageUtils.getText(96), "$1", target.name));
            } else if (effectCode == 29) {
                // Bosses lose no energy; the value is zeroed, so the message shows 0.
                if (target.isBoss()) {
                    oldHitPoints = 0;
                }
                Battle2.addEnergy(target, -oldHitPoints);
                sendMessage(target, CoreUtil.replaceAll(MessageUtils.getText(64), new String[]{"$Target", target.name, "$Value", oldHitPoints + ""}));
            } else if (effectCode == 110) {
                applyStatus(action, owner, target, vehicleIndex, 5, oldHitPoints, statusInitialDuration2, 80);
            } else if (effectCode == 111) {
                applyStatus(action, owner, target, vehicleIndex, 9, oldHitPoints, statusInitialDuration2, 81);
            } else if (effectCode == 112) {
                applyStatus(action, owner, target, vehicleIndex, 10, oldHitPoints, statusInitialDuration2, 82);
            } else if (effectCode == 109) {
                applyStatus(action, owner, target, vehicleIndex, 11, oldHitPoints, statusInitialDuration2, 79);
            } else if (effectCode == 30) {
                // Removes every buff whose id equals the value; revision is bumped once however
                // many were removed.
                int removedEffectCount = 0;
                for (int i = 0; i < target.movement.buffCount; i++) {
                    if (target.movement.buffIds[i] == oldHitPoints) {
                        removedEffectCount++;
                        target.movement.removeBuff(i);
                        i--;
                    }
                }
                if (removedEffectCount > 0) {
                    sendMessage(target, CoreUtil.replace(MessageUtils.getText(70), "$Target", target.name));
                    target.movement.revision++;
                }
            } else if (effectCode == 13) {
                // Strips every buff not flagged positive.
                int removedEffectCount2 = 0;
                for (int i2 = 0; i2 < target.movement.buffCount; i2++) {
                    if (!target.movement.buffPositive[i2]) {
                        removedEffectCount2++;
                        target.movement.removeBuff(i2);
                        i2--;
                    }
                }
                if (removedEffectCount2 > 0) {
                    sendMessage(target, CoreUtil.replace(MessageUtils.getText(69), "$Target", target.name));
                    target.movement.revision++;
                }
            } else if (effectCode == 12) {
                // Strips every buff flagged positive; shares its message with code 30.
                int removedEffectCount3 = 0;
                for (int i3 = 0; i3 < target.movement.buffCount; i3++) {
                    if (target.movement.buffPositive[i3]) {
                        removedEffectCount3++;
                        target.movement.removeBuff(i3);
                        i3--;
                    }
                }
                if (removedEffectCount3 > 0) {
                    sendMessage(target, CoreUtil.replace(MessageUtils.getText(70), "$Target", target.name));
                    target.movement.revision++;
                }
            } else if (effectCode == 14) {
                // Adds the action's waza as a buff only if a slot is free and the same waza id is
                // not already present, so repeating it neither stacks nor refreshes the buff.
                if (target.movement.buffCount < Config2.maxBuffs) {
                    if (CoreUtil.indexOf(target.movement.buffIds, 0, target.movement.buffCount, action.getWaza().id) < 0) {
                        sendMessage(target, CoreUtil.replace(MessageUtils.getText(68), "$Target", target.name));
                        int idx = target.movement.buffCount;
                        target.movement.buffIds[idx] = action.getWaza().id;
                        target.movement.buffPositive[idx] = action.getWaza().hasFlag3();
                        target.movement.buffIcons[idx] = action.getWaza().animBytesD;
                        // The turn count is narrowed to a byte; removeExpiredEffects drops the
                        // buff once its count is zero.
                        target.movement.buffTurns[idx] = (byte) oldHitPoints;
                        target.movement.buffSources[idx] = action.handleIndex;
                        target.movement.buffCount++;
                        target.movement.revision++;
                    }
                }
            } else if (effectCode == 121) {
                // Only value 14 produces a message; any other value does nothing.
                if (oldHitPoints == 14) {
                    sendMessage(target, CoreUtil.replace(MessageUtils.getText(95), "$1", target.name));
                }
            } else if (effectCode == 5) {
                sendMessage(target, MessageUtils.getText(86));
                Battle2.addEnergy(target, 3);
            } else if (effectCode == 8) {
                // Interrupts an action that is still charging
                if (target.healthBar.isRunning() && target.healthBar.getWaza().chargeCount > 0 && target.healthBar.chargeCount < target.healthBar.getWaza().chargeCount) {
                    sendMessage(target, CoreUtil.replace(MessageUtils.getText(85), "$Target", target.name));
                    target.healthBar.stop();
                    target.selectIndex(6);
                }
                // Independently of the running bar, a queued skill for the same HUD slot whose
                // paid cost is still below its charge count is dropped from the room's pending
                // actions.
                BattleSkill skill = battleRoom.findActiveMember(target.hudIndex);
                if (skill != null && skill.costPoints < skill.skillInfo.chargeCount) {
                    battleRoom.pendingActions.removeElement(skill);
                }
            } else if (effectCode == 6) {
                // Acts on the owner, not the target: the owner's running action stops whatever the
                // value.
                if (owner.healthBar.isRunning()) {
                    owner.healthBar.stop();
                }
                // A nonzero value also marks the owner interrupted, which applySkillEffects
                // consumes after its target loop, and breaks the owner's attack link.
                if (oldHitPoints != 0) {
                    sendMessage(target, CoreUtil.replace(MessageUtils.getText(92), "$Player", owner.name));
                    owner.movement.interrupted = true;
                    if (owner.attackTarget != null) {
                        if (owner.attackTarget.movement.statusTimers[14] > 0) {
                            BadStatusEffects.clearStatus(owner.attackTarget, 14, false);
                        }
                        owner.attackTarget = null;
                    }
                } else {
                    sendMessage(target, CoreUtil.replace(MessageUtils.getText(93), "$Player", owner.name));
                }
                // Both outcomes cost the owner half of Battle.energy, for example 5 when it is 10
                // or 11.
                Battle2.addEnergy(owner, -Battle.energy / 2);
            } else if (effectCode == 7) {
                // Hides the owner, while the message names the target.
                owner.hidden = true;
                sendMessage(target, CoreUtil.replace(MessageUtils.getText(90), "$Player", target.name));
            } else if (effectCode == 113 && applyStatus(action, owner, target, vehicleIndex, 14, oldHitPoints, statusInitialDuration2, 94)) {
                owner.attackTarget = target;
                target.owner = owner;
            }
        }
    }

    /**
     * Messages are dropped for a null actor or one outside any vehicle; otherwise they go to the
     * game thread whichever actor it is.
     */
    public static void sendMessage(Actor actor, String message) {
        if (actor != null && actor.vehicle != null) {
            GameThread.instance.showCode(1, message);
        }
    }

    // Plays the visual feedback for an effect on its target.
    public static void applyTargetEffect(WazaAction wAction, Actor attacker, int handleIndex, int i) {
        // Reads the same per-target slot as applyEffect; the fx index comes from the difficulty
        // table's statusEffectIds, looked up through the target's aux entry.
        Actor target = wAction.targets[handleIndex];
        int effectId = wAction.hitLists[handleIndex][i];
        int effectValue = wAction.damageLists[handleIndex][i];
        int effectIndex = DifficultyTable.instance.statusEffectIds[wAction.aux[handleIndex]];
        FxList effectList = FxList.instance;
        ProgressBarRenderer progressBarFx = ProgressBarRenderer.INSTANCE;
        switch (effectId) {
            case 1:
                target.visualState.onActivate();
                effectList.allocateByIndex(effectIndex, target);
                // Codes 1 and 3 pass 1 as the last argument, codes 2 and 4 pass 0.
                progressBarFx.allocate(effectValue, target, false, 1);
                break;
            case 2:
                progressBarFx.allocate(effectValue, target, false, 0);
                break;
            case 3:
                progressBarFx.allocate(effectValue, target, false, 1);
                break;
            case 4:
                // Only positive values show a bar; zero and negative values show nothing.
                if (effectValue > 0) {
                    progressBarFx.allocate(effectValue, target, false, 0);
                    break;
                }
                break;
            case 5:
                progressBarFx.allocate(Integer.MIN_VALUE, target, false, 1);
                break;
            case 100:
            case 102:
            case 103:
            case 105:
            case 106:
            case 108:
                // These status codes show the waza's beatEffect instead of a bar.
                effectList.allocate(wAction.getWaza().beatEffect, target);
                break;
        }
    }

    static boolean applyStatus(WazaAction action, Actor owner, Actor target, int actionIndex, int statusIndex, int statusValue, int statusInitialDuration, int messageKey) {
        // Plain application: no stacks and limitCheck on, so a successful application gives the
        // owner 2 energy.
        return applyStatusWithStacks(action, owner, target, actionIndex, statusIndex, statusValue, statusInitialDuration, messageKey, true, 0);
    }

    static boolean applyStatusWithStacks(WazaAction wAction, Actor owner, Actor attacker, int actionIndex, int statusIndex, int statusValue, int statusInitialDuration, int messageKey, boolean limitCheck, int stackCount) {
        boolean canApply = true;
        // A skipped target, or a status already running whose table entry is not refreshable,
        // turns the call into a no-op that returns false.
        if (wAction.isSkipped(actionIndex) || statusIndex >= attacker.movement.statusTimers.length) {
            canApply = false;
        }
        if (attacker.movement.statusTimers[statusIndex] > 0 && !DifficultyTable.statusRefreshable[statusIndex]) {
            canApply = false;
        }
        if (canApply) {
            if (statusIndex == 12) {
                // When the table's turn count for status 12 is nonzero, stacks accumulate,
                // otherwise they are replaced; 2 existing plus 3 gives 5, or just 3. The byte cast
                // wraps past 127.
                attacker.movement.buffStacks = (byte) (DifficultyTable.statusTurns[statusIndex] != 0 ? stackCount + attacker.movement.buffStacks : stackCount);
            } else if (statusIndex == 13) {
                // Status 13 subtracts the stack count; code 9 passes zero or less, so a value of
                // -2 makes debuffStacks grow by 2, or be set to 2 when the table's turn count is
                // zero.
                attacker.movement.debuffStacks = (byte) (DifficultyTable.statusTurns[statusIndex] == 0 ? -stackCount : attacker.movement.debuffStacks - stackCount);
            }
            if (limitCheck) {
                Battle2.addEnergy(owner, 2);
            }
            // A value of zero or less falls back to the table's default duration; value 0 with a
            // table entry of 3 sets the timer to 3.
            attacker.movement.statusTimers[statusIndex] = statusValue <= 0 ? DifficultyTable.statusTurns[statusIndex] : statusValue;
            attacker.movement.statusParams[statusIndex] = statusInitialDuration;
            attacker.movement.revision++;
            sendMessage(attacker, CoreUtil.replace(MessageUtils.getText(messageKey), "$Target", attacker.name));
        }
        return canApply;
    }

    // A negative index reports skipped targets instead of applying an effect.
    public static void applySkillEffects(WazaAction wa, int i) {
        // Without a battle room only direct effects run, on targets that are not summoned, and
        // nothing is reported or trapped.
        Actor owner = wa.owner;
        Battle2 room = (Battle2) owner.vehicle;
        if (room == null) {
            if (i >= 0) {
                for (int j = 0; j < wa.targetCount(); j++) {
                    if (!wa.targets[j].summoned && i < wa.hitLists[j].length) {
                        applyDirectEffect(wa, owner, j, i);
                    }
                }
                return;
            }
            return;
        }
        try {
            for (int j2 = 0; j2 < wa.targetCount(); j2++) {
                Actor attacker = wa.targets[j2];
                // Per-target revision snapshot, compared after the effect to decide whether equip
                // fx must be reapplied.
                int statusKey = attacker.movement.revision;
                if (i < 0) {
                    // In the reporting pass each skipped target that is not already dying gets a
                    // message; a non-interactable one also starts dying.
                    if (wa.isSkipped(j2) && !attacker.dying) {
                        if (attacker.interactable) {
                            sendMessage(attacker, CoreUtil.replace(MessageUtils.getText(52), "$Target", attacker.name));
                        } else {
                            sendMessage(attacker, CoreUtil.replaceAll(MessageUtils.getText(53), new String[]{"$Player", owner.name, "$Target", attacker.name}));
                            attacker.startDying();
                        }
                    }
                } else if (i < wa.hitLists[j2].length) {
                    // Slots beyond a target's own list are ignored, so targets may carry different
                    // numbers of effects.
                    applyEffect(room, wa, owner, j2, i);
                }
                if (attacker.movement.revision != statusKey) {
                    Battle2.applyEquipFx(attacker);
                }
                // An interrupted target other than the owner has its flag consumed here, and the
                // room is notified with the owner.
                if (attacker.movement.interrupted && attacker != owner) {
                    attacker.movement.interrupted = false;
                    room.onUnitRemoved(owner);
                }
            }
            if (i < 0) {
                // The reporting pass also expires the owner's buffs whose turns reached zero.
                removeExpiredEffects(owner);
            }
            // Set by effect code 6; cleared before notifying the room so the notification happens
            // once.
            if (owner.movement.interrupted) {
                owner.movement.interrupted = false;
                room.onUnitRemoved(owner);
            }
        } catch (Exception e) {
            // Keeps only the first exception, as removeExpiredEffects does.
            if (room.pendingError == null) {
                room.pendingError = e;
            }
        }
    }

    // Returns true when the effect code was handled here.
    static boolean applyDirectEffect(WazaAction action, Actor attacker, int targetIndex, int effectIndex) {
        // Visuals play before any state change for every code, including those this method then
        // declines.
        Actor target = action.targets[targetIndex];
        int effectCode = action.hitLists[targetIndex][effectIndex];
        int effectValue = action.damageLists[targetIndex][effectIndex];
        applyTargetEffect(action, attacker, targetIndex, effectIndex);
        if (effectCode == 2) {
            // A dying target is neither healed nor announced, but the attacker still gets energy
            // below.
            if (!target.dying) {
                target.addHp(effectValue);
                if (effectValue >= 0) {
                    sendMessage(target, CoreUtil.replaceAll(MessageUtils.getText(58), new String[]{"$Target", target.name, "$Value", effectValue + ""}));
                } else {
                    sendMessage(target, CoreUtil.replaceAll(MessageUtils.getText(59), new String[]{"$Target", target.name, "$Value", (-effectValue) + ""}));
                }
            }
            // Computed after addHp, so it uses the new HP and is at least 3; max HP 100, value 40
            // and HP now 90 give (40 - 90 + 1) * 20 / 100 = -9, raised to 3.
            int boardGain = Math.max(3, ((Math.min(effectValue, target.maxHp) - target.getCurrentHp() + 1) * 20) / target.maxHp);
            // Energy is given only when the attacker is inside a vehicle.
            if (attacker.vehicle != null) {
                Battle2.addEnergy(attacker, boardGain);
            }
            return true;
        } else if (effectCode == 4) {
            // Dying targets still count as handled, so applyEffect never sees code 4 for them.
            if (target.dying) {
                return true;
            }
            target.addMana(effectValue);
            if (effectValue > 0) {
                sendMessage(target, CoreUtil.replaceAll(MessageUtils.getText(60), new String[]{"$Target", target.name, "$Value", effectValue + ""}));
                return true;
            } else if (effectValue >= 0) {
                return true;
            } else {
                sendMessage(target, CoreUtil.replaceAll(MessageUtils.getText(61), new String[]{"$Target", target.name, "$Value", (-effectValue) + ""}));
                return true;
            }
        } else if (effectCode == 27) {
            Battle2.addEnergy(target, effectValue);
            sendMessage(target, CoreUtil.replaceAll(MessageUtils.getText(63), new String[]{"$Target", target.name, "$Value", effectValue + ""}));
            return true;
        } else if (effectCode == 10) {
            // Only dying targets are revived; living ones count as handled with no change.
            if (!target.dying) {
                return true;
            }
            // A percentage of max HP: max HP 250 and value 30 restore 75.
            int newHp = (target.maxHp * effectValue) / 100;
            target.dying = false;
            target.setHp(newHp);
            sendMessage(target, CoreUtil.replace(MessageUtils.getText(57), "$Target", target.name));
            // When the revived actor holds the current player's HUD slot, the battle refreshes the
            // player display.
            if (target.hudIndex == Player.current.hudIndex) {
                Battle2.currentBattle().refreshPlayer();
                return true;
            }
            return true;
        } else if (effectCode == 11) {
            // The value is a status index, also used to pick the name shown in the message; an
            // absent status is skipped silently.
            if (!BadStatusEffects.hasStatus(target, effectValue)) {
                return true;
            }
            BadStatusEffects.clearStatus(target, effectValue, true);
            sendMessage(target, CoreUtil.replaceAll(MessageUtils.getText(55), new String[]{"$Target", target.name, "$BatStatus", DifficultyTable.statusNames[effectValue]}));
            return true;
        } else if (effectCode == 15) {
            BadStatusEffects.resetStatusExcept(target);
            sendMessage(target, CoreUtil.replace(MessageUtils.getText(56), "$Target", target.name));
            return true;
        } else if (effectCode == 16) {
            sendMessage(target, MessageUtils.getText(62));
            return true;
        } else {
            // Any other code is left to applyEffect.
            return false;
        }
    }
}

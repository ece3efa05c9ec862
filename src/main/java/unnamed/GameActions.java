/*
 * Turns player actions into server requests and applies the replies to the player, inventory, map
 * and skill lists held in shared singletons. Request builders such as createUseItemAction,
 * createCombineAction, createDropAction, createEquipAction and useItemAction send through
 * CommandBuffer and store their inputs in the result's emptyArgs; the matching restore method
 * reads that array back by position together with the reply stream. Nearly every change then
 * recomputes the player's stats through applyInventoryEffects and applyEffects. applyEffects
 * resets the actor, adds base growth and item stats, and runs each item's script bytes through the
 * one shared scriptState via runScriptBytes. Bonus ids are collected into the rows of
 * BattleScriptRunner by applyStatBonus and applyLevelBonusTo, and addEffectTotals then adds those
 * rows to the actor.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class GameActions {

    /**
     * Shared instance; every member shown here is static, so it carries no state of its own.
     */
    public static final GameActions instance = new GameActions();
    /**
     * The one Script object that all item, bonus and skill bytes run through. runScriptBytes puts
     * its code in place only for a single call and sets it back to null afterwards.
     */
    public static Script scriptState = new Script();

    // Single-procedure script whose code is swapped in by runScriptBytes.
    static {
        scriptState.constants = new Object[]{};
        scriptState.procCount = 1;
        scriptState.procReturnTypes = new ScriptType[]{ScriptType.VOID};
        scriptState.procNames = new String[]{"main"};
        // The entry offset stays 0. runScriptBytes writes procCodeLengths[0] and
        // procLocalCounts[0] again on every call, so the zeros here are only starting values.
        scriptState.procEntries = new short[]{0};
        scriptState.procCodeLengths = new short[]{0};
        scriptState.procLocalCounts = new short[]{0};
        scriptState.procParamCounts = new short[]{0};
        scriptState.procParamTypes = new ScriptType[1][0];
    }

    /**
     * Integer percentage of the skill's cost, truncated toward zero. With cost 30 and the neutral
     * armorValue of 100 that actorReset sets, the result is 30. With armorValue 50 it is 15, and
     * with cost 7 at 50 it is 350/100 = 3. canUseObject compares this result against the actor's
     * current mana.
     */
    public static int scaleByPercent(WazaData var0, Actor var1) {
        return var0.cost * var1.armorValue / 100;
    }

    public static FieldScene enterMap(long var0) {
        // Only the low word of the packed value picks the map; the full value is kept as startTime
        // and as IoUtil.packedHeader.
        int var2 = IoUtil.toLowWord(var0);
        Localizer var3 = Localizer.INSTANCE;
        int var4 = CoreUtil.indexOf(var3.ids, 0, var3.count, var2);
        // An id missing from the Localizer table falls back to its first entry, and var0 is
        // replaced with that entry's id, so the stored header always names a map that exists.
        if (var4 < 0) {
            var4 = 0;
            var0 = var3.ids[0];
        }

        // The bag is reset only when the header really changes. Entering the same header again
        // keeps the bag as it is; this is checked before packedHeader is overwritten below.
        if (IoUtil.packedHeader != var0) {
            PlayerInventory.current.resetBag(7);
        }

        // The scene is created from the map's key and registered as GameThread's pendingScene; the
        // method only returns it.
        FieldScene var5 = createNamedEntity(var3.keys[var4]);
        var5.startTime = var0;
        IoUtil.packedHeader = var0;
        // The map's save field (column 5) is only taken on connection versions 15051901 and later,
        // and only when the middle byte of the header is zero.
        if (ServerRequests.connectionVersion >= 15051901 && IoUtil.getMidByte() == 0) {
            Config.instance.setSaveFieldId(var3.column5Values[var4]);
        }

        return var5;
    }

    /**
     * Queues packet type 80 carrying [flag as 0 or 1, value]. It is sent when the flag is set or
     * the player's baseLevel is at least 135, and otherwise nothing is queued and the result is
     * null. For example, level 134 with flag false returns null, while level 135 queues the
     * packet.
     */
    public static GamePacket createNotice(boolean var0, int var1) {
        Player var2 = Player.current;
        if (var0 || var2.baseLevel >= 135) {
            Integer[] var3 = new Integer[]{new Integer(var0 ? 1 : 0), new Integer(var1)};
            GamePacket var4 = new GamePacket(80, var3);
            DataSender.instance.add(var4);
            return var4;
        } else {
            return null;
        }
    }

    /**
     * The placement is sent at once. emptyArgs is laid out the way restoreUseItem reads it: [0]
     * target unit, [1] bonus, [2] unit returned to the bag (may be null), [3] coin cost, [4] level
     * to set.
     */
    public static BooleanResult createUseItemAction(Unit var0, Bonus var1, int var2, Unit var3, int var4, boolean var5) {
        BooleanResult var6 = CommandBuffer.currentInstance.sendPlacement(var5, var0, var1, var3, var2, var4);
        var6.emptyArgs = new Object[]{var0, var1, var3, new Integer(var2), new Integer(var4)};
        return var6;
    }

    /**
     * Passes its arguments straight to sendBlobs and stores no emptyArgs, so nothing is left for a
     * restore step to read.
     */
    public static IntResult createRawAction(int var0, int var1, int var2, int var3, byte[] var4, int var5, byte[] var6, int var7, byte[] var8) {
        return CommandBuffer.currentInstance.sendBlobs(var0, var1, var2, var3, var4, var5, var6, var7, var8);
    }

    public static IntResult createCombineAction(Unit var0, Unit var1, int var2, Unit var3, boolean var4, boolean var5) {
        // The cost is computed from the inputs before sending. restoreCombine recomputes it from
        // the same three emptyArgs entries and multiplies it by the count in the reply, so these
        // inputs must not change while the request is outstanding.
        int var6 = GameData.computeDamage(var0, var1, var2);
        GameThread.instance.clearBuffers();
        // GameThread's buffers are cleared before the request goes out. The first flag is forced
        // on whenever GameData.initialized is set.
        IntResult var7 = CommandBuffer.currentInstance.sendTripleTarget(var4 || GameData.initialized, var0, var2, var3, var6, var1, var5);
        // Layout read by restoreCombine: [0] unit receiving the bonus, [1] consumed material, [2]
        // the integer used in the cost, [3] optional extra unit taken away on reply.
        var7.emptyArgs = new Object[]{var0, var1, new Integer(var2), var3};
        return var7;
    }

    public static ArrayResult createDropAction(EquipmentTable var0, int var1, int var2, Unit[] var3, byte[] var4, byte[] var5) {
        // For connection versions from 15052000 on, the unit and count lists come from the caller
        // unchanged. For older versions a zero count makes the method build the lists from the bag
        // below, and a nonzero count also sends the caller's lists.
        if (ServerRequests.connectionVersion >= 15052000) {
            // newer servers take the caller's lists as they are
        } else if (var2 == 0) {
            ItemBag var6 = PlayerInventory.current.bag;
            var3 = Unit.emptyUnits;
            var5 = CoreUtil.zeroBytes;

            // For each filtered item in row var1, the required count is taken from bag stacks of
            // the same typeCode in bag order. For example, a need of 5 with stacks of 3 and 4
            // takes 3 from the first stack and 2 from the second. Each taken stack appends the
            // unit, the item's index as a byte and the amount as a byte.
            for (int var7 = 0; var7 < var0.filteredItemCounts[var1]; ++var7) {
                int var15 = var0.getItemAt(var1, var7).typeCode;
                int var8 = var0.filteredItemSlots[var1][var7];

                for (int var9 = 0; var9 < var6.itemCount(); ++var9) {
                    Unit var10 = var6.itemAt(var9);
                    if (var10.item.typeCode == var15) {
                        int var11 = Math.min(var10.getCount(), var8);
                        var3 = (Unit[]) CoreUtil.appendTo(new Unit[var3.length + 1], var3, var10);
                        var4 = CoreUtil.append(var4, (byte) var7);
                        var5 = CoreUtil.append(var5, (byte) var11);
                        if ((var8 -= var11) == 0) {
                            break;
                        }
                    }
                }

                // A need the bag cannot cover throws before anything is sent, so the request never
                // leaves with a partial list.
                if (var8 > 0) {
                    throw new RuntimeException();
                }
            }

            // The count sent is the number of stacks gathered, which can be larger than the number
            // of filtered items when one item spans several stacks.
            var2 = var3.length;
        }

        ArrayResult var12 = CommandBuffer.currentInstance.sendNamedUnits(var0.source, var1, var0.filteredGroups[var1], var0.filteredIds[var1], var2, var3, var4, var5);
        // Layout read by restoreItemList: [0] the table's bank, [1] the filtered id (its older
        // branch passes this to removeBagCoins), [2] count, [3] units, [4] per-unit byte counts.
        var12.emptyArgs = new Object[]{var0.bank, new Integer(var0.filteredIds[var1]), new Integer(var2), var3, var5};
        return var12;
    }

    public static ArrayResult createEquipAction(TableIndex var0, int var1, Unit var2, byte[][][] var3, Unit var4, Unit var5, Unit var6) {
        // The bag is compacted before either branch reads from it.
        PlayerInventory.current.compactBag();
        ArrayResult var8;
        if (ServerRequests.connectionVersion >= 15052000) {
            // A missing optional unit is sent as type code 0.
            int var12 = var4 != null ? var4.item.typeCode : 0;
            int var13 = var6 != null ? var6.item.typeCode : 0;
            var8 = CommandBuffer.currentInstance.sendUnitStats(var2, var1, var12, var13, GameData.initialized);
            // Newer servers get only three entries: [0] unit, [1] the target item, [2] block data.
            // restoreEquip's newer branch reads exactly these three.
            var8.emptyArgs = new Object[]{var2, var0.getItem(var1), var3};
        } else {
            // The extra unit var4 is consumed only when the unit's tier is below its item data's
            // tier; otherwise null is sent in its place and nothing extra is taken from the bag.
            boolean var9 = var2.tier < var2.getItemData().tier;
            PlayerInventory var10 = PlayerInventory.current;
            Unit[] var11 = Unit.emptyUnits;
            int[] var14 = CoreUtil.emptyInts;
            int var15 = var0.thresholds[var1];
            Unit var7 = var9 ? var4 : null;

            // Each requirement id and minimum is covered from bag stacks of that type in order,
            // the same way createDropAction gathers items, but with int counts. A shortfall throws
            // before the request is sent.
            for (int var16 = 0; var16 < var0.getRequirementCount(var1); ++var16) {
                int var17 = var0.requirementIds[var1][var16];
                int var18 = var0.requirementMins[var1][var16];

                for (int var19 = 0; var19 < var10.bag.itemCount(); ++var19) {
                    Unit var21 = var10.bag.itemAt(var19);
                    if (var21.item.typeCode == var17) {
                        int var22 = Math.min(var21.getCount(), var18);
                        var11 = (Unit[]) CoreUtil.appendTo(new Unit[var11.length + 1], var11, var21);
                        var14 = CoreUtil.append(var14, var22);
                        if ((var18 -= var22) == 0) {
                            break;
                        }
                    }
                }

                if (var18 > 0) {
                    throw new RuntimeException();
                }
            }

            var8 = CommandBuffer.currentInstance.sendComplexUnits(GameData.initialized, var1, var2, var7, var5, var6, var0.getItem(var1).typeCode, var15, var11.length, var11, var14);
            // Layout read by restoreEquip's older branch: [0] unit, [1] target item, [2] block
            // data, [3] consumed extra or null, [4] coin threshold, [5] units, [6] counts, [7] and
            // [8] further optional units, each reduced by one.
            var8.emptyArgs = new Object[]{var2, var0.getItem(var1), var3, var7, new Integer(var15), var11, var14, var5, var6};
        }

        return var8;
    }

    /** Collects the non-zero archetype codes per slot, paired with their block data when there is any. */
    public static Object buildStatusArray(Actor var0, Item[] var1, byte[][][][] var2, Owner var3) {
        // Null block data is allocated here, and each missing per-item entry is fetched from the
        // bag by type code, so later steps can index it per item.
        if (var2 == null) {
            var2 = new byte[var1.length][][][];
        }

        for (int var4 = 0; var4 < var1.length; ++var4) {
            if (var2[var4] == null) {
                var2[var4] = PlayerInventory.current.bag.getDataOfType(var1[var4].typeCode);
            }
        }

        // Slots are indexed by site 0 to 9, and a zero code marks an empty slot. Sites 2, 5 and 6
        // start with the Archetypes defaults. An item or code whose site lies outside 0 to 9 makes
        // the store below throw.
        long[] var9 = new long[10];
        byte[][][] var5;
        if (var2 != null) {
            var5 = new byte[10][][];
        } else {
            var5 = null;
        }

        var9[2] = Archetypes.defaultPartA;
        var9[5] = Archetypes.defaultPartB;
        var9[6] = Archetypes.defaultPartC;

        for (int var7 = 0; var7 < var1.length; ++var7) {
            Item var8 = var1[var7];
            // Items with a zero primaryCode are skipped, so they neither clear a default nor take
            // a slot. A later item with the same site overwrites an earlier one.
            if (var8.primaryCode != 0L) {
                var9[var8.site] = var8.primaryCode;
                if (var2 != null && var2[var7] != null) {
                    var5[var8.site] = var2[var7][0];
                }
            }
        }

        // Codes from the owner's items are placed after the item list, so they overwrite item
        // codes on the same site. Their block data comes from the unit's getData() at the same
        // code index, or null when the unit has none.
        if (var3 != null) {
            for (int var7 = 0; var7 < var3.getItemCount(); ++var7) {
                Unit var11 = var3.getItemObjectAt(var7);
                Item var12 = var11.getItemData();

                for (int var13 = 0; var13 < var12.getCodeCount(); ++var13) {
                    long var14 = var12.getCode(var13);
                    if (var14 != 0L) {
                        int var10 = ProfileCodec.getSite(var14);
                        var9[var10] = var14;
                        if (var5 != null) {
                            if (var11.getData() != null) {
                                var5[var10] = var11.getData()[var13];
                            } else {
                                var5[var10] = null;
                            }
                        }
                    }
                }
            }
        }

        boolean var16 = true;
        boolean var17 = true;
        // The code on site 3, if any, decides two things. A type of 4 turns off the site 2 model
        // (var16 false), and a special site turns off the site 9 entry (var17 false). With site 3
        // empty, both stay on.
        if (var9[3] != 0L) {
            var16 = ProfileCodec.getType(var9[3]) != 4;
            var17 = !ProfileCodec.isSpecialSite(var9[3]);
        }

        if (var17) {
            var9[9] = Archetypes.fetchAltEntry(var0.rangeMin, var0.nameMode);
        }

        // With var16 false, sites 2 and 4 are cleared. Otherwise site 2 is replaced by the actor's
        // hair model, overriding the default and any item placed there.
        if (!var16) {
            var9[2] = 0L;
            var9[4] = 0L;
        } else {
            var9[2] = Archetypes.fetchHairModel(var0.stepSize, var0.nameMode);
        }

        int var18 = 0;

        // Nonzero codes are packed in ascending site order. If only sites 2, 5, 6 and 9 are set,
        // the result is {code2, code5, code6, code9}, with block data moved to the same positions.
        for (int var19 = 0; var19 < var9.length; ++var19) {
            if (var9[var19] != 0L) {
                ++var18;
            }
        }

        long[] var20 = new long[var18];
        byte[][][] var21 = null;
        if (var5 != null) {
            var21 = new byte[var18][][];
        }

        int var22 = 0;

        for (int var15 = 0; var15 < var9.length; ++var15) {
            if (var9[var15] != 0L) {
                var20[var22] = var9[var15];
                if (var5 != null) {
                    var21[var22] = var5[var15];
                }

                ++var22;
            }
        }

        // The result is either a bare long[] or {long[], byte[][][]}, depending on whether block
        // data was kept. Callers check with instanceof to tell the two shapes apart.
        return var21 != null ? new Object[]{var20, var21} : var20;
    }

    public static void setAttackInfo(int var0, int var1, int var2, long var3, int var5, String var6) {
        // Fills every extra field of PlayerProgress at once. The long mode is cast to int, keeping
        // only its low 32 bits.
        PlayerProgress var7 = PlayerProgress.instance;
        var7.hasExtra = true;
        var7.extraIndex = var0;
        var7.extraWidth = var1;
        var7.extraHeight = var2;
        var7.extraMode = (int) var3;
        var7.extraGroup = var5;
        var7.extraName = var6;
        // Bumping formatVersion lets any reader that compares versions notice the change;
        // resetAttackState bumps it the same way.
        var7.formatVersion++;
    }

    /**
     * Adds a raw bonus value by id to PlayerProgress or to row 0 of the runner's tables.
     * addEffectTotals adds row 0 to the actor later. Ids not matched below, such as 55, 56 or 66,
     * are ignored.
     */
    public static void applyStatBonus(int var0, int var1, Actor var2) {
        BattleScriptRunner var3 = BattleScriptRunner.instance;
        PlayerProgress var5 = PlayerProgress.instance;
        // Ids 100 and 151 to 160 all add to rankCount, ids 101 and 161 to 170 to rankOffset, and
        // ids 103 and 171 to 180 to hitCount.
        if (var0 == 100) {
            var5.rankCount += var1;
        } else if (var0 == 151) {
            var5.rankCount += var1;
        } else if (var0 == 152) {
            var5.rankCount += var1;
        } else if (var0 == 153) {
            var5.rankCount += var1;
        } else if (var0 == 154) {
            var5.rankCount += var1;
        } else if (var0 == 155) {
            var5.rankCount += var1;
        } else if (var0 == 156) {
            var5.rankCount += var1;
        } else if (var0 == 157) {
            var5.rankCount += var1;
        } else if (var0 == 158) {
            var5.rankCount += var1;
        } else if (var0 == 159) {
            var5.rankCount += var1;
        } else if (var0 == 160) {
            var5.rankCount += var1;
        } else if (var0 == 101) {
            var5.rankOffset += var1;
        } else if (var0 == 161) {
            var5.rankOffset += var1;
        } else if (var0 == 162) {
            var5.rankOffset += var1;
        } else if (var0 == 163) {
            var5.rankOffset += var1;
        } else if (var0 == 164) {
            var5.rankOffset += var1;
        } else if (var0 == 165) {
            var5.rankOffset += var1;
        } else if (var0 == 166) {
            var5.rankOffset += var1;
        } else if (var0 == 167) {
            var5.rankOffset += var1;
        } else if (var0 == 168) {
            var5.rankOffset += var1;
        } else if (var0 == 169) {
            var5.rankOffset += var1;
        } else if (var0 == 170) {
            var5.rankOffset += var1;
        } else if (var0 == 103) {
            var5.hitCount += var1;
        } else if (var0 == 171) {
            var5.hitCount += var1;
        } else if (var0 == 172) {
            var5.hitCount += var1;
        } else if (var0 == 173) {
            var5.hitCount += var1;
        } else if (var0 == 174) {
            var5.hitCount += var1;
        } else if (var0 == 175) {
            var5.hitCount += var1;
        } else if (var0 == 176) {
            var5.hitCount += var1;
        } else if (var0 == 177) {
            var5.hitCount += var1;
        } else if (var0 == 178) {
            var5.hitCount += var1;
        } else if (var0 == 179) {
            var5.hitCount += var1;
        } else if (var0 == 180) {
            var5.hitCount += var1;
        } else if (var0 == 71) {
            var5.skillLevel += var1;
        } else if (var0 == 190) {
            var5.skillPoints += var1;
        } else if (var0 == 102) {
            // Unlike the other entries, id 102 adds the actor's base level on top of the value.
            var5.dodgeCount += var2.getBaseLevel() + var1;
        } else if (var0 == 1) {
            // Ids 1 to 9 and 1001 to 1009 add to statMods[0][id - 1] or statMods[0][id - 1001].
            // addEffectTotals maps these indices to maxHp, maxMana, attack, magic, speed,
            // resistance, evasion, accuracy and crit.
            var3.statMods[0][0] += var1;
        } else if (var0 == 1001) {
            var3.statMods[0][0] += var1;
        } else if (var0 == 2) {
            var3.statMods[0][1] += var1;
        } else if (var0 == 1002) {
            var3.statMods[0][1] += var1;
        } else if (var0 == 3) {
            var3.statMods[0][2] += var1;
        } else if (var0 == 1003) {
            var3.statMods[0][2] += var1;
        } else if (var0 == 4) {
            var3.statMods[0][3] += var1;
        } else if (var0 == 1004) {
            var3.statMods[0][3] += var1;
        } else if (var0 == 5) {
            var3.statMods[0][4] += var1;
        } else if (var0 == 1005) {
            var3.statMods[0][4] += var1;
        } else if (var0 == 6) {
            var3.statMods[0][5] += var1;
        } else if (var0 == 1006) {
            var3.statMods[0][5] += var1;
        } else if (var0 == 7) {
            var3.statMods[0][6] += var1;
        } else if (var0 == 1007) {
            var3.statMods[0][6] += var1;
        } else if (var0 == 8) {
            var3.statMods[0][7] += var1;
        } else if (var0 == 1008) {
            var3.statMods[0][7] += var1;
        } else if (var0 == 9) {
            var3.statMods[0][8] += var1;
        } else if (var0 == 1009) {
            var3.statMods[0][8] += var1;
        } else if (10 <= var0 && var0 < 19) {
            var3.slotBonuses[0][var0 - 10] += var1;
        } else if (19 <= var0 && var0 < 22) {
            // The three weapon entries are stored in reverse: id 19 goes to index 2, id 20 to
            // index 1 and id 21 to index 0. Ids 31 to 33 fill weaponMods the same way.
            var3.weaponBonuses[0][2 - (var0 - 19)] += var1;
        } else if (22 <= var0 && var0 < 31) {
            var3.slotMods[0][var0 - 22] += var1;
        } else if (31 <= var0 && var0 < 34) {
            var3.weaponMods[0][2 - (var0 - 31)] += var1;
        } else if (34 <= var0 && var0 < 43) {
            // Flag ids only ever set bits here, through CoreUtil.bitIf(id - 34, value > 0) and
            // bitIf(id - 43, value > 0), and never clear them.
            var3.flagsA[0] |= CoreUtil.bitIf(var0 - 34, var1 > 0);
        } else if (43 <= var0 && var0 < 46) {
            var3.flagsB[0] |= CoreUtil.bitIf(var0 - 43, var1 > 0);
        } else if (46 <= var0 && var0 < 55) {
            // Ids 46 to 54 add skillLevel times value plus a floor of baseLevel/10 with a minimum
            // of 10. For example, id 48 at baseLevel 57 with skillLevels[2] = 3 and value 4 gives
            // 3*4 + 10 = 22. Id 47 also adds to index 5, and id 51 also adds to index 1.
            int var12 = var0 - 46;
            int var13 = var2.baseLevel / 10;
            if (var13 < 10) {
                var13 = 10;
            }

            var3.statCounters[0][var12] += var2.skillLevels[var12] * var1 + var13;
            if (47 == var0) {
                var3.statCounters[0][5] += var13 + var2.skillLevels[5] * var1;
            } else if (51 == var0) {
                var3.statCounters[0][1] += var13 + var2.skillLevels[1] * var1;
            }
        } else if (57 <= var0 && var0 < 66) {
            var3.bonusStat[0][var0 - 57] += var1;
        } else if (var0 == 1100) {
            var5.defaultLimit += var1;
        }
    }

    /**
     * Moves the player to a new stage. The previous animationState is kept in the history before
     * it changes, and the core set for the new stage is created before cores are carried over from
     * the old one.
     */
    public static void changeMap(int mapId, boolean var0) {
        Player var1 = Player.current;
        PlayerInventory var2 = PlayerInventory.current;
        StatGrowth var3 = StatGrowth.instance;
        Config var4 = Config.instance;
        FxList var5 = FxList.instance;
        int var6 = var1.animationState;
        // The history version is bumped together with the appended state, so readers of
        // stateHistory can tell that it changed.
        var4.stateHistory = CoreUtil.append(var4.stateHistory, var1.animationState);
        ++var4.historyVersion;
        var1.animationState = mapId;
        var3.setStage(mapId);
        // Entering state 1 drops all existing sets first. Since parentChain stops before map 1 and
        // the check below excludes a previous state of 1, no cores are carried into or out of
        // state 1.
        if (Player.current.animationState == 1) {
            var2.clearSets();
        }

        var2.selectedTab += DifficultyTable.instance.jobStatF[mapId];
        ItemCoreSystem var7 = var2.addSet(mapId);
        // carry the built cores over when the new map descends from the old one
        if (var6 != 1 && CoreUtil.indexOf(parentChain(mapId), var6) >= 0) {
            ItemCoreSystem var10 = var2.findSet(var6);

            for (int var11 = 0; var11 < var10.coreCount; ++var11) {
                if (var10.built[var11]) {
                    var7.markBuilt(var7.indexOfCore(var10.coreIds[var11]));
                }
            }

            // The old stage's set is removed only after its built cores are marked on the new set.
            var2.removeSet(var6);
        }

        if (Player.current.isSpecialAnimation()) {
            PetManager.instance.setMaxActive(3);
        } else {
            PetManager.instance.setMaxActive(1);
        }

        // Stats are recomputed with the new stage applied; the notice is sent and equipment is
        // rechecked after that.
        applyInventoryEffects(var1, true);
        if (var0) {
            var5.allocateByIndex(DifficultyTable.startEffect, var1);
        }

        CommandBuffer.currentInstance.sendTypedNotice(mapId);
        updateItemVisibility();
    }

    public static void warpParty(int place, Actor[] party) {
        Player var2 = Player.current;
        // The current time in milliseconds, cut to int, is used both for starting the action and
        // for the value sent.
        int var3 = (int) System.currentTimeMillis();
        EmoManager.instance.detachTarget(var2);
        var2.healthBar.start(place, party, var3, true);

        // Only the first party member is sent, so the array must hold at least one actor. A boss
        // is identified by its seed instead of its hudIndex, the same choice useItemWithTargets
        // makes.
        for (int var4 = 0; var4 < 1; ++var4) {
            long var5 = party[var4].hudIndex;
            if (party[var4].isBoss()) {
                var5 = party[var4].getSeed();
            }

            CommandBuffer.currentInstance.sendIdLongInt(place, var5, var3);
        }
    }

    public static void setCameraView(long place, float speed, Vector3 position, boolean resetRequested) {
        MapArea.instance.startMove(place, speed, position);
        MapArea.instance.resetRequested = resetRequested;
        // Every queued DataSender entry is dropped once the camera move starts.
        DataSender.instance.clear();
    }

    public static void moveTo(long place, Vector3 position) {
        // The full place value is stored locally, but only its low word is sent, together with the
        // three coordinates.
        Config.instance.mapUid = place;
        Config.instance.moveOffset.copyFrom(position);
        CommandBuffer.currentInstance.sendVector(IoUtil.toLowWord(place), position.getX(), position.getY(), position.getZ());
    }

    public static void showUseMessage(Unit var0) {
        // Below maxPoints, a wait dialog opens for the unit. At the limit, a plain dialog shows
        // text 371 with "$1" replaced by maxPoints.
        if (PlayerProgress.instance.variableCount < PlayerProgress.maxPoints) {
            new WaitDialog(null, GameScreen2.instance.windowManager, MessageUtils.getText(370), 1, var0);
        } else {
            DialogFactory.addDialog(-1, GameScreen2.instance.windowManager, CoreUtil.replace(MessageUtils.getText(371), "$1", PlayerProgress.maxPoints));
        }
    }

    public static void consumeItem(Unit var0, int var1, int var2) {
        Owner var3 = PlayerInventory.current.equipment;
        // The values are set and changeCount is bumped before the item lists are rebuilt from the
        // equipment snapshot and the new levels are sent.
        var0.setValues(var1, var2);
        ++var0.changeCount;
        refreshItemLists(var3.snapshot());
        CommandBuffer.currentInstance.sendUnitLevels(var0);
    }

    public static void applyEquipment(Unit var0, Unit var1, Bonus[] var2, int var3, boolean var4) {
        PlayerInventory var6 = PlayerInventory.current;
        Player var7 = Player.current;
        Bonus var8 = (Bonus) var1.item;
        // Both limits are checked before any state changes, so a throw leaves the unit, the bag
        // and the coins untouched. Adding one more slot may not take the count past 8.
        if (var0.slots.length + 1 > 8) {
            throw new RuntimeException("tooManyAmountCore");
        } else {
            // The required capacity is the new bonus's minCount plus the minCount of every bonus
            // already listed. For example, 2 + 3 + 1 = 6 against a capacity of 5 throws
            // "tooManySlotCore".
            int var5 = var8.minCount;

            for (int var9 = 0; var9 < var2.length; ++var9) {
                var5 += var2[var9].minCount;
            }

            if (var5 > var0.getCapacity()) {
                throw new RuntimeException("tooManySlotCore");
            } else {
                // The bonus's link index is used only when the bonus has one (0 or more) and the
                // consumed unit has none (below 0); otherwise the unit's own link index is kept.
                var0.setData(var8.typeCode, var8.linkIndex >= 0 && var1.linkIndex < 0 ? var8.linkIndex : var1.linkIndex, var8.name, var8);
                ++var0.changeCount;
                var6.bag.reduceItem(var1, 1);
                PlayerInventory.current.removeBagCoins(var3);
                CommandBuffer.currentInstance.sendUnitPair(var0, var1, var4);
                applyInventoryEffects(var7, true);
            }
        }
    }

    public static void useItemOnTargets(Unit var0, Actor[] var1) {
        Player var2 = Player.current;
        // A random value is drawn even when the action is not ready; it is used only if the item
        // is actually used.
        int var3 = CoreUtil.random.nextInt();
        EmoManager.instance.detachTarget(var2);
        if (var2.actionReady) {
            DataSender.instance.resetTimer();
            useItemWithTargets(var0, var1, var3);
        }
    }

    public static void collectPendingItems(ItemDatabase catalog, Vector entries) {
        for (int i = 0; i < entries.size(); i++) {
            PetSpawnPlan entry = (PetSpawnPlan) entries.elementAt(i);
            if (entry.item != null) {
                catalog.add(entry.item);
                // After a removal, the index steps back so the element that moved into slot i is
                // checked too.
                entries.removeElementAt(i);
                i--;
            }
        }
    }

    public static void loadNpcs(NpcSet npcSet, ResourceSource document, String key) {
        // The script column is taken relative to the directory of the table's key, and that
        // directory is prefixed to it.
        String scriptDir = IoUtils2.parentPath(key);
        try {
            // A missing table is skipped quietly. Any exception stops reading at that row and is
            // reported with text 37, and NPCs already added stay in the set.
            if (document.has(key)) {
                CsvTable reader = new CsvTable(document, key);
                while (reader.nextRow()) {
                    AggressiveCreature npc = new AggressiveCreature();
                    npc.heading = reader.getFloatValue("\u5411\u304d");
                    npc.position.setX(reader.getFloatValue("x"));
                    // The y column is optional and defaults to the NPC's current y; the other two
                    // coordinates are required.
                    npc.position.setY(reader.getFloatOr("y", npc.position.getY()));
                    npc.position.setZ(reader.getFloatValue("z"));
                    npc.name = reader.getStringOr("\u8868\u793a\u540d", "");
                    npc.iconType = reader.getStringOr("\u30a2\u30a4\u30b3\u30f3\u7a2e\u5225", "");
                    String look = reader.getString("\u898b\u305f\u76ee");
                    // The look column chooses the model. "eff:" takes an effect id and a fixed
                    // radius of 1. "mob/" and "npc/" drop their four-character prefix, and any
                    // other value is loaded as an NPC name unchanged.
                    if (look.startsWith("eff:")) {
                        npc.equippedItemId = EffectManager.idOf(look.substring(4));
                        npc.radius = 1.0F;
                    } else if (look.startsWith("mob/")) {
                        npc.loadMob(document, look.substring(4));
                    } else if (look.startsWith("npc/")) {
                        npc.loadNpc(document, look.substring(4));
                    } else {
                        npc.loadNpc(document, look);
                    }

                    npc.identifier = reader.getString("\u8b58\u5225\u540d");
                    // The script path is set only when the column has a value, so NPCs without one
                    // keep the default subtitle. triggerNpcAction runs a script only when the
                    // subtitle is non-empty.
                    if (reader.hasValue("\u30b9\u30af\u30ea\u30d7\u30c8")) {
                        npc.subtitle = scriptDir + reader.getString("\u30b9\u30af\u30ea\u30d7\u30c8");
                    }

                    npcSet.addComponent(npc);
                }
            }
        } catch (Exception e) {
            GameThread.reportErrorWith(MessageUtils.getText(37), e);
        }
    }

    public static void applyEffectsFromInventory(Actor subject, PlayerProgress playerProgress, Owner equipment, boolean refresh) {
        // Uses the equipment snapshot with PlayerInventory's alternate equipment as the table, and
        // turns on clamping, variables and item stats.
        applyEffectsWithDefaults(subject, playerProgress, equipment.snapshot(), PlayerInventory.current.equipmentAlt, refresh);
    }

    public static void applyEffectsWithDefaults(Actor subject, PlayerProgress playerProgress, Object[] equipItems, Owner equipTable, boolean refresh) {
        applyEffects(subject, playerProgress, equipItems, equipTable, refresh, true, true, true);
    }

    /**
     * Recomputes every derived stat of the actor from scratch. Its rules are reset to bases,
     * growth and item stats are added, scripts and bonus ids fill the runner's rows 0, 1 and 5,
     * those rows are added in, and a group adjustment and clamping follow. Because every later
     * step adds with +=, the reset at the start keeps repeated calls from stacking.
     */
    public static void applyEffects(Actor subject, PlayerProgress playerProgress, Object[] itemTemplate, Owner equipTable, boolean refresh, boolean clampStats, boolean applyVariables, boolean applyItemStats) {
        StatGrowth var10 = StatGrowth.instance;
        BattleScriptRunner var11 = BattleScriptRunner.instance;
        // pendingIds starts empty on every pass; refreshItemLists reads it at the end when refresh
        // is set.
        Config.instance.pendingIds.removeAllElements();
        // Both skill ids default to 22. Only the first item of category 4 in the template replaces
        // them, from GameData's tables by its stackIndex.
        SkillList.nextId = 22;
        SkillList.firstId = 22;
        SkillList.loadedCount = var10.loadedCount;
        SkillList.indexTable = var10.indexTable;
        SkillList.rawData = var10.rawData;

        for (int args = 0; args < itemTemplate.length; ++args) {
            Item var29;
            if (itemTemplate[args] instanceof Unit) {
                var29 = ((Unit) itemTemplate[args]).getItemData();
            } else {
                var29 = (Item) itemTemplate[args];
            }

            if (var29.getCategory() == 4) {
                SkillList.nextId = GameData.sharedInstance.stackCounts[var29.stackIndex];
                SkillList.firstId = GameData.sharedInstance.stackLevels[var29.stackIndex];
                break;
            }
        }

        // At least 100. A jobStatA of 0 or 1 gives 100, and 3 gives 300.
        Battle.energyMax = Math.max(1, DifficultyTable.instance.jobStatA[var10.typeId]) * 100;
        actorReset(subject);
        // rankCount, rankOffset, hitCount, skillPoints and defaultLimit start at 100, and
        // dodgeCount and skillLevel at 0. applyStatBonus and applyLevelBonusTo add onto these
        // bases.
        playerProgress.rankCount = 100;
        playerProgress.rankOffset = 100;
        playerProgress.hitCount = 100;
        playerProgress.skillPoints = 100;
        playerProgress.dodgeCount = 0;
        playerProgress.skillLevel = 0;
        playerProgress.defaultLimit = 100;
        subject.shieldPoints = playerProgress.agility;
        subject.manaPoints = playerProgress.vitality;
        subject.restTime = playerProgress.intellect;
        subject.healTime = playerProgress.spirit;
        subject.animationId = playerProgress.luck;

        for (int var30 = 0; var30 < 5; ++var30) {
            subject.itemSlots[var30] = 0;
        }

        if (applyItemStats) {
            // Units on sites 0, 1, 3, 5 and 6 store their value in itemSlots 0 to 4 in that order;
            // for example, a unit on site 3 goes into itemSlots[2]. Plain Items and other sites
            // add stats but fill no slot.
            int[] var32 = new int[]{0, 1, 3, 5, 6};

            for (int var30 = 0; var30 < itemTemplate.length; ++var30) {
                if (itemTemplate[var30] instanceof Unit) {
                    Unit var34 = (Unit) itemTemplate[var30];
                    subject.shieldPoints += var34.getStat(0);
                    subject.manaPoints += var34.getStat(1);
                    subject.restTime += var34.getStat(2);
                    subject.healTime += var34.getStat(3);
                    subject.animationId += var34.getStat(4);

                    for (int var13 = 0; var13 < 5; ++var13) {
                        if (var34.getItemData().site == var32[var13]) {
                            subject.itemSlots[var13] = var34.getValue();
                            break;
                        }
                    }
                }
            }
        }

        // Level 1 gives no per-level growth. For example, with baseHp 50, mhpRate 10, level 5 and
        // shieldPoints 4 at hpPerStr 2, maxHp = 50 + 4*10 + 4*2 = 98.
        int pos = subject.baseLevel - 1;
        subject.maxHp = (int) (var10.baseHp + pos * DifficultyTable.instance.mhpRate + subject.shieldPoints * var10.hpPerStr);
        subject.maxMana = (int) (var10.baseMp + pos * DifficultyTable.instance.mmpRate + subject.manaPoints * var10.mpPerMana);
        subject.attackValue = (int) (var10.baseAtk + pos * DifficultyTable.instance.strRate + subject.restTime * var10.atkPerInt);
        subject.speed = (int) (var10.baseSpeed + pos * DifficultyTable.instance.defRate + subject.shieldPoints * var10.speedPerStr);
        subject.magicValue = (int) (var10.baseMagic + pos * DifficultyTable.instance.mstrRate + subject.healTime * var10.magicPerSpirit);
        subject.resistance = (int) (var10.baseAccuracy + pos * DifficultyTable.instance.mdefRate + subject.manaPoints * var10.accuracyPerVit);
        subject.critRate = (int) (var10.baseCrit + pos * DifficultyTable.instance.luckRate + subject.animationId * var10.critPerLuck);
        subject.accuracy = (int) (var10.baseEvasion + pos * DifficultyTable.instance.hitRate + subject.animationId * var10.evasionPerLuck);
        float var10000 = var10.baseDefense;
        subject.evasion = (int) (pos * DifficultyTable.instance.avoidRate + var10000 + subject.animationId * var10.defensePerLuck);

        // actionCount is 1 only while nextId is still the default 22. clampPlayerStats later
        // raises 0 to 1 when clamping is on.
        subject.actionCount = SkillList.nextId == 22 ? 1 : 0;
        if (subject.movement != null) {
            subject.movement.active = true;
            subject.movement.revision++;
        }

        try {
            // Row 0 is reset before item and equipment scripts run, and row 1 before skill
            // scripts, so each group starts from clean totals.
            var11.resetActorZero();

            for (int args = 0; args < itemTemplate.length; ++args) {
                Item var12;
                if (itemTemplate[args] instanceof Unit) {
                    var12 = ((Unit) itemTemplate[args]).getItemData();
                } else {
                    var12 = (Item) itemTemplate[args];
                }

                float var41;
                // Rank scaling applies only to Units whose rank falls in 1 to length-1 of
                // equipRankRates; rank 0, ranks out of range, and plain Items use a factor of 1.
                if (itemTemplate[args] instanceof Unit && ((Unit) itemTemplate[args]).rank > 0 && ((Unit) itemTemplate[args]).rank < DifficultyTable.equipRankRates.length) {
                    var41 = DifficultyTable.equipRankRates[((Unit) itemTemplate[args]).rank];
                } else {
                    var41 = 1.0F;
                }

                // Item stats go into row 0, scaled by rank and truncated: strength into index 2,
                // agility 4, intelligence 3, vitality 5. For example, strength 10 at rate 1.5 adds
                // 15.
                int[] var13 = var11.statMods[0];
                var13[2] = (int) (var13[2] + var12.strength * var41);
                var13 = var11.statMods[0];
                var13[4] = (int) (var13[4] + var12.agility * var41);
                var13 = var11.statMods[0];
                var13[3] = (int) (var13[3] + var12.intelligence * var41);
                var13 = var11.statMods[0];
                var13[5] = (int) (var13[5] + var12.vitality * var41);
                // subIndex is set to the item's position before its script runs.
                var11.subIndex = args;
                if (var12.extraData != null) {
                    runScriptBytes(var11, var12.extraData, subject, null);
                }
            }

            if (equipTable != null) {
                // Scripts on the equipment table run unscaled into the same row.
                for (int var47 = 0; var47 < equipTable.getItemCount(); ++var47) {
                    Item var54 = equipTable.getItemObjectAt(var47).getItemData();
                    if (var54.extraData != null) {
                        runScriptBytes(var11, var54.extraData, subject, null);
                    }
                }
            }

            var11.resetActorOne();

            for (int var46 = 0; var46 < playerProgress.skillItems.size(); ++var46) {
                WazaData var16 = (WazaData) playerProgress.skillItems.elementAt(var46);
                if (var16.scriptBytes != null) {
                    runScriptBytes(var11, var16.scriptBytes, subject, null);
                }
            }
        } catch (Exception var28) {
            GameThread.reportErrorWith(MessageUtils.getText(33), var28);
        }

        for (int var45 = 0; var45 < itemTemplate.length; ++var45) {
            if (itemTemplate[var45] instanceof Unit) {
                Unit var50 = (Unit) itemTemplate[var45];
                // A unit's amount adds a percentage of its item's strength and intelligence
                // straight to attack and magic, bypassing the rows. For example, strength 40 at
                // amount 25 adds 10.
                subject.attackValue += var50.getItemData().strength * var50.amount / 100;
                subject.magicValue += var50.getItemData().intelligence * var50.amount / 100;

                for (int var2 = 0; var2 < var50.slotCount; ++var2) {
                    // Each slot id and value is added to row 0 or to PlayerProgress by
                    // applyStatBonus.
                    applyStatBonus(var50.slotIds[var2], var50.slotValues[var2], subject);
                }
            }
        }

        try {
            for (int var46 = 0; var46 < itemTemplate.length; ++var46) {
                if (itemTemplate[var46] instanceof Unit) {
                    Unit var49 = (Unit) itemTemplate[var46];

                    for (int var2 = 0; var2 < var49.slots.length; ++var2) {
                        // Slot bonus scripts run after the slot bonus ids, each guarded like the
                        // scripts above.
                        if (var49.slots[var2].bonus != null && var49.slots[var2].bonus.extraData != null) {
                            runScriptBytes(var11, var49.slots[var2].bonus.extraData, subject, null);
                        }
                    }
                }
            }
        } catch (Exception var29) {
            GameThread.reportErrorWith(MessageUtils.getText(33), var29);
        }

        if (applyVariables) {
            // Variable bonuses go into row 5. Their percentage forms read the actor's attack, hp
            // and other stats as they stand now, before rows 0, 1 and 5 are added below.
            var11.resetActorFive();

            for (int var2 = 0; var2 < playerProgress.variableCount; ++var2) {
                applyLevelBonusTo(playerProgress.variableIds[var2], playerProgress.variableValues[var2], subject);
            }
        }

        // Rows 0, 1 and 5 are added in that order.
        for (int args = 0; args < 3; ++args) {
            addEffectTotals(subject, var11, args == 0 ? 0 : (args == 1 ? 1 : 5));
        }

        // Applies only to a summoned actor when PendingStore holds more than one item. Group 1
        // shifts toward attack and evasion, and group 2 toward magic and accuracy. Attack is left
        // alone when animationState / 16 is 3, that is states 48 to 63. For example, attack 100
        // becomes 110 in group 1.
        if (subject.summoned && PendingStore.instance.itemCount > 1) {
            boolean var53 = subject.animationState / 16 == 3;
            if (subject.groupId == 1) {
                if (!var53) {
                    subject.attackValue = (int) (subject.attackValue * 1.1F);
                }

                subject.magicValue = (int) (subject.magicValue * 0.95F);
                subject.speed = (int) (subject.speed * 0.95F);
                subject.resistance = (int) (subject.resistance * 1.05F);
                subject.evasion = (int) (subject.evasion * 1.2F);
                subject.accuracy = (int) (subject.accuracy * 0.85F);
                subject.critRate = (int) (subject.critRate * 1.1F);
                ++subject.rating;
            } else if (subject.groupId == 2) {
                if (!var53) {
                    subject.attackValue = (int) (subject.attackValue * 0.9F);
                }

                subject.magicValue = (int) (subject.magicValue * 1.05F);
                subject.speed = (int) (subject.speed * 1.05F);
                subject.resistance = (int) (subject.resistance * 0.95F);
                subject.evasion = (int) (subject.evasion * 0.8F);
                subject.accuracy = (int) (subject.accuracy * 1.15F);
                subject.critRate = (int) (subject.critRate * 0.9F);
                --subject.rating;
            }
        }

        if (clampStats) {
            // Clamping comes after every addition, so negative totals are raised to their floors
            // only once.
            clampPlayerStats(subject);
        }
        // the worked-out stats are the base block the battle sends (Battle2.writeUnit)
        if (subject.movement != null) {
            subject.movement.baseConfig.copyFrom(subject);
        }
        // the full hp and mana a respawn or a new character starts with
        if (subject instanceof Player) {
            ((Player) subject).startHp = subject.maxHp;
            ((Player) subject).startMana = subject.maxMana;
        }

        if (refresh) {
            // The shown item and skill lists are rebuilt from the same template that was just
            // applied.
            refreshItemLists(itemTemplate);
        }
    }

    /**
     * Adds one row of the runner's tables to the actor. statMods indices map as 0 maxHp, 1
     * maxMana, 2 attack, 3 magic, 4 speed, 5 resistance, 6 evasion, 7 accuracy, 8 crit. Flags are
     * ORed in, and the other fields are added.
     */
    public static void addEffectTotals(Actor var0, BattleScriptRunner var1, int var2) {
        var0.attackValue += var1.statMods[var2][2];
        var0.accuracy += var1.statMods[var2][7];
        var0.speed += var1.statMods[var2][4];
        var0.critRate += var1.statMods[var2][8];
        var0.evasion += var1.statMods[var2][6];
        var0.magicValue += var1.statMods[var2][3];
        var0.resistance += var1.statMods[var2][5];
        var0.maxHp += var1.statMods[var2][0];
        var0.maxMana += var1.statMods[var2][1];
        var0.stateA += var1.tempA[var2];
        var0.stateB += var1.tempB[var2];
        var0.counterValue += var1.attackCounter[var2];
        var0.flagsA |= var1.flagsA[var2];
        var0.flagsB |= var1.flagsB[var2];

        int var3;
        for (var3 = 0; var3 < 9; ++var3) {
            var0.statBonusA[var3] += var1.slotMods[var2][var3];
            var0.statBonusB[var3] += var1.slotBonuses[var2][var3];
        }

        for (var3 = 0; var3 < 3; ++var3) {
            var0.weaponMods[var3] += var1.weaponMods[var2][var3];
            var0.weaponBonuses[var3] += var1.weaponBonuses[var2][var3];
        }

        for (var3 = 0; var3 < DifficultyTable.statusCount; ++var3) {
            var0.skillLevels[var3] += var1.statCounters[var2][var3];
            var0.skillUses[var3] += var1.bonusStat[var2][var3];
        }

        // Row 0 only. For each status and slot i with a positive saved slot stat, that amount is
        // added once if another slot j ≠ i has a positive saved stat for the same status. For
        // example, savedSlotStats[2][s] = 5 with savedStats[7][s] = 1 adds 5.
        if (var2 == 0) {
            for (var3 = 0; var3 < DifficultyTable.statusCount; ++var3) {
                for (int var4 = 0; var4 < 9; ++var4) {
                    if (var1.savedSlotStats[var4][var3] > 0) {
                        for (int var5 = 0; var5 < 9; ++var5) {
                            if (var4 != var5 && var1.savedStats[var5][var3] > 0) {
                                var0.skillLevels[var3] += var1.savedSlotStats[var4][var3];
                                break;
                            }
                        }
                    }
                }
            }
        }

        var0.offset += var1.tempC[var2];
    }

    public static void applyInventoryEffects(Actor player, boolean refresh) {
        // Always uses PlayerProgress.instance and the current equipment, with clamping, variables
        // and item stats all on.
        applyEffectsWithDefaults(player, PlayerProgress.instance, PlayerInventory.current.equipment.snapshot(), PlayerInventory.current.equipmentAlt, refresh);
    }

    public static void applyItemEffects(Actor var0, Item[] var1, int var2, Owner var3) {
        applyItemEffectsWithData(var0, var1, null, var2, var3);
    }

    public static void applyItemEffectsWithData(Actor var0, Item[] var1, byte[][][][] var2, int var3, Owner var4) {
        // The status array is built, and both of its shapes are unpacked before the parts are
        // applied.
        Object var5 = buildStatusArray(var0, var1, var2, var4);
        byte[][][] var6 = null;
        long[] var7;
        if (var5 instanceof long[]) {
            var7 = (long[]) var5;
        } else {
            var7 = (long[]) ((Object[]) var5)[0];
            var6 = (byte[][][]) ((Object[]) var5)[1];
        }

        // rangeIndex must be set before the parts are applied. A non-null return from
        // applyPartsWithMaps is shown as a message.
        var0.rangeIndex = var3;
        String var8 = Archetypes.instance.applyPartsWithMaps(var0, var7, var6);
        if (var8 != null) {
            GameThread.showMessage(var8);
        }
    }

    /**
     * Reads the reply as a long uid, an unused int, a byte count and an int link index, then
     * applies the request stored by createUseItemAction.
     */
    public static void restoreUseItem(BooleanResult var0, Object[] var1, DataInput var2) throws IOException {
        Player var3 = Player.current;
        PlayerInventory var4 = PlayerInventory.current;
        Unit var5 = (Unit) var1[0];
        Bonus var6 = (Bonus) var1[1];
        Unit var7 = (Unit) var1[2];
        int var8 = (Integer) var1[3];
        int var9 = (Integer) var1[4];
        long var12 = var2.readLong();
        var2.readInt();
        int var10 = var2.readUnsignedByte();
        int var13 = var2.readInt();
        // The coin cost is removed and the optional returned unit goes back to the bag before the
        // level is written.
        var4.removeBagCoins(var8);
        if (var7 != null) {
            var4.addToBag(var7, 1);
        }

        var5.setLevelRaw(var9);
        ++var5.changeCount;
        // A nonzero uid means a bonus unit was produced. It is added locally, and its uid and
        // count must equal the reply's, or a RuntimeException stops the restore before stats are
        // recomputed.
        if (var12 != 0L) {
            Unit var11 = var4.bag.addNew(var6, 1);
            var11.linkIndex = var13;
            if (var11.uid != var12 || var11.getCount() != var10) {
                throw new RuntimeException();
            }
        }

        applyInventoryEffects(var3, true);
        // The flag is true exactly when a bonus unit was produced.
        var0.setFlag(var12 != 0L);
    }

    public static void restoreCombine(IntResult result, Object[] args, DataInput input) throws IOException {
        boolean var3 = false;
        Unit var4 = (Unit) args[0];
        Unit var5 = (Unit) args[1];
        int var6 = (Integer) args[2];
        Unit var7 = (Unit) args[3];
        int var8 = GameData.computeDamage(var4, var5, var6);
        PlayerInventory var9 = PlayerInventory.current;
        // Reply: result byte (0 means the bonus was attached), consumed count, cost multiplier,
        // then the new amount.
        int var10 = input.readUnsignedByte();
        int var11 = input.readUnsignedByte();
        int var12 = input.readInt();
        if (var11 > 0) {
            var3 = true;
        }

        int var13 = input.readUnsignedByte();
        // The coin cost is the recomputed cost times the multiplier. For example, a cost of 40
        // with a multiplier of 3 removes 120.
        var9.removeBagCoins(var8 * var12);
        if (var7 != null) {
            var9.bag.reduceItem(var7, 1);
            GameThread.instance.showNotice(CoreUtil.replace(MessageUtils.getText(374), "$ItemName", var7.name()), 8);
        }

        String var15;
        // The material is reduced only when the count is positive. Text 375 is shown on success
        // and text 376 otherwise.
        if (var3) {
            var9.bag.reduceItem(var5, var11);
            if (var10 == 0) {
                var15 = CoreUtil.replace(MessageUtils.getText(375), "$ItemName", var5.name());
            } else {
                var15 = CoreUtil.replace(MessageUtils.getText(376), "$ItemName", var5.name());
            }

            GameThread.instance.showNotice(var15, 8);
        }

        // On success the bonus is appended at slotCount, so the unit's slot arrays must have room
        // for one more entry. A unit on site 0 also takes the amount from the reply.
        if (var10 == 0) {
            Bonus var14 = (Bonus) var5.item;
            int var16 = var4.slotCount;
            var4.slotIds[var16] = var14.slotId;
            var4.slotValues[var16] = var14.slotValue;
            var4.slotCount++;
            ++var4.changeCount;
            if (var4.getItemData().site == 0) {
                var4.amount = var13;
            }
        }

        result.setValue(var10);
    }

    public static void restoreEquip(ArrayResult var0, Object[] var1, DataInputStream var2) throws IOException {
        PlayerInventory var6 = PlayerInventory.current;
        // Newer reply: entries to read into the bag, coin cost, tier-up flag, quality, five stats,
        // then an end marker. Everything is read and checked before the unit is changed.
        if (ServerRequests.connectionVersion >= 15052000) {
            Unit var12 = (Unit) var1[0];
            Item var13 = (Item) var1[1];
            byte[][][] var14 = (byte[][][]) var1[2];
            int var15 = var2.readUnsignedByte();

            for (int var9 = 0; var9 < var15; ++var9) {
                GameData.readEntry(var2, PlayerInventory.current.bag);
            }

            int var17 = var2.readInt();
            boolean var16 = var2.readBoolean();
            var12.setQuality(var2.readUnsignedByte());

            for (int var10 = 0; var10 < 5; ++var10) {
                var12.setStat(var10, var2.readUnsignedByte());
            }

            IoUtil.expectEndMarker(var2);
            var6.removeBagCoins(var17);
            var12.item = var13;
            var12.setData(var14);
            ++var12.changeCount;
            if (var16) {
                var12.tier++;
            }

            var12.slotCount = 0;
            var12.amount = 0;
            // Result: [tier-up as 1 or 0, 0, the unit's new value]; the rank is always reported as
            // 0 on this path.
            var0.setArray(new Object[]{new Integer(var16 ? 1 : 0), new Integer(0), new Integer(var12.getValue())});
        } else {
            Unit var7 = (Unit) var1[0];
            Item var11 = (Item) var1[1];
            byte[][][] var18 = (byte[][][]) var1[2];
            Unit var19 = (Unit) var1[3];
            int var20 = (Integer) var1[4];
            Unit[] var21 = (Unit[]) var1[5];
            int[] var22 = (int[]) var1[6];
            Unit var23 = (Unit) var1[7];
            Unit var24 = (Unit) var1[8];
            // Older reply: tier-up flag, a flag for whether a rank follows, an optional signed
            // rank byte, quality and five stats. The unit's current rank is used when none
            // follows.
            boolean var26 = var2.readBoolean();
            int var9 = var7.rank;
            boolean var27 = var2.readBoolean();
            if (var27) {
                var9 = var2.readByte();
            }

            var7.setQuality(var2.readUnsignedByte());

            for (int var28 = 0; var28 < 5; ++var28) {
                var7.setStat(var28, var2.readUnsignedByte());
            }

            // The materials gathered by createEquipAction are consumed here with the counts
            // recorded at request time.
            for (int var30 = 0; var30 < var21.length; ++var30) {
                var6.bag.reduceItem(var21[var30], var22[var30]);
            }

            if (var19 != null) {
                var6.bag.reduceItem(var19, 1);
                GameThread.instance.showNotice(CoreUtil.replace(MessageUtils.getText(373), "$ItemName", var19.name()), 8);
            }

            if (var23 != null) {
                var6.bag.reduceItem(var23, 1);
                GameThread.instance.showNotice(CoreUtil.replace(MessageUtils.getText(373), "$ItemName", var23.name()), 8);
            }

            if (var24 != null) {
                var6.bag.reduceItem(var24, 1);
                GameThread.instance.showNotice(CoreUtil.replace(MessageUtils.getText(373), "$ItemName", var24.name()), 8);
            }

            // The unit takes the new item and block data. slotCount and amount are reset to 0, so
            // earlier attached bonuses are dropped.
            var6.removeBagCoins(var20);
            var7.item = var11;
            var7.setData(var18);
            ++var7.changeCount;
            if (var26) {
                var7.tier++;
            }

            if (var27) {
                var7.rank = var9;
            }

            var7.slotCount = 0;
            var7.amount = 0;
            var0.setArray(new Object[]{new Integer(var26 ? 1 : 0), new Integer(var7.rank), new Integer(var7.getValue())});
        }
    }

    public static void runScript(BattleScriptRunner runner, Script script, Actor actor, Actor target, String procedureName) {
        // The target and partner are attached only for the duration of the call and cleared in
        // finally, even when the call throws.
        runner.targetUnit = target;
        runner.partnerUnit = actor;

        try {
            VirtualMachine.sharedInstance.startVolkCall(runner, script, procedureName);
        } finally {
            runner.targetUnit = null;
            runner.partnerUnit = null;
        }
    }

    public static void runScriptBytes(BattleScriptRunner runner, byte[] scriptBytes, Actor arg1, WazaAction action) {
        // The shared script receives this code and its length. The finally block removes the code
        // and the context and scripted rolls again, so nothing from one call remains for the next.
        scriptState.code = scriptBytes;
        scriptState.procCodeLengths[0] = 0;
        scriptState.procLocalCounts[0] = (short) scriptBytes.length;
        runner.context = action;

        try {
            // With an action, the action's owner is the partner and arg1 is the target; without
            // one, arg1 fills both roles.
            runScript(runner, scriptState, action != null ? action.owner : arg1, arg1, "main");
        } finally {
            scriptState.code = null;
            runner.context = null;
            runner.scriptedRolls = null;
        }
    }

    public static void readMapState(DataInputStream var0, IntResult var1) throws IOException {
        // Only status 0 carries a body; any other status is just reported through the result.
        int var2 = var0.readUnsignedByte();
        if (var2 == 0) {
            ItemBag var3 = PlayerInventory.current.bag;
            long var4 = var0.readLong();
            long var6 = var0.readLong();
            int var8 = var0.readUnsignedByte();
            long[] var9 = new long[var8];
            int[] var10 = new int[var8];
            int[] var11 = new int[var8];
            int[] var12 = new int[var8];
            // The consumed unit is found by uid and one of it is removed. The receiving unit loses
            // its slots and amount before the entries are applied.
            Unit var13 = var3.getByUid(var6);
            PlayerInventory.current.removeFromBag(var13, 1);
            Unit var14 = var3.getByUid(var4);
            var14.slotCount = 0;
            var14.amount = 0;

            for (int var16 = 0; var16 < var8; ++var16) {
                var9[var16] = var0.readLong();
                var10[var16] = var0.readInt();
                var11[var16] = var0.readUnsignedByte();
                var12[var16] = var0.readShort();
                // Entries with a positive value change the bag. When the byte equals the short, a
                // new unit follows in the stream, is appended, and must get the next item id or an
                // Error is thrown. Otherwise that many of the unit are removed by uid.
                if (var10[var16] > 0) {
                    if (var11[var16] == var12[var16]) {
                        Unit var15 = GameData.readUnit(var0);
                        var3.appendItem(var15);
                        if (PlayerInventory.current.nextItemId() != var15.uid) {
                            throw new Error("CommandErr(154):ADD ERROR");
                        }
                    } else {
                        var3.removeByUid(var9[var16], var12[var16]);
                    }
                }
            }

            var3.normalize();
        }

        var1.setValue(var2);
    }

    public static void readPositionCommand(DataInputStream var0, Object[] var1) throws IOException {
        short var4 = var0.readShort();
        // Commands 0 and 2 carry no data. Command 1 moves the player and enters the map. Command 3
        // hands the map id and position to the caller. Any other command throws.
        switch (var4) {
            case 0:
                break;
            case 1:
                int var2 = var0.readInt();
                float var5 = var0.readFloat();
                float var6 = var0.readFloat();
                float var7 = var0.readFloat();
                Player.current.position.copyFrom(new Vector3(var5, var6, var7));
                // The int map id is widened to long, so enterMap sees it as the low word of the
                // header.
                enterMap(var2);
                break;
            case 2:
                break;
            case 3:
                int var8 = var0.readInt();
                float var3 = var0.readFloat();
                float var9 = var0.readFloat();
                float var10 = var0.readFloat();
                // The position is read even when there is no array to receive it, which keeps the
                // stream aligned.
                if (var1 != null) {
                    var1[0] = new Integer(var8);
                    var1[1] = new Vector3(var3, var9, var10);
                }
                break;
            default:
                throw new Error("SavePositon Err cmd_type" + (int) var4);
        }
    }

    public static void removeAbsentPlayers(Actor[] var0) {
        NpcSet var1 = NpcSet.instance;

        for (int var2 = 0; var2 < var1.getCount(); ++var2) {
            Actor var3 = var1.getSlot(var2);
            // Removal candidates are actors that can die, corpses, and bosses without a matching
            // pet. An actor in the given list, compared by identity, is kept.
            if (var3.canDie() || var3.corpse || var3.isBoss() && PetManager.instance.findPetActor(var3.getSeed()) == null) {
                boolean var5 = false;
                if (var0 != null) {
                    for (int var4 = 0; var4 < var0.length; ++var4) {
                        if (var0[var4] != null && var0[var4] == var3) {
                            var5 = true;
                            break;
                        }
                    }
                }

                if (!var5) {
                    var3.inWater = true;
                    var1.removeComponent(var3);
                    // After a removal the index steps back so the actor that shifted into this
                    // slot is checked too.
                    --var2;
                }
            }
        }

        // Slots are cleared, pets are shown again, and the three field events are taken out of
        // DataSender, which undoes what ensureMapActions adds.
        var1.clearSlots();
        PetManager.instance.setPetsHidden(false);
        DataSender var6 = DataSender.instance;
        var6.remove(FieldScene.instance.eventThree);
        var6.remove(FieldScene.instance.eventTwo);
        var6.remove(FieldScene.instance.eventOne);
    }

    public static void refreshItemLists(Object[] entries) {
        Config var1 = Config.instance;
        var1.shownItemIds.removeAllElements();
        var1.shownSkillIds.removeAllElements();
        int var2;
        // When SkillList is already initialized, the lists are left as they are and only the
        // active skills are rebuilt.
        if (!SkillList.initialized) {
            for (var2 = 0; var2 < entries.length; ++var2) {
                if (entries[var2] instanceof Unit) {
                    Unit var3 = (Unit) entries[var2];

                    // Slot item ids are collected without duplicates. Empty bonus slots count, and
                    // so do bonuses with a level above 0.
                    for (int var5 = 0; var5 < var3.slots.length; ++var5) {
                        if (var3.slots[var5].bonus == null || var3.slots[var5].bonus.level > 0) {
                            Integer var4 = new Integer(var3.slots[var5].itemId);
                            if (!var1.shownItemIds.contains(var4)) {
                                var1.shownItemIds.addElement(var4);
                            }
                        }
                    }
                }
            }

            // The two ids chosen by applyEffects are listed only when the fallback list lacks
            // them. firstId is skipped when it equals nextId.
            if (SkillList.fallback.findSkill(SkillList.nextId) == null) {
                Vector var8 = var1.shownSkillIds;
                Integer var9 = new Integer(SkillList.nextId);
                if (!var8.contains(var9)) {
                    var1.shownSkillIds.addElement(var9);
                }
            }

            if (SkillList.firstId != SkillList.nextId && SkillList.fallback.findSkill(SkillList.firstId) == null) {
                Vector var10 = var1.shownSkillIds;
                Integer var11 = new Integer(SkillList.firstId);
                if (!var10.contains(var11)) {
                    var1.shownSkillIds.addElement(var11);
                }
            }

            for (var2 = 0; var2 < var1.pendingIds.size(); ++var2) {
                if (SkillList.defaults.findSkill((Integer) var1.pendingIds.elementAt(var2)) == null) {
                    Vector var12 = var1.shownSkillIds;
                    Integer var13 = (Integer) var1.pendingIds.elementAt(var2);
                    if (!var12.contains(var13)) {
                        var1.shownSkillIds.addElement(var13);
                    }
                }
            }

            for (var2 = 0; var2 < SkillList.loadedCount; ++var2) {
                Integer var14 = new Integer(SkillList.indexTable[var2]);
                if (!var1.shownSkillIds.contains(var14)) {
                    var1.shownSkillIds.addElement(var14);
                }
            }

            // levels and costs become plain copies of the item ids and pending ids.
            // rebuildActiveSkills and addPendingSkills look them up in pending.
            SkillList.levels = new int[var1.shownItemIds.size()];

            for (var2 = 0; var2 < var1.shownItemIds.size(); ++var2) {
                SkillList.levels[var2] = (Integer) var1.shownItemIds.elementAt(var2);
            }

            SkillList.costs = new int[var1.pendingIds.size()];

            for (var2 = 0; var2 < var1.pendingIds.size(); ++var2) {
                SkillList.costs[var2] = (Integer) var1.pendingIds.elementAt(var2);
            }

            // An empty defaults list is first seeded from the fallback, with a zero key in pending
            // for each entry, so pending and defaults stay index-aligned.
            if (SkillList.defaults.size == 0) {
                for (int var7 = 0; var7 < SkillList.fallback.size; ++var7) {
                    SkillList.pending.addElement(CoreUtil.zeroInteger);
                    SkillList.defaults.add(SkillList.fallback.skills[var7]);
                }
            }

            // Entries beyond the fallback block are checked from the end so removals do not shift
            // entries not yet visited. A keyed entry is dropped when neither its key nor its skill
            // id is still wanted, and a zero-keyed one when its id is not shown.
            for (int var7 = SkillList.defaults.size - 1; var7 >= SkillList.fallback.size; --var7) {
                int var18 = SkillList.defaults.skills[var7].id;
                Object var19 = SkillList.pending.elementAt(var7);
                if (!var19.equals(CoreUtil.zeroInteger) && !var1.shownItemIds.contains(var19) && !var1.pendingIds.contains(new Integer(var18))
                        && !var1.shownSkillIds.contains(new Integer(var18))
                        || var19.equals(CoreUtil.zeroInteger) && CoreUtil.indexOf(var1.shownSkillIds, var18) < 0) {
                    SkillList.pending.removeElementAt(var7);
                    SkillList.defaults.removeElementAt(var7);
                }
            }

            // Ids that already have an entry in pending or defaults are removed from the shown
            // lists, again walking backward.
            for (var2 = var1.shownItemIds.size() - 1; var2 >= 0; --var2) {
                Object var20 = var1.shownItemIds.elementAt(var2);
                if (SkillList.pending.contains(var20)) {
                    var1.shownItemIds.removeElementAt(var2);
                }
            }

            for (var2 = var1.shownSkillIds.size() - 1; var2 >= 0; --var2) {
                int var21 = (Integer) var1.shownSkillIds.elementAt(var2);
                if (SkillList.defaults.findSkill(var21) != null) {
                    var1.shownSkillIds.removeElementAt(var2);
                }
            }
        }

        rebuildActiveSkills();
        addPendingSkills();
    }

    public static void restorePlayerPositions(Object[] var0, DataInput var1) throws IOException {
        // Each active pet's hudIndex and position are saved before the stream replaces the pet
        // actors, then put back on the pet found by that hudIndex. The count is a signed byte, so
        // a negative count reads no pets.
        long[] var2 = new long[PetManager.instance.maxActive];
        float[] var3 = new float[PetManager.instance.maxActive];
        float[] var4 = new float[PetManager.instance.maxActive];
        float[] var5 = new float[PetManager.instance.maxActive];

        int var12;
        for (var12 = 0; var12 < PetManager.instance.maxActive; ++var12) {
            BattleSlot var6 = PetManager.instance.activePets[var12];
            if (var6 != null) {
                var2[var12] = var6.hudIndex;
                var3[var12] = var6.position.getX();
                var5[var12] = var6.position.getY();
                var4[var12] = var6.position.getZ();
            }
        }

        byte var14 = var1.readByte();

        for (var12 = 0; var12 < var14; ++var12) {
            PetManager.instance.readPetActor(var1);
        }

        for (var12 = 0; var12 < PetManager.instance.maxActive; ++var12) {
            BattleSlot var13 = PetManager.instance.findPetActor(var2[var12]);
            if (var13 != null) {
                var13.position.setX(var3[var12]);
                var13.position.setY(var5[var12]);
                var13.position.setZ(var4[var12]);
                var13.setSelected(false);
            }
        }
    }

    public static void restoreMapSession(Object[] var0, DataInputStream var1) throws IOException {
        PlayerProgress var2 = PlayerProgress.instance;
        PlayerInventory var3 = PlayerInventory.current;
        ItemBag var4 = PlayerInventory.current.bag;
        // The arguments come from useItemAction: [0] the bag checksum after the use, [1] the
        // message line shown for it.
        long var5 = (Long) var0[0];
        String var7 = (String) var0[1];
        int var8 = IoUtil.readUByte(var1);
        int var11 = 0;
        if (var8 == 0) {
            // The checksum is taken before the server's items are read, so it reflects the bag as
            // left by useItemAction. Any change in between fails the check with text 381.
            long var16 = var3.bag.checksum();
            var11 = var1.readUnsignedByte();
            int var9 = var1.readInt();
            int var10 = var1.readInt();
            IoUtil.expectEndMarker(var1);
            var4.readItems(var1, false);
            var2.receiveVariableList(var1);
            PlayerInventory.current.refreshEquipment();
            if (var16 != var5) {
                throw new Error(MessageUtils.getText(381));
            }

            // Session id and serial must also match; otherwise the same error is thrown after the
            // new items are already in the bag.
            if (var9 != var3.sessionId || var10 != var3.nextSerial) {
                throw new Error(MessageUtils.getText(381));
            }
        }

        IoUtil.expectEndMarker(var1);
        // The message line added by useItemAction is removed whether or not the use succeeded.
        FieldTopPanel.instance.lines.removeElement(var7);
        applyInventoryEffects(Player.current, true);
        // A nonzero status or flag ends the session with text 382 after the stats have been
        // recomputed.
        if (var8 != 0 || var11 != 0) {
            GameThread.exitWithError(MessageUtils.getText(382));
        }
    }

    public static boolean hasFlag(int var0, int var1) {
        return CoreUtil.inRangeLength(var0, var1, GameThread.frameDurationMillis);
    }

    public static boolean useItemWithTargets(Unit var0, Actor[] targets, int actor) {
        WazaAction var2 = Player.current.healthBar;
        BattleScriptRunner var3 = BattleScriptRunner.instance;
        // When the action fails to start, nothing changes and false is returned.
        if (var2.start(var0.getWazaItem().waza, targets, actor, true)) {
            var3.currentCard = var0;
            var3.pendingWarp = false;
            int var7 = 0;

            try {
                // Each target runs the script on a fresh leveled row 1. A failure is reported with
                // text 33 and the next target still runs. currentCard is cleared in finally even
                // if an error escapes.
                while (var7 < targets.length) {
                    if (var0.getWazaItem().extraData != null) {
                        try {
                            var3.resetActorOneLeveled();
                            runScriptBytes(var3, var0.getWazaItem().extraData, var2.targets[var7], var2);
                            var2.setTargetFlag(var7, 0);
                        } catch (Exception var10) {
                            GameThread.reportErrorWith(MessageUtils.getText(33), var10);
                        }
                    }

                    ++var7;
                }
            } finally {
                var3.currentCard = null;
            }

            var2.itemRef = var0;
            var2.name = var0.item.name;
            // When a script set pendingWarp, the unit is kept and nothing is sent. Otherwise one
            // unit is taken from the bag and the first target is sent, identified by hudIndex or
            // by seed for a boss.
            if (var3.pendingWarp) {
                var2.firstTurn = false;
            } else {
                var2.firstTurn = false;
                PlayerInventory.current.removeFromBag(var0, 1);

                for (var7 = 0; var7 < 1; ++var7) {
                    long var11 = targets[var7].hudIndex;
                    if (targets[var7].isBoss()) {
                        var11 = targets[var7].getSeed();
                    }

                    CommandBuffer.currentInstance.sendUnitLong(var0, var11, actor);
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public static boolean useSkillOnTarget(Actor owner, Item var0, Actor target, int var2) {
        ConsumableItem var3 = (ConsumableItem) var0;
        WazaAction var4 = owner.healthBar;
        // Runs the consumable's script for each target the action reports. Nothing leaves the bag
        // and nothing is sent here.
        if (var4.start(var3.waza, new Actor[]{target}, var2, true)) {
            var4.name = var3.name;
            int var5 = 0;

            while (var5 < var4.targetCount()) {
                if (var3.extraData != null) {
                    try {
                        BattleScriptRunner.instance.resetActorOneLeveled();
                        runScriptBytes(BattleScriptRunner.instance, var3.extraData, var4.targets[var5], var4);
                        var4.setTargetFlag(var5, 0);
                    } catch (Exception var7) {
                        GameThread.reportErrorWith(MessageUtils.getText(33), var7);
                    }
                }

                ++var5;
            }

            return true;
        } else {
            return false;
        }
    }

    public static boolean triggerNpcAction(GameThread gameThread, Actor npc) {
        boolean handled = true;
        Actor player = gameThread.getSecondaryView();
        // An NPC with a script runs "on_npc" only while the screen is not already running one. The
        // two actors turn toward each other first, and false tells the caller nothing was handled.
        if (npc.subtitle.length() > 0 && !GameScreen2.instance.shouldRun()) {
            npc.updateHeading(player.position);
            player.updateHeading(npc.position);
            ScriptPlayer.instance.startScriptFile(npc.subtitle, "on_npc", new Object[]{npc});
        } else {
            handled = false;
        }

        return handled;
    }

    public static long[] getItemEffectValues(Actor var0, Item[] var1, Owner var2) {
        // Passing null lets buildStatusArray fetch the block data from the bag; only the codes are
        // returned.
        Object var3 = buildStatusArray(var0, var1, null, var2);
        return var3 instanceof long[] ? (long[]) var3 : (long[]) ((Object[]) var3)[0];
    }

    public static void noOp() {
    }

    public static void rebuildActiveSkills() {
        // Once initialized, the active list becomes the defaults list object itself.
        if (SkillList.initialized) {
            SkillList.none = SkillList.defaults;
        } else {
            SkillList.none.clear();

            // Each level key is looked up in pending, and its index picks the matching defaults
            // entry. Keys with no entry are skipped.
            for (int var1 = 0; var1 < SkillList.levels.length; ++var1) {
                int var2 = CoreUtil.indexOf(SkillList.pending, SkillList.levels[var1]);
                if (var2 >= 0) {
                    WazaData var3 = SkillList.defaults.skills[var2];
                    SkillList.none.add(var3);
                }
            }

            // With event skills on, fallback entries with ids from 50000 to 50999 are added as
            // well.
            if (FeatureFlags.eventSkills) {
                SkillList var4 = SkillList.fallback;

                for (int var1 = 0; var1 < var4.size; ++var1) {
                    WazaData var3 = var4.skills[var1];
                    if (50000 <= var3.id && var3.id < 51000) {
                        SkillList.none.add(var3);
                    }
                }
            }
        }
    }

    public static void addPendingSkills() {
        for (int var0 = 0; var0 < SkillList.costs.length; ++var0) {
            // Pending ids are resolved the same way and added only when no active skill has that
            // id, so they never duplicate.
            int var1 = CoreUtil.indexOf(SkillList.pending, SkillList.costs[var0]);
            if (var1 >= 0) {
                WazaData var2 = SkillList.defaults.skills[var1];
                if (SkillList.none.findSkill(var2.id) == null) {
                    SkillList.none.add(var2);
                }
            }
        }
    }

    static void updateItemVisibility() {
        // All main equipment is unequipped. Each alternate slot the player can no longer use is
        // returned to the bag and emptied, and the bag is compacted at the end.
        ItemSlotUtil.unequipAll(PlayerInventory.current.equipment);
        Owner var0 = PlayerInventory.current.equipmentAlt;

        for (int var1 = 0; var1 < var0.slots.length; ++var1) {
            Unit var2 = var0.getSlot(var1);
            if (var2 != null && !Owner.canUse(var2.item, Player.current)) {
                ItemSlotUtil.returnItemToBag(var0, var1);
                ItemSlotUtil.unequipSlot(var1, var0);
            }
        }

        PlayerInventory.current.compactBag();
    }

    public static GamePacket createPendingAction() {
        // Packet type 90 with no payload, queued on DataSender.
        GamePacket var0 = new GamePacket(90, null);
        DataSender.instance.add(var0);
        return var0;
    }

    public static Actor createNpcPlayer() {
        Actor var0 = new AggressiveCreature();
        var0.interactable = true;
        var0.name = "NPC";
        NpcSet.instance.addComponent(var0);
        return var0;
    }

    public static void removeInvalidPlayers() {
        NpcSet var0 = NpcSet.instance;

        for (int var1 = 0; var1 < var0.getCount(); ++var1) {
            Actor var2 = var0.getSlot(var1);
            // Same removal rule as removeAbsentPlayers, with no list of actors to keep.
            if (var2.canDie() || var2.corpse || var2.isBoss() && PetManager.instance.findPetActor(var2.getSeed()) == null) {
                var2.inWater = true;
                var0.removeComponent(var2);
                --var1;
            }
        }

        var0.clearSlots();
        PetManager.instance.setPetsHidden(false);
        DataSender var3 = DataSender.instance;
        var3.remove(FieldScene.instance.eventThree);
        var3.remove(FieldScene.instance.eventTwo);
        var3.remove(FieldScene.instance.eventOne);
    }

    public static void ensureMapActions() {
        DataSender var0 = DataSender.instance;
        // Pets are hidden while the field events are queued. Each event is added only if it is not
        // already queued, and the third one is optional.
        PetManager.instance.setPetsHidden(true);
        if (!var0.contains(FieldScene.instance.eventTwo)) {
            var0.add(FieldScene.instance.eventTwo);
        }

        if (!var0.contains(FieldScene.instance.eventOne)) {
            var0.add(FieldScene.instance.eventOne);
        }

        if (FieldScene.instance.eventThree != null && !var0.contains(FieldScene.instance.eventThree)) {
            var0.add(FieldScene.instance.eventThree);
        }
    }

    public static boolean isPendingEmpty() {
        // True when the second field event is not queued.
        return !DataSender.instance.contains(FieldScene.instance.eventTwo);
    }

    public static void startBattleAction() {
        DataSender.instance.remove(Battle2.currentBattle());
    }

    public static void ensureBattleAction() {
        DataSender var0 = DataSender.instance;
        if (!var0.contains(Battle2.currentBattle())) {
            var0.add(Battle2.currentBattle());
        }
    }

    public static void addDefaultSkills() {
        ItemCoreSystem var0 = PlayerInventory.current.findSet(1);
        // Marks the two cores as built in set 1 and sends code 100.
        var0.markBuilt(var0.indexOfCore(110001));
        var0.markBuilt(var0.indexOfCore(160001));
        CommandBuffer.currentInstance.sendCodeN(100);
    }

    public static ValueRecord createLevelUpAction() {
        Config var1;
        // The record id is incremented first and the new value is used, so nextRecordId 7 produces
        // record 8 and stores 8. Type 31, queued as packet 15.
        ValueRecord var0 = new ValueRecord((var1 = Config.instance).nextRecordId = var1.nextRecordId + 1, 31, 0, 0, 0);
        GamePacket var2 = new GamePacket(15, var0);
        DataSender.instance.add(var2);
        return var0;
    }

    public static void resetAttackState() {
        // Clears the index, flag and name set by setAttackInfo; width, height, mode and group keep
        // their last values.
        PlayerProgress var0 = PlayerProgress.instance;
        var0.extraIndex = 0;
        var0.hasExtra = false;
        var0.extraName = null;
        var0.formatVersion++;
    }

    public static void applyLevelBonus(int var0, int var1) {
        // Adds experience and sends a spawn with the last flag true; applyPercentBonus is the same
        // with false.
        PlayerProgress.instance.addExp(Player.current, var1);
        CommandBuffer.currentInstance.sendSpawn(var0, 0, var1, null, 0, true);
    }

    /**
     * Stored values treat 100 as neutral, so most ids add value - 100; for example, id 100 with
     * value 115 adds 15 to rankCount. Ids 71 and 102, ids 1001 to 1009 and the flag ids use the
     * raw value instead. Table entries go to row 5, which applyEffects adds after the variables.
     */
    public static void applyLevelBonusTo(int var0, int var1, Actor var2) {
        int var3 = var1 - 100;
        BattleScriptRunner var5 = BattleScriptRunner.instance;
        PlayerProgress var6 = PlayerProgress.instance;
        if (var0 == 100) {
            var6.rankCount += var3;
        } else if (var0 == 151) {
            var6.rankCount += var3;
        } else if (var0 == 152) {
            var6.rankCount += var3;
        } else if (var0 == 153) {
            var6.rankCount += var3;
        } else if (var0 == 154) {
            var6.rankCount += var3;
        } else if (var0 == 155) {
            var6.rankCount += var3;
        } else if (var0 == 156) {
            var6.rankCount += var3;
        } else if (var0 == 157) {
            var6.rankCount += var3;
        } else if (var0 == 158) {
            var6.rankCount += var3;
        } else if (var0 == 159) {
            var6.rankCount += var3;
        } else if (var0 == 160) {
            var6.rankCount += var3;
        } else if (var0 == 101) {
            var6.rankOffset += var3;
        } else if (var0 == 161) {
            var6.rankOffset += var3;
        } else if (var0 == 162) {
            var6.rankOffset += var3;
        } else if (var0 == 163) {
            var6.rankOffset += var3;
        } else if (var0 == 164) {
            var6.rankOffset += var3;
        } else if (var0 == 165) {
            var6.rankOffset += var3;
        } else if (var0 == 166) {
            var6.rankOffset += var3;
        } else if (var0 == 167) {
            var6.rankOffset += var3;
        } else if (var0 == 168) {
            var6.rankOffset += var3;
        } else if (var0 == 169) {
            var6.rankOffset += var3;
        } else if (var0 == 170) {
            var6.rankOffset += var3;
        } else if (var0 == 103) {
            var6.hitCount += var3;
        } else if (var0 == 171) {
            var6.hitCount += var3;
        } else if (var0 == 172) {
            var6.hitCount += var3;
        } else if (var0 == 173) {
            var6.hitCount += var3;
        } else if (var0 == 174) {
            var6.hitCount += var3;
        } else if (var0 == 175) {
            var6.hitCount += var3;
        } else if (var0 == 176) {
            var6.hitCount += var3;
        } else if (var0 == 177) {
            var6.hitCount += var3;
        } else if (var0 == 178) {
            var6.hitCount += var3;
        } else if (var0 == 179) {
            var6.hitCount += var3;
        } else if (var0 == 180) {
            var6.hitCount += var3;
        } else if (var0 == 71) {
            var6.skillLevel += var1;
        } else if (var0 == 190) {
            var6.skillPoints += var3;
        } else if (var0 == 102) {
            var6.dodgeCount += var2.getBaseLevel() + var1;
        } else {
            int[] var10000;
            int var13;
            // Ids 1 to 9 and 301 to 309 add a percentage of the actor's current stat to row 5. For
            // example, id 3 with value 120 and attack 250 adds 20 * 250 / 100 = 50 to
            // statMods[5][2].
            if (var0 != 1 && var0 != 301) {
                if (var0 == 1001) {
                    var10000 = var5.statMods[5];
                    var10000[0] += var1;
                } else if (var0 != 2 && var0 != 302) {
                    if (var0 == 1002) {
                        var10000 = var5.statMods[5];
                        var10000[1] += var1;
                    } else if (var0 != 3 && var0 != 303) {
                        if (var0 == 1003) {
                            var10000 = var5.statMods[5];
                            var10000[2] += var1;
                        } else if (var0 != 4 && var0 != 304) {
                            if (var0 == 1004) {
                                var10000 = var5.statMods[5];
                                var10000[3] += var1;
                            } else if (var0 != 5 && var0 != 305) {
                                if (var0 == 1005) {
                                    var10000 = var5.statMods[5];
                                    var10000[4] += var1;
                                } else if (var0 != 6 && var0 != 306) {
                                    if (var0 == 1006) {
                                        var10000 = var5.statMods[5];
                                        var10000[5] += var1;
                                    } else if (var0 != 7 && var0 != 307) {
                                        if (var0 == 1007) {
                                            var10000 = var5.statMods[5];
                                            var10000[6] += var1;
                                        } else if (var0 != 8 && var0 != 308) {
                                            if (var0 == 1008) {
                                                var10000 = var5.statMods[5];
                                                var10000[7] += var1;
                                            } else if (var0 != 9 && var0 != 309) {
                                                if (var0 == 1009) {
                                                    var10000 = var5.statMods[5];
                                                    var10000[8] += var1;
                                                } else if (10 <= var0 && var0 < 19) {
                                                    var10000 = var5.slotBonuses[5];
                                                    int var11 = var0 - 10 + 0;
                                                    var10000[var11] += var3;
                                                } else if (19 <= var0 && var0 < 22) {
                                                    var10000 = var5.weaponBonuses[5];
                                                    int var10 = 2 - (var0 - 19);
                                                    var10000[var10] += var3;
                                                } else if (22 <= var0 && var0 < 31) {
                                                    var10000 = var5.slotMods[5];
                                                    int var9 = var0 - 22 + 0;
                                                    var10000[var9] += var3;
                                                } else if (31 <= var0 && var0 < 34) {
                                                    var10000 = var5.weaponMods[5];
                                                    int var8 = 2 - (var0 - 31);
                                                    var10000[var8] += var3;
                                                } else if (34 <= var0 && var0 < 43) {
                                                    var10000 = var5.flagsA;
                                                    var10000[5] |= CoreUtil.bitIf(var0 - 34, var1 > 0);
                                                } else if (43 <= var0 && var0 < 46) {
                                                    var10000 = var5.flagsB;
                                                    var10000[5] |= CoreUtil.bitIf(var0 - 43, var1 > 0);
                                                } else if (46 <= var0 && var0 < 55) {
                                                    var13 = var0 - 46 + 0;
                                                    int var12 = var2.baseLevel / 10;
                                                    if (var12 < 10) {
                                                        var12 = 10;
                                                    }

                                                    var10000 = var5.statCounters[5];
                                                    var10000[var13] += Math.abs(var5.statCounters[0][var13]) + var5.statCounters[5][var13] + var2.skillLevels[var13] * var3 / 100 + var12;
                                                    if (47 == var0) {
                                                        var10000 = var5.statCounters[5];
                                                        var10000[5] += var12 + (Math.abs(var5.statCounters[0][5]) + var5.statCounters[5][5] + var3 * var2.skillLevels[5] / 100);
                                                    }
                                                } else if (57 <= var0 && var0 < 66) {
                                                    var10000 = var5.bonusStat[5];
                                                    int var7 = var0 - 57 + 0;
                                                    var10000[var7] += var3;
                                                } else if (var0 == 1100) {
                                                    var6.defaultLimit += var3;
                                                }
                                            } else {
                                                var13 = 5;
                                                var10000 = var5.statMods[var13];
                                                var10000[8] += var3 * var2.critRate / 100;
                                            }
                                        } else {
                                            var13 = 5;
                                            var10000 = var5.statMods[var13];
                                            var10000[7] += var3 * var2.accuracy / 100;
                                        }
                                    } else {
                                        var13 = 5;
                                        var10000 = var5.statMods[var13];
                                        var10000[6] += var3 * var2.evasion / 100;
                                    }
                                } else {
                                    var13 = 5;
                                    var10000 = var5.statMods[var13];
                                    var10000[5] += var3 * var2.resistance / 100;
                                }
                            } else {
                                var13 = 5;
                                var10000 = var5.statMods[var13];
                                var10000[4] += var3 * var2.speed / 100;
                            }
                        } else {
                            var13 = 5;
                            var10000 = var5.statMods[var13];
                            var10000[3] += var3 * var2.magicValue / 100;
                        }
                    } else {
                        var13 = 5;
                        var10000 = var5.statMods[var13];
                        var10000[2] += var3 * var2.attackValue / 100;
                    }
                } else {
                    var13 = 5;
                    var10000 = var5.statMods[var13];
                    var10000[1] += var3 * var2.maxMana / 100;
                }
            } else {
                var13 = 5;
                var10000 = var5.statMods[var13];
                var10000[0] += var3 * var2.maxHp / 100;
            }
        }
    }

    public static void sendChatMessage(int var0, String var1) {
        // Opens a dialog with the id and text and an empty third string.
        GameScreen2.instance.windowManager.add(new RecruitDialog(var0, var1, ""));
    }

    public static void useItemOnce(Unit var0) throws IOException {
        // The cost is computed before the rank changes. Rank goes up by one, slots and amount are
        // reset, and the coins left after paying are sent.
        int var3 = GameData.computeScore(var0);
        PlayerInventory.current.removeBagCoins(var3);
        var0.rank++;
        var0.changeCount++;
        var0.slotCount = 0;
        var0.amount = 0;
        int coins = PlayerInventory.current.getBagCoins();
        CommandBuffer.currentInstance.sendUnitTimes(var0, coins);
    }

    public static void restoreItemList(ArrayResult result, Object[] args, DataInputStream stream) throws IOException {
        if (ServerRequests.connectionVersion >= 15052000) {
            // Newer reply: bag entries, a result count, the units received, an unused byte, five
            // stats and an end marker. The result holds the first received unit's item and the
            // count, so a positive count needs at least one unit.
            int var3 = stream.readUnsignedByte();

            for (int var4 = 0; var4 < var3; ++var4) {
                GameData.readEntry(stream, PlayerInventory.current.bag);
            }

            int var5 = stream.readUnsignedShort();
            int var6 = stream.readUnsignedByte();
            Unit[] var7 = new Unit[var6];

            for (int var8 = 0; var8 < var6; ++var8) {
                var7[var8] = GameData.readEntry(stream, PlayerInventory.current.bag);
            }

            stream.readUnsignedByte();
            int[] var10 = new int[5];

            for (int var9 = 0; var9 < 5; ++var9) {
                var10[var9] = stream.readUnsignedByte();
            }

            IoUtil.expectEndMarker(stream);
            int var4 = (Integer) args[1];
            PlayerInventory.current.removeBagCoins(var4);
            if (var5 > 0) {
                result.setArray(new Object[]{var7[0].item, new Integer(var5)});
            } else {
                result.setArray(null);
            }
        } else {
            ItemDatabase var11 = (ItemDatabase) args[0];
            int var12 = (Integer) args[1];
            int var15 = (Integer) args[2];
            Unit[] var17 = (Unit[]) args[3];
            byte[] var21 = (byte[]) args[4];
            ItemBag var18 = PlayerInventory.current.bag;
            // Older reply: item id (0 for none), quality, five stats and the amount. Coins and the
            // materials listed in the request are removed before anything is added.
            int var24 = stream.readInt();
            int var19 = stream.readUnsignedByte();
            int[] var8 = new int[5];

            for (int var22 = 0; var22 < 5; ++var22) {
                var8[var22] = stream.readUnsignedByte();
            }

            int var25 = stream.readUnsignedByte();
            Item var14 = var24 != 0 ? var11.getItemById(var24) : null;
            PlayerInventory.current.removeBagCoins(var12);

            for (int var26 = 0; var26 < var15; ++var26) {
                var18.reduceItem(var17[var26], var21[var26]);
            }

            if (var14 != null) {
                int var13;
                // The amount is added in chunks of what the bag accepts. For example, 25 with room
                // for 20 per stack adds stacks of 20 and 5, each with the quality and, when
                // quality is above 0, the stats.
                for (int var23 = var25; var23 > 0; var23 -= var13) {
                    var13 = var18.availableToAdd(var14, var23);
                    Unit var16 = var18.addNew(var14, var13);
                    if (var19 != -1) {
                        var16.setQuality(var19);
                        if (var19 > 0) {
                            for (int var27 = 0; var27 < 5; ++var27) {
                                var16.setStat(var27, var8[var27]);
                            }
                        }
                    }
                }

                GameThread.instance.setCaption(CoreUtil.replaceAll(MessageUtils.getText(377), new String[]{"$ItemName", var14.name, "$AllNum", "" + var25}));
            } else {
                GameThread.instance.setCaption(MessageUtils.getText(378));
            }

            result.setArray(var14 != null ? new Object[]{var14, new Integer(var25)} : null);
        }
    }

    public static void readPartyData(DataInputStream var0, IntResult var1) throws IOException {
        Config var2 = Config.instance;
        // Reads a flag count, then a byte-sized list of unsigned shorts into indexList; the result
        // argument is not touched.
        var2.flagCount = var0.readUnsignedByte();
        int var4 = var0.readUnsignedByte();
        var2.indexList = new int[var4];
        int var3 = 0;

        while (var3 < var4) {
            var2.indexList[var3] = var0.readUnsignedShort();
            ++var3;
        }
    }

    public static void restoreInventory(Object[] var0, DataInputStream var1) throws IOException {
        PlayerInventory var2 = PlayerInventory.current;
        ItemBag var3 = PlayerInventory.current.bag;
        long var4 = (Long) var0[0];
        // The checksum is taken before the server's items are read. A mismatch or a wrong session
        // id throws text 381 after the items are already replaced, and only a full match
        // recomputes stats.
        long var6 = var2.bag.checksum();
        int var8 = var1.readInt();
        var1.readInt();
        IoUtil.expectEndMarker(var1);
        var3.readItems(var1, false);
        PlayerInventory.current.refreshEquipment();
        if (var6 != var4) {
            throw new Error(MessageUtils.getText(381));
        } else if (var8 != var2.sessionId) {
            throw new Error(MessageUtils.getText(381));
        } else {
            applyInventoryEffects(Player.current, true);
        }
    }

    public static boolean canUseObject(WazaData waza, Actor actor) {
        // For example, cost 30 at armorValue 100 needs at least 30 current mana.
        return actor.currentMana >= scaleByPercent(waza, actor);
    }

    public static IntResult useItemAction(Unit var0) {
        // Throws while another inventory transaction is open.
        if (!PlayerInventory.current.isTransactionEmpty()) {
            throw new Error("use_item_err");
        } else {
            FxList.instance.allocateByIndex(DifficultyTable.eventUse, Player.current);
            String var1 = MessageUtils.getText(380) + var0.item.name;
            if (!ScriptPlayer.instance.shouldRun()) {
                FieldTopPanel.instance.lines.addElement(var1);
            }

            // One unit leaves the bag before the checksum is taken. restoreMapSession receives the
            // checksum as args[0] along with the message line and compares it with the bag.
            PlayerInventory.current.bag.reduceItem(var0, 1);
            long var2 = PlayerInventory.current.bag.checksum();
            IntResult var4 = CommandBuffer.currentInstance.requestStatsOf(var0);
            var4.emptyArgs = new Object[]{new Long(var2), new String(var1)};
            return var4;
        }
    }

    public static void applyPercentBonus(int var0, int var1) {
        PlayerProgress.instance.addExp(Player.current, var1);
        CommandBuffer.currentInstance.sendSpawn(var0, 0, var1, null, 0, false);
    }

    public static void resetToStartMap(boolean var0) {
        Player var1 = Player.current;
        PlayerInventory var2 = PlayerInventory.current;
        StatGrowth var3 = StatGrowth.instance;
        Config var4 = Config.instance;
        FxList var5 = FxList.instance;
        // History is emptied rather than appended, and the player returns to state 1 with a fresh
        // set 1 before stats are recomputed.
        var4.stateHistory = new int[0];
        ++var4.historyVersion;
        var2.clearSets();
        var1.animationState = 1;
        var3.setStage(1);
        var2.clearSets();
        var2.addSet(1);
        applyInventoryEffects(var1, true);
        if (var0) {
            var5.allocateByIndex(DifficultyTable.startEffect, var1);
        }

        CommandBuffer.currentInstance.sendTypedNotice(1);
        updateItemVisibility();
    }

    public static ValueRecord createSkillAction(int var0, int var1) {
        Config var3;
        // Same numbering as createLevelUpAction, with type 34 and the two values.
        ValueRecord var2 = new ValueRecord((var3 = Config.instance).nextRecordId = var3.nextRecordId + 1, 34, var0, var1, 0);
        GamePacket var4 = new GamePacket(15, var2);
        DataSender.instance.add(var4);
        return var2;
    }

    public static void showToast(String var0, int var1) {
        AudioEngine.instance.addLine(var0, var1);
    }

    public static void setFlagEnabled(boolean var0) {
        RenderPass2.instance.skipOverlay = var0;
    }

    public static void refreshStatus(Actor var0) {
        // Uses the current equipment's items, GameData's leader level for it, and the alternate
        // equipment table.
        applyItemEffects(var0, PlayerInventory.current.equipment.getItems(), GameData.findLeaderLevel(PlayerInventory.current.equipment), PlayerInventory.current.equipmentAlt);
    }

    public static void exit() {
        Diagnostics.shutdownHost();
    }

    /**
     * Zeroes every total that addEffectTotals adds to. armorValue returns to the neutral 100 used
     * by scaleByPercent, and rating to 5.
     */
    public static void actorReset(Actor var0) {
        CoreUtil.clearRange(var0.statBonusA, 0, 9);
        CoreUtil.clearRange(var0.weaponMods, 0, 3);
        CoreUtil.clearRange(var0.statBonusB, 0, 9);
        CoreUtil.clearRange(var0.weaponBonuses, 0, 3);
        CoreUtil.clearRange(var0.skillLevels, 0, DifficultyTable.statusCount);
        CoreUtil.clearRange(var0.skillUses, 0, DifficultyTable.statusCount);
        var0.counterValue = 0;
        var0.stateA = 0;
        var0.stateB = 0;
        var0.flagsA = 0;
        var0.flagsB = 0;
        var0.armorValue = 100;
        var0.rating = 5;
        var0.offset = 0;
    }

    public static void clampPlayerStats(Actor var0) {
        // Derived stats cannot go below 0, and max hp and mana cannot go below 1. Current hp and
        // mana are then capped at those maxima, and rating is kept between 1 and 20.
        var0.attackValue = Math.max(0, var0.attackValue);
        var0.accuracy = Math.max(0, var0.accuracy);
        var0.speed = Math.max(0, var0.speed);
        var0.critRate = Math.max(0, var0.critRate);
        var0.evasion = Math.max(0, var0.evasion);
        var0.magicValue = Math.max(0, var0.magicValue);
        var0.resistance = Math.max(0, var0.resistance);
        var0.maxHp = Math.max(1, var0.maxHp);
        var0.maxMana = Math.max(1, var0.maxMana);
        var0.setHp(Math.min(var0.getCurrentHp(), var0.maxHp));
        var0.currentMana = Math.min(var0.currentMana, var0.maxMana);
        var0.actionCount = Math.max(1, var0.actionCount);
        var0.rating = CoreUtil.clampInt(var0.rating, 1, 20);

        for (int var1 = 0; var1 < 9; ++var1) {
            // Bonus and weapon entries are kept between -30000 and 30000.
            var0.statBonusA[var1] = CoreUtil.clampInt(var0.statBonusA[var1], -30000, 30000);
            var0.statBonusB[var1] = CoreUtil.clampInt(var0.statBonusB[var1], -30000, 30000);
        }

        for (int var1 = 0; var1 < 3; ++var1) {
            var0.weaponMods[var1] = CoreUtil.clampInt(var0.weaponMods[var1], -30000, 30000);
            var0.weaponBonuses[var1] = CoreUtil.clampInt(var0.weaponBonuses[var1], -30000, 30000);
        }

        for (int var1 = 0; var1 < DifficultyTable.statusCount; ++var1) {
        }
    }

    public static void applyRule(int var0) {
        Rules.instance.apply(var0);
    }

    /** Returns the map's ancestor chain, root first, ending with the map itself. */
    public static int[] parentChain(int var0) {
        // For example, if allowedTransition[12] = 7, [7] = 3 and [3] = 1, the chain for 12 is {3,
        // 7, 12}. The walk stops at 1 or at any value of 0 or below, so those are never included.
        int[] var1 = {var0};
        while (true) {
            var0 = DifficultyTable.instance.allowedTransition[var0];
            if (var0 <= 0 || var0 == 1) {
                return var1;
            }

            int[] var2 = new int[var1.length + 1];
            System.arraycopy(var1, 0, var2, 1, var1.length);
            var2[0] = var0;
            var1 = var2;
        }
    }

    public static ValueRecord createMapAction(int var0) {
        Config var1;
        // Same numbering as createLevelUpAction, with type 30 and the map id.
        ValueRecord var2 = new ValueRecord((var1 = Config.instance).nextRecordId = var1.nextRecordId + 1, 30, var0, 0, 0);
        GamePacket var3 = new GamePacket(15, var2);
        DataSender.instance.add(var3);
        return var2;
    }

    private static FieldScene createNamedEntity(String var0) {
        GameThread var1 = GameThread.instance;
        // The new scene is registered as GameThread's pendingScene before it is returned.
        FieldScene var2 = new FieldScene(var1, var0);
        var1.pendingScene = var2;
        return var2;
    }

    /**
     * Script 215: a timer entry tagged with the running script's quest, sent to the server with
     * PendingStore's other timers.
     */
    public static void setTimer(int tag, int value) {
        // Adds the timer to PendingStore with kind 2.
        PendingStore.instance.addTimer(2, tag, value);
    }

    /**
     * Script 290: the screen wobble of ScreenEffect for duration ms, scaled by strength.
     */
    public static void shake(int strength, int duration) {
        // A duration of zero or less is ignored, and any effect already running is left as it is.
        if (duration <= 0) {
            return;
        }
        ScreenEffect effect = GameThread.instance.drawBuffer;
        effect.intensityScale = strength;
        // Resetting elapsed restarts the effect even when one is already playing.
        effect.elapsed = 0;
        effect.zoomDuration = duration;
    }

    /**
     * Script 1223: locks or unlocks the field menu (Config.blocked, read by GameScreen2).
     */
    public static void setMenu(boolean locked, int unused) {
        // Only the lock flag is stored; the second argument is not used.
        Config.instance.blocked = locked;
    }
}

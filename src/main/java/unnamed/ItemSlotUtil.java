/*
 * Static helpers for the player's equipment owners and bag: they take items out of or put items
 * back into the bag and log each change, count slot conflicts, move items between slots, check
 * whether an item can be used, and preview stat changes. The simulate methods follow the same
 * steps. They save HP, MP and the slot arrays, apply a trial arrangement through GameActions, and
 * read nine stats with captureStatsTo. They then subtract a baseline, put back the saved slots,
 * reapply effects and restore HP and MP. The WazaData helpers count and consume entries held by
 * the unit in the CardFilter.colorSlotH equipment slot.
 */
package unnamed;

public class ItemSlotUtil
{
    /**
     * アイテム削除
     * @param item 対象アイテム
     */
    public static void removeItem(Unit item) {
        System.out.println(" アイテム削除:" + item.getItemData().name);
        // Takes a single unit out of the current bag, and the log entry records it as -1, the
        // opposite of the +1 logged by returnItemToBag.
        PlayerInventory.current.bag.reduceItem(item, 1);
        EventLog.INSTANCE.logAdRequest(50, item, -1, 0, "", "");
    }

    /**
     * 使用できないアイテム数
     * @param owner オーナー
     * @param slot スロット
     * @return 使用できないアイテム数
     */
    public static int countUnusableSlots(Owner owner, int slot) {
        // Counts occupied slots whose item definition refuses the given slot index; empty slots
        // are skipped, so an owner with nothing equipped yields 0.
        int count = 0;
        for (int i = 0; i < owner.slots.length; i++) {
            Unit item = owner.getSlot(i);
            if ((item != null) && (!item.item.allowsSlot(slot)))
                count++;
        }
        return count;
    }

    /**
     * マッチングアイテム数
     * @param owner オーナー
     * @param item アイテム
     * @return マッチングアイテム数
     */
    public static int countMatchingItems(Owner owner, Unit item) {
        int count = 0;

        // A null item yields 0 rather than throwing; otherwise each occupied slot whose definition
        // overlaps the item's definition adds one.
        if (item != null) {
            Unit[] slots = owner.slots;
            for (int i = 0; i < owner.slots.length; i++) {
                if ((slots[i] != null) && (slots[i].getItemData().overlapsWith(item.getItemData())))
                    count++;
            }
        }
        return count;
    }

    /**
     * スロットの装備解除
     * @param slot スロット
     * @param owner オーナー
     */
    public static void unequipSlot(int slot, Owner owner) {
        Unit item = owner.getSlot(slot);
        // Acts only when the slot holds an item the current player cannot use; after the slot is
        // written, inventory effects are reapplied and the status refreshed so the player's stats
        // follow the change.
        if ((item != null) && (!Owner.canUse(item.item, Player.current))) {
            owner.setSlot(item, slot);
            GameActions.applyEffectsFromInventory(Player.current, PlayerProgress.instance, owner, true);
            GameActions.refreshStatus(Player.current);
        }
    }

    /**
     * 指定スロット移動
     * @param owner オーナー
     * @param item アイテム
     * @param slot スロット
     */
    public static void moveItemToSlot(Owner owner, Unit item, int slot) {
        // After the item is placed, every other slot holding an overlapping item is cleared; the
        // identity check keeps the item just placed.
        owner.setSlot(item, slot);
        Unit[] oSlot = owner.slots;
        for (int i = 0; i < oSlot.length; i++)
            if ((oSlot[i] != item) && (oSlot[i] != null) && (oSlot[i].item.overlapsWith(item.item)))
                oSlot[i] = null;
    }

    /**
     * 装備シミュレート
     * @param actor アクター
     * @param owner オーナー
     * @param subOwner サブオーナー
     * @param progress プログレス
     * @param item アイテム
     * @param slot スロット
     * @param isSub サブフラグ
     * @param out 出力
     */
    public static void simulateMove(Actor actor, Owner owner, Owner subOwner, PlayerProgress progress, Unit item, int slot, boolean isSub, int[] out) {
        // Needs room for the nine stats written by captureStatsTo; a null or shorter array is left
        // as it is.
        if ((out == null) || (out.length < 9))
            return;
        // Zeroing first means that every early return below leaves an all-zero delta in out.
        for (int i = 0; i < out.length; i++)
            out[i] = 0;

        if (item == null) {
            return;
        }
        // HP and MP are saved here and written back after the final reapply, so the preview leaves
        // them at their current values.
        int savedHp = actor.getCurrentHp();
        int savedMp = actor.currentMana;
        int[] baseline = new int[9];
        // Baseline is taken from the actor before any slot changes, so out ends up holding
        // differences rather than totals.
        captureStatsTo(actor, baseline);

        if (!isSub) {
            int oldSlot = owner.indexOf(item);
            // Nothing is simulated when the actor cannot use the item or it already sits in the
            // target slot; out stays all zero.
            if ((!Owner.canUse(item.item, actor)) || (oldSlot == slot)) {
                return;
            }
            // Slots are copied one by one so setSlots can restore the exact arrangement after the
            // trial.
            Unit[] backup = new Unit[Owner.SLOT_COUNT];
            for (int i = 0; i < backup.length; i++) {
                backup[i] = owner.getSlot(i);
            }
            owner.setSlot(item, slot);
            GameActions.applyEffects(actor, progress, owner.snapshot(), subOwner, false, false, true, true);
            captureStatsTo(actor, out);

            // Turns absolute stats into differences, e.g. attack 120 during the trial and 100
            // before gives out[2] = 20.
            for (int i = 0; i < out.length; i++) {
                out[i] -= baseline[i];
            }
            owner.setSlots(backup);
        } else {
            // The sub owner goes through moveItemToSlot, which also clears overlapping slots,
            // while the main owner branch uses a plain setSlot.
            int oldSlot = subOwner.indexOf(item);
            if ((!Owner.canUse(item.item, actor)) || (oldSlot == slot)) {
                return;
            }
            Unit[] backup = new Unit[Owner.SLOT_COUNT];
            for (int i = 0; i < backup.length; i++) {
                backup[i] = subOwner.getSlot(i);
            }
            moveItemToSlot(subOwner, item, slot);
            GameActions.applyEffectsWithDefaults(actor, progress, owner.snapshot(), subOwner, false);
            captureStatsTo(actor, out);
            for (int i = 0; i < out.length; i++) {
                out[i] -= baseline[i];
            }
            subOwner.setSlots(backup);

        }

        // Reapplies effects from the restored slots so the actor's stats match the real equipment
        // again before HP and MP are put back.
        GameActions.applyEffectsWithDefaults(actor, progress, owner.snapshot(), subOwner, false);
        actor.setHp(savedHp);
        actor.currentMana = savedMp;
    }

    /**
     * 装備シミュレート
     * @param actor アクター
     * @param item アイテム
     * @param slot スロット
     * @param isSub サブフラグ
     * @param out 出力
     */
    public static void simulateMoveDefault(Actor actor, Unit item, int slot, boolean isSub, int[] out) {
        // Previews against the current inventory, with its equipment as the main owner and
        // equipmentAlt as the sub owner.
        simulateMove(actor, PlayerInventory.current.equipment, PlayerInventory.current.equipmentAlt, PlayerProgress.instance, item, slot, isSub, out);
    }

    /**
     * キャプチャステータス
     * @param stats ステータス
     * @param out 出力先
     */
    public static void captureStatsTo(Actor stats, int[] out) {
        // The order of GameActions.addEffectTotals: max HP, max MP, attack, magic, defence,
        // magic defence, evasion, hit, luck.
        out[0] = stats.maxHp; out[1] = stats.maxMana; out[2] = stats.attackValue; out[3] = stats.magicValue; out[4] = (int) stats.speed; out[5] = stats.resistance; out[6] = stats.evasion; out[7] = stats.accuracy; out[8] = stats.critRate;
    }

    /**
     * 装備シミュレート
     * @param equippable 装備
     * @param isAccessory アクセサリフラグ
     * @param out 出力
     */
    public static void simulateEquip(Object equippable, boolean isAccessory, int[] out) {
        if ((out == null) || (out.length < 9)) {
            return;
        }
        // A null equippable gives an all-zero result with no state touched.
        if (equippable == null) {
            for (int i = 0; i < out.length; i++) {
                out[i] = 0;
            }
            return;
        }

        Unit item = null;
        Item def = null;
        // Accepts either a concrete Unit or a bare Item definition; any other type returns with
        // out unchanged.
        if ((equippable instanceof Unit)) {
            item = (Unit)equippable;
            def = item.item;
        } else if ((equippable instanceof Item)) {
            def = (Item)equippable;
        } else {
            return;
        }

        Actor actor = Player.current;
        Owner equipment = PlayerInventory.current.equipment;
        Owner equipViewBEquip = PlayerInventory.current.equipmentAlt;

        int savedHp = actor.getCurrentHp();
        int savedMp = actor.currentMana;

        // Both owners are backed up because both are emptied below and must be restored
        // afterwards.
        Unit[] savedEquipment = new Unit[Owner.SLOT_COUNT];
        Unit[] savedEquipView = new Unit[Owner.SLOT_COUNT];
        for (int i = 0; i < savedEquipment.length; i++) {
            savedEquipment[i] = equipment.getSlot(i);
            savedEquipView[i] = equipViewBEquip.getSlot(i);
        }

        // Emptying both owners makes the baseline the stats with nothing equipped, so the result
        // is the item's contribution alone, not a comparison with the current gear.
        equipment.setSlots(new Unit[Owner.SLOT_COUNT]);
        equipViewBEquip.setSlots(new Unit[Owner.SLOT_COUNT]);

        GameActions.applyEffectsWithDefaults(actor, PlayerProgress.instance, equipment.snapshot(), equipViewBEquip, false);
        int[] baseline = new int[9];
        // captureCurrentStats reads Player.current, which is the same actor used here.
        captureCurrentStats(baseline);

        if (item != null) {
            Unit[] tmp = new Unit[Owner.SLOT_COUNT];
            // A Unit goes into the index chosen by CardFilter.resolveStatIndex in an otherwise
            // empty array, on the main owner or, for accessories, the alt owner.
            int slot = CardFilter.resolveStatIndex(def.slot, isAccessory);
            tmp[slot] = item;
            if (!isAccessory) {
                equipment.setSlots(tmp);
            } else {
                equipViewBEquip.setSlots(tmp);
            }
            GameActions.applyEffects(actor, PlayerProgress.instance, equipment.snapshot(), equipViewBEquip, false, false, false, true);
        }
        else if (def != null) {
            // A bare definition is passed as a one-element array in place of the main owner's
            // snapshot.
            Item[] arr = new Item[1];
            arr[0] = def;
            GameActions.applyEffects(actor, PlayerProgress.instance, arr, equipViewBEquip, false, false, false, true);
        }

        int[] after = new int[9];
        captureCurrentStats(after);

        for (int i = 0; i < out.length; i++) {
            out[i] = (after[i] - baseline[i]);
        }

        // Restoring both owners and reapplying effects undoes the trial; HP and MP are then set
        // back to their saved values.
        equipment.setSlots(savedEquipment);
        equipViewBEquip.setSlots(savedEquipView);
        GameActions.applyEffectsWithDefaults(actor, PlayerProgress.instance, equipment.snapshot(), equipViewBEquip, false);
        actor.setHp(savedHp);
        actor.currentMana = savedMp;
    }

    public static void captureStats(int[] out, Actor actor) {
        // Same as captureStatsTo, with the arguments in the opposite order.
        captureStatsTo(actor, out);
    }

    /**
     * アイテム使用OKか
     * @param item アイテム
     * @param context コンテキスト
     * @param messageOut メッセージ出力
     * @return 判定結果
     */
    public static boolean canUseItemAt(Item item, int context, String[] messageOut) {
        boolean result = false;
        String message = null;

        // The checks run in order and the first branch that matches decides; a dirty progress
        // state refuses use without a message.
        if (PlayerProgress.instance.isDirty) {
            message = null;
        } else if ((item instanceof UnitStats)) {
            if (context == 0)
                result = true;
            else
                message = null;
        } else if ((context == 1) && (item.isEquipmentKind())) {
            result = true;
        } else if (item.isSpecial()) {
            // Special items are treated as ConsumableItem and checked for stance, level, name
            // mode, raid state and the flag for the context.
            ConsumableItem si = (ConsumableItem)item;
            if (!si.isUsableBy(Player.current.stance)) {
                message = MessageUtils.getText(415);
            } else if (Player.current.baseLevel < si.requiredLevel) {
                message = MessageUtils.getText(416);
            } else if (((Player.current.nameMode != 0) || (!si.allowsModeZero())) &&
                    ((Player.current.nameMode != 1) || (!si.allowsModeOne()))) {
                message = null;
            } else if (((item.typeCode == 17004) || (item.typeCode == 14003)) && (RaidData.isCurrentRaid())) {
                message = MessageUtils.getText(417);
            } else if ((context == 0) && (!si.hasFlagTwo())) {
                message = MessageUtils.getText(418);
            } else if ((context == 1) && (!si.hasFlagOne())) {
                message = MessageUtils.getText(419);
            } else {
                result = true;
            }
        }
        // messageOut[0] is written only when a message was chosen, so silent refusals and
        // non-special items leave its previous value in place.
        if ((message != null) && (messageOut != null)) messageOut[0] = message;
        return (result);
    }

    public static boolean checkItemUsable(WazaData item, int flags, String[] messageOut) {
        // Same first-match pattern as canUseItemAt, except that the required level is read from
        // item.rarity.
        boolean canUse = false;
        String msg = null;

        if (!item.hasBit(Player.current))
        {
            msg = MessageUtils.getText(415);
        }
        else if (Player.current.baseLevel < item.rarity)
        {
            msg = MessageUtils.getText(416);
        }
        else if ((flags == UseKinds.KIND_FLAG2) && (!item.hasFlag2()))
        {
            msg = MessageUtils.getText(418);
        }
        else if ((flags == UseKinds.KIND_FLAG1) && (!item.hasFlag1()))
        {
            msg = MessageUtils.getText(419);
        }
        else if ((PlayerProgress.instance.isLocked))
        {
            msg = MessageUtils.getText(420);
        }
        else if (!GameActions.canUseObject(item, Player.current))
        {
            msg = MessageUtils.getText(421);
        }
        else if (countOwnedItem(item) == 0)
        {
        }
        else
        {
            canUse = true;
        }

        if ((msg != null) && (messageOut != null))
        {
            messageOut[0] = msg;
        }

        return (canUse);
    }

    public static void unequipAll(Owner slot) {
        // Runs unequipSlot for each slot index, so effects are reapplied once for every slot that
        // changes.
        for (int i = 0; i < Owner.SLOT_COUNT; i++)
            unequipSlot(i, slot);
    }

    public static void returnItemToBag(Owner slot, int index) {
        // Expects the slot to be occupied; getSlot(index).item on an empty slot would throw a
        // NullPointerException.
        Item item = slot.getSlot(index).item;
        Unit returned = PlayerInventory.current.bag.addNew(item, 1);
        EventLog.INSTANCE.logAdRequest(50, returned, 1, 0, "", "");
    }

    public static boolean canAffordItems(Item[] items, int[] counts) {
        boolean canPurchase = false;
        ItemBag bag = PlayerInventory.current.bag;

        // Free stacks form one budget shared by all requested items, so several small purchases
        // can together exceed it.
        int freeStacks = bag.freeSlots();

        for (int i = 0; i < items.length; i++) {
            // Null items and counts of zero or less are skipped; counts must be at least as long
            // as items.
            if ((items[i] != null) && (counts[i] > 0)) {
                int numExistingStacks = 0;
                for (int j = 0; j < bag.itemCount(); j++)
                    if (bag.itemAt(j).item.typeCode == items[i].typeCode)
                        numExistingStacks++;
                // Room left in existing stacks, e.g. stackCount 10 with 2 stacks holding 15 leaves
                // 5; buying 12 then needs 7 more, which rounds up to 1 new stack.
                int availableSpace = items[i].stackCount * numExistingStacks - bag.countOf(items[i]);

                int remaining = counts[i] - availableSpace;
                if (remaining > 0) {
                    int requiredStacks = remaining / items[i].stackCount;
                    if (remaining % items[i].stackCount != 0) {
                        requiredStacks++;
                    }
                    freeStacks -= requiredStacks;
                }
                // Returns false as soon as the budget goes negative; reaching the end means every
                // item fits.
                if (freeStacks < 0) return (canPurchase);
            }
        }
        canPurchase = true;
        return (canPurchase);
    }

    public static int countOwnedItem(WazaData item) {
        // -1 means there is no container in the colour slot or no matching entry with a
        // non-negative count.
        int count = -1;

        Unit equippedItems = PlayerInventory.current.equipment.getSlot(CardFilter.colorSlotH);
        if (equippedItems != null) {
            int total = 0;
            boolean found = false;
            for (int i = 0; i < equippedItems.entries.length; i++) {
                // Entries are mapped through their pendingId's index in SkillList.pending onto
                // SkillList.defaults.skills; entries not found are skipped, and matching counts
                // are summed, e.g. 3 and 2 give 5.
                int mapIndex = CoreUtil.indexOf(SkillList.pending, equippedItems.entries[i].pendingId);
                if (mapIndex >= 0) {
                    WazaData compareItem = SkillList.defaults.skills[mapIndex];
                    int c = equippedItems.entries[i].count;
                    if ((compareItem.id == item.id) && (c >= 0)) {
                        total += c;
                        found = true;
                    }
                }
            }
            if ((!found) || (total < 0))
                count = -1;
            else
                count = total;
        }
        return count;
    }

    public static void consumeItem(WazaData item) {
        Owner equippedItems = PlayerInventory.current.equipment;
        Unit container = equippedItems.getSlot(CardFilter.colorSlotH);

        if (container != null) {
            // Picks the matching entry with the smallest positive count, so with counts 3 and 1
            // the entry holding 1 is used first.
            int targetIdx = -1;
            for (int i = 0; i < container.entries.length; i++) {
                int mapIndex = CoreUtil.indexOf(SkillList.pending, container.entries[i].pendingId);
                if (mapIndex >= 0) {
                    WazaData candidate = SkillList.defaults.skills[mapIndex];
                    int c = container.entries[i].count;
                    if ((candidate.id == item.id) && (c > 0)) {
                        if (targetIdx < 0) {
                            targetIdx = i;
                        } else {
                            int targetCount = container.entries[targetIdx].count;
                            if (c < targetCount) {
                                targetIdx = i;
                            }
                        }
                    }
                }
            }
            if (targetIdx >= 0)
            {
                container.entries[targetIdx].count--;
                // An entry that reaches zero is removed and a message naming the item is shown.
                if (container.entries[targetIdx].count == 0)
                {
                    container.removeEntry(targetIdx);

                    GameThread.instance.showMessage(CoreUtil.replace(MessageUtils.getText(472), "$1", item.name));

                    // When nothing more is owned, including the -1 case, the first skill in
                    // SkillList.none with the same id is removed.
                    if (countOwnedItem(item) <= 0) {
                        for (int i = 0; i < SkillList.none.size; i++) {
                            if (SkillList.none.skills[i].id == item.id) {
                                SkillList.none.removeElementAt(i);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public static void captureCurrentStats(int[] out) {
        captureStatsTo(Player.current, out);
    }

    public static boolean isItemEquipped(int itemType) {
        boolean has = false;
        // The main equipment is searched first and then equipmentAlt; the first match returns
        // true.
        for (int i = 0; i < Owner.SLOT_COUNT; i++) {
            Unit item = PlayerInventory.current.equipment.getSlot(i);
            if ((item != null) && (item.item.typeCode == itemType)) {
                has = true;
                return (has);
            }
        }
        for (int i = 0; i < Owner.SLOT_COUNT; i++) {
            Unit item = PlayerInventory.current.equipmentAlt.getSlot(i);
            if ((item != null) && (item.item.typeCode == itemType)) {
                has = true;
                break;
            }
        }
        return (has);
    }
}

/*
 * Debug menu that edits and inspects either a player's progress or a pet held in a battle slot.
 * The constructor picks the mode. A PlayerProgress gives four top entries from texts 569 to 572,
 * while a BattleSlot gives a null target and a fifth entry, 539. Later branches test target for
 * null to tell the two apart. Under 569 a six-row list edits the level and five stats, or a pet's
 * stage and five growth values, through TextPrompt and sends the result out. The other entries
 * dump, describe, resend or remove, and every call ends in the base handler.
 */
package unnamed;

class EntityActionMenu extends BaseMenu2 {

    /**
     * Replaced in both constructors; null means the menu is editing a pet.
     */
    PlayerProgress target = PlayerProgress.instance;
    Actor subject;

    public EntityActionMenu( PlayerProgress ss ) {
        super(2);
        cancelKey = 21;
        String[] names = new String[4];
        names[0] = MessageUtils.getText(569);
        names[1] = MessageUtils.getText(570);
        names[2] = MessageUtils.getText(571);
        names[3] = MessageUtils.getText(572);
        pushMenu(new MenuList( names));
        target = ss;
        // The actor whose level is edited and whose status is dumped or described.
        subject = GameThread.instance.getPrimaryView();
    }

    public EntityActionMenu( BattleSlot slot ) {
        super(2);
        cancelKey = 21;
        String[] names = new String[5];
        names[0] = MessageUtils.getText(569);
        names[1] = MessageUtils.getText(570);
        names[2] = MessageUtils.getText(571);
        names[3] = MessageUtils.getText(572);
        names[4] = MessageUtils.getText(539);
        pushMenu(new MenuList( names));
        target = null;
        subject = slot;
    }

    @Override
    public void handleInput(GameThread thread, InputState key) {
        // Copies this menu's cancel key onto whichever list is on top, so lists pushed later also
        // cancel with key 21.
        menus[depth - 1].cancelKey = cancelKey;
        if (key.isRepeatReady())
            if (menus[0].isSelectedName(MessageUtils.getText(569))) {
                // At the first level a confirm opens the six-row value list; at the second level
                // it applies an edit to the selected row.
                if (depth == 1) {
                    pushMenu(new MenuList(6, 6));
                } else
                if (depth == 2) {
                    MenuList currentList = menus[depth - 1];
                    TextPrompt prompt = TextPrompt.instance;
                    int selectedIndex = currentList.selectedIndex;
                    if (target != null) {
                        if (selectedIndex == 0) {
                            // The prompt defaults to the current level. A level above the maximum
                            // lifts the maximum too, so entering 60 with a maximum of 55 leaves
                            // both at 60.
                            subject.baseLevel = prompt.readInt(subject.baseLevel);
                            if (subject.baseLevel > subject.maxLevel)
                                subject.maxLevel = subject.baseLevel;
                            CommandBuffer.currentInstance.sendStats( target);
                        } else {
                            // Only the selected row is prompted for; the other four values and
                            // usedPoints go back unchanged, so choosing row 3 alters intellect
                            // alone.
                            int agility = target.agility;
                            int vitality = target.vitality;
                            int intellect = target.intellect;
                            int spirit = target.spirit;
                            int luck = target.luck;
                            int newAgility = selectedIndex == 1 ? prompt.readInt(target.agility) : agility;
                            int newVitality = selectedIndex == 2 ? prompt.readInt(target.vitality) : vitality;
                            int newIntellect = selectedIndex == 3 ? prompt.readInt(target.intellect) : intellect;
                            int newSpirit = selectedIndex == 4 ? prompt.readInt(target.spirit) : spirit;
                            int newLuck = selectedIndex == 5 ? prompt.readInt(target.luck) : luck;
                            target.applyStats(newAgility, newVitality, newIntellect, newSpirit, newLuck, target.usedPoints);
                        }
                        GameActions.applyInventoryEffects( subject, true);
                    } else
                    if (subject instanceof BattleSlot) {                        
                        BattleSlot sendK = (BattleSlot) subject;
                        Pet po2 = (Pet)sendK.profile;
                        
                        System.out.println("pet_status update");
                        // Each entry is narrowed to short, so typing 70000 stores 4464.
                        if (selectedIndex == 0)
                            po2.stageA = (short)prompt.readInt(po2.stageA);
                        if (selectedIndex == 1)
                            po2.growth[0] = (short) prompt.readInt(po2.growth[0]);
                        if (selectedIndex == 2)
                            po2.growth[1] = (short) prompt.readInt(po2.growth[1]);
                        if (selectedIndex == 3)
                            po2.growth[2] = (short) prompt.readInt(po2.growth[2]);
                        if (selectedIndex == 4)
                            po2.growth[3] = (short) prompt.readInt(po2.growth[3]);
                        if (selectedIndex == 5)
                            po2.growth[4] = (short) prompt.readInt(po2.growth[4]);
                        PetManager.instance.callCount++;
                        sendK.recalcStats();
                        // The returned command gets the battle slot as its emptyArgs. This send
                        // passes false for both flags, while the resend under entry 572 passes
                        // true for the second.
                        CommandBuffer.currentInstance.sendDataCommand(3, new Object[] {
                            po2, new Boolean(false), new Boolean(false)
                        }).emptyArgs = new Object[] { sendK };
                    }
                }
                // Relabels the top list's six rows with current values; for example, row 1 shows
                // text 574 followed by the agility.
                MenuList currentList = menus[depth - 1];
                if (target != null) {
                    currentList.items[0].name = MessageUtils.getText(573) + subject.baseLevel;
                    currentList.items[1].name = MessageUtils.getText(574) + target.agility;
                    currentList.items[2].name = MessageUtils.getText(575) + target.vitality;
                    currentList.items[3].name = MessageUtils.getText(576) + target.intellect;
                    currentList.items[4].name = MessageUtils.getText(577) + target.spirit;
                    currentList.items[5].name = MessageUtils.getText(578) + target.luck;
                } else {
                // With no target, the subject is the BattleSlot given to the second constructor,
                // and its profile is cast to Pet.
                Pet po3 = (Pet)((BattleSlot)subject).profile;
                    currentList.items[0].name = MessageUtils.getText(573) + po3.stageA;
                    currentList.items[1].name = MessageUtils.getText(574) + po3.growth[0];
                    currentList.items[2].name = MessageUtils.getText(575) + po3.growth[1];
                    currentList.items[3].name = MessageUtils.getText(576) + po3.growth[2];
                    currentList.items[4].name = MessageUtils.getText(577) + po3.growth[3];
                    currentList.items[5].name = MessageUtils.getText(578) + po3.growth[4];
                }
                currentList.updateWidth();
            } else if (menus[0].isSelectedName(MessageUtils.getText(570))) {
                PlayerProgress.instance.dumpStatus(subject);
            } else if (menus[0].isSelectedName(MessageUtils.getText(571))) {
                Diagnostics.printMessage(subject.getDescription());
            } else if (menus[0].isSelectedName(MessageUtils.getText(572))) {
                if (subject instanceof BattleSlot) {
                    BattleSlot sendK = (BattleSlot) subject;
                    Pet po = (Pet) sendK.profile;
                    sendK.recalcStats();
                    Diagnostics.printMessage("OK");
                    CommandBuffer.currentInstance.sendDataCommand(3, new Object[] {
                        po, new Boolean(false), new Boolean(true)
                    }).emptyArgs = new Object[] {
                        sendK
                    };
                }
            } else if (menus[0].isSelectedName(MessageUtils.getText(539))) {
                // Only the BattleSlot constructor adds text 539, so this branch runs only for a
                // pet.
                PetManager.instance.removePet( ((BattleSlot)subject).profile.id, true );
            }
        super.handleInput(thread, key);
    }
}

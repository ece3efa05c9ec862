/*
 * Implements an in-game debug menu that pops up over the scene and lets the user toggle flags,
 * edit player, pet, quest and camera data, and send server commands. render opens the top-level
 * list when the menu is idle, key 24 is pressed and no battle runs, and it also turns finished
 * server replies into result lists. handleInput dispatches on the selected entries of the stacked
 * menus, where menus[0] is the top level and each deeper slot is a sub-menu pushed by an earlier
 * selection. Asynchronous work is tracked by the shared pair pendingRequest and pendingAction:
 * handleInput sets them and ignores input while a request is pending, and render consumes them
 * once the Result reports done, then clears both.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class DebugMenu extends BaseMenu2 {

    FxList mapData;
	Camera config;
	/**
	 * Actor the menu acts for; openMenu hands it to any LetWalkTask in the scene, and the skill
	 * test branch passes it to tryAction.
	 */
	Actor player;
	/**
	 * Set by openMenu from its arguments; render's own open path passes the player as target and
	 * null as the secondary actor.
	 */
	Actor target;
	Actor secondaryTarget;
	
	/**
	 * Handle for the one request in flight. While it is non-null handleInput returns at once, so a
	 * second request can't overwrite it before render consumes the reply.
	 */
	Result pendingRequest;
	int pendingAction;
	/**
	 * Set by handleInput once it gets past the pending-request guard, and cleared at the end of
	 * each render. render only tries to open the top menu when this is false.
	 */
	boolean inputHandled;
	
	public DebugMenu(){
		// Builds the menu from the shared player, effect list and camera instances.
		this(Player.current, FxList.instance, Camera.instance);
	}
	public DebugMenu(Player player, FxList mapData, Camera config){
		super(8);
		this.player = player;
		this.mapData = mapData;
		this.config = config;
		this.cancelKey = 21;
		ResourceSource source = ResourceSource.instance;
		// Listing failures are swallowed. If the first listing throws, npcFiles and mobFiles both
		// stay null; if only the second throws, only mobFiles stays null.
		try {
			npcFiles = source.list("npc/");
			mobFiles = source.list("mob/");
		} catch(Exception ex){
			
		}
	}
	/**
	 * Returns the non-empty entries of DifficultyTable jobNames in table order, growing the result
	 * by one array copy per kept name. For the table {"A", "", "B"} the result is {"A", "B"}, so a
	 * result index can differ from the table index; the job-change branch in handleInput matches
	 * by name for this reason.
	 */
	public static String[] getJobNames(){
		String[] result = new String[0];
		for(int i = 0; i < DifficultyTable.instance.jobNames.length; i++){
			if(!DifficultyTable.instance.jobNames[i].equals(""))
			{
				String[] newResult = new String[result.length + 1];
				System.arraycopy(result, 0, newResult, 0, result.length);
				newResult[result.length] = DifficultyTable.instance.jobNames[i];
				result = newResult;
			}
		}
		return result;
	}
	
	/**
	 * Message 525 is the text for true and message 526 the text for false; used in the status
	 * messages of the toggles.
	 */
	static String getOnOffText(boolean value)
	{
		return value ? MessageUtils.getText(525) : MessageUtils.getText(526);
	}
	
	@Override
	public void render(GameThread thread){
		// Opening is only tried when shouldRun() is false and no input was handled since the last
		// render.
		if(!shouldRun() && !inputHandled)
	    {
			// Number of active scene graphics items tolerated: one while a battle is active,
			// otherwise zero.
			int num2 = Battle.currentBattle.isActive() ? 1 : 0;
			// Opens the top menu when no more active scene graphics items exist than allowed, key
			// 24 is pressed and no battle is active. The return skips the rest of the frame,
			// including the base render.
			if(thread.getSceneGraphics().activeCount() <= num2 && InputState.instance.isPressed(24) && !Battle.currentBattle.isActive())
			{
				openMenu(thread, player, null);
				return;
			}
	    }
	    // A reply is consumed only once isDone reports true, so an unfinished request keeps
	    // pendingAction for later frames.
	    if(pendingRequest != null && pendingRequest.isDone())
	    {
	    	switch(pendingAction)
	    	{
	    		// Action 1001 lists the arena roster, one line per slot as rank, name and value.
	    		// Slot 0 with name X and value 120 gives "1]X( 120 )".
	    		case '\u03E9':
					ArenaRoster rank = ArenaRoster.getInstance();
					String[] lines = new String[rank.getCount()];
					for(int i = 0; i < rank.getCount(); i++)
						lines[i] = (i + 1) + "]" + rank.getSlot(i).name + "( " + rank.getSlotValue(i) + " )";
					pushMenu(new MenuList(15, lines));
	    			break;
	    			
	    		// Actions 1002 and 1003 behave the same: emptyArgs[0] is read as an Integer and
	    		// emptyArgs[1] as a Vector3, and both are handed to setCameraView.
	    		case 1002:
		    		Object[] jj = pendingRequest.emptyArgs;
		    		GameActions.setCameraView((Integer)jj[0], 0, (Vector3)jj[1], false);
	    			break;
	    		case 1003:
	    			jj = pendingRequest.emptyArgs;
	    			GameActions.setCameraView((Integer)jj[0], 0, (Vector3)jj[1], false);
	    			break;
	    		// Action 1004 lists raids as "[id]title". A fixed marker is appended to raids
	    		// whose type is 0.
	    		case '\u03ec':
	    			RaidData ff = RaidData.instance;
	    			lines = new String[ff.raidCount];
	    			for(int i = 0; i < ff.raidCount; i++)
	    			{
	    				lines[i] = "[" + ff.raidIds2[i] + "]" + ff.raidTitles[i];
	    				if(ff.raidTypes[i] == 0)
	    					lines[i] += " \u2606";
	    			}
	    			pushMenu(new MenuList(15, lines));
	    			break;
	    		// Action 1005 is the pet list reply requested by the pet branch of handleInput.
	    		// Reply slot 1 holds the ids, slot 3 the names and slot 6 the flag bytes.
	    		case '\u03ed':
	    			long[] ids = (long[])pendingRequest.emptyArgs[1];
	    			String[] names = (String[])pendingRequest.emptyArgs[3];
	    			byte[] flags = (byte[])pendingRequest.emptyArgs[6];
	    			MenuItem[] items = new MenuItem[ids.length];
	    			for(int i = 0; i < names.length; i++)
	    			{
	    				// A zero id marks an empty slot. Otherwise flag bits 1, 2 and 3 are tested
	    				// in that order, and only the first set bit appends its status tag.
	    				if(ids[i] == 0L)
	    					names[i] = "[empty]";
	    				else if(CoreUtil.testBit(flags[i], 1))
	    					names[i] += "[\u9023\u308C\u51FA\u3057\u4E2D]";
	    				else if(CoreUtil.testBit(flags[i], 2))
	    					names[i] += "[\u5916\u51FA\u4E2D]";
	    				else if(CoreUtil.testBit(flags[i], 3))
	    					names[i] += "[\u9060\u5F81\u4E2D]";
	    				// The id is stored as a Long item value; handleInput reads it back from
	    				// menus[2] to decide between buying a pet and switching to it.
	    				items[i] = new MenuItem(names[i], new Long(ids[i]));
	    			
	    			}
	    			pushMenu(new MenuList(15, items));
	    			break;
	    		// Action 1006 shows the pet action list. handleInput matches menus[3] against
	    		// these same message ids, so the two lists must stay in step.
	    		case '\u03ee':
	    			pushMenu(new MenuList(9, new String[]{
						MessageUtils.getText(541),
						MessageUtils.getText(542),
						MessageUtils.getText(543),
						MessageUtils.getText(544),
						MessageUtils.getText(545),
						MessageUtils.getText(586),
						MessageUtils.getText(546),
						MessageUtils.getText(547)
					}));
	    			break;
	    	}
	    	// Both fields are cleared after any action code, including codes with no case here, so
	    	// the next request can start.
	    	pendingAction = 0;
			pendingRequest = null;
	    }
	    // Reset every frame, so the open check above runs again next frame unless handleInput sets
	    // it first.
	    inputHandled = false;
	    super.render(thread);
	}
	
	@Override
	public void handleInput(GameThread game, InputState input)
	{
		// tmpBool starts true and does two jobs. The toggles write flag ? false : tmpBool, which
		// flips the flag (true becomes false, false becomes true), and the job-change branch uses
		// it as its allow result.
		int tmpInt = 0;
		boolean tmpBool = true;
		
		TextPrompt.instance.clearText(MessageUtils.getText(533));
		// No action may start while a reply is pending, because render consumes pendingRequest and
		// pendingAction as a pair.
		if(pendingRequest != null)
		    return;
		// Tells render not to reopen the top menu in this frame.
		inputHandled = true;
		// Unless isRepeatReady reports true, input goes only to the base class handling and none
		// of the actions below run.
		if(!input.isRepeatReady())
	    {
			super.handleInput(game, input);
            // At depth 1, with entry 534 selected, the top menu is forced visible again.
            if(depth == 1 && menus[0].isSelectedName(MessageUtils.getText(534)))
                menus[0].visible = true;
            
            return;
	    }
	    // Any exception from an action is reported through reportErrorWith instead of propagating.
	    // For example, text that Float.parseFloat can't parse in the camera editor lands here.
	    try
	    {
		    if(menus[0].isSelectedName(MessageUtils.getText(484)))
		    {
		        // When field info is turned off, four empty lines with code 7 are pushed to
		        // AudioEngine.
		        DebugFlags.showFieldInfo = DebugFlags.showFieldInfo ? false : tmpBool;
		        if(!DebugFlags.showFieldInfo)
			        for(int j = 0; j < 4; j++)
			            AudioEngine.instance.addLine("", 7);
		
		    } else if(menus[0].isSelectedName(MessageUtils.getText(597)))//Quest Menu
		    {
		        // Each branch walks the menu stack the same way. A null menus[n] means the level
		        // above was just chosen, so the next list is pushed; a non-null menus[n] means a
		        // choice in it is being acted on.
		        if(menus[1] == null)
		        {
		        	pushMenu(new MenuList(new String[]{
		        		MessageUtils.getText(487),
                        MessageUtils.getText(488),
                        MessageUtils.getText(504),
                        MessageUtils.getText(489)
                    }));
                } else if(menus[2] == null)
                {
                    if(menus[1].isSelectedName(MessageUtils.getText(487)))//quest select
                    {
                    	int i;
						// In screen mode 4 the number is read with parseIntInput(-1, 2) instead of
						// readInt. -1 is passed in, and a negative result skips the change.
						if(DeviceInfo.getScreenMode() != 4)
						    i = TextPrompt.instance.readInt(-1);
						else
							i = TextPrompt.instance.parseIntInput(-1, 2);
						if(i >= 0)
						{
						    QuestManager qi = QuestManager.instance;
						    // Any running mission quest is ended before the new quest is selected,
						    // and all quests are reloaded afterwards.
						    if(qi.getMissionQuestId() != 0)
						        qi.endMission(qi.getMissionQuestId());
						    qi.setSelectedQuest(i);
						    UiRefresher.loadAllQuests();
						}
                    } else if(menus[1].isSelectedName(MessageUtils.getText(488)))//flag set
                    {
                    	int j;
						if(DeviceInfo.getScreenMode() != 4)
						    j = TextPrompt.instance.readInt(-1);
						else
							j = TextPrompt.instance.parseIntInput(-1, 2);
						if(j >= 0)
							QuestManager.instance.setFlag(j, true);
                    } else if(menus[1].isSelectedName(MessageUtils.getText(504)))
                    {
                        // Prints a header (message 551) followed by the index of every set quest
                        // flag. With flags 3 and 7 set, the printout is the header, "3" and "7".
                        Vector vector = new Vector();
                        vector.addElement(MessageUtils.getText(551));
                        QuestManager questmanager = QuestManager.instance;
                        for(int k = 0; k < questmanager.flagBitCount; k++)
                            if(questmanager.isFlagSet(k))
                                vector.addElement("" + k);
                        
                        Diagnostics.printVector(vector);
                    } else if(menus[1].isSelectedName(MessageUtils.getText(489)))
                    {
                        QuestManager.instance.setCounter(28, 0);
                        Diagnostics.printMessage(MessageUtils.getText(535));
                    }
                }
		    } else if(menus[0].isSelectedName(MessageUtils.getText(598)))
		    {
			    if(menus[1] == null)
			        pushMenu(new MenuList(new String[]{
			        	MessageUtils.getText(507),
			        	MessageUtils.getText(509),
			        	MessageUtils.getText(510),
			        	MessageUtils.getText(500),
			        	MessageUtils.getText(501),
			        	MessageUtils.getText(532)
			    	}));
			    else if(menus[1].isSelectedName(MessageUtils.getText(507)))
			    {
                    // At depth 2 the entity action menu for the player's progress is pushed. Once
                    // that menu is open, input goes to the base class handling instead.
                    if(depth == 2)
                        pushMenu(new EntityActionMenu(PlayerProgress.instance));
                    else
                        super.handleInput(game, input);
			    } else if(menus[1].isSelectedName(MessageUtils.getText(509)))
			        PlayerInventory.current.setBagCoinsTo(TextPrompt.instance.readInt(PlayerInventory.current.getBagCoins()));
			    else if(menus[1].isSelectedName(MessageUtils.getText(510)))
			    {
			        // The typed bank amount is passed to applyChange with mode 8, and the current
			        // bank coins are offered as the default.
			        PlayerInventory.current.applyChange(TextPrompt.instance.readInt(PlayerInventory.current.getBankCoins()), 8);
			    } else if(menus[1].isSelectedName(MessageUtils.getText(500)))
			    {
			        // menus[2] is the job list built from getJobNames. The job is found by
			        // matching its name against jobNames, because getJobNames drops empty entries
			        // and its indices no longer match jobNames.
			        if(menus[2] != null)
			        {
			            // tmpInt walks jobNames until it equals the selected name. If the end is
			            // reached, tmpBool becomes false and no change happens.
			            tmpInt = 0;
			            // Find the selected job, then check the job change rules
			            while(true)
			            {
			                if(tmpInt >= DifficultyTable.instance.jobNames.length)
			                {
			                    tmpBool = false;
			                    break;
			                }
			                if(!menus[2].getSelectedName().equals(DifficultyTable.instance.jobNames[tmpInt]))
			                {
			                    tmpInt++;
			                    continue;
			                }
			                // animationState is used here as the current job's index into
			                // specialJob, rank and allowedTransition, alongside the target index
			                // tmpInt.
			                int jobAnim = Player.current.animationState;
			                // This bag check only prints a warning; it does not stop the change.
			                if(ItemSlotUtil.countUnusableSlots(PlayerInventory.current.equipmentAlt, tmpInt) > PlayerInventory.current.bag.freeSlots())
			                	Diagnostics.printMessage("bag max.");
			                
			                // Target job index 1 skips all the rule checks below.
			                if(tmpInt != 1)
			                {
			                	// The rules are applied in this order. Both jobs special is
			                	// rejected. A special target needs current rank ≥ 3. A special
			                	// current job needs target rank ≥ 3. With equal ranks, only the
			                	// same job is rejected. With different ranks,
			                	// allowedTransition[target] must equal the current job. For
			                	// example, current job 4 (rank 2) to job 6 (rank 3, not special)
			                	// passes only if allowedTransition[6] is 4.
			                	if(DifficultyTable.instance.specialJob[jobAnim] == 1 && DifficultyTable.instance.specialJob[tmpInt] == 1)
			                	{
			                		Diagnostics.printMessage("can not change jobs special job each other.");
			                		tmpBool = false;
			                        break;
			                	}
			                	if(DifficultyTable.instance.specialJob[tmpInt] == 1)
			                	{
			                		if(DifficultyTable.instance.rank[jobAnim] < 3)
				                	{
				                		Diagnostics.printMessage("Can change jobs to special job It is jobs over the next three.");
				                		tmpBool = false;
				                        break;
				                	}
			                	}else if(DifficultyTable.instance.specialJob[jobAnim] == 1){
			                		if(DifficultyTable.instance.rank[tmpInt] < 3)
				                	{
				                		Diagnostics.printMessage("Can change jobs from special job It is jobs over the next three.");
				                		tmpBool = false;
				                        break;
				                	}
			                	}else if(DifficultyTable.instance.rank[tmpInt] == DifficultyTable.instance.rank[jobAnim]){
			                		if(tmpInt == jobAnim)
			                		{
			                			Diagnostics.printMessage("This job is not changed.");
				                		tmpBool = false;
				                        break;
			                		}
			                	}else if(DifficultyTable.instance.allowedTransition[tmpInt] != jobAnim){
			                		Diagnostics.printMessage("The job change is not allowed.");
			                		tmpBool = false;
				                    break;
			                	}
			                }
			                break;
			            }
			            
			            // On success, changeMap is called with the job index and true.
			            if(tmpBool)
			                GameActions.changeMap(tmpInt, true);
                        // Returning here keeps the job list from being pushed again once a
                        // selection was processed.
                        return;
                    }
                    // Shows only the non-empty job names, which is why the lookup above matches by
                    // name rather than by list index.
                    pushMenu(new MenuList(12, getJobNames()));
                } else if(menus[1].isSelectedName(MessageUtils.getText(501)))
                {
                    if(Diagnostics.askConfirm(MessageUtils.getText(550)))
                        GameActions.resetToStartMap(true);
                } else if(menus[1].isSelectedName(MessageUtils.getText(532)))
                {
                    // "Failed" is printed when createNotice returns null after confirmation.
                    if(Diagnostics.askConfirm(MessageUtils.getText(602)))
                        if(GameActions.createNotice(false, 1) == null)
                            Diagnostics.printMessage("Failed");
                }
		    } else if(menus[0].isSelectedName(MessageUtils.getText(490)))
		    {
			    if(menus[1] == null)
			    {
			    	// The last entry is a literal label instead of a message id, and the branch at
			    	// the end of this pet section matches that same literal.
			    	pushMenu(new MenuList(new String[]{
			    		MessageUtils.getText(536),
                        MessageUtils.getText(538),
                        MessageUtils.getText(508),
                        "\u9060\u5F81\u5373\u5E30\u9084"
                    }));
                } else if(menus[1].isSelectedName(MessageUtils.getText(536)))
                {
                    if(menus[2] == null)
                    {
                        // Requests the pet list. The reply is handled in update under action 1005,
                        // which builds the id list that menus[2] then holds.
                        if(pendingRequest == null)
                        {
                            pendingRequest = PetManager.instance.requestAllPets();
                            pendingAction = 1005;
                        }
                    } else
                    {
                        // Reads the Long stored by render's action 1005; the id decides between
                        // buying (0) and managing an existing pet.
                        long pedId = ((Long)menus[2].getSelectedItem().value).longValue();
                        // The id 0 entry (an empty slot) offers buying a pet from bag items in the
                        // itemRange range.
                        if(pedId == 0)
                        {
                        	// The bag items are recomputed on every call, and the menus[3] index
                        	// is applied to this fresh list, so the bag must not change between
                        	// showing and choosing. The MenuList size argument is capped at 12: 20
                        	// items give 12, and 5 give 5.
                        	Unit[] pets = PlayerInventory.current.bag.itemsInRange(DifficultyTable.itemRange);
                            if(menus[3] == null)
                            {
                                if(pets.length == 0)
                                    Diagnostics.printMessage(MessageUtils.getText(555));
                                else
                                    pushMenu(new MenuList(pets.length >= 12 ? 12 : pets.length, pets));
                            } else
                            {
                                // The buy uses the slot index chosen in menus[2], the chosen bag
                                // item and a typed name. The two popMenu calls that follow remove
                                // the item list and the slot list.
                                int selectedIndex = menus[2].selectedIndex;
                                Unit petData = pets[menus[3].selectedIndex];
                                pendingRequest = PetManager.instance.buyPet(selectedIndex, petData, TextPrompt.instance.readText("\u306A\u307E\u3048"));
                                popMenu();
                                popMenu();
                            }
                        } else if(menus[3] == null)
                        {
                            // If requestPetSwitch returns null, a Result already marked done takes
                            // its place, so render still runs action 1006 and shows the pet action
                            // list on the next frame.
                            pendingRequest = PetManager.instance.requestPetSwitch(pedId);
                            if(pendingRequest == null)
                            {
                                pendingRequest = new Result();
                                pendingRequest.markDone();
                            }
                            pendingAction = 1006;
                        } else
                        {
                        	// Slot names for the summon list; a null slot shows as "[empty]".
                        	String[] names = new String[PetManager.instance.activePets.length];
                            for(int h = 0; h < PetManager.instance.activePets.length; h++)
                                if(PetManager.instance.activePets[h] != null)
                                    names[h] = PetManager.instance.activePets[h].profile.name;
                                else
                                    names[h] = "[empty]";
                            
                            if(menus[4] == null)
                            {
                                BattleSlot activePet = PetManager.instance.currentPet;
                                // The slot list uses maxActive as its size argument, and the
                                // chosen slot feeds the summon in the menus[4] branch below.
                                if(menus[3].isSelectedName(MessageUtils.getText(541)))
                                    pushMenu(new MenuList(PetManager.instance.maxActive, names));
                                else if(menus[3].isSelectedName(MessageUtils.getText(542)))
                                    Diagnostics.printArray(new String[]{
                                        MessageUtils.getText(579) + activePet.profile.name,
                                        MessageUtils.getText(580) + activePet.profile.type,
                                        MessageUtils.getText(581) + activePet.profile.level
                                    });
                                else if(menus[3].isSelectedName(MessageUtils.getText(544)))
                                {
                                    // The typed level is stored first, then the profile is sent
                                    // with command 3 and two false flags. The pet rides along in
                                    // emptyArgs, and stats are recalculated locally without
                                    // waiting for the reply.
                                    activePet.profile.level = TextPrompt.instance.readInt(activePet.profile.level);
                                    pendingRequest = CommandBuffer.currentInstance.sendDataCommand(3, new Object[]{
                                        activePet.profile, new Boolean(false), new Boolean(false)
                                    });
                                    pendingRequest.emptyArgs = new Object[] {
                                    	activePet
                                    };
                                    activePet.recalcStats();
                                } else if(menus[3].isSelectedName(MessageUtils.getText(545)))
                                {
                                    // The pet actor is removed, and the two pops drop the action
                                    // list and the pet list.
                                    PetManager.instance.removePetActor(activePet);
                                    popMenu();
                                    popMenu();
                                } else if(menus[3].isSelectedName(MessageUtils.getText(586)))
                                {
                                    // The rename updates both the profile name and the actor's own
                                    // name before the profile is sent.
                                    activePet.profile.name = TextPrompt.instance.readText(activePet.profile.name);
                                    activePet.name = activePet.profile.name;
                                    pendingRequest = CommandBuffer.currentInstance.sendDataCommand(3, new Object[]{
                                        activePet.profile, new Boolean(false), new Boolean(false)
                                    });
                                    pendingRequest.emptyArgs = new Object[] {
                                    	activePet
                                    };
                                }
                                else if(menus[3].isSelectedName(MessageUtils.getText(546)))
                                {
                                    // Sends the unchanged profile with the first flag set to true.
                                    pendingRequest = CommandBuffer.currentInstance.sendDataCommand(3, new Object[]{
                                        activePet.profile, new Boolean(true), new Boolean(false)
                                    });
                                    pendingRequest.emptyArgs = new Object[] {
                                    	activePet
                                    };
                                } else if(menus[3].isSelectedName(MessageUtils.getText(547)))
                                {
                                    // Clears extra and then sends the profile with the first flag
                                    // set to true.
                                    activePet.profile.extra = 0;
                                    pendingRequest = CommandBuffer.currentInstance.sendDataCommand(3, new Object[]{
                                        activePet.profile, new Boolean(true), new Boolean(false)
                                    });
                                    pendingRequest.emptyArgs = new Object[] {
                                    	activePet
                                    };
                                }
                            } else
                            {
                                // The slot chosen in the list of active pets receives the pet id
                                // from menus[2].
                                int petSlot = menus[4].selectedIndex;
                                PetManager.instance.requestPetSummon(pedId, petSlot);
                                popMenu();
                            }
                        }
                    }
                } else if(menus[1].isSelectedName(MessageUtils.getText(508)))
                {
                    // Builds one entry per active pet slot, with "[empty]" for null slots.
                    String[] names = new String[PetManager.instance.activePets.length];
                    for(int i1 = 0; i1 < PetManager.instance.activePets.length; i1++)
                        names[i1] = PetManager.instance.activePets[i1] != null ? PetManager.instance.activePets[i1].profile.name : "[empty]";
                    if(menus[2] == null)
                    {
                        // When activeCount is zero, message 554 is printed instead of an empty
                        // list.
                        if(PetManager.instance.activeCount == 0)
                            Diagnostics.printMessage(MessageUtils.getText(554));
                        else
                            pushMenu(new MenuList(names.length, names));
                    } else if(menus[3] == null)
                    {
                        int i1 = menus[2].selectedIndex;
                        // Opens the action menu for the pet at the chosen slot index; deeper input
                        // goes to the base class.
                        pushMenu(new EntityActionMenu(PetManager.instance.activePets[i1]));
                    } else
                    {
                    	super.handleInput(game, input);
                    }
                } else if(menus[1].isSelectedName("\u9060\u5F81\u5373\u5E30\u9084"))
                {
                    // Calls tryHasten with 0.
                    PetManager.instance.tryHasten(0);
                }
		    } else if(menus[0].isSelectedName(MessageUtils.getText(485)))
		    {
		        DebugFlags.showOverlay = DebugFlags.showOverlay ? false : tmpBool;
		    } else if(menus[0].isSelectedName(MessageUtils.getText(491)))
		 	{
		 		// The typed float replaces the global scale (1.5 is offered as the default), and
		 		// the menu closes.
		 		DifficultyTable.scale = TextPrompt.instance.readFloat(1.5F);
		 		close();
		 	} else if(menus[0].isSelectedName(MessageUtils.getText(599)))
			{
				if(menus[1] == null)
				{
					pushMenu(new MenuList(new String[]{
                        MessageUtils.getText(492), 
                        MessageUtils.getText(493)
                    }));
				} else if(menus[1].selectedNameStartsWith(MessageUtils.getText(492)) || menus[1].selectedNameStartsWith(MessageUtils.getText(493)))
				{
					// Slot 0 cancels. Any other slot is tried for the player, with the boolean
					// true when entry 493 rather than 492 is selected.
					int slot = TextPrompt.instance.readInt(0);
					if(slot != 0)
					{
						Battle2.currentBattle.tryAction(game, player, slot, menus[1].selectedNameStartsWith(MessageUtils.getText(493)), "");
						close();
					}
				}
			} else if(menus[0].isSelectedName(MessageUtils.getText(498)))
		    {
		    	// Reads a new value with the current mid byte as the default, then reports the
		    	// stored value through message 584.
		    	IoUtil.setMidByte(TextPrompt.instance.readInt(IoUtil.getMidByte()));
		        Diagnostics.printMessage(CoreUtil.replace(MessageUtils.getText(584), "$1", IoUtil.getMidByte()));
		    } else if(menus[0].isSelectedName(MessageUtils.getText(594)))
		    {
		        // Sixteen labels. Indices 0–6 edit camera 1 fields, 7–12 edit camera 2 fields, 13
		        // copies settings from another map, 14 prints all values and 15 toggles looping.
		        // Edits below are matched by index into this array.
		        String[] strArray = new String[]{
		            "*cam1:z", "*cam1:\u89D2\u5EA6", "*cam1:at.x", "*cam1:at.y", "*cam1:at.z", "*cam1:\u3042\u304A\u308A", "*cam1:offset.y", "*cam2:z", 
		            "*cam2:\u89D2\u5EA6", "*cam2:at.x", "*cam2:at.y", "*cam2:at.z", "*cam2:\u3042\u304A\u308A", "\u65e2\u5b58\uff76\uff92\uff97\u304b\u3089\uff7a\uff8b\uff9f\uff70", "\u8A2D\u5B9A\u4E00\u89A7", "\u6709\u52B9\u7121\u52B9"
		        };
		        LevelLoader levelloader = LevelLoader.INSTANCE;
		        if(isSelectedName(null))
		        {
		        	pushMenu(new MenuList(strArray.length, strArray));
		        } else
		        {
		            // The last entry of levelloader.ids is taken as the current map for every
		            // edit.
		            int currentMapId = levelloader.ids.length - 1;
		            // Missing vectors are created as zero vectors so the setX/setY/setZ edits
		            // below have an object to write to.
		            if(levelloader.cameras[currentMapId] == null)
		                levelloader.cameras[currentMapId] = new Vector3(0, 0, 0);
		            if(levelloader.camera2[currentMapId] == null)
		                levelloader.camera2[currentMapId] = new Vector3(0, 0, 0);
		            // Each edit offers the current value as text and parses the reply with
		            // Float.parseFloat.
		            if(menus[1].isSelectedName(strArray[0]))
		            	levelloader.cameraZ[currentMapId] = Float.parseFloat(TextPrompt.instance.readText("" + levelloader.cameraZ[currentMapId])); 
		            else if(menus[1].isSelectedName(strArray[1]))
		                levelloader.cameraAngle[currentMapId] = Float.parseFloat(TextPrompt.instance.readText("" + levelloader.cameraAngle[currentMapId]));
		            else if(menus[1].isSelectedName(strArray[2]))
		                levelloader.cameras[currentMapId].setX(Float.parseFloat(TextPrompt.instance.readText("" + levelloader.cameras[currentMapId].getX())));
		            else if(menus[1].isSelectedName(strArray[3]))
		        		levelloader.cameras[currentMapId].setY(Float.parseFloat(TextPrompt.instance.readText("" + levelloader.cameras[currentMapId].getY())));
		            else if(menus[1].isSelectedName(strArray[4]))
		            	levelloader.cameras[currentMapId].setZ(Float.parseFloat(TextPrompt.instance.readText("" + levelloader.cameras[currentMapId].getZ())));
		            else if(menus[1].isSelectedName(strArray[5]))
		                levelloader.cameraTilt[currentMapId] = Float.parseFloat(TextPrompt.instance.readText("" + levelloader.cameraTilt[currentMapId]));
		            else if(menus[1].isSelectedName(strArray[6]))
		                levelloader.cameraOffsetY[currentMapId] = Float.parseFloat(TextPrompt.instance.readText("" + levelloader.cameraOffsetY[currentMapId]));
		            else if(menus[1].isSelectedName(strArray[7]))
		                levelloader.camera2Z[currentMapId] = Float.parseFloat(TextPrompt.instance.readText("" + levelloader.camera2Z[currentMapId]));
		            else if(menus[1].isSelectedName(strArray[8]))
		                levelloader.camera2Angle[currentMapId] = Float.parseFloat(TextPrompt.instance.readText("" + levelloader.camera2Angle[currentMapId]));
		            else if(menus[1].isSelectedName(strArray[9]))
		                levelloader.camera2[currentMapId].setX(Float.parseFloat(TextPrompt.instance.readText("" + levelloader.camera2[currentMapId].getX())));
		            else if(menus[1].isSelectedName(strArray[10]))
		                levelloader.camera2[currentMapId].setY(Float.parseFloat(TextPrompt.instance.readText("" + levelloader.camera2[currentMapId].getY())));
		            else if(menus[1].isSelectedName(strArray[11]))
		                levelloader.camera2[currentMapId].setZ(Float.parseFloat(TextPrompt.instance.readText("" + levelloader.camera2[currentMapId].getZ())));
		            else if(menus[1].isSelectedName(strArray[12]))
		                levelloader.camera2Tilt[currentMapId] = Float.parseFloat(TextPrompt.instance.readText("" + levelloader.camera2Tilt[currentMapId]));
		            else if(menus[1].isSelectedName(strArray[13]))
		            {
		                // Copies every camera setting from the map at the typed index into the
		                // current map. Vectors are copied component by component, so the current
		                // map keeps its own Vector3 objects instead of sharing the source's.
		                int i2 = TextPrompt.instance.readInt(0);
		                Vector3 vec1 = levelloader.camera2[currentMapId];
		                Vector3 vec2 = levelloader.camera2[i2];
		                vec1.setX(vec2.getX());
		                vec1.setY(vec2.getY());
		                vec1.setZ(vec2.getZ());
		                levelloader.cameraZ[currentMapId] = levelloader.cameraZ[i2];
		                levelloader.cameraAngle[currentMapId] = levelloader.cameraAngle[i2];
		                levelloader.cameraTilt[currentMapId] = levelloader.cameraTilt[i2];
		                levelloader.cameraOffsetY[currentMapId] = levelloader.cameraOffsetY[i2];
		                levelloader.cameraFov[currentMapId] = levelloader.cameraFov[i2];
		                vec1 = levelloader.cameras[currentMapId];
		                vec2 = levelloader.cameras[i2];
		                vec1.setX(vec2.getX());
		                vec1.setY(vec2.getY());
		                vec1.setZ(vec2.getZ());
		                levelloader.camera2Z[currentMapId] = levelloader.camera2Z[i2];
		                levelloader.camera2Angle[currentMapId] = levelloader.camera2Angle[i2];
		                levelloader.camera2Tilt[currentMapId] = levelloader.camera2Tilt[i2];
		                levelloader.camera2Fov[currentMapId] = levelloader.camera2Fov[i2];
		            } else
		            if(menus[1].isSelectedName(strArray[14]))
		            {
		                // Builds one multi-line report of both cameras' values for the current map
		                // and prints it as a single message.
		                String str = "";
		                str = str + "*cam1:z " + levelloader.cameraZ[currentMapId] + "\n";
		                str = str + "*cam1:\u89D2\u5EA6 " + levelloader.cameraAngle[currentMapId] + "\n";
		                str = str + "*cam1:at (x:" + levelloader.cameras[currentMapId].getX() + ",y:" + levelloader.cameras[currentMapId].getY() + ",z:" + levelloader.cameras[currentMapId].getZ() + ")\n";
		                str = str + "*cam1:\u3042\u304A\u308A " + levelloader.cameraTilt[currentMapId] + "\n";
		                str = str + "*cam1:offset.y " + levelloader.cameraOffsetY[currentMapId] + "\n";
		                str = str + "*cam2:z " + levelloader.camera2Z[currentMapId] + "\n";
		                str = str + "*cam2:\u89D2\u5EA6 " + levelloader.camera2Angle[currentMapId] + "\n";
		                str = str + "*cam2:at (x" + levelloader.camera2[currentMapId].getX() + ",y:" + levelloader.camera2[currentMapId].getY() + ",z:" + levelloader.camera2[currentMapId].getZ() + ")\n";
		                str = str + "*cam2:\u3042\u304A\u308A " + levelloader.camera2Tilt[currentMapId] + "\n";
		                Diagnostics.printMessage(str);
		            } else
		            if(menus[1].isSelectedName(strArray[15]))
		            {
		                // Toggles looping and prints its new state.
		                levelloader.looping = levelloader.looping ? false : tmpBool;
		                Diagnostics.printMessage("\u6226\u95D8\u30AB\u30E1\u30E9\u30C7\u30D0\u30C3\u30B0" + (levelloader.looping ? "\u6709\u52B9" : "\u7121\u52B9"));
		            }
		        }
		    } else if(menus[0].isSelectedName(MessageUtils.getText(494)))
		    {
		        // Toggles whether the player is interactable, reports it with the on/off text, and
		        // closes the menu.
		        Player.current.interactable = Player.current.interactable ? false : tmpBool;
		        Diagnostics.printMessage(CoreUtil.replace(MessageUtils.getText(582), "$1", getOnOffText(Player.current.interactable)));
		        close();
		    } else if(menus[0].isSelectedName(MessageUtils.getText(499)))
		    {
		        // The typed energy base replaces the global value, with the current value as the
		        // default, and message 585 reports the result.
		        Battle.energyBase = TextPrompt.instance.readInt(Battle.energyBase);
		        Diagnostics.printMessage(CoreUtil.replace(MessageUtils.getText(585), "$1", Battle.energyBase));
		    } else if(menus[0].isSelectedName(MessageUtils.getText(496)))
		    {
		        // After confirmation and a non-negative block number, a close-block command is
		        // written. Every transferable bag item then gets that number as ownerId and an
		        // incremented changeCount. A negative number does nothing.
		        if(Diagnostics.askConfirm(MessageUtils.getText(549)))
		        {
		            int blockNumber = TextPrompt.instance.readInt(-1);
		            if(blockNumber >= 0)
		            {
		                ItemBag itemBag = PlayerInventory.current.bag;
		                CommandBuffer.currentInstance.writeCloseBlock(blockNumber);
		                for(int k2 = 0; k2 < itemBag.itemCount(); k2++)
		                {
		                	Unit it = itemBag.itemAt(k2);
		                    if(it.isTransferable())
		                    {
		                        it.ownerId = blockNumber;
		                        it.changeCount++;
		                    }
		                }
		
		                Diagnostics.printMessage(CoreUtil.replace(MessageUtils.getText(565), "$1", blockNumber));
		            }
		        }
		    } else if(menus[0].isSelectedName(MessageUtils.getText(497)))
		    {
		        // Toggles GameData.initialized and reports it with the on/off text.
		        GameData.initialized = GameData.initialized ? false : tmpBool;
		        Diagnostics.printMessage(CoreUtil.replace(MessageUtils.getText(583), "$1", getOnOffText(GameData.initialized)));
		    } else if(menus[0].isSelectedName(MessageUtils.getText(502)))
		    {
			    // The item target menu opens at depth 1; deeper input goes to the base class.
			    if(depth == 1)
			        pushMenu(new ItemTargetMenu());
			    else
		            super.handleInput(game, input);
		    } else if(menus[0].isSelectedName(MessageUtils.getText(589)))
		    {
			    if(menus[1] == null)
			    {
			    	pushMenu(new MenuList(new String[]{
                        MessageUtils.getText(590), 
                        MessageUtils.getText(591)
                    }));
                } else if(menus[2] == null)
                {
                	// Lists bag items in the accessory range with size argument 8.
                	pushMenu(new MenuList(8, PlayerInventory.current.bag.itemsInRange(DifficultyTable.accessoryRange)));
                } else if(menus[3] == null)
                {
                    if(menus[1].isSelectedName(MessageUtils.getText(590)))
                    {
                    	// Entry 590 sends the chosen unit's uid with mode 1 and value 0 right
                    	// away, keeps the unit in emptyArgs and closes the menu.
                    	Unit data = (Unit)menus[2].getSelectedItem().value;
                        CommandBuffer.currentInstance.sendUnitDetailed(data.uid, null, 1, 1, 0).emptyArgs = new Object[] {
                        	data
                        };
                        close();
                    } else
                    {
                        // Entry 591 asks for one of six rarity names first; its index is sent in
                        // the next step.
                        pushMenu(new MenuList(new String[]{
                            "Common", 
                            "Uncommon", 
                            "Rare", 
                            "SuperRare", 
                            "Legend", 
                            "God"
                        }));
                    }
                } else if(menus[4] == null)
                {
                	Unit id = (Unit)menus[2].getSelectedItem().value;
                    // The rarity index from menus[3] becomes the last argument, with mode 2.
                    CommandBuffer.currentInstance.sendUnitDetailed(id.uid, null, 1, 2, menus[3].selectedIndex).emptyArgs = new Object[] {
                    	id
                    };
                    close();
                }
		    } else if(menus[0].isSelectedName(MessageUtils.getText(596)))
		    {
		        // Two typed integers, both defaulting to 0, are sent as id and amount with data
		        // command 12.
		        int id = TextPrompt.instance.readInt(0);
		        int amount = TextPrompt.instance.readInt(0);
		        CommandBuffer.currentInstance.sendDataCommand(12, new Object[] {
		            new Integer(id), new Integer(amount)
		        });
		    } else if(menus[0].isSelectedName(MessageUtils.getText(595)))
		    {
		        CommandBuffer.currentInstance.sendCodeEleven();
		    } else if(menus[0].isSelectedName(MessageUtils.getText(529)))
		    {
		        CommandBuffer.currentInstance.sendCodeTen();
		    } else if(menus[0].isSelectedName(MessageUtils.getText(600)))
		    {
		        if(menus[1] == null)
		        {
		        	// After this list is pushed, the return stops the entry lookup below from
		        	// running on the same input.
		        	pushMenu(new MenuList(new String[]{
		        		MessageUtils.getText(531),
                        MessageUtils.getText(512),
                        MessageUtils.getText(513),
                        MessageUtils.getText(520),
                        MessageUtils.getText(603),
		            }));
		            return;
		        }
		        if(menus[1].isSelectedName(MessageUtils.getText(531)))
		        {
		            // The debug patch is loaded only while patchLoaded is false.
		            if(!GameThread.patchLoaded)
		                loadDebugPatch();
		
		        } else if(menus[1].isSelectedName(MessageUtils.getText(512)))
		        {
		            if(depth == 2)
		            {
		                String id1 = TextPrompt.instance.readString();
		                // The typed string id must be non-null and longer than one character
		                // before the skill menu opens.
		                if(id1 != null && id1.length() > 1)
		                    pushMenu(new SkillUseMenu(new ItemFilter(GameData.sharedInstance.config, id1)));
		            } else
		            {
		                super.handleInput(game, input);
		            }
		        } else if(menus[1].isSelectedName(MessageUtils.getText(513)))
		        {
		            if(depth == 2)
		            {
		                // The numeric id defaults to 0 and is passed straight to a new ItemFilter.
		                int id = TextPrompt.instance.readInt(0);
						pushMenu(new SkillUseMenu(new ItemFilter(GameData.sharedInstance.config, id)));
		            } else
		            {
		                super.handleInput(game, input);
		            }
		        } else if(menus[1].isSelectedName(MessageUtils.getText(520)))
		        {
		            // Opens the skill menu for the item range at depth 2; deeper input goes to the
		            // base class.
		            if(depth == 2)
		                pushMenu(new SkillUseMenu(DifficultyTable.itemRange));
		            else
		                super.handleInput(game, input);
		        } else if(menus[1].isSelectedName(MessageUtils.getText(603)))
		        {
                    if(depth == 2)
                        pushMenu(new OrderMenu());
                    else
                        super.handleInput(game, input);
		        }
		    } else if(menus[0].isSelectedName(MessageUtils.getText(527)))
		    {
			    if(depth == 1)
			    	 pushMenu(new PositionEditMenu());
			    else
		            super.handleInput(game, input);
		    } else if(menus[0].isSelectedName(MessageUtils.getText(530)))
		    {
			    if(menus[1] == null)
			    	pushMenu(new NearbyEntityMenu());
			    else if(menus[2] == null)
			    {
			    	// A NearbyEntityMenu is built from the open nearby-entity list, then the debug
			    	// menu closes.
			    	new NearbyEntityMenu(menus[1]);
			        close();
			    }
		    } else if(menus[0].isSelectedName(MessageUtils.getText(601)))
		    {
			    if(menus[1] == null)
			    	pushMenu(new MenuList(new String[]{
                        MessageUtils.getText(592), 
                        MessageUtils.getText(593), 
                        MessageUtils.getText(505)
                    }));
			    else if(menus[1].isSelectedName(MessageUtils.getText(592)))
			    {
			        // The three zone list entries open ZoneListMenu with modes 1, 2 and 0; once
			        // one is open, input goes to the base class.
			        if(depth == 2)
			            pushMenu(new ZoneListMenu(1));
			        else
				        super.handleInput(game, input);
			    } else if(menus[1].isSelectedName(MessageUtils.getText(593)))
			    {
				    if(depth == 2)
				        pushMenu(new ZoneListMenu(2));
				    else
			            super.handleInput(game, input);
			    } else if(menus[1].isSelectedName(MessageUtils.getText(505)))
			    {
				    if(depth == 2)
                        pushMenu(new ZoneListMenu(0));
				    else
			            super.handleInput(game, input);
			    }
		    }
	    }
	    catch(Exception exception1)
	    {
	        Exception exception = exception1;
	        // The exception is reported with an empty message.
	        GameThread.reportErrorWith("", exception);
	    }
	}
	
	@Override
	public void onClosed()
	{
	}
	
	public void openMenu(GameThread game, Actor target, Actor secondary){
		
		// If the scene has a LetWalkTask, its character is set to this menu's player.
		LetWalkTask task = (LetWalkTask)game.getSceneGraphics().findComponent(LetWalkTask.class);
		if(task != null)
		    task.character = player;
		this.target = target;
		this.secondaryTarget = secondary;
		
		// Pushes the 22 top-level entries. Each message id here has a matching branch in
		// handleInput keyed on menus[0], so a new entry also needs a branch there.
		pushMenu(new MenuList(12, new String[]{
            MessageUtils.getText(484),
            MessageUtils.getText(597),
            MessageUtils.getText(598),
            MessageUtils.getText(490),
            MessageUtils.getText(485),
            MessageUtils.getText(491),
            MessageUtils.getText(599),
            MessageUtils.getText(498),
            MessageUtils.getText(594),
            MessageUtils.getText(494),
            MessageUtils.getText(499),
            MessageUtils.getText(496),
            MessageUtils.getText(497),
            MessageUtils.getText(502),
            MessageUtils.getText(589),
            MessageUtils.getText(596),
            MessageUtils.getText(595),
            MessageUtils.getText(529), 
            MessageUtils.getText(600),
            MessageUtils.getText(527),
            MessageUtils.getText(530),
            MessageUtils.getText(601),
        }));
	}
	
	public void loadDebugPatch() throws IOException
	{
		// Garbage collection runs before and after the patch archive is read and again at the end,
		// around the largest allocations.
		GameThread.runGarbageCollection();
	    ZipArchive ziparchive = new ZipArchive(IoUtils2.readResource(RemoteResourceSource.instance2, "patch_dbg.jar"));
	    GameThread.runGarbageCollection();
	    // The shared item database is replaced by one loaded from the patch's "item/" entries.
	    GameData.sharedInstance.config = new ItemDatabase();
	    GameData.sharedInstance.config.loadAll(ziparchive, "item/");
	    SkillList skilllist = new SkillList(ziparchive, "waza/core_skill_data.bin", "waza/core_skill_effect.bin");
	    // Merge the fallback skills with the patch skills
	    GameThread.skillList = new SkillList();
	    // The merged skill list holds the fallback skills first and the patch skills after them.
	    // With 10 fallback and 5 patch skills, the size is 15 and patch skill k sits at index 10 +
	    // k.
	    GameThread.skillList.size = skilllist.size + SkillList.fallback.size;
	    GameThread.skillList.skills = new WazaData[GameThread.skillList.size];
	    System.arraycopy(SkillList.fallback.skills, 0, GameThread.skillList.skills, 0, SkillList.fallback.size);
	    System.arraycopy(skilllist.skills, 0, GameThread.skillList.skills, SkillList.fallback.size, skilllist.size);
	    GameThread.runGarbageCollection();
	}
	
	/**
	 * Listings of "npc/" and "mob/" made in the constructor; null when the listing failed.
	 */
	public String[] npcFiles;
	public String[] mobFiles;
}

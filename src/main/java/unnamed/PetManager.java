/*
 * Keeps the player's pets: a 16-entry ring of stored profiles (petDataList), three battle slots
 * for summoned pets (activePets), and one focused pet (currentPet) that the pet view and most item
 * requests act on. Requests go out through CommandBuffer.currentInstance, and the returned Result
 * carries an emptyArgs array that the matching read method fills from the server reply. The load
 * methods read master data from resource files into parallel arrays. The state field drives the
 * pet view: enterPetMode sets 1, beginPetEvent sets 2, and checkSummonDone or checkReturnDone set
 * it back to 0 once the pending request is done and 3000 ms have passed. init, which load calls
 * first, must run before the slot and store arrays are used.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class PetManager {

    /**
     * Read from the save stream by load and used by readPetNames as the number of records to read;
     * init sets it to 1.
     */
    public static int slotCount;
    public static int sharedCount;
    public static int sharedIndex;
    public static int sharedFlags;
    public static int defaultLimit = 100;
    public static int maxPetTypes = 20;
    public static int defaultBase = 0;
    // game.ini とサーバーから設定される
    public static int maxBoxSlots = 8;
    public static int maxPets;
    /** Level difference a pet may have and still join a battle; 0 or less lets every pet join. */
    public static int defaultFlag = 0;
    public static int defaultLevelCap = 0;
    public static int defaultCapacity = 99;
    public static int defaultStatCap = 100;
    public static PetManager instance = new PetManager();
    /**
     * Summoned pets by slot. init always allocates three entries, but indexOfPet and findPetActor
     * search only the first maxActive.
     */
    public BattleSlot[] activePets;
    /**
     * Count of filled slots: load and applyPetLoad increment it, and removePet and removePetActor
     * decrement it.
     */
    public int activeCount;
    public int callCount;
    public int spawnCount;
    public int maxSlots;
    public BattleSlot currentPet;
    /**
     * Set by requestPetSwitch when the wanted pet is neither active nor stored. isPetReady stays
     * false until it is done, and readPetActor clears it once the pet with pendingPetId arrives.
     */
    public Result pendingRequest;
    public int[] hastenItemIds;
    public boolean[] hastenItemFlags;
    public int[] hastenItemTimes;
    public int state;
    /**
     * Friendly actors that cacheNearbyPets(false) hid when the pet view opened, so
     * cacheNearbyPets(true) can show them again.
     */
    private Actor[] cachedPets;
    /**
     * Set when hiding called GameActions.removeAbsentPlayers, so that restoring calls
     * GameActions.ensureMapActions once and then clears the flag.
     */
    boolean ownsCachedPets;
    public boolean inEvent;
    public boolean inPetView;
    public boolean rewarded;
    public boolean rewardSuccess;
    /**
     * Item ids from the restriction table; row i matches row i of restrictedItemSlots.
     */
    private int[] restrictedItemIds;
    private int[][] restrictedItemSlots;
    /**
     * Stored pet profiles. addPetData writes new ids at nextDataIndex and wraps around, so when
     * the list is full the oldest slot is overwritten.
     */
    public Pet[] petDataList;
    public int nextDataIndex;
    public int currentGroup;
    public PetType[] petTypes;
    /**
     * Compared with Config.instance.getEpochSeconds() in tryHasten and reduced by each successful
     * call; readHastenBudget and readHastenTime replace it from the server.
     */
    public int hastenTimeBudget;
    public String[] typeNames;
    public int[] typeIds;
    public int[] typeFlags;
    public int[][] typeStats;
    /**
     * Built by refreshPetItems from the focused pet's item ids; canTrade waits until its itemDb is
     * set.
     */
    public PetSpawnPlan pendingSpawnPlan;
    int cachedCount;
    /**
     * Player heading and camera yawSpeed saved by the first enterPetView and restored by
     * exitPetView.
     */
    private float savedPlayerYaw;
    private float savedCameraDistance;
    public int maxActive = 1;
    /**
     * Id that requestPetSwitch asked the server for; readPetActor compares it with each pet it
     * reads.
     */
    private long pendingPetId = 0L;
    public int[] foodIds = null;
    public short[] foodValues = null;
    /**
     * Growable multiset of items: the entry at index i appears cachedItemCounts[i] times. It
     * starts at 16 entries, may have holes, and cachedCount is the number of non-null entries.
     */
    Item[] cachedItems = new Item[16];
    int[] cachedItemCounts = new int[16];
    Result removeRequest = null;
    public String[] actionNames = null;
    /**
     * Key for which loadPetTimes last loaded data. -1 forces the next call to read the file again.
     */
    private int loadedKey = -1;
    public int loadedCount = 0;
    public Result pendingSummon = null;
    public Result pendingReturn = null;
    public Result pendingCollect = null;
    public int lastEventType = 0;
    /**
     * Config.instance.elapsedMillis when the current state began; the two check methods wait 3000
     * ms from it.
     */
    private long stateStartTime = 0L;
    int cachedPetCount = 0;
    /**
     * Effect slot allocated when a summon or return finishes; exitPetView frees it when it is 0 or
     * more.
     */
    int effectId = -1;

    /**
     * Applies one change to every non-null active slot. Code 1 adds hp, 2 adds mana, 3 clears the
     * profile's deathCooldown, and 257 sets enabled3 to whether the value is nonzero. Any other
     * code changes nothing.
     */
    private void setPetProperty(int i, int i1) {
        for(int i2=0; i2<activePets.length; ++i2) {
            if(activePets[i2] == null) { continue; }
            BattleSlot bs = activePets[i2];
            switch(i) {
                case 1: bs.addHp(i1); break;
                case 2: bs.addMana(i1); break;
                case 3: bs.profile.deathCooldown=0; break;
                case 257: bs.enabled3=(i1!=0); break;
            }
        }
    }
    /**
     * Focuses a new BattleSlot built on the profile rather than reusing an active slot, so the
     * focused pet and an active slot for the same id can be separate objects. The profile must be
     * a Pet, because it is cast for refreshPetItems.
     */
    private void setCurrentPet(PlayerProfile petProfile) {
        NpcSet.instance.removeComponent(currentPet);
        currentPet = null;
        currentPet = new BattleSlot(petProfile);
        if (NpcSet.instance != null) {
            NpcSet.instance.addComponent(currentPet);
        }
        // The owner must be set before the next lines copy the owner's position and make the owner
        // the leader.
        currentPet.owner = Player.current;
        currentPet.resetStats();
        currentPet.recalcStats();
        currentPet.setTask(3, Player.current);
        currentPet.selectIndex(1);
        currentPet.position.copyFrom(currentPet.owner.position);
        currentPet.leader = currentPet.owner;
        // The new focused pet starts hidden; enterPetMode and beginPetEvent enable it when the
        // view opens.
        currentPet.enabled3 = false;
        refreshPetItems((Pet)petProfile);
    }
    /**
     * With true it restores: it sets enabled3 on each cached actor and drops the cache. With false
     * it hides every enabled friendly actor other than currentPet and records it in the cache.
     */
    private void cacheNearbyPets(boolean bl) {
        if (bl) {
            for(int i=0; i<cachedPetCount; ++i) {
                cachedPets[i].enabled3 = true;
            }
            cachedPets = null;
            if (this.ownsCachedPets) {
                GameActions.ensureMapActions();
                this.ownsCachedPets = false;
            }
        } else {
            if (!GameActions.isPendingEmpty()) {
                GameActions.removeAbsentPlayers(new Actor[]{this.currentPet});
                this.ownsCachedPets = true;
            }
            // The cache array is sized from NpcSet's count only when it is first made; later hide
            // calls append at cachedPetCount.
            if (cachedPets == null) {
                cachedPets = new Actor[NpcSet.instance.getCount()];
                cachedPetCount = 0;
            }
            for(int i=0; i<NpcSet.instance.getCount(); i++) {
                Actor roleInstance=NpcSet.instance.getSlot(i);
                if (roleInstance.enabled3 && roleInstance.isFriendly() && roleInstance!=this.currentPet) {
                    roleInstance.enabled3 = false;
                    cachedPets[cachedPetCount] = roleInstance;
                    ++cachedPetCount;
                }
            }
        }
    }

    /**
     * Writes activeCount as one byte, then the save record of each non-null slot in slot order.
     * When every slot is empty, only the count byte is written.
     */
    public void writePets(DataOutput dataOutput) throws IOException {
        boolean effective=false;
        for(int n=0; n<activePets.length; ++n) {
            if(activePets[n] != null) {
                effective=true;
                break;
            }
        }
        dataOutput.writeByte(activeCount);
        if(effective) {
            for(int i4=0;i4 < activePets.length;i4++) {
                if(activePets[i4]!=null) {
                    activePets[i4].writeSave(dataOutput);
                }
            }
        }
    }
    /**
     * Returns false only when item n has a row and slot n2 appears in that row before the first 0.
     * For example, with the row {3, 5, 0}, n2 = 5 gives false and n2 = 4 reaches the 0 and gives
     * true. Items without a row, and rows that are full with no match, give true.
     */
    public boolean canUseItemWith(int n, int n2) {
        for(int i=0;i<restrictedItemIds.length;i++) {
            if(restrictedItemIds[i]!=n) continue;
            for(int j=0;j<restrictedItemSlots[i].length;j++) {
                if(restrictedItemSlots[i][j]==0) return true;
                if(restrictedItemSlots[i][j]==n2) return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Dismisses an active pet. It throws if no slot holds the id. The profile is refilled and
     * written back to the store before the slot is cleared, so the stored copy holds the refilled
     * hp and mana. It always returns 0.
     */
    public int removePet(long n, boolean bl) {
        int i2=-1;
        for(int i3=0; i3<activePets.length; ++i3) {
            if(activePets[i3]!=null&&activePets[i3].profile.id==n) {
                i2=i3;
                break;
            }
        }
        if(i2<0) { throw new RuntimeException(); }
        // Passing true resets the profile's stageB and stageC to the two values from getRewardIds,
        // and then copies them into the slot.
        syncPetPosition(activePets[i2],(Pet)activePets[i2].profile,true);
        if(currentPet!=null&&currentPet.profile.id==n) { updatePetPosition((Pet)activePets[i2].profile,true); }
        Pet netPet=(Pet)activePets[i2].profile;
        addPetData(netPet);
        netPet.flagsValue=0;
        NpcSet.instance.removeComponent(activePets[i2]);
        activePets[i2]=null;
        --activeCount;
        // Only callers passing true tell the server; setMaxActive drops pets locally with false.
        if(bl) {
            CommandBuffer.currentInstance.sendLongCommand(n);
        }
        return 0;
    }
    /**
     * Redeems an item as a new pet. The unit must be of category 39, and no stored pet may already
     * use petTemplateId as its slot value. The whole stack is used up.
     */
    public Result buyPet(int petTemplateId, Unit item, String petName) {
        if(item.item.getCategory()!=39) { throw new RuntimeException(); }
        for(int i2=0;i2<petDataList.length;i2++) {
            if(petDataList[i2]!=null&&petDataList[i2].slot==petTemplateId) { throw new RuntimeException(); }
        }
        int itemCount=item.getCount();
        // The pet type is the item's type code minus 390000; for example, type code 390005 gives
        // type 5.
        int petType=item.item.typeCode-390000;
        PlayerInventory.current.bag.reduceItem(item,itemCount);
        EventLog.INSTANCE.logAdRequest(25,item,-itemCount,0, petType+"", "");
        // A failure to load the type is reported through GameThread and does not stop the request
        // from being sent.
        try{ loadPetType(petType);}catch(Exception e){ GameThread.reportErrorWith(MessageUtils.getText(216),e); }
        Result result = CommandBuffer.currentInstance.sendNamedLong(petTemplateId, item.uid, petName);
        result.emptyArgs=new Object[]{this,null};
        ++spawnCount;
        return result;
    }
    /**
     * Only the first call saves the player heading and camera yawSpeed and points the camera at
     * the given spot with the given yaw, pitch and distance. Later calls only keep inPetView set,
     * so the saved values stay those from before the view opened.
     */
    void enterPetView(Vector3 vector3, float f, float f2, float f3) {
        if(!inPetView) {
            Camera camera=Camera.instance;
            this.savedPlayerYaw=Player.current.heading;
            this.savedCameraDistance=camera.yawSpeed;
            camera.scratchA.copyFrom(vector3);
            camera.yawSpeed=f;
            camera.pitchSpeed=f2;
            camera.minDistance=f3;
            camera.flipped=false;
            camera.resetState();
            camera.saveCurrentState();
            camera.cooldownA=0;
            camera.cooldownB=0;
            camera.cooldownC=0;
            camera.followTarget=false;
            camera.enabled2=true;
            if(inEvent) {
                ScriptPlayer.instance.isChildScript=true;
            }
            // setPetsHidden(false) passes 0 to property code 257, which clears enabled3 on every
            // active pet while the view is open.
            setPetsHidden(false);
            cacheNearbyPets(false);
        }
        inPetView=true;
    }
    /**
     * Queues each skill id that SkillList does not know yet, and each item id of the pet, on the
     * pending lists in Config, skipping ids already queued. It then builds pendingSpawnPlan from
     * the packed item ids. It throws if the pet's type cannot be loaded.
     */
    void refreshPetItems(Pet netPet) {
        PetType petType=getPetType(netPet.type);
        if(petType==null){ throw new RuntimeException(); }
        Config config=Config.instance;
        // Sized for every move of the type (pet.csv わざ1-4, which SkillCombineWindow lists), every
        // owned id and the variant, so the packed lists below cannot overflow; zero ids are left out.
        int[] skillids = new int[petType.moveIds.length + netPet.ownedCount + 1];
        int n=0;
        for(int i=0; i<petType.moveIds.length; ++i) {
            if(petType.moveIds[i]!=0) {
                skillids[n]=petType.moveIds[i];
                ++n;
            }
        }
        if(netPet.variant!=0){ skillids[n]=netPet.variant; ++n; }
        Integer skillIdInt;
        for(int i3=0;i3<n;i3++) {
            skillIdInt=new Integer(skillids[i3]);
            if(SkillList.shared.findSkill(skillIdInt) != null) { continue; }
            if(config.pendingPetTypes.contains(skillIdInt)) { continue; }
            config.pendingPetTypes.addElement(skillIdInt);
        }
        // Item ids are packed separately, and only the first n entries are passed to
        // createResourceFromIds.
        int[] itemidAll=new int[netPet.ownedCount];
        config=Config.instance;
        n=0;
        for(int i4=0; i4<netPet.ownedCount; ++i4) {
            if(netPet.ownedIds[i4]!=0) {
                itemidAll[n]=netPet.ownedIds[i4];
                ++n;
            }
        }
        for(int i5=0;i5<n;i5++) {
            skillIdInt=new Integer(itemidAll[i5]);
            if(skillIdInt.intValue()==0) { continue; }
            if(config.pendingItems.contains(skillIdInt)) { continue; }
            config.pendingItems.addElement(skillIdInt);
        }
        pendingSpawnPlan = ServerRequests.createResourceFromIds(itemidAll, 0, n);
    }
    public void updatePetPosition(Pet netPet, boolean bl) {
        syncPetPosition(currentPet, netPet, bl);
    }
    /**
     * Copies hp and mana from the profile into the battle slot. With bl, it first resets the
     * profile's stageB and stageC to the two values from getRewardIds. It does nothing if either
     * argument is null.
     */
    public void syncPetPosition(BattleSlot instance, Pet netPet, boolean bl) {
        if (instance == null || netPet == null) {
            return;
        }
        int[] args = netPet.getRewardIds();
        if (bl) {
            netPet.stageB = args[0];
            netPet.stageC = args[1];
        }
        instance.setHp(netPet.stageB);
        instance.currentMana = netPet.stageC;
    }
    public int[] loadedItemIds = null;
    public String[] loadedNames = null;
    public short[] loadedLevels = null;
    public int[] loadedStartTimes = null;
    public int[] loadedEndTimes = null;
    public int[] loadedStartMinutes = null;
    public int[] loadedEndMinutes = null;
    /**
     * Loads up to 20 schedule entries whose key matches n. Calls with the same key reuse the
     * arrays already loaded. Every entry starts with an item id, a key and a sort value; only
     * matching entries are kept, and the kept entries are then sorted by sort value.
     */
    public void loadPetTimes(ResourceSource resourceManager, int n) {
        int i2;
        // Setting loadedKey before reading means a failed read must reset it, which the catch
        // block does so that the next call tries again.
        if(loadedKey!=n) {
            loadedKey=n;
            loadedCount=0;
            DataInputStream dataInputStream=null;
            short[] sArray=null;
            try {
                dataInputStream=resourceManager.openDataStream("pet/petpicnic.bin");
                IoUtils2.expectMagic(dataInputStream,"PETPICNIC");
                dataInputStream.readInt();
                dataInputStream.skipBytes(4);
                int i4=dataInputStream.readInt();
                // Capacity is fixed at 20, so entries past the twentieth match are not read, even
                // when the header count is larger.
                loadedItemIds=new int[20];
                sArray=new short[20];
                loadedNames=new String[20];
                loadedLevels=new short[20];
                loadedStartTimes=new int[20];
                loadedEndTimes=new int[20];
                loadedStartMinutes=new int[20];
                loadedEndMinutes=new int[20];
                i2=0;
                for(int i5=0;i5<i4&&i2<20;i5++) {
                    loadedItemIds[i2]=dataInputStream.readInt();
                    int i6 = dataInputStream.readUnsignedShort();
                    sArray[i2]=dataInputStream.readShort();
                    if(n==i6) {
                        loadedNames[i2]=IoUtils2.readLengthPrefixedString((DataInput) dataInputStream);
                        loadedLevels[i2]= dataInputStream.readShort();
                        loadedStartTimes[i2]=dataInputStream.readInt();
                        loadedEndTimes[i2]=dataInputStream.readInt();
                        // date fields converted to minutes, shifted by 540
                        long millis=GameThread.instance.getGameLoadContext().dateToMillis(dataInputStream.readUnsignedShort(), dataInputStream.readUnsignedByte()-1, dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), 0, 0);
                        // Whole minutes since the epoch plus 540; for example, 120000 ms gives 2
                        // minutes, stored as 542.
                        loadedStartMinutes[i2]=(int)(millis / 1000L / 60L + 540L);
                        millis=GameThread.instance.getGameLoadContext().dateToMillis(dataInputStream.readUnsignedShort(), dataInputStream.readUnsignedByte()-1, dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), 0, 0);
                        loadedEndMinutes[i2]=(int)(millis / 1000L / 60L + 540L);
                        ++i2;
                        continue;
                    }
                    // For a non-matching entry, the name length is read as a short and the skip
                    // covers that many bytes plus 22, which is the size of the fixed fields after
                    // the name in the matching branch.
                    dataInputStream.skipBytes(dataInputStream.readShort()+2+4+4+2+1+1+1+1+2+1+1+1+1);
                }
                loadedCount=i2;
            }
            catch(IOException iOException){ loadedKey=-1; loadedCount=0; }
            finally { IoUtils2.closeQuietly(dataInputStream); }
            // selection sort of the loaded entries by their sort key
            for(i2=0;i2<loadedCount-1;i2++){
                int i7=i2;
                for(int i8=i2+1;i8<loadedCount;i8++) {
                    // Only a strictly smaller sort value moves the selection; the sort values live
                    // in a local array, so only the resulting order persists.
                    if(sArray[i8]>=sArray[i7]) { continue; }
                    i7=i8;
                }
                if(i7==i2){ continue; }
                int i9=loadedItemIds[i2];
                loadedItemIds[i2]=loadedItemIds[i7];
                loadedItemIds[i7]=i9;
                i9= sArray[i2];
                 sArray[i2]= sArray[i7];
                 sArray[i7]=(short)i9;
                int i10 = loadedLevels[i2];
                loadedLevels[i2]=(short)loadedLevels[i7];
                loadedLevels[i7]=(short)i10;
                i10 = loadedStartTimes[i2];
                loadedStartTimes[i2]=loadedStartTimes[i7];
                loadedStartTimes[i7]=i10;
                i10 = loadedEndTimes[i2];
                loadedEndTimes[i2]=loadedEndTimes[i7];
                loadedEndTimes[i7]=i10;
                i10= loadedStartMinutes[i2];
                loadedStartMinutes[i2]= loadedStartMinutes[i7];
                loadedStartMinutes[i7]=i10;
                i10= loadedEndMinutes[i2];
                loadedEndMinutes[i2]= loadedEndMinutes[i7];
                loadedEndMinutes[i7]=i10;
                String string=loadedNames[i2];
                loadedNames[i2]=loadedNames[i7];
                loadedNames[i7]=string;
            }
        }
    }
    /**
     * Reads the server's reply to requestPetCreate into the holders that requestPetCreate placed
     * at emptyArgs 1 to 3, and applies it to the focused pet. It throws if the reply names another
     * pet id, or if the consumed unit is not in the bag.
     */
    public void readPetUpdate(DataInput dataInput, Result result) throws IOException {
        if(dataInput.readLong() != currentPet.profile.id) {
            { throw new RuntimeException(); }
        }
        int i2=dataInput.readInt();
        byte i3 = dataInput.readByte();
        int i4=dataInput.readInt();
        int i5=dataInput.readInt();
        String string=dataInput.readUTF();
        // The nine shorts are stat changes; the loop further down adds them to the pet's
        // baseStats.
        for(int i6=0; i6<9; ++i6) {
            ((int[])result.emptyArgs[3])[i6]= dataInput.readShort();
        }
        long unitId=dataInput.readLong();
        ((int[])result.emptyArgs[1])[0]=i2;
        ((int[])result.emptyArgs[1])[1]=i3;
        ((int[])result.emptyArgs[1])[2]=i4;
        ((int[])result.emptyArgs[1])[3]=i5;
        // The name string is exposed only when the new variant is nonzero.
        if(i5!=0) {
            result.emptyArgs[2]=string;
        }
        Pet netPet=(Pet)currentPet.profile;
        netPet.partyIndex=i4;
        netPet.rank =i3;
        netPet.tier =i2;
        netPet.variant=i5;
        for(int i7 = 0; i7<9; ++i7) {
            int[] nArray=netPet.baseStats;
            int n = nArray[i7];
            nArray[i7]=n + ((int[])result.emptyArgs[3])[i7];
        }
        Unit item=PlayerInventory.current.bag.getByUid(unitId);
        if(item==null) { { throw new RuntimeException(); } }
        PlayerInventory.current.bag.reduceItem(item,1);
        // For a unit of type code 17010, all nine base stats are set to 0 after the changes are
        // added.
        if(item.item.typeCode==17010) {
            for(int i8 = 0; i8<9; ++i8) {
                netPet.baseStats[i8]=0;
            }
        }
        currentPet.recalcStats();
        refreshPetItems((Pet)currentPet.profile);
    }
    /**
     * Restores the save: init clears all state, then the header fields are read, and then one pet
     * record is read per maxActive. A record with pet id 0 yields null and leaves its slot empty.
     * Any exception is printed and swallowed, which leaves whatever was read up to that point.
     */
    public void load(DataInputStream dataInputStream) {
        init();
        try {
            slotCount=dataInputStream.readShort();
            spawnCount=dataInputStream.readShort();
            // The stored value replaces the 1 or 3 that init chose.
            maxActive=dataInputStream.readUnsignedShort();
            maxSlots=dataInputStream.readUnsignedShort();
            hastenTimeBudget=dataInputStream.readInt();
            for(int i2=0; i2<maxActive; ++i2) {
                BattleSlot instance=readPetActor(dataInputStream);
                if(instance==null) { continue; }
                if(activePets[i2]==null) {
                    activePets[i2]=instance;
                    ++activeCount;
                }else {
                    activePets[i2].setProfile(instance.profile);
                }
                activePets[i2].join();
            }
            IoUtil.expectEndMarker(dataInputStream);
        }
        catch(Exception exception){ exception.printStackTrace(); }
    }
    /**
     * The int array is kept at emptyArgs index 4, with indexes 1 to 3 left null for the reply.
     */
    public Result requestPetAction(int i, int[] nArray, boolean bl) {
        Result result = CommandBuffer.currentInstance.sendIntArrayFlag(i, nArray, bl);
        result.emptyArgs=new Object[]{this,null,null,null,nArray};
        return result;
    }
    /**
     * Rejects a zero pet id or unit uid. It pre-allocates the int[4], String and int[9] slots that
     * readPetUpdate fills.
     */
    public Result requestPetCreate(long id, long uid, byte byte1) {
        if(id==0L||uid==0L) { throw new RuntimeException(); }
        Result result = CommandBuffer.currentInstance.sendLongByte(id, uid, byte1);
        result.emptyArgs=new Object[]{this, new int[4],new String(), new int[9]};
        return result;
    }
    /**
     * Handles another player feeding pet id. Unknown ids are ignored. A positive n2 adds to the
     * score and selects message 478 instead of 479. Two toasts always show for a known pet.
     */
    public void feedPet(int n, String string, long id, int n2) {
        PlayerProfile netPet=findPetData(id);
        if(netPet!=null) {
            int n3=479;
            if(n2>0) {
                netPet.addScore(n2);
                n3=478;
            }
            // Each feed while deathCooldown is below 10 restores half of each maximum, capped at
            // the maximum, and counts up. For example, a maximum of 200 and a current 150 gives
            // 150 + 100 = 250, capped to 200. After 10 feeds only the messages show, until
            // setPetProperty code 3 clears the counter.
            if(netPet.deathCooldown<10) {
                int[] args=netPet.getRewardIds();
                netPet.stageB+=args[0]*50/100;
                netPet.stageC+=args[1]*50/100;
                netPet.stageB=CoreUtil.min(netPet.stageB,args[0]);
                netPet.stageC=CoreUtil.min(netPet.stageC,args[1]);
                ++netPet.deathCooldown;
                BattleSlot petActor=findPetActor(id);
                if(petActor!=null) { petActor.recalcStats(); }
            }
            GameActions.showToast(CoreUtil.replaceAll(MessageUtils.getText(217), new String[]{"$PetName",netPet.name,"$Player",string}), 7);
            GameActions.showToast(CoreUtil.replaceAll(MessageUtils.getText(n3),new String[]{"$1",netPet.name}),7);
        }
    }
    /**
     * Three cases. The same object already stored does nothing. Another object with the same id is
     * replaced in place without moving nextDataIndex. A new id goes to nextDataIndex, which then
     * advances modulo the length; for example, from 15 it goes to 0 in a 16-entry list.
     */
    public void addPetData(Pet petPara) {
        int index = nextDataIndex;
        boolean newPet = true;
        for(int i=0;i<petDataList.length;i++) {
            if(petDataList[i]==null || petDataList[i].id!=petPara.id) {
                continue;
            }
            if(petDataList[i]==petPara) {
                index = -1;
            } else {
                index = i;
                newPet = false;
            }
        }
        if (index >= 0) {
            petDataList[index] = petPara;
            // Keeps the focused pet pointing at the newest profile object for its id.
            if (currentPet != null && currentPet.profile.id == petPara.id) {
                currentPet.profile = petPara;
            }
            if (newPet) {
                nextDataIndex = (nextDataIndex + 1) % petDataList.length;
            }
        }
    }
    /**
     * Deletes a pet outright: its stored profile and its active slot are cleared, the slot is
     * invalidated, spawnCount goes down, and a request to the server is kept in removeRequest.
     */
    public void removePetActor(BattleSlot petActor) {
        for(int i=0;i<petDataList.length;i++) {
            if(petDataList[i]!=null&&petDataList[i].id==petActor.profile.id) {
                petDataList[i]=null;
                break;
            }
        }
        for(int i2=0;i2<activePets.length;i2++) {
            if(activePets[i2]!=null&&activePets[i2].profile.id==petActor.profile.id) {
                NpcSet.instance.removeComponent(activePets[i2]);
                activePets[i2].invalidate();
                activePets[i2]=null;
                --activeCount;
                break;
            }
        }
        --spawnCount;
        removeRequest = CommandBuffer.currentInstance.requestLongResult(petActor.profile.id);
    }
    /**
     * Reads slotCount records into seven parallel arrays. An id of 0 marks an empty record with no
     * further fields, which gets 0 and empty-string defaults. The arrays go to emptyArgs 1 to 7,
     * so the Result needs at least eight entries, as requestAllPets allocates.
     */
    public void readPetNames(DataInputStream ddi, Result result) throws IOException {
        long[] idArray = new long[slotCount];
        int[] intArray = new int[slotCount];
        String[] nameArray = new String[slotCount];
        short[] shortArray = new short[slotCount];
        short[] shortArray2 = new short[slotCount];
        byte[] slotbyteArray = new byte[slotCount];
        String[] collargsArray = new String[slotCount];
        for(int roleslot2=0; roleslot2<slotCount; ++roleslot2) {
            long id = ddi.readLong();
            int intvalue=0;
            String namevalue="";
            short shortvalue=0;
            short shortvalue2 = 0;
            byte slotbytevalue = 0;
            String collargsArraystringvalue = "";
            if(id!=0L) {
                intvalue = ddi.readInt();
                namevalue= IoUtil.readString(ddi);
                shortvalue= ddi.readShort();
                shortvalue2 = ddi.readShort();
                slotbytevalue = ddi.readByte();
                collargsArraystringvalue=IoUtil.readString(ddi);
            }
            idArray[roleslot2]=id;
            intArray[roleslot2]=intvalue;
            nameArray[roleslot2]=namevalue;
            shortArray[roleslot2]=shortvalue;
            shortArray2[roleslot2]=shortvalue2;
            slotbyteArray[roleslot2]=slotbytevalue;
            collargsArray[roleslot2]=collargsArraystringvalue;
        }
        result.emptyArgs[1]=idArray;
        result.emptyArgs[2]=intArray;
        result.emptyArgs[3]=nameArray;
        result.emptyArgs[4]=shortArray;
        result.emptyArgs[5]=shortArray2;
        result.emptyArgs[6]=slotbyteArray;
        result.emptyArgs[7]=collargsArray;
    }
    /**
     * Active pets among the ids are dismissed first, each with its own server notice, because
     * removePet writes the profile back to the store. The store entries are cleared only after
     * that, and then the batch request is sent.
     */
    public Result requestPetRelease(int i, long[] lArray) {
        for(int i2 = 0; i2<lArray.length; ++i2) {
            BattleSlot petActor = PetManager.instance.findPetActor(lArray[i2]);
            if(petActor!=null) {
                PetManager.instance.removePet(petActor.profile.id,true);
            }
        }
        for(int i2 = 0; i2<this.petDataList.length; ++i2) {
            if(this.petDataList[i2]==null) { continue; }
            for(int i3 = 0; i3<lArray.length; ++i3) {
                if(this.petDataList[i2].id!=lArray[i3]) { continue; }
                this.petDataList[i2]=null;
                break;
            }
        }
        this.pendingCollect=CommandBuffer.currentInstance.sendLongArray(i, lArray);
        this.pendingCollect.emptyArgs=new Object[]{this};
        return this.pendingCollect;
    }
    /**
     * Ignored unless the state is idle. The pet is placed on the player, the player is hidden, and
     * the camera looks from 1 unit above the pet, turned 180 degrees from its heading. State 2
     * then waits in checkReturnDone.
     */
    public void beginPetEvent(BattleSlot instance) {
        if (this.state != 0) {
            return;
        }
        instance.stopMoving();
        instance.selectIndex(1);
        instance.setTask(1, Player.current);
        instance.setSelected(false);
        instance.position.copyFrom(Player.current.position);
        Player.current.enabled3 = false;
        instance.enabled3 =true;
        Vector3 vector3 = new Vector3();
        vector3.copyFrom(instance.position);
        vector3.setY(vector3.getY() + 1.0f);
        this.enterPetView(vector3, instance.heading + 180.0f, -5.0f, 2.5f);
        this.stateStartTime = Config.instance.elapsedMillis;
        this.state = 2;
    }
    /**
     * Uses the pet id and slot that requestPetSummon stored at emptyArgs 1 and 2. The pet must
     * already be in the store, because the profile found there is focused and placed in the slot.
     * An occupied slot is overwritten without being released.
     */
    public void applyPetLoad(DataInputStream dataInputStream, Result result) {
        long l = (Long)result.emptyArgs[1];
        int n3 = (Integer)result.emptyArgs[2];
        Pet netPet = (Pet)this.findPetData(l);
        if (this.currentPet == null || this.currentPet.profile.id != l) {
            this.setCurrentPet(netPet);
        }
        BattleSlot roleInstance = new BattleSlot(netPet);
        this.currentPet.setHp(netPet.stageB);
        this.currentPet.currentMana=netPet.stageC;
        this.activePets[n3] = roleInstance;
        ++this.activeCount;
        roleInstance.join();
        // Re-chains the followers so that the new slot follows the pet before it.
        this.relinkPets(false);
        // Removing first keeps NpcSet from holding the new slot twice.
        NpcSet.instance.removeComponent(roleInstance);
        NpcSet.instance.addComponent(roleInstance);
        roleInstance.resetStats();
    }
    /**
     * Looks the id up in the type table from loadPetTypes and returns null when the id is not
     * present.
     */
    public String getTypeName(int n) {
        int n2 = CoreUtil.indexOf(typeIds, 0, typeIds.length, n);
        return n2 == -1 ? null : typeNames[n2];
    }
    /**
     * Leaving the pet area resets the group and clears deathCooldown on the active pets' profiles,
     * so feedPet can restore them again.
     */
    public void onAreaChange(int n) {
        if(n!= Config.instance.petArea) {
            PetManager.instance.currentGroup=0;
            setPetProperty(3, 0);
        }
    }
    /**
     * Loads the type on first use. The type must lie from 0 to maxPetTypes, because init sizes
     * petTypes as maxPetTypes + 1.
     */
    public PetType getPetType(int type) {
        PetType petType=PetManager.instance.petTypes[type];
        if(petType==null) {
            petType=loadPetType(type);
        }
        return petType;
    }
    /**
     * Uses up one copy of the first cached item with type code n. At a count of 0 the entry is
     * freed, but that item is still returned. It returns null when nothing matches.
     */
    Item takeItem(int n) {
        int i = 0;
        while(i< cachedItems.length) {
            if(cachedItems[i] == null || cachedItems[i].typeCode != n) {
                ++i;
            } else {
                Item item = cachedItems[i];
                cachedItemCounts[i]--;
                if(cachedItemCounts[i] <= 0) {
                    cachedItems[i] = null;
                    --cachedCount;
                }
                return item;
            }
        }
        return null;
    }
    /**
     * Routes through property code 2, which adds to mana on every active slot.
     */
    public void setPetWeight(int n) {
        setPetProperty(2, n);
    }
    /**
     * Routes through property code 1, which adds to hp on every active slot.
     */
    public void setPetSize(int n) {
        setPetProperty(1, n);
    }
    /**
     * When lowering the limit, the filled slots are packed to the front, those from index newMax
     * on are dismissed without a server notice, and the rest are written back. For example, [A,
     * null, B] with newMax 1 becomes [A, null, null] and B is dismissed. Raising the limit only
     * sets the field.
     */
    public void setMaxActive(int newMax) {
        if (newMax < maxActive) {
            BattleSlot[] temp = new BattleSlot[activePets.length];
            int count = 0;
            for (int i = 0; i < temp.length; i++) {
                if (activePets[i] != null) {
                    temp[count++] = activePets[i];
                }
            }
            for (int i = newMax; i < count; i++) {
                removePet(temp[i].profile.id, false);
            }
            for (int i = 0; i < temp.length; i++) {
                activePets[i] = null;
                if (i < newMax) {
                    activePets[i] = temp[i];
                }
            }
        }
        maxActive = newMax;
    }
    /**
     * Returns the first cached item with the type code without changing its count.
     */
    public Item findItem(int type) {
        for (int i = 0; i < cachedItems.length; i++) {
            if (cachedItems[i] != null && cachedItems[i].typeCode == type) {
                return cachedItems[i];
            }
        }
        return null;
    }
    /**
     * Reads pet.csv from the start on every call until the row whose type-id column equals typeId.
     * An entry that already exists is kept, and the result is null when no row matches.
     */
    public PetType loadPetType(int typeId) {
        CsvTable csvTable = new CsvTable(ResourceSource.instance, "pet/pet.csv");
        while (csvTable.nextRow()) {
            int id = csvTable.getInt("\u7a2e\u5225ID");
            if(id!=typeId) { continue; }
            if(petTypes[typeId] == null) {
                petTypes[typeId]=new PetType();
                petTypes[typeId].load(csvTable);
            }
            break;
        }
        return petTypes[typeId];
    }
    /**
     * Flushes queued commands first. It takes the item out of the focused pet's slot and out of
     * the matching active slot, when that is a separate object. The item is added to the bag as a
     * new unit, and the request carries the pet id, the slot and the new unit's uid.
     */
    public Result requestFeed(int itemslot) {
        CommandBuffer.currentInstance.flush();
        Item item = PetManager.instance.currentPet.takeSlotItem(itemslot);
        BattleSlot instance = PetManager.instance.findPetActor(PetManager.instance.currentPet.profile.id);
        if (instance != null) {
            instance.takeSlotItem(itemslot);
        }
        PetManager.instance.callCount++;
        Unit unit = PlayerInventory.current.bag.addNew(item, 1);
        EventLog.INSTANCE.logAdRequest(99, unit, 1, 0, "", "");
        Result result = CommandBuffer.currentInstance.requestLongPair(PetManager.instance.currentPet.profile.id, itemslot, unit.uid);
        result.emptyArgs = new Object[]{PetManager.instance};
        return result;
    }

    public boolean tryHasten(int n) {
        boolean bl = false;
        Result result = null;
        // only available before protocol version 15051905
        if (ServerRequests.connectionVersion >= 15051905) {
            return false;
        }
        // Sends only while the budget is still above the current epoch seconds. For example, a
        // budget of 1000 at second 900 gives 100, so the request goes out and the budget becomes
        // 1000 − n. At second 1000 or later it returns false.
        long l = Math.max(0, this.hastenTimeBudget - Config.instance.getEpochSeconds());
        if (l > 0) {
            long[] lArray = new long[1];
            lArray[0] = 0;
            result = CommandBuffer.currentInstance.sendLongList((byte)0, lArray, n, 0);
            result.emptyArgs = new Object[]{this};
            this.hastenTimeBudget -= n;
            bl = true;
        }
        return bl;
    }
    /**
     * Counts up an existing entry with the same type code, or else inserts the item into the first
     * hole, or at the end. The scan stops after cachedCount non-null entries, so holes are looked
     * for only among them. For example, with entries at 0 and 2 and cachedCount 2, index 1 is
     * found and the new item goes there.
     */
    public void addCachedItem(Item item) {
        int n = 0;
        int n2 = cachedCount;
        boolean bl = false;
        for(int i = 0; i< cachedItems.length; i++) {
            if(cachedItems[i] != null) {
                n++;
                if(cachedItems[i].typeCode == item.typeCode) {
                    cachedItemCounts[i]++;
                    bl = true;
                    break;
                } else if(n != cachedCount) {
                    continue;
                } else {
                    break;
                }
            } else if(i < n2) {
                n2 = i;
            }
        }

        if(!bl) {
            // When full, the arrays double. For example, 16 entries become 32, and the new item
            // goes at index 16.
            if(cachedCount >= cachedItems.length) {
                n2 = cachedCount << 1;
                while(cachedCount >= n2) {
                    n2 <<= 1;
                }
                Item[] itemArray = cachedItems;
                cachedItems = new Item[n2];
                CoreUtil.copyRange(cachedItems, itemArray, 0, itemArray.length);
                int[] nArray = cachedItemCounts;
                cachedItemCounts = new int[n2];
                CoreUtil.copyRange(cachedItemCounts, nArray, 0, nArray.length);
                n2 = cachedCount;
            }

            cachedItems[n2] = item;
            cachedItemCounts[n2] = 1;
            cachedCount++;
        }
    }

    /**
     * Builds a Pet from the reply's id, type, string and int, stores it, focuses it, and returns
     * its id at emptyArgs 1.
     */
    public void readNewPet(DataInputStream dataInputStream, Result result) throws IOException {
        long petId = dataInputStream.readLong();
        int type = dataInputStream.readInt();
        String info = IoUtil.readString(dataInputStream);
        int n5 = dataInputStream.readInt();
        Pet roleinstancevalue = new Pet(); roleinstancevalue.initPet(type, info, petId, n5);
        addPetData(roleinstancevalue);
        setCurrentPet(roleinstancevalue);
        result.emptyArgs[1] = new Long(petId);
    }

    public void readHastenBudget(DataInputStream dataInputStream, Result result) throws IOException {
        hastenTimeBudget = dataInputStream.readInt();
    }
    /**
     * Reads nothing, for replies with no payload.
     */
    public void readNoOp(DataInputStream dataInputStream, Result result) { }
    /**
     * Throws if the pet id is not stored. A flag byte of 1 gives true; any other value gives
     * false, and a unit record follows, stored at emptyArgs 2.
     */
    public void readPetCheck(DataInputStream ddi, Result result) throws IOException {
        Pet netPet = (Pet)findPetData(ddi.readLong());
        if(netPet == null) { throw new RuntimeException("No such pet"); }
        Boolean object = new Boolean(ddi.readUnsignedByte() == 1);
        result.emptyArgs[1]=object;
        if(!object) {
            result.emptyArgs[2]=GameData.readUnit(ddi);
        }
    }
    /**
     * Takes the highest rank index among the active pets times 0.5, with a floor of 1.0. For
     * example, rank 3 gives 1.5, while rank 1 gives 0.5 and so returns 1.0.
     */
    public float getMaxDisplayScale() {
        int score = 0;
        for (int i = 0; i < activePets.length; i++) {
            if (activePets[i] != null) {
                int rank = PlayerProfile.rankIndex(activePets[i].profile.score, activePets[i].profile.canRetry());
                if (score < rank) {
                    score = rank;
                }
            }
        }
        return 1.0f < score * 0.5f ? score * 0.5f : 1.0f;
    }
    /**
     * True once a focused pet exists and no server fetch for it is still running.
     */
    public boolean isPetReady() {
        return currentPet != null && (pendingRequest == null || pendingRequest.isDone());
    }
    public void clearCurrentPet() {
        NpcSet.instance.removeComponent(currentPet);
        currentPet = null;
        pendingRequest = null;
        pendingPetId=0L;
    }
    public Result requestAllPets() {
        Result result = CommandBuffer.currentInstance.requestReply200();
        result.emptyArgs = new Object[]{this,null,null,null,null,null,null,null};
        return result;
    }
    /**
     * True while the pet is not ready, or while its plan still lacks itemDb or anything is queued.
     * When the pet is ready and no plan exists, both this and canTrade return false.
     */
    public boolean canOpenMenu() {
        return !this.isPetReady() || this.pendingSpawnPlan != null && (this.pendingSpawnPlan.itemDb == null || Config.instance.pendingPetTypes.size() != 0 || Config.instance.pendingItems.size() != 0);
    }
    public boolean canTrade() {
        return this.isPetReady() && this.pendingSpawnPlan != null && this.pendingSpawnPlan.itemDb != null && Config.instance.pendingPetTypes.size() == 0 && Config.instance.pendingItems.size() == 0;
    }
    public void resetCurrentSpawn() {
        PetManager.instance.pendingSpawnPlan = null;
    }
    public Result requestAllPetsExt() {
        Result result = CommandBuffer.currentInstance.requestReply216();
        result.emptyArgs = new Object[]{this,null,null,null,null,null,null,null,null};
        return result;
    }
    /**
     * Only an open view is closed: active pets are shown again, the effect is freed, the player
     * heading and camera yawSpeed are restored, and the cached actors come back. Inside an event,
     * the camera stays fixed and the player stays hidden; otherwise the follow camera and the
     * gameplay screen return.
     */
    public void exitPetView() {
        Camera i = Camera.instance;
        Actor roleinstance = Player.current;
        if (inPetView) {
            setPetsHidden(true);
            if (effectId >= 0) {
                FxList.instance.freeSlot(effectId);
            }

            roleinstance.heading = savedPlayerYaw;
            i.yawSpeed = savedCameraDistance;
            EmoManager.instance.detachTarget( roleinstance);
            roleinstance.selectIndex( 1);
            currentPet.setTask(0, (Actor) null);
              currentPet.getLeader().enabled3 = true;
            if (inEvent) {
                ScriptPlayer.instance.chatBox.hide();
                ScriptPlayer.instance.isChildScript = false;
                Player.current.enabled3 = false;
                i.followTarget = false;
                i.enabled2 = true;
            } else {
                ScriptPlayer.instance.isChildScript = false;
                   GameScreen2.instance.setGameplayVisible(true);
                GameThread.instance.onDestroy();
                i.followTarget = true;
                i.enabled2 = false;
                i.yawSpeed = savedCameraDistance;
                i.resetState();
                i.saveCurrentState();
            }
            this.cacheNearbyPets(true);
        }
        inPetView = false;
    }
    /**
     * Bit 1 means a summon finished and bit 2 means a return finished. Both checks reset the state
     * when they succeed, so each completion is reported once.
     */
    public int getPendingFlags() {
        int n = 0;
        if (this.checkSummonDone()) {
            n = n | 1;
        }
        if (this.checkReturnDone()) {
            n = n | 2;
        }
        return n;
    }
    /**
     * Finishes state 1 once the pending summon is done and 3000 ms have passed. emptyArgs 2 holds
     * a count, where above 0 sets rewarded, and emptyArgs 3 holds the success flag. The reward
     * effect and sound play only when the pet is not in water.
     */
    public boolean checkSummonDone() {
        boolean bl = false;
        if(this.state != 1 || this.pendingSummon == null) { return false; }
        if(this.pendingSummon.isDone() && Config.instance.elapsedMillis - this.stateStartTime >= 3000L) {
            bl = true;
        }
        if(bl) {
            int n = (Integer)this.pendingSummon.emptyArgs[2];
            this.rewardSuccess = (Boolean)this.pendingSummon.emptyArgs[3];
            this.pendingSummon = null;
            this.state = 0;
            if(n > 0) {
                this.rewarded = true;
                if(!this.currentPet.inWater) {
                    this.effectId = FxList.instance.allocateWithMatrix(EffectManager.instance.findEffectByName("ef_009_007"), new Vector3(this.currentPet.position.getX(), this.currentPet.position.getY() + 1.0f, this.currentPet.position.getZ()));
                    if(this.effectId >= 0) {
                        FxList.instance.captureTarget(this.effectId);
                        // The effect is kept running until exitPetView frees it.
                        FxList.instance.setRemaining(this.effectId, Integer.MAX_VALUE);
                    }
                    SaveStore.instance.play("se_reward");
                }
            } else {
                this.rewarded = false;
            }
        }

        return bl;
    }

    /**
     * Same timing as checkSummonDone, but for state 2. It plays the effect, outside water, without
     * reading any reward data.
     */
    public boolean checkReturnDone() {
        boolean bl = false;
        if(this.state != 2 || this.pendingReturn == null) { return false; }
        if(this.pendingReturn.isDone() && Config.instance.elapsedMillis - this.stateStartTime >= 3000L) {
            bl = true;
        }
        if(bl) {
            if(!this.currentPet.inWater) {
                this.effectId = FxList.instance.allocateWithMatrix(EffectManager.instance.findEffectByName("ef_009_007"), new Vector3(this.currentPet.position.getX(), this.currentPet.position.getY() + 1.0f, this.currentPet.position.getZ()));
                if(this.effectId >= 0) {
                    FxList.instance.captureTarget(this.effectId);
                    FxList.instance.setRemaining(this.effectId, Integer.MAX_VALUE);
                }
                SaveStore.instance.play("se_reward");
            }
            this.pendingReturn = null;
            this.state = 0;
        }

        return bl;
    }
    /**
     * The header row gives the column count; the first two columns are left out of the slot
     * count. Column keys from index 2 on are parsed as slot numbers, and only columns with a
     * positive value are stored, packed from the front, so unused trailing entries stay 0, which
     * canUseItemWith treats as the end.
     */
    public void loadRestrictedItems() {
        CsvTable table = new CsvTable(ResourceSource.instance, "pet/cantEquipPetAvatar.csv");
        int n = table.lineCount;
        table.nextRow();
        int n2 = table.rowLength() - 2;
        this.restrictedItemIds = new int[n];
        this.restrictedItemSlots = new int[n][n2];
        int n3 = 0;
        while(table.nextRow()) {
            this.restrictedItemIds[n3] = table.getInt("\u30A2\u30A4\u30C6\u30E0ID");
            int n4 = 0;
            // hasKeyIndex bounds the loop to the header's columns; the loop reads keys from index
            // 2 on.
            for(int i = 2; table.hasKeyIndex(i); ++i) {
                int n5 = Integer.parseInt(table.keyAt(i));
                if(table.intValueAt(i) <= 0) continue;
                this.restrictedItemSlots[n3][n4] = n5;
                ++n4;
            }
            ++n3;
        }
    }
    /**
     * Applies a list of bag changes. Each record holds a uid, an int that is skipped, a byte and a
     * short. When the byte equals the short, a full unit record follows and is appended; otherwise
     * the short is the amount removed from the unit with that uid.
     */
    public void readPetItems(DataInputStream ddi, Result result) throws IOException {
        int n = ddi.readUnsignedShort();
        long[] lArray = new long[n];
        byte[] byArray = new byte[n];
        int[] nArray = new int[n];
        ItemBag itemBag = PlayerInventory.current.bag;
        for(int i = 0; i < n; i++){
            lArray[i] = ddi.readLong();
            ddi.readInt();
            byArray[i] = (byte)ddi.readUnsignedByte();
            nArray[i] = ddi.readShort();
            IoUtil.expectEndMarker(ddi);
            if(byArray[i] == nArray[i]) {
                Unit item = GameData.readUnit(ddi);
                itemBag.appendItem(item);
                // The appended unit's uid must match the inventory's next id, or an Error stops
                // the read.
                if(PlayerInventory.current.nextItemId() != item.uid) {
                    throw new Error("no much unique id");
                }
            } else {
                itemBag.removeByUid(lArray[i], nArray[i]);
            }
        }
        IoUtil.expectEndMarker(ddi);
        result.emptyArgs[1] = lArray;
        result.emptyArgs[2] = byArray;
        result.emptyArgs[3] = nArray;
    }
    /**
     * An occupied target slot is dismissed, with a server notice, before the request is sent. The
     * pet id and slot are boxed into emptyArgs 1 and 2 for applyPetLoad.
     */
    public Result requestPetSummon(long petid, int poslot) {
        if (this.activeCount == this.maxActive) {
        }
        if (this.activePets[poslot] != null) {
            this.removePet(this.activePets[poslot].profile.id, true);
        }
        ++this.callCount;
        Result result = CommandBuffer.currentInstance.requestLongByte(petid, poslot);
        result.emptyArgs = new Object[]{this, new Long(petid), new Integer(poslot)};
        return result;
    }
    /**
     * Reads a list of entries, each with nested records, and then a list of items. The per-entry
     * long ids exist only on connections at or above 15051905, and they shift the output: ids at
     * index 1 and the rest at 2 to 8; otherwise the rest sit at 1 to 7.
     */
    public void readPetSummonData(DataInputStream dataInputStream, Result result) throws IOException {
        int n2 = dataInputStream.readUnsignedByte();
        long[] lArray = new long[n2];
        String[] stringArray = new String[n2];
        int[] nArray = new int[n2];
        String[] stringArray2 = new String[n2];
        byte[][] byArray = new byte[n2][];
        int[][] nArray2 = new int[n2][];
        int[][] nArray3 = new int[n2][];
        for(int i = 0; i < n2; i++) {
            if(ServerRequests.connectionVersion >= 15051905)
                lArray[i] = dataInputStream.readLong();
            stringArray[i] = IoUtil.readString(dataInputStream);
            // The long is narrowed to an int, so only its low 32 bits are kept.
            nArray[i] = (int)dataInputStream.readLong();
            stringArray2[i] = IoUtil.readString(dataInputStream);
            int entryCount = dataInputStream.readUnsignedByte();
            byArray[i] = new byte[entryCount];
            nArray2[i] = new int[entryCount];
            nArray3[i] = new int[entryCount];
            for(int j = 0; j < entryCount; ++j) {
                byArray[i][j] = (byte)dataInputStream.readUnsignedByte();
                nArray2[i][j] = dataInputStream.readInt();
                nArray3[i][j] = dataInputStream.readInt();
                IoUtil.expectEndMarker(dataInputStream);
            }
        }
        IoUtil.expectEndMarker(dataInputStream);
        Item[] itemArray = new Item[dataInputStream.readUnsignedByte()];
        for(int i = 0; i < itemArray.length; i++){
            itemArray[i] = Item.read(dataInputStream);
        }
        IoUtil.expectEndMarker(dataInputStream);
        int n3 = 1;
        if(ServerRequests.connectionVersion >= 15051905) {
            Object[] objectArray = result.emptyArgs;
            int n4 = n3;
            n3 = n4 + 1;
            objectArray[n4] = lArray;
        }
        result.emptyArgs[n3++] = stringArray;
        result.emptyArgs[n3++] = nArray;
        result.emptyArgs[n3++] = stringArray2;
        result.emptyArgs[n3++] = byArray;
        result.emptyArgs[n3++] = nArray2;
        result.emptyArgs[n3++] = nArray3;
        result.emptyArgs[n3++] = itemArray;
    }
    /**
     * Resets every slot, the store and the counters, reloads the type table and action names, and
     * allows 3 active pets when the player is in the special animation, otherwise 1.
     */
    void init() {
        maxActive=1;
        if(Player.current.isSpecialAnimation()) {
            maxActive=3;
        }
        activePets=new BattleSlot[3];
        activeCount=0;
        callCount=0;
        currentPet=null;
        petDataList=new Pet[16];
        nextDataIndex=0;
        slotCount=1;
        currentGroup=0;
        petTypes=new PetType[maxPetTypes+1];
        loadPetTypes(ResourceSource.instance);
        loadActionWeights(ResourceSource.instance);
    }
    /**
     * Ignored unless the state is idle. For event types other than 2, currentPet must already be
     * set. The pet and player are turned to face each other, an emote is attached to the player,
     * and the camera looks from 1 unit above their midpoint at the player heading minus 60, 3
     * units away. State 1 then waits in checkSummonDone.
     */
    public void enterPetMode(long petId, int n2) {
        if(this.state != 0) {
            return;
        }
        this.lastEventType = n2;
        // Event type 2 picks the current pet from the buff slots of visible creatures, hiding the
        // other slots; if no id matches, pet mode is not entered.
        if(n2 == 2) {

            GameScreen2.instance.setGameplayVisible(false);
            GameScreen2.instance.npcDialogOpen = false;
            this.currentPet = null;

            for(int i=0;i<PendingStore.instance.itemCount;i++) {
                Actor roleInstance=NpcSet.instance.findVisible(PendingStore.instance.itemTypes[i],1);
                if(roleInstance==null||!roleInstance.canDie()) { continue; }
                roleInstance.enabled3=false;
                for(int j=0; j<((AggressiveCreature)roleInstance).buffs.length;j++) {
                    BattleSlot petActor3=((AggressiveCreature)roleInstance).buffs[j];
                    if(petActor3.profile.id==petId) {
                        this.currentPet=petActor3;
                        this.currentPet.enabled3=true;
                        continue;
                    }
                    petActor3.enabled3=false;
                }
            }
            if(this.currentPet == null) {
                GameScreen2.instance.setGameplayVisible(true);
                return;
            }

        }
        // Every active slot is hidden, so only the focused pet and the player show in the view.
        for(int i=0; i<this.activePets.length; ++i) {
            if(this.activePets[i]!=null) {
                this.activePets[i].enabled3=false;
            }
        }

        Actor roleInstance2 = Player.current;
        // A pet more than 1 or less than 0.5 away from the player is moved one unit off the player.
        if(VecMath.distance(this.currentPet.position,roleInstance2.position)>1.0f || VecMath.distance(this.currentPet.position,roleInstance2.position)<0.5f){
            this.currentPet.position.copyFrom(roleInstance2.position);
            this.currentPet.position.offsetBy(0.0f, 0.0f, 1.0f);
        }

        this.currentPet.stopMoving();
        this.currentPet.selectIndex(1);
        this.currentPet.setTask(0, roleInstance2);
        this.currentPet.updateHeading(roleInstance2.position);
        this.currentPet.enabled3 = true;

        roleInstance2.enabled3 = true;
        roleInstance2.updateHeading(this.currentPet.position);

        EmoManager.instance.detachTarget(roleInstance2);
        EmoManager.instance.attach(99, roleInstance2);
        EmoManager.instance.emoActive=false;
        EmoManager.instance.cooldownActive=false;

        Vector3 vector3 = new Vector3();
        VecMath.midpointInto(vector3, Player.current.position, this.currentPet.position);
        vector3.setY(vector3.getY() + 1.0f);
        this.enterPetView(vector3, Player.current.heading - 60.0f, -5.0f, 3.0f);
        this.stateStartTime = Config.instance.elapsedMillis;

        this.state = 1;
    }



    public void readHastenTime(DataInputStream ddi, Result result) throws IOException {
        hastenTimeBudget = ddi.readInt();
    }
    /**
     * The header gives a format version and an entry count. Each entry holds a name, an id, a flag
     * byte and nine stat bytes, read into parallel arrays. Any exception is swallowed: a failed
     * open leaves the arrays as they were, and a failed read leaves later entries at 0 or null.
     */
    public void loadPetTypes(ResourceSource rs) {
        DataInputStream ddi=null;
        try{
            ddi=rs.openDataStream("pet/petsttype_mst.bin");
            IoUtils2.expectMagic(ddi, "PETSTTYPE");
            int n = ddi.readInt();
            ddi.skipBytes(4);
            int n2 = ddi.readInt();
            typeNames=new String[n2];
            typeIds=new int[n2];
            typeFlags=new int[n2];
            typeStats=new int[n2][9];
            for(int i2 = 0; i2 < n2; ++i2) {
                typeNames[i2]=IoUtils2.readLengthPrefixedString((DataInput) ddi);
                typeIds[i2]=ddi.readInt();
                typeFlags[i2]=ddi.readUnsignedByte();
                // files of version 101 and later carry an extra int
                if(n >= 101) {
                    ddi.readInt();
                }
                typeStats[i2][0]=ddi.readUnsignedByte();
                typeStats[i2][1]=ddi.readUnsignedByte();
                typeStats[i2][2]=ddi.readUnsignedByte();
                typeStats[i2][3]=ddi.readUnsignedByte();
                typeStats[i2][4]=ddi.readUnsignedByte();
                typeStats[i2][5]=ddi.readUnsignedByte();
                typeStats[i2][6]=ddi.readUnsignedByte();
                typeStats[i2][7]=ddi.readUnsignedByte();
                typeStats[i2][8]=ddi.readUnsignedByte();
            }
        }catch(Exception exception){
        }finally{
            if(ddi!=null) {
                try{ ddi.close(); }
                catch(Exception exception){ }
            }
        }
    }
    /**
     * Column 0 of each row is used as the array index and column 1 as the name. Indexes must be
     * below lineCount + 1.
     */
    public void loadActionWeights(ResourceSource rs) {
        CsvTable table=new CsvTable(rs, "pet/actionWeight.csv");
        actionNames=new String[table.lineCount+1];
        while(table.nextRow()) {
            int usedid=table.intValueAt(0);
            actionNames[usedid]=table.valueAt(1);
        }
    }

    /**
     * Reads id, flag and time per item. On an IOException, all three arrays become empty, so
     * lookups find nothing.
     */
    public void loadHastenItems(ResourceSource rs) {
        DataInputStream ddi=null;
        try{
            ddi=rs.openDataStream("pet/hastenitem.bin");
            IoUtils2.expectMagic(ddi, "HASTENITEM");
            ddi.readInt();
            ddi.skipBytes(4);
            int itemCount = ddi.readInt();
            hastenItemIds=new int[itemCount];
            hastenItemFlags=new boolean[itemCount];
            hastenItemTimes=new int[itemCount];
            for(int i=0;i<itemCount;i++) {
                hastenItemIds[i]=ddi.readInt();
                hastenItemFlags[i]=(ddi.readByte()!=0);
                hastenItemTimes[i]=ddi.readUnsignedShort();
                if(hastenItemTimes[i]==0) {
                    // A stored time of 0 is replaced by 65535, the largest unsigned short value.
                    hastenItemTimes[i]=65535;
                }
            }
        }catch(IOException ioexception){
            hastenItemIds=CoreUtil.emptyInts;
            hastenItemFlags=new boolean[0];
            hastenItemTimes=CoreUtil.emptyInts;

        }finally{ IoUtils2.closeQuietly(ddi); }
    }

    /**
     * Reads id and value pairs; on an IOException both arrays are empty.
     */
    public void loadPetFood(ResourceSource resourcemanager) {
        DataInputStream dataInputStream = null;
        try {
            dataInputStream = resourcemanager.openDataStream("pet/petfood.bin");
            IoUtils2.expectMagic(dataInputStream, "PETFOOD");
            dataInputStream.readInt();
            dataInputStream.skipBytes(4);
            int n2 = dataInputStream.readInt();
            foodIds=new int[n2];
            foodValues=new short[n2];
            for(int i2 = 0; i2 < n2; ++i2) {
                foodIds[i2]=dataInputStream.readInt();
                foodValues[i2]=(short)dataInputStream.readUnsignedShort();
            }
            return;
        } catch(IOException ioexception) {
            foodIds=CoreUtil.emptyInts;
            foodValues=CoreUtil.emptyShorts;
            return;
        }
        finally {
            IoUtils2.closeQuietly(dataInputStream);
        }
    }

    /**
     * Hides the old focused pet, then focuses the new one from an active slot, whose live hp and
     * mana are copied into the profile first, or from the store. When both lack the id, it asks
     * the server and returns that Result, which readPetActor completes; local switches return
     * null.
     */
    public Result requestPetSwitch(long petId) {
        if(this.currentPet != null) {
            this.currentPet.selectIndex(1);
            this.currentPet.enabled3 = false;
        }
        if(this.currentPet == null|| this.currentPet.profile.id != petId) {
            BattleSlot petActor = this.findPetActor(petId);
            if(petActor == null) {
                boolean foundPet = false;
                for(int i = 0; i < this.petDataList.length; i++) {
                    if(this.petDataList[i] != null && this.petDataList[i].id == petId) {
                        this.setCurrentPet(this.petDataList[i]);
                        this.pendingRequest = null;
                        foundPet = true;
                        break;
                    }
                }

                if(!foundPet) {
                    Result result = CommandBuffer.currentInstance.requestLong(petId);
                    result.emptyArgs = new Object[]{this};
                    this.pendingRequest = result;
                    this.pendingPetId = petId;
                    return result;
                }
            } else {
                this.pendingRequest = null;
                petActor.profile.stageB = petActor.getCurrentHp();
                petActor.profile.stageC = petActor.currentMana;
                this.setCurrentPet(petActor.profile);
            }
        }
        return null;
    }

    public PlayerProfile findPetData(long petId) {
        for(int i = 0; i < this.petDataList.length; i++) {
            if(this.petDataList[i] != null && this.petDataList[i].id == petId) {
                return this.petDataList[i];
            }
        }
        return null;
    }

    /**
     * Looks only in the first maxActive slots, through indexOfPet.
     */
    public BattleSlot findPetActor(long petId) {
        int index = this.indexOfPet(petId);
        return index >= 0 ? this.activePets[index] : null;
    }
    /**
     * Places every active pet at the player and chains the leaders: the first pet follows the
     * player and each later pet follows the one before. With true, each pet is also re-registered
     * in NpcSet and its stats reset.
     */
    public void relinkPets(boolean bl) {
        Actor roleInstance = Player.current;
        for(int i2=0; i2<activePets.length; ++i2) {
            if(activePets[i2]==null) { continue; }
            if(bl) {
                NpcSet.instance.removeComponent(activePets[i2]);
                NpcSet.instance.addComponent(activePets[i2]);
                activePets[i2].resetStats();
            }
            activePets[i2].position.copyFrom(roleInstance.position);
              activePets[i2].leader = roleInstance;
            activePets[i2].enabled3 =true;
            roleInstance = activePets[i2];
        }
    }
    /** Whether a pet of the given template is among the player's pets. */
    public boolean has(int petTemplateId) {
        for(int i=0;i<petDataList.length;i++) {
            if(petDataList[i]!=null&&petDataList[i].slot==petTemplateId) return true;
        }
        return false;
    }
    public int indexOfPet(long petId) {
        for(int i=0; i<maxActive; ++i) {
            if(activePets[i]==null||activePets[i].profile.id!=petId) continue;
            return i;
        }
        return -1;
    }
    public void setPetsHidden(boolean bl) {
        setPetProperty(257, bl ? 1 : 0);
    }
    /**
     * Reads one pet record and returns null when the id is 0. An active slot with the same id is
     * updated in place, keeping its movement; otherwise a new slot is made. Hp and mana come from
     * the profile, the slot is placed at the player, and a pending switch to this id is completed.
     */
    public BattleSlot readPetActor(DataInput dataInput) throws IOException {
        BattleSlot roleInstance=null;
        Pet netPet=new Pet();
        netPet.readFrom(dataInput);
        if(netPet.id != 0L) {
            getPetType(netPet.type);
            roleInstance = findPetActor(netPet.id);
            if(roleInstance == null) {
                roleInstance = new BattleSlot(netPet);
            } else {
                Config2 marchState = roleInstance.movement;
                roleInstance.setProfile(netPet);
                roleInstance.movement = marchState;
            }

            roleInstance.recalcStats();

            roleInstance.setHp(netPet.stageB);
            roleInstance.setMana(netPet.stageC);

            refreshPetItems(netPet);
            addPetData(netPet);
            // Flushes only when the command buffer reports no queued commands.
            if(CommandBuffer.currentInstance != null && CommandBuffer.currentInstance.getCount() <= 0) {
                CommandBuffer.currentInstance.flush();
            }

              roleInstance.position.set(Player.current.position.getX(), Player.current.position.getY(), Player.current.position.getZ());

            if(pendingRequest != null) {
                if(pendingPetId == netPet.id) {
                    setCurrentPet(roleInstance.profile);
                    pendingRequest = null;
                    pendingPetId = 0L;
                }
            } else if(currentPet != null && currentPet.profile.id == roleInstance.profile.id && currentPet != roleInstance) {
            }
        }

        return roleInstance;
    }

    /**
     * Equips a bag item on the focused pet. The item is also added to the item cache, and the
     * active slot copy gets the same swap. A nonzero return from swapProfileSlot is the type code
     * of the replaced item, which is taken from the cache back into the bag. Its new uid, or 0
     * when nothing was replaced, goes with the request.
     */
    public Result requestItemUse(Unit item) {
        CommandBuffer.currentInstance.flush();
        Item item2 = item.getItem();
        PetManager.instance.addCachedItem(item2);
        int n = PetManager.instance.currentPet.swapProfileSlot(item);
        BattleSlot petActor = PetManager.instance.findPetActor(PetManager.instance.currentPet.profile.id);
        if(petActor != null) {
            petActor.swapProfileSlot(item);
        }

        PlayerInventory.current.bag.reduceItem(item, 1);
        EventLog.INSTANCE.logAdRequest(99, item, -1, 0, "", "");
        long l = 0;
        if(n != 0) {
            Item item3 = PetManager.instance.takeItem(n);
            Unit item4 = PlayerInventory.current.bag.addNew(item3, 1);
            EventLog.INSTANCE.logAdRequest(99, item4, 1, 0, "", "");
            l = item4.uid;
        }
        Result result = CommandBuffer.currentInstance.sendLongTriple(PetManager.instance.currentPet.profile.id, item2.slot, item.uid, l);
        result.emptyArgs = new Object[]{PetManager.instance.currentPet.profile, null};
        PetManager.instance.callCount++;
        return result;

    }

}

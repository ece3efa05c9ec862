/*
 * Runs one skill or item use for its owning Actor as a timer-driven state machine that update2
 * advances once per frame. startWith copies the skill and targets, resets counters and enters
 * state 10. runState then moves through 10 (face the target and hand off to GameThread), 0
 * (wind-up pose, effect and sound), optional 1001 (charge rounds that return to 0), 1 (messages,
 * camera, effects, damage and step callbacks) and 4, which calls stop. State -1 means idle, and
 * stop restores the owner's heading and enabled flag.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;

// ───────────────────────────────────────────────────────────────────────────────
//  WazaAction  —  実行中のアクション
// ───────────────────────────────────────────────────────────────────────────────

public class WazaAction implements Updatable {

  public WazaData      waza;                     // 技データ
  public boolean       chargeDone;
  public boolean       firstTurn;
  /**
   * Milliseconds since the current state began; update2 adds the frame duration after runState, so
   * each state's timer==0 setup block sees its first frame exactly once.
   */
  int                  timer;
  /**
   * chargeCount counts down the remaining charge rounds from waza.chargeCount; priority is
   * waza.turnLimit when positive, else the owner's defaultTurns.
   */
  public int           chargeCount, priority;
  public int           actionCount;
  /**
   * targets, targetFlags, aux and the three per-target lists are parallel arrays indexed by
   * target, and startWith and addTarget keep their lengths equal.
   */
  public Actor[]       targets;
  /**
   * Bit 2 is set by setSkipFlag and read by isSkipped; bit 3 is read by isTargetSkipped to leave a
   * target out of per-target effects.
   */
  public byte[]        targetFlags;
  public byte[]        aux;
  public int[][]       hitLists, damageLists, extraLists;
  public int           lastTarget   = -1;
  public int           sourceIndex;
  public boolean       notifyPending, isItem;
  public boolean       skipCheck;
  public int           handleIndex;
  /**
   * How long the current state waits: the wind-up delay in state 0, then in state 1 the largest of
   * the owner's max frame percent, the effect schedule and the hit schedule.
   */
  int                  stepLimit;
  public byte             actionFlags; // bit0: プレイヤー技 bit1: アイテムフラグ
  public boolean          noMessage;
  /**
   * Length of the longest per-target hit list, as computed by maxHitCount; it sets how many step
   * callbacks fire in state 1.
   */
  int                hitTotal;
  public Unit   itemRef;             // アイテム参照
  /**
   * Owner heading captured at start and put back by stop, undoing the turn toward targets and the
   * 180-degree run-away turn.
   */
  float                savedAngle;
  public int           useCount;
  public int           shownStatus;              // 最後に反映した番号 (GamePacket)
  public boolean       hasLevelTenEffect;
  public final Actor   owner;
  public int                state       = -1;   // -1:非活性
  public String             name        = "";

  public WazaAction(Actor owner){

    this.owner=owner;

  }


  /**
   * Forwards hit step i, or -1 at the end of execution, to GameThread.runActionAt, but only for
   * non-player skills.
   */
  private void playStep(int i){
    if( !(isPlayerWaza()))GameThread.instance.runActionAt(this,i);
  }

  /**
   * Writes a boolean that is true while the actor is not a corpse, followed by its hudIndex.
   */
  public static void writeTarget(DataOutput out, Actor a) throws IOException { out.writeBoolean(!a.corpse); out.writeInt(a.hudIndex); }
  /**
   * Does nothing when bit 1 of actionFlags is set. Otherwise it takes the amount applyWaza returns
   * from the owner's mana. For item uses it shows the used-item caption when no battle is active,
   * and consumes one item only on the first turn.
   */
  private void applyDamage(){
    if (!(isItemFlagSet())) {
      owner.addMana(-GameThread.instance.applyWaza(waza, owner));
      if (itemRef != null) {
        if ((!Battle.currentBattle.isActive()))
          GameThread.instance.setCaption(CoreUtil.replace(MessageUtils.getText(0x61), "$ItemName", itemRef.item.name));
        if (firstTurn)
          GameThread.instance.useItem(itemRef,1);
      }
    }
  }
  /**
   * States are tested top to bottom in one call: 10 falls into 0 and 0 into 1 in the same frame,
   * and 1 reaching 4 stops at once. 1001 returns to 0 only on the next frame because the state-0
   * block sits above it.
   */
  private void runState(GameThread game){
    FxList fxMng  = FxList.instance;
    int msgId=0;
    // First frame only: turns a non-cached owner toward the first target and passes a
    // primary-view, non-summoned owner to handleActor; the state then always drops to 0 with timer
    // reset.
    if ( state ==10) {

      if (timer == 0) {
        if (!(owner.cached) && targets.length > 0)
          owner.updateHeading(targets[0].position);
        if ((owner==game.getPrimaryView()&&!(owner.summoned))) {
          GameThread.instance.handleActor(owner);
        }
      }
      timer = 0;
      state = 0;
    }
    if ( state==0) {
      if (timer == 0) {
        EffectManager effMng = EffectManager.instance;
        SoundBank     soundMng   = SoundBank.INSTANCE;
        ReadableSource selectedSound = null;
        SampleInfo     selectedEffect = null;
        int delay = 0;
        String poseName = "Idle Battle";
        // The skill's slot picks the wind-up. Slots 2 and 3 get the cast effect and sound with the
        // Recite pose, and slot 1 just a 500 ms delay. Slot 6 (run away) gets the Run Away pose,
        // or a TextTable text when the owner lacks it. Any other slot keeps delay 0 with the Idle
        // Battle pose and no effect.
        if (waza.getSlot()== 1) {
          poseName = "Idle Battle";
          delay = 500;
        } else if (waza.getSlot()== 3 ) {
          selectedEffect = effMng.getEffectByName("ef_002_002");
          selectedSound = soundMng.getClip("se_cast");
          delay = 500;
          poseName = "Recite";

        }else if (waza.getSlot()== 2  ) {
          selectedEffect = effMng.getEffectByName("ef_002_002");
          selectedSound = soundMng.getClip("se_cast");
          delay = 500;
          poseName = "Recite";

        }
        else if (waza.getSlot() == 6) {//逃げる
          selectedSound = null;
          selectedEffect =null;
          delay = 500;

          poseName = "Run Away";

          // モーションが無いときは代わりのテキストを使う
          if(!(owner.hasName(poseName)))poseName=TextTable.instance.texts[2];
        }

        // With a delay, the effect is skipped for corpse or boss owners and the sound plays; with
        // no delay only the corpse check applies and no sound is played.
        if (delay > 0) {
          if( !(skipCheck)&& owner.hasName(poseName))
            owner.selectName(poseName);
          if (!(owner.corpse)&&!(owner.isBoss()))
            fxMng.allocate(selectedEffect, owner);
          SaveStore.instance.playClip(selectedSound);

        } else {
          if(!( skipCheck)&&poseName!=null&&owner.hasName(poseName))
            owner.selectName(poseName);
          if (!(owner.corpse))fxMng.allocate(selectedEffect, owner);
        }
        // Turns a non-cached owner round for running away; stop later restores savedAngle.
        if (!owner.cached&&waza.getSlot()== 6) {
          owner.heading+=180;
        }
        stepLimit = delay;
      }
      // A dying owner aborts here unless skipCheck was set, the same flag that let a dying owner
      // start.
      if( !(skipCheck) &&owner.dying)   {
        stop();
        return ;
      }

      // Moves on once the delay has passed or forceFinish is set: to charging (1001) while
      // chargeCount is non-zero, else to execution (1), with timer restarted for the new state.
      if (!(chargeDone) && (forceFinish || timer >= stepLimit))
      {
        timer = 0;
        if (chargeCount == 0)
          state = 1;
        else
          state = 1001;// チャージ
      }
    }

    if (state==1001) {

      // Start of a charge round: plays the default effect and picks the pose named by
      // chargeCountA. On the first round, when chargeCount still equals waza.chargeCount, it shows
      // the chargeCountB pose with chargeCountA queued after it. When the owner has a vehicle it
      // also posts the charge caption and message.
      if (timer == 0) {//開始
        fxMng.allocateByIndex(DifficultyTable.defaultEffect, owner);
        if (waza.chargeCountA > 0) {
          if ((chargeCount != waza.chargeCount))
            owner.selectName(String.valueOf(waza.chargeCountA));
          else {
            owner.selectName(String.valueOf(waza.chargeCountB));
            owner.nextIndex=owner.indexOfName(String.valueOf(waza.chargeCountA));
          }
        }
        if (owner.vehicle != null) {

          GameThread.instance.setCaption( CoreUtil.replaceAll( MessageUtils.getText(0x63),new String[]{"$Player",owner.name,"$WazaName",name}));

          if (isPlayerWaza())
            msgId= 100;
          else msgId= 101;

          owner.vehicle.showMessage(owner, isPlayerWaza() ? MessageUtils.getText(msgId) : CoreUtil.replace(MessageUtils.getText(msgId), "$ChargeCount", chargeCount + ""), noMessage);
          BattleEffects.removeExpiredEffects(owner);
        }
      }
      // Each charge round lasts 1000 ms; finishing one spends a charge, marks chargeDone and
      // returns to state 0.
      if ( forceFinish ||timer >= 1000)
      {
        useCount++;
        chargeCount--;
        chargeDone = true;
        state = 0;
      }
    }

    if (state == 1) {
      // True for non-player skills with more than one action; it triggers the visual state, resets
      // the vehicle's action queue and enables the camera framing below.
      boolean needUpdate = !(isPlayerWaza()) && actionCount > 1;

      if (timer == 0) {//アクション開始時
        if (!(owner.cached) && targets.length > 0) {
          owner.updateHeading(targets[0].position);
        }
        if (needUpdate && (waza.getSlot()!= 6)) {
          owner.visualState.begin();
          if (owner.vehicle != null)
            owner.vehicle.actionQueue.reset();
        }
        if (owner.vehicle != null) {//メッセージ表示
          String[] params;
          if (isPlayerWaza()) {
            msgId= 102;
            params = new String[]{"$Player",owner.name,"$WazaName",waza.name};
          } else if( (isItem)) { //アイテム使用
            msgId= 98;
            params = new String[]{"$Player",owner.name,"$ItemName",name};
          } else {
            msgId= 103;
            params = new String[]{"$Player",owner.name,"$WazaName",name};
          }

          String msg= CoreUtil.replaceAll( MessageUtils.getText(msgId),params);
          GameThread.instance.setCaption(msg);
        }
        // startWith sets notifyPending when notify was false, so runAction is deferred to this
        // point and made once.
        if (notifyPending) {
          notifyPending = false;
          GameThread.instance.runAction(this);
        }

        // Recomputed here because addTarget may have appended hits after startWith, which always
        // leaves this at 0.
        hitTotal = maxHitCount();

        if(waza.hasTarget0())
          DarknessOverlay.instance.start(this);

        if (owner.vehicle != null) {
          owner.vehicle.showMessage(owner, isPlayerWaza() ? ( CoreUtil.replace(MessageUtils.getText(104), "$WazaName", name) ): name, noMessage);
        }
        if (isPlayerWaza()) {
          owner.selectIndex(6);
        }
        else {
          // Non-player skills try the pose named chargeName. They fall back to chargeIndex, or
          // index 3 when that is negative, and queue index 6 for summoned owners, or 1 otherwise,
          // as the follow-up pose.
          if (!(skipCheck) && waza.chargeName.length() > 0) {
            if (!(owner.selectName(waza.chargeName))) {
              if (waza.chargeIndex >= 0) {
                owner.selectIndex(waza.chargeIndex);
              }
              else {
                owner.selectIndex(3);
              }
            }
            owner.pendingIndex=owner.summoned?6:1;
          }

          SampleInfo selectedEffect = waza.effectRef;
          if (selectedEffect != null) {
            int h = fxMng.allocate(selectedEffect, owner);//詠唱開始
            if ((owner.isBoss()))
              fxMng.setRemainingByLoops(h,1);
          }
        }
        // Provisional value; later in the same block it is overwritten every frame once the hit
        // schedule is known.
        stepLimit= waza.repeatDelay>=0?waza.repeatDelay:(owner.getMaxFramePercent()/2);
        if (owner == game.getPrimaryView()) ItemSlotUtil.consumeItem(waza);
      }
      // For the primary view the camera sits at the midpoint of owner and target centre. Pitch is
      // 40 degrees minus acos(8/d), floored at 0, plus the distanceOrDefault offset, and distance
      // is 3 + d/2. For d = 8, acos(1) = 0, so pitch is 40 plus the offset and distance is 7.
      if ((needUpdate&& (owner==game.getPrimaryView()))
         && (waza.getSlot()!= 6)) {
        Camera cam  = Camera.instance;

        // 対象の中心と自分の間にカメラを寄せる
        Vector3 center=targetCenter();
        if(center!=null){
          float d=VecMath.distance(center,owner.position);
          cam.resetState();
          float pi=40.0f-MathUtil.acosDeg(CoreUtil.clampFloat(8/d,0,1));
          float m=VecMath.distanceOrDefault(owner.position,center,owner.heading);
          pi=Math.max(0,pi)+m;
          VecMath.midpointInto(cam.position, center, owner.position);
          cam.pitch=(pi);
          cam.distance=(3+d*0.5f)*1.0f;
          cam.yaw-=(10);
          cam.useSphericalMode=(false);
          cam.offsetY=0.1f;
        }
      }
      // The start sound is tied to hitDelay through inRangeLength with the frame duration; a
      // soundStart clip takes precedence over the raw effectBytes.
      if ( forceFinish
      || CoreUtil.inRangeLength( timer,waza.hitDelay + 0, GameThread.currentFrameDuration))
      {// 開始時のサウンド
        if (waza.soundStart != null)
          SaveStore.instance.playClip(   waza.soundStart);
        else if (waza.effectBytes != null)
          SaveStore.instance.playBytes(   waza.effectBytes);
      }

      // Effect schedule: aniTimeFrame is repeatDelay, or half the owner's max frame percent when
      // repeatDelay is negative. Effects follow chargeDelay apart, efcCount of them: chargeValue,
      // or hitTotal in chargeMode 3, or the target count for chargeKind 3. With aniTimeFrame 500,
      // chargeDelay 100 and 3 effects, startTime3 is 800.
      int aniTimeFrame=waza.repeatDelay>=0?waza.repeatDelay:owner.getMaxFramePercent()/2;
      final int fragment_time= waza.chargeDelay;
      int efcCount=waza.chargeValue;
      if( waza.chargeMode ==3)
        efcCount=hitTotal;
      else if(  waza.chargeKind ==3)
        efcCount=targetCount( );
      int startTime3=aniTimeFrame+fragment_time*efcCount;

      int  endTime=waza.repeatDelay+waza.finalDelay;
      int  hitCount=hitTotal;

      // Hits start at endTime and are frame_delta apart (200 ms, or chargeDelay in mode 3).
      // endTime is repeatDelay+finalDelay in modes 2 and 3, finalDelay+startTime3 in mode 4, else
      // finalDelay. With finalDelay 300 and 2 hits at 200, startTime2 is 700, and stepLimit takes
      // the largest of that, startTime3 and the owner's max frame percent.
      int frame_delta=200;// ヒットごとの間隔
      if(waza.chargeMode== 3)
        frame_delta=waza.chargeDelay;
      else  if(waza.chargeMode== 4)
        endTime=waza.finalDelay+startTime3;
      else  if(waza.chargeMode!= 2)
        endTime=waza.finalDelay;
      int startTime2=endTime+hitCount*frame_delta;
      stepLimit=Math.max(owner.getMaxFramePercent(),Math.max(startTime3,startTime2));

      // Damage is withheld while the owner's movement has a non-zero statusFlag or non-zero counts
      // at indices 7, 2 or 0, and for item uses also at index 8.
      boolean canInteract=true;
      if(null!=owner.movement){
        canInteract=owner.movement.statusFlag==0
        &&owner.movement.statusCounts[7]==0
        &&owner.movement.statusCounts[2]==0
        &&owner.movement.statusCounts[0]==0;
        if(null!=itemRef&&owner.movement.statusCounts[8]>0){
          canInteract=false;
        }
      }

      if (canInteract&&(
        forceFinish
        || CoreUtil.inRangeLength( timer,endTime,GameThread.currentFrameDuration)
         ))
      {
        applyDamage();
      }
      // Effects and step callbacks run only for non-player skills. chargeKind 6 scatters efcCount
      // effects at once on a circle around the target centre, radius at least 3 and out to the
      // farthest target. Kind 5 does the same around the average position but staggers them
      // chargeDelay apart. Kind 3 plays one effect per non-skipped target, staggered by index, and
      // other kinds play efcCount staggered effects on every non-skipped target.
      if (!(isPlayerWaza())) {
        if(waza.chargeKind== 6 ) {//全範囲
          if ( CoreUtil.inRangeLength( timer,aniTimeFrame,GameThread.currentFrameDuration)) {
            final Vector3 c=targetCenter();
            float r =3;
            for (int ii = 0; ii < targetCount(); ii++) {
              float d2 = VecMath.distance(c, targets[ii].position);
              r = Math.max(r, d2);
            }
            if( (targetCount()>0)){
              for(int i2 = 0; i2 <efcCount;  i2 ++){
                Vector3 vSrFxPos =VecMath.randomPointOnCircle(c,0,r);
                fxMng.allocateWithMatrix(waza.effectRefAlt,vSrFxPos);
              }}
          }

        }else    if(waza.chargeKind== 5 )
        {
          //効果範囲
          Vector3 vSrKikuUmare= new Vector3();
          float  fRange = 3;
          for (int ii = 0; ii < targetCount(); ii++) {
            vSrKikuUmare .add(targets[ii].position);
          }
          VecMath.divideInto(vSrKikuUmare ,vSrKikuUmare,targetCount());
          for (int ii = 0; ii < targetCount(); ii++) {
            float d = VecMath.distance(vSrKikuUmare, targets[ii].position);
            fRange = Math.max(fRange, d);
          }

          for(int i2 = 0; i2 <efcCount;  i2 ++){
            if ( CoreUtil.inRangeLength( timer,i2*fragment_time+aniTimeFrame,GameThread.currentFrameDuration)) {
              Vector3 vSrFxPos  = VecMath.randomPointOnCircle(vSrKikuUmare,0, fRange );
              fxMng.allocateWithMatrix(waza.effectRefAlt,vSrFxPos);
            }
          }
        }else    if(waza.chargeKind== 3)
        {
          for (int ii = 0; ii < targetCount(); ii++) {
            if(isTargetSkipped( ii))continue;
            if ( CoreUtil.inRangeLength( timer,ii*fragment_time+aniTimeFrame,GameThread.currentFrameDuration)) {
              fxMng.allocate(waza.effectRefAlt,targets[ii]);
            }
          }
        }else{
          for (int ii = 0; ii < targetCount(); ii++) {
            if( isTargetSkipped( ii))
              continue;
            for(int i2 = 0; i2 <efcCount;  i2 ++){
              if ( CoreUtil.inRangeLength( timer,i2*fragment_time+aniTimeFrame,GameThread.currentFrameDuration)) {
                fxMng.allocate(waza.effectRefAlt,targets[ ii]);
              }
            }
          }
        }



        // One playStep per hit index at endTime + index × frame_delta; with forceFinish every step
        // fires in this same frame.
        for( int ii = 0; ii <hitCount;  ii ++){
          if( forceFinish
              || CoreUtil.inRangeLength( timer,endTime+ii*frame_delta,GameThread.currentFrameDuration ))
          {
            playStep( ii);
          }
        }
      }
      // End sound at endDelay, or half the max frame percent when endDelay is -1; a soundEnd clip
      // takes precedence over effectBytesEnd.
      int startTime6=(waza.endDelay>=0/*-1:なし*/?waza.endDelay:owner.getMaxFramePercent()/2);
      if( forceFinish
          || CoreUtil.inRangeLength( timer,startTime6,GameThread.currentFrameDuration))
      {// 終了時のサウンド
        if(waza.soundEnd!=null)
          SaveStore.instance.playClip(   waza.soundEnd);
        else if (waza.effectBytesEnd !=null)
          SaveStore.instance.playBytes(   waza.effectBytesEnd);
      }
      if( forceFinish
          || CoreUtil.inRangeLength(timer, aniTimeFrame+waza.soundDelay,GameThread.currentFrameDuration)) {

        SaveStore.instance.playClip(waza.beatSound);
      }
      // playStep(-1) signals the end of execution before state 4, which calls stop in this same
      // call.
      if(forceFinish  || timer >= stepLimit) {//アクション終了
        playStep(-1);

        state = 4;
        timer = 0;

      }}

    if (state == 4) {
      stop();
    }
  }
  public boolean hasTarget(Actor bu){
    return ( CoreUtil.indexOf(targets,bu)>=0);
  }
  public int indexOfTarget(Actor bu){
    return CoreUtil.indexOf(targets,bu);
  }
  /**
   * Reads bit 2, the one setSkipFlag writes; isTargetSkipped reads bit 3 instead.
   */
  public boolean isSkipped(int ii){
    return CoreUtil.testBit(targetFlags[ii],2);
  }
  /**
   * An actor not yet targeted grows every parallel array by one and gets empty lists. The hit, the
   * damage and an extra value of 0 are then appended to that actor's lists, so repeat calls for
   * one actor add hits rather than targets.
   */
  public void addTarget(Actor bu, int hit, int dmg ){
    int index = indexOfTarget(bu);
    if(index<0){
      index=targetCount();
      targets =(Actor[]) CoreUtil.copyRange(new Actor[index+1],targets,0,index);
      targetFlags=CoreUtil.copyRange(new byte[index+1],targetFlags,0,index);
      hitLists=(int[][]) CoreUtil.copyRange(new int[index+1][],hitLists,0,index);
      damageLists=(int[][]) CoreUtil.copyRange(new int[index+1][],damageLists,0,index);
      extraLists=(int[][]) CoreUtil.copyRange(new int[index+1][],extraLists,0,index);
      aux=CoreUtil.copyRange(new byte[index+1],aux,0,index);
      targets[index]=bu;
      hitLists[index]=new int[0];
      damageLists[index]=new int[0];
      extraLists[index]=new int[0];
    }
    if(index>=0){
      hitLists[ index]=CoreUtil.append(hitLists[ index],hit);
      damageLists[ index]=CoreUtil.append(damageLists[ index],dmg);
      extraLists[ index]=CoreUtil.append(extraLists[ index],0);
    }
  }
  /**
   * When true, every timed check in runState passes at once, so pending stages advance without
   * waiting for their delays.
   */
  public boolean forceFinish;


  /**
   * While active, keeps the vehicle's actionCount at 2 until a charge round completes, releases
   * this action from the darkness overlay, runs the state machine, then advances timer by the
   * frame length.
   */
  @Override
  public void update2(GameThread game) {
    if ((isActive())) {
      if (!(chargeDone) && owner.vehicle!=null)
        owner.vehicle.actionCount=2;
      DarknessOverlay.instance.releaseSource(this);
      runState(game);
      timer += GameThread.currentFrameDuration;
    }
  }

  @Override
  public void dispose() {

  }
  /**
   * A dying owner may start only with skipFlag2, any other owner only while enabled, and on
   * success the owner stays disabled until stop. Counters are reset and the targets copied into
   * fresh arrays with empty lists. runAction is called now when notify is set, otherwise deferred
   * to execution. The previous name is kept for skill id 7, and the method returns false with
   * nothing changed when the owner may not act.
   */
  public   boolean startWith(WazaData w, Actor[] targets, int sourceIndex, boolean notify, boolean skipFlag2 ) {
    boolean started = false;
    // 瀕死中は skipFlag2 のときだけ開始できる
    if (( (owner.dying?skipFlag2:
    owner.enabled)) )
    {
      useCount++;
      chargeDone = false;
      owner.hidden=false;
      this.sourceIndex = sourceIndex;
      itemRef = null;
      firstTurn=true;
      waza = w;
      if (waza.id != 7)
        name = w.name;
      savedAngle=(owner.heading);
      notifyPending=!(notify);
      forceFinish=false;
      actionCount=0;
      actionFlags=0;
      priority=waza.turnLimit > 0?waza.turnLimit:owner.defaultTurns;
      chargeCount=waza.chargeCount;
      state = 10;
      timer = 0;

      hitLists = new int[targets.length][0];
      damageLists = new int[targets.length][0];
      extraLists = new int[targets.length][0];
      this.targets = new Actor[targets.length];
      targetFlags = new byte[targets.length];
      this.aux = new byte[targets.length];


      for (int ii = 0; ii <targets.length;  ii ++)
      {
        this.targets[ ii]=targets[ii];
      }
      this.skipCheck=skipFlag2;
      if (notify) {

        GameThread.instance.runAction(this);
      }

      if (owner==GameThread.instance.getPrimaryView())
        GameThread.instance.clearBuffers();
      if (owner.vehicle!=null)owner.vehicle.actionCount=2;

      owner.enabled=false;
      // Always 0 here, since every hit list was just created empty; state 1 recomputes it after
      // addTarget calls.
      hitTotal=maxHitCount();
      started = true;
    }
    return started;
  }
  /**
   * Looks the skill up by id through the owner's mode; both start overloads pass skipFlag2 false,
   * so a dying owner cannot begin through them.
   */
  public   boolean start(int wazaId, Actor[] targets, int sourceIndex, boolean notify ) {
    return startWith( owner.mode.getSkill(wazaId), targets, sourceIndex, notify, false );  }
  public   boolean start(WazaData waza,Actor[] targets,  int slot, boolean notify ) {
    return startWith( waza, targets, slot, notify,false );  }

  public void setTargetFlag(int ii,int n){
    targetFlags[ii]=(byte)n;
  }
  public boolean isActive(){
    return state>=0;
  }
  public boolean isItemFlagSet(){
    return CoreUtil.testBit(actionFlags,1);
  }
  public boolean isTargetSkipped(int ii){
    return CoreUtil.testBit(targetFlags[ii],3);
  }
  public void setSkipFlag( int ii,boolean b){
    targetFlags[ii]=(byte)CoreUtil.setBit(targetFlags[ii],2,b);
  }
  public int targetCount(){
    return targets.length;
  }

  /**
   * Average of all target positions, or null when there are no targets.
   */
  Vector3 targetCenter(){
    Vector3 c=targetCount()==0?null:new Vector3();
    if(c!=null){
      for(int i=0;i<targetCount();i++){
        c.add(targets[i].position);
      }
      VecMath.divideInto(c,c,
      targetCount());
    } return c;
  }
  public boolean isPlayerWaza(){
    return CoreUtil.testBit(actionFlags,0);
  }
  /**
   * True during wind-up and charging, before execution begins.
   */
  public boolean isRunning(){
    return state==0||state==1001;
  }



  public WazaData getWaza(){
    return waza;
  }
  public int maxHitCount(){
    int max=0;

    for(int i=0;i<targetCount();i++){
      int len=hitLists[ i].length;
      max= Math.max(max,len);

    }
    return max;
  }
  /**
   * Restores heading and re-enables the owner, selects pose index 6 during an active battle, and
   * sets state -1 so update2 stops running the state machine.
   */
  public void stop(){
    owner.heading=savedAngle;
    owner.enabled=true;
    if( Battle.currentBattle.isActive())owner.selectIndex(6);
    state=-1;
  }
  public void setPlayerFlag(boolean b){
    actionFlags=(byte)CoreUtil.setBit(actionFlags, 0, b);
  }
}

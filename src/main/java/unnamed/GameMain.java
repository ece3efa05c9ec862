/*
 * Binds the abstract GameThread hooks to this game's singletons: rendering, collision, battle
 * resolution, text output and persistence calls are each forwarded to the matching subsystem. init
 * loads every resource and table in a fixed order, updating a stage label before each step so that
 * a failure reports where it stopped. Game settings go to scratchpad record 1 through onResume and
 * loadConfig, and onDestroy pushes the loaded values into audio, camera, actor ranges and frame
 * rate. Action slots are stored in record 3 as versioned records that setFrameMode plays back,
 * with a rate limit. castRay picks between slideCollision and moveWithStepping, and both share the
 * static scratch vectors.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GameMain extends GameThread {

  /**
   * Source for the message table loaded at the start of init and for every texture requested
   * through loadTexture.
   */
  public static ResourceSource fileSource = ClasspathResourceSource.instance3;

  /**
   * Shared sample point for the collision walks. Each call to slideCollision or moveWithStepping
   * overwrites it, so nothing stored here lasts between calls.
   */
  private static Vector3 scratchVector = new Vector3();
  /**
   * Holds the stop point that moveWithStepping records when a sample hits a blocking height. It is
   * copied into the position at the end only when result bit 4 is still set.
   */
  private static Vector3 scratchVectorB = new Vector3();

  /**
   * Value of elapsedTimeMillis when setFrameMode last began a block; input stays blocked while
   * less than 60000 ms have passed since then.
   */
  public int lastBlockTime;
  /**
   * Last DataSender count seen by setFrameMode; when the count changes, the sender's task is
   * cancelled and this is updated.
   */
  public int lastSceneId;
  final boolean initialized;
  /**
   * Timestamps of the ten most recent counted inputs, newest at index 0; setFrameMode shifts
   * entries right to make room.
   */
  public int[] recentTimes;

  public GameMain() {
    this.initialized = true;
    recentTimes = new int[10];
  }

  @Override
  public int getWidth() {
    // Returns the current inventory's bag coin count.
    return PlayerInventory.current.getBagCoins();
  }

  @Override
  public boolean isReady() {
    // True only while a current Battle exists and reports itself active; getSpawnLevel and
    // setFrameMode branch on this.
    return Battle.currentBattle != null && Battle.currentBattle.isActive();
  }

  @Override
  public int getHeight() {
    // Returns the battle menu's bottom bar height only for an active battle in auto-play, and 0 in
    // every other case, including when there is no battle.
    Battle2 battle = Battle2.currentBattle();
    return battle != null && battle.isActive() && battle.autoPlay ? battle.menu.bottomBarHeight : 0;
  }

  @Override
  public boolean isPaused() {
    return Config.instance.paused;
  }

  @Override
  public Actor getPrimaryView() {
    return Player.current;
  }

  @Override
  public Actor getSecondaryView() {
    return Player.current;
  }

  @Override
  public void clearBuffers() {
    // Cancels the sender's pending task if a sender exists; with no sender, nothing happens.
    if (DataSender.instance != null) {
      DataSender.instance.cancelTask();
    }
  }

  @Override
  public boolean isActive() {
    // Active only while a script player exists and says it should run.
    return ScriptPlayer.instance != null && ScriptPlayer.instance.shouldRun();
  }

  @Override
  public boolean isVisible() {
    return drawBuffer.isFlashing();
  }

  @Override
  public boolean isFocused() {
    // Focused only when both of the config's pending lists are empty.
    Config cfg = Config.instance;
    return cfg.pendingListA.size() == 0 && cfg.pendingListB.size() == 0;
  }

  @Override
  public void onResume() {
    // Writes the Game settings to scratchpad record 1; loadConfig reads them back. The stream is
    // closed in the finally block even if save throws. Any exception, including one from opening
    // the stream, is logged and swallowed.
    try {
      DataOutputStream stream = ResourceStore.openScratchpadOutput(1, 0);
      try {
        Game.instance.save(stream);
      } finally {
        stream.close();
      }

    } catch (Exception e) {
      Diagnostics.logException("config_save_err", e);
    }
  }

  @Override
  public void onDestroy() {
    // Applies the current Game settings to each live subsystem, checking each for null first so
    // this can run before a scene, audio or camera exists.
    boolean active = true;
    Game game = Game.instance;
    HalationEffect halation;
    if (activeScene != null) {
      halation = (HalationEffect) getSceneGraphics().findComponent(HalationEffect.class);
    } else {
      halation = null;
    }
    if (halation != null) {
      // Halation is enabled only at display quality 2 or higher.
      halation.enabled = game.dispQuality >= 2;
    }
    if (BgmPlayer.instance != null) {
      BgmPlayer.instance.setVolume(game.bgmVolume);
      BgmPlayer.instance.setEnabled(game.soundOn);
    }
    if (SaveStore.instance != null) {
      SaveStore.instance.volume = game.seVolume;
      SaveStore.instance.enabled = game.soundOn;
    }
    if (Camera.instance != null) {
      // Camera values are offsets from the defaults; for example, cameraPitch 2 gives defaultPitch
      // - 10, because each pitch step is -5.
      Camera.instance.minDistance = Camera.defaultDistance + game.cameraDist;
      Camera.instance.pitchSpeed = Camera.defaultPitch + game.cameraPitch * -5;
      if (activeScene != null) {
        // forceFlag stops moveWithStepping from restoring the saved camera distance while a
        // LetWalkTask component is present.
        if (getSceneGraphics().findComponent(LetWalkTask.class) != null) {
          Camera.instance.forceFlag = true;
        }
      }
    }

    if (Player.current != null) {
      Player.current.baseIndex = AnimTable.instance.findInvisibleMotion(Player.current.abilityIds,
          Player.current.currentIndex, Player.current.nameMode);
    }

    if (game.isVisibleGuideArrow()) {
      WaypointTracker.INSTANCES[0].startCollecting();
    }

    if (activeScene != null) {
      // active is always true here, so the scene ends up active exactly when display quality is at
      // least 1.
      activeScene.active = Game.instance.dispQuality < 1 ? false : active;
    }

    // Ranges grow linearly with the settings; for example, pcViewVol 3 gives baseRange + 6, and
    // pcViewDist 2 gives viewDistance + 12.
    Actor.defaultRange = Actor.baseRange + game.pcViewVol * 2;
    Actor.sightRange = Actor.viewDistance + game.pcViewDist * 6;

    applyFrameRate(game);
  }

  /**
   * Writes the slots to scratchpad record 3, size 400, in the layout loadActionSlots expects:
   * version byte 2, a count byte, then for each slot a short code, an int priority and a string
   * name.
   */
  public void saveActionSlots() throws IOException {
    int index = 0;
    DataOutputStream stream = ResourceStore.openScratchpadWriter(3, 0, 400);
    try {
      stream.writeByte(2);
      // writeByte keeps only the low 8 bits, and the loader reads the count back unsigned, so
      // counts from 0 to 255 round-trip.
      stream.writeByte(frameRateStep);
      while (index < frameRateStep) {
        stream.writeShort(frameCodes[index]);
        stream.writeInt(framePriorities[index]);
        IoUtil.writeString(stream, frameNames[index]);
        index++;
      }
    } finally {
      stream.close();
    }
  }

  /**
   * Resets codes and names to defaults, then overwrites them from record 3 only when the first
   * byte is version 2. On any other version the defaults stay and frameRateStep keeps its previous
   * value. framePriorities are not reset here.
   */
  public void loadActionSlots() throws IOException {
    int index = 0;
    // Default emotion codes for the ten slots; slot 0 gets -1.
    frameCodes[0] = -1;
    frameCodes[1] = 1;
    frameCodes[2] = 2;
    frameCodes[3] = 3;
    frameCodes[4] = 4;
    frameCodes[5] = 5;
    frameCodes[6] = 6;
    frameCodes[7] = 7;
    frameCodes[8] = 10;
    frameCodes[9] = 8;
    for (int slot = 0; slot < 10; slot++) {
      frameNames[slot] = "";
    }
    DataInputStream reader = ResourceStore.openScratchpadReader(3, 0, 400);
    try {
      if (reader.readByte() == 2) {
        // The stored count bounds how many slots are read, matching the count written by
        // saveActionSlots.
        frameRateStep = reader.readUnsignedByte();
        while (index < frameRateStep) {
          frameCodes[index] = reader.readShort();
          framePriorities[index] = reader.readInt();
          frameNames[index] = IoUtil.readString(reader);
          index++;
        }
      }
    } finally {
      reader.close();
    }
  }

  public int getSpawnLevel() {
    // During a battle the level comes from the battle screen's stage; otherwise it is the config
    // default.
    return isReady() ? BattleScreen.instance.getStageLevel() : Config.instance.defaultSpawnLevel;
  }

  public void loadConfig() {
    try {
      // Mirror of onResume: reads record 1 into Game. The stream is closed quietly, and any
      // failure, including a missing record, is only logged, so the current settings stay.
      DataInputStream stream = ResourceStore.openScratchpadInput(1, 0);
      try {
        Game.instance.load(stream);
      } finally {
        IoUtils2.closeQuietly(stream);
      }

    } catch (Exception e) {
      Diagnostics.logException("config_load_failer", e);
    }
  }

  @Override
  public int computeFrameIndex(int a, int b, int c) {
    // Forwards the three arguments unchanged to the experience lookup.
    return PlayerProgress.instance.getNextExp(a, b, c);
  }

  @Override
  public int castRay(Vector3 position, Vector3 previous, float minStep, float yOffset, float maxDistance,
      ColorTable colors, Camera camera) {
    int result;
    // The negated comparison also routes a NaN minStep into the collision branch. Inside it, both
    // character dump ranges are temporarily set to the camera dump range for the walk and then put
    // back.
    if (!camera.enabled2 && !(0.0F < minStep)) {
      float rangeUp = SceneConfig.defaults.characterDumpRangeUp;
      float rangeDown = SceneConfig.defaults.characterDumpRangeDown;
      SceneConfig.defaults.characterDumpRangeUp = SceneConfig.defaults.cameraDumpRange;
      SceneConfig.defaults.characterDumpRangeDown = SceneConfig.defaults.cameraDumpRange;
      // The sliding walk is used only outside legacy mode with control type 0; every other
      // combination uses the stepped walk.
      result = !Game.instance.isLegacyMode() && Game.instance.getControlType() == 0
          ? slideCollision(position, previous, minStep, yOffset, maxDistance, colors, camera)
          : moveWithStepping(position, previous, minStep, yOffset, maxDistance, colors, camera);
      SceneConfig.defaults.characterDumpRangeUp = rangeUp;
      SceneConfig.defaults.characterDumpRangeDown = rangeDown;
    } else {
      // With the camera flag set or a positive minStep, the position is only rotated, with no
      // collision test, and 0 is returned.
      VecMath.rotateAround(position, previous, minStep, yOffset, maxDistance);
      result = 0;
    }
    return result;
  }

  @Override
  public int applyWaza(WazaData waza, Actor actor) {
    return GameActions.scaleByPercent(waza, actor);
  }

  @Override
  public void runAction(WazaAction action) {
    // Resolves a skill against every target in a fixed order: clear the per-target lists, run the
    // setup script on the owner, run the roll script on each target, apply effects on success,
    // then flag targets whose listed damage would drop them. Any exception is logged and the
    // remaining steps are skipped.
    try {
      WazaData waza = action.getWaza();
      BattleScriptRunner runner = BattleScriptRunner.instance;
      int length = action.targets.length;
      // Seeding with sourceIndex makes the same source give the same random sequence, so the
      // status rolls below repeat.
      CoreUtil.random.setSeed(action.sourceIndex);
      int slot = 0;
      while (slot < length) {
        // Each target starts with empty hit, damage and extra lists and flag 0, so the scripts
        // only add entries for this action.
        action.hitLists[slot] = new int[0];
        action.damageLists[slot] = new int[0];
        action.extraLists[slot] = new int[0];
        action.targetFlags[slot] = 0;
        slot++;
      }
      runner.resetActorThree();
      if (waza.animBytesC != null) {
        GameActions.runScriptBytes(runner, waza.animBytesC, action.owner, action);
      }
      slot = 0;
      while (slot < length) {
        Actor target = action.targets[slot];
        int success;
        if (waza.animBytesB != null) {
          runner.scriptedRolls = null;
          runner.scriptedRollIndex = 0;
          int rollCount = 0;
          try {
            // The roll script runs priority times per target, each run preceded by
            // beginSkillSetup.
            while (rollCount < action.priority) {
              runner.beginSkillSetup(action.priority);
              GameActions.runScriptBytes(runner, waza.animBytesB, target, action);
              rollCount++;
            }
            int hitCount = 0;
            int k = 0;
            while (k < action.hitLists[slot].length) {
              if (action.hitLists[slot][k] == 5) {
                hitCount++;
              }
              if (action.hitLists[slot][k] == 1) {
              }
              k++;
            }
            // Success means fewer result-5 entries than priority; for example, priority 3 with two
            // such entries succeeds and with three fails. Priority 0 runs no rolls and always
            // succeeds.
            if (hitCount < action.priority || action.priority == 0) {
              success = 1;
            } else {
              success = 0;
            }
          } finally {
            // Scripted rolls are cleared in finally so a failing script does not leave them for
            // the next target.
            runner.scriptedRolls = null;
            runner.scriptedRollIndex = 0;
          }
        } else {
          success = 0;
        }
        // Stores the runner's picked slot when it is non-negative, and 8 otherwise.
        if (runner.pickedSlotB >= 0) {
          action.aux[slot] = (byte) runner.pickedSlotB;
        } else {
          action.aux[slot] = 8;
        }
        // The target flag is 0 on success and 2 on failure.
        action.setTargetFlag(slot, success != 0 ? 0 : 2);
        if (success != 0) {
          if (waza.animBytesA != null) {
            GameActions.runScriptBytes(runner, waza.animBytesA, target, action);
          }
          // For a basic field-type skill, each status gets a percent chance of attack plus runner
          // bonus row 3 minus target defense. For example, 30 + 5 - 10 = 25 succeeds when
          // nextInt(100) < 25. Status 4 and any index past 8 map to no effect.
          if (WazaData.isBasicId(waza.id) && waza.isFieldType()) {
            for (int stat = 0; stat < DifficultyTable.statusCount; stat++) {
              int bonus = action.owner.attackStats[stat] + runner.bonusStat[3][stat] - target.defenseStats[stat];
              if (bonus > 0 && CoreUtil.random.nextInt(100) < bonus) {
                int effectId = -1;
                if (stat == 3) {
                  effectId = 103;
                } else if (stat == 6) {
                  effectId = 105;
                } else if (stat == 2) {
                  effectId = 102;
                } else if (stat == 8) {
                  effectId = 108;
                } else if (stat == 1) {
                  effectId = 101;
                } else if (stat == 5) {
                  effectId = 110;
                } else if (stat == 0) {
                  effectId = 100;
                } else if (stat == 7) {
                  effectId = 106;
                }
                if (effectId >= 0) {
                  action.addTarget(target, effectId, 1);
                }
              }
            }
          }
        }
        slot++;
      }
      slot = 0;
      // Sums the damage entries whose hit flag is 1. For example, 40 and 70 against 100 HP give
      // 110 >= 100, so the target's skip flag is set.
      while (slot < action.targets.length) {
        int total = 0;
        int j = 0;
        while (j < action.hitLists[slot].length) {
          int flag = action.hitLists[slot][j];
          int amount = action.damageLists[slot][j];
          if (flag == 1) {
            total += amount;
          }
          j++;
        }
        if (total >= action.targets[slot].getCurrentHp()) {
          action.setSkipFlag(slot, true);
        }
        slot++;
      }
    } catch (Exception e) {
      Diagnostics.logException(MessageUtils.getText(33), e);
    }
  }

  @Override
  public void runActionAt(WazaAction action, int round) {
    // Per-round effects are handled entirely by BattleEffects.
    BattleEffects.applySkillEffects(action, round);
  }

  public void applyGraphicSetting(PropertyMap settings) {
    int value = settings.getIntRaw("graphic", 0);
    // Maps the graphic setting as 2 to 0, 1 to 1, and anything else, including the missing-key
    // default 0, to 2. Config is then reloaded from record 1.
    int mode = value != 2 ? value == 1 ? 1 : 2 : 0;
    Game.instance.setPlatformIndex(mode);
    loadConfig();
  }

  @Override
  public void sendEvent(String text, int level, String name, int color) {
    AudioEngine.instance.addNamedLine(text, level, name, color);
  }

  @Override
  public void showCode(int level, String text) {
    AudioEngine.instance.addLine(text, level);
  }

  @Override
  public void useItem(Unit unit, int amount) {
    // Removes amount of the unit from the current bag.
    PlayerInventory.current.removeFromBag(unit, amount);
  }

  @Override
  public void setActorFlag(Actor actor, boolean visible) {
    GameActions.applyInventoryEffects(actor, visible);
  }

  @Override
  public void renderActor(GraphicsSink graphics, Matrix4 matrix, Actor actor) {
    // Draws one attached effect for each abnormal-state bit that is set, skipping statuses whose
    // effect id is 0.
    int index = 0;
    while (index < DifficultyTable.statusCount) {
      if (CoreUtil.testBit(actor.abnormalState, index) && DifficultyTable.statusIds[index] != 0) {
        SampleInfo sample = EffectManager.instance.getEffectById(DifficultyTable.statusIds[index]);
        EffectManager.instance.drawAttached(sample, graphics, actor);
      }
      index++;
    }
  }

  @Override
  public boolean checkMove(Actor actor, float y, SceneConfig config) {
    boolean result;
    // Selectable actors pass at once, and their position is not snapped to the ground.
    if (actor.selectable) {
      result = true;
    } else {
      ColorTable colors = GameThread.instance.getSceneCamera();
      float height;
      // Low display quality or a friendly actor uses the overload with layer -1; other actors use
      // the default layer lookup.
      if (Game.instance.dispQuality < 1 || actor.isFriendly()) {
        height = colors.heightAt(actor.position.getX(), y, actor.position.getZ(), -1, config);
      } else {
        height = colors.heightAt(actor.position.getX(), y, actor.position.getZ(), config);
      }
      // An infinite height means no usable ground, so the move fails and the position is left
      // unchanged.
      if (!Float.isInfinite(height)) {
        actor.position.setY(height + SceneConfig.defaults.cameraScale);
        result = true;
      } else {
        result = false;
      }
    }
    return result;
  }

  @Override
  public void onStart0() {
    // Loads the account header and marks the config started before queuing the title scene.
    ServerRequests.loadAccountHeader();
    Config.instance.started = true;
    pendingScene = new TitleScene();
  }

  @Override
  public void onStop0() {
    // Queues a fresh title scene; init ends with this call.
    pendingScene = new TitleScene();
  }

  @Override
  public void onRestart0() {
    try {
      // Saves the action slots; on failure, a status line is shown instead of throwing.
      saveActionSlots();
    } catch (Exception e) {
      setStatus(MessageUtils.getText(383));
    }
  }

  /**
   * Rotates the position around previous, then samples the path every 0.5 units and lifts it
   * wherever the ground plus 0.5 rises more than 0.1 above a sample. Result bit 1 means at least
   * one lift.
   */
  public int slideCollision(Vector3 position, Vector3 previous, float minStep, float yOffset, float maxDistance,
      ColorTable colors, Camera camera) {
    VecMath.rotateAround(position, previous, minStep, yOffset, maxDistance);
    int result = 0;
    float groundY = previous.getY();
    int layer = 0;
    // With a camera target, ground height and layer are taken at the target; otherwise previous's
    // height and layer 0 are used.
    if (camera.target2 != null) {
      groundY = camera.target2.position.getY();
      layer = colors.layerAt(camera.target2.position.getX(), groundY, camera.target2.position.getZ());
    }
    float step = 0.5F;
    // The loop needs 0.5 + step below maxDistance; with maxDistance 3, it samples at 0.5, 1.0, 1.5
    // and 2.0.
    while (0.5F + step < maxDistance) {
      VecMath.lerpVec(scratchVector, previous, position, step, maxDistance);
      float height = colors
          .heightAt(scratchVector.getX(), groundY, scratchVector.getZ(), layer, SceneConfig.defaults);
      // NEGATIVE_INFINITY samples are skipped; POSITIVE_INFINITY is treated as height 1000, so the
      // lift is then capped by the remaining distance.
      if (height != Float.NEGATIVE_INFINITY) {
        if (height == Float.POSITIVE_INFINITY) {
          height = 1000.0F;
        }
        float diff = height + 0.5F - scratchVector.getY();
        if (diff > 0.1F) {
          // The lift is capped at the distance still left to travel.
          float min = Math.min(diff, maxDistance - step);
          scratchVector.offsetBy(0.0F, min, 0.0F);
          // step becomes the true distance to the lifted sample, and position is recomputed from
          // previous through it, so later samples follow the raised line.
          step = VecMath.distance(previous, scratchVector);
          VecMath.lerpVec(position, previous, scratchVector, maxDistance, step);
          result |= 1;
        }
      }
      step += 0.5F;
    }
    return result;
  }

  @Override
  public void handleActor(Actor actor) {
    // The title scene updates its character-creation figure before any field exists.
    if (FieldScene.instance != null) {
      FieldScene.instance.setTarget(actor);
    }
  }

  public void reportLoadFailure(PropertyMap settings, String text) {
    try {
      Application2 app = Application2.getInstance();
      if (getSettingsHolder().isEnabled()) {
        app.setNames(2, null);
        Diagnostics.exitWithMessage(MessageUtils.getText(385));
      }
    } catch (Exception e) {
      Diagnostics.fatalExit(MessageUtils.getText(386), e);
    }
  }

  @Override
  public void showNotice(String message, int level) {
    if (AudioEngine.instance != null) {
      AudioEngine.instance.addLine(message, level);
    }
  }

  @Override
  public void showStatus(String message, boolean flag) {
    Dialog2.showDialog(flag ? 1 : 0, message, TextPrompt.instance);
  }

  @Override
  public void showMessageList(String[] messages) {
    Dialog2.showDialog(0, messages, TextPrompt.instance);
  }

  /**
   * Walks the rotated path in 0.25 steps from 1.0. Result bits: 1 means a sample was lifted onto
   * ground, 4 means a blocking height set a stop point in scratchVectorB, and 2 means the stop
   * point was pushed out toward the saved camera distance.
   */
  public int moveWithStepping(Vector3 position, Vector3 previous, float minStep, float yOffset, float maxDistance,
      ColorTable colors, Camera camera) {
    int result = 0;
    int blocked = 0;
    float groundY = previous.getY();
    int layer = 0;
    if (camera.target2 != null) {
      groundY = camera.target2.position.getY();
      layer = colors.layerAt(camera.target2.position.getX(), groundY, camera.target2.position.getZ());
    }
    VecMath.rotateAround(position, previous, minStep, yOffset, maxDistance);
    float f = maxDistance;
    float step = 1.0F;
    while (step < maxDistance) {
      VecMath.lerpVec(scratchVector, previous, position, step, maxDistance);
      float height = colors.heightAt(scratchVector.getX(), groundY, scratchVector.getZ(), layer, SceneConfig.defaults);
      // A NEGATIVE_INFINITY sample marks a gap; the next blocking hit after a gap stops further
      // out.
      if (height == Float.NEGATIVE_INFINITY) {
        blocked = 1;
      } else if (height == Float.POSITIVE_INFINITY) {
        // Only the first blocking hit counts. After a gap, the stop is placed halfway to the end;
        // for example, a hit at 2 with maxDistance 4 gives f = 3. The walk then jumps to f.
        if ((result & 4) == 0) {
          if (blocked != 0) {
            f = step + (maxDistance - step) * 0.5F;
          } else {
            f = step;
          }
          scratchVectorB.copyFrom(scratchVector);
          step = f;
          result |= 4;
        }
      } else if (-0.5F <= (height + 0.5F) - scratchVector.getY()) {
        float diff = height + 0.5F - scratchVector.getY();
        float min = Math.min(Math.abs(diff), maxDistance - step);
        scratchVector.offsetBy(0.0F, min, 0.0F);
        step = VecMath.distance(previous, scratchVector);
        VecMath.lerpVec(position, previous, scratchVector, maxDistance, step);
        result |= 1;
        blocked = 0;
      } else {
        blocked = 0;
      }

      step += 0.25F;
    }

    // If the camera was walking last frame, is not forced, and stopped short of its saved
    // distance, the position is pushed out to that distance. Samples are then tested back toward f
    // in 0.25 steps until one is clear.
    if (!camera.forceFlag && LetWalkTask.walkingLastFrame && (result & 4) != 0 && f < camera.savedDistance) {
      VecMath.lerpVec(position, previous, position, camera.savedDistance, maxDistance);
      boolean free = false;
      float limit = camera.savedDistance;
      while (f < limit) {
        VecMath.lerpVec(scratchVector, previous, position, limit, camera.savedDistance);
        if (colors.heightAt(scratchVector.getX(), groundY, scratchVector.getZ(), layer,
            SceneConfig.defaults) != Float.POSITIVE_INFINITY) {
          if (!free) {
            // The first sample was already clear, so bit 4 is cleared and bit 2 set, and the
            // extended position is kept as is.
            result ^= 6;
            break;
          }
          // The stop moves to the last blocked distance tested, 0.25 past the clear sample; bit 4
          // stays set, so the copy below applies it.
          VecMath.lerpVec(scratchVectorB, previous, position, 0.25F + limit, camera.savedDistance);
          result |= 2;
          break;
        }
        limit -= 0.25F;
        free = true;
      }
    }

    // Applies the stop point only when a blocking hit is still recorded.
    if ((result & 4) != 0) {
      position.copyFrom(scratchVectorB);
    }
    return result;
  }

  @Override
  public void showMessageBatch(String[] messages) {
    // Each message is added as a separate line at level 7; with no audio engine, nothing is shown.
    if (AudioEngine.instance != null) {
      int index = 0;
      while (index < messages.length) {
        AudioEngine.instance.addLine(messages[index], 7);
        index++;
      }
    }
  }

  @Override
  public void removeActor(Actor actor) {
    // Applies periodic status effects to the actor.
    BadStatusEffects.applyPeriodicStatus(actor);
  }

  @Override
  public void init() {
    int defaultValue = 1;
    String stage = "";
    try {
      // The message table is loaded before anything else so the later error texts can be looked
      // up.
      MessageUtils.setMessageSource(MessageTable.load(fileSource, "ui/txt/game_string.msg"));
      super.init();
      stage = "a";
      GameThread.launchProperties = new PropertyMap(CoreUtil.toHashtable(Application2.getInstance().getNames()));
      ResourceStore.loadLog = null;
      ResourceSource.instance = new ClasspathResourceSource();
      getGameLoadContext().initUrls();
      ServerRequests.currentUrl = ServerRequests.saveUrls[0];
      // Under apRuntime, scratchpads are not used through URIs and get fixed sizes; record 3's
      // size of 400 matches the size passed in the action slot I/O.
      if (apRuntime) {
        ResourceStore.useScratchpadUri = false;
        ResourceStore.scratchpadSizes = new int[]{7016, 64, 32, 400};
      }

      stage = "b";
      AudioEngine.init();

      stage = "c";
      UiImages.init();

      stage = "d";
      NowLoadingScreen.loadingScreen.start();
      try {
        stage = "arg";
        PropertyMap settings = GameThread.launchProperties;
        runGarbageCollection();

        // Debug is turned on for two platform prefixes or when the sound launch property is FM.
        GameMain.debugEnabled = ResourceUtil.platform.startsWith("N903i")
            || ResourceUtil.platform.startsWith("N904i");
        if (settings.getValueOr("sound", "").equals("FM")) {
          GameMain.debugEnabled = true;
        }

        stage = "light";
        Diagnostics.playSound();
        runGarbageCollection();

        Config.instance.settingsFile = settings;
        stage = "cache";
        GameActions.noOp();
        runGarbageCollection();

        stage = "verup_dl";
        // A ver_file launch property sends startup through reportLoadFailure.
        if (settings.getRaw("ver_file") != null) {
          stage = "verup";
          reportLoadFailure(settings, null);
          runGarbageCollection();
        }

        // Remote resources are tried with the classpath as the second source.
        RemoteResourceSource.instance2 = new CompositeSource(
            new ResourceSource[]{
                new RemoteResourceSource(ServerRequests.fallbackUrls[0], ServerRequests.appCodeName),
                ClasspathResourceSource.instance3});

        stage = "patch";
        // The patch and netres data must be loaded before ProfileStore is built from them.
        byte[] patchData = loadBytesWithFallback("patch.jar", getSettingsHolder().getVersionCode());
        stage = "netres";
        byte[] netresData = loadBytesWithFallback("netres/netres.csv", 0);

        ProfileStore.instance = new ProfileStore(patchData, netresData);
        stage = "title";
        TitleScene.loadTitleArchive();
        runGarbageCollection();

        // The profile archive goes first in the composite, ahead of the source used until now.
        ResourceSource.instance = new CompositeSource(
            new ResourceSource[]{ProfileStore.instance.archiveData, ResourceSource.instance});

        getGameLoadContext().load();

        stage = "sd";
        try {
          // A storage init failure is only logged, so startup continues; isReady later reports the
          // outcome.
          ResourceStore.init();
        } catch (Exception e) {
          Diagnostics.logException(MessageUtils.getText(388), e);
        }

        stage = "mi";
        ImageDownloader.instance = new ImageDownloader(ResourceSource.instance, "_sys/download/test.jpg");
        runGarbageCollection();

        stage = "res";
        String resPath = settings.getRaw("res");
        if (resPath != null) {
          ClasspathResourceSource.loadIndex(resPath, false);
        }

        runGarbageCollection();

        // Startup stops when the profile count reaches 250.
        if (ProfileStore.instance.getCount() >= 250) {
          exitWithError(MessageUtils.getText(389));
        }

        stage = "preset";
        Config.instance.loadPresets(ResourceStore.isReady(), ResourceSource.instance, ProfileStore.instance);
        runGarbageCollection();

        stage = "game.ini";
        PropertyMap gameIni = new PropertyMap(ResourceSource.instance, "game/game.ini");
        // A positive limit from the settings holder overrides lv_cap, which defaults to 99.
        int capLevel = getSettingsHolder().getLimit();
        PlayerProgress.loadExpTable(ResourceSource.instance, "status/tnl.csv",
            capLevel <= 0 ? gameIni.getInt("lv_cap", 99) : capLevel);
        PlayerProgress.counter = gameIni.getInt("death_penalty", 0);
        NetworkConfig.debugMode = gameIni.getBooleanOr("petAvatar", false);
        NetworkConfig.soundEnabled = gameIni.getBooleanOr("Mail", false);
        NetworkConfig.networkEnabled = gameIni.getBooleanOr("petNatuki", false);

        float[][] buildupWeaponRates;
        float[][] buildupGuardRates;
        // Campaign mode picks the campaign probability arrays. Either way there are three weapon
        // and three guard arrays, which go to GameData under the item stage.
        if (gameIni.getBooleanOr("kyouka_campaign_mode", false)) {
          buildupWeaponRates = new float[][]{gameIni.getFloatArray("CampaignBuildupProbabilityWeaponA"),
              gameIni.getFloatArray("CampaignBuildupProbabilityWeaponB"),
              gameIni.getFloatArray("CampaignBuildupProbabilityWeaponC")};
          buildupGuardRates = new float[][]{gameIni.getFloatArray("CampaignBuildupProbabilityGuardA"),
              gameIni.getFloatArray("CampaignBuildupProbabilityGuardB"),
              gameIni.getFloatArray("CampaignBuildupProbabilityGuardC")};
        } else {
          buildupWeaponRates = new float[][]{gameIni.getFloatArray("BuildupProbabilityWeaponA"),
              gameIni.getFloatArray("BuildupProbabilityWeaponB"),
              gameIni.getFloatArray("BuildupProbabilityWeaponC")};
          buildupGuardRates = new float[][]{gameIni.getFloatArray("BuildupProbabilityGuardA"),
              gameIni.getFloatArray("BuildupProbabilityGuardB"),
              gameIni.getFloatArray("BuildupProbabilityGuardC")};
        }

        RecruitDialog.maxMembers = gameIni.getInt("friend_max", 150);
        Battle2.smartphoneBatInterval = gameIni.getInt("smartphone_bat_start_cone_interval", 3000);
        PetManager.maxBoxSlots = gameIni.getInt("PetSlot", 8);
        PetManager.maxPetTypes = gameIni.getInt("PetType", 8);
        PetManager.defaultFlag = gameIni.getInt("pet_battle_participation_level_difference",
            PetManager.defaultFlag);
        PetManager.defaultLevelCap = gameIni.getInt("petNatukiBonus_Breeder", 0);
        ItemCoreSystem.MAX_CORES = gameIni.getInt("core_node_num", ItemCoreSystem.MAX_CORES);
        PlayerProgress.baseStat = gameIni.getInt("distribute_point_min", PlayerProgress.baseStat);
        PlayerProgress.maxValue = gameIni.getInt("distribute_point_max", PlayerProgress.maxValue);
        PlayerProgress.maxPoints = gameIni.getInt("item_kouka_max", PlayerProgress.maxPoints);
        GameData.speedScale = gameIni.getFloat("BuildupCostRate", 1.0F);
        PlayerProgress.enabled = gameIni.getBooleanOr("enable_incarnated_query", PlayerProgress.enabled);
        if (PlayerProgress.enabled) {
          PlayerProgress.multiplier = gameIni.getFloat("incarnated_exp_bonus_rate", PlayerProgress.multiplier);
        }

        RefineConfig.canRefineContinue = gameIni.getInt("can_fefine_continue", 0);
        int newPostMode = gameIni.getInt("use_new_post", 0);
        // use_new_post 2 forces alt mode, 1 follows the field-info debug flag, and any other value
        // disables it.
        if (newPostMode == 2) {
          MailBaseMenu.isAltMode = true;
        } else if (newPostMode == 1) {
          MailBaseMenu.isAltMode = DebugFlags.showFieldInfo;
        } else {
          MailBaseMenu.isAltMode = false;
        }

        Battle2.noSkipCommandCap = gameIni.getInt("noSkipCommandCap", 4);
        BattleScreen.openCount = gameIni.getInt("sp_new_battle_ui", 0);
        PetManager.defaultCapacity = gameIni.getInt("petMixCountMax", 99);
        DifficultyTable.rankupEnabled = gameIni.getInt("enble_equip_rankup", 0) == 1;
        if (DifficultyTable.rankupEnabled) {
          DifficultyTable.maxEquipRate = gameIni.getInt("max_equip_rate", 0);
          // One rate is parsed per table entry; a list shorter than the table throws here and ends
          // startup through the outer catch.
          String[] rankRates = CoreUtil.split(gameIni.getValue("equip_rank_rate", ""), ',');
          int idx = 0;
          while (idx < DifficultyTable.equipRankRates.length) {
            DifficultyTable.equipRankRates[idx] = Float.parseFloat(rankRates[idx]);
            idx++;
          }
        }

        PlayerProfile.TIER_COUNT_A = gameIni.getInt("PetPatBonusOwner", 3);
        PlayerProfile.TIER_COUNT_B = gameIni.getInt("PetPatBonusFriend", 2);
        PlayerProfile.TIER_COUNT_C = gameIni.getInt("PetPatBonusOtherPlayer", 1);
        LegendItemConfig.legendItemId = gameIni.getInt("setLegendItemId", 0);
        LegendItemConfig.legendItemNum = gameIni.getInt("setLegendItemNum", 0);
        RaidData.pendingStep = gameIni.getInt("resetGuildFacilityItemId", 0);
        RaidData.pendingIndex = gameIni.getInt("resetGuildBuffItemId", 0);
        RaidData.pendingCount = gameIni.getInt("guild_lv_cap", 0);
        LegendItemConfig.buildupItemId = gameIni.getInt("resetBuildupItemId", 0);
        runGarbageCollection();

        stage = "cons";
        DifficultyTable.loadRashRates(ResourceSource.instance);
        runGarbageCollection();

        stage = "ng";
        NameUtil.instance = new NameUtil(ResourceSource.instance);
        runGarbageCollection();

        stage = "se";
        // Sound effects come from the locale-specific source, opened before the sound bank loads.
        ResourceSource seSource = ProfileStore.instance.openSource(Config.instance.localeCode,
            Config.instance.localeVariant, 0, "se");
        runGarbageCollection();
        SoundBank.INSTANCE.load(seSource);
        runGarbageCollection();

        stage = "map";
        Localizer.INSTANCE.load(ResourceSource.instance, "map/map_mas.csv");
        runGarbageCollection();

        stage = "anim";
        ResourceSource animSource = ProfileStore.instance.openSource(Config.instance.localeCode,
            Config.instance.localeVariant, 0, "anim");
        TextTable.instance = new TextTable(animSource);
        runGarbageCollection();
        EmoTable.instance = new EmoTable(animSource, "emo/emotion.csv");
        stage = "motion";
        AnimTable.instance = new AnimTable();

        stage = "parts";
        Archetypes.instance = new Archetypes(animSource, Config.instance.presetSource);
        CardFilter.init();
        runGarbageCollection();

        stage = "eff";
        ResourceSource effSource = ProfileStore.instance.openFileSource("sys_eff");
        // With compressed assets, the effect source passes through the load context first and the
        // manager is told so.
        if (GameThread.useCompressedAssets) {
          effSource = getGameLoadContext().passThrough(effSource);
          EffectManager.instance = new EffectManager(effSource, true);
        } else {
          EffectManager.instance = new EffectManager(effSource, false);
        }
        EffectManager.instance.reloadTextures(effSource, 1, -1);

        stage = "pet_icon";
        PetListMenu.petIconPack = ProfileStore.instance.openFileSource("pet_icon_sp");

        stage = "pet";
        PetManager.instance.loadRestrictedItems();
        runGarbageCollection();
        runGarbageCollection();

        stage = "item";
        GameData.sharedInstance = new GameData(buildupWeaponRates, buildupGuardRates);
        runGarbageCollection();

        stage = "waza";
        SkillList.fallback = new SkillList(ResourceSource.instance, "waza/sys_skill_data.bin",
            "waza/sys_skill_effect.bin");
        SkillList.defaults = new SkillList();
        // Iterates backward so removals do not shift unvisited entries. Only ids below 1000 or
        // from 50000 to 50999 stay; for example, 999 and 50500 are kept, and 1000 and 51000 are
        // removed.
        for (int idx = SkillList.fallback.size - 1; idx >= 0; idx--) {
          WazaData waza = SkillList.fallback.skills[idx];
          if (waza.id >= 1000 && (50000 > waza.id || waza.id >= 51000)) {
            SkillList.fallback.removeElementAt(idx);
          }
        }
        runGarbageCollection();

        String statusKey = "status";
        stage = "dbg";
        // The argument is 1 when field info is enabled and 0 otherwise.
        SoundSettings.setSoundEnabled(-1, !DebugFlags.showFieldInfo ? 0 : defaultValue);

        runGarbageCollection();

        stage = "guid";
        // Without apRuntime the device code is cleared; otherwise the guid property, if present,
        // replaces it.
        if (!apRuntime) {
          ServerRequests.deviceCode = "";
        } else {
          ServerRequests.deviceCode = settings.getValueOr("guid", ServerRequests.deviceCode);
        }

        stage = "config";
        DifficultyTable.load(ResourceSource.getInstance());
        // Settings load before the action slots; a slot load failure is only logged, so the
        // defaults set in loadActionSlots stay.
        loadConfig();
        stage = "chat";
        try {
          loadActionSlots();
        } catch (Exception e) {
          logMessage("action_load_err");
        }

        TextPump.load(ResourceSource.getInstance(), "etc/ime_dictionary.csv");
        stage = "init";
        LevelLoader.INSTANCE.load(ResourceSource.instance);
        stage = "item";
        // Player-side singletons are created only after every table they read has been loaded.
        PlayerInventory.current = new PlayerInventory();
        stage = "status";
        PlayerProgress.instance = new PlayerProgress();
        stage = "pc";
        Player.current = new Player();
        stage = "job";
        JobManager.instance = new JobManager(1);
        stage = "party";
        PendingStore.instance = new PendingStore();
        runGarbageCollection();
        EventLog.INSTANCE.logBoolean(ResourceStore.isReady());
        Config.instance.loadSystemData();
        // After these two checks initDone is always true, and pendingInit is true when system data
        // had not been initialized yet.
        if (!Config.instance.initDone) {
          Config.instance.pendingInit = true;
        }

        if (Config.instance.pendingInit) {
          Config.instance.initDone = true;
        }

        stage = "ninsyou";
        ServerRequests.loadAccountHeader();
        Config.instance.saveSystemData();
        // Applies the graphic launch setting, which reloads config, before the title scene is
        // queued.
        applyGraphicSetting(Config.instance.settingsFile);
        stage = "scene";
        onStop0();
      } finally {
        NowLoadingScreen.loadingScreen.stop();
      }
    } catch (Throwable e) {
      // Catches Throwable, so errors as well as exceptions end in the exit message with the stage
      // appended.
      exitWithException(MessageUtils.getText(390) + stage, e);
    }
  }

  @Override
  public void setStatus(String message) {
    // Status lines go to the log at level 7 only when the audio engine exists.
    if (AudioEngine.instance != null) {
      AudioEngine.instance.addLine(message, 7);
    }
  }

  @Override
  public void setLabel(String text) {
    // Once the line list is at its capacity, the oldest entry is dropped first, so the list does
    // not grow.
    if (AudioEngine.instance.lines.size() >= AudioEngine.instance.lines.capacity()) {
      AudioEngine.instance.lines.removeElementAt(0);
    }

    AudioEngine.instance.lines.addElement(text);
  }

  @Override
  public void setCaption(String message) {
    // Shown as a level-0 line.
    showCode(0, message);
  }

  @Override
  public void setFrameMode(int index) {
    // Inputs are rate-limited only in a field scene. Only slots with a non-empty name are counted.
    // A block starts when the tenth-most-recent counted input lies within 30000 ms of the newest;
    // for example, inputs every 3000 ms from 0 to 27000 block until 87000.
    if (activeScene instanceof FieldScene) {
      // 30초 안에 10회 입력하면 60초간 입력을 막는다
      if (GameThread.elapsedTimeMillis - this.lastBlockTime >= 60000 && frameNames[index].length() > 0) {
        System.arraycopy(this.recentTimes, 0, this.recentTimes, 1, this.recentTimes.length - 1);
        this.recentTimes[0] = GameThread.elapsedTimeMillis;
        if (GameThread.elapsedTimeMillis - this.recentTimes[this.recentTimes.length - 1] < 30000) {
          this.lastBlockTime = GameThread.elapsedTimeMillis;
        }
      }

      // While blocked, the warning is a caption during a battle and otherwise a dialog, with
      // newlines replaced by tabs.
      if (GameThread.elapsedTimeMillis - this.lastBlockTime < 60000) {
        if (GameThread.instance.isReady()) {
          GameThread.instance.setCaption(MessageUtils.getText(384));
        } else {
          DialogFactory.addDialog(0, GameScreen2.instance.windowManager,
              MessageUtils.getText(384).replace('\n', '\t'));
        }
      } else {
        Actor actor = getSecondaryView();
        // An emotion is attached only outside battle and for a non-zero code, replacing any
        // emotion already on the actor.
        if (frameCodes[index] != 0 && !GameThread.instance.isReady()) {
          EmoManager.instance.detachTarget(actor);
          EmoManager.instance.attach(frameCodes[index], actor);
        }

        if (framePriorities[index] != 0) {
          ActionDispatcher.instance.dispatch(framePriorities[index], getSpawnLevel());
        }

        if (frameNames[index].length() > 0) {
          ActionDispatcher.instance.dispatch(frameNames[index], getSpawnLevel());
        }

        // When the sender's count has changed since the last input, its task is cancelled and the
        // new count is remembered.
        if (this.lastSceneId != DataSender.instance.count) {
          DataSender.instance.cancelTask();
          this.lastSceneId = DataSender.instance.count;
        }
      }
    }
  }

  @Override
  public Bitmap2 loadTexture(String assetPath) {
    // Textures always come from fileSource, not from the composite resource source built in init.
    return loadImage(fileSource, assetPath);
  }
}

/*
 * Runs a script virtual machine and binds its commands to the game. acceptIndex gets each command
 * index from the VM and either acts at once or records a wait in a field. update2 runs once per
 * frame, checks those waits in a fixed priority order and steps the VM only when none still holds.
 * Commands that wait on a widget push a placeholder result, which update2 overwrites once the
 * player answers. Child players share the Script and are updated before their parent. startScript
 * or startScriptFile must run first, and stop ends the run.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Callbacks on objects (acceptObject, rejectObject, checkObject) go straight to
 * BattleScriptRunner.instance. So does each command index that acceptIndex has no case for, so the
 * two runners together make up the command set.
 */
public class ScriptPlayer extends GatedComponent implements ComponentListener, ActionFilter {
    /**
     * Null while no script runs. startScript and startScriptFile do nothing while it is set, and
     * stop clears it. update2 and shouldRun treat null as idle, so one player runs one script at a
     * time.
     */
    private VirtualMachine vm;
    /**
     * Set only for child players made by command 253. With a parent, startScript returns before
     * the camera, chat and player setup, and stop skips restoring that global state, which the
     * top-level player keeps.
     */
    private ScriptPlayer parent;

    /**
     * Static player whose isChildScript flag is read by saveCamera, restoreCamera and startScript,
     * in place of this object's own flag.
     */
    public static ScriptPlayer instance;

    private final int defaultMode = 0;
    private final int altMode = 1;
    /**
     * Chooses how update2 writes a closed list back to the script. 0 replaces the result with the
     * selected index; any other value uses the selected item text, with an empty string when
     * nothing is selected. Commands 33 and 35 set 0, and 34 and 36 set 1.
     */
    private int inputMode;
    /**
     * Says how update2 waits on pendingControl. Mode 0 waits until the control's getType returns
     * nonzero, and mode 1 until its primary component reaches phase 0. Any other value ends the
     * wait on the next frame.
     */
    private int controlMode;
    /**
     * Battle action id that stop passes to Battle.currentBattle.tryAction, with hookEnabled and
     * actionArg, after a top-level run ends; -1 means no action. Commands 178 and 249 set all
     * three fields together.
     */
    private int hookId = -1;
    /**
     * Server answer the script waits for: while set and not done, update2 stops stepping. Commands
     * 1147 and 1152 set it only when their wait flag is true; 1377 sets it to the IntResult it
     * sends.
     */
    private Result pendingResult = null;
    private boolean hookEnabled;
    private String actionArg;
    /**
     * Read when a widget closes: while false, update2 calls GraphicsUtil.storePair before closing
     * the window. startScript and command 1199 set it to true.
     */
    private boolean firstRun = true;
    /**
     * Set by command 1200 after CaptionOverlay.start. update2 then draws the caption lines each
     * frame, and once draw returns false it drops the lines and clears this flag. stop clears it
     * too.
     */
    private boolean needsSave = false;
    /**
     * Set by command 30 and by an accepted offer in handleNpcChoice. While set, update2 holds the
     * VM and shows the chat cursor. The wait ends when input repeat is ready and the chat panel
     * either acts or is hidden; the chat sound plays only if text is left.
     */
    private boolean chatWaiting;
    /**
     * Set by command 172 with a false argument, so stop calls GameThread.instance.onStop0 at the
     * end of a top-level run. A true argument makes the command call it at once instead.
     */
    private boolean exitRequested;
    /**
     * Frames left before running turns false after a run ends. stop sets 8 for a top-level player,
     * and update2 with no VM counts down one per frame, so running stays true for 8 more frames.
     */
    private int hideCountdown;
    /**
     * Frames the VM is held for, set by command 20060. update2 takes one off per frame in place of
     * stepping, so a value of 3 lets 3 frames pass with no step.
     */
    private int sleepTicks = 0;
    /**
     * While true, update2 steps the VM in a tight loop and checks no wait condition between steps.
     * Only command 1198 with false, run inside one of those steps, ends that loop.
     */
    private boolean repeatLoop = false;

    /**
     * Wait set by command 28, in the unit of GameThread.currentFrameDuration. update2 subtracts
     * one frame duration per frame and clamps the value at 0. The VM is held while it is positive,
     * but this check is reached only when no widget, tween, holder or chat wait is pending.
     */
    private int waitTime;
    /**
     * Public flag set to true by stop for a top-level player and cleared by update2 once
     * hideCountdown runs out.
     */
    public boolean running;
    /**
     * Time counted into the BGM volume timer. Command 236 resets it to 0, and updateAll adds one
     * frame duration per frame until it reaches timerTotal.
     */
    private int elapsedTime;
    /**
     * True fades the BGM volume up toward Game.instance.bgmVolume; false fades it down toward 0.
     */
    private boolean countUp;

    /**
     * Set together with pauseUntil by command 263 and by checkLowMemoryUpdate, after each pauses
     * the script queue. update2 holds the VM until DataSender.instance.count has grown past
     * pauseUntil, then clears the flag and resumes the queue.
     */
    private boolean pauseRequested;
    /**
     * When set, update2 clears it and waiting and ends the frame's stepping at once, ahead of
     * every other wait check.
     */
    private boolean resumeRequested;
    /**
     * Set while checkLowMemoryUpdate sees more than 40 buffered commands. While it is set, update2
     * re-runs that check and resumes the script queue once the flag clears.
     */
    private boolean stalled = false;
    /**
     * DataSender.instance.count taken when the pause began; the wait ends on the first frame the
     * count is greater than this.
     */
    private int pauseUntil;
    /**
     * Set by the commands that pause the script queue and open a screen such as a shop, trade or
     * storage window. When that widget turns invisible, update2 resumes the queue and clears this
     * flag, so the pause lasts as long as the window.
     */
    private boolean refreshPending = false;
    /**
     * Set to true at the start of each update2 and cleared when resumeRequested is handled.
     * shouldRun returns true whether or not it is set.
     */
    private boolean waiting;

    /**
     * Script this player started. Command 253 starts children on other methods of the same object,
     * and commands 1108 to 1110 use its message stack.
     */
    private Script script;
    /**
     * Tween slots, first made with 2 entries. A slot is reused once it is null or its remaining
     * count is 0 or less, and updateAll nulls finished slots. The array only grows, one slot at a
     * time.
     */
    private ActionTween[] movers = null;
    /**
     * One MotionController per actor, found by owner. stop clears the scripted flag of each owner
     * before dropping the array.
     */
    private MotionController[] holders = null;
    /**
     * Holder the script waits on after commands 116, 119 or 122; update2 holds the VM until its
     * pendingReturn flag is set.
     */
    private MotionController motion = null;
    /**
     * Tween the script waits on after commands 100 or 103; update2 holds the VM until its
     * remaining count drops to 0 or less.
     */
    private ActionTween moveTween = null;
    /**
     * Scripted camera, created by startScript for a top-level player and advanced each frame by
     * updateAll. stop drops it and hands control back to Camera.instance.
     */
    private CameraController2 camera = null;

    /**
     * UiControl the script waits on after command 20002, or after 20004 with its wait flag set;
     * controlMode says what ends the wait.
     */
    private UiControl pendingControl = null;
    /**
     * Quest or mission id offered by command 70, or -1 when none. While it is set, a Dialog2
     * answer goes to handleNpcChoice instead of being written as a plain boolean.
     */
    private int pendingPick = -1;
    /**
     * Label made on first use by command 275, centered vertically and added to the window manager.
     * stop removes it for a top-level player.
     */
    private LabelWidget textLabel;
    /**
     * Public flag read here only by command 1338, which returns it to the script.
     */
    public boolean hasResult;
    /**
     * Result code of a finished RaidMenu; startScript sets it to -1. When it is 0 or more at the
     * end of a top-level run, stop calls RaidData.instance.applyRaidPosition.
     */
    private int lastChoice;
    /**
     * InputState.instance.pressedKeys, captured when a waited-on control reports a nonzero type.
     * Command 1157 returns it to the script.
     */
    private int savedValue = 0;
    /**
     * Fade overlay shared by commands 160 to 163. onChildEvent removes it from the window manager
     * and sets it to null when it reports event 5.
     */
    private FadeOverlay textDialog = null;
    /**
     * Text request from command 43 or 285. update2 waits while it is active and not done, then
     * pushes its text if there is any.
     */
    private TextRequest tipPanel = null;
    /**
     * Panel from command 211. It is also assigned to currentWidget, so update2 checks it before
     * the other widget kinds.
     */
    private CreditsPanel creditsPanel = null;
    /**
     * Set by command 287. When false, the fade overlay from commands 160 to 163 is not made the
     * current widget, so the script keeps running during the fade.
     */
    private boolean keepWidget = true;
    /**
     * Banner taken from the screen's alertBanner. Commands 50 and 51 show and close it, and stop
     * closes it if it is still shown.
     */
    public LabelWidget chatBox;
    /**
     * The screen's right bar, used for dialogue text. startScript resets its name, text and scroll
     * speed for a top-level player.
     */
    public WrappedTextBox chatPanel;
    /**
     * Color for new chat text and names. Command 44 sets it, and command 45 and startScript reset
     * it to white.
     */
    private int textColor = Theme.colorWhite;
    /**
     * Widget update2 waits on. Its kind decides how the result is written back: RaidMenu,
     * Selectable, ToggleWidget or NumberField. Other widgets end the wait when they turn
     * invisible.
     */
    private Element2 currentWidget = null;
    /**
     * Set by command 113, which hides actors that can die and corpses. stop shows them again and
     * clears the flag.
     */
    boolean npcsHidden;
    /**
     * Copy of the path given to startScriptFile, used only in the error report of update2.
     */
    private String scriptPath;
    /**
     * Name a child gets from command 253. Command 254 stops each child whose name matches.
     */
    public String scriptName = "";
    /**
     * Method name put into update2's error report.
     */
    public String methodName;
    /**
     * Quest archive the script reads from, set by checkLowMemory or by a finished download.
     * Command 231 and addHolder load from it, and addHolder falls back to the map archive while it
     * is null. stop clears it together with questId.
     */
    private ZipArchive scriptFile = null;
    /**
     * Running download of a quest archive. update2 turns its result into scriptFile and then
     * closes the current widget.
     */
    private FileDownloadJob pendingScript = null;
    /**
     * Path held until the notice shown by loadScriptText has closed; update2 then starts its
     * download.
     */
    private String pendingPath = null;
    /**
     * Marks the wait for that notice; while it is set, update2 checks only the notice phase.
     */
    private boolean loadPending = false;
    /**
     * Quest id tied to scriptFile, -1 when none. playSoundById passes scriptFile only for this id,
     * and the item and gold commands pass the id on to the inventory.
     */
    private int questId = -1;
    /**
     * Camera values saved by saveCamera: this one from minDistance, then pitchSpeed, yawSpeed,
     * SceneConfig.defaults.landDegree, three camera flags and Actor.sightRange. restoreCamera
     * writes all of them back, and resetHud reuses the first four as the scripted camera's
     * distance, pitch, heading and zoom.
     */
    private float savedCamX;
    private float savedCamY;
    private float savedCamZoom;
    private float savedCamAngle;
    private boolean savedFlagU;
    private boolean savedFlagV;
    private boolean savedFlagW;
    private float savedLight;
    /**
     * Child players, updated at the start of each update2. A child is disposed and removed once
     * its shouldRun returns false.
     */
    private ScriptPlayer[] children = new ScriptPlayer[0];
    public boolean isChildScript;
    /**
     * Scene nodes loaded by command 231, released by stop.
     */
    private Vector disposables = new Vector();
    /**
     * Loaded resource sources, matched by index with namedNames. resolvePendingNames adds to both
     * vectors at once.
     */
    private Vector namedFns = new Vector();
    private Vector namedNames = new Vector();
    /**
     * Server requests for resource sources that have not arrived yet, made by addPendingLoad. Each
     * one moves to namedFns once its source is set.
     */
    private Vector pendingFns = new Vector();
    /**
     * Command waiting for a named resource: 93, 94 or 293, or -1 for none. update2 calls
     * resolvePendingNames each frame until it returns true.
     */
    private int pendingOp = -1;
    /**
     * Range value from command 1181, passed to the mob, NPC and pet resource requests.
     */
    private int spawnRange = 0;
    /**
     * Items found locally or taken from arrived requests, searched by typeCode.
     */
    private Vector resolvedItems = new Vector();
    /**
     * Server requests for items found neither in the bag nor through UiRefresher. Each moves to
     * resolvedItems once its item is set.
     */
    private Vector pendingItems = new Vector();
    /**
     * Item command waiting for its items, or -1. update2 calls resolvePendingItems each frame
     * until that command has run.
     */
    private int pendingTableOp = -1;
    /**
     * Effect samples this script has obtained. They are also registered with EffectManager, and
     * stop forgets them.
     */
    private Vector resolvedSprites = new Vector();
    /**
     * Open UI resource requests for effect samples, moved to resolvedSprites once their sample is
     * set.
     */
    private Vector pendingSprites = new Vector();
    /**
     * Command 268 while it waits for an effect sample, else -1.
     */
    private int pendingSpriteOp = -1;
    /**
     * Rectangles drawn by updateAll, one row of six ints each: x, y, width, height, color and fill
     * flag. A fill flag of 0 fills the rectangle; any other value outlines it. Command 281 drops
     * them all.
     */
    private int[][] marks = null;
    /**
     * Color for new marks: opaque black until command 282 builds one from its four arguments.
     */
    private int markColor = Graphics.argb(0, 0, 0, 255);
    /**
     * Debug list of field characters. While it is open, drawDebugOverlay does nothing else.
     */
    private ListPanel debugPanel;
    /**
     * Character picked from the debug list. While it is set, the debug keys turn and move it
     * instead of the camera.
     */
    private Actor debugActor;
    private boolean debugToggle;
    /**
     * Debug move step. Key 22 doubles it and wraps past 16 to 1, so it runs 16, 1, 2, 4, 8, 16.
     */
    private int step = 16;
    /**
     * UI string table 32, read for the quest offer dialog, its messages and the loading notice.
     */
    private String[][] strings = UiStringTable.getStrings(32);
    // countdown timer duration, -1 when no timer runs
    private int timerTotal = -1;
    /**
     * Screen that owns the windows, chat panel and banner this player drives.
     */
    private GameScreen2 engine;

    /**
     * Stores references only; the player stays idle until startScript or startScriptFile is
     * called. pParent is null for a top-level player.
     */
    public ScriptPlayer(ScriptPlayer pParent, GameScreen2 screen) {
        this.engine = screen;
        this.chatBox = screen.alertBanner;
        this.chatPanel = screen.rightBar;
        this.parent = pParent;
    }

    /**
     * Writes the argument straight into enabled3 of each field actor that can die or is a corpse.
     * Command 113 passes false, and stop passes true.
     */
    private void setObjectsHidden(boolean pHidden) {
        NpcSet characters = FieldScene.instance.characters;
        for (int i1 = 0; i1 < characters.getCount(); i1++) {
            Actor actor = characters.getSlot(i1);
            if (actor.canDie() || actor.corpse) {
                actor.enabled3 = pHidden;
            }
        }
    }

    /**
     * Puts a new tween for the actor in the first free slot, where a slot is free when empty or
     * finished. Example: with two tweens still running in a 2-slot array, the array grows to 3 and
     * the new tween takes index 2.
     */
    private ActionTween addMover(Actor actor) {
        if (movers == null) {
            movers = new ActionTween[2];
        }
        int i1 = -1;
        for (int i2 = 0; i2 < movers.length; i2++) {
            if (movers[i2] == null || movers[i2].remaining <= 0) {
                i1 = i2;
                break;
            }
        }
        if (i1 < 0) {
            i1 = movers.length;
            ActionTween[] tmp = new ActionTween[i1 + 1];
            System.arraycopy(movers, 0, tmp, 0, i1);
            movers = tmp;
        }
        movers[i1] = new ActionTween(actor);
        return movers[i1];
    }

    /**
     * Returns the actor's existing holder, or makes one with no animation name through addHolder.
     */
    private MotionController getOrAddHolder(Actor actor) {
        if (holders != null) {
            for (int i1 = 0; i1 < holders.length; i1++) {
                if (holders[i1] != null && holders[i1].owner == actor) {
                    return holders[i1];
                }
            }
        }
        return addHolder(null, actor);
    }

    /**
     * Makes a holder for the actor and stores it over the actor's existing holder if there is one,
     * else in the first empty slot, else in a slot added to the array. It loads from scriptFile
     * when a quest archive is loaded, otherwise from the field's map archive.
     */
    private MotionController addHolder(String s, Actor actor) {
        int i1;
        if (holders == null) {
            holders = new MotionController[1];
        }
        i1 = -1;
        for (int i2 = 0; i2 < holders.length; i2++) {
            if (holders[i2] != null && holders[i2].owner == actor) {
                i1 = i2;
                break;
            }
        }
        if (i1 < 0) {
            for (int i2 = 0; i2 < holders.length; i2++) {
                if (holders[i2] == null) {
                    i1 = i2;
                    break;
                }
            }
        }
        if (i1 < 0) {
            i1 = holders.length;
            MotionController[] grown = new MotionController[i1 + 1];
            System.arraycopy(holders, 0, grown, 0, i1);
            holders = grown;
        }
        ResourceSource archive = (scriptFile != null) ? scriptFile : FieldScene.instance.mapArchive;
        holders[i1] = new MotionController(actor, s, archive);
        return holders[i1];
    }

    /**
     * Replaces any current fade overlay with a new one. Each channel is masked to 8 bits and
     * packed as alpha, red, green, blue. Command 161 passes 0, 0, 0 and 255, which gives
     * 0xFF000000, opaque black.
     */
    private void showTextLine(int duration, int red, int green, int blue, int alpha) {
        if (textDialog != null) {
            engine.windowManager.remove(textDialog);
        }
        createTextDialog();
        textDialog.setDuration(duration);
        textDialog.fadeColor = (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | (blue & 255);
        textDialog.show();
        if (keepWidget) {
            currentWidget = textDialog;
        }
    }

    private void setActorAction(Actor actor, int i1, boolean pActive, boolean pHolder) {
        applyActorState(actor, false, i1, null, pActive, pHolder);
    }

    private void setActorMotion(Actor actor, String s, boolean pActive, boolean pHolder) {
        applyActorState(actor, true, 0, s, pActive, pHolder);
    }

    /**
     * Sets a holder's animation by name or by index and marks it active or not. When pHolder is
     * true, it becomes the holder update2 waits on. Any running type-6 tween of the same actor is
     * ended.
     */
    private void applyActorState(Actor actor, boolean pMotion, int animIndex, String animName, boolean pActive, boolean pHolder) {
        MotionController holder = getOrAddHolder(actor);
        if (pMotion) {
            holder.setStateByName(animName);
        } else {
            holder.setAction(animIndex);
        }
        holder.active = pActive;
        if (pHolder) {
            motion = holder;
        }
        ActionTween tween = findMover(actor, 6);
        if (tween != null) {
            tween.remaining = 0;
        }
    }

    /**
     * Stops the actor's holder, finishing its animation first when pRemove is true, and ends any
     * running type-6 tween of that actor.
     */
    private void stopActorState(Actor actor, boolean pRemove, boolean pHolder) {
        MotionController holder = getOrAddHolder(actor);
        if (pRemove) {
            holder.finishAnimation();
        }
        holder.active = false;
        if (pHolder) {
            motion = holder;
        }
        ActionTween tween = findMover(actor, 6);
        if (tween != null) {
            tween.remaining = 0;
        }
    }

    /**
     * Says whether the item can be used and, unless pDryRun is true, uses it. A UnitStats item
     * fails when the player already has the maximum number of variables or already has its class.
     * Other items go to useItemOnTargets with the player as target. Null gives false.
     */
    private boolean checkItemUse(Unit item, boolean pDryRun) {
        if (item == null) {
            return false;
        }
        if (item.isUnitStats()) {
            UnitStats stats = (UnitStats) item.item;
            if (PlayerProgress.instance.variableCount >= PlayerProgress.maxPoints) {
                return false;
            }
            if (PlayerProgress.instance.hasVariable(stats.unitClass)) {
                return false;
            }
            if (!pDryRun) {
                GameActions.useItemAction(item);
            }
            return true;
        }
        if (!pDryRun) {
            GameActions.useItemOnTargets(item, new Actor[]{Player.current});
        }
        return true;
    }

    /**
     * Linear search of namedNames; returns the source at the same index of namedFns, or null.
     */
    private ResourceSource findNamedFn(String s) {
        for (int i1 = 0; i1 < namedFns.size(); i1++) {
            if (((String) namedNames.elementAt(i1)).equals(s)) {
                return (ResourceSource) namedFns.elementAt(i1);
            }
        }
        return null;
    }

    /**
     * Starts a mission when pMode is 1 and a quest otherwise, passing scriptFile only when soundId
     * equals questId. It then reloads all quests through UiRefresher.
     */
    private void playSoundById(int soundId, int pMode) {
        ZipArchive archive = null;
        if (questId == soundId) {
            archive = scriptFile;
        }
        if (pMode == 1) {
            QuestManager.instance.startMission(soundId, archive);
        } else {
            QuestManager.instance.startQuest(soundId, archive);
        }
        UiRefresher.loadAllQuests();
    }

    /**
     * Blocks the calling thread until the download finishes. startScriptFile uses it when the
     * quest is not active.
     */
    private ResourceSource loadQuestFile(String path) {
        FileDownloadJob job = new FileDownloadJob();
        job.download(path);
        // This busy-waits one frame delta per pass until the download has a result. If the archive
        // cannot be built, the error is reported and null is returned.
        while (true) {
            if (job.hasResult()) {
                try {
                    ZipArchive loaded = new ZipArchive(job.getResult());
                    GameThread.runGarbageCollection();
                    return loaded;
                } catch (Exception e) {
                    e.printStackTrace();
                    GameThread.reportErrorWith(MessageUtils.getText(424), e);
                    return null;
                }
            }
            Diagnostics.sleepQuietly(GameThread.currentFrameDuration);
        }
    }

    /**
     * Returns an Object[] as it is, or copies a Vector into a new array. Any other type fails the
     * cast.
     */
    private static Object[] toObjectArray(Object obj) {
        if (obj instanceof Object[]) {
            return (Object[]) obj;
        }
        Vector vector = (Vector) obj;
        Object[] result = new Object[vector.size()];
        vector.copyInto(result);
        return result;
    }

    /**
     * Searches resolvedItems only, not the open requests, so an item still being requested gives
     * null.
     */
    private Item findItemById(int pId) {
        for (int i1 = 0; i1 < resolvedItems.size(); i1++) {
            Item item = (Item) resolvedItems.elementAt(i1);
            if (pId == item.typeCode) {
                return item;
            }
        }
        return null;
    }

    /**
     * Disposes the child and rebuilds the array one entry shorter without it. Callers step their
     * loop index back by one after the call.
     */
    private void removeChild(int pIndex) {
        children[pIndex].dispose();
        children = (ScriptPlayer[]) CoreUtil.removeElement(new ScriptPlayer[children.length - 1], children, children[pIndex]);
    }

    /**
     * Answers the offer from command 70. With choice 0, ids 5001 to 6000 start as missions with no
     * slot check, and other ids start as quests only when a quest slot is free; example:
     * pendingPick 5500 starts mission 5500. A started offer prints a line to the chat panel and
     * waits for input. Choice 1 writes false, other choices write nothing, and the offer is
     * cleared in each case.
     */
    private void handleNpcChoice(int pChoice) {
        if (pChoice == 0) {
            boolean ok;
            if (5001 <= pendingPick && pendingPick <= 6000) {
                playSoundById(pendingPick, 1);
                ok = true;
            } else if (QuestManager.instance.hasFreeSlot()) {
                playSoundById(pendingPick, 0);
                ok = true;
            } else {
                // No free quest slot: show the message from the string table as the current widget
                // and answer false.
                currentWidget = engine.showMessage(strings[2][0]);
                vm.replaceBool(false);
                ok = false;
            }
            if (ok) {
                chatPanel.setName(null, textColor);
                chatPanel.addText(strings[3][0], Theme.colorTeal);
                chatPanel.show();
                chatWaiting = true;
                chatPanel.waitInput = true;
                vm.replaceBool(true);
            }
        } else if (pChoice == 1) {
            vm.replaceBool(false);
        }
        pendingPick = -1;
    }

    /**
     * Makes sure an item id will be resolved. Nothing happens when it is already resolved or
     * already requested. An item found in the player's bag or through UiRefresher is resolved at
     * once; otherwise a cached-resource request is queued, and resolvePendingItems picks up its
     * result later.
     */
    private void resolveItem(int pId) {
        if (findItemById(pId) != null) {
            return;
        }
        for (int i = 0; i < pendingItems.size(); i++) {
            PetSpawnPlan plan = (PetSpawnPlan) pendingItems.elementAt(i);
            if (plan.item != null && pId == plan.item.typeCode) {
                return;
            }
        }
        for (int i = 0; i < PlayerInventory.current.bag.itemCount(); i++) {
            if (pId == PlayerInventory.current.bag.itemAt(i).item.typeCode) {
                resolvedItems.addElement(PlayerInventory.current.bag.itemAt(i).item);
                return;
            }
        }
        Item item = UiRefresher.findItem(pId);
        if (item != null) {
            resolvedItems.addElement(item);
        } else {
            pendingItems.addElement(ServerRequests.getCachedResource(pId));
        }
    }

    /**
     * Queues a UI resource request for an effect id, unless the sample is already known or an
     * arrived request for it is still waiting to be moved. The current DataSender task is
     * cancelled first.
     */
    private void resolveSprite(int pId) {
        if (findSprite(pId) != null) {
            return;
        }
        for (int i = 0; i < pendingSprites.size(); i++) {
            PetSpawnPlan plan = (PetSpawnPlan) pendingSprites.elementAt(i);
            if (plan.sample != null && plan.itemId == pId) {
                return;
            }
        }
        DataSender.instance.cancelTask();
        pendingSprites.addElement(ServerRequests.getUiResource(pId));
    }

    /**
     * Searches the samples this script obtained, then falls back to EffectManager's own effects.
     */
    private SampleInfo findSprite(int pId) {
        for (int i1 = 0; i1 < resolvedSprites.size(); i1++) {
            SampleInfo sample = (SampleInfo) resolvedSprites.elementAt(i1);
            if (pId == sample.id) {
                return sample;
            }
        }
        return EffectManager.instance.getEffectById(pId);
    }

    /**
     * Makes a fade overlay if none exists, then sets its duration and starts it closing. Commands
     * 160 and 162 use it: 160 with a duration of 500, 162 with the script's value.
     */
    private void showTextAndClose(int pIndex) {
        if (textDialog == null) {
            createTextDialog();
            textDialog.show();
        }
        textDialog.setDuration(pIndex);
        textDialog.close();
        if (keepWidget) {
            currentWidget = textDialog;
        }
    }

    /**
     * Adds a rectangle for updateAll to draw in the given color, filled when pFill is 0 and
     * outlined otherwise.
     */
    private void setMark(int x, int y, int w, int h, int pFill, int pColor) {
        if (marks == null) {
            marks = new int[2][6];
        }
        int i1 = -1;
        for (int i2 = 0; i2 < marks.length; i2++) {
            if (marks[i2] == null) {
                i1 = i2;
                break;
            }
        }
        // No null row: the table grows by one row and the new row holds the mark.
        if (i1 < 0) {
            i1 = marks.length;
            int[][] arr = new int[i1 + 1][6];
            System.arraycopy(marks, 0, arr, 0, i1);
            marks = arr;
        }
        marks[i1][0] = x;
        marks[i1][1] = y;
        marks[i1][2] = w;
        marks[i1][3] = h;
        marks[i1][4] = pColor;
        marks[i1][5] = pFill;
    }

    /**
     * Returns the actor's tween of the given type only while it still has time left, so a finished
     * tween counts as absent.
     */
    private ActionTween findMover(Actor actor, int i1) {
        if (movers != null) {
            for (int i2 = 0; i2 < movers.length; i2++) {
                if (movers[i2] != null && movers[i2].owner == actor && movers[i2].type == i1 && movers[i2].remaining > 0) {
                    return movers[i2];
                }
            }
        }
        return null;
    }

    /**
     * With pPending true, it shows the loading notice and delays the download until update2 sees
     * the notice close. Otherwise the download starts at once. In both cases update2 holds the VM
     * until the archive is loaded.
     */
    private void loadScriptText(String path, boolean pPending) {
        if (pPending) {
            currentWidget = engine.showNotice(strings[0], true);
            loadPending = true;
            pendingPath = path;
        } else {
            pendingScript = new FileDownloadJob();
            pendingScript.download(path);
        }
    }

    /**
     * Copies the global camera settings and sight range, so restoreCamera can undo the scripted
     * camera.
     */
    private void saveCamera() {
        if (instance.isChildScript) {
            return;
        }
        Camera cam = Camera.instance;
        savedCamX = cam.minDistance;
        savedCamY = cam.pitchSpeed;
        savedCamZoom = cam.yawSpeed;
        savedCamAngle = SceneConfig.defaults.landDegree;
        savedFlagU = cam.flipped;
        savedFlagV = cam.followTarget;
        savedFlagW = cam.enabled2;
        savedLight = Actor.sightRange;
    }

    /**
     * Writes the saved settings back and sets the camera target to the player's position raised by
     * the camera's aspectRatio, then recomputes height and view.
     */
    private void restoreCamera() {
        if (instance.isChildScript) {
            return;
        }
        Camera cam = Camera.instance;
        cam.scratchA.set(Player.current.position.getX(), Player.current.position.getY() + cam.aspectRatio, Player.current.position.getZ());
        cam.minDistance = savedCamX;
        cam.pitchSpeed = savedCamY;
        cam.yawSpeed = savedCamZoom;
        SceneConfig.defaults.landDegree = savedCamAngle;
        cam.flipped = savedFlagU;
        cam.followTarget = savedFlagV;
        cam.enabled2 = savedFlagW;
        cam.updateHeight();
        cam.updateView();
        Actor.sightRange = savedLight;
    }

    /**
     * Moves arrived sources into namedFns, then reads the name on top of the VM stack. While that
     * name is still requested, it returns false and update2 retries next frame. Otherwise an NPC
     * actor is built as pendingOp asks (93 model, 94 motion, 293 pet parts), pushed as the result,
     * and pendingOp is cleared.
     */
    private boolean resolvePendingNames() {
        for (Enumeration enumeration = pendingFns.elements(); enumeration.hasMoreElements();) {
            PetSpawnPlan plan = (PetSpawnPlan) enumeration.nextElement();
            MemoryResourceSource source = plan.source;
            if (source != null) {
                namedFns.addElement(source);
                namedNames.addElement(plan.name);
                pendingFns.removeElement(plan);
            }
        }
        String s = vm.peekString(0);
        boolean hasProc = findNamedFn(s) != null;
        boolean isVolk = false;
        if (!hasProc) {
            boolean found = false;
            for (int i = 0; i < pendingFns.size(); i++) {
                if (((PetSpawnPlan) pendingFns.elementAt(i)).name.equals(s)) {
                    found = true;
                    break;
                }
            }
            // isVolk is true only when the name is neither loaded nor requested; such names load
            // from the default sources.
            isVolk = !found;
        }
        if (!hasProc && !isVolk) {
            return false;
        }
        Actor player = GameActions.createNpcPlayer();
        switch (pendingOp) {
            case 93:
                if (isVolk) {
                    player.loadModel(s);
                } else {
                    player.loadModelFrom(findNamedFn(s), s);
                }
                break;
            case 94:
                if (isVolk) {
                    player.loadMotion(s);
                } else {
                    player.loadMotionFrom(findNamedFn(s), s);
                }
                break;
            case 293:
                if (isVolk) {
                    // Pet parts are looked up under a folder named after the pet; example: the
                    // name cat gives pet/cat/cat_.
                    String petPath = "pet/" + s + "/" + s + "_";
                    player.loadPart(ResourceSource.getInstance(), petPath, s, true);
                } else {
                    String petPath = "pet/" + s + "/" + s + "_";
                    player.loadPart(findNamedFn(s), petPath, s, true);
                }
                break;
            default:
                break;
        }
        vm.pushObject(player);
        pendingOp = -1;
        return true;
    }

    /**
     * Moves arrived items into resolvedItems, then checks whether the waiting command has all its
     * items. If not, it returns false and pendingTableOp stays set, so update2 retries next frame.
     * Once ready, the command runs with its arguments still on the VM stack, and pendingTableOp is
     * cleared.
     */
    private boolean resolvePendingItems() {
        for (Enumeration enumeration = pendingItems.elements(); enumeration.hasMoreElements();) {
            PetSpawnPlan plan = (PetSpawnPlan) enumeration.nextElement();
            if (plan.item != null) {
                resolvedItems.addElement(plan.item);
                pendingItems.removeElement(plan);
            }
        }
        boolean ready;
        switch (pendingTableOp) {
            case 188: {
                ready = false;
                String[] args = vm.peekStringArray(0);
                // Arguments come in id and amount pairs; example: 12, 3, 40, 1 needs ids 12 and
                // 40. The loop stops at the first id that is missing.
                for (int i = 0; i < args.length / 2; i++) {
                    int itemId = Integer.parseInt(args[i * 2]);
                    ready = findItemById(itemId) != null;
                    if (!ready) {
                        break;
                    }
                }
                break;
            }
            default:
                int singleId = vm.peekInt(0);
                ready = findItemById(singleId) != null;
                break;
        }
        if (!ready) {
            return false;
        }
        switch (pendingTableOp) {
            case 182:
                PlayerInventory.current.removeItems(findItemById(vm.peekInt(0)), vm.peekInt(1), questId, true);
                SaveStore.instance.play("se_getitem");
                break;
            case 183:
                PlayerInventory.current.removeItemsFromStock(findItemById(vm.peekInt(0)), vm.peekInt(1), questId);
                break;
            case 187:
                vm.pushBool(PlayerInventory.current.bag.hasItem(findItemById(vm.peekInt(0)), vm.peekInt(1)));
                break;
            case 188:
                vm.pushBool(giveItemList(vm.peekStringArray(0)));
                break;
            case 221:
                PlayerInventory.current.removeItemsWithMessage(findItemById(vm.peekInt(0)), vm.peekInt(1), vm.peekInt(2));
                SaveStore.instance.play("se_getitem");
                break;
            case 222:
                PlayerInventory.current.removeItemsQuietly(findItemById(vm.peekInt(0)), vm.peekInt(1), vm.peekInt(2));
                break;
            case 277:
                vm.pushString(findItemById(vm.peekInt(0)).name);
                break;
            case 1190: {
                // 1190 uses the bag's first item of the type; 1191 only tests the item with that
                // uid, without using it.
                Unit targetItem = PlayerInventory.current.bag.findItemOfType(vm.peekInt(0));
                vm.pushBool(checkItemUse(targetItem, false));
                break;
            }
            case 1191: {
                Unit targetItem = PlayerInventory.current.bag.findByUid(vm.peekInt(0));
                vm.pushBool(checkItemUse(targetItem, true));
                break;
            }
            case 1192:
                PlayerInventory.current.removeItems(findItemById(vm.peekInt(0)), vm.peekInt(1), questId, vm.peekBool(2));
                SaveStore.instance.play("se_getitem");
                break;
            default:
                break;
        }
        pendingTableOp = -1;
        return true;
    }

    /**
     * Registers arrived samples with EffectManager and keeps them, then reports whether the effect
     * named on the VM stack is now known. pendingSpriteOp is cleared only when it is.
     */
    private boolean resolvePendingSprites() {
        for (Enumeration enumeration = pendingSprites.elements(); enumeration.hasMoreElements();) {
            PetSpawnPlan plan = (PetSpawnPlan) enumeration.nextElement();
            SampleInfo sample = plan.sample;
            if (sample != null) {
                EffectManager.instance.addExtraEffect(sample);
                resolvedSprites.addElement(sample);
                pendingSprites.removeElement(plan);
            }
        }
        boolean ok = findSprite(EffectManager.idOf(vm.peekString(0))) != null;
        if (ok) {
            pendingSpriteOp = -1;
        }
        return ok;
    }

    /**
     * The overlay gets this player as listener, so onChildEvent sees its close event.
     */
    private void createTextDialog() {
        textDialog = new FadeOverlay();
        textDialog.addListener(this);
        engine.windowManager.add(textDialog);
    }

    /**
     * Field debugging aid, active only with DebugFlags.showFieldInfo. Keys 21 and 22 together
     * toggle it. Key 21 lists the characters, key 22 changes the step, and held keys then turn and
     * move the chosen character or the scripted camera while its details are drawn.
     */
    private void drawDebugOverlay() {
        Vector3 target;

        if (!DebugFlags.showFieldInfo) {
            return;
        }

        if (InputState.instance.isPressed(21) && InputState.instance.isPressed(22)) {
            debugToggle = !debugToggle;
        }
        if (!debugToggle) {
            return;
        }
        // While the list is open, input goes only to the list.
        if (debugPanel != null) {
            return;
        }

        if (InputState.instance.isPressed(22)) {
            step *= 2;
            if (step > 16) {
                step = 1;
            }
        }

        // open a list of field characters to pick one for editing
        if (InputState.instance.isPressed(21) && debugPanel == null) {
            Vector actors = FieldScene.instance.getAllCharacters();
            // The first entry is a plain text line; picking it clears debugActor in onChildEvent.
            Object[] items = new Object[actors.size() + 1];
            items[0] = MessageUtils.getText(561);

            for (int i1 = 0; i1 < actors.size(); i1++) {
                TextLabel label = new TextLabel(((Actor) actors.elementAt(i1)).description + ":" + ((Actor) actors.elementAt(i1)).name);
                label.data = actors.elementAt(i1);
                items[i1 + 1] = label;
            }

            debugPanel = new ListPanel(items, Theme.padding);
            debugPanel.closeOnSubmit = true;
            debugPanel.addListener(this);
            engine.windowManager.add(debugPanel);
            debugPanel.show();
        }

        // adjust actor or camera
        if (debugActor != null) {
            if (InputState.instance.isHeld(7)) {
                debugActor.heading += step * 1.0F;
            }
            if (InputState.instance.isHeld(9)) {
                debugActor.heading -= step * 1.0F;
            }
            target = debugActor.position;
            GameThread.instance.currentScene.setColor(Graphics.rgb(0, 255, 255));
            GameThread.instance.currentScene.drawString(debugActor.description + ":" + debugActor.name, 2, 30);
            GameThread.instance.currentScene.drawString("(" + debugActor.position.getX() + ", " + debugActor.position.getY() + ", " + debugActor.position.getZ() + ")", 2, 45);
            GameThread.instance.currentScene.drawString(MessageUtils.getText(562) + debugActor.heading, 2, 60);
        } else if (camera != null) {
            if (InputState.instance.isHeld(1)) {
                camera.pitch += step * 1.0F;
            }
            if (InputState.instance.isHeld(8)) {
                camera.pitch -= step * 1.0F;
            }
            if (InputState.instance.isHeld(7)) {
                camera.heading += step * 1.0F;
            }
            if (InputState.instance.isHeld(9)) {
                camera.heading -= step * 1.0F;
            }
            if (InputState.instance.isHeld(10)) {
                camera.distance += step * 0.1F;
            }
            if (InputState.instance.isHeld(11)) {
                camera.distance -= step * 0.1F;
            }
            target = camera.position;
        } else {
            target = null;
        }

        // move the target relative to the camera heading
        if (target != null) {
            if (InputState.instance.isHeld(4)) {
                target.setY(target.getY() + step * 0.1F);
            }
            if (InputState.instance.isHeld(5)) {
                target.setY(target.getY() - step * 0.1F);
            }
            // Movement follows the scripted camera's heading: key 17 moves forward, 19 back, and
            // 16 and 18 sideways. Example: step 16 moves 0.1 * 16 = 1.6 units per frame along the
            // sine and cosine of that heading.
            float moveHeading = camera.heading;
            boolean shift = true;
            if (!InputState.instance.isHeld(17)) {
                if (InputState.instance.isHeld(19)) {
                    moveHeading += 180.0F;
                } else if (InputState.instance.isHeld(16)) {
                    moveHeading += 90.0F;
                } else if (InputState.instance.isHeld(18)) {
                    moveHeading -= 90.0F;
                } else {
                    shift = false;
                }
            }
            if (shift) {
                target.setX(target.getX() + MathUtil.sin(moveHeading) * 0.1F * step);
                float cz = target.getZ();
                target.setZ(MathUtil.cos(moveHeading) * 0.1F * step + cz);
            }
        }

        GameThread.instance.currentScene.setColor(Graphics.rgb(255, 0, 255));
        // Draws the current step in the top right corner.
        String hintText = CoreUtil.replace(MessageUtils.getText(567), "$1", step);
        GameThread.instance.currentScene.drawString(hintText, Display2.getWidth() - Theme.defaultFont.stringWidth(hintText) - 2, Theme.defaultFont.getHeight() + 1);
    }

    /**
     * Runs each frame after stepping, and again when a script ends. It updates the camera
     * (top-level only), tweens, holders, the volume timer and the marks, in that order.
     */
    private void updateAll() {
        drawDebugOverlay();
        if (!isChildScript && camera != null) {
            camera.update();
            camera.advance(GameThread.currentFrameDuration);
        }
        if (movers != null) {
            for (int i1 = 0; i1 < movers.length; i1++) {
                if (movers[i1] != null) {
                    movers[i1].update();
                    if (movers[i1].remaining <= 0) {
                        movers[i1] = null;
                    }
                }
            }
        }
        if (holders != null) {
            for (int i1 = 0; i1 < holders.length; i1++) {
                if (holders[i1] != null) {
                    holders[i1].update();
                }
            }
        }
        // Apply timer progress to BGM volume
        if (timerTotal >= 0) {
            int volume;
            if (elapsedTime >= timerTotal) {
                // Timer complete
                timerTotal = -1;
                volume = countUp ? Game.instance.bgmVolume : 0;
            } else {
                elapsedTime += GameThread.currentFrameDuration;
                // Example: timerTotal 2000 counting down, elapsedTime 500 after this frame and
                // bgmVolume 100 give a progress of 1500 and a volume of 75.
                int progress = countUp ? elapsedTime : (timerTotal - elapsedTime);
                // Scale progress to BGM volume range
                volume = (timerTotal > 0) ? (progress * Game.instance.bgmVolume / timerTotal) : 0;
            }
            BgmPlayer.instance.setVolume(volume);
        }
        // Render marker rectangles set by the script
        if (marks != null) {
            for (int i1 = 0; i1 < marks.length; i1++) {
                if (marks[i1] != null) {
                    GameThread.instance.currentScene.setColor(marks[i1][4]);
                    if (marks[i1][5] == 0) {
                        GameThread.instance.currentScene.fillRect(marks[i1][0], marks[i1][1], marks[i1][2], marks[i1][3]);
                    } else {
                        GameThread.instance.currentScene.drawRect(marks[i1][0], marks[i1][1], marks[i1][2], marks[i1][3]);
                    }
                }
            }
        }
    }

    /**
     * Moves the scripted camera to the player and applies the saved camera values, so saveCamera
     * must have run first. Command 147 calls it again, and command 146 changes the heading it
     * returns to.
     */
    private void resetHud() {
        camera.position.set(Player.current.position.getX(), Player.current.position.getY() + Camera.instance.aspectRatio, Player.current.position.getZ());
        camera.heading = savedCamZoom;
        camera.pitch = savedCamY;
        camera.distance = savedCamX;
        camera.zoom = savedCamAngle;
        camera.update();
    }

    /**
     * Takes the quest's archive from its active quest slot when questData is already loaded there.
     * Otherwise, including an active slot whose data is null, it records the quest id and loads
     * the quest archive through loadScriptText, with the file named after
     * DigitRenderer.padNumber(pQuestId, 4).
     */
    private void checkLowMemory(int pQuestId, boolean pFlag) {
        QuestManager quests = QuestManager.instance;
        int slot = 0;
        while (true) {
            if (slot < quests.questIds.length) {
                if (!quests.questActive[slot] || quests.questIds[slot] != pQuestId) {
                    slot++;
                    continue;
                }
                if (quests.questData[slot] != null) {
                    questId = pQuestId;
                    scriptFile = (ZipArchive) quests.questData[slot];
                    break;
                }
            }
            // Reached when no slot matched or the matching slot had no data.
            slot = -1;
            break;
        }
        if (slot < 0) {
            questId = pQuestId;
            loadScriptText("quest/q" + DigitRenderer.padNumber(pQuestId, 4) + ".zip", pFlag);
        }
    }

    /**
     * Collects id and amount pairs, merging repeated ids, and returns what
     * ItemSlotUtil.canAffordItems says about the result. Example: 5, 2, 5, 3, 9, 1 gives items 5
     * and 9 with amounts 5 and 1. An id missing from resolvedItems gives a null item.
     */
    private boolean giveItemList(String[] pArgs) {
        int count = pArgs.length / 2;
        Item[] items = new Item[count];
        int[] amounts = new int[count];
        int used = 0;
        for (int i4 = 0; i4 < count; i4++) {
            int itemId = Integer.parseInt(pArgs[i4 * 2]);
            int amount = Integer.parseInt(pArgs[i4 * 2 + 1]);
            // repeated ids add up in one entry
            for (int i8 = 0; i8 < count; i8++) {
                if (items[i8] == null) {
                    items[i8] = findItemById(itemId);
                    amounts[i8] = amount;
                    used++;
                    break;
                }
                if (items[i8].typeCode == itemId) {
                    amounts[i8] += amount;
                    break;
                }
            }
        }
        Item[] usedItems = new Item[used];
        int[] usedAmounts = new int[used];
        System.arraycopy(items, 0, usedItems, 0, used);
        System.arraycopy(amounts, 0, usedAmounts, 0, used);
        return ItemSlotUtil.canAffordItems(usedItems, usedAmounts);
    }

    /**
     * Requests a resource source by name unless it is loaded or has an arrived request: type 0 as
     * a mob, 1 as an NPC, 2 as a UI effect, 3 as pet parts. Commands 259, 260 and 292 call it
     * before 93, 94 or 293 build the actor.
     */
    private void addPendingLoad(String pPath, int pType) {
        String s = pPath;
        int i = pType;
        if (findNamedFn(s) != null) {
            return;
        }
        for (int i1 = 0; i1 < pendingFns.size(); i1++) {
            PetSpawnPlan plan = (PetSpawnPlan) pendingFns.elementAt(i1);
            if (plan.source != null && plan.name.equals(s)) {
                return;
            }
        }
        PetSpawnPlan plan = null;
        DataSender.instance.cancelTask();
        if (i == 0) {
            plan = ServerRequests.getMobResource(s, spawnRange);
        } else if (i == 1) {
            plan = ServerRequests.getNpcResource(s, spawnRange);
        } else if (i == 2) {
            plan = ServerRequests.getUiResource(EffectManager.idOf(s));
        } else if (i == 3) {
            String petPath = "pet/" + s + "/" + s + "_";
            plan = ServerRequests.createResource(petPath, s, spawnRange);
        }
        pendingFns.addElement(plan);
    }

    /**
     * Event 5 means the widget closed, so it is removed. On the debug list, event 1 means an entry
     * was picked.
     */
    @Override
    public void onChildEvent(Element2 source, int event, int arg) {
        if (source == textDialog && event == 5) {
            engine.windowManager.remove(textDialog);
            textDialog = null;
        }
        if (source == debugPanel) {
            if (event == 1) {
                Object obj = debugPanel.getSelectedItem();
                if (obj instanceof TextLabel) {
                    debugActor = (Actor) ((TextLabel) obj).data;
                } else {
                    debugActor = null;
                }
            }
            if (event == 5) {
                engine.windowManager.remove(debugPanel);
                debugPanel = null;
            }
        }
    }

    /**
     * Creates a VM, pushes the arguments and enters the method; it does nothing while a VM exists.
     * A child returns right after, using its parent's camera and UI. A top-level player closes the
     * character panel and resets the chat. It saves the camera before resetHud reads those values,
     * then replaces the global camera with its own, clears two player states, resumes the script
     * queue and registers with the scene graphics.
     */
    public void startScript(Script pScript, String method, Object[] args) {
        if (vm != null) {
            return;
        }
        vm = new VirtualMachine();
        script = pScript;
        vm.pushArgs(args);
        vm.startFunction(this, null, script, method);
        hookId = -1;
        // Hook and result fields are reset on each call, child or not.
        actionArg = "";
        lastChoice = -1;
        if (parent != null) {
            return;
        }
        if (engine.windowManager.focusChild() == engine.characterPanel) {
            engine.characterPanel.close();
        }
        textColor = Theme.colorWhite;
        chatPanel.setName(null, textColor);
        chatPanel.clearText();
        chatPanel.scrollSpeed = 2.0F;
        firstRun = true;
        saveCamera();
        Actor.sightRange = Actor.viewDistance;
        Camera.instance.enabled = false;
        camera = new CameraController2();
        if (!instance.isChildScript) {
            resetHud();
        }
        Player.current.clearState(0);
        Player.current.clearState(1);
        DataSender.instance.resume(QueueFlags.scriptFlag);
        GameThread.instance.getSceneGraphics().activate(this);
    }

    /**
     * Loads a compiled script and starts it. A quest path holds the quest number between two
     * characters after the first slash and the last slash; example: quest/q0012/main.txt gives 12
     * and loads main.bin. It uses the active quest's data when present, otherwise it downloads the
     * archive and blocks. Other paths load from the map archive with .txt replaced by .bin.
     */
    public void startScriptFile(String pPath, String pMethod, Object[] pArgs) {
        String s = pPath;
        if (vm != null) {
            return;
        }
        scriptPath = new String(s);
        Script loaded;
        if (s.startsWith("quest/")) {
            // 47 is the character code of '/'.
            int questNo = Integer.parseInt(s.substring(s.indexOf(47) + 2, s.lastIndexOf(47)));
            QuestManager quests = QuestManager.instance;
            int slot = -1;
            for (int i6 = 0; i6 < quests.questIds.length; i6++) {
                if (quests.questActive[i6] && quests.questIds[i6] == questNo) {
                    slot = i6;
                    break;
                }
            }
            ResourceSource archive = slot >= 0 ? quests.questData[slot] : loadQuestFile("quest/q" + DigitRenderer.padNumber(questNo, 4) + ".zip");
            loaded = Script.loadRequired(archive, CoreUtil.replace(s.substring(s.lastIndexOf(47) + 1, s.length()), ".txt", ".bin"));
            loaded.questId = questNo;
        } else {
            loaded = Script.loadRequired(FieldScene.instance.mapArchive, CoreUtil.replace(s, ".txt", ".bin"));
        }
        startScript(loaded, pMethod, pArgs);
    }

    /**
     * Per-frame driver. With no VM it only counts down hideCountdown. Otherwise it updates
     * children, lowers waitTime and loops. Each pass checks the waits in priority order and stops
     * for the frame while one holds, or steps the VM when none does. A command that throws is
     * reported and the loop goes on in the same frame.
     */
    @Override
    public void update2(GameThread app) {
        if (vm == null) {
            if (hideCountdown > 0) {
                hideCountdown--;
                if (hideCountdown <= 0) {
                    running = false;
                }
            }
            return;
        }
        // Children run first. A finished child is removed and the index stepped back, so the next
        // child is not skipped.
        for (int i1 = 0; i1 < children.length; i1++) {
            children[i1].update2(app);
            if (!children[i1].shouldRun()) {
                removeChild(i1);
                i1--;
            }
        }
        if (waitTime > 0) {
            waitTime -= GameThread.currentFrameDuration;
            if (waitTime < 0) {
                waitTime = 0;
            }
        }
        waiting = true;
        // last reached stage, reported when a command fails
        int logId = 0;
        while (true) {
            try {
                while (true) {
                    // A negative call depth means the script has finished. The last updateAll
                    // call lets movers, holders and markers apply their final frame before stop()
                    // tears them down.
                    if (vm.callDepth < 0) {
                        updateAll();
                        stop();
                        break;
                    }
                    if (resumeRequested) {
                        waiting = false;
                        resumeRequested = false;
                        break;
                    }
                    if (pauseRequested) {
                        logId = 1;
                        // The queue has not moved past the pause point, so the VM is held for this
                        // frame.
                        if (DataSender.instance.count <= pauseUntil) {
                            break;
                        }
                        pauseRequested = false;
                        DataSender.instance.resume(QueueFlags.scriptFlag);
                    } else if (pendingOp >= 0) {
                        logId = 2;
                        if (!resolvePendingNames()) {
                            break;
                        }
                    } else if (pendingSpriteOp >= 0) {
                        logId = 3;
                        if (!resolvePendingSprites()) {
                            break;
                        }
                    } else if (pendingTableOp >= 0) {
                        logId = 4;
                        if (!resolvePendingItems()) {
                            break;
                        }
                    } else {
                        // Downloads come next: first the notice that must close before the
                        // download starts, then the download itself.
                        if (loadPending) {
                            logId = 5;
                            if (((Widget2) currentWidget).getPhase() == 0) {
                                pendingScript = new FileDownloadJob();
                                pendingScript.download(pendingPath);
                                pendingPath = null;
                                loadPending = false;
                            }
                            break;
                        }
                        if (pendingScript != null) {
                            logId = 6;
                            if (pendingScript.hasResult()) {
                                try {
                                    scriptFile = new ZipArchive(pendingScript.getResult());
                                    pendingScript = null;
                                    GameThread.runGarbageCollection();
                                } catch (Exception e) {
                                    GameThread.reportErrorWith(MessageUtils.getText(423), e);
                                }
                                // The notice shown during loading is closed whether or not the
                                // archive could be built.
                                if (currentWidget != null) {
                                    currentWidget.close();
                                }
                            }
                            break;
                        }
                        // Hold while the chat panel is visible and not yet in phase 0.
                        if (chatPanel.visible && chatPanel.getPhase() != 0) {
                            break;
                        }
                        if (pendingResult != null) {
                            logId = 8;
                            if (!pendingResult.isDone()) {
                                break;
                            }
                            pendingResult = null;
                        } else {
                            if (sleepTicks > 0) {
                                // suspend for the requested number of frames
                                logId = 999;
                                sleepTicks--;
                                break;
                            }
                            // A waited control ends the pass in every mode, so the VM steps again
                            // only on a later frame.
                            if (pendingControl != null) {
                                logId = 9;
                                switch (controlMode) {
                                    case 0: {
                                        // Mode 0: a nonzero type answers the script, and the keys
                                        // pressed at that moment are saved for command 1157.
                                        int itemType = pendingControl.getType();
                                        if (itemType != 0) {
                                            savedValue = InputState.instance.pressedKeys;
                                            vm.replaceInt(itemType);
                                            pendingControl = null;
                                        }
                                        break;
                                    }
                                    case 1:
                                        if (((Widget2) pendingControl.getPrimaryComponent()).getPhase() == 0) {
                                            pendingControl = null;
                                        }
                                        break;
                                    default:
                                        pendingControl = null;
                                        break;
                                }
                                break;
                            }
                            // Widget waits: each kind writes its result through the replace calls,
                            // over the placeholder its command pushed.
                            if (currentWidget != null) {
                                if (creditsPanel != null) {
                                    logId = 10;
                                    // isScrollDone decides whether the credits panel is removed;
                                    // either way this pass ends here.
                                    if (!creditsPanel.isScrollDone()) {
                                        engine.windowManager.remove(creditsPanel);
                                        creditsPanel = null;
                                        currentWidget = null;
                                    }
                                    break;
                                }
                                if (textDialog != null) {
                                    logId = 11;
                                    // The fade ends the wait only when it is also the current
                                    // widget; the script may then step on.
                                    if (textDialog.getPhase() == 0 && currentWidget == textDialog) {
                                        currentWidget = null;
                                        break;
                                    }
                                }
                                if (currentWidget instanceof RaidMenu) {
                                    logId = 12;
                                    RaidMenu menu = (RaidMenu) currentWidget;
                                    // A nonzero value from the raid server result replaces the
                                    // menu's code. While that result is still pending, the menu
                                    // stays the current widget.
                                    if (menu.finished) {
                                        lastChoice = menu.resultCode;
                                        if (RaidData.instance.pendingResult != null && RaidData.instance.pendingResult.isDone()) {
                                            int value = RaidData.instance.pendingResult.value();
                                            if (value != 0) {
                                                lastChoice = value;
                                            }
                                            RaidData.instance.pendingResult = null;
                                        }
                                        if (RaidData.instance.pendingResult == null) {
                                            vm.replaceInt(lastChoice);
                                            GameScreen2.instance.windowManager.remove(currentWidget);
                                            currentWidget = null;
                                            break;
                                        }
                                    }
                                }
                                if (currentWidget instanceof Selectable) {
                                    logId = 13;
                                    Selectable list = (Selectable) currentWidget;
                                    list.getSelectedIndex();
                                    // A list counts as closed when hidden or when it is a Widget2
                                    // in phase 2, so closing without a pick still answers the
                                    // script, with -1 in index mode.
                                    boolean closed = !currentWidget.visible
                                            || currentWidget instanceof Widget2 && ((Widget2) currentWidget).getPhase() == 2;
                                    int selected = list.getSelectedIndex();
                                    if (selected != -1 || closed) {
                                        if (!(list instanceof Dialog2)) {
                                            if (inputMode == 0) {
                                                logId = 14;
                                                vm.replaceInt(selected);
                                            } else {
                                                logId = 15;
                                                String s = (String) list.getSelectedItem();
                                                if (s == null) {
                                                    s = "";
                                                }
                                                vm.replaceString(s);
                                            }
                                        } else if (pendingPick >= 0) {
                                            handleNpcChoice(selected);
                                        } else if (selected == 0) {
                                            vm.replaceBool(true);
                                        } else if (selected == 1) {
                                            vm.replaceBool(false);
                                        }
                                    }
                                } else if (currentWidget instanceof ToggleWidget) {
                                    logId = 16;
                                    vm.replaceBool(((ToggleWidget) currentWidget).checked);
                                }
                                // The wait ends when the widget is hidden. A NumberField then
                                // pushes its value, a paused queue is resumed and the window
                                // closed.
                                if (!currentWidget.visible) {
                                    logId = 17;
                                    if (currentWidget instanceof NumberField) {
                                        vm.pushInt(((NumberField) currentWidget).getValue());
                                    }
                                    if (refreshPending) {
                                        DataSender.instance.resume(QueueFlags.scriptFlag);
                                        refreshPending = false;
                                    }
                                    if (!firstRun) {
                                        GraphicsUtil.storePair("", "");
                                    }
                                    engine.closeWindow(currentWidget);
                                    currentWidget = null;
                                }
                                break;
                            }
                            if (moveTween != null) {
                                logId = 18;
                                if (moveTween.remaining <= 0) {
                                    moveTween = null;
                                }
                                break;
                            }
                            // A waited holder lets this pass go on to step once pendingReturn is
                            // set.
                            if (motion != null) {
                                logId = 19;
                                if (!motion.pendingReturn) {
                                    break;
                                }
                                motion = null;
                            } else {
                                if (chatWaiting) {
                                    logId = 20;
                                    chatPanel.showCursor = true;
                                    if (InputState.instance.isRepeatReady() && (chatPanel.act() || !chatPanel.visible)) {
                                        chatPanel.showCursor = false;
                                        chatWaiting = false;
                                        if (!chatPanel.isEmpty()) {
                                            SaveStore.instance.play("se_chat");
                                        }
                                    }
                                    break;
                                }
                                if (waitTime > 0) {
                                    break;
                                }
                                // A finished tip pushes its text only when there is text.
                                if (tipPanel != null && tipPanel.active) {
                                    logId = 22;
                                    if (tipPanel.done) {
                                        String tipText = tipPanel.takeText();
                                        if (tipText != null && tipText.length() > 0) {
                                            vm.pushString(tipText);
                                        }
                                        tipPanel = null;
                                    }
                                    break;
                                }
                                // A stalled run checks the buffer again; once the buffer has
                                // drained, the queue is resumed and stepping goes on.
                                if (stalled) {
                                    logId = 23;
                                    checkLowMemoryUpdate();
                                    if (stalled) {
                                        break;
                                    }
                                    DataSender.instance.resume(QueueFlags.scriptFlag);
                                }
                            }
                        }
                    }
                    logId = 24;
                    // No wait holds: step once, or repeatedly while repeatLoop is set, then loop
                    // back to check the waits again.
                    do {
                        vm.step();
                    } while (repeatLoop);
                }
            } catch (Exception e) {
                GameThread.showErrorDetails(MessageUtils.getText(425) + ":" + methodName + "-" + vm.describeLocation(),
                        " ScriptPath:" + scriptPath + ", method:" + methodName + ", logID:" + logId, false, e);
                // The pending command of the stage that failed is dropped, so the next pass does
                // not run it again.
                if (logId == 2) {
                    pendingOp = -1;
                } else if (logId == 3) {
                    pendingSpriteOp = -1;
                } else if (logId == 4) {
                    pendingTableOp = -1;
                }
                // continue restarts the loop in the same frame, with every wait checked again.
                continue;
            }
            // Captions are drawn once per frame after stepping; when draw returns false they end.
            if (needsSave && !CaptionOverlay.instance.draw(CaptionOverlay.lines, 48, 1, GameThread.instance.currentScene)) {
                CaptionOverlay.lines = null;
                needsSave = false;
            }
            updateAll();
            // Checked each frame, so a filling command buffer stalls the script before more
            // commands are queued.
            checkLowMemoryUpdate();
            return;
        }
    }

    /**
     * Input is not handled here; update2 reads InputState directly.
     */
    @Override
    public void updateActive(GameThread app, InputState input) {
    }

    /**
     * Runs one VM command. Most act at once. Commands that need the player or the network record a
     * wait in a field and, when the script expects a value, push a placeholder that update2
     * replaces later. Arguments are read with peek calls from the top of the stack. An index with
     * no case goes to BattleScriptRunner, and its answer is returned.
     */
    @Override
    public boolean acceptIndex(VirtualMachine caller, int command, int argCount) {
        boolean handled = true;
        switch (command) {
            case 28:
                // update2 holds the VM until this wait has run down.
                waitTime = caller.peekInt(0);
                break;
            case 29:
                // Adds text in the current color and shows the panel; command 30 then makes the
                // script wait for the player.
                chatPanel.addText(caller.peekString(0), textColor);
                chatPanel.show();
                break;
            case 30:
                chatWaiting = true;
                chatPanel.waitInput = true;
                break;
            case 31:
                chatPanel.clearText();
                break;
            case 32:
                chatPanel.close();
                break;
            case 33:
                // Commands 33 to 36 show the same list. 33 and 35 answer with an index, 34 and 36
                // with text, and the two pairs pass different flags to showChoice.
                currentWidget = engine.showChoice(caller.peekStringArray(0), true);
                inputMode = 0;
                // A placeholder result is set now. update2 replaces it through replaceInt or
                // replaceString once the list closes or a pick is made.
                caller.pushInt(-1);
                break;
            case 34:
                currentWidget = engine.showChoice(caller.peekStringArray(0), true);
                inputMode = 1;
                caller.pushString("");
                break;
            case 35:
                currentWidget = engine.showChoice(caller.peekStringArray(0), false);
                inputMode = 0;
                caller.pushInt(-1);
                break;
            case 36:
                currentWidget = engine.showChoice(caller.peekStringArray(0), false);
                inputMode = 1;
                caller.pushString("");
                break;
            case 39:
                // Confirm dialogs answer false for now; update2 later writes true for choice 0 and
                // false for choice 1. Command 39 fixes the last argument to 1.
                currentWidget = engine.showConfirm(caller.peekString(0), caller.peekString(1), caller.peekString(2), 1);
                caller.pushBool(false);
                break;
            case 40:
                currentWidget = engine.showConfirm(caller.peekString(0), caller.peekString(1), caller.peekString(2), caller.peekInt(3));
                caller.pushBool(false);
                break;
            case 41:
                currentWidget = engine.showMessage(caller.peekString(0));
                break;
            case 42:
                currentWidget = engine.showNotice(caller.peekStringArray(0), false);
                break;
            case 43:
                // Starts a text request and pushes the given text as the placeholder; update2
                // pushes the entered text once the request is done.
                tipPanel = new TextRequest();
                tipPanel.startDefault(2, 52);
                caller.pushString(caller.peekString(0));
                break;
            case 44:
                // Color from three channel values, used for later chat text and names.
                textColor = Graphics.rgb(caller.peekInt(0), caller.peekInt(1), caller.peekInt(2));
                break;
            case 45:
                textColor = Theme.colorWhite;
                chatPanel.setName(chatPanel.getName(), textColor);
                break;
            case 46:
                chatPanel.setName(caller.peekString(0), textColor);
                break;
            case 47:
                chatPanel.setName(null, textColor);
                break;
            case 48:
                engine.alertBanner.show();
                CaptionOverlay.instance.clear();
                break;
            case 49:
                engine.alertBanner.close();
                GraphicsUtil.storePair("", "");
                break;
            case 50:
                chatBox.setText(caller.peekString(0));
                chatBox.show();
                // Shows the banner text and hides gameplay until command 51.
                engine.setGameplayVisible(false);
                GraphicsUtil.storePair("", "");
                break;
            case 51:
                chatBox.close();
                engine.setGameplayVisible(true);
                break;
            case 54: {
                // Loads script.bin from the quest archive and tags it with the current quest id.
                Script loaded = Script.loadRequired(scriptFile, CoreUtil.replace("script.txt", ".txt", ".bin"));
                loaded.questId = questId;
                caller.pushObject(loaded);
                break;
            }
            case 55:
                // Uses a loaded quest archive or starts loading one; see checkLowMemory.
                checkLowMemory(caller.peekInt(0), caller.peekBool(1));
                break;
            case 57:
                questId = -1;
                // A plain download path has no quest id.
                loadScriptText(caller.peekString(0), caller.peekBool(1));
                break;
            case 58:
                try {
                    // Reads a text resource from the quest archive in CoreUtil.encoding; an
                    // unsupported encoding gives an empty string.
                    caller.pushString(new String(IoUtils2.readResource(scriptFile, caller.peekString(0)), CoreUtil.encoding));
                    break;
                } catch (UnsupportedEncodingException e) {
                    caller.pushString("");
                    break;
                }
            case 61:
                playSoundById(caller.peekInt(0), 0);
                break;
            case 65:
                playSoundById(caller.peekInt(0), 1);
                ModeSwitch.instance.enter();
                break;
            case 70:
                // Offers a quest or mission by id; handleNpcChoice acts on the answer.
                pendingPick = caller.peekInt(0);
                currentWidget = engine.showConfirm(strings[1][0], strings[1][1], strings[1][2], 1);
                caller.pushBool(false);
                break;
            case 93:
                // 93, 94 and 293 only record the request. update2 builds the actor for the name on
                // the stack through resolvePendingNames.
                pendingOp = 93;
                break;
            case 94:
                pendingOp = 94;
                break;
            case 98: {
                Actor actor = (Actor) caller.peekObject(0);
                ActionTween tween = findMover(actor, 1);
                if (tween != null) {
                    tween.remaining = 0;
                }
                // Ends a running type-1 tween, then snaps the actor to the ground at the x and z
                // given.
                ActionTween.snapToGround(actor, new Vector3(caller.peekFloat(1), 0.0F, caller.peekFloat(2)), false);
                break;
            }
            case 99: {
                Actor actor = (Actor) caller.peekObject(0);
                // Moves over time at the actor's current height; 100 does the same and makes the
                // script wait until the move ends.
                addMover(actor).startMove(new Vector3(caller.peekFloat(1), actor.position.getY(), caller.peekFloat(2)), caller.peekInt(3), true, true);
                break;
            }
            case 100: {
                Actor actor = (Actor) caller.peekObject(0);
                ActionTween tween = addMover(actor);
                tween.startMove(new Vector3(caller.peekFloat(1), actor.position.getY(), caller.peekFloat(2)), caller.peekInt(3), true, true);
                moveTween = tween;
                break;
            }
            case 101: {
                Actor actor = (Actor) caller.peekObject(0);
                ActionTween tween = findMover(actor, 1);
                if (tween != null) {
                    tween.remaining = 0;
                }
                ActionTween.snapToGround(actor, (Vector3) caller.peekObject(1), caller.peekBool(2));
                break;
            }
            case 102:
                // 102 and 103 move to a given vector with two flags; 103 also waits.
                addMover((Actor) caller.peekObject(0)).startMove((Vector3) caller.peekObject(1), caller.peekInt(2), caller.peekBool(3), caller.peekBool(4));
                break;
            case 103: {
                ActionTween tween = addMover((Actor) caller.peekObject(0));
                tween.startMove((Vector3) caller.peekObject(1), caller.peekInt(2), caller.peekBool(3), caller.peekBool(4));
                moveTween = tween;
                break;
            }
            case 104: {
                // Ends a running type-1 tween; 105 reports whether one is running.
                ActionTween tween = findMover((Actor) caller.peekObject(0), 1);
                if (tween != null) {
                    tween.remaining = 0;
                }
                break;
            }
            case 105:
                caller.pushBool(findMover((Actor) caller.peekObject(0), 1) != null);
                break;
            case 106:
                ((Actor) caller.peekObject(0)).heading = caller.peekFloat(1);
                break;
            case 107:
                ((Actor) caller.peekObject(0)).heading += caller.peekFloat(1);
                break;
            case 108: {
                ActionTween tween = addMover((Actor) caller.peekObject(0));
                // Turns toward an absolute heading by the difference GraphicsUtil.angleDiff gives;
                // 109 turns by a relative amount.
                tween.startRotation(tween.owner.heading + GraphicsUtil.angleDiff(tween.owner.heading, caller.peekFloat(1)), caller.peekInt(2));
                break;
            }
            case 109: {
                Actor actor = (Actor) caller.peekObject(0);
                addMover(actor).startRotation(actor.heading + caller.peekFloat(1), caller.peekInt(2));
                break;
            }
            case 110:
                caller.pushFloat(((Actor) caller.peekObject(0)).heading);
                break;
            case 111:
                // Alpha tween with a target and a duration.
                addMover((Actor) caller.peekObject(0)).setAlpha(caller.peekInt(1), caller.peekInt(2));
                break;
            case 112:
                ((Actor) caller.peekObject(0)).enabled3 = caller.peekBool(1);
                break;
            case 113:
                // Hides actors that can die and corpses until stop shows them again.
                npcsHidden = true;
                setObjectsHidden(!npcsHidden);
                break;
            case 114:
                // Stores a holder with an animation name for the actor.
                addHolder(caller.peekString(0), (Actor) caller.peekObject(1));
                break;
            case 115:
                // 115 to 117 set an animation by index: 116 also waits on it, and 117 marks it
                // active. 121 to 123 do the same by name.
                setActorAction((Actor) caller.peekObject(0), caller.peekInt(1), false, false);
                break;
            case 116:
                setActorAction((Actor) caller.peekObject(0), caller.peekInt(1), false, true);
                break;
            case 117:
                setActorAction((Actor) caller.peekObject(0), caller.peekInt(1), true, false);
                break;
            case 119:
                stopActorState((Actor) caller.peekObject(0), caller.peekBool(1), true);
                // falls through
            case 118:
                stopActorState((Actor) caller.peekObject(0), caller.peekBool(1), false);
                break;
            case 120:
                getOrAddHolder((Actor) caller.peekObject(0)).selectAction(caller.peekInt(1));
                break;
            case 121:
                setActorMotion((Actor) caller.peekObject(0), caller.peekString(1), false, false);
                break;
            case 122:
                setActorMotion((Actor) caller.peekObject(0), caller.peekString(1), false, true);
                break;
            case 123:
                setActorMotion((Actor) caller.peekObject(0), caller.peekString(1), true, false);
                break;
            case 124:
                getOrAddHolder((Actor) caller.peekObject(0)).setDefaultByName(caller.peekString(1));
                break;
            case 125:
                // Camera commands act on the scripted camera. A direct look-at stops its moves
                // first.
                camera.stopMoves();
                camera.applyLookAt((Vector3) caller.peekObject(0), (Vector3) caller.peekObject(1));
                break;
            case 126: {
                camera.stopMoves();
                int duration = caller.peekInt(2);
                // Aim and move share one duration, so both end together.
                camera.startAim((Vector3) caller.peekObject(1), duration);
                camera.startMove((Vector3) caller.peekObject(0), duration);
                break;
            }
            case 127:
                caller.pushObject(camera.position);
                break;
            case 128:
                caller.pushObject(camera.computeEye());
                break;
            case 129:
                caller.pushFloat(camera.heading);
                break;
            case 130:
                caller.pushFloat(camera.pitch);
                break;
            case 131:
                caller.pushFloat(camera.distance);
                break;
            case 132:
                caller.pushFloat(camera.zoom);
                break;
            case 133:
                // 133 to 138 set a value at once and zero its duration, which ends any tween on
                // that value.
                camera.position.copyFrom((Vector3) caller.peekObject(0));
                camera.posDuration = 0;
                break;
            case 134:
                camera.offsetFrom((Vector3) caller.peekObject(0));
                camera.aimDuration = 0;
                break;
            case 135:
                camera.heading = caller.peekFloat(0);
                camera.durations[0] = 0;
                break;
            case 136:
                camera.pitch = caller.peekFloat(0);
                camera.durations[1] = 0;
                break;
            case 137:
                camera.distance = caller.peekFloat(0);
                camera.durations[2] = 0;
                break;
            case 138:
                camera.zoom = caller.peekFloat(0);
                camera.durations[3] = 0;
                break;
            case 139:
                camera.startAim((Vector3) caller.peekObject(0), caller.peekInt(1));
                break;
            case 140:
                camera.startMove((Vector3) caller.peekObject(0), caller.peekInt(1));
                break;
            case 141:
                // Tweens heading, pitch, distance or zoom, by index 0 to 3, over the given
                // duration.
                camera.startTween(0, caller.peekFloat(0), caller.peekInt(1));
                break;
            case 142:
                camera.startTween(1, caller.peekFloat(0), caller.peekInt(1));
                break;
            case 143:
                camera.startTween(2, caller.peekFloat(0), caller.peekInt(1));
                break;
            case 144:
                camera.startTween(3, caller.peekFloat(0), caller.peekInt(1));
                break;
            case 145:
                camera.update();
                break;
            case 146:
                // Stores the current heading, so resetHud and command 147 return to it.
                savedCamZoom = camera.heading;
                break;
            case 147:
                resetHud();
                break;
            case 160:
                // 160 and 162 close a fade, while 161 and 163 show one. 160 and 161 use a duration
                // of 500, and 163 also takes a color.
                showTextAndClose(500);
                break;
            case 161:
                showTextLine(500, 0, 0, 0, 255);
                break;
            case 162:
                showTextAndClose(caller.peekInt(0));
                break;
            case 163:
                showTextLine(caller.peekInt(0), caller.peekInt(1), caller.peekInt(2), caller.peekInt(3), caller.peekInt(4));
                break;
            case 172:
                // True exits at once; false only asks stop to exit when the run ends.
                if (caller.peekBool(0)) {
                    GameThread.instance.onStop0();
                    break;
                }
                exitRequested = true;
                break;
            case 177:
                currentWidget = engine.showSelect(null, caller.peekString(0), null, caller.peekInt(1));
                caller.pushBool(false);
                break;
            case 178:
                // Sets a battle action to run when the script ends, with no argument text.
                hookId = caller.peekInt(0);
                hookEnabled = caller.peekBool(1);
                actionArg = "";
                break;
            case 182:
            case 183:
            case 187:
            case 221:
            case 222:
            case 277:
            case 1190:
            case 1191:
            case 1192:
                // Item commands record themselves and resolve their first argument; update2 runs
                // them once the item is known. 243 only resolves.
                pendingTableOp = command;
                // falls through
            case 243:
                resolveItem(caller.peekInt(0));
                break;
            case 188: {
                // Every id in the pair list is resolved before update2 checks whether the player
                // can take them.
                pendingTableOp = 188;
                String[] args = caller.peekStringArray(0);
                for (int i2 = 0; i2 < args.length / 2; i2++) {
                    resolveItem(Integer.parseInt(args[i2 * 2]));
                }
                break;
            }
            case 192:
                // Screen-opening commands pause the script queue and set refreshPending; update2
                // resumes the queue once the window is hidden.
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openShop(caller.peekString(0), caller.peekString(1), (byte) 0);
                break;
            case 193:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openTrade(caller.peekString(0), caller.peekString(1), (byte) 0);
                break;
            case 194:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openStorage(caller.peekString(0));
                break;
            case 195:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openCraft(caller.peekString(0), 0);
                break;
            case 196:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openEquip(caller.peekString(0), true, true, true);
                break;
            case 197:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openSkills(false, true, true);
                break;
            case 198:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openMap();
                break;
            case 199:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openQuests(0);
                break;
            case 209:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openEquip(caller.peekString(0), caller.peekBool(1), caller.peekBool(2), caller.peekBool(3));
                break;
            case 210:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openSkills(caller.peekBool(0), caller.peekBool(1), caller.peekBool(2));
                break;
            case 211:
                // Credits panel made the current widget; update2 checks it before other widgets.
                creditsPanel = new CreditsPanel();
                creditsPanel.setText(caller.peekString(0));
                creditsPanel.addListener(this);
                engine.windowManager.add(creditsPanel);
                currentWidget = creditsPanel;
                creditsPanel.show();
                break;
            case 217:
                // 217 and 219 add or take gold with a notice tied to the quest id; 218 and 220
                // take a second argument instead.
                PlayerInventory.current.addGoldNotify(caller.peekInt(0), questId);
                break;
            case 218:
                PlayerInventory.current.addGoldSilent(caller.peekInt(0), caller.peekInt(1));
                break;
            case 219:
                PlayerInventory.current.removeGoldNotify(caller.peekInt(0), questId);
                break;
            case 220:
                PlayerInventory.current.removeGoldSilent(caller.peekInt(0), caller.peekInt(1));
                break;
            case 225:
                // Arc move with three floats, a duration and two flags.
                addMover((Actor) caller.peekObject(0)).startArc((Vector3) caller.peekObject(1), caller.peekFloat(2), caller.peekFloat(3), caller.peekFloat(4), caller.peekInt(5), caller.peekBool(6), caller.peekBool(7));
                break;
            case 226:
                // Input dialog; when it closes, a NumberField pushes its value.
                currentWidget = engine.showInput(caller.peekString(0), caller.peekString(1), caller.peekInt(2));
                break;
            case 228:
                // Shake for a set time; 1130 and 1131 turn an untimed shake on and off.
                camera.shakeTime = caller.peekInt(0);
                camera.shakeAmplitude = caller.peekFloat(1);
                camera.shakeVertical = caller.peekFloat(2);
                break;
            case 230:
                addMover((Actor) caller.peekObject(0)).startScaleTween(caller.peekFloat(1), caller.peekInt(2));
                break;
            case 231: {
                // Models loaded from the quest archive are kept so stop can release them.
                SceneNode model = ResourceStore.loadResource(scriptFile, caller.peekString(0));
                disposables.addElement(model);
                caller.pushObject(model);
                break;
            }
            case 232:
                ((Actor) caller.peekObject(0)).setModel((SceneNode) caller.peekObject(1));
                break;
            case 233:
                ((Actor) caller.peekObject(0)).resetModel();
                // Empty slots are skipped. The holder is recreated without an animation name after
                // the model reset.
                for (int i3 = 0; holders != null && i3 < holders.length; i3++) {
                    if (holders[i3] != null && holders[i3].owner == (Actor) caller.peekObject(0)) {
                        holders[i3] = null;
                        addHolder(null, (Actor) caller.peekObject(0));
                        break;
                    }
                }
                break;
            case 236:
                // Starts the BGM volume timer over the given duration; updateAll shows a worked
                // example.
                elapsedTime = 0;
                timerTotal = caller.peekInt(0);
                countUp = caller.peekBool(1);
                break;
            case 237:
                // 237 to 239 set the holder's value, rest value and reverse flag, making a holder
                // when none exists.
                getOrAddHolder((Actor) caller.peekObject(0)).value = caller.peekInt(1);
                break;
            case 238:
                getOrAddHolder((Actor) caller.peekObject(0)).restValue = caller.peekInt(1);
                break;
            case 239:
                getOrAddHolder((Actor) caller.peekObject(0)).setReverse(caller.peekBool(1));
                break;
            case 240: {
                // Places the named effect at a position; a negative slot means nothing was placed,
                // so the offset is skipped.
                int slot = FxList.instance.allocateWithMatrix(findSprite(EffectManager.idOf(caller.peekString(0))), (Vector3) caller.peekObject(1));
                if (slot >= 0) {
                    FxList.instance.offsets[slot] = caller.peekFloat(2);
                }
                break;
            }
            case 241:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openCraft(caller.peekString(0), 1);
                break;
            case 242:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openMail(caller.peekString(0), "", "");
                break;
            case 244:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openItemPopup(-1);
                break;
            case 248:
                // Animation tween driven by the actor's holder.
                addMover((Actor) caller.peekObject(0)).startAnimation(getOrAddHolder((Actor) caller.peekObject(0)), caller.peekInt(1));
                break;
            case 249:
                hookId = caller.peekInt(0);
                hookEnabled = caller.peekBool(1);
                actionArg = caller.peekString(2);
                break;
            case 253: {
                // Starts a child on the same script with the given method and arguments; the
                // arguments may be an array or a Vector.
                ScriptPlayer child = new ScriptPlayer(this, engine);
                child.scriptName = caller.peekString(0);
                children = (ScriptPlayer[]) CoreUtil.appendTo(new ScriptPlayer[children.length + 1], children, child);
                child.startScript(script, caller.peekString(1), toObjectArray(caller.peekObject(2)));
                break;
            }
            case 254:
                // Stops each child with the given name; the index steps back after each removal.
                for (int i3 = 0; i3 < children.length; i3++) {
                    if (children[i3].scriptName.equals(caller.peekString(0))) {
                        children[i3].stop();
                        removeChild(i3);
                        i3--;
                    }
                }
                break;
            case 255:
            case 256:
            case 1103:
                break;
            case 258:
                ((Actor) caller.peekObject(0)).setShadow(caller.peekBool(1));
                break;
            case 259:
                addPendingLoad(caller.peekString(0), 0);
                break;
            case 260:
                addPendingLoad(caller.peekString(0), 1);
                break;
            case 261:
                resolveSprite(EffectManager.idOf(caller.peekString(0)));
                break;
            case 262:
                getOrAddHolder((Actor) caller.peekObject(0)).loops = caller.peekBool(1);
                break;
            case 263:
                // Cancels the current task, pauses the queue and makes the script wait until the
                // queue count passes its present value.
                DataSender.instance.cancelTask();
                DataSender.instance.pause(QueueFlags.scriptFlag);
                pauseUntil = DataSender.instance.count;
                pauseRequested = true;
                break;
            case 265:
                ((Actor) caller.peekObject(0)).setCollidable(caller.peekBool(1));
                break;
            case 266:
                addMover((Actor) caller.peekObject(0)).startJump((Vector3) caller.peekObject(1), caller.peekInt(2), caller.peekFloat(3), caller.peekBool(4), caller.peekBool(5));
                break;
            case 268:
                // Makes update2 wait for the effect named on the stack, which command 261
                // requested.
                pendingSpriteOp = 268;
                break;
            case 269:
                caller.pushObject(scriptFile);
                break;
            case 271:
                try {
                    // Loads a sound from the given source. Argument 1 set to 0 plays it once; any
                    // other value loops it. Load errors are reported, not thrown.
                    int sound = SoundPlayer.instance.load((ResourceSource) caller.peekObject(3), caller.peekString(0));
                    if (caller.peekInt(1) == 0) {
                        SoundPlayer.instance.playOnce(sound, caller.peekInt(2));
                        break;
                    }
                    SoundPlayer.instance.playLoop(sound, caller.peekInt(2));
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    GameThread.reportErrorWith(MessageUtils.getText(424), e);
                    break;
                }
            case 274:
                chatPanel.scrollSpeed = caller.peekInt(0);
                break;
            case 275:
                if (textLabel == null) {
                    textLabel = new LabelWidget(UiImages.getGroup(1)[8]);
                    // Centers the label vertically; example: screen height 320 and label height 40
                    // give widgetY 140.
                    textLabel.widgetY = (Display2.getHeight() - textLabel.getHeight()) / 2;
                    textLabel.hide();
                    engine.windowManager.add(textLabel);
                }
                textLabel.setText(caller.peekString(0));
                textLabel.show();
                break;
            case 276:
                textLabel.close();
                break;
            case 279:
                textLabel.setText(caller.peekString(0));
                break;
            case 280:
                // Mark drawn in the current mark color; the fifth argument is the fill flag.
                setMark(caller.peekInt(0), caller.peekInt(1), caller.peekInt(2), caller.peekInt(3), caller.peekInt(4), markColor);
                break;
            case 281:
                marks = null;
                break;
            case 282:
                markColor = Graphics.argb(caller.peekInt(0), caller.peekInt(1), caller.peekInt(2), caller.peekInt(3));
                break;
            case 285:
                tipPanel = new TextRequest();
                // Text request with a value taken from argument 1; like 43 it pushes the given
                // text as the placeholder.
                tipPanel.start(caller.peekInt(1), 52, caller.peekString(0), null);
                caller.pushString(caller.peekString(0));
                break;
            case 287:
                // Whether later fades become the current widget.
                keepWidget = caller.peekBool(0);
                break;
            case 292:
                addPendingLoad(caller.peekString(0), 3);
                break;
            case 293:
                pendingOp = 293;
                break;
            case 295:
                ((Actor) caller.peekObject(0)).scale = caller.peekFloat(1);
                break;
            case 705:
                CommandBuffer.currentInstance.sendIntRequest(caller.peekInt(0));
                SaveStore.instance.play("se_getitem");
                break;
            case 706:
                RaidData.instance.requestRaidSwitch(caller.peekInt(0), caller.peekBool(1));
                break;
            case 1100:
                FxList.instance.setMirror(caller.peekBool(0));
                break;
            case 1106:
                Application2.getInstance().setNames(15, new String[]{caller.peekString(0), "", "", ""});
                break;
            case 1107:
                // Loads a compiled script from the default source, replacing .txt by .bin; 1173
                // does the same from the quest archive.
                caller.pushObject(Script.loadRequired(ResourceSource.getInstance(), CoreUtil.replace(caller.peekString(0), ".txt", ".bin")));
                break;
            case 1108:
                // 1108 reads a message from the script's message stack, 1109 pushes a table built
                // from the string, and 1110 pops it.
                caller.pushString(script.messages.getText(caller.peekInt(0)));
                break;
            case 1109:
                script.messages.push(CoreUtil.split(caller.peekString(0), 10));
                break;
            case 1110:
                script.messages.pop();
                break;
            case 1111: {
                // Splits the text at <br> into chat lines in the current color.
                String[] lines = GraphicsUtil.split(caller.peekString(0), "<br>");
                chatPanel.appendLines(lines, textColor);
                chatPanel.show();
                break;
            }
            case 1114:
                caller.pushString(chatPanel.getName());
                break;
            case 1126: {
                Element2 widget = GameThread.getSettings().createElement(17, caller.peekString(0), caller.peekString(1), caller.peekInt(2), caller.peekInt(3), caller.peekInt(4), caller.peekInt(5));
                GameScreen2.instance.windowManager.add(widget);
                widget.show();
                caller.pushObject(widget);
                break;
            }
            case 1130:
                camera.shakeAmplitude = caller.peekFloat(0);
                camera.shakeVertical = caller.peekFloat(1);
                camera.shaking = true;
                break;
            case 1131:
                camera.shaking = false;
                break;
            case 1132:
                PlayerProgress.instance.setStats(caller.peekInt(0), caller.peekInt(1), caller.peekInt(2), caller.peekInt(3), caller.peekInt(4), caller.peekInt(5));
                CommandBuffer.currentInstance.flush();
                break;
            // 1147 asks for an arena ranking (a fresh roster first when the first argument is true),
            // 1152 for a roster page; with the flag set the script waits for the answer.
            case 1147:
                if (caller.peekBool(0)) {
                    ArenaRoster.create();
                }
                if (caller.peekBool(2)) {
                    pendingResult = ArenaRoster.getInstance().requestRanking(caller.peekInt(1));
                    break;
                }
                ArenaRoster.getInstance().requestRanking(caller.peekInt(1));
                break;
            case 1152:
                if (caller.peekBool(1)) {
                    pendingResult = ArenaRoster.getInstance().requestRoster(caller.peekInt(0));
                    break;
                }
                ArenaRoster.getInstance().requestRoster(caller.peekInt(0));
                break;
            case 1157:
                caller.pushInt(savedValue);
                break;
            case 1159:
                GameScreen2.instance.showNotice(caller.peekString(0), caller.peekInt(1));
                break;
            case 1169:
                PlayerInventory.current.bag.normalize();
                break;
            case 1170:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openShop(caller.peekString(0), caller.peekString(1), (byte) caller.peekInt(2));
                break;
            case 1171:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openTrade(caller.peekString(0), caller.peekString(1), (byte) caller.peekInt(2));
                break;
            case 1173:
                caller.pushObject(Script.loadRequired(scriptFile, CoreUtil.replace(caller.peekString(0), ".txt", ".bin")));
                break;
            case 1174:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openEquipFiltered(caller.peekString(0), true, true, true, caller.peekBool(1), caller.peekBool(2));
                break;
            case 1175:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openStatus(false, true, true, caller.peekBool(0), caller.peekBool(1), false);
                break;
            case 1181:
                spawnRange = caller.peekInt(0);
                break;
            case 1184:
                try {
                    // Reports whether the quest archive holds the file; any exception, including
                    // one from a missing archive, gives false.
                    caller.pushBool(scriptFile.has(caller.peekString(0)));
                    break;
                } catch (Exception e) {
                    caller.pushBool(false);
                    break;
                }
            case 1186:
                chatPanel.skipEnabled = caller.peekBool(0);
                break;
            case 1187:
                // Chat position: 1187 anchors it at the top, 1188 centers it, and 1189 places it
                // at the bottom above the load context's count. Example for 1188: screen 320 and
                // panel 80 give posY 119.
                chatPanel.setAnchor(64);
                chatPanel.posY = 0;
                break;
            case 1188:
                chatPanel.setAnchor(0);
                chatPanel.posY = Display2.getHeight() / 2 - chatPanel.getHeight() / 2 - 1;
                break;
            case 1189:
                chatPanel.setAnchor(0);
                chatPanel.posY = Display2.getHeight() - chatPanel.getHeight() - 1 - GameThread.instance.getGameLoadContext().getCount();
                break;
            case 1198:
                // Turns the tight stepping loop of update2 on or off.
                repeatLoop = caller.peekBool(0);
                break;
            case 1199:
                firstRun = true;
                break;
            case 1200:
                // Starts the caption lines; update2 draws them each frame until done.
                CaptionOverlay.start(caller.peekStringArray(1), caller.peekBool(0));
                needsSave = true;
                break;
            case 1201:
                ArenaItemPost.getInstance().requestRanking(caller.peekInt(0), caller.peekInt(1));
                break;
            case 1212:
                caller.pushObject(FieldScene.instance.mapArchive);
                break;
            case 1215:
                CommandBuffer.currentInstance.revoke(caller.peekInt(0));
                break;
            case 1222:
                ((UiElement) caller.peekObject(0)).setState(caller.peekInt(1));
                break;
            case 1225:
                PlayerProgress.instance.changed = true;
                break;
            case 1333:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openGuild(caller.peekInt(0));
                break;
            case 1337:
                DataSender.instance.add(new GamePacket(130, null));
                break;
            case 1338:
                caller.pushBool(hasResult);
                break;
            case 1341:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openStatus(false, true, true, caller.peekBool(0), caller.peekBool(1), caller.peekBool(2));
                break;
            case 1342: {
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.showWindow(new NewPostMenu(caller.peekInt(0)), null, null);
                ListPanel list = (ListPanel) currentWidget;
                int offset = -Display2.getHeight() / 2;
                // Example: a landscape screen 320 high gives the list a y of 114 - 160 = -46.
                list.alignY(96, (GameThread.instance.getGameLoadContext().isLandscape() ? 114 : 153) + offset);
                break;
            }
            case 1343:
                ((Element2) caller.peekObject(0)).close();
                break;
            case 1358:
                DataSender.instance.add(new GamePacket(73, new int[]{caller.peekInt(0), caller.peekInt(1), caller.peekInt(2)}));
                break;
            case 1359:
                RaidData.instance.requestRaidJoin(0, 0, 0, 0L);
                break;
            case 1360:
                // Copies the first five raid stats into a new array.
                caller.pushObject(CoreUtil.copyRange(new int[5], RaidData.instance.raidStats, 0, 5));
                break;
            case 1361:
                currentWidget = engine.openEvents();
                break;
            case 1364:
                currentWidget = engine.showNotice(RaidData.instance.extraTexts, false);
                currentWidget.setLayout(Theme.padding);
                RaidData.instance.extraTexts = null;
                break;
            case 1366: {
                Vector idList = (Vector) caller.peekObject(6);
                // The id and flag Vectors are unboxed into arrays for the element factory.
                int[] ids = new int[idList.size()];
                for (int i3 = 0; i3 < ids.length; i3++) {
                    ids[i3] = (Integer) idList.elementAt(i3);
                }
                Vector flagList = (Vector) caller.peekObject(7);
                boolean[] flags = new boolean[flagList.size()];
                for (int i3 = 0; i3 < flags.length; i3++) {
                    flags[i3] = (Boolean) flagList.elementAt(i3);
                }
                Element2 widget = GameThread.getSettings().createElement(17, caller.peekString(0), caller.peekString(1), caller.peekInt(2), caller.peekInt(3), caller.peekInt(4), caller.peekInt(5), ids, flags);
                GameScreen2.instance.windowManager.add(widget);
                widget.show();
                caller.pushObject(widget);
                break;
            }
            case 1368:
                DataSender.instance.add(new GamePacket(127, CoreUtil.boxAll(new int[]{caller.peekInt(0), caller.peekInt(1)})));
                break;
            case 1369:
                DataSender.instance.add(new GamePacket(124, CoreUtil.boxAll(new int[]{caller.peekInt(0), caller.peekInt(1)})));
                break;
            case 1370: {
                // Raid menu; update2 writes its result code over the -1 placeholder.
                RaidMenu menu = new RaidMenu();
                menu.start();
                GameScreen2.instance.showWindow(menu, null, null);
                currentWidget = menu;
                caller.pushInt(-1);
                break;
            }
            case 1376:
                caller.pushBool(RaidData.instance.raidState == 1);
                break;
            case 1377:
                // The result object is sent with the packet and also waited on as pendingResult.
                DataSender.instance.add(new GamePacket(123, pendingResult = new IntResult()));
                break;
            case 1378:
                caller.pushInt(RaidData.instance.raidScore);
                break;
            case 1379:
                DataSender.instance.add(new GamePacket(138, null));
                break;
            case 1382:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openItemPopup(caller.peekInt(0));
                break;
            case 1391:
                refreshPending = true;
                DataSender.instance.pause(QueueFlags.scriptFlag);
                currentWidget = engine.openMail(caller.peekString(0), caller.peekString(1), caller.peekString(2));
                break;
            case 1392:
                currentWidget = engine.showSelect(null, null, (Vector) caller.peekObject(0), caller.peekInt(1));
                caller.pushBool(false);
                break;
            case 1393:
                caller.pushObject(ResourceSource.getInstance());
                break;
            case 20001:
                caller.pushObject(new UiControl(caller.peekInt(0)));
                break;
            case 20002:
                // Makes the script wait until the control reports a type; 0 is the placeholder.
                pendingControl = UiControl.castControl(caller.peekObject(0));
                controlMode = 0;
                caller.pushInt(0);
                break;
            case 20003:
                caller.pushString(UiControl.castControl(caller.peekObject(0)).getString(caller.peekInt(1)));
                break;
            case 20004:
                // Sets the state and, when argument 2 is true, waits for the control's primary
                // component to reach phase 0.
                UiControl.castControl(caller.peekObject(0)).setState(caller.peekInt(1));
                if (caller.peekBool(2)) {
                    pendingControl = UiControl.castControl(caller.peekObject(0));
                    controlMode = 1;
                }
                break;
            case 20005:
                UiControl.castControl(caller.peekObject(0)).setItems(caller.peekStringArray(1));
                break;
            case 20006:
                // Accepts another UiControl, a ControlItem or a plain element; any other kind is
                // ignored.
                if (caller.peekObject(1) instanceof UiControl) {
                    ((UiControl) caller.peekObject(0)).addComponent(((UiControl) caller.peekObject(1)).getPrimaryComponent());
                    break;
                }
                if (caller.peekObject(1) instanceof ControlItem) {
                    ((UiControl) caller.peekObject(0)).addComponent(((ControlItem) caller.peekObject(1)).getWidget());
                    break;
                }
                if (caller.peekObject(1) instanceof Element2) {
                    ((UiControl) caller.peekObject(0)).addComponent((Element2) caller.peekObject(1));
                }
                break;
            case 20009:
                ((Element2) caller.peekObject(0)).width = caller.peekInt(1);
                break;
            case 20010:
                ((Element2) caller.peekObject(0)).height = caller.peekInt(1);
                break;
            case 20013:
                ((Element2) caller.peekObject(0)).setX(caller.peekInt(1));
                break;
            case 20014:
                ((Element2) caller.peekObject(0)).setY(caller.peekInt(1));
                break;
            case 20018:
                caller.pushInt(UiControl.castControl(caller.peekObject(0)).getSelectedIndex());
                break;
            case 20019:
                try {
                    caller.pushObject(ResourceSource.getInstance().openStreamOrThrow(caller.peekString(0)));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 20033: {
                // Replaces each ControlItem with its data inside the array from toObjectArray
                // before handing it over; 20038 adds rows the same way.
                Object[] rows = toObjectArray(caller.peekObject(1));
                for (int i3 = 0; i3 < rows.length; i3++) {
                    rows[i3] = ((ControlItem) rows[i3]).getData();
                }
                ((UiControl) caller.peekObject(0)).setData(rows);
                break;
            }
            case 20035:
                UiControl.castControl(caller.peekObject(0)).setSelectedIndex(caller.peekInt(1));
                break;
            case 20037:
                caller.pushInt(UiControl.castControl(caller.peekObject(0)).getValueCount());
                break;
            case 20038: {
                Object[] rows = toObjectArray(caller.peekObject(1));
                for (int i3 = 0; i3 < rows.length; i3++) {
                    rows[i3] = ((ControlItem) rows[i3]).getData();
                }
                ((UiControl) caller.peekObject(0)).addRows(rows);
                break;
            }
            case 20060:
                // Holds the VM for the given number of frames.
                sleepTicks = caller.peekInt(0);
                break;
            case 20062:
                caller.pushObject(((BoxPanel) caller.peekObject(0)).getObject(caller.peekInt(1)));
                break;
            default:
                // Commands without a case here are handled by the battle runner.
                handled = BattleScriptRunner.instance.acceptIndex(caller, command, argCount);
                break;
        }
        return handled;
    }

    @Override
    public boolean acceptObject(VirtualMachine caller, Object obj, int i1) {
        BattleScriptRunner dispatcher = BattleScriptRunner.instance;
        return dispatcher.acceptObject(caller, obj, i1);
    }

    /**
     * Runs a garbage collection after the base disposal; stop and removeChild dispose children
     * this way.
     */
    @Override
    public void dispose() {
        super.dispose();
        GameThread.runGarbageCollection();
    }

    @Override
    public boolean rejectObject(VirtualMachine caller, Object obj, int i1) {
        BattleScriptRunner dispatcher = BattleScriptRunner.instance;
        return dispatcher.rejectObject(caller, obj, i1);
    }

    /**
     * Only a cleared VM ends the run; the waiting flag does not change the answer.
     */
    @Override
    public boolean shouldRun() {
        if (vm == null) {
            return false;
        }
        if (waiting) {
            return true;
        }
        return true;
    }

    @Override
    public boolean checkObject(VirtualMachine caller, Object obj, int i1) {
        BattleScriptRunner dispatcher = BattleScriptRunner.instance;
        return dispatcher.checkObject(caller, obj, i1);
    }

    /**
     * The VM is terminated before stop() clears it, so the full teardown runs at once instead of
     * waiting for the call depth check in update2.
     */
    public void abort() {
        vm.terminate();
        stop();
    }

    public void checkLowMemoryUpdate() {
        // More than 40 queued commands send the command log now and set both stalled and
        // pauseRequested. The stall is lifted only when the buffer is back at 0, not when it falls
        // under 40, which gives the two checks a gap between them.
        if (CommandBuffer.currentInstance.getCount() > 40 && !stalled) {
            DataSender.instance.cancelTask();
            DataSender.instance.pause(QueueFlags.scriptFlag);
            pauseUntil = DataSender.instance.count;
            pauseRequested = true;
            stalled = true;
        } else if (stalled && CommandBuffer.currentInstance.getCount() <= 0) {
            stalled = false;
        }
    }

    /**
     * Ends the run. It stops and disposes children, clears the VM so update2 treats the player as
     * idle, releases models, frees actors from scripting and drops all pending requests. Only a
     * top-level player then restores the camera, chat, banner, label, captions, player state,
     * hidden actors and pets, pauses the queue and runs the exit, raid and hook steps that were
     * requested.
     */
    protected void stop() {
        for (int i1 = 0; i1 < children.length; i1++) {
            children[i1].stop();
            children[i1].dispose();
        }
        children = new ScriptPlayer[0];
        vm = null;
        if (disposables.size() > 0) {
            for (int i1 = 0; i1 < disposables.size(); i1++) {
                if (disposables.elementAt(i1) instanceof SceneNode) {
                    ((SceneNode) disposables.elementAt(i1)).release();
                }
            }
        }
        scriptFile = null;
        questId = -1;
        if (textDialog != null) {
            textDialog.visible = false;
        }
        if (holders != null) {
            for (int i1 = 0; i1 < holders.length; i1++) {
                if (holders[i1] != null) {
                    holders[i1].owner.scripted = false;
                }
            }
        }
        holders = null;
        movers = null;
        namedFns.removeAllElements();
        namedNames.removeAllElements();
        pendingFns.removeAllElements();
        resolvedSprites.removeAllElements();
        pendingSprites.removeAllElements();
        resolvedItems.removeAllElements();
        pendingItems.removeAllElements();
        ModeSwitch.instance.exit();
        WaypointTracker.INSTANCES[0].startCollecting();
        if (parent == null) {
            camera = null;
            Camera.instance.enabled = true;
            restoreCamera();
            chatPanel.setName(null, textColor);
            if (!chatBox.isHidden()) {
                chatBox.setText(null);
                chatBox.close();
                engine.setGameplayVisible(true);
            }
            if (textLabel != null) {
                engine.windowManager.remove(textLabel);
                textLabel = null;
            }
            CaptionOverlay.instance.clear();
            Player.current.enabled3 = true;
            Player.current.health = 100.0F;
            if (npcsHidden) {
                npcsHidden = false;
                setObjectsHidden(true);
            }
            for (int i2 = 0; i2 < PetManager.instance.activePets.length; i2++) {
                if (PetManager.instance.activePets[i2] != null) {
                    PetManager.instance.activePets[i2].setSelected(true);
                }
            }
            DataSender.instance.pause(QueueFlags.scriptFlag);
            if (exitRequested) {
                GameThread.instance.onStop0();
            }
            // Starts the 8-frame countdown after which update2 clears running.
            hideCountdown = 8;
            running = true;
            GameThread.runGarbageCollection();
            needsSave = false;
            ServerRequests.flush();
            if (lastChoice >= 0) {
                RaidData.instance.applyRaidPosition();
            }
            if (hookId >= 0) {
                Battle.currentBattle.tryAction(GameThread.instance, Player.current, hookId, hookEnabled, actionArg);
            }
        }
    }
}

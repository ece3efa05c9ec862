/*
 * Models one animated scene actor: stats, hit points and mana, status bits, walking, death and
 * revival, name label and 3D drawing. Each frame update2 advances the animation, settles death or
 * revival, then calls stepMovement to walk toward moveTarget or a followed actor. render, for
 * passes 2 and 3, refreshes the screen projection once per timestamp, and drawLabel uses the
 * screenX, screenY, showLabel and inAttackRange that this leaves. The overriding selectIndex also
 * recomputes baseIndex, the part mask that render tests. Paired read and write methods move range,
 * stat and global energy blocks, each closed by an end marker.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class Actor extends BaseActor implements Renderable {
    /**
     * When true, update2 returns at once for every actor, since the flag is static; drawing is not
     * affected.
     */
    public static boolean frozen;
    /**
     * Camera-space scratch vector shared by all actors; updateScreenProjection overwrites it on
     * each call and reads it back at once.
     */
    private static Vector3 scratchVector = new Vector3();
    /**
     * These static ranges read GameThread.glGraphicsEnabled once, at class initialisation, and
     * defaultRange, sightRange, nearRange and fireRange copy the value they name at that moment,
     * so changing a range later does not update the ones derived from it.
     */
    public static int baseRange = GameThread.glGraphicsEnabled ? 20 : 10;
    public static int defaultRange = Actor.baseRange;
    /**
     * Also the base of the elite label range in updateScreenProjection: viewDistance plus twice
     * Game.instance.pcViewDist plus sightBonus.
     */
    public static float viewDistance = GameThread.glGraphicsEnabled ? 28.0F : 25.0F;
    /**
     * Depth cutoff, plus sightBonus, beyond which updateScreenProjection clears inView and
     * inAttackRange for actors that are not in a vehicle and whose canSee is true.
     */
    public static float sightRange = Actor.viewDistance;
    public static float nearRange = Actor.viewDistance;
    /**
     * render swaps in the Archetypes default model when scaleDepth exceeds this and the actor uses
     * the shared Archetypes motion track, unless it is the thread's primary view.
     */
    public static float fireRange = Actor.nearRange;
    public static int maxTargets = GameThread.glGraphicsEnabled ? 2 : 1;
    public static float scale2 = 1.0F;
    public int armorValue;
    public int baseAttack;
    public int baseDefense;
    public int levelBonus;
    public int hudIndex;
    public int maxLevel;
    public int groupId;
    public int spawnCount;
    public int animationId;
    public int restTime;
    public int healTime;
    public int extraReach;
    public Config2 movement;
    // Key/value/level table read by battle scripts (522, 612, 613).
    public ActorLinks links = new ActorLinks();
    public Actor attackTarget;
    public Actor owner;
    public boolean spawned;
    public int waypointIndex;
    public boolean waypointReached;
    public boolean active;
    public int animationState;
    public boolean elite;
    // Bit set read and written through CoreUtil.testBit / CoreUtil.setBit.
    private int statusFlags;
    public boolean marked;
    public boolean corpse;
    public boolean highlighted;
    /** 偽なら影を出さない（スクリプト命令 258）。 */
    public boolean shadow = true;
    /** setModel の前のモデルと動き。resetModel で戻す。 */
    private Object[] savedModel;
    public boolean dying;
    public int deathTimer;
    public int labelOffset;
    /**
     * Text bitmap cached by drawLabel on the non-GL path, with the colour chosen when it was
     * built; releaseLabel drops it so the next drawLabel rebuilds it.
     */
    private Bitmap2 nameLabel;
    /**
     * Values that render copies back into effectColor and effectAmount after drawing the body, so
     * a tint set with setEffect(int, float) lasts one drawn frame unless it is also set here.
     */
    private int savedEffectColor;
    private float savedEffectAmount;
    private int effectColor;
    private float effectAmount;
    public boolean moving;
    /**
     * When non-null, stepMovement and stopFollowing re-read this actor's position as the
     * destination.
     */
    Actor followTarget;
    /**
     * Distance per second; stepMovement divides it by the frame rate, so 3.0 at 30 frames per
     * second gives 0.1 per frame.
     */
    public float moveSpeed;
    public int abnormalState;
    /**
     * Set once the Dead animation has started, so update2 starts it only once; when dying ends
     * while the actor is still disabled, it tells update2 to re-enable the actor and pick an idle
     * slot.
     */
    boolean wasDead;
    public int equippedItemId;
    public String tooltip;
    public long lastSeen;
    public boolean persistent;
    public int moveDuration;
    public long[] keyRing;
    public byte[][][] terrainData;
    public int teamId;
    public int[] abilityIds;
    public boolean summoned;
    public int partyIndex;
    public Actor partner;
    public Battle vehicle;
    public int ownerId;
    public int rank;
    public boolean nearby;
    public boolean inView;
    public boolean inAttackRange;
    public int screenX;
    public int screenY;
    public int renderMode;
    /**
     * elapsedTimeMillis of the last projection, so render projects at most once per timestamp
     * although it runs for both passes 2 and 3.
     */
    int lastFrame;
    public float sightBonus = 0.0F;
    public float speedMultiplier = 1.0F;
    public String title = "";
    public String subtitle = "";
    public int ticks = 0;
    public String name = "";
    public boolean locked = false;
    public boolean showLabel = true;
    public int queueSlot = -1;
    public boolean inWater = false;
    public boolean reserved = false;
    public int baseLevel = 1;
    /**
     * Private, so changes go through setHp, addHp, setHpRaw, startDying or readStats; only setHp
     * and addHp clamp it.
     */
    private int currentHp = 999;
    public int currentMana = 999;
    public String description = "";
    public int[] itemSlots = new int[5];
    public boolean enabled3 = true;
    /**
     * Fades from 100 to 0 on corpses once deathTimer reaches 1000 ms, losing 100 / lastFrameRate
     * per frame, so the fade takes about one second at any frame rate; render copies it into
     * displayHealth.
     */
    public float health = 100.0F;
    /**
     * Alpha used by render: below 100 the parts draw translucent at depth 32 in pass 3. It trails
     * health and is updated only in the pass that draws the body.
     */
    public float displayHealth = 100.0F;
    public int lastTarget = -1;
    public int targetId = -1;
    /**
     * While positive, update2 puts an enabled, non-dying actor into the dying state on slot 1 and
     * disables it.
     */
    public int reviveTimer = -1;
    public int nearestDistance = Integer.MAX_VALUE;
    public Vector3 velocity = new Vector3();
    public int slotIndex = -1;
    public int cooldown = 0;
    /**
     * Camera-space depth from updateScreenProjection; drawLabel fades friendly labels from depth
     * 25 on, and render compares it with fireRange.
     */
    float scaleDepth = 1.0F;
    /**
     * Reused walking destination; stepMovement and stopFollowing set its Y to the actor's current
     * height before snapping, so arriving never changes height.
     */
    protected final Vector3 moveTarget = new Vector3();
    public final ParticleSystem visualState = new ParticleSystem(this);
    public final WazaAction healthBar = new WazaAction(this);
    /**
     * Pass in which render draws the body parts: it starts at 2, is set to 3 for translucent,
     * distant or invulnerable actors, and after each body draw takes the base class's version
     * value.
     */
    int drawPhase = 2;

    // 能力値・外見・戦闘用の値
    public int accuracy;
    public int actionCount;
    public int actionPriority;
    public int actorId;
    public int agility;
    public int animFrame;
    public int[] animationTable;
    public int appearance;
    public int attack;
    public int attackCount;
    public int attackCounter;
    public int[] attackStats;
    public int attackValue;
    public int avoidRate;
    public int bodyId;
    public int bodyIndex;
    public int bodyType;
    public int[] bonus;
    public int charisma;
    public int colorSet;
    public int cost;
    public int counterValue;
    public int critRate;
    public int critical;
    public int currentInstance;
    public int defaultTurns;
    public int defense;
    public int[] defenseStats;
    public int dexterity;
    public int[] equip;
    public int[] equipBonus;
    public int evasion;
    public int faceId;
    public int facing;
    public int flagsA;
    public int flagsB;
    public int forcedPose;
    public int gender;
    public int guardRate;
    public int hairId;
    public int headType;
    public boolean hidden;
    public int hitRate;
    public boolean hostile;
    public int id;
    public int idleFrame;
    public int imageId;
    public int intellect;
    public boolean interactable;
    public boolean invincible;
    public boolean isObject;
    public int jobId;
    public String key;
    public int layer;
    public Actor leader;
    public int loadKey;
    public int lookAccessory;
    public int lookBody;
    public int lookFace;
    public int lookHair;
    public int lookVersion;
    public int lookWeapon;
    public int luck;
    public int magic;
    public int magicAttack;
    public int magicDefense;
    public int magicValue;
    public int manaPoints;
    public int maxMana;
    public LeafNode[][] meshes;
    public RenderNode model;
    public RenderNode[] models;
    public int motionMode;
    public SizedNode motionTrack;
    public int moveAngle;
    public int mp;
    public String nickname;
    public int optionMask;
    public int[] optionValues = new int[3];        // DifficultyTable.optionLabels
    public int palette;
    public int[] partTypes;
    public boolean partsLoaded;
    public int pendingAnimation;
    public int pose;
    public int rangeIndex;
    public int rating;
    public int redrawCount;
    public int[] resist;
    public int[] resistBonus;
    public int resistance;
    public boolean restricted;
    public int revision;
    public long[] savedParts;
    public String scriptName;
    public int scriptValue;
    public boolean scripted;
    public int secondCounter;
    public boolean selectable;
    public int shapeId;
    public int shieldPoints;
    public SkeletonPose skeleton;
    public int[] skillLevels = new int[DifficultyTable.statusCount];
    public int[] skillUses = new int[DifficultyTable.statusCount];
    public int skinId;
    public int[] slotAttack;
    public int slotFlags;
    public int[] slotResist;
    public int spirit;
    public Bitmap2 sprite;
    public int statAgi;
    public int[] statBonusA = new int[9];
    public int[] statBonusB = new int[9];
    public int statInt;
    public int statMnd;
    public int statStr;
    public int statVit;
    public int stateA;
    public int stateB;
    public int[] stats;
    public int status;
    public int[] statusAttack;
    public int statusMask;
    public int[] statusResist;
    public int[] statusValues = new int[9];        // DifficultyTable.statusLabelsA
    public int strength;
    public boolean sureAim;
    public int targetIndex;
    public boolean temporary;
    public int tier;
    public int turnSpeed;
    public boolean usesFallback;
    public int variant;
    public boolean visible;
    public int vitality;
    public int[] weaponAttack;
    public int[] weaponBonuses = new int[3];
    public int weaponFlags;
    public int[] weaponMods = new int[3];
    public int[] weaponResist;
    public int weaponType;
    public int wisdom;

    /**
     * Returns the larger of baseLevel and maxLevel; for example 5 and 3 give 5.
     */
    public int getLevel() {
        return Math.max(baseLevel, maxLevel);
    }

    public int getBaseLevel() {
        return baseLevel;
    }

    public int getAttackPower() {
        return 0;
    }

    public int getDefense() {
        return 0;
    }

    /**
     * Ignored unless the actor is moving or enabled. Starting a walk always clears followTarget,
     * so followUnit sets it again afterwards. The speed is the base scale, multiplied by
     * PetManager's maximum display scale only for a networked boss led by Player.current; the base
     * isBoss and getLeader return false and null, so that case needs overrides.
     */
    public void setMoveTarget(float x, float y, float z) {
        if (moving || enabled) {
            moveTarget.set(x, y, z);
            moving = true;
            followTarget = null;

            moveSpeed =
                NetworkConfig.networkEnabled
                && isBoss()
                && getLeader() != null
                && getLeader() == Player.current
                    ? PetManager.instance.getMaxDisplayScale() * scale
                    : scale;
        }
    }

    /**
     * Writes the mean position of the actors into result; an empty array returns at once and
     * leaves result untouched. For actors at x 0 and x 4, the sum 4 divided by 2 gives x 2.
     */
    public static void averagePosition(Vector3 result, Actor[] actors) {
        if (actors.length == 0)
            return;
        result.set(0, 0, 0);
        for (int i = 0; i < actors.length; i++)
            result.add(actors[i].position);
        VecMath.divideInto(result, result, actors.length);
    }

    public final void invalidate() {
        clearParts();
    }

    /**
     * Only the first call acts. It sets hp to 0 directly, bypassing setHp's floor of 1, and
     * restarts deathTimer and the wasDead latch so update2 plays the death.
     */
    public void startDying() {
        if (!dying) {
            dying = true;
            wasDead = false;
            deathTimer = 0;
            currentHp = 0;
        }
    }

    /**
     * Draws the body parts as a preview inside the screen rectangle x, y, w, h, clipped to it and
     * placed from the rectangle's centre.
     */
    public void drawEquipment(Graphics g, int x, int y, int w, int h) {
        if (parts == null)
            return;
        GraphicsSink sink = (GraphicsSink) g;
        Matrix4 matrix = new Matrix4();
        // The same Matrix4 is first handed to applyMatrix as a Y and Z flip, then rebuilt below as
        // the model transform.
        matrix.scale(1.0F, -1.0F, -1.0F);
        sink.applyMatrix(matrix);
        // cx and cy map the rectangle centre to 1 at the left or top edge and -1 at the right or
        // bottom. A centred rectangle gives 0, which puts the model at tx 0.2, ty -1.35, five
        // units in front; viewScale is the half height visible at that depth.
        float cx = 1.0F - (x + w * 0.5F) / (Display2.getWidth() * 0.5F);
        float cy = 1.0F - (y + h * 0.5F) / (Display2.getHeight() * 0.5F);
        float viewScale = MathUtil.tan(
            Camera.instance.fieldOfView * 0.5F) * 5.0F;
        float viewWidth = viewScale * Display2.getWidth() / Display2.getHeight();
        float tx = cx * -viewWidth + 0.2F;
        float ty = cy * viewScale - 1.35F;
        matrix.setIdentity();
        matrix.translate(tx, ty, -5.0F);
        matrix.scale(0.01F, 0.01F, 0.01F);
        sink.setClipRect(x, y, w, h);
        int fc;
        try {
            // Loops motion 0 on the clock: the time is elapsedTimeMillis modulo the motion's
            // length, converted to fixed point. A zero length makes the int modulo throw
            // ArithmeticException, and the finally block still restores the clip.
            int duration = VecMath.fromFixed(bodyData.measureWidth(0));
            fc = VecMath.toFixed(GameThread.elapsedTimeMillis % duration);
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] == null)
                    continue;
                parts[i].attach(bodyData, 0);
                parts[i].onFrame(fc);
                sink.drawNodeTransformed(parts[i], matrix);
            }
            sink.flushBuffer();
        } finally {
            // Resets the clip to the full display whether or not drawing threw.
            sink.setClipRect(0, 0, Display2.getWidth(), Display2.getHeight());
        }
    }

    /**
     * Draws the name at screenX, screenY as left by updateScreenProjection, so it shows current
     * values only after render has run this frame.
     */
    public void drawLabel(GameThread thread, Graphics g) {
        if (!GameThread.labelsEnabled)
            return;
        if (!showLabel)
            return;
        if (!inAttackRange)
            return;
        if (summoned && !visualState.active)
            return;
        int y = screenY;
        int color;
        // Elites are cyan, friendly non-bosses green and all others white.
        if (elite)
            color = Graphics.rgb(96, 253, 255);
        else if (isFriendly() && !isBoss())
            color = Graphics.rgb(0, 255, 127);
        else
            color = Graphics.rgb(255, 255, 255);
        Font font = Theme.defaultFont;
        int alpha = 255;

        // Friendly labels fade out with distance.
        if (isFriendly() && !isBoss()  && scaleDepth >= 25F) {
            float distance = 50F - scaleDepth;
            alpha = CoreUtil.clampInt((int) (10F * distance), 1, 255);
        }

        // Targeted actors get a marker from UI image group 1, drawn at 70% of the label alpha and
        // centred on screenX, and their text switches to the small font.
        if (isTargeted()) {
            Bitmap2[] bitmaps = UiImages.getGroup(1);
            Bitmap2 bitmap = bitmaps[12];
            int iw = bitmap.getWidth();
            int ih = bitmap.getHeight();
            bitmap.setAlpha((int) (alpha * 0.7F));
            font = Theme.smallFont;
            int dw = (int) GraphicsUtil.shrink(iw);
            int dh = (int) GraphicsUtil.shrink(ih);
            GraphicsUtil.drawScaledRegion(
                g, bitmap,
                screenX - dw / 2, y - ((dh - font.getHeight()) / 4),
                dw, dh,
                0, 0, iw, ih,
                iw, ih
            );
        }

        // The label box is the text size plus 2 pixels each way, centred on screenX.
        int nw = font.stringWidth(name) + 2;
        int nh = font.getHeight() + 2;
        int tx = screenX - nw / 2;

        // The GL path draws outlined text every frame; alpha applies only to friendly non-bosses,
        // and the default font is restored for later drawing.
        if (GameThread.glGraphicsEnabled) {
            int outline = Graphics.rgb(0, 0, 0);

            if (isFriendly() && !isBoss()) {
                color = Graphics.argb(0, 255, 127, alpha);
                outline = Graphics.argb(0, 0, 0, alpha);
            }

            g.setAntiAlias(false);
            g.setFont(font);
            GraphicsUtil.drawShadowText(name, tx, y + nh, color, outline, g);
            g.setFont(Theme.defaultFont);
        } else {
            // The non-GL path draws the cached bitmap, building it on first use; if
            // createTextBitmap returns null, nothing is drawn.
            if (nameLabel == null)
                nameLabel = g.createTextBitmap(name, color);
            if (nameLabel != null) {
                nameLabel.setAlpha(alpha);
                GraphicsUtil.drawScaledRegion(
                    g, nameLabel,
                    tx, y, nw, nh,
                    0, 0, nw, nh,
                    nw, nh
                );
            }
        }
    }

    /**
     * Per-frame update. The animation and health-bar steps come before the death logic, and
     * movement comes last, so a frame that disables the actor also skips stepMovement.
     */
    @Override
    public void update2(GameThread thread) {
        if (frozen)
            return;
        GameThread.instance.handleActor(this);
        advanceFrame();
        healthBar.update2(thread);
        updateRenderMode(thread);

        if (dying) {
            if (corpse) {
                // Corpses start fading one second into death.
                if (deathTimer >= 1000) {
                    health -= 100F / GameThread.lastFrameRate;
                    health = Math.max(0.0F, health);
                }
            } else if (canDie() && !wasDead && enabled && selectName("Dead")) {
                enabled = false;
                looping = false;
                wasDead = true;
            }
            // Adds this frame's duration in milliseconds, for corpses and non-corpses alike.
            deathTimer += GameThread.currentFrameDuration;
        } else {
            // Revival: an actor that died and is no longer dying is re-enabled on idle slot 6 in a
            // vehicle, or slot 1 otherwise.
            if ((wasDead) && !enabled) {
                enabled = true;
                if (vehicle != null)
                    selectIndex(6);
                else
                    selectIndex(1);
            }
            wasDead = false;
            deathTimer = 0;
        }

        // A positive reviveTimer pushes a live, enabled actor back into the dying and disabled
        // state.
        if (reviveTimer > 0 && enabled && !dying) {
            selectIndex(1);
            dying = true;
            enabled = false;
        }

        if (moving)
            stepMovement();
    }

    /**
     * Sets 1 in a vehicle and 0 otherwise; updateScreenProjection shows the actor only when this
     * equals RenderPass2.instanceCount.
     */
    private void updateRenderMode(GameThread thread) {
        renderMode = vehicle != null ? 1 : 0;
    }

    public Actor getLeader() {
        return null;
    }

    public long getObjectId() {
        return 0L;
    }

    /**
     * Moves one step of moveSpeed / lastFrameRate toward moveTarget in the XZ plane, and never
     * changes Y while walking.
     */
    void stepMovement() {
        if (!enabled)
            return;
        if (followTarget != null)
            moveTarget.copyFrom(followTarget.position);
        float step = moveSpeed / GameThread.lastFrameRate;
        float dist = VecMath.distanceXZ(position, moveTarget);
        // Arrival happens when the target is within one step: the actor snaps to the target at its
        // current height and goes idle. Otherwise, walking from (0,0,0) toward (3,y,4) at distance
        // 5 with step 0.1 gives dx 0.06 and dz 0.08.
        if (dist <= step) {
            moveTarget.setY(position.getY());
            position.copyFrom(moveTarget);
            stopMoving();
        } else {
            // Walk slot 2 is requested every frame; selectIndex leaves it running when it is
            // already selected.
            selectIndex(2);
            float dx = (moveTarget.getX() - position.getX()) / dist * step;
            float dz = (moveTarget.getZ() - position.getZ()) / dist * step;
            position.offsetBy(dx, 0, dz);
            heading = VecMath.angleOf(dx, dz);
        }
    }

    /**
     * True unless bit 3 is set; after setRooted(r), this returns r.
     */
    public boolean canSee() {
        return !CoreUtil.testBit(statusFlags, 3);
    }

    public boolean isActive() {
        return enabled;
    }

    public boolean isStunned() {
        return CoreUtil.testBit(statusFlags, 1);
    }

    public boolean isSpecialAnimation() {
        return animationState == 53;
    }

    public boolean isInvulnerable() {
        return CoreUtil.testBit(statusFlags, 2);
    }

    /**
     * Returns true whenever the actor is enabled, whether or not selectName found the emote.
     */
    public boolean tryEmote(String emote) {
        if (!enabled)
            return false;
        selectName(emote);
        return true;
    }

    public boolean isTargeted() {
        return CoreUtil.testBit(statusFlags, 4);
    }

    /**
     * nameMode 0 selects message 135; any other value selects 136.
     */
    public String getStatusText() {
        return nameMode == 0 ? MessageUtils.getText(135)
            : MessageUtils.getText(136);
    }

    /**
     * Reads name, nameMode, the four range bytes and overrideLimit, then requires the end marker.
     */
    public void readState(DataInputStream in)
    throws IOException
    {
        name = IoUtil.readString(in);
        nameMode = in.readUnsignedByte();
        rangeMax = in.readUnsignedByte();
        stepSize = in.readUnsignedByte();
        rangeMin = in.readUnsignedByte();
        defaultMoveLimit = in.readUnsignedByte();
        overrideLimit = in.readShort();
        IoUtil.expectEndMarker(in);
    }

    /**
     * Masks out bits 9 and 10, so 0x600 gives 0 and 0x601 gives 1; playAnimation uses this to
     * decide on the Abnormal motion.
     */
    public int getAbnormalState() {
        return abnormalState & 0xFFFFF9FF;
    }

    public boolean isSummoned() {
        return summoned;
    }

    /**
     * Writes the four range bytes and overrideLimit in the order readState reads them after name
     * and nameMode, then the end marker; writeByte keeps only the low 8 bits.
     */
    public void saveState(DataOutput out)
    throws IOException
    {
        out.writeByte(rangeMax);
        out.writeByte(stepSize);
        out.writeByte(rangeMin);
        out.writeByte(defaultMoveLimit);
        out.writeShort(overrideLimit);
        IoUtil.writeEndMarker(out);
    }

    public int getCurrentHp() {
        return currentHp;
    }

    public int getBaseDefense() {
        return baseDefense;
    }

    public int getBaseAttack() {
        return baseAttack;
    }

    /**
     * Writes maxHp and current hp as ints, and maxMana and currentMana as 16-bit shorts that
     * readStats reads back unsigned (0 to 65535), then the end marker.
     */
    public void writeStats(DataOutput out)
    throws IOException
    {
        out.writeInt(maxHp);
        out.writeShort(maxMana);
        out.writeInt(getCurrentHp());
        out.writeShort(currentMana);
        IoUtil.writeEndMarker(out);
    }

    public boolean canDie() {
        return false;
    }

    /**
     * Writes the static Battle energy values, shared by all actors, in the order readGlobalStats
     * reads them.
     */
    public void writeSummary(DataOutput out)
    throws IOException
    {
        out.writeShort(Battle.energy);
        out.writeInt(Battle.energyBase);
        IoUtil.writeEndMarker(out);
    }

    public boolean isFriendly() {
        return false;
    }

    /**
     * maxHp and maxMana are floored at 1, while current hp and mana are taken as read, with no
     * clamping to the maxima.
     */
    public void readStats(DataInputStream in)
    throws IOException
    {
        maxHp = Math.max(1, in.readInt());
        maxMana = Math.max(1, in.readUnsignedShort());
        currentHp = in.readInt();
        currentMana = in.readUnsignedShort();
        IoUtil.expectEndMarker(in);
    }

    public String getComment() {
        return null;
    }

    /**
     * NPC のモデル（npc/名前/名前_）を主のリソースから読む。読めれば true。
     */
    public boolean loadModel(String name) {
        return loadModelFrom(ResourceSource.instance, name);
    }

    /** loadModel と同じ NPC のモデルを、指定のリソース（スクリプトの書庫など）から読む。 */
    public boolean loadModelFrom(ResourceSource source, String name) {
        return loadPart(source, "npc/" + name + "/" + name + "_", name, true);
    }

    /**
     * ダウンロード済みのファイル（パス→データ）からモデルを読む。Battle2 が敵の
     * "mob/名前/名前_" を渡す。
     */
    public boolean loadModel(java.util.Hashtable files, String prefix, String name, boolean cached) {
        // Copies every entry into an in-memory source; keys must be Strings and values byte
        // arrays, or the casts throw ClassCastException.
        MemoryResourceSource source = new MemoryResourceSource();
        java.util.Enumeration keys = files.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            source.put(key, (byte[]) files.get(key));
        }
        return loadPart(source, prefix, name, cached);
    }

    /** 説明文（露店のコメントなど）があれば、対象の詳細欄を出す（GameScreen2）。 */
    public boolean hasDetail() {
        // The base getComment returns null, so only subclasses that supply a comment get the
        // detail panel.
        return getComment() != null;
    }

    /** 経験値。PlayerProgress.addExp と同じく baseDefense に溜まる。 */
    public int getExp() {
        return baseDefense;
    }

    public int getNextExp() {
        // Delegates to PlayerProgress with baseLevel, maxLevel and spawnCount.
        return PlayerProgress.instance.getNextExp(baseLevel, maxLevel, spawnCount);
    }

    public boolean isHostile() {
        return false;
    }

    /**
     * Overwrites the static Battle.energy and energyBase, so reading them through any one actor
     * changes them for all.
     */
    public void readGlobalStats(DataInputStream in)
    throws IOException
    {
        Battle.energy = in.readUnsignedShort();
        Battle.energyBase = in.readInt();
        IoUtil.expectEndMarker(in);
    }

    /**
     * Clamps to maxHp and to a floor of 1, or 0 while dying, so damage alone cannot reach 0 before
     * startDying. With maxHp 100, -20 becomes 1, or 0 when dying.
     */
    public void setHp(int hp) {
        currentHp = CoreUtil.clampInt(hp, dying ? 0 : 1, maxHp);
    }

    /**
     * Takes over the stats of a stat block (the base or alternate block of Config2).
     */
    public void setEffect(Entity e) {
        copyFrom(e);
    }

    /**
     * Sets a tint for the next body draw; render restores the saved pair afterwards.
     */
    public void setEffect(int colorEffect, float fade) {
        effectColor = colorEffect;
        effectAmount = fade;
    }

    public boolean isBoss() {
        return false;
    }

    /**
     * Stores hp without clamping, unlike setHp.
     */
    public void setHpRaw(int hp) {
        currentHp = hp;
    }

    /**
     * Writes a true presence flag, the flag short and the stats block, which carries its own end
     * marker, then a second, outer end marker.
     */
    public void saveWithFlag(int flag, DataOutput out)
    throws IOException
    {
        out.writeBoolean(true);
        out.writeShort(flag);
        writeStats(out);
        IoUtil.writeEndMarker(out);
    }

    /**
     * Goes through setHp, so the same floor and maxHp cap apply.
     */
    public void addHp(int amount) {
        setHp(currentHp + amount);
    }

    /**
     * Uses the same framing as saveWithFlag, but wraps the global energy summary.
     */
    public void writeSavedStats(int saveState, DataOutput out)
    throws IOException
    {
        out.writeBoolean(true);
        out.writeShort(saveState);
        writeSummary(out);
        IoUtil.writeEndMarker(out);
    }

    /**
     * Clamps to 0..maxMana; unlike hp, there is no floor of 1.
     */
    public void setMana(int mana) {
        currentMana = CoreUtil.clampInt(mana, 0, maxMana);
    }

    /**
     * Stores the tint that render falls back to after each body draw; render tints only when the
     * amount is above 0.
     */
    public void setSavedEffect(int color, float amount) {
        savedEffectColor = color;
        savedEffectAmount = amount;
    }

    /**
     * Pet id of the actor; actors that are not pets have none (0).
     */
    public long getSeed() {
        return 0L;
    }

    /**
     * Battle bonuses shown in the result panel; only the player and pets have them.
     */
    public int getDamageBonus() {
        return 0;
    }

    public int getDefenseBonus() {
        return 0;
    }

    /**
     * Copies the coordinates into the existing position vector.
     */
    public void setPosition(Vector3 p) {
        position.copyFrom(p);
    }

    public String getDescription() {
        return description;
    }

    /**
     * Stores the inverse in status bit 0.
     */
    public void setCollidable(boolean collidable) {
        setIgnoreCollision(!collidable);
    }

    public int getRank() {
        return rank;
    }

    public void setSelected(boolean selected) {}

    /**
     * Applies the same 0..maxMana clamp as setMana.
     */
    public void addMana(int amount) {
        currentMana = CoreUtil.clampInt(
            currentMana + amount, 0, maxMana);
    }

    /**
     * Asks AnimTable whether the actor's abilities remap the slot for this nameMode. A remapped
     * slot goes through selectIndexFinal and an unmapped one through the base selectIndex; either
     * way, a slot that is already running is not restarted and only pendingAnimation is cleared.
     * baseIndex is then recomputed for the current slot, and render draws part i only when bit i
     * of it is set.
     */
    @Override
    public final void selectIndex(int index) {
        // The ability table may remap the requested animation.
        int mapped = AnimTable.instance.findMotionByIds(abilityIds, index, nameMode);
        if (mapped >= 0) {
            if (getSlot() != mapped) {
                selectIndexFinal(mapped);
            } else {
                pendingAnimation = -1;
            }
        } else if (getSlot() != index) {
            super.selectIndex(index);
        } else {
            pendingAnimation = -1;
        }
        baseIndex = AnimTable.instance.findInvisibleMotion(abilityIds, currentIndex, nameMode);
    }

    /**
     * When asked for slot animationTable[6] while an abnormal state remains after masking, plays
     * the Abnormal motion instead if the actor has one; baseIndex is recomputed as in selectIndex.
     */
    @Override
    public void playAnimation(int index) {
        if (animationTable != null && index == animationTable[6] && getAbnormalState() != 0) {
            int abnormal = indexOfName("Abnormal");
            if (abnormal >= 0) {
                index = abnormal;
            }
        }
        super.playAnimation(index);
        baseIndex = AnimTable.instance.findInvisibleMotion(abilityIds, currentIndex, nameMode);
    }

    /**
     * Handles passes 2 and 3 only: it projects the actor and picks the model, then draws either an
     * equipped effect or the body parts with their tint, alpha and attached effects.
     */
    @Override
    public void render(GameThread thread,
                       GraphicsSink graphics,
                       int mode) {
        if (mode == 3 || mode == 2) {
            if (GameThread.elapsedTimeMillis != lastFrame) {
                updateScreenProjection(thread);
                if (inView)
                    updateMatrix();
            }
            RenderNode part = parts[0];
            // Beyond fireRange, actors on the shared Archetypes motion track draw the default
            // model, except the thread's primary view.
            if (scaleDepth > fireRange && bodyData == Archetypes.instance.motionTrack
                && this != thread.getPrimaryView())
                part = Archetypes.instance.defaultModel;
            // Translucent, default-model or invulnerable actors move their body draw to pass 3.
            if (displayHealth < 100 || part == Archetypes.instance.defaultModel
                || isInvulnerable())
                drawPhase = 3;
            visualState.render(thread, graphics, mode);

            // An equipped effect id replaces the body entirely and is drawn only in pass 3 while
            // in view. A locked effect faces the camera pitch with no tilt; otherwise it turns
            // with heading and tilts by -speed. Either way it is scaled by radius.
            if (equippedItemId != 0) {
                if (!inView || mode != 3)
                    return;
                graphics.applyParams(null);
                matrix.setIdentity();
                matrix.translateBy(position);
                SampleInfo info =
                    EffectManager.instance.getEffectById(equippedItemId);
                matrix.rotate(0, 1, 0,
                              info.locked
                                  ? Camera.instance.pitch + 0
                                  : heading);
                matrix.rotate(1, 0, 0, info.locked ? 0 : -speed);
                matrix.scale(radius, radius, radius);
                EffectManager.instance.drawEffect(
                        info, graphics, matrix,
                        displayHealth,
                        GameThread.elapsedTimeMillis);
            } else {
                // The body is drawn only in the pass that matches drawPhase; drawPhase then takes
                // version for the next frame.
                if (mode == drawPhase) {
                    drawPhase = version;
                    if (inView) {
                        if (part != null) {
                            // A positive effectAmount, with visualState inactive, tints through a
                            // distance band: effectAmount 2 gives a band of 20, so at camera
                            // distance 30 the offsets are 10 and 1010.
                            if (effectAmount > 0
                                    && !visualState.active) {
                                DrawParams params = ParticleSystem.tintPaint;
                                float camDist = VecMath.distance(
                                    Camera.instance.target, position);
                                float fadeBand = 10F * effectAmount;
                                params.setOffset(
                                    camDist - fadeBand,
                                    camDist + (1000F - fadeBand));
                                params.setColor(effectColor);
                                thread.getCurrentDrawable().applyParams(params);
                            }
                            // Walks the parts starting from part (parts[0] or the default model)
                            // and draws part i when bit i of baseIndex is set; the default model
                            // stops the loop after one pass.
                            for (int i = 0; i < parts.length; i++) {
                                if (part != null
                                    && CoreUtil.testBit(baseIndex, i)) {
                                    // Each drawn part is bound to the current motion and frame
                                    // offset before drawing.
                                    if (bodyData != null) {
                                        part.attach(bodyData, currentIndex);
                                        part.onFrame(frameOffset);
                                    }
                                    // Invulnerable parts get depth 64 and translucent ones depth
                                    // 32, both with displayHealth as alpha. Depth and alpha are
                                    // reset after drawing because nodes such as the default model
                                    // are shared.
                                    if (isInvulnerable()) {
                                        part.setDepth(64);
                                        part.setAlpha(displayHealth);
                                    } else if (displayHealth < 100) {
                                        part.setDepth(32);
                                        part.setAlpha(displayHealth);
                                    } else {
                                        part.setDepth(0);
                                        part.setAlpha(100F);
                                    }
                                    graphics.drawNodeTransformed(part,
                                                                 matrix);
                                    part.setDepth(0);
                                    part.setAlpha(100F);
                                }
                                if (part == Archetypes.instance.defaultModel)
                                    break;
                                if (i < parts.length - 1)
                                    part = parts[i + 1];
                            }
                            // Reverts the one-frame tint to the saved pair.
                            effectColor = savedEffectColor;
                            effectAmount = savedEffectAmount;
                        }
                    }
                    // displayHealth catches up with health only in the pass that drew the body.
                    displayHealth = health;
                }
                graphics.applyParams(null);
                // Draws the abnormal-state overlay, in pass 3 only.
                if (abnormalState != 0 && mode == 3 && inView)
                    GameThread.instance.renderActor(
                        graphics, matrix, this);

                // In a vehicle, each item slot with an attach label gets a named effect; only slot
                // 0 has a label here, and item codes 4 and 5 select the effect.
                if (mode == 3 && vehicle != null) {
                    String[] names = {"右手", null, null, null, null};
                    for (int j = 0; j < names.length; j++) {
                        if (names[j] == null)
                            continue;
                        SampleInfo info;
                        switch (itemSlots[j]) {
                        case 4:
                        case 5:
                            info = EffectManager.instance.getEffectByName(
                                "ef_013_001");
                            break;
                        default:
                            info = null;
                        }
                        if (info == null)
                            continue;
                        // The shared SampleInfo's label is switched to the attach point only for
                        // this draw, then put back.
                        String lock = info.label;
                        info.label = names[j];
                        EffectManager.instance.drawAttached(info,
                                                            graphics,
                                                            this);
                        info.label = lock;
                    }
                }
                // A BattleSlot in mode 2, with enabled3 set and not summoned, gets a second named
                // effect attached.
                if (this instanceof BattleSlot) {
                    BattleSlot slot = (BattleSlot) this;
                    if (slot.mode == 2 && slot.enabled3
                        && !slot.isSummoned()) {
                        SampleInfo info =
                            EffectManager.instance.getEffectByName(
                                "ef_012_001");
                        if (info != null)
                            EffectManager.instance.drawAttached(
                                    info, graphics, this);
                    }
                }
            }
        }
    }

    /**
     * Frees the parts, zeroes heading and releases the cached label.
     */
    @Override
    public void dispose() {
        invalidate();
        heading = 0;
        releaseLabel();
    }

    private void releaseLabel() {
        if (nameLabel != null) {
            nameLabel.release();
            nameLabel = null;
        }
    }

    /**
     * Drops the cached label only when the text changes, so drawLabel rebuilds it once.
     */
    public void setName(String name) {
        if (!this.name.equals(name)) {
            releaseLabel();
        }
        this.name = name;
    }

    /**
     * Projects position into camera space, then into pixels, with screenWidth and screenHeight
     * holding half the display. For a 480x320 display, tan(fov/2) 0.5 and view depth 10:
     * worldHeight is 5 and worldWidth 7.5, so posX 3 gives screenX 240 + 96 = 336 and posY 2 gives
     * screenY 64 + 160 = 224.
     */
    private void updateScreenProjection(GameThread thread) {
        Camera camera = Camera.instance;
        lastFrame = GameThread.elapsedTimeMillis;
        int screenWidth = Display2.getWidth() / 2;
        int screenHeight = Display2.getHeight() / 2;
        camera.transformPoint(scratchVector, position);
        float slope = MathUtil.tan(camera.fieldOfView / 2F);
        float posX = scratchVector.getX();
        float posY = scratchVector.getY();
        float viewZ = scratchVector.getZ();
        float worldWidth = viewZ * slope * screenWidth / screenHeight;
        float worldHeight = viewZ * slope;
        scaleDepth = viewZ;
        screenX = screenWidth + (int) (screenWidth * posX / worldWidth);
        screenY = (int) (screenHeight * posY / worldHeight) + screenHeight;
        // In a vehicle, labelOffset is the pixel height of 1.8 world units, or 1.2 for bosses,
        // divided by the camera scale factor; corpses get 0.
        if (vehicle != null) {
            if (corpse)
                labelOffset = 0;
            else
                labelOffset = (int) (
                    (isBoss() ? 1.2F : 1.8F)
                    * (1F / camera.scaleFactor)
                    * screenHeight
                    / worldHeight);
        } else {
            labelOffset = 0;
        }
        // The actor is visible only while displayHealth is above 0, enabled3 is set and renderMode
        // matches RenderPass2.instanceCount; otherwise all three flags are cleared.
        if (displayHealth > 0
                && enabled3
                && renderMode == RenderPass2.instanceCount) {
            // Vehicle riders and actors whose canSee is false are always shown.
            if (vehicle != null || !canSee()) {
                inView = true;
                inAttackRange = true;
                showLabel = true;
            } else {
                // Other actors are in view up to 2 units beyond the horizontal edge and nearer
                // than sightRange plus sightBonus; attack range uses the edge itself, and elite
                // labels reach viewDistance plus twice pcViewDist.
                inView = Math.abs(posX) < worldWidth + 2F
                        && viewZ < sightRange + sightBonus;
                inAttackRange = Math.abs(posX) < worldWidth - 0F
                        && viewZ < sightRange + sightBonus;
                showLabel = !elite
                    ? inAttackRange
                    : (Math.abs(posX) < worldWidth - 0F
                        && viewZ < viewDistance
                        + Game.instance.pcViewDist * 2
                        + sightBonus);
            }

            // Targeted actors only show their label near the player.
            if (isTargeted()) {
                // Hides the label and keeps it hidden when the player is more than 4 units higher
                // or lower; it shows again only within 4 units of the player, so Player.current
                // must be set for targeted actors.
                showLabel = false;
                if ((Math.abs(
                    position.getY() - Player.current.position.getY()) > 4F)) {
                    return;
                }
                if ((VecMath.distance(position, Player.current.position)
                        < 4F)) {
                    showLabel = true;
                }
            }
        } else {
            showLabel = false;
            inView = false;
            inAttackRange = false;
        }
    }

    /**
     * Only a moving actor changes animation, to idle slot 1.
     */
    public void stopMoving() {
        if (moving) {
            moving = false;
            selectIndex(1);
        }
    }

    /**
     * Takes the followed actor's current position as the final destination, snaps there at the
     * current height when immediate is set, then stops; disabled actors ignore the call.
     */
    public void stopFollowing(boolean immediate) {
        if (!enabled)
            return;
        if (followTarget != null) {
            moveTarget.copyFrom(followTarget.position);
            followTarget = null;
        }
        if (immediate) {
            moveTarget.setY(position.getY());
            position.copyFrom(moveTarget);
        }
        stopMoving();
    }

    public void setInvulnerable(boolean invulnerable) {
        statusFlags = CoreUtil.setBit(statusFlags, 2,
                                      invulnerable);
    }

    public void setStunned(boolean stunned) {
        statusFlags = CoreUtil.setBit(statusFlags,
                                      1, stunned);
    }

    /**
     * Stores the inverse in bit 3, so canSee then returns the value passed.
     */
    public void setRooted(boolean rooted) {
        statusFlags = CoreUtil.setBit(statusFlags, 3, !rooted);
    }

    /**
     * Writes bit 4, which isTargeted reads.
     */
    public void setHidden(boolean hidden) {
        statusFlags = CoreUtil.setBit(statusFlags,
                                      4, hidden);
    }

    public void setIgnoreCollision(boolean ignore) {
        statusFlags = CoreUtil.setBit(statusFlags,
                                      0, ignore);
    }

    /**
     * Order matters: moveTo clears followTarget, so it is set afterwards. It stays set even when
     * moveTo ignored the call because the actor was neither moving nor enabled.
     */
    public void followUnit(Actor target) {
        moveTo(target.position);
        followTarget = target;
    }

    public void moveTo(Vector3 target) {
        setMoveTarget(target.getX(), target.getY(), target.getZ());
    }
    /** NPC の動き（npc/名前/名前_anim.mtra と anim.txt）だけを主のリソースから読み替える。 */
    public boolean loadMotion(String name) {
        return loadMotionFrom(ResourceSource.instance, name);
    }

    /** loadMotion と同じ動きを、指定のリソース（スクリプトの書庫など）から読む。 */
    public boolean loadMotionFrom(ResourceSource source, String name) {
        // Leaves the current motion untouched when the set has no animation; otherwise resetState
        // runs before the new body data, names and slot indices replace the old ones.
        SkinSet set = SkinSet.load(source, "npc/" + name + "/" + name + "_", name);
        if (set.anim == null) {
            return false;
        }
        resetState();
        bodyData = set.anim;
        // 共用の動き（TextTable）は手放さない
        ownsData = set.usesNpcAnim;
        names = set.animNames;
        stateIndices = set.animIndices;
        return true;
    }

    /**
     * スクリプトが読んだモデル（RenderNode）か動き（SizedNode）に差し替える。元は resetModel まで
     * 取っておく。差し替えたものはスクリプトが捨てる。
     */
    public void setModel(SceneNode node) {
        // Saves only when nothing is saved yet, so the first saved model survives repeated swaps
        // until resetModel.
        if (savedModel == null) {
            savedModel = new Object[] { parts, partSets, Boolean.valueOf(ownsParts), bodyData, names,
                    stateIndices, Boolean.valueOf(ownsData), pathMover };
        }
        if (node instanceof SizedNode) {
            // 取っておいた動きを setBody の resetState に捨てさせない
            ownsData = true;
            setBody((SizedNode) node);
        } else {
            // A model becomes the single part, with no part sets, so render and drawEquipment draw
            // only that node.
            parts = new RenderNode[] { (RenderNode) node };
            partSets = null;
            ownsParts = true;
        }
    }

    /**
     * Does nothing when nothing is saved; otherwise restores all eight saved values, clears the
     * save and selects slot 0.
     */
    public void resetModel() {
        if (savedModel == null) {
            return;
        }
        parts = (RenderNode[]) savedModel[0];
        partSets = (LeafNode[][]) savedModel[1];
        ownsParts = ((Boolean) savedModel[2]).booleanValue();
        bodyData = (SizedNode) savedModel[3];
        names = (String[]) savedModel[4];
        stateIndices = (int[]) savedModel[5];
        ownsData = ((Boolean) savedModel[6]).booleanValue();
        pathMover = (SkeletonPose) savedModel[7];
        savedModel = null;
        setIndex(0);
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    /** 止まって立ちの動き（枠 1、stopMoving と同じ）に戻る。 */
    public void resetPose() {
        // Unlike stopMoving, selects slot 1 even when the actor is not moving.
        moving = false;
        selectIndex(1);
    }

    /** 体の色（肌の色の番号）。 */
    public int getBodyColorIndex() {
        return skinId;
    }
    /** 状態の印 bit (0 当たり抜け、1 動けない、2 無敵 …) を外す。 */
    public void clearState(int bit) {
        // Clearing bit 3 makes canSee true, the same as setRooted(true).
        statusFlags = CoreUtil.setBit(statusFlags, bit, false);
    }
}

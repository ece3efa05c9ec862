/*
 * Holds the table of effect definitions and draws them. loadMasterData fills masterEffects from
 * one CSV per effect directory. prepareTextures then loads each matching entry's texture, model
 * and animation, and drawEffect picks an animation frame from elapsed time and hands the scaled
 * node to a GraphicsSink; drawAttached places that draw at an Actor. Extra effects arrive as
 * serialized records through readEffect and addExtraEffect, and getEffectById searches them after
 * the master entries. Textures are cached by path and prepareTextures skips paths already cached,
 * so reloadTextures releases before it prepares.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class EffectManager {
    public static EffectManager instance;
    /**
     * Number of filled slots at the front of masterEffects. Lookups and the texture passes stop
     * here rather than at the array length, and it is reset to 0 when loading fails.
     */
    public int masterCount;
    /**
     * loadMasterData sizes this at 160 slots. A row beyond that throws inside its try block, so
     * the whole load ends with masterCount 0.
     */
    public SampleInfo[] masterEffects;
    /**
     * Texture cache from texture path (tagName) to loaded node. prepareTextures fills it in its
     * first pass and reads it in its second; releaseTextures disposes each value and empties it.
     */
    private Hashtable ctable = new Hashtable();
    /**
     * Starts empty and grows by one slot for each accepted addExtraEffect; releaseExtraEffects
     * puts an empty array back.
     */
    public SampleInfo[] extraEffects = new SampleInfo[0];
    /**
     * Scratch matrix overwritten on every drawEffect call, so the caller's matrix is not scaled in
     * place.
     */
    private Matrix4 mlocal = new Matrix4();
    /**
     * Column names passed to CsvTable together with the split attribute string in readEffect. They
     * are the same nine names that loadAttributes looks up.
     */
    private static final String[] dlab = new String[]{
        "時間", "ループ", "オフセット基準", "高さオフセット", "横スケール", "縦スケール", "横ビルボード", "縦ビルボード", "フェードフレーム"};
    public ResourceSource ms;

    /**
     * Uses an empty ZipArchive as the source and loads no master data, so masterCount stays 0
     * until loadMasterData runs.
     */
    public EffectManager() {
        this.ms = new ZipArchive();
    }

    /**
     * Loads the master data at once; all selects the longer directory list in loadMasterData.
     */
    public EffectManager(ResourceSource resources, boolean all) {
        this.loadMasterData(resources, all);
    }

    public static int idOf(String k) {
        return DifficultyTable.effectIdOf(k);
    }

    /**
     * Copies the display attributes of one CSV row into info. Missing columns fall back to
     * defaults: duration and mode -1, both scales 1, height offset 0, flags false, label empty. A
     * non-negative mode is multiplied by 100, so 3 becomes 300, while -1 stays negative.
     */
    public static void loadAttributes(SampleInfo info, CsvTable rr) {
        info.duration = rr.getIntOr("時間", -1);
        info.selected = rr.getBoolean("ループ", false);
        info.label = rr.getStringOr("オフセット基準", "");
        info.alpha = rr.getFloatOr("高さオフセット", 0);
        info.scale = rr.getFloatOr("横スケール", 1);
        info.rotation = rr.getFloatOr("縦スケール", 1);
        info.visible = rr.getBoolean("横ビルボード", false);
        info.locked = rr.getBoolean("縦ビルボード", false);
        info.mode = rr.getIntOr("フェードフレーム", -1);
        if (info.mode >= 0) {
            info.mode *= 100;
        }
    }

    /**
     * Reads one extra-effect record in a fixed order: an int id, a comma-separated attribute
     * string, then three binary blobs, and the stream must follow that order. The blobs are kept
     * raw for addExtraEffect to decode later. Read failures propagate as IOException.
     */
    public static SampleInfo readEffect(DataInput input) throws IOException {
        SampleInfo effect = new SampleInfo();
        effect.id = input.readInt();
        String title = IoUtil.readString(input);
        byte[] bytesA = IoUtil.readBinary(input);
        byte[] bytesB = IoUtil.readBinary(input);
        byte[] bytesC = IoUtil.readBinary(input);
        String[] parts = CoreUtil.split(title, ',');
        CsvTable rr = new CsvTable(dlab, parts);
        loadAttributes(effect, rr);
        effect.payloadA = bytesA;
        effect.payloadB = bytesB;
        effect.payloadC = bytesC;
        return effect;
    }

    static SceneNode loadResource(ResourceSource resources, String key) {
        return ResourceStore.loadResource(resources, key);
    }

    public SampleInfo findEffectByName(String name) {
        return this.getEffectByName(name);
    }

    /**
     * The name becomes an id through DifficultyTable, so names sharing an id resolve to the same
     * entry. Returns null when no entry has that id.
     */
    public SampleInfo getEffectByName(String name) {
        final int id = idOf(name);
        return this.getEffectById(id);
    }

    public void drawAttached(SampleInfo info, GraphicsSink display, Actor target) {
        // Nothing is drawn unless info and target exist and the target's renderMode equals
        // RenderPass2.instanceCount.
        if (info != null && target != null && target.renderMode == RenderPass2.instanceCount) {
            Vector3 v = new Vector3();
            // An empty label anchors the effect at the actor's position. Any other label goes to
            // computePosition, which writes the anchor into v instead.
            if (info.label.length() == 0) {
                v.copyFrom(target.position);
            } else {
                target.computePosition(v, info.label);
            }
            Vector3 vec = v;
            // The alpha field holds the height offset read by loadAttributes and is added to Y
            // here.
            vec.offsetBy(0.0f, info.alpha, 0.0f);
            Matrix4 ml = new Matrix4();
            ml.translateBy(vec);
            // Rotates about the vertical axis by the camera's pitch. Passing 100 as alpha below
            // selects the opaque branch of drawEffect.
            ml.rotate(0.0f, 1.0f, 0.0f, Camera.instance.pitch + 0.0f);
            this.drawEffect(info, display, ml, 100.0f, GameThread.elapsedTimeMillis);
        }
    }

    /**
     * Skips null or disabled entries. Otherwise it scales a copy of matrix, picks the current
     * frame from the elapsed milliseconds, sets depth and alpha on entry.source, and draws it.
     */
    public void drawEffect(SampleInfo entry, GraphicsSink display, Matrix4 matrix, float alpha, int elapsed) {
        int i;
        if (entry != null && entry.enable()) {
            this.mlocal.copyFrom(matrix);
            // Scale object locally
            this.mlocal.scale(entry.scale, entry.rotation, entry.scale);
            // A measured lastIndex is an animation length in 16.16 frames, and this turns it into
            // a period. Example: lastIndex 655360 (10 frames) with a 50 ms frame gives a 500
            // period, and elapsed 1234 gives i = 234.
            if (entry.lastIndex >= 0) {
                i = elapsed % (entry.lastIndex * GameThread.currentFrameDuration / 65536);
            } else {
                // With no measured length, the duration attribute serves as the loop period.
                i = elapsed % entry.duration;
            }
            // Converts the position in the period back to 16.16 frames. Continuing the example,
            // 234 * 65536 / 50 = 306708, about frame 4.68. The long multiply keeps i * 65536 from
            // overflowing int.
            int timeslot = (int) (i * 65536L / GameThread.currentFrameDuration);
            entry.source.onFrame(timeslot);
            // Alpha of 100 or more is clamped to 100 and drawn at depth 0. A translucent draw
            // gives RenderNode sources depth 64 and all other sources depth 0.
            if (alpha >= 100f) {
                entry.source.setDepth(0);
                entry.source.setAlpha(100f);
            } else {
                if (entry.source instanceof RenderNode) {
                    entry.source.setDepth(64);
                } else {
                    entry.source.setDepth(0);
                }
                entry.source.setAlpha(alpha);
            }
            display.drawNodeTransformed(entry.source, this.mlocal);
        }
    }

    /**
     * Synchronized like prepareTextures, so a reload cannot interleave with another preparation on
     * the same manager.
     */
    public synchronized void reloadTextures(ResourceSource resources, int wXh, int ord) {
        this.releaseTextures();
        this.prepareTextures(resources, wXh, ord);
    }

    /**
     * Stores resources in ms, then reads eff/<dir>_master.csv for each directory in turn. Rows
     * fill consecutive masterEffects slots in directory order, then row order.
     */
    void loadMasterData(ResourceSource resources, boolean all) {
        try {
            this.ms = resources;
            String[] dname;
            boolean[] srev;
            boolean[] skip;
            // all adds mob and pc to bat, cmn, fld and eve. srev and skip give per-directory
            // values that are copied into each row's reversed and ascending flags.
            if (all) {
                dname = new String[]{"bat", "cmn", "fld", "eve", "mob", "pc"};
                srev = new boolean[]{false, true, true, true, false, false};
                skip = new boolean[]{true, true, false, false, false, false};
            } else {
                dname = new String[]{"bat", "cmn", "fld", "eve"};
                srev = new boolean[]{false, true, true, true};
                skip = new boolean[]{true, true, false, false};
            }
            String[] root = new String[dname.length];
            for (int iz = 0; iz < dname.length; ++iz) {
                root[iz] = "eff/" + dname[iz] + "/";
            }
            masterEffects = new SampleInfo[160];
            int i = 0;
            for (int iz = 0; iz < dname.length; ++iz) {
                String name = dname[iz];
                String top = root[iz];
                CsvTable rr = new CsvTable(resources, "eff/" + name + "_master.csv", IoUtils2.outputCharsetName);
                rr.readDefaults();
                while (rr.nextRow()) {
                    String tname = rr.getStringOr("テクスチャ", "");
                    // Texture, model and animation names get the eff/<dir>/ prefix only when
                    // non-empty. An empty name therefore stays empty, which prepareTextures tests
                    // by length.
                    if (tname.length() > 0) {
                        tname = top + tname;
                    }
                    String effectName = rr.getString("名前");
                    SampleInfo e = new SampleInfo();
                    e.id = idOf(effectName);
                    e.tagName = tname;
                    e.description = rr.getStringOr("モデル", "");
                    e.iconName = rr.getStringOr("アニメ", "");
                    if (e.description.length() > 0) {
                        e.description = top + e.description;
                    }
                    if (e.iconName.length() > 0) {
                        e.iconName = top + e.iconName;
                    }
                    loadAttributes(e, rr);
                    e.reversed = srev[iz];
                    e.ascending = skip[iz];
                    // A name containing efb_005_ sets both flags true, whatever its directory
                    // gave.
                    if (effectName.indexOf("efb_005_") >= 0) {
                        e.reversed = true;
                        e.ascending = true;
                    }
                    this.masterEffects[i] = e;
                    GameThread.runGarbageCollection();
                    ++i;
                }
            }
            this.masterCount = i;

            GameThread.runGarbageCollection();
        } catch (Exception exn) {
            this.masterCount = 0;
            GameThread.reportErrorWith(MessageUtils.getText(105), exn);
        }
    }


    /**
     * Searches master entries first, then extras, and returns the first id match or null. Because
     * masters come first, an extra with a master's id would never be returned.
     */
    public SampleInfo getEffectById(int id) {
        for (int iz = 0; iz < this.masterCount; ++iz) {
            if (this.masterEffects[iz].id == id) {
                return this.masterEffects[iz];
            }
        }
        for (int i = 0; i < this.extraEffects.length; ++i) {
            if (this.extraEffects[i].id == id) {
                return this.extraEffects[i];
            }
        }
        return null;
    }

    /**
     * Ignores an effect whose id is already known. payloadA must decode to a GroupBase, while a
     * null payloadB or payloadC leaves that texture or animation null. The decoded nodes are
     * attached before the effect is appended.
     */
    public void addExtraEffect(SampleInfo variableEffect) {
        if (this.getEffectById(variableEffect.id) == null) {
            GroupBase grp = (GroupBase) SceneNode.fromBytes(variableEffect.payloadA);
            LeafNode rsg = variableEffect.payloadB != null ? (LeafNode) LeafNode.fromBytes(variableEffect.payloadB) : null;
            SizedNode anim = variableEffect.payloadC != null ? (SizedNode) SceneNode.fromBytes(variableEffect.payloadC) : null;
            variableEffect.attach(grp, rsg, anim);
            this.extraEffects = (SampleInfo[]) CoreUtil.appendTo(new SampleInfo[this.extraEffects.length + 1], this.extraEffects, variableEffect);
            GameThread.runGarbageCollection();
        }
    }

    /**
     * Makes two passes over the master entries that match wXh and ord. The first loads each
     * distinct texture path once into ctable. The second reads those cached textures, so the
     * passes cannot be swapped.
     */
    public synchronized void prepareTextures(ResourceSource resources, int wXh, int ord) {
        SampleInfo e;
        SceneNode child;
        for (int iz = 0; iz < this.masterCount; ++iz) {
            e = this.masterEffects[iz];
            if (e.matches(wXh, ord)) {
                // Several effects may share one texture path; the containsKey check loads it once,
                // and also keeps any node still cached from an earlier call.
                if (e.tagName.length() > 0 && !this.ctable.containsKey(e.tagName)) {
                    SceneNode p = EffectManager.loadResource(resources, e.tagName);
                    this.ctable.put(e.tagName, p);
                }
                GameThread.runGarbageCollection();
                Thread.yield();
            }
        }
        for (int iz = 0; iz < this.masterCount; ++iz) {
            e = this.masterEffects[iz];
            if (e.matches(wXh, ord)) {
                int w = -1;
                LeafNode p = null;
                SizedNode anim = null;

                // A model that is not a RenderNode is treated as a GroupNode, and its first
                // SizedNode child supplies the animation length. A RenderNode model instead gets
                // the cached texture and a separately loaded animation attached.
                GroupBase grp = (GroupBase) EffectManager.loadResource(resources, e.description);
                if (!(grp instanceof RenderNode)) {
                    GroupNode grp2 = (GroupNode) grp;
                    for (int i = 0; i < grp2.getChildCount(); i++) {
                        child = grp2.getChild(i);
                        if (child instanceof SizedNode) {
                            w = ((SizedNode) child).measureWidth(0);
                            break;
                        }
                    }
                } else {
                    p = (LeafNode) this.ctable.get(e.tagName);
                    anim = (SizedNode) EffectManager.loadResource(resources, e.iconName);
                    w = anim.measureWidth(0);
                    ((RenderNode) grp).add(p);
                    ((RenderNode) grp).attach(anim, 0);
                }
                // w stays -1 when no SizedNode is found. A measured w also becomes duration: w =
                // 655360 gives 655360 * 100 / 65536 = 1000.
                if (w >= 0) {
                    e.timingKnown = true;
                    e.duration = w * 100 / 65536;
                }
                // These run even when w is -1, so lastIndex is then negative and drawEffect uses
                // duration instead.
                e.sampleTable = p;
                e.sampleIndex = anim;
                e.source = grp;
                e.lastIndex = w;
                GameThread.runGarbageCollection();
                Thread.yield();
            }
        }
    }

    /**
     * Disposes every cached texture, then each master entry's model and animation, and clears the
     * references. sampleTable is only cleared, because it is one of the cache values already
     * disposed above.
     */
    public void releaseTextures() {
        Enumeration keys = this.ctable.keys();
        while (keys.hasMoreElements()) {
            ResourceUtil.disposeOne((LeafNode) this.ctable.get(keys.nextElement()));
        }
        this.ctable.clear();
        for (int iz = 0; iz < this.masterCount; ++iz) {
            ResourceUtil.disposeOne(this.masterEffects[iz].source);
            ResourceUtil.disposeOne(this.masterEffects[iz].sampleIndex);
            this.masterEffects[iz].source = null;
            this.masterEffects[iz].sampleTable = null;
            this.masterEffects[iz].sampleIndex = null;
        }
        GameThread.runGarbageCollection();
    }

    /**
     * Same release steps as releaseTextures, for the extras. Emptying the list also lets
     * addExtraEffect accept those ids again.
     */
    public void releaseExtraEffects() {
        for (int i = 0; i < this.extraEffects.length; i++) {
            SampleInfo e = this.extraEffects[i];
            ResourceUtil.disposeOne(e.source);
            ResourceUtil.disposeOne(e.sampleIndex);
            e.source = null;
            e.sampleTable = null;
            e.sampleIndex = null;
            this.extraEffects[i] = null;
        }
        this.extraEffects = new SampleInfo[0];
        GameThread.runGarbageCollection();
    }
}

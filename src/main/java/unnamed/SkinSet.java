/*
 * Builds a SkinSet from a directory prefix in a ResourceSource, in this order: skill effect
 * tables, then config.txt values such as scale, offsets and bone indices. Next comes a model with
 * its textures, optionally merged with attachment parts, and last an animation set from the skin's
 * own files or a shared TextTable entry. A failure inside loadWithParts releases what was built
 * and rethrows; load turns that into a report and an empty set. preloadAll fills the static cache,
 * and clearCache releases every cached set before emptying it.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Loads and manages a set of animations, monster and NPC resources: model, texture, and an animation set.
 */
public class SkinSet {

  /**
   * Maps an entry name to its SkinSet; filled by preloadAll and emptied by clearCache.
   */
  public static Hashtable cache = new Hashtable();
  public float scale;
  /**
   * Maps TextTable animation slots to indices in anim; built by buildIndices or, without a name
   * list, by the fallback in loadWithParts.
   */
  public int[] animIndices;
  public SizedNode anim;
  /**
   * True when anim belongs to the shared TextTable, so release must not dispose it.
   */
  public boolean usesNpcAnim;
  public LeafNode[] textures;
  public Vector3 headPart;
  public Vector3 maskPart;
  public Vector3 bodyPart;
  /**
   * Bone indices read from config.txt, chosen per attachment by its site together with the
   * matching part offset.
   */
  private int headBone;
  private int maskBone;
  private int bodyBone;
  public RenderNode model;
  public SkillList skillEffects = SkillList.defaults;
  public String[] animNames = new String[0];
  public String skinId = "";
  public Vector3 offset = new Vector3();
  public boolean disableRotation = false;

  /**
   * Never returns null: on any exception it reports the error with the directory and returns a
   * fresh, empty SkinSet.
   */
  public static SkinSet load(ResourceSource resSrc, String dirPath, String skinId) {
    SkinSet skinSet;
    try {
      skinSet = loadWithParts(resSrc, dirPath, skinId, null);
      return skinSet;
    } catch (Exception exc) {
      Diagnostics.reportError("skin_set_err:" + dirPath, exc);
      skinSet = new SkinSet();
    }
    return skinSet;
  }

  public static SkinSet loadWithParts(ResourceSource resSrc, String dirPath, String skinId, String texVariant, long[] attachments) throws IOException {
    TextTable anims = TextTable.instance;
    SkinSet result = new SkinSet();

    try {
      String effectFile;
      String dataBin;
      String dataCsv;
      // Skill data is read only when skill_effect.csv exists, and the .bin file is preferred over
      // the .csv. Otherwise skillEffects keeps SkillList.defaults from its field initializer.
      effectFile = dirPath + "skill_effect.csv";
      if (resSrc.has(effectFile)) {
        dataBin = dirPath + "skill_data.bin";
        dataCsv = dirPath + "skill_data.csv";
        if (resSrc.has(dataBin)) {
          result.skillEffects = new SkillList(resSrc, dataBin, effectFile, 0x309);
        } else if (resSrc.has(dataCsv)) {
          result.skillEffects = new SkillList(resSrc, dataCsv, effectFile, 0x309);
        } else {
          result.skillEffects = null;
        }

        // A loaded list gets default skill 0 appended; with neither data file the set uses
        // SkillList.empty.
        if (result.skillEffects != null) {
          result.skillEffects.add(SkillList.defaults.getSkill(0));
        } else {
          result.skillEffects = SkillList.empty;
        }
      }

      try {
        PropertyMap config = new PropertyMap(resSrc, dirPath + "config.txt");
        // export_scale is divided by 64 and inverted, then multiplied by scale. Example: the
        // default 640 gives 1 / 10 = 0.1, and a scale of 2 makes it 0.2.
        result.scale = 1.0F / (config.getFloatOr("export_scale", 640.0F) / 64.0F);
        result.scale *= config.getFloat("scale", 1.0F);
        result.skinId = skinId;
        // The X offset is negated; Y and Z are taken as read.
        result.offset.setX(-config.getFloat("BAT_OFFSET_X", 0.0F));
        result.offset.setY(config.getFloat("BAT_OFFSET_Y", 0.0F));
        result.offset.setZ(config.getFloat("BAT_OFFSET_Z", 0.0F));
        result.disableRotation = config.getBooleanOr("DISABLE_ROTATION", false);
        result.headBone = config.getInt("bone_head", 0);
        result.maskBone = config.getInt("bone_mask", 0);
        result.bodyBone = config.getInt("bone_body", 0);
        result.headPart = ResourceStore.parseVec3(config, "offset_head");
        result.maskPart = ResourceStore.parseVec3(config, "offset_mask");
        result.bodyPart = ResourceStore.parseVec3(config, "offset_body");
      } catch (Exception cfgExc) {
        // a few skins fall back to fixed values when their config cannot be read
        if (skinId.equals("m005") || skinId.equals("m016") || skinId.equals("m050")) {
          result.scale = 0.2F;
          result.skinId = skinId;
          result.offset.setX(0.0F);
          result.offset.setY(0.0F);
          result.offset.setZ(0.0F);
        }
        // Loading continues after a config failure. Skins outside the list keep whatever was set
        // before the failure, with scale at 0 if nothing was.
        Diagnostics.logException("", cfgExc);
      }

      // With attachments, the skin model is merged with one part model per attachment; without
      // them, model.mbac is loaded alone.
      if (attachments != null && attachments.length > 0) {
        String[] mbacAttach;
        Vector3[] offsetArray;
        String[] bmpFiles;
        int[] boneHints;
        if (attachments != null) {
          mbacAttach = new String[attachments.length];
          offsetArray = new Vector3[attachments.length];
          bmpFiles = new String[attachments.length];
          boneHints = new int[attachments.length];

          for (int attachIdx = 0; attachIdx < attachments.length; ++attachIdx) {
            int slot = ProfileCodec.getSite(attachments[attachIdx]);
            String bmpName = ProfileCodec.formatBmpName("pet_parts/", attachments[attachIdx], 0);
            mbacAttach[attachIdx] = ProfileCodec.formatMbacName("pet_parts/", attachments[attachIdx], 0);
            // Site 10 picks the head offset and bone, 11 the mask, and any other site the body.
            offsetArray[attachIdx] = slot == 10 ? result.headPart : (slot == 11 ? result.maskPart : result.bodyPart);
            boneHints[attachIdx] = slot == 10 ? result.headBone : (slot == 11 ? result.maskBone : result.bodyBone);
            bmpFiles[attachIdx] = bmpName;
          }
        } else {
          bmpFiles = new String[]{"pc/parts/he_001_777_cm.bmp", "pc/parts/he_001_777_cm.bmp", "pc/parts/he_001_777_cm.bmp"};
          mbacAttach = new String[]{"pc/parts/he_001_777_cm.mbac", "pc/parts/he_001_777_cm.mbac", "pc/parts/he_001_777_cm.mbac"};
          offsetArray = new Vector3[]{result.headPart, result.maskPart, result.bodyPart};
          boneHints = new int[]{result.headBone, result.maskBone, result.bodyBone};
        }

        result.model = ModelLoader.buildBlendedModel(resSrc, dirPath + "model.mbac", mbacAttach, offsetArray, boneHints);
        result.model.setVisible(true);
        // Slot 0 holds the skin's own texture and the later slots hold the part textures in
        // attachment order; for example, two attachments give three entries.
        result.textures = new LeafNode[bmpFiles.length + 1];
        // A texture variant swaps tex.bmp for the variant name followed by _tex.bmp in the same
        // directory.
        if (texVariant == null) {
          result.textures[0] = (LeafNode) ResourceStore.loadResource(resSrc, dirPath + "tex.bmp");
        } else {
          result.textures[0] = (LeafNode) ResourceStore.loadResource(resSrc, dirPath + texVariant + "_tex.bmp");
        }

        for (int i = 0; i < bmpFiles.length; ++i) {
          result.textures[i + 1] = (LeafNode) ResourceStore.loadResource(resSrc, bmpFiles[i]);
        }

        result.model.addAll(result.textures);
      } else {
        result.model = (RenderNode) ResourceStore.loadResource(resSrc, dirPath + "model.mbac");
        result.model.setVisible(true);
        if (texVariant == null) {
          result.textures = new LeafNode[]{(LeafNode) ResourceStore.loadResource(resSrc, dirPath + "tex.bmp")};
        } else {
          result.textures = new LeafNode[]{(LeafNode) ResourceStore.loadResource(resSrc, dirPath + texVariant + "_tex.bmp")};
        }

        result.model.addAll(result.textures);
      }

      // NPCs without their own animation file share one from the animation table
      if (dirPath.startsWith("npc/") && !resSrc.has(dirPath + "anim.mtra")) {
        // The key uses skinId from its ninth character on. An id shorter than 8 characters throws
        // StringIndexOutOfBoundsException, which the outer catch releases and rethrows.
        String animKey = "npc_" + skinId.substring(8) + "_anim";
        int animIdx = CoreUtil.requireIndexOf(TextTable.instance.names, 0, TextTable.instance.size, animKey);
        // Marked as shared so release leaves the table's animation alone.
        result.usesNpcAnim = true;
        result.anim = TextTable.instance.anims[animIdx];
        result.animNames = TextTable.instance.animNameLists[animIdx];
        result.animIndices = anims.buildIndices(result.animNames);
        result.model.attach(result.anim, 0);
      } else if (resSrc.has(dirPath + "anim.mtra")) {
        result.anim = (SizedNode) ResourceStore.loadResource(resSrc, dirPath + "anim.mtra");
        if (resSrc.has(dirPath + "anim.txt")) {
          result.animNames = IoUtils2.readResourceLines(resSrc, dirPath + "anim.txt");
          // Names are normalized, and player skins, whose ids start with p, get the player prefix
          // before the names are mapped to slots.
          anims.normalizeNames(result.animNames);
          if (skinId.startsWith("p")) {
            anims.prefixPlayerNames(result.animNames);
          }

          result.animIndices = anims.buildIndices(result.animNames);
        } else {
          // without a name list, animations are named by their index
          result.animNames = new String[result.anim.getPointCount()];

          for (int nameIdx = 0; nameIdx < result.animNames.length; ++nameIdx) {
            result.animNames[nameIdx] = "" + nameIdx;
          }

          // Slots 1, 2 and 3 map to animations 0, 1 and 2 when that many exist, and other slots
          // stay 0. Example: two animations give slot 1 = 0, slot 2 = 1 and slot 3 = 0.
          result.animIndices = new int[anims.slotCount];
          result.animIndices[1] = 0;
          if (1 < result.anim.getPointCount()) {
            result.animIndices[2] = 1;
          }

          if (2 < result.anim.getPointCount()) {
            result.animIndices[3] = 2;
          }
        }

        result.model.attach(result.anim, 0);
      }
    } catch (Exception exc) {
      // Partly loaded resources are disposed before the exception reaches the caller.
      result.release();
      throw exc;
    }

    // Runs only after a successful load.
    GameThread.runGarbageCollection();
    return result;
  }

  public static SkinSet loadWithParts(ResourceSource resSrc, String dirPath, String skinId, long[] attachments) throws IOException {
    return loadWithParts(resSrc, dirPath, skinId, null, attachments);
  }

  public static void clearCache() {
    // Resets the shared empty skill list along with the cache.
    SkillList.empty.clear();
    SkillList.dirty = false;
    Enumeration keys = cache.keys();

    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();
      SkinSet value = (SkinSet) cache.get(key);
      value.release();
    }

    cache.clear();
  }

  /**
   * Scans the mob and npc directories, looking for each entry E at type/E/E_ and loading it only
   * if its model.mbac exists. load catches its own errors, so the outer catch ends the scan only
   * on failures outside load.
   */
  public static void preloadAll(ResourceSource resSrc) {
    try {
      String[] types = new String[]{"mob", "npc"};

      for (int t = 0; t < types.length; ++t) {
        String type = types[t];
        String[] entries = resSrc.list(type);

        for (int e = 0; e < entries.length; ++e) {
          String path = type + "/" + entries[e] + "/" + entries[e] + "_";
          if (resSrc.has(path + "model.mbac")) {
            SkinSet skin = load(resSrc, path, entries[e]);
            cache.put(entries[e], skin);
          }
        }
      }
    } catch (Exception exc) {
      GameThread.reportErrorWith("cahe_err", exc);
    }
  }

  /**
   * Restores the default skill list and disposes the textures, the model and the animation unless
   * it is shared. It then clears all references and the shared flag.
   */
  public void release() {
    this.skillEffects = SkillList.defaults;
    ResourceUtil.disposeAll(this.textures);
    if (!this.usesNpcAnim) {
      ResourceUtil.disposeOne(this.anim);
    }

    ResourceUtil.disposeOne(this.model);
    this.animNames = null;
    this.animIndices = null;
    this.textures = null;
    this.anim = null;
    this.model = null;
    this.usesNpcAnim = false;
  }
}

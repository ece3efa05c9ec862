/*
 * Holds one animated actor: position, heading and scale, body data with named animation indices,
 * render parts, and a 16.16 fixed-point frame clock. The loaders (loadMob, loadNpc, loadPart,
 * setFromSource, setBody, loadDefaults, loadFallback) replace the body and parts by going through
 * clearParts and resetState. Those two dispose the old resources only when the matching ownsParts
 * or ownsData flag is false. Callers pick an animation by name, slot or raw index, all ending in
 * setIndex, and advance it with advanceFrame each tick. update rebuilds the world matrix from
 * position, heading and radius, and computePosition and applyTransform read that matrix together
 * with the current frame.
 */
package unnamed;

public abstract class BaseActor extends Entity implements
    Updatable {

  public int currentIndex;
  public int speedPercent;
  public int rangeMin;
  public int rangeMax;
  public int nameMode;
  public float scale;
  public int offset;
  public int defaultMoveLimit;
  public int scaleLimit;
  /**
   * Negative means no override, so getMoveLimit falls back to defaultMoveLimit.
   */
  public int overrideLimit;
  public final Vector3 position;
  /**
   * When true, parts and partSets are shared and are not disposed when replaced; setFromSource and
   * loadFallback set it.
   */
  public boolean ownsParts;
  /**
   * When true, resetState leaves bodyData undisposed; setBody, setFromSource and loadDefaults set
   * it.
   */
  public boolean ownsData;
  public RenderNode parts[];
  public SizedNode bodyData;
  public String names[];
  public int baseIndex;
  public float speed;
  public float heading;
  public int stepSize;
  public int alphaTable[];
  final Matrix4 matrix;
  /**
   * Each entry is split by ProfileCodec into a site and a type, which indexOfName uses to pick an
   * attack or critical variant.
   */
  public long[] codes;
  public SkillList mode;
  public boolean cached;
  public float radius; // need to updateMatrix manually after setting radius!
  /**
   * Raw animation index started when the current one runs past its end, checked after
   * pendingIndex; -1 for none.
   */
  public int nextIndex;
  public boolean enabled;
  public SkinSet source;
  public boolean finished;
  public LeafNode partSets[][];
  public short flags;
  /**
   * Becomes -1 on every setIndex call; only selectIndex and selectIndexFinal store a slot here
   * afterwards.
   */
  private int currentSlot;
  public boolean looping;
  /**
   * Slot number, not index, queued to start when the current animation overruns; -1 for none.
   */
  public int pendingIndex;
  public int startIndex;
  public int frameOffset; // 16.16 fixed point
  public String currentName;
  int version;
  /**
   * Maps a slot number to an animation index for selectIndex; null until a body is loaded.
   */
  public int stateIndices[];
  /**
   * When true, a looping animation restarts at 0 on overrun; when false, it wraps and keeps the
   * overshoot. setIndex clears it only for "Move Normal".
   */
  private boolean reversed;
  private float transform[];
  public SkeletonPose pathMover;

  public BaseActor() {
    enabled = true;
    speed = 0.0F;
    position = new Vector3();
    radius = 0.01F;
    matrix = new Matrix4();
    nameMode = 0;
    overrideLimit = -1;
    startIndex = 0;
    alphaTable = (new int[] {
        127
    });
    stepSize = 1;
    scale = 2.0F;
    scaleLimit = 100;
    offset = 0;
    names = CoreUtil.emptyStrings;
    currentName = "";
    pendingIndex = -1;
    looping = true;
    reversed = true;
    nextIndex = -1;
    speedPercent = 100;
    // Identity in row order; updateMatrix rewrites only the rotation, scale and translation
    // entries, so the rest keep these values.
    transform =
        (new float[] {
            1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F,
            0.0F, 0.0F, 0.0F, 1.0F
        });
    mode = SkillList.defaults;
    parts = new RenderNode[1];
    cached = false;
    baseIndex = -1;
    version = 2;
  }

  public boolean hasName(String s)
  {
    return indexOfName(s) >= 0;
  }

  public final boolean selectName(String s)
  {
    int i = indexOfName(s);
    if (i < 0)
      setIndex(0);
    else
      setIndex(i);
    // Falls back to index 0 when no name matches but still returns false, so the actor always ends
    // on some animation.
    return i >= 0;
  }

  /**
   * Loads the mob resources and replaces this actor's body and parts; the result is whether a
   * model was found.
   */
  public boolean hasMotion(String s)
  {
    return loadMob(ResourceSource.instance, s);
  }

  public void playMotion(String s)
  {
    loadNpc(ResourceSource.instance, s);
  }

  public int indexOfName(String s)
  {
    // For ATTACK and Critical, the first code with site 0 picks the variant: type 1 gives Sword,
    // type 3 gives Stuff, any other type gives Gun. Codes with another site are skipped, and if
    // none has site 0 the name stays unchanged.
    if (codes != null && s.equals("ATTACK"))
    {
      for (int i = 0; i < codes.length; i++)
      {
        int site = ProfileCodec.getSite(codes[i]);
        int type = ProfileCodec.getType(codes[i]);
        if (site == 0 && type == 1)
        {
          s = "Attack Sword";
          break;
        }
        if (site == 0 && type == 3)
        {
          s = "Attack Stuff";
          break;
        }
        if (site == 0)
        {
          s = "Attack Gun";
          break;
        }
      }

    } else
    if (codes != null && s.equals("Critical"))
    {
      for (int j = 0; j < codes.length; j++)
      {
        int site = ProfileCodec.getSite(codes[j]);
        int type = ProfileCodec.getType(codes[j]);
        if (site == 0 && type == 1)
        {
          s = "Critical Sword";
          break;
        }
        if (site == 0 && type == 3)
        {
          s = "Critical Stuff";
          break;
        }
        if (site == 0)
        {
          s = "Critical Gun";
          break;
        }
      }

    }
    // nameMode 1 prefers names ending " hf" and 0 prefers " hm"; any other mode, or no such match,
    // goes to CoreUtil.bestMatch.
    int index = -1;
    if (nameMode == 1)
      index = findMatchingIndex(names, s, " hf");
    else
    if (nameMode == 0)
      index = findMatchingIndex(names, s, " hm");
    if (index < 0)
      index = CoreUtil.bestMatch(names, s);
    return index;
  }

  public int findMatchingIndex(String names[], String s, String suffix)
  {
    // A name matches when either string contains the other and the name ends with the suffix, and
    // the first such entry wins. For example, "Attack Sword" matches "Attack Sword hm" under "
    // hm".
    for (int i = 0; i < names.length; i++)
      if ((names[i].indexOf(s) >= 0 || s.indexOf(names[i]) >= 0) && names[i].endsWith(suffix))
        return i;

    return -1;
  }

  public Vector3 computePosition(Vector3 vector3, String s)
  {
    if (vector3 == null)
      vector3 = new Vector3();
    // With a skeleton and body data, the point follows the named bone at the current frame
    // percent. Otherwise it is the actor position, raised one unit on Y only for the name in the
    // escaped literal.
    if (pathMover != null && bodyData != null)
    {
      pathMover.alignToBone(vector3, s, matrix, bodyData, currentIndex, getFrameOffsetPercent());
    } else
    {
      vector3.copyFrom(position);
      if (s.equals("\u982d"))
        vector3.offsetBy(0.0F, 1.0F, 0.0F);
    }
    return vector3;
  }

  public void setBody(SizedNode model)
  {
    // resetState runs first so the previous body data is released before the new model is stored.
    resetState();
    bodyData = model;
    ownsData = true;
    names = new String[model.getPointCount()];
    // The new array is all zeros, so every slot maps to index 0; names are the index numbers as
    // text.
    stateIndices = new int[TextTable.instance.slotCount];
    for (int i = 0; i < names.length; i++)
      names[i] = String.valueOf(i);

  }

  public void applyTransform(Matrix4 matrix4, int i)
  {
    if (pathMover != null && bodyData != null)
      pathMover.applyPose(matrix4, i, matrix, bodyData, currentIndex, getFrameOffsetPercent());
    else
      matrix4.multiply(matrix);
  }

  public void setFromSource(SkinSet set)
  {
    // clearParts frees any unshared parts and resets body state before the set's arrays are taken
    // over.
    clearParts();
    parts[0] = set.model;
    ownsData = true;
    bodyData = set.anim;
    names = set.animNames;
    stateIndices = set.animIndices;
    // The set's model and textures stay shared, so later clearParts or setParts calls leave them
    // undisposed.
    ownsParts = true;
    partSets = (new LeafNode[][] {
      set.textures
    });
    radius = set.scale;
    source = set;
    mode = set.skillEffects;
    cached = set.disableRotation;
  }

  @Override
  public void update(GameThread gameThread)
  {
    updateMatrix();
  }

  public void setParts(RenderNode renderNodes[], LeafNode leafNodes[][])
  {
    // Current parts are disposed only when unshared; the incoming ones are marked unshared, so the
    // next replacement disposes them.
    if (!ownsParts)
    {
      if (partSets != null)
      {
        for (int i = 0; i < partSets.length; i++)
          ResourceUtil.disposeAll(partSets[i]);

      }
      ResourceUtil.disposeAll(parts);
    }
    ownsParts = false;
    parts = renderNodes;
    partSets = leafNodes;
  }

  public boolean loadPart(ResourceSource resourceSource, String s, String key, boolean cached)
  {
    SkinSet set;
    // Cached loads check the key first and store a set only when it produced a model, so a failed
    // load is retried next time.
    if (cached)
    {
      set = (SkinSet) SkinSet.cache.get(key);
      if (set == null)
      {
        set = SkinSet.load(resourceSource, s, key);
        if (set.model != null)
          SkinSet.cache.put(key, set);
      }
    } else
    {
      set = SkinSet.load(resourceSource, s, key);
    }
    // The set is applied even with a null model; the return value tells the caller whether one
    // loaded.
    setFromSource(set);
    return set.model != null;
  }

  public void updateHeading(Vector3 vector3)
  {
    float f = VecMath.yawTo(position, vector3);
    // A NaN yaw keeps the previous heading.
    if (!Float.isNaN(f))
      heading = f;
  }

  public boolean isSlot(int i)
  {
    return currentSlot == i;
  }

  public void setFrameOffsetPercent(int i)
  {
    // Percent to 16.16: 50 gives 50 * 65536 / 100 = 32768, half a unit.
    frameOffset = i * 0x10000 / 100;
  }

  public void selectIndex(int i)
  {
    if (stateIndices != null)
    {
      // setIndex clears currentSlot, so the slot must be stored after it. An i outside
      // stateIndices throws ArrayIndexOutOfBoundsException.
      setIndex(stateIndices[i]);
      currentSlot = i;
      pendingIndex = -1;
    }
  }

  /**
   * Plays the animation of slot i.
   */
  public void playAnimation(int i)
  {
    selectIndex(i);
  }

  public final void selectIndexFinal(int i)
  {
    if (stateIndices != null)
    {
      // Uses i directly as the animation index, yet still does nothing while stateIndices is null.
      setIndex(i);
      currentSlot = i;
      pendingIndex = -1;
    }
  }

  public void setIndex(int i) {
    // An index beyond the body's point count, or no body at all, keeps the old index, but the
    // timing state below is reset either way.
    if (bodyData != null && i < bodyData.getPointCount())
      currentIndex = i;
    currentName = names != null && names.length > currentIndex ? names[currentIndex] : "";
    currentSlot = -1;
    frameOffset = 0;
    looping = true;
    pendingIndex = -1;
    finished = false;
    reversed = true;
    nextIndex = -1;
    setSpeedPercent(100);
    if (currentName.equals("Move Normal"))
      reversed = false;
  }

  public void setSpeedPercent(int i)
  {
    speedPercent = i;
  }

  public int getMoveLimit()
  {
    return overrideLimit >= 0 ? overrideLimit : defaultMoveLimit;
  }

  public final int getSlot()
  {
    return currentSlot;
  }

  public final int getIndex()
  {
    return currentIndex;
  }

  public final int getFrameOffsetPercent()
  {
    // 16.16 to percent: 32768 * 100 / 65536 = 50.
    return (frameOffset * 100) / 0x10000;
  }

  public final int getMaxFramePercent()
  {
    return (getMaxFrame() * 100) / 0x10000;
  }

  public final int getMaxFrame()
  {
    // Without body data the length is 0xa0000, ten whole units, which getMaxFramePercent reports
    // as 1000.
    return bodyData == null ? 0xa0000 : bodyData.measureWidth(currentIndex);
  }

  public final void advanceFrame()
  {
    if (bodyData != null && !finished)
    {
      // One unit per 100 ms of frame duration, scaled by speedPercent: a 50 ms frame at 200
      // percent gives (65536 * 50 / 100) * 200 / 100 = 65536.
      int frameAdvance = (((0x10000 * GameThread.currentFrameDuration) / 100) * speedPercent) / 100;
      int maxFrame = getMaxFrame();
      int fn = frameOffset + frameAdvance;
      // On overrun the order is queued slot, then next index, then loop, else clamp. With max
      // 0x50000, offset 0x4C000 and advance 0x8000, fn is 0x54000. A non-reversed loop keeps
      // 0x4000, a reversed loop restarts at 0, and a non-looping animation stays at 0x50000.
      if (fn > maxFrame)
      {
        if (pendingIndex >= 0)
        {
          selectIndex(pendingIndex);
          fn = frameOffset;
        } else
        if (nextIndex >= 0)
        {
          setIndex(nextIndex);
          fn = frameOffset;
        } else
        if (looping)
          if (GameThread.frameDurationMillis == 100 && reversed)
            fn = 0;
          else
          if (reversed)
            fn = 0;
          else
            fn -= maxFrame;
        else
          fn = maxFrame;
      }
      frameOffset = fn;
    }
  }

  public void updateMatrix()
  {
    // Rotation about Y by heading, scaled uniformly by radius, with position in elements 3, 7 and
    // 11. Heading 0 and radius 0.01 put 0.01 on the diagonal.
    float heading_cos = MathUtil.cos(heading);
    float heading_sin = MathUtil.sin(heading);
    transform[0] = heading_cos * radius;
    transform[2] = heading_sin * radius;
    transform[5] = radius;
    transform[8] = -heading_sin * radius;
    transform[10] = heading_cos * radius;
    transform[3] = position.getX();
    transform[7] = position.getY();
    transform[11] = position.getZ();
    matrix.set(transform);
  }

  public void clearParts()
  {
    resetState();
    mode = SkillList.defaults;
    if (!ownsParts)
    {
      if (partSets != null)
      {
        for (int i = 0; i < partSets.length; i++)
          ResourceUtil.disposeAll(partSets[i]);

      }
      ResourceUtil.disposeAll(parts);
    }
    partSets = (LeafNode[][]) null;
    parts = new RenderNode[1];
    ownsParts = false;
    version = 2;
    source = null;
    cached = false;
  }

  void resetState()
  {
    pathMover = null;
    // Body data is disposed only when ownsData is false, so shared archetype or set data survives.
    if (!ownsData)
      ResourceUtil.disposeOne(bodyData);
    names = CoreUtil.emptyStrings;
    stateIndices = null;
    bodyData = null;
    currentIndex = 0;
    ownsData = false;
  }

  public void loadDefaults()
  {
    resetState();
    // Every body field points at the shared archetype, and ownsData true keeps resetState from
    // disposing it.
    pathMover = Archetypes.instance.skeleton;
    bodyData = Archetypes.instance.motionTrack;
    ownsData = true;
    names = Archetypes.instance.animNames;
    stateIndices = Archetypes.instance.animIndexes;
  }

  public void loadFallback()
  {
    // clearParts leaves a fresh one-element parts array for the default model; ownsParts marks
    // that model as shared.
    clearParts();
    loadDefaults();
    radius = 0.01F;
    parts[0] = Archetypes.instance.defaultModel;
    partSets = (LeafNode[][]) null;
    ownsParts = true;
  }

  public boolean loadMob(ResourceSource resourceSource, String s)
  {
    // The path is "mob/" + s + "/" + s + "_", so "wolf" gives "mob/wolf/wolf_"; s is also the
    // cache key.
    return loadPart(resourceSource, (new StringBuilder("mob/")).append(s).append("/").append(s).append("_").toString(), s, true);
  }

  public void loadNpc(ResourceSource resourceSource, String s)
  {
    loadPart(resourceSource, (new StringBuilder("npc/")).append(s).append("/").append(s).append("_").toString(), s, true);
    setIndex(1);
  }
}

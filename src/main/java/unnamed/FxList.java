/*
 * Keeps a fixed pool of 32 effect slots in parallel arrays indexed by slot number. allocate claims
 * the first free slot, takes the effect's nodes either from the entry itself or by loading or
 * deserializing them, and sets the slot's timing and lifetime. Each frame, update2 moves every
 * anchored slot to its actor, builds the slot's transform, advances its clock, and either counts
 * down its lifetime or watches a captured target, then draws it through the current scene's
 * GraphicsSink. freeSlot ends a slot and disposes only the nodes this list loaded itself, while
 * setRemaining and setRemainingByLoops switch a slot from target tracking to a timed end.
 */
package unnamed;

public class FxList
    implements Updatable
{

    /**
     * Sizes every per-slot array to 32 to match capacity, and creates one Vector3 and one Matrix4
     * per slot up front so update2 can fill them in place each frame; the static instance is
     * overwritten, so it refers to the most recently built list.
     */
    public FxList(CameraController camera)
    {
        definitions = EffectManager.instance;
        mirror = false;
        instance = this;
        view = camera;
        capacity = 32;
        active = new boolean[32];
        entries = new SampleInfo[32];
        transforms = new Matrix4[32];
        elapsed = new int[32];
        targets = new Actor[32];
        targetIds = new int[32];
        remaining = new int[32];
        positions = new Vector3[32];
        offsets = new float[32];
        started = new boolean[32];
        effects = new GroupBase[32];
        sources = new LeafNode[32];
        buffers = new SizedNode[32];
        loops = new boolean[32];
        durations = new int[32];
        for(int i = 0; i < 32; i++)
        {
            positions[i] = new Vector3();
            transforms[i] = new Matrix4();
        }

    }

    /**
     * Looks up the entry through the EffectManager captured at construction; a null lookup result
     * makes allocate return -1.
     */
    public int allocateByIndex(int id, Actor anchor)
    {
        return allocate(definitions.getEffectById(id), anchor);
    }

    /**
     * Returns the claimed slot, or -1 when the entry is null, when a non-null anchor's renderMode
     * differs from RenderPass2.instanceCount, or when every slot is busy; a null anchor always
     * passes the renderMode test.
     */
    public int allocate(SampleInfo entry, Actor anchor)
    {
        LeafNode animation = null;
        if(anchor != null && anchor.renderMode != RenderPass2.instanceCount || entry == null)
        {
            return -1;
        }
        EffectManager manager = EffectManager.instance;
        int slot = -1;
        // First fit: the lowest inactive index wins, so low freed slots are reused before higher
        // ones.
        for(int index = 0; index < capacity; index++)
        {
            if(active[index])
            {
                continue;
            }
            slot = index;
            break;
        }

        if(slot >= 0)
        {
            int duration = -1;
            // When enable() is true, the entry's own nodes and timing are reused and started stays
            // false, so freeSlot will not dispose nodes the entry still holds.
            if(entry.enable())
            {
                started[slot] = false;
                effects[slot] = entry.source;
                sources[slot] = entry.sampleTable;
                buffers[slot] = entry.sampleIndex;
                loops[slot] = entry.timingKnown;
                durations[slot] = entry.duration;
            } else
            {
                ResourceSource resources = manager.ms;
                // Nodes are loaded from the resource store by name unless payloadA is set, in
                // which case every node is rebuilt from the entry's byte payloads instead.
                GroupBase group = entry.payloadA == null ? (GroupBase)ResourceStore.loadResource(resources, entry.description) : (GroupBase)SceneNode.fromBytes(entry.payloadA);
                SizedNode sized = null;
                if(group instanceof RenderNode)
                {
                    if(entry.payloadA == null)
                    {
                        animation = (LeafNode)ResourceStore.loadResource(resources, entry.tagName);
                        sized = (SizedNode)ResourceStore.loadResource(resources, entry.iconName);
                    } else
                    {
                        animation = (LeafNode)SceneNode.fromBytes(entry.payloadB);
                        sized = (SizedNode)SceneNode.fromBytes(entry.payloadC);
                    }
                    // measureWidth(0) of the sized node serves as the slot's timing, treated below
                    // as a 16.16 fixed-point value.
                    duration = sized.measureWidth(0);
                } else
                {
                    // Any non-render group is cast to GroupNode; animation and sized stay null
                    // here, and only the first SizedNode child supplies a duration.
                    GroupNode composite = (GroupNode)group;
                    for(int childIndex = 0; childIndex < composite.getChildCount(); childIndex++)
                    {
                        SceneNode child = composite.getChild(childIndex);
                        if(!(child instanceof SizedNode))
                        {
                            continue;
                        }
                        // The child only supplies the timing; it is not kept as the slot's buffer
                        duration = ((SizedNode)child).measureWidth(0);
                        break;
                    }

                }
                sources[slot] = animation;
                buffers[slot] = sized;
                effects[slot] = group;
                // A found timing makes the slot loop on a scaled clock: 100 * duration / 65536
                // turns 131072 into 200. Without one, the entry's own duration is used and update2
                // passes frame times unscaled.
                if(duration >= 0)
                {
                    loops[slot] = true;
                    durations[slot] = 100 * duration / 65536;
                } else
                {
                    loops[slot] = false;
                    durations[slot] = entry.duration;
                }
                started[slot] = true;
            }
            offsets[slot] = 0.0F;
            entries[slot] = entry;
            elapsed[slot] = 0;
            targets[slot] = anchor;
            remaining[slot] = durations[slot];
            targetIds[slot] = -1;
            active[slot] = true;
            // Selected entries record the anchor's index, which makes update2 stop counting down
            // remaining until that actor changes or goes away.
            if(entry.selected)
            {
                captureTarget(slot);
            }
            return slot;
        }
        return -1;
    }

    /**
     * allocate leaves positions untouched and update2 only repositions slots that have an anchor,
     * so the offset copied here stays the effect's fixed position.
     */
    public int allocateWithMatrix(SampleInfo entry, Vector3 offset)
    {
        int slot = allocate(entry, null);
        if(slot >= 0)
        {
            positions[slot].copyFrom(offset);
        }
        return slot;
    }

    @Override
    public void update2(GameThread game)
    {
        GraphicsSink batch = (GraphicsSink)game.currentScene;
        // First pass draws render nodes, second pass everything else
        for(int pass = 0; pass < 2; pass++)
        {
            for(int slot = 0; slot < capacity; slot++)
            {
                if(!active[slot])
                {
                    continue;
                }
                GroupBase node = effects[slot];
                Actor subject = targets[slot];
                if((node instanceof RenderNode) != (pass == 0))
                {
                    continue;
                }
                boolean finished = false;
                SampleInfo entry = entries[slot];
                if(subject != null)
                {
                    // A non-empty label asks the actor to compute the position for that label;
                    // otherwise the actor's own position is used, and in both cases the point is
                    // then raised by entry.alpha on the y axis.
                    if(entry.label.length() != 0)
                    {
                        subject.computePosition(positions[slot], entry.label);
                    } else
                    {
                        positions[slot].copyFrom(subject.position);
                    }
                    positions[slot].offsetBy(0.0F, entry.alpha, 0.0F);
                }
                Matrix4 matrix = transforms[slot];
                // Locked entries take view.pitch alone; the others take the subject's heading, or
                // 0 without a subject, plus the slot's offset.
                float yaw = entry.locked ? view.pitch : (subject != null ? subject.heading : 0.0F) + offsets[slot];
                float pitch = entry.visible ? -view.yaw : 0.0F;
                float scale = entry.scale;
                float thickness = entry.rotation;
                // The order is translate, turn about y, an optional tilt about x, then scale, with
                // entry.scale on x and z and entry.rotation on y.
                matrix.setIdentity();
                matrix.translateBy(positions[slot]);
                matrix.rotate(0.0F, 1.0F, 0.0F, yaw);
                if(pitch != 0.0F)
                {
                    matrix.rotate(1.0F, 0.0F, 0.0F, pitch);
                }
                matrix.scale(scale, thickness, scale);
                elapsed[slot] += GameThread.currentFrameDuration;
                // The clock wraps to 0 instead of carrying the excess: with a duration of 200,
                // elapsed 190 plus a 20 frame gives 210, which resets to 0.
                if(elapsed[slot] > durations[slot])
                {
                    elapsed[slot] = 0;
                }
                // While a target is tracked, remaining is frozen, so the effect lasts as long as
                // that actor keeps its index and stays out of water.
                if(targetIds[slot] >= 0)
                {
                    boolean mismatch = subject == null || subject.getIndex() != targetIds[slot] || subject.inWater;
                    if(mismatch)
                    {
                        // Target lost: stop following it and let the effect fade out
                        targetIds[slot] = -1;
                        remaining[slot] = entry.mode;
                    }
                } else
                {
                    remaining[slot] -= GameThread.currentFrameDuration;
                    finished = remaining[slot] <= 0;
                }
                float fade = -1F;
                // A fade applies only in the last entry.mode units of life: with mode 500 and
                // remaining 250 the alpha is 50; fade stays -1 while tracking or when mode is 0 or
                // less.
                if(targetIds[slot] < 0 && entry.mode > 0 && remaining[slot] < entry.mode)
                {
                    fade = Math.max(0.0F, 100F * (float)remaining[slot] / (float)entry.mode);
                }
                // Freeing happens after the matrix and clock updates, and the continue skips
                // drawing on the frame the lifetime runs out.
                if(finished)
                {
                    freeSlot(slot);
                    continue;
                }
                // Render nodes get their animation and sized node attached again each frame before
                // being advanced.
                if(node instanceof RenderNode)
                {
                    ((RenderNode)node).add(sources[slot]);
                    ((RenderNode)node).attach(buffers[slot], 0);
                }
                if(fade < 0.0F)
                {
                    boolean composite = !(node instanceof RenderNode) && DeviceInfo.needsDepthOffset();
                    node.setDepth(composite ? -2 : 0);
                    node.setAlpha(100F);
                } else
                {
                    if(node instanceof RenderNode)
                    {
                        node.setDepth(64);
                    } else
                    {
                        boolean composite = DeviceInfo.needsDepthOffset();
                        node.setDepth(composite ? -2 : 0);
                    }
                    node.setAlpha(fade);
                }
                // This reverses the scaling done in allocate, so elapsed 150 becomes 150 * 65536 /
                // 100 = 98304; slots without a found timing get elapsed as it is.
                if(loops[slot])
                {
                    // Timed nodes take the frame position in 16.16 fixed point
                    node.onFrame((int)(((long)elapsed[slot] * 65536L) / 100L));
                } else
                {
                    batch.flushBuffer();
                    node.onFrame(elapsed[slot]);
                }
                // Mirror mode overrides whatever depth was set above for each drawn node.
                if(mirror)
                {
                    node.setDepth(64);
                }
                batch.drawNodeTransformed(node, matrix);
            }

        }

    }

    /**
     * Negative or inactive slots are ignored, so a second free has no effect; entries and
     * targetIds keep their old values until the slot is allocated again.
     */
    public void freeSlot(int slot)
    {
        if(slot < 0 || !active[slot])
        {
            return;
        }
        if(started[slot])
        {
            ResourceUtil.disposeOne(effects[slot]);
            ResourceUtil.disposeOne(sources[slot]);
            ResourceUtil.disposeOne(buffers[slot]);
        }
        effects[slot] = null;
        sources[slot] = null;
        buffers[slot] = null;
        active[slot] = false;
        targets[slot] = null;
    }

    public void captureTarget(int slot)
    {
        if(targets[slot] != null)
        {
            targetIds[slot] = targets[slot].getIndex();
        }
    }

    @Override
    public void dispose()
    {
        instance = null;
        releaseAll();
    }

    public void releaseAll()
    {
        for(int slot = 0; slot < capacity; slot++)
        {
            freeSlot(slot);
        }

    }

    public void setMirror(boolean flag)
    {
        mirror = flag;
    }

    /**
     * Ends target tracking and sets a fresh lifetime in the same units as currentFrameDuration;
     * slot must be below capacity.
     */
    public void setRemaining(int slot, int lifetime)
    {
        if(slot >= 0)
        {
            targetIds[slot] = -1;
            remaining[slot] = lifetime;
        }
    }

    @Override
    public String toString()
    {
        return "FxList";
    }

    /**
     * The lifetime becomes a whole number of cycles: a duration of 200 and 3 loops give 600.
     */
    public void setRemainingByLoops(int slot, int loops)
    {
        if(slot >= 0)
        {
            targetIds[slot] = -1;
            remaining[slot] = durations[slot] * loops;
        }
    }

    public static FxList instance;
    EffectManager definitions;
    public int capacity;
    /**
     * All per-slot arrays share the same slot index; active marks which indices are in use.
     */
    public boolean active[];
    /**
     * Index of the actor being followed, or -1 while the slot is on a countdown.
     */
    public int targetIds[];
    public SampleInfo entries[];
    public Actor targets[];
    public float offsets[];
    Vector3 positions[];
    Matrix4 transforms[];
    int elapsed[];
    int remaining[];
    boolean mirror;
    GroupBase effects[];
    LeafNode sources[];
    SizedNode buffers[];
    boolean loops[];
    int durations[];
    /**
     * True when this list loaded the slot's nodes and must dispose them on free.
     */
    boolean started[];
    CameraController view;
}

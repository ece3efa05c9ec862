/*
 * Per-actor renderable with three effects, chosen by render pass. A pulsing yellow tint shows
 * while active, a white blink shows for blinkDuration ms after reset, and on pass 3 a trail of
 * past poses is drawn from a ring of slots. begin starts recording (state 0), which stores one
 * pose per trail frame until duration runs out. State 1 then drops one entry per frame until the
 * trail is empty and state returns to -1. All timing advances by GameThread.currentFrameDuration
 * per call, and the static tintPaint is shared, so each effect sets its offset and color before
 * applying it.
 */
package unnamed;

public class ParticleSystem implements Renderable {
    Actor owner;

    /**
     * Milliseconds per on or off half of the blink; shared by all instances.
     */
    static int blinkPeriod = 100;
    /**
     * Remaining pulse time in ms; a negative value means no countdown.
     */
    int timer;
    /**
     * Total blink length in ms; 0 stops renderBlink from being called.
     */
    int blinkDuration;
    public boolean active;
    int blinkTime;

    /**
     * Capacity of the slot arrays, 0 until allocSlots runs.
     */
    int slotCount;
    /**
     * Parallel per-slot arrays, all indexed by the same slot number.
     */
    Vector3[] slots;
    float[] slotAngles;
    int[] slotAlphas;
    int[] slotFrames;
    int[] slotLife;

    /**
     * Slot of the newest entry; live entries are (head + j) % slotCount for j below count.
     */
    int head;
    int count;
    /**
     * Remaining recording time in ms while state is 0.
     */
    int duration;
    /**
     * Pulse cycle position in ms, always kept in 0 through 999.
     */
    int phase;
    /**
     * -1 means no trail, 0 means recording, and 1 means shrinking.
     */
    int state = -1;
    Matrix4 transform = new Matrix4();

    /**
     * Static, so every instance overwrites the same offset and color.
     */
    static DrawParams tintPaint = new DrawParams();

    ParticleSystem(Actor owner) {
        this.owner = owner;
    }

    /**
     * renderTrail sets owner.drawPhase to 3, so after a trail draws, the pulse and blink also run
     * on pass 3.
     */
    @Override
    public void render(GameThread game, GraphicsSink drawable, int pass) {
        if (pass == 3 && state >= 0) {
            renderTrail(game);
        }
        if (pass == owner.drawPhase) {
            if (active) {
                renderPulse(game);
            }
            if (blinkDuration > 0) {
                renderBlink(game);
            }
        }
    }

    public void setTimer(int value) {
        timer = value;
    }

    public void startTimer(int value) {
        active = true;
        timer = value;
    }

    /**
     * Replaces all arrays and discards any existing trail. One Vector3 is created per slot, so
     * recording copies into existing objects.
     */
    void allocSlots(int capacity) {
        slotCount = capacity;
        slots = new Vector3[capacity];
        slotAngles = new float[capacity];
        slotAlphas = new int[capacity];
        slotFrames = new int[capacity];
        slotLife = new int[capacity];
        for (int i = 0; i < capacity; i++) {
            slots[i] = new Vector3();
        }
    }

    /**
     * Restarts the blink for 500 ms, which is five 100 ms halves: on, off, on, off, on.
     */
    void reset() {
        blinkTime = 0;
        blinkDuration = 500;
    }

    /**
     * Restarts the blink. When the owner is enabled, it also picks an animation, by name if the
     * owner is hidden and by index 5 otherwise, and queues index 6.
     */
    public void onActivate() {
        reset();
        if (owner.enabled) {
            if (owner.hidden) {
                if (owner.hasName("Diffence")) {
                    owner.selectName("Diffence");
                }
            } else {
                owner.selectIndex(5);
            }
            owner.pendingIndex = 6;
        }
    }

    /**
     * A timer of -1 skips the countdown in renderPulse, so the pulse stays on until active is
     * cleared.
     */
    public void enableIndefinitely() {
        active = true;
        timer = -1;
    }

    /**
     * Allocates 10 slots on first use only, and a later begin reuses them. Recording then lasts
     * owner.getMaxFramePercent() ms of frame time.
     */
    public void begin() {
        if (slotCount == 0) {
            allocSlots(10);
        }
        state = 0;
        head = 0;
        count = 0;
        duration = owner.getMaxFramePercent() * 1;
    }

    /**
     * The tint is applied only during even halves. Example: blinkTime 250 gives 250/100 = 2, which
     * is even, so white is applied. Once blinkTime reaches blinkDuration the blink ends.
     */
    void renderBlink(GameThread game) {
        GraphicsSink drawable = (GraphicsSink) game.currentScene;
        blinkTime += GameThread.currentFrameDuration;
        if ((blinkTime / blinkPeriod) % 2 == 0) {
            tintPaint.setColor(0xFFFFFF);
            drawable.applyParams(tintPaint);
        }
        if (blinkTime >= blinkDuration) {
            blinkDuration = 0;
        }
    }

    /**
     * Counts the timer down unless it is negative. On the frame it drops below 0 the pulse turns
     * off without drawing, while a timer exactly at 0 still draws.
     */
    void renderPulse(GameThread game) {
        if (timer >= 0) {
            timer -= GameThread.currentFrameDuration;
            if (timer < 0) {
                active = false;
                return;
            }
        }

        GraphicsSink drawable = (GraphicsSink) game.currentScene;
        float dist = VecMath.distance3D(Camera.instance.target, owner.position);
        dist += 1.0F;
        // Wraps at 1000 ms; integer division then maps the phase into 0 through 179, so phase 500
        // gives 90.
        phase = (phase + GameThread.currentFrameDuration) % 1000;

        tintPaint.setOffset(1.0F, dist + 3.0F * MathUtil.sin((phase * 180) / 1000));
        tintPaint.setColor(0xFFF45C);
        // While the game is paused, null is applied instead of the pulse tint.
        drawable.applyParams(game.isPaused() ? null : tintPaint);
    }

    /**
     * Needs both parts and bodyData; without them the trail is cancelled. Each part whose bit is
     * set in owner.baseIndex is drawn once per stored slot in render mode 32, with alpha from that
     * slot's life. Afterwards mode 0 and alpha 100 are restored.
     */
    void renderTrail(GameThread game) {
        if (owner.parts != null && owner.bodyData != null) {
            float dist = VecMath.distance3D(Camera.instance.target, owner.position);
            tintPaint.setOffset(0.0F, dist);
            tintPaint.setColor(0x202060);
            game.getCurrentDrawable().applyParams(tintPaint);
            owner.drawPhase = 3;
            for (int i = 0; i < owner.parts.length; i++) {
                if (owner.parts[i] != null && CoreUtil.testBit(owner.baseIndex, i)) {
                    owner.parts[i].setRenderMode(32);
                    for (int j = 0; j < count; j++) {
                        int slot = (head + j) % slotCount;
                        transform.setIdentity();
                        transform.translateBy(slots[slot]);
                        transform.rotate(0.0F, 1.0F, 0.0F, slotAngles[slot]);
                        transform.scale(owner.radius, owner.radius, owner.radius);
                        // Life drops by 15 per part drawn, so two visible parts age a slot 30 per
                        // frame. Example: with one part, a new slot's 60 draws at 45, 30, 15, then
                        // 0.
                        slotLife[slot] -= 15;
                        float opacity = Math.max(0, slotLife[slot]);
                        owner.parts[i].setAlpha(opacity);
                        owner.parts[i].attach(owner.bodyData, slotAlphas[slot]);
                        owner.parts[i].onFrame(slotFrames[slot]);
                        GraphicsSink drawable = game.getCurrentDrawable();
                        drawable.drawNodeTransformed(owner.parts[i], transform);
                    }
                    owner.parts[i].setRenderMode(0);
                    owner.parts[i].setAlpha(100.0F);
                }
            }
            // Clears the shared tint once every trail pose is drawn.
            game.getCurrentDrawable().applyParams((DrawParams) null);
            // While recording, each trail frame adds one entry, and count stops growing at
            // slotCount.
            if (state == 0) {
                int prevHead = head;
                // Runs once with step 1 and inv 0, so the weighted sums below reduce to the
                // owner's current values.
                for (int step = 1; step <= 1; step++) {
                    int inv = 1 - step;
                    count = Math.min(count + 1, slotCount);
                    // The new sample is written at the moved head, so the draw loop, which starts
                    // at head, reads it first.
                    head = CoreUtil.clampIntUpper(head - 1, 0, slotCount - 1);
                    int newSlot = head;
                    slotLife[newSlot] = 60;
                    slotAngles[newSlot] = owner.heading;
                    slotAlphas[newSlot] = owner.currentIndex;
                    // The first sample has no predecessor to blend with, so the position is copied
                    // directly.
                    if (count == 1) {
                        slots[newSlot].copyFrom(owner.position);
                        slotFrames[newSlot] = owner.frameOffset;
                        break;
                    }
                    Vector3 prevPos = slots[prevHead];
                    // Example: owner x 10 and previous x 4 give (10*1 + 4*0)/1 = 10.
                    slots[newSlot].setX((owner.position.getX() * step + prevPos.getX() * inv) / 1);
                    slots[newSlot].setY((owner.position.getY() * step + prevPos.getY() * inv) / 1);
                    slots[newSlot].setZ((owner.position.getZ() * step + prevPos.getZ() * inv) / 1);
                    slotFrames[newSlot] = (owner.frameOffset * step + slotFrames[prevHead] * inv) / 1;
                }
                duration -= GameThread.currentFrameDuration;
                if (duration <= 0) {
                    state = 1;
                }
                // Returning here skips the shrink step while recording continues.
                return;
            }
            // Shrinking keeps head and drops the entry farthest from it; at zero the trail ends.
            count--;
            if (count <= 0) {
                state = -1;
            }
        } else {
            state = -1;
        }
    }
}

/*
 * Drives one guide-arrow model that sits one unit above an anchor point and turns toward the
 * nearest of a set of marker points. startCollecting switches to phase 2. The next qualifying
 * update then takes the player's position as the anchor, rebuilds the points from NPC titles, map
 * areas and quest slots, picks the nearest, and returns to phase 1. In phase 1 each update
 * repositions the model. Both update2 and render do nothing while a script runs, a battle is
 * active, the guide arrow is hidden or the pet view is open.
 */
package unnamed;

public class WaypointTracker implements Updatable, Renderable {
    /**
     * The only instance, because the constructor is private; collectMarkers writes into
     * INSTANCES[0], which is therefore always this object.
     */
    public static final WaypointTracker[] INSTANCES = { new WaypointTracker(1011014) };
    /**
     * Carries the effect id, position, heading, radius and display health that render uses to draw
     * the arrow.
     */
    private final Actor model = new AggressiveCreature();
    // 1 = tracking the nearest point, 2 = points must be collected again
    private int phase = 1;
    /**
     * Player position captured at the last collection; the arrow is placed one unit above it.
     */
    Vector3 anchorPosition;
    Vector3 nearestPosition;
    Vector3[] points = new Vector3[0];
    private int elapsedTicks = 0;

    private WaypointTracker(int effectKey) {
        model.equippedItemId = effectKey;
        model.radius = 1.0f;
        model.name = "";
        model.selectable = true;
    }

    private void addPoint(Vector3 point) {
        Vector3[] expanded = new Vector3[points.length + 1];
        points = (Vector3[]) CoreUtil.appendTo(expanded, points, point);
    }

    /**
     * Gathers three kinds of marker: NPCs titled "START_MI", plus map areas and quest slots whose
     * state equals GameConfig.startMiIndex.
     */
    private void collectMarkers() {
        // Each of the three loops appends independently, so a location matched by more than one
        // source appears more than once in points.
        for (int i = 0; i < NpcSet.instance.getCount(); ++i) {
            if ("START_MI".equals(NpcSet.instance.getSlot(i).title)) {
                INSTANCES[0].addPoint(NpcSet.instance.getSlot(i).position);
            }
        }
        for (int j = 0; j < MapArea.instance.areaCount; ++j) {
            if (MapArea.instance.stepCounts[j] == GameConfig.startMiIndex) {
                INSTANCES[0].addPoint(MapArea.instance.areaCenters[j]);
            }
        }
        for (int k = 0; k < QuestManager.instance.revision; ++k) {
            if (QuestManager.instance.slotStates[k] == GameConfig.startMiIndex) {
                INSTANCES[0].addPoint(
                    new Vector3(
                        QuestManager.instance.slotOffsets[k],
                        QuestManager.instance.slotLimits[k],
                        QuestManager.instance.slotRates[k]));
            }
        }
    }

    /**
     * Linear scan. The first point is taken because nearestPosition starts null, and a later point
     * replaces it only when it is strictly closer to the anchor, so on a tie the earlier point
     * wins. For example, with the anchor at the origin and points at distances 5, 3 and 3, the
     * first point at distance 3 is chosen. With a null anchor only the first point is ever chosen.
     */
    private void findNearest() {
        for (int i = 0; i < points.length; ++i) {
            if (nearestPosition == null
                || anchorPosition != null
                    && VecMath.distance3D(anchorPosition, points[i])
                        < VecMath.distance3D(anchorPosition, nearestPosition)) {
                nearestPosition = points[i];
            }
        }
    }

    /**
     * Runs each frame. Phase 1 needs both an anchor and a nearest point, so when collection found
     * nothing the model is not moved.
     */
    @Override
    public void update2(GameThread gameTime) {
        if (!ScriptPlayer.instance.shouldRun()
            && !Battle.currentBattle.isActive()
            && Game.instance.isVisibleGuideArrow()
            && !PetManager.instance.inPetView) {
            if (phase == 1
                && anchorPosition != null
                && nearestPosition != null
                && Game.instance.isVisibleGuideArrow()
                && !ScriptPlayer.instance.shouldRun()) {
                model.heading = VecMath.distanceOrDefault(anchorPosition, nearestPosition, 0.0f);
                model.position.set(
                    anchorPosition.getX(),
                    anchorPosition.getY() + 1.0f,
                    anchorPosition.getZ());
            } else if (phase == 2 && !ScriptPlayer.instance.shouldRun()) {
                // Order matters: points is emptied before collectMarkers appends to it, and
                // nearestPosition is cleared before findNearest, otherwise the old target would
                // stay unless a strictly closer point beat it.
                anchorPosition = Player.current.position;
                points = new Vector3[0];
                collectMarkers();
                nearestPosition = null;
                findNearest();
                phase = 1;
            }
            // Ticks accumulate in either phase, but only while the outer guard holds, so the arrow
            // animation pauses during scripts, battles and pet view.
            elapsedTicks += GameThread.currentFrameDuration;
        }
    }

    /**
     * Draws nothing when no points were collected, even if the model still has a position from
     * earlier.
     */
    @Override
    public void render(GameThread gameTime, GraphicsSink renderer, int renderMode) {
        if (!ScriptPlayer.instance.shouldRun()
            && !Battle.currentBattle.isActive()
            && Game.instance.isVisibleGuideArrow()
            && !PetManager.instance.inPetView) {
            SampleInfo sample;
            Matrix4 transform;
            int clampedTime;
            if (points.length != 0) {
                renderer.applyParams((DrawParams) null);
                transform = new Matrix4();
                transform.setIdentity();
                transform.translateBy(model.position);
                sample = EffectManager.instance.getEffectById(model.equippedItemId);
                // When the effect is locked, the arrow turns with the camera pitch instead of its
                // own heading and gets no tilt.
                transform.rotate(
                    0.0f,
                    1.0f,
                    0.0f,
                    sample.locked
                        ? Camera.instance.pitch + 0.0f
                        : model.heading);
                transform.rotate(1.0f, 0.0f, 0.0f, sample.locked ? 0.0f : -model.speed);
                transform.scale(model.radius, model.radius, model.radius);
                // rounded down to a multiple of 100
                clampedTime = elapsedTicks - elapsedTicks % 100;
                // Example: elapsedTicks 1234 gives clampedTime 1200; with a frame duration of 16
                // the time passed is 1200 * 16 / 100 = 192, using integer division.
                EffectManager.instance.drawEffect(
                    sample,
                    renderer,
                    transform,
                    model.displayHealth,
                    clampedTime * GameThread.currentFrameDuration / 100);
            }
        }
    }

    /**
     * Clears points, phase and ticks but keeps anchorPosition, nearestPosition and the model's
     * position; render stays blank until points are collected again.
     */
    @Override
    public void dispose() {
        points = new Vector3[0];
        phase = 1;
        elapsedTicks = 0;
    }

    /**
     * Collection itself happens on the next update2 that passes its guard and sees no running
     * script.
     */
    public void startCollecting() {
        phase = 2;
    }
}

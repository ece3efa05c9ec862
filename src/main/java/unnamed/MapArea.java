/*
 * Detects when the player actor walks into one of a set of box-shaped zones read from a table, and
 * then runs a timed screen flash before loading the zone's destination map. loadAreas fills
 * parallel arrays indexed by area number. update2 tests the player position against each enabled
 * box. A hit goes through startMoveWithZoom, which stores the destination and activates this
 * component on the scene graphics. From then on, updateActive counts the flash down and calls
 * GameActions.enterMap when it expires. The static instance points at the most recently
 * constructed object until dispose clears it.
 */
package unnamed;

/**
 * Manages collisions with zones on maps that teleport the player to another map.
 */
public class MapArea extends GatedComponent {
    public static MapArea instance;

    /**
     * Number of rows actually read by loadAreas; every per-area array below is indexed from 0 to
     * areaCount - 1, and update2 loops only that far.
     */
    public int areaCount;
    public int[] mapIds;
    float[] cameraStartAngle;
    float[] startAngle;
    Vector3[] moveTargets;
    public Vector3[] areaCenters;
    Vector3[] areaExtents;
    short[] levelLimits;
    public int[] targetXNameIds;
    public int[] targetYNameIds;
    public int[] sideIndex;
    public boolean[] enabled;
    public boolean[] pending;
    public int[] stepCounts;
    public boolean[] oneShot;
    /**
     * Remaining flash time; -1 marks a move whose flash has not been started yet, so the first
     * updateActive call starts it.
     */
    int timer;
    long eventId;
    float lookAngle;
    float zoomLevel;
    Vector3 cameraTarget;
    /**
     * When set, updateActive restarts the flash with a zero timer, so the map is entered in that
     * same call.
     */
    public boolean resetRequested;
    boolean active;
    /**
     * Index of the area the player is currently inside, or -1; it stops a single visit from
     * triggering more than once.
     */
    int currentIndex;

    public MapArea(GameThread gameThread, String mapName, Actor playerActor, Camera camera) {
        cameraTarget = new Vector3();
        instance = this;
        active = false;
        currentIndex = -1;
    }

    /**
     * Uses the same angle for both the spawn facing and the camera.
     */
    public void startMove(long areaId, float angle, Vector3 target) {
        startMoveWithZoom(areaId, angle, target, angle);
    }

    /**
     * The angle parameter ends up in zoomLevel and cameraAngle ends up in lookAngle; updateActive
     * copies them to initialAngle and initialCameraAngle respectively.
     */
    public void startMoveWithZoom(long areaId, float angle, Vector3 target, float cameraAngle) {
        active = true;
        timer = -1;
        eventId = areaId;
        zoomLevel = angle;
        cameraTarget.copyFrom(target);
        lookAngle = cameraAngle;
        resetRequested = false;
        GameThread.instance.getSceneGraphics().activate(this);
    }

    public void checkArea(Vector3 playerPos, float distance) {
        updateFlags(playerPos, distance, false);
    }

    /**
     * Sets enabled and pending to pendingValue for every area whose centre lies within distance of
     * playerPos. The Y of playerPos is overwritten with each centre's Y, so only horizontal
     * distance counts and the caller's vector is changed. Example: centre (10,5,0) and player
     * (13,0,4) give distance 5, so a radius of 6 matches.
     */
    void updateFlags(Vector3 playerPos, float distance, boolean pendingValue) {
        for (int i = 0; i < areaCount; ++i) {
            playerPos.setY(areaCenters[i].getY());
            if (VecMath.distance(areaCenters[i], playerPos) < distance) {
                enabled[i] = pendingValue;
                pending[i] = pendingValue;
            }
        }
    }

    /**
     * Reads all areas from the given table.
     */
    public void loadAreas(ResourceSource resourceSource, String pathPrefix, ColorTable colorTable) {
        try {
            if (resourceSource.has(pathPrefix)) {
                // A missing resource skips all of this and leaves areaCount unchanged; arrays are
                // sized from lineCount, while areaCount comes from the rows nextRow actually
                // yields.
                CsvTable table = new CsvTable(resourceSource, pathPrefix, IoUtils2.outputCharsetName);
                int rowCount = table.lineCount;

                mapIds = new int[rowCount];
                moveTargets = new Vector3[rowCount];
                areaCenters = new Vector3[rowCount];
                areaExtents = new Vector3[rowCount];
                cameraStartAngle = new float[rowCount];
                startAngle = new float[rowCount];
                levelLimits = new short[rowCount];
                targetXNameIds = new int[rowCount];
                targetYNameIds = new int[rowCount];
                sideIndex = new int[rowCount];
                enabled = new boolean[rowCount];
                pending = new boolean[rowCount];
                stepCounts = new int[rowCount];
                oneShot = new boolean[rowCount];

                String[] sides = new String[] {"左", "右" };

                int areaIndex = 0;
                while(table.nextRow()) {
                    float areaY1 = table.getFloatValue("エリアY1");
                    float areaY2 = table.getFloatValue("エリアY2");
                    float areaX1 = table.getFloatValue("エリアX1");
                    float areaX2 = table.getFloatValue("エリアX2");
                    float areaZ1 = table.getFloatValue("エリアZ1");
                    float areaZ2 = table.getFloatValue("エリアZ2");
                    // Ordering the two Y values only affects the centre sum, which is symmetric
                    // anyway; X and Z rely on the midpoint and on Math.abs.
                    float maxY = Math.max(areaY1, areaY2);
                    float minY = Math.min(areaY1, areaY2);

                    mapIds[areaIndex] = table.getInt("移動先マップ");
                    moveTargets[areaIndex] = new Vector3(table.getFloatValue("移動先X"), table.getFloatValue("移動先Y"), table.getFloatValue("移動先Z"));

                    // Position in center
                    areaCenters[areaIndex] = new Vector3((areaX1 + areaX2) / 2, (minY + maxY) / 2, (areaZ1 + areaZ2) / 2);
                    // Extents are half sizes: X1 = 2 and X2 = 10 give centre 6 and extent 4, and
                    // VecMath.withinBounds receives centre and extent.
                    areaExtents[areaIndex] = new Vector3(Math.abs(areaX1 - areaX2) / 2, Math.abs(minY - maxY) / 2, Math.abs(areaZ1 - areaZ2) / 2);
                    cameraStartAngle[areaIndex] = table.getFloatValue("カメラ開始向き");
                    startAngle[areaIndex] = table.getFloatValue("開始向き");
                    // A missing limit defaults to 0, which the level check in update2 only rejects
                    // for levels below zero.
                    levelLimits[areaIndex] = table.getShortOr("LV制限", ((short)0));
                    targetXNameIds[areaIndex] = table.getIntOr("移動先名X", -1000);
                    targetYNameIds[areaIndex] = table.getIntOr("移動先名Y", -1000);
                    sideIndex[areaIndex] = CoreUtil.indexOf(sides, table.getString("文字揃え"));
                    enabled[areaIndex] = true;
                    pending[areaIndex] = true;
                    stepCounts[areaIndex] = 0;
                    oneShot[areaIndex] = false;

                    ++areaIndex;
                }

                areaCount = areaIndex;
                if (MapNameOverlay.instance != null) {
                    MapNameOverlay.instance.init(colorTable);
                }

                // Disables every area whose horizontal centre lies within 10000 of the origin; the
                // loop then puts pending back to true for all areas, so the net effect is only on
                // enabled.
                if (IoUtil.getMidByte() != 0) {
                    checkArea(new Vector3(0F, 0F, 0F), 10000F);
                    for(int i = 0; i < areaCount; ++i) {
                        pending[i] = true;
                    }
                }
            }
        }
        catch(Exception e) {
            // Any failure while reading leaves no areas active, because update2 loops up to
            // areaCount.
            areaCount = 0;
        }
    }

    @Override
    public void update2(GameThread gameThread) {
        // While any scene graphics component is running, including this one during a move, no new
        // zone hit is checked.
        if(gameThread.getSceneGraphics().activeCount() > 0) {
            return;
        }

        Actor playerActor = gameThread.getSecondaryView();
        // Areas are tested in table order and the loop returns on the first hit, so overlapping
        // zones resolve to the lowest index.
        for(int areaIndex = 0; areaIndex < areaCount; ++areaIndex) {
            // Skip disabled areas
            if (!enabled[areaIndex]) {
                continue;
            }

            // If there is a collision between the player and a map area...
            if (VecMath.withinBounds(playerActor.position, areaCenters[areaIndex], areaExtents[areaIndex])) {
                // Only act when the player enters a different area
                if(areaIndex != currentIndex) {
                    // currentIndex is set before the level check, so the warning is shown once per
                    // entry rather than on every frame spent inside.
                    currentIndex = areaIndex;

                    // Warn the player about level limitation, and do not teleport
                    if (playerActor.getLevel() < levelLimits[areaIndex]) {
                        String reasonText = CoreUtil.replace(MessageUtils.getText(287), "$LEVEL", "" + ((int) levelLimits[areaIndex]));
                        GameThread.showMessage(reasonText);
                        return;
                    }

                    // Ready to start the teleport between maps
                    startMoveWithZoom(mapIds[areaIndex], startAngle[areaIndex], moveTargets[areaIndex], cameraStartAngle[areaIndex]);
                }
                return;
            }
        }

        // Reached only when the player is in no enabled area, which re-arms every zone for the
        // next entry.
        currentIndex = -1;
    }

    @Override
    public void updateActive(GameThread gameThread, InputState inputState) {
        if(resetRequested) {
            timer = 0;
            gameThread.drawBuffer.startDefaultFlash();
            gameThread.drawBuffer.stage1 = 2;
            gameThread.drawBuffer.startTime = 100;
        }

        // First call after startMoveWithZoom: start the flash and count down its full duration.
        // For example, a duration of 500 with 16 per frame expires on the 32nd call.
        if(timer < 0) {
            gameThread.drawBuffer.startDefaultFlash();
            timer = gameThread.drawBuffer.flashDuration;
        }

        timer -= GameThread.currentFrameDuration;
        if(timer <= 0) {
            // eventId holds the destination map id; the spawn point and angles are written onto
            // the returned scene.
            FieldScene fieldScene = GameActions.enterMap(eventId);
            fieldScene.firstLoad = true;
            fieldScene.initialAngle = zoomLevel;
            fieldScene.spawnPoint.copyFrom(cameraTarget);
            fieldScene.initialCameraAngle = lookAngle;
        }
    }

    @Override
    public void dispose() {
        instance = null;
    }

    @Override
    public boolean shouldRun() {
        return active;
    }

    @Override
    public String toString() {
        return "MapArea";
    }
}

/*
 * Holds mission guide data for the current quest and applies it to NPC titles and map step counts.
 * downloadQuestArchive starts a download of the quest's zip, and update2, called repeatedly, picks
 * up the finished download. loadMissionData then parses guide.csv into missionNames, missionIds,
 * minLevel and two MissionFlagTables. After that, applyMissionFlags marks each NPC and map area
 * that isMissionEnabled accepts. The singleton INSTANCE is built when the class loads, and its
 * constructor also sets the static startMiIndex.
 */
package unnamed;

import java.io.IOException;

public class GameConfig implements Updatable {
    /**
     * Created when the class loads, so the constructor runs at that moment and reads UiStringTable
     * then.
     */
    public static final GameConfig INSTANCE = new GameConfig();
    /**
     * Non-null only from the start of a download until update2 handles its result, which sets it
     * back to null.
     */
    private FileDownloadJob downloader = null;
    /**
     * After a load, the zip archive wrapped by ProfileStore.wrapWithFallback; dispose clears it.
     */
    private ResourceSource dataFile;
    public String[] missionNames;
    public int[] missionIds;
    public int minLevel;
    public MissionFlagTable startMissions = null;
    public MissionFlagTable missionFlags = null;
    private IdentifierTable identifiers;
    /**
     * Quest id plus one of the last requested archive, or -1 when none; init also resets it.
     */
    private int currentQuest;
    /**
     * Value written into MapArea step counts for enabled areas; it stays 9 unless the constructor
     * finds START_MI in the first string row.
     */
    public static int startMiIndex = 9;


    public GameConfig() {
        // Searches the first row for START_MI; if it is absent, startMiIndex keeps its current
        // value.
        String[][] strings = UiStringTable.getStrings(17);
        for (int i = 0; i < strings[0].length; i++)
            if (strings[0][i].equals("START_MI")) {
                startMiIndex = i;
                break;
            }

        dataFile = null;
        init();

        identifiers = new IdentifierTable();
        currentQuest = -1;
        log("MapGuide Instance");

    }

    /**
     * Returns the selected quest with two substitutions: 0 becomes 5000 and 5027 becomes 5028; any
     * other value passes through unchanged.
     */
    public static int getQuestId() {
        int selectedQuest = QuestManager.instance.getSelectedQuest();
        if (selectedQuest == 0) selectedQuest = 5000;
        if (selectedQuest == 5027) selectedQuest = 5028;
        return selectedQuest;
    }

    /**
     * The NPC's description is tested as a mission name with -1 as the mission id; the title is
     * left alone when that mission is not enabled.
     */
    private void applyStartFlag(Actor actor) {
        if (this.isMissionEnabled(actor.description, -1)) {
            actor.title = "START_MI";
        }
    }

    public void log(String str) {
        System.out.println("MapGuide Log:" + str);
    }

    @Override
    public void update2(GameThread config) {
        // Nothing happens until the download reports a result. Mission data is loaded and flags
        // are applied before the archive is wrapped, so those steps read the plain zip. The
        // finally block drops the downloader even when loading fails, so each result is processed
        // once.
        if (downloader != null && downloader.hasResult())
            try {
                dataFile = new ZipArchive(downloader.getResult());
                loadMissionData(dataFile);
                applyMissionFlags();
                this.dataFile = ProfileStore.instance.wrapWithFallback(this.dataFile);
            } catch (IOException err) {
                err.printStackTrace();
            } catch (Exception err) {
                err.printStackTrace();
            } finally {
                downloader = null;
            }
    }

    @Override
    public void dispose() {
        log("onDispose");
        dataFile = null;
    }

    public void requestDownload() {
        downloadQuestArchive();
    }

    public void downloadQuestArchive() {
        // The archive name uses the quest id plus one: with quest 0 selected, getQuestId gives
        // 5000 and the file is quest/q5001.zip. A repeated request for the same quest only logs.
        // Because loadMissionData calls init, which resets currentQuest to -1, a request made
        // after a successful load downloads again.
        if (currentQuest != getQuestId() + 1) {
            downloader = new FileDownloadJob();
            currentQuest = getQuestId() + 1;
            downloader.startDownload("quest/q" + currentQuest + ".zip", true);
        } else {
            log("Always Download archives :" + currentQuest + ".zip");
        }
    }

    public boolean isQuestEnabled() {
        int questID = getQuestId();
        // Evaluates as (questID == 5026 and mission quest 5028) or mission quest questID + 1; for
        // questID 5000 the second test checks 5001.
        return questID == 5026 && QuestManager.instance.isMissionQuest(5028) || QuestManager.instance.isMissionQuest(questID + 1);
    }

    public void applyMissionFlags() {
        // Every NPC that has a title is re-evaluated. A START_MI title is first replaced by the
        // identifier lookup for its description, and then applyStartFlag may set START_MI again.
        for (int i = 0; i < NpcSet.instance.getCount(); i++) {
            Actor actor = NpcSet.instance.getSlot(i);
            if (actor.title != null) {
                if (actor.title.equals("START_MI")) {
                    actor.title = identifiers.lookup(actor.description, actor.title.equals("START_MI") ? "" : actor.title);
                }
                applyStartFlag(actor);

            }
        }

        // Each area is tested by its map id as text, with its index as the mission id; enabled
        // areas get startMiIndex as their step count, and the others keep their value.
        for (int i = 0; i < MapArea.instance.areaCount; i++) {
            if (isMissionEnabled(Integer.toString(MapArea.instance.mapIds[i]), i)) {
                MapArea.instance.stepCounts[i] = startMiIndex;
            }
        }
    }

    public void loadIdentifierTable(ResourceSource resource, String guideFile) {
        // Each row pairs the 識別名 column with the アイコン種別 column, which defaults to empty. An
        // IOException is printed and leaves either the previous table or a partly filled new one.
        try {
            CsvTable table = new CsvTable(resource, guideFile, CoreUtil.encoding);
            identifiers = new IdentifierTable(table.lineCount);
            while (table.nextRow()) {
                identifiers.add(table.getString("識別名"), table.getStringOr("アイコン種別", ""));
            }
        } catch (IOException err) {
            err.printStackTrace();
        }
    }

    public void loadMissionData(ResourceSource resource) {
        try {
            // init discards data from any earlier archive, so a resource without guide.csv leaves
            // every mission list empty.
            init();
            if (resource.has("guide.csv")) {
                log("setMissionData");
                CsvTable csv = new CsvTable(resource, "guide.csv");
                // The header keys are scanned after this first nextRow. minLevel is read from this
                // same row, and the loop below starts on it too.
                csv.nextRow();
                int colStart = -1;
                int colLv = -1;
                int colGlobalFlag = -1;
                int colGlobalTargetFlag = -1;
                int colPrefFlag = -1;
                int colPrefTArgetFlag = -1;
                int colParam = -1;
                int colLocation = -1;
                // Each known header stores its column index; an absent header leaves its index at
                // -1.
                for (int i = 0; i < csv.keys.length; i++) {
                    if (csv.keys[i].equals("start")) {
                        colStart = i;
                        continue;
                    }
                    if (csv.keys[i].equals("lv")) {
                        colLv = i;
                        continue;
                    }
                    if (csv.keys[i].equals("gloval")) {
                        colGlobalFlag = i;
                        continue;
                    }
                    if (csv.keys[i].equals("missionflg")) {
                        colPrefFlag = i;
                        continue;
                    }
                    if (csv.keys[i].equals("change")) {
                        colPrefTArgetFlag = i;
                        continue;
                    }
                    if (csv.keys[i].equals("location")) {
                        colLocation = i;
                        continue;
                    }
                    if (csv.keys[i].equals("param")) {
                        colParam = i;
                        continue;
                    }
                    if (csv.keys[i].equals("gchange")) {
                        colGlobalTargetFlag = i;
                        continue;
                    }
                }

                // minLevel comes from the lv column of the first row.
                minLevel = csv.intAt(colLv, 0);
                // Each iteration handles the current row and then advances. A row with a non-empty
                // start value only adds a mission, while other rows add flag entries.
                for (int j = 0; j < csv.lineCount; j++, csv.nextRow()) {
                    String missionName = csv.valueAt(colStart);
                    if (!missionName.equals("")) {
                        // The arrays grow by one element per mission; for example, start rows A
                        // and then B give missionNames [A, B].
                        String arrContent[] = new String[this.missionNames.length + 1];
                        CoreUtil.copyRange(arrContent, this.missionNames, 0, this.missionNames.length);
                        arrContent[arrContent.length - 1] = missionName;
                        this.missionNames = arrContent;
                        int missionId = csv.intAt(colLocation, -1);
                        // missionIds grows only while it is shorter than missionNames, which keeps
                        // both indexed in step as isMissionEnabled expects.
                        if (this.missionIds.length < this.missionNames.length) {
                            int arrId[] = new int[this.missionIds.length + 1];
                            CoreUtil.copyRange(arrId, this.missionIds, 0, this.missionIds.length);
                            arrId[arrId.length - 1] = missionId;
                            this.missionIds = arrId;
                        }
                        continue;
                    }

                    String prefFlag = csv.valueAt(colPrefFlag);
                    int prefParam;
                    // Without a param column, every flag entry gets -1.
                    if (colParam != -1)
                        prefParam = csv.intAt(colParam, -1);
                    else
                        prefParam = -1;
                    // missionflg rows go to startMissions with the change target, param and
                    // location. gloval rows go to missionFlags with the gchange target, the same
                    // param and an empty location. One row can add to both tables.
                    if (!prefFlag.equals(""))
                        this.startMissions.addEntry(prefFlag, csv.valueAt(colPrefTArgetFlag), prefParam, csv.valueAt(colLocation));
                    String globalFlag = csv.valueAt(colGlobalFlag);
                    if (!globalFlag.equals(""))
                        this.missionFlags.addEntry(globalFlag, csv.valueAt(colGlobalTargetFlag), prefParam, "");
                }
            }
        } catch (IOException err) {
            err.printStackTrace();
        }
    }

    /**
     * Resets all parsed data and currentQuest; the constructor calls it, and so does the start of
     * every loadMissionData.
     */
    public void init() {
        missionNames = new String[0];
        missionIds = new int[0];
        minLevel = 0;
        startMissions = new MissionFlagTable();
        missionFlags = new MissionFlagTable();
        currentQuest = -1;
    }


    /**
     * Outside an enabled quest, a mission is enabled by a name match whose location is -1 or
     * equals IoUtil.getLowWord(), at or above minLevel, while the flags are default. It is
     * also enabled when non-default flags contain the name. missionIds is indexed in step with
     * missionNames. Inside a quest, startMissions decides.
     */
    public boolean isMissionEnabled(String missionName, int missionId) {
        boolean enabled = false;
        if (!isQuestEnabled()) {
            // With no quest active and no missions loaded, nothing is enabled, whatever
            // missionFlags holds.
            if (missionNames.length == 0) {
                return enabled;
            }
            boolean required = false;

            // Every entry is scanned, and one match is enough. Example: names [A], ids [-1],
            // player level 3, minLevel 2 and default flags make A enabled.
            for (int i = 0; i < missionNames.length; i++) {
                if ((missionIds[i] == -1 || missionIds[i] == IoUtil.getLowWord()) && missionNames[i].equals(missionName) && Player.current.baseLevel >= minLevel && missionFlags.isDefault()) {
                    required = true;
                }
            }

            if (!required && (missionFlags.isDefault() || !missionFlags.contains(missionName))) {
                enabled = false;
            } else {
                enabled = true;
            }
        } else {
            enabled = startMissions.isEnabled(missionName, missionId);
        }
        return enabled;
    }

    @Override
    public String toString() {
        return "MapGuide:";
    }

}

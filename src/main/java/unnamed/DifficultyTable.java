/*
 * Holds game-wide constants and data tables as statics, plus one instance with per-load data. The
 * static initialiser fixes id ranges, ratios, effect ids, bonus tables and the palette. load(pack)
 * builds a fresh instance, reads the status and emoticon CSVs into parallel static arrays, derives
 * colorTable and statusGroups, and calls loadData last to fill job, hair, face and stat-multiplier
 * data on the instance. loadRashRates reads a separate table on its own; getEmoticonName depends
 * on load having run first.
 */
package unnamed;

import java.io.IOException;

public class DifficultyTable {

    public static DifficultyTable instance;

    public static float scale;
    /**
     * Each range is a {low, high} pair of ids. accessoryRange spans weaponRange and armorRange,
     * bagRange spans shieldRange and part of consumableRange, and tutorialRange lies inside
     * itemRange.
     */
    public static final int[] itemRange;
    public static final int[] weaponRange;
    public static final int[] armorRange;
    public static final int[] accessoryRange;
    public static final int[] shieldRange;
    public static final int[] consumableRange;
    public static final int[] materialRange;
    public static final int[] questRange;
    public static final int[] keyItemRange;
    public static final int[] stampRange;
    public static final int[] mapRange;
    public static final int[] bossRange;
    public static final int[] eventRange;
    public static final int[] extraRange;
    public static final int[] bagRange;
    public static final int[] tutorialRange;
    /**
     * Fills the gaps between the named ranges, for example {190000, 210000} between keyItemRange
     * and stampRange; laid end to end with them, the ranges run from 0 to 1000000 without gaps.
     */
    public static final int[][] categoryRanges;
    public static float ratioHigh;
    public static float ratioMid;
    public static float ratioLow;
    public static float minRatio;
    public static float maxRatio;
    public static float smoothing;
    public static final int startEffect;
    public static final Vector3 spawnPoint;
    public static final int eventUse;
    public static final int defaultEffect;
    public static final int hitEffect;
    public static final int[] speciesIds;
    public static final int[][] codeTable;
    /**
     * Ten entries each; the hit and dodge tables are zero for the first four indices, so those
     * bonuses start at index 4, while gradeBonusTable already rises from index 1.
     */
    public static final byte[] hitBonusTable;
    public static final byte[] dodgeBonusTable;
    public static final int[] gradeBonusTable;
    public static final int[] palette;
    public static boolean loaded;
    /**
     * Built by load as one {0, colour} row per palette entry, including the final -1 entry.
     */
    public static int[][] colorTable;
    public static int statusCount;
    public static int[] statusScales;
    public static int[] statusDefBonus;
    public static boolean[] statusRefreshable;
    /**
     * Built by load: 105 slots, -1 by default, with groups 0, 1, 3, 5 and 6 assigned to fixed
     * indices and ranges.
     */
    public static int[] statusGroups;
    public static boolean[] resetOnClear;
    public static String[] statusNames;
    public static String[] statusDescs;
    /**
     * statusIds through statusPermanent are parallel arrays indexed by CSV row and sized from the
     * status CSV's line count.
     */
    public static int[] statusIds;
    public static int[] statusTurns;
    public static boolean[] statusPermanent;
    public static float[] rates;
    public static int loadedCount;
    /**
     * Must be in ascending order, since getEmoticonName binary-searches it.
     */
    public static int[] emoticonIds;
    public static String[] emoticonNames;
    /**
     * Holds {0} until loadRashRates replaces it, so getRashRate returns 0 for any non-negative
     * level until then.
     */
    private static int[] rashRates;
    /** Camera limits and turn speed, set by CameraController from the camera config. */
    public static float rotateLimitUp;
    public static float rotateLimitDown;
    public static float rotateSpeed;
    public static float nearLimit;
    public static float farLimit;
    public static float distanceHeightmap;
    /** Equipment rank-up settings from game.ini (enble_equip_rankup, max_equip_rate, equip_rank_rate). */
    public static boolean rankupEnabled;
    public static int maxEquipRate;
    /** One rate per grade, as many as gradeBonusTable has. */
    public static float[] equipRankRates = new float[10];

    public int hairTypeCount;
    public String[] hairNames;
    public long[] hairMaleModels;
    public long[] hairFemaleModels;
    public int faceTypeCount;
    public String[] faceNames;
    public long[] faceMaleModels;
    public long[] faceFemaleModels;
    public String[] jobNames;
    public String[] jobDescs;
    public int[] jobStatA;
    public int[] specialJob;
    public int[] rank;
    public int[] allowedTransition;
    public int[] jobBits;
    public int[] jobStatF;
    /**
     * These initialisers run for each new instance, so MessageUtils and effectIdOf are called
     * again on every load.
     */
    public String[] statusLabelsA = {MessageUtils.getText(146), MessageUtils.getText(147), MessageUtils.getText(148), MessageUtils.getText(149), MessageUtils.getText(150),
            MessageUtils.getText(151), MessageUtils.getText(152), MessageUtils.getText(153), MessageUtils.getText(154)};
    public String[] statusLabelsB = {MessageUtils.getText(158), MessageUtils.getText(159), MessageUtils.getText(160), MessageUtils.getText(161), MessageUtils.getText(162),
            MessageUtils.getText(163), MessageUtils.getText(164), MessageUtils.getText(165), MessageUtils.getText(166)};
    /**
     * Nine effect ids aligned with the nine labels above; the last two entries are the same id.
     * Example: efb_003_002 encodes to 3 * 1000000 + 3 * 1000 + 2 = 3003002.
     */
    public int[] statusEffectIds = {effectIdOf("efb_003_002"), effectIdOf("efb_003_003"), effectIdOf("efb_003_004"), effectIdOf("efb_003_005"), effectIdOf("efb_003_006"),
            effectIdOf("efb_003_007"), effectIdOf("efb_003_008"), effectIdOf("efb_003_001"), effectIdOf("efb_003_001")};
    public String[] optionLabels = {MessageUtils.getText(155), MessageUtils.getText(156), MessageUtils.getText(157)};
    public String[] sizeLabels = {MessageUtils.getText(167), MessageUtils.getText(168), MessageUtils.getText(169)};
    /**
     * Stat growth multipliers, starting at 1.0 and overwritten by loadData.
     */
    public float mhpRate = 1.0f;
    public float mmpRate = 1.0f;
    public float strRate = 1.0f;
    public float defRate = 1.0f;
    public float mstrRate = 1.0f;
    public float mdefRate = 1.0f;
    public float hitRate = 1.0f;
    public float avoidRate = 1.0f;
    public float luckRate = 1.0f;

    static {
        scale = 1.5f;
        itemRange = new int[]{10000, 20000};
        weaponRange = new int[]{20000, 30000};
        armorRange = new int[]{30000, 40000};
        accessoryRange = new int[]{20000, 40000};
        shieldRange = new int[]{40000, 50000};
        consumableRange = new int[]{50000, 110000};
        materialRange = new int[]{110000, 160000};
        questRange = new int[]{160000, 180000};
        keyItemRange = new int[]{180000, 190000};
        stampRange = new int[]{210000, 220000};
        mapRange = new int[]{300000, 360000};
        bossRange = new int[]{400000, 460000};
        eventRange = new int[]{390000, 400000};
        extraRange = new int[]{490000, 500000};
        bagRange = new int[]{40000, 100000};
        tutorialRange = new int[]{14924, 14928};
        categoryRanges = new int[][]{{0, 10000}, {190000, 210000}, {220000, 300000}, {360000, 390000}, {460000, 490000}, {500000, 1000000}};
        ratioHigh = 30.0f;
        ratioMid = 45.0f;
        ratioLow = 16.0f;
        minRatio = 4.0f;
        maxRatio = 50.0f;
        smoothing = 0.3f;
        startEffect = effectIdOf("eff_002_007");
        spawnPoint = new Vector3(15.0f, 20.0f, 105.0f);
        eventUse = effectIdOf("ef_007_001");
        defaultEffect = effectIdOf("");
        hitEffect = effectIdOf("ef_005_003");
        speciesIds = new int[]{1004, 1011, 1012, 1013, 1014, 1015, 1016};
        // Category codes sent for each side (two rows of nine categories). -1 marks a category with no code.
        codeTable = new int[][]{{0, 1, -1, 2, 7, 3, 4, 5, 6}, {8, 9, -1, 10, 13, 11, 12, -1, -1}};
        hitBonusTable = new byte[]{0, 0, 0, 0, 1, 3, 9, 20, 36, 61};
        dodgeBonusTable = new byte[]{0, 0, 0, 0, 1, 4, 12, 25, 43, 70};
        gradeBonusTable = new int[]{0, 1, 2, 3, 6, 13, 21, 38, 73, 99};
        palette = new int[]{CoreUtil.rgb(0, 75, 75), CoreUtil.rgb(0, 0, 150), CoreUtil.rgb(0, 125, 255), CoreUtil.rgb(0, 185, 255), CoreUtil.rgb(0, 255, 255), CoreUtil.rgb(0, 255, 0), CoreUtil.rgb(255, 255, 0), CoreUtil.rgb(255, 150, 0), CoreUtil.rgb(175, 0, 255), CoreUtil.rgb(255, 0, 50), -1};
        loaded = false;
        rashRates = new int[]{0};
    }

    /**
     * Levels past the end of the table use its last entry: with rashRates {5, 10, 20}, level 7
     * clamps to index 2 and returns 20.
     */
    public static int getRashRate(int level) {
        int min = Math.min(level, rashRates.length - 1);
        return rashRates[min];
    }

    /**
     * Replaces instance with a new table on each call, so earlier references keep the old data.
     * Status rows fill the arrays in CSV order, one column per array, with columns 3, 4 and 8 read
     * as flags (non-zero is true).
     */
    public static void load(ResourceSource pack) throws IOException {
        instance = new DifficultyTable();
        CsvTable statusCsv = new CsvTable(pack, "status/bad_status.csv");
        statusCount = statusCsv.lineCount;
        statusScales = new int[statusCount];
        statusDefBonus = new int[statusCount];
        statusRefreshable = new boolean[statusCount];
        resetOnClear = new boolean[statusCount];
        statusNames = new String[statusCount];
        statusDescs = new String[statusCount];
        statusIds = new int[statusCount];
        statusTurns = new int[statusCount];
        statusPermanent = new boolean[statusCount];
        int row = 0;
        while (statusCsv.nextRow()) {
            statusIds[row] = statusCsv.intValueAt(0);
            statusNames[row] = statusCsv.valueAt(1);
            statusDescs[row] = statusCsv.valueAt(2);
            resetOnClear[row] = statusCsv.intValueAt(3) != 0;
            statusRefreshable[row] = statusCsv.intValueAt(4) != 0;
            statusScales[row] = statusCsv.intValueAt(5);
            statusDefBonus[row] = statusCsv.intValueAt(6);
            statusTurns[row] = statusCsv.intValueAt(7);
            statusPermanent[row] = statusCsv.intValueAt(8) != 0;
            row++;
        }
        CsvTable emoCsv = new CsvTable(pack, "emo/emotion_icon.csv");
        emoticonIds = new int[emoCsv.lineCount];
        emoticonNames = new String[emoCsv.lineCount];
        int emoRow = 0;
        while (emoCsv.nextRow()) {
            emoticonIds[emoRow] = emoCsv.intValueAt(0);
            emoticonNames[emoRow] = emoCsv.valueAt(1);
            emoRow++;
        }
        colorTable = new int[palette.length][2];
        for (int i = 0; i < palette.length; i++) {
            colorTable[i][0] = 0;
            colorTable[i][1] = palette[i];
        }
        rates = new float[5];
        for (int i = 0; i < rates.length; i++) {
            rates[i] = 0.0f;
        }
        // Slots not assigned below stay -1, for example 0, 34 to 45 and 68 to 104. Example: index
        // 15 falls in 10 to 21 and gets group 6, index 50 gets 3, index 60 gets 0.
        statusGroups = new int[105];
        for (int i = 0; i < statusGroups.length; i++) {
            statusGroups[i] = -1;
        }
        statusGroups[5] = 1;
        statusGroups[6] = 1;
        statusGroups[1] = 5;
        statusGroups[2] = 5;
        for (int i = 10; i < 22; i++) {
            statusGroups[i] = 6;
        }
        statusGroups[8] = 6;
        for (int i = 46; i < 57; i++) {
            statusGroups[i] = 3;
        }
        statusGroups[9] = 3;
        statusGroups[7] = 3;
        statusGroups[3] = 0;
        statusGroups[4] = 0;
        for (int i = 22; i < 34; i++) {
            statusGroups[i] = 0;
        }
        for (int i = 57; i <= 67; i++) {
            statusGroups[i] = 0;
        }
        instance.loadData(pack);
    }

    /** Encodes an effect name like "ef_007_001" as prefix * 1000000 + group * 1000 + number; "" gives 0. */
    public static int effectIdOf(String name) {
        // Example: ef_007_001 takes prefix 1 and offset 3, so the group is 7 from characters 3 to
        // 5, the number is 1 from characters 7 to 9, and the id is 1 + 1000000 + 7000 = 1007001.
        // Four-character prefixes shift both fields by one; efc_ keeps the default prefix 4.
        int prefix = 4;
        int offset = 3;
        int id;
        if (name.length() == 0) {
            id = 0;
        } else {
            // ef_ is tested first, and it cannot match eff_ names because their third character is
            // f.
            if (name.startsWith("ef_")) {
                prefix = 1;
            } else if (name.startsWith("eff_")) {
                prefix = 2;
                offset = 4;
            } else if (name.startsWith("efb_")) {
                prefix = 3;
                offset = 4;
            } else if (name.startsWith("efc_")) {
                offset = 4;
            } else if (name.startsWith("efm_")) {
                prefix = 5;
                offset = 4;
            } else {
                if (!name.startsWith("efe_")) {
                    // Any other prefix throws here; a name too short or with non-digit fields
                    // fails later in substring or parseInt.
                    throw new RuntimeException("InvEffName:" + name);
                }
                prefix = 6;
                offset = 4;
            }
            int group = Integer.parseInt(name.substring(offset, offset + 3));
            int numberStart = offset + 4;
            offset += 7;
            id = Integer.parseInt(name.substring(numberStart, offset)) + (prefix * 1000000 + group * 1000);
        }
        return id;
    }

    public static String getEmoticonName(int id) {
        int index = CoreUtil.binarySearch(emoticonIds, 0, emoticonIds.length, id);
        return emoticonNames[index];
    }

    /**
     * Job arrays have a fixed 64 slots indexed by the id in column 0, so ids must be below 64.
     * Only rows with a non-zero column 47 are stored; skipped ids keep an empty name, while their
     * other entries stay 0 or null.
     */
    private void loadData(ResourceSource pack) throws IOException {
        int maxFaceId = 0;
        CsvTable jobCsv = new CsvTable(pack, "job/job.csv");
        jobNames = new String[64];
        this.jobDescs = new String[64];
        jobStatA = new int[64];
        specialJob = new int[64];
        rank = new int[64];
        allowedTransition = new int[64];
        jobBits = new int[64];
        jobStatF = new int[64];
        for (int i = 0; i < 64; i++) {
            jobNames[i] = "";
        }
        while (jobCsv.nextRow()) {
            if (jobCsv.intValueAt(47) != 0) {
                int jobId = jobCsv.intValueAt(0);
                jobNames[jobId] = jobCsv.valueAt(1);
                this.jobDescs[jobId] = jobCsv.valueAt(2);
                jobStatA[jobId] = jobCsv.intValueAt(41);
                specialJob[jobId] = jobCsv.intValueAt(42);
                rank[jobId] = jobCsv.intValueAt(43);
                allowedTransition[jobId] = jobCsv.intValueAt(44);
                jobBits[jobId] = jobCsv.intValueAt(45);
                jobStatF[jobId] = jobCsv.intValueAt(46);
            }
        }
        CsvTable hairCsv = new CsvTable(pack, "cons/hair_type.csv");
        // Slots are indexed by the ID column rather than by row, with three spare slots beyond the
        // line count; hairTypeCount is the highest id plus one, so ids 0 to 9 give 10.
        int hairSize = hairCsv.lineCount + 3;
        hairNames = new String[hairSize];
        hairMaleModels = new long[hairSize];
        hairFemaleModels = new long[hairSize];
        int maxHairId = 0;
        while (hairCsv.nextRow()) {
            int hairId = hairCsv.getInt("ID");
            String texture = hairCsv.getString("\u30c6\u30af\u30b9\u30c1\u30e3");
            hairNames[hairId] = hairCsv.getString("\u8868\u793a\u540d");
            hairMaleModels[hairId] = ProfileCodec.encode(hairCsv.getString("\u7537\u30e2\u30c7\u30eb"), texture, "");
            hairFemaleModels[hairId] = ProfileCodec.encode(hairCsv.getString("\u5973\u30e2\u30c7\u30eb"), texture, "");
            maxHairId = Math.max(hairId, maxHairId);
        }
        maxHairId++;
        hairTypeCount = maxHairId;
        CsvTable faceCsv = new CsvTable(pack, "cons/face_type.csv");
        int faceSize = faceCsv.lineCount + 3;
        faceNames = new String[faceSize];
        faceMaleModels = new long[faceSize];
        faceFemaleModels = new long[faceSize];
        while (faceCsv.nextRow()) {
            int faceId = faceCsv.getInt("ID");
            faceNames[faceId] = faceCsv.getString("\u8868\u793a\u540d");
            // Every face uses the same two model files and differs only by the texture column
            // chosen for each sex.
            faceMaleModels[faceId] = ProfileCodec.encode("fa_001_001_hm.mbac", faceCsv.getString("\u7537\u30c6\u30af\u30b9\u30c1\u30e3"), "");
            faceFemaleModels[faceId] = ProfileCodec.encode("fa_001_001_hf.mbac", faceCsv.getString("\u5973\u30c6\u30af\u30b9\u30c1\u30e3"), "");
            maxFaceId = Math.max(faceId, maxFaceId);
        }
        faceTypeCount = maxFaceId + 1;
        PropertyMap statusUp = new PropertyMap(pack, "status/status_up.txt");
        // Each multiplier is read under its stat key with 1.0f passed as the second argument, the
        // same value the field starts with.
        mhpRate = statusUp.getFloat("MHP", 1.0f);
        mmpRate = statusUp.getFloat("MMP", 1.0f);
        strRate = statusUp.getFloat("STR", 1.0f);
        defRate = statusUp.getFloat("DEF", 1.0f);
        mstrRate = statusUp.getFloat("MSTR", 1.0f);
        mdefRate = statusUp.getFloat("MDEF", 1.0f);
        hitRate = statusUp.getFloat("HIT", 1.0f);
        avoidRate = statusUp.getFloat("AVOID", 1.0f);
        luckRate = statusUp.getFloat("LUCK", 1.0f);
    }

    public static void loadRashRates(ResourceSource pack) {
        // Only the first row is read; each of its columns becomes one entry, in column order.
        CsvTable csv = new CsvTable(pack, "status/rash_rate.csv");
        csv.nextRow();
        rashRates = new int[csv.values.length];
        for (int i = 0; i < csv.values.length; i++) {
            rashRates[i] = csv.intValueAt(i);
        }
    }
}

/*
 * Platform-specific NetworkConfig that sends scaling, pause and enable calls to GameApp2.instance
 * and keeps downloaded part data in CacheBase. Static helpers set up GameThread, choose a locale
 * and install its error-message table, and format error and stack-trace text. ProfileCodec builds
 * the names of the three part blobs from one id and type under "pc/parts/", and writeChunks and
 * the read methods use the same order: mbac, bmp, act. load must run before getMessage, because
 * load fills the migration text table that getMessage reads.
 */
package unnamed;

import java.io.IOException;

public class PlatformConfig extends NetworkConfig {
    private MessageTable migrationText;

    /**
     * Turns on ultraDownloadEnabled before it hands the factory to GameThread.setSettings.
     */
    public static void init(ObjectFactory factory) {
        GameThread.ultraDownloadEnabled = true;
        GameThread.setSettings(factory);
    }

    /**
     * Builds the text by repeated concatenation: the Diagnostics description and a newline, then
     * one "at Class.method(line)" line per stack frame. An empty trace gives only the first line.
     */
    public static String stackTraceText(Throwable e) {
        StackTraceElement[] trace = e.getStackTrace();
        String text = Diagnostics.describeError(e) + "\n";
        for (int i = 0; i < trace.length; i++) {
            text = text + "at " + trace[i].getClassName() + "."
                    + trace[i].getMethodName() + "("
                    + trace[i].getLineNumber() + ")\n";
        }
        return text;
    }

    /**
     * The locale changes only when the name is in LanguageSource.getLocales(), and its array
     * position becomes the current index. An unknown name leaves both locale and index unchanged.
     */
    public static void setLocale(String locale) {
        String[] locales = LanguageSource.getLocales();
        for (int i = 0; i < locales.length; i++) {
            if (locale.equals(locales[i])) {
                LanguageSource.setCurrentLocale(locale);
                LanguageSource.setCurrentIndex(i);
                return;
            }
        }
    }

    /**
     * Puts the code in hex on a new line in parentheses, so code 255 gives the message text
     * followed by "\n(ff)".
     */
    public static String errorText(int code) {
        return MessageRegistry.getText(code) + "\n("
                + Integer.toHexString(code) + ")";
    }

    /**
     * Each of the five known locale codes gets its own message table. Any other locale keeps the
     * current source.
     */
    public static void applyLocaleText() {
        if (LanguageSource.getLocale().equals("jp")) {
            MessageRegistry.setMessageSource(new StringTable3());
        } else if (LanguageSource.getLocale().equals("en")) {
            MessageRegistry.setMessageSource(new ErrorMessages());
        } else if (LanguageSource.getLocale().equals("cn")) {
            MessageRegistry.setMessageSource(new ErrorTextTable());
        } else if (LanguageSource.getLocale().equals("kr")) {
            MessageRegistry.setMessageSource(new MessageTable2());
        } else if (LanguageSource.getLocale().equals("tw")) {
            MessageRegistry.setMessageSource(new StatusMessages());
        }
    }

    public static boolean isSupported2() {
        return true;
    }

    /**
     * Casts the game-load context, so it throws ClassCastException if GameThread holds another
     * type.
     */
    public static PlatformConfig instance() {
        return (PlatformConfig) GameThread.instance.getGameLoadContext();
    }

    @Override
    public float passFloat(float coordinate) {
        // Multiplies by the display scale, so at scale 1.5 a coordinate of 10 becomes 15.
        return GameApp2.instance.display.getScale() * coordinate;
    }

    @Override
    public String stackTraceOf(Throwable e) {
        return stackTraceText(e);
    }

    /**
     * data needs at least three entries, in the order mbac, bmp, act. Each non-null entry is
     * stored whole under its generated name, and a null entry is skipped.
     */
    @Override
    public void writeChunks(long id, int type, byte[][] data) throws IOException {
        String mbacName = ProfileCodec.formatMbacName("pc/parts/", id, type);
        String bmpName = ProfileCodec.formatBmpName("pc/parts/", id, type);
        String actName = ProfileCodec.formatActName("pc/parts/", id, type);

        byte[] mbac = data[0];
        byte[] bmp = data[1];
        byte[] act = data[2];

        if (mbac != null) {
            CacheBase.store(mbacName, mbac, 0, mbac.length);
        }
        if (bmp != null) {
            CacheBase.store(bmpName, bmp, 0, bmp.length);
        }
        if (act != null) {
            CacheBase.store(actName, act, 0, act.length);
        }
    }

    /**
     * Stores up to three payloads of the effect reference, each under its matching name field.
     * Null payloads are skipped.
     */
    @Override
    public void writeState(WazaData flames) throws IOException {
        if (flames.effectRef.payloadA != null) {
            CacheBase.store(flames.effectRef.description, flames.effectRef.payloadA, 0,
                    flames.effectRef.payloadA.length);
        }
        if (flames.effectRef.payloadB != null) {
            CacheBase.store(flames.effectRef.tagName, flames.effectRef.payloadB, 0,
                    flames.effectRef.payloadB.length);
        }
        if (flames.effectRef.payloadC != null) {
            CacheBase.store(flames.effectRef.iconName, flames.effectRef.payloadC, 0,
                    flames.effectRef.payloadC.length);
        }
    }

    @Override
    public void saveFile(String path, byte[] data) throws IOException {
        if (data != null) {
            CacheBase.store(path, data, 0, data.length);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        GameApp2.instance.setEnabledFlag(enabled);
    }

    @Override
    public boolean accepts(SampleInfo requested) {
        return true;
    }

    /**
     * Returns the three blobs only when mbac and bmp both load and act either loads or has no
     * name. In every other case it returns null.
     */
    @Override
    public byte[][] readChunks(long slot, int offset) throws IOException {
        String mbacName = ProfileCodec.formatMbacName("pc/parts/", slot, offset);
        String bmpName = ProfileCodec.formatBmpName("pc/parts/", slot, offset);
        String actName = ProfileCodec.formatActName("pc/parts/", slot, offset);

        byte[] mbac = CacheBase.load(mbacName);
        byte[] bmp = CacheBase.load(bmpName);
        byte[] act = actName == null ? null : CacheBase.load(actName);

        boolean mbacOK = mbac != null;
        boolean bmpOK = bmp != null;
        boolean actOK = actName == null || act != null;

        byte[][] data = new byte[][]{mbac, bmp, act};

        return mbacOK && bmpOK && actOK ? data : null;
    }

    @Override
    public void setPaused(boolean paused) {
        GameApp2.instance.paused = paused;
    }

    /**
     * Uses the same completeness rule as readChunks, but reads through CacheBase.loadAlternate.
     */
    @Override
    public byte[][] readChunksAt(long slot, int offset) throws IOException {
        String mbacName = ProfileCodec.formatMbacName("pc/parts/", slot, offset);
        String bmpName = ProfileCodec.formatBmpName("pc/parts/", slot, offset);
        String actName = ProfileCodec.formatActName("pc/parts/", slot, offset);

        byte[] effect = CacheBase.loadAlternate(mbacName);
        byte[] attack = CacheBase.loadAlternate(bmpName);
        byte[] animation = actName == null ? null : CacheBase.loadAlternate(actName);

        boolean part1 = effect != null;
        boolean part2 = attack != null;
        boolean part3 = actName == null || animation != null;

        byte[][] data = new byte[][]{effect, attack, animation};
        return part1 && part2 && part3 ? data : null;
    }

    @Override
    public byte[] readFile(String path) throws IOException {
        return CacheBase.load(path);
    }

    /**
     * Loads the two master CSV files from the alternate cache into an in-memory source and places
     * it after the given chain in a composite.
     */
    @Override
    public ResourceSource passThrough(ResourceSource chain) throws IOException {
        MemoryResourceSource source = new MemoryResourceSource();

        source.put("eff/mob_master.csv", CacheBase.loadAlternate("eff/mob_master.csv"));
        source.put("eff/pc_master.csv", CacheBase.loadAlternate("eff/pc_master.csv"));

        return new CompositeSource(new ResourceSource[]{chain, source});
    }

    @Override
    public int passInt(int coordinate) {
        return GameApp2.instance.scale(coordinate);
    }

    @Override
    public boolean isDebug() {
        return GameApp2.instance.isReady();
    }

    /**
     * Scales to 120 percent with integer math: 25 gives 3000 / 100 = 30, and 7 gives 840 / 100 =
     * 8.
     */
    @Override
    public int echoInt(int coordinate) {
        return coordinate * 120 / 100;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Returns false only for the cn locale.
     */
    @Override
    public boolean isSupported() {
        return !LanguageSource.getLocale().equals("cn");
    }

    /**
     * Returns zero when isDebug is true, which here means GameApp2 reports ready. Otherwise it
     * returns the app's signal strength.
     */
    @Override
    public int getCount() {
        return isDebug() ? 0 : GameApp2.instance.getSignalStrength();
    }

    public String getMessage(int index) {
        return migrationText.getText(index);
    }

    /**
     * Runs the parent load first, then loads the migration menu text that getMessage reads. It
     * always returns true.
     */
    @Override
    public boolean load() {
        super.load();
        migrationText = GraphicsUtil.loadStyleSheet("ui/txt/migration_menu.msg", ResourceSource.getInstance());
        return true;
    }

    public boolean canSkip() {
        return false;
    }

    public boolean usesLegacyUi() {
        return false;
    }

    public boolean hasPurchaseBanner() {
        return false;
    }

    public boolean showsShopButton() {
        return true;
    }

    public String getBanner() {
        return "";
    }

    public TimedEntry[] getExtraButtons() {
        return null;
    }

    public String getTitle() {
        return "";
    }

    public boolean isExtra() {
        return false;
    }

    public String getSubtitle() {
        return "";
    }

    /**
     * Reads presentBox_anchor from game/game.ini and falls back to "shop" both when the key is
     * absent and when reading the file throws.
     */
    public String getPresentBoxAnchor() {
        String filePath = "game/game.ini";
        String anchor = "shop";
        try {
            PropertyMap conf = new PropertyMap(ResourceSource.getInstance(), filePath);
            anchor = conf.getValue("presentBox_anchor", "shop");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return anchor;
    }
}

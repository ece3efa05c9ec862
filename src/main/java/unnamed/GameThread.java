/*
 * Base for the game's main loop thread; the latest constructed object is kept in instance for the
 * static helpers. run() calls init(), which builds the load context, image decoder and input
 * manager from the settings factory and installs the text display, then loops until something
 * throws. Each frame advances timing counters, swaps in any pending scene, updates the active
 * scene, sleeps to hold a budget from frameRateCap and loadPercentage, refreshes stats once per
 * window, and may draw the next frame through a wrapper. The static error and exit helpers route
 * through showErrorDetails, which uses a tag to decide whether to send a log line.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

public abstract class GameThread
extends Thread {
    public static final boolean glGraphicsEnabled;
    public static boolean ultraDownloadEnabled;
    public static final boolean forceSoftwareRender;
    public static final boolean apRuntime;
    /**
     * Set by the constructor; the static report, exit and image helpers dereference it, so a
     * GameThread must exist before any of them run.
     */
    public static GameThread instance;
    public static PropertyMap sceneRenderer;
    public static boolean renderEnabled;
    public static boolean vsyncEnabled;
    /**
     * Acts as frames per second: frameDurationMillis is 1000 divided by it, so the default 10
     * gives 100 ms, and 0 would throw ArithmeticException in setFrameRateCap.
     */
    private static int frameRateCap;
    public static int frameDurationMillis;
    public static boolean frameSkipEnabled;
    /**
     * Copy of frameRateCap taken at the start of each frame in run().
     */
    public static int lastFrameRate;
    /**
     * Length of the current frame; run() refreshes it from frameDurationMillis each frame and adds
     * it to elapsedTimeMillis.
     */
    public static int currentFrameDuration;
    public static boolean throttleEnabled;
    /**
     * Percentage applied to frameDurationMillis to get run()'s per-frame budget: 100 keeps it as
     * is and 50 halves it; 0 makes the budget 0, and the window length 3000 / budget then throws.
     */
    public static int loadPercentage;
    /**
     * Game time in milliseconds, advanced by currentFrameDuration once per frame rather than read
     * from the wall clock; it starts at 100000 plus one frame.
     */
    public static int elapsedTimeMillis;
    private static ObjectFactory settings;
    private static RemoteConfig settingsHolder;
    public static boolean debugEnabled;
    /** 起動パラメータ（key=value） */
    public static PropertyMap launchProperties;
    public static boolean labelsEnabled = true;
    public static boolean showBubbles = true;
    public static boolean cacheEnabled;
    public static boolean useDatabase;
    public static boolean useLocalCache;
    public static boolean useCompressedAssets;
    public static boolean patchLoaded;
    /**
     * Counts every loop pass, whether the frame draws directly or through the wrapper.
     */
    public static int frameCount;
    /**
     * These three are refreshed in run() once per stats window: summed lateness over the window in
     * ms, lateness of the frame that closed it, and the count of frames drawn directly to the
     * display divided by 3.
     */
    public static int lastFrameDuration;
    public static int lastFrameMaxDuration;
    public static int lastFrameSkipped;
    public static SkillList skillList;
    /**
     * Set from outside to make run() publish and reset its stats on the next frame, before the
     * window would close on its own.
     */
    public boolean statsResetRequested;
    /**
     * Consecutive frames drawn through the wrapper; run() caps it at 1, so two frames in a row are
     * never both wrapped.
     */
    int skipCount;
    private NetworkConfig gameLoadContext = null;
    private ImageDecoder platformContext = null;
    /**
     * Log tag for the next error report: the exit methods set it to "exit", and showErrorDetails
     * sends a log line whenever it differs from "default", then resets it.
     */
    private String tag = "default";
    public GameState activeScene;
    public GameState pendingScene;
    public final int minFrameRate = 2;
    public final int maxFrameRate = 10;
    /**
     * Sizes the three arrays below when the object is built, so it must stay declared before them;
     * the arrays are not resized if it changes later.
     */
    public int frameRateStep = 10;
    public int[] framePriorities = new int[this.frameRateStep];
    public short[] frameCodes = new short[this.frameRateStep];
    public String[] frameNames = new String[this.frameRateStep];
    public long sceneStartTime;
    /**
     * currentScene is what the frame draws to and nextScene is the display's own graphics; they
     * differ only on a frame that run() wraps after a late frame.
     */
    public Graphics currentScene;
    public Graphics nextScene;
    public boolean sceneSwapped;
    public ScreenEffect drawBuffer = new ScreenEffect();
    public TextPrompt gameWorld;

    public GameThread() {
        super("GameThread");
        instance = this;
    }

    // Probes every logged resource and reports the ones that are still alive.
    public static void reportLoadErrors() {
        GameThread.runGarbageCollection();
        Vector<String> vector = new Vector<String>();
        int n = 0;
        // Each log entry is an Object[] of name and resource; a name is reported when a cheap
        // probe on its resource succeeds, or, for a SceneNode, when its type is not 0.
        while (n < ResourceStore.loadLog.size()) {
            Object[] object = (Object[]) ResourceStore.loadLog.elementAt(n);
            String string = (String) object[0];
            Object object2 = object[1];
            if (object2 != null && object2 instanceof SceneNode && ((SceneNode) object2).getType() != 0) {
                vector.addElement(string);
            } else if (object2 instanceof Bitmap2) {
                try {
                    ((Bitmap2) object2).newGraphics().dispose();
                    vector.addElement(string);
                } catch (StatusException3 exception) {
                    // Status 1 failures are dropped silently and other statuses are printed;
                    // either way the name is left out of the report.
                    if (exception.getStatus() != 1) {
                        exception.printStackTrace();
                    }
                }
            } else if (object2 instanceof ReadableNode) {
                try {
                    ((ReadableNode) object2).getProperty("a");
                    vector.addElement(string);
                } catch (StatusException3 exception) {
                    if (exception.getStatus() != 1) {
                        exception.printStackTrace();
                    }
                }
            } else if (object2 instanceof Graphics) {
                try {
                    ((Graphics) object2).getPixel(0, 0);
                    vector.addElement(string);
                } catch (StatusException3 exception) {
                    if (exception.getStatus() != 1) {
                        exception.printStackTrace();
                    }
                }
            }
            ++n;
        }
        // Emptied on every call, so the next call only sees entries logged after this one.
        ResourceStore.loadLog.removeAllElements();
        if (vector.size() > 0) {
            // A header text, looked up by number, is put first, and only when at least one name is
            // reported.
            vector.insertElementAt(MessageUtils.getText(142), 0);
            Diagnostics.printVector(vector);
        }
    }

    public abstract boolean isReady();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract boolean isActive();

    public abstract boolean isPaused();

    public abstract boolean isVisible();

    public abstract boolean isFocused();

    public static void flushGlCalls() {
        // Does nothing unless the device reports GL support.
        if (DeviceInfo.hasGlSupport()) {
            Application2.getInstance().setNames(18, new String[]{"0"});
        }
    }

    public abstract void onResume();

    public abstract void onDestroy();

    public abstract Actor getPrimaryView();

    public abstract Actor getSecondaryView();

    /** 送信待ちを打ち切り、次の更新ですぐ送らせる */
    public abstract void clearBuffers();

    public abstract int computeFrameIndex(int first, int second, int third);

    public static void runGarbageCollection() {
        // On GL-capable devices this does nothing, so logEvent, swapScene and reportLoadErrors
        // skip collection there too.
        if (!DeviceInfo.hasGlSupport()) {
            System.gc();
        }
    }

    public static void setSettings(ObjectFactory objectFactory) {
        settings = objectFactory;
    }

    public static ObjectFactory getSettings() {
        return settings;
    }

    public static RemoteConfig getSettingsHolder() {
        return settingsHolder;
    }

    public static void setFrameRateCap(int n) {
        // 0 throws ArithmeticException here; otherwise, e.g. 20 sets both frameDurationMillis and
        // currentFrameDuration to 50 at once, so the frame in progress also sees the new length.
        GameThread.frameRateCap = n;
        GameThread.frameDurationMillis = 1000 / GameThread.frameRateCap;
        GameThread.currentFrameDuration = frameDurationMillis;
    }

    public static int getFrameRateCap() {
        return frameRateCap;
    }

    public static int getFps() {
        // Integer division: a cap of 10 gives 6, and any cap above 60 gives 0.
        return 60 / frameRateCap;
    }

    public static float percentOfFrameDuration(float t) {
        // t is a percentage: with a 100 ms frame, t = 25 gives 25.0.
        return (float) GameThread.currentFrameDuration * t / 100.0f;
    }

    public abstract int castRay(Vector3 from, Vector3 to, float x, float y, float z, ColorTable colorTable, Camera camera);

    public abstract int applyWaza(WazaData wazaData, Actor actor);

    public static void logEvent(String string) {
        GameThread.runGarbageCollection();
        Diagnostics.logMemory(string);
    }

    // Opens and decodes an image, reporting failures; the stream is always closed.
    public Bitmap2 loadImage(ResourceSource resourceSource, String string) {
        InputStream inputStream = null;
        Bitmap2 bitmap2 = null;
        try {
            // If opening throws, inputStream stays null, so no close is attempted later.
            inputStream = resourceSource.openStreamOrThrow(string);

            bitmap2 = decodeImage(inputStream);

        } catch (Throwable t) {
            try {
                // If fatalExit returns, control falls through to close the stream and return
                // bitmap2, which is null when opening or decoding threw; if it throws, the stream
                // is closed before that throwable propagates.
                Diagnostics.fatalExit(" img load failed.", t);
            } catch (Throwable ee) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                throw ee;
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                    return bitmap2;
                } catch (Exception e) {
                    e.printStackTrace();
                    return bitmap2;
                }
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap2;
    }


    public abstract Bitmap2 loadTexture(String name);

    public abstract void showCode(int code, String message);

    public abstract void useItem(Unit unit, int index);

    public void placeOnGround(Actor actor ,Vector3 vector3,ColorTable colorTable){
        float x = vector3.getX();
        float y = vector3.getY();
        float z = vector3.getZ();
        // Keeps x and z and takes y from the height lookup for that point; the old y only feeds
        // the lookup.
        actor.position.set(x,colorTable.heightAt(x,y,z,0.0f),z);
    }

    public abstract void setActorFlag(Actor actor, boolean flag);

    public abstract void renderActor(GraphicsSink graphicsSink, Matrix4 matrix, Actor actor);


    public static void reportMessage(String string, boolean bl) {
        // No hidden message and no throwable, so a log line is sent only when the tag is not
        // "default".
        GameThread.showErrorDetails(string, null, bl, null);
    }

    public static void reportException(Throwable throwable) {
        // Reports without exiting; showException below uses the same text but ends the host.
        GameThread.reportErrorWith(MessageUtils.getText(143), throwable);
    }

    public static void showMessage(String string) {
        GameThread.reportMessage(string, false);
    }

    public static void showException(Throwable throwable) {
        // Ends the host through exitWithException, unlike reportException.
        GameThread.exitWithException(MessageUtils.getText(143), throwable);
    }

    public static void showError(String string, String string2) {
        // The second string is appended after a comma only when DebugFlags.showFieldInfo is set.
        if (DebugFlags.showFieldInfo) {
            GameThread.reportMessage(string + "," + string2, false);
        } else {
            GameThread.reportMessage(string, false);
        }
    }

    public static String describeError(Throwable throwable) {
        if (instance != null) {
            // Uses the load context's formatter once an instance exists, so init() must have run
            // by then; before any instance exists, Diagnostics formats the trace.
            return instance.getGameLoadContext().stackTraceOf(throwable);
        }
        return Diagnostics.describeError(throwable);
    }

    public static void showErrorDetails(String string, String string2, boolean bl, Throwable throwable) {
        String string3;
        boolean bl2 = false;
        // A non-default tag, such as "exit" from the exit methods, forces the log line to be sent.
        if (!instance.tag.equals("default")) {
            bl2 = true;
        }
        // string3 is the logged text and string the shown text: the logged one always carries the
        // trace from describeError, the shown one only when DebugFlags.showFieldInfo is set; any
        // throwable also forces sending.
        if (throwable != null) {
            string3 = string + "\n" + GameThread.describeError(throwable);
            if (DebugFlags.showFieldInfo) {
                string += "\n" + Diagnostics.describeError(throwable);
            }
            bl2 = true;
        } else {
            string3 = string;
        }
        // The hidden message only goes into the log text: with tag "default" and no throwable
        // nothing is sent, so a hidden message alone is dropped.
        if (string2 != null) {
            string3 = string3 + "\r\n" + "hiddenMsg" + ":" + string2;
        }
        if (bl2) {
            GameThread.getSettingsHolder().sendLogMessage(string3, instance.tag);
        }
        // Reset before showing status, so an "exit" tag affects only this one report.
        instance.tag = "default";
        instance.showStatus(string, bl);
    }

    public static void exitWithError(String string) {
        // The tag must be set before reporting, because showErrorDetails reads and then resets it;
        // the log line is therefore always sent before the host shuts down.
        instance.tag = "exit";
        GameThread.reportMessage(string, false);
        Diagnostics.shutdownHost();
    }

    public static void exitWithMessagePair(String string, String string2) {
        // Same order as exitWithError: tag first, report, then shutdown.
        instance.tag = "exit";
        GameThread.showError(string, string2);
        Diagnostics.shutdownHost();
    }

    public static void reportErrorWith(String string, Throwable throwable) {
        // Prints the trace locally as well; the throwable also forces showErrorDetails to send a
        // log line.
        throwable.printStackTrace();
        GameThread.showErrorDetails(string, null, false, throwable);
    }

    public static void exitWithException(String string, Throwable throwable) {
        instance.tag = "exit";
        GameThread.reportErrorWith(string, throwable);
        Diagnostics.shutdownHost();
    }

    public static void exitWithDetails(String string, String string2, boolean bl, Throwable throwable) {
        instance.tag = "exit";
        GameThread.showErrorDetails(string, string2, bl, throwable);
        Diagnostics.shutdownHost();
    }

    public abstract void handleActor(Actor actor);

    public static void logMessage(String string) {
        // Sends straight to the remote log with tag "default"; nothing is shown and the instance
        // tag is left untouched.
        GameThread.getSettingsHolder().sendLogMessage(string, "default");
    }

    public abstract void showNotice(String message, int value);

    public abstract void showStatus(String message, boolean flag);

    public abstract void showMessageList(String[] messages);

    public static void showMessages(String[] stringArray) {
        instance.showMessageList(stringArray);
    }

    public final void drawScene(Actor actor) {
        // Height is the actor's current y; SceneConfig.defaults is passed only for a corpse and
        // null otherwise, and checkMove's result is discarded.
        this.checkMove(actor, actor.position.getY(), actor.corpse ? SceneConfig.defaults : null);
    }

    public abstract void showMessageBatch(String[] messages);

    public abstract void removeActor(Actor actor);

    public void init() {
        // Requires the settings factory to be in place, from setSettings or the static default,
        // because the load context, image decoder and input manager all come from it.
        this.gameLoadContext = GameThread.settings.createNetworkConfig();
        this.platformContext = GameThread.settings.createImageDecoder();
        InputManager.instance = GameThread.settings.createInputManager();
        this.gameWorld = new TextPrompt();
        Display2.setCurrent(this.gameWorld);
        this.currentScene = this.gameWorld.getCurrentDisplay();
        // With load logging on, the display graphics are logged under "g", so reportLoadErrors
        // probes them at the next scene swap.
        if (ResourceStore.loadLog != null) {
            ResourceStore.loadLog.addElement(new Object[]{"g", this.currentScene});
        }
        // Both start equal, so the first frame draws straight to the display.
        this.nextScene = this.currentScene;
        TextPrompt.instance = this.gameWorld;
    }

    public abstract void setStatus(String status);

    public int getFrameOffset(int n) {
        // Phase of game time within a period n: with elapsedTimeMillis 100100 and n 300 it returns
        // 200; n 0 throws ArithmeticException.
        return GameThread.elapsedTimeMillis % n;
    }

    public abstract void setLabel(String label);

    public abstract void setCaption(String caption);

    public abstract void setFrameMode(int mode);

    public GraphicsSink getCurrentDrawable() {
        return (GraphicsSink) this.currentScene;
    }

    public ComponentList getSceneGraphics() {
        // This and getSceneCamera need an activeScene, which exists only after the first pending
        // scene has been swapped in.
        return this.activeScene.components;
    }

    public ColorTable getSceneCamera() {
        return this.activeScene.cameraRef;
    }

    public void swapScene() {
        // Call only with pendingScene set: otherwise activeScene becomes null and enter() below
        // fails.
        if (this.activeScene != null) {
            this.activeScene.dispose();
        }
        this.activeScene = this.pendingScene;
        // Cleared before enter(), so a scene queued during enter() is kept and swapped in on a
        // later frame.
        this.pendingScene = null;
        if (ResourceStore.loadLog != null) {
            // Probing runs after the old scene is disposed and before the new one enters, so the
            // report lists logged resources that outlived the old scene.
            GameThread.reportLoadErrors();
        }
        if (DebugFlags.showFieldInfo) {
            GameThread.logEvent("scene_end");
        } else {
            GameThread.runGarbageCollection();
        }
        this.activeScene.enter(this);
        if (DebugFlags.showFieldInfo) {
            GameThread.logEvent("scene_ch");
        } else {
            GameThread.runGarbageCollection();
        }
    }

    public void applyFrameRate(Game game) {
        // The game's rate is mapped by the load context to both the cap and the budget percentage;
        // init() must have run, and a limit of 0 would throw in setFrameRateCap.
        int n = game.getFrameRate();
        GameThread.setFrameRateCap(this.gameLoadContext.getLimit(n));
        GameThread.loadPercentage = this.gameLoadContext.getIndex(n);
    }

    public abstract void runAction(WazaAction action);

    public abstract void runActionAt(WazaAction action, int index);

    public abstract void sendEvent(String name, int code, String value, int flags);

    public abstract boolean checkMove(Actor actor, float height, SceneConfig sceneConfig);

    /**
     * Idle while no scene change is pending.
     */
    public boolean isIdle() {
        return this.pendingScene == null;
    }

    public NetworkConfig getGameLoadContext() {
        return this.gameLoadContext;
    }

    public ImageDecoder getPlatformContext() {
        return this.platformContext;
    }

    public Bitmap2 decodeImage(InputStream inputStream) {
        // Goes through the static instance's decoder rather than this object's; the two are the
        // same when only one GameThread has been built.
        return GameThread.instance.getPlatformContext().decodeBitmap(inputStream, 0, 0, 0);
    }

    public static byte[] loadBytesWithFallback(String string, int n) {
        byte[] byArray;
        byte[] byArray2 = byArray = GameThread.instance.getGameLoadContext().readBytes(string, n);
        // Fallback sources are tried only when the load context returns null.
        if (byArray2 == null) {
            int n2 = 0;
            // Each fallback URL is paired with the classpath source, and the first read that
            // succeeds ends the loop. With three URLs, failures at indexes 0 and 1 move on, while
            // one at index 2 (greater than 3 - 2) is rethrown; an empty URL list leaves the result
            // null.
            while (n2 < ServerRequests.fallbackUrls.length) {
                try {
                    ResourceSource[] resourceSourceArray = new ResourceSource[2];
                    resourceSourceArray[0] = new RemoteResourceSource(ServerRequests.fallbackUrls[n2], ServerRequests.appCodeName);
                    resourceSourceArray[1] = ClasspathResourceSource.instance3;
                    byArray = IoUtils2.readResource(new CompositeSource(resourceSourceArray), string);
                    break;
                } catch (Exception exception) {
                    if (n2 > ServerRequests.fallbackUrls.length - 2) {
                        throw exception;
                    }
                    ++n2;
                }
            }
        }
        return byArray;
    }

    public abstract void onStart0();

    public abstract void onStop0();

    public abstract void onRestart0();

    @Override
    public void run() {
        try {
            this.init();
            // With no scene queued before the thread starts, a message is shown and the loop still
            // begins.
            if (this.pendingScene == null) {
                GameThread.showMessage(MessageUtils.getText(141));
            }
            // l2 is the start of the current stats window; n counts frames, n2 frames drawn
            // directly and n3 summed lateness, all since l2.
            long l2 = System.currentTimeMillis();
            int n = 0;
            int n2 = 0;
            int n3 = 0;
            while (true) {
                this.gameLoadContext.reset();
                // Input is updated with the previous frame's duration, before currentFrameDuration
                // is refreshed below.
                InputState.instance.updateFrom(this.gameWorld, GameThread.currentFrameDuration);
                GameThread.lastFrameRate = GameThread.frameRateCap;
                GameThread.currentFrameDuration = GameThread.frameDurationMillis;
                GameThread.elapsedTimeMillis += GameThread.currentFrameDuration;
                ++GameThread.frameCount;
                if (this.pendingScene != null) {
                    this.swapScene();
                }
                Config.frameTiming.elapsedMillis += (long) GameThread.currentFrameDuration;
                this.activeScene.update(this);
                this.gameWorld.flushPending();
                Thread.yield();
                long currentTimeMillis = System.currentTimeMillis();
                ++n;
                if (this.currentScene == this.nextScene) {
                    ++n2;
                }
                // Per-frame budget: with 100 ms frames and loadPercentage 100 it is 100 ms; at 50
                // it is 50 ms.
                int n4 = GameThread.frameDurationMillis * GameThread.loadPercentage / 100;

                // Scheduled end of this frame: window start plus n budgets.
                long l4 = l2 + (long) (n * n4);

                long l5 = currentTimeMillis - l4;
                if (GameThread.throttleEnabled) {
                    // l5 < 0 means the frame finished early; the sleep makes up the difference but
                    // never more than one budget. Example: l2 = 0, n = 3, budget 100 and now 250
                    // give l4 300, l5 -50 and a 50 ms sleep.
                    long l6 = Math.min(-l5, n4);
                    if (l6 > 0L) {
                        Diagnostics.sleepQuietly(l6);
                    }
                }
                long l7 = System.currentTimeMillis();
                // Lateness after sleeping, never negative; it feeds the window total and the skip
                // test below.
                long l8 = Math.max(0L, l7 - l4);
                n3 += (int) l8;
                long l9 = n4;
                // Window length in frames, about 3000 ms of budget: 30 frames at 100 ms; a budget
                // of 0 throws here.
                int n5 = 3000 / n4;
                if (this.statsResetRequested || n >= n5) {
                    this.statsResetRequested = false;
                    GameThread.lastFrameDuration = n3;
                    GameThread.lastFrameMaxDuration = (int) l8;
                    // Dividing by 3 matches the window's nominal three seconds when the window
                    // closes by length.
                    GameThread.lastFrameSkipped = n2 / 3;
                    n = 0;
                    n3 = 0;
                    n2 = 0;
                    l2 = l7;
                }
                // When skipping is allowed and this frame ended more than a full budget late, the
                // next frame draws into a wrapper around the display; skipCount stops this twice
                // in a row, and continue skips the reset below.
                if (GameThread.frameSkipEnabled && !Config.frameTiming.frameSkipDisabled && l8 > l9 && this.skipCount < 1) {
                    ++this.skipCount;
                    this.currentScene = new WrappedGraphics(this.nextScene);
                    continue;
                }
                this.skipCount = 0;
                // Back to drawing directly to the display.
                this.currentScene = this.nextScene;
            }

        } catch (Throwable throwable) {
            try {
                // Any failure in the loop ends the host through exitWithException; if reporting
                // itself throws, fatalExit is given the original throwable.
                GameThread.exitWithException(MessageUtils.getText(143), throwable);
            } catch (Throwable throwable2) {
                Diagnostics.fatalExit(MessageUtils.getText(143), throwable);
                return;
            }
            return;
        }
    }

    static {
        // Set when the named system property exists or the device has GL support; the next flag
        // needs both.
        glGraphicsEnabled = System.getProperty("dojamodoki.glgraphics") != null || DeviceInfo.hasGlSupport();
        ultraDownloadEnabled = System.getProperty("galnenia.system.ultradl") != null && DeviceInfo.hasGlSupport();
        forceSoftwareRender = false;
        apRuntime = ResourceUtil.platform.indexOf("ap") >= 0;
        GameThread.renderEnabled = true;
        GameThread.vsyncEnabled = true;
        GameThread.frameRateCap = 10;
        // Order matters: the duration comes from the cap, and the current frame length and the
        // starting game time (100000 + 100) come from the duration.
        GameThread.frameDurationMillis = 1000 / GameThread.frameRateCap;
        GameThread.frameSkipEnabled = true;
        GameThread.lastFrameRate = GameThread.frameRateCap;
        GameThread.currentFrameDuration = GameThread.frameDurationMillis;
        GameThread.throttleEnabled = true;
        GameThread.loadPercentage = 100;
        GameThread.elapsedTimeMillis = 100000 + GameThread.currentFrameDuration;
        // Default factory and remote config, so init() and remote logging work even when
        // setSettings is never called.
        GameThread.settings = new ObjectFactory();
        GameThread.settingsHolder = new RemoteConfig();
        GameThread.debugEnabled = false;
    }
}

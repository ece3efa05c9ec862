/*
 * Android host for the game runtime, built once as the shared instance by initialize. That call
 * sets system properties, picks native graphics when strict is on, wires the display, input, timer
 * and other subsystems, and registers a signal-strength listener. Worker threads reach the UI
 * thread through the static handler. The dialog helpers post a task there, block on a
 * CountDownLatch until a button or a cancel opens it, and then read the answer from a one-element
 * array. setOptions routes numbered option codes to store links, web panels and the download
 * screen. Other members override GameApp2 hooks for images, fonts, sounds, the GL context and
 * screen queries, or unpack a zipped raw resource into the files directory.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.opengl.GLU;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.galnenia.installer.DownLoadController;
import com.nortedex.dojamodoki.AndroidDojaActivity;
import com.nortedex.dojamodoki.graphics.NativeCalclator;
import com.nortedex.dojamodoki.graphics.NativeGlesFigure;
import com.nortedex.dojamodoki.graphics.NativeGlesLoader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class AppHost extends GameApp2
{
    /**
     * Stays true until initialize replaces it with whether Build.DEVICE starts with "SC-0".
     */
    public static boolean isSc0Device = true;
    
    public static boolean defaultEnabled = true;
    /**
     * One of the three conditions initialize checks, with the device list and the SDK level,
     * before loading the native library.
     */
    public static boolean nativeFallback = false;
    static String[] deviceModels = { "l06c", "picasso", "ventana", "sunfire", "x2" };
    static String deviceModelList = "l06c,picasso,ventana,sunfire,x2";
    static StringTokenizer deviceModelTokens = new StringTokenizer( deviceModelList, "," );
    /**
     * Fixed-size list view over deviceModels, used only for contains(Build.DEVICE), so the match
     * is exact and case-sensitive.
     */
    static final List deviceModelSet = Arrays.asList(deviceModels);
    
    
    int timeout = 10000;
    HashMap properties = new HashMap();
    /** アクティビティ */
    public static Activity activity;
    /** UIスレッドへ処理を渡すハンドラ */
    public static Handler handler;
    /** スクリーン方向 */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    static public String platformName = "";
    static public String countryCode = "";
    
    private String downloadUrl = "";
    private String storeUrl = "";
    
    /**
     * getScreenSize returns this same array, so a caller that writes into it changes the value
     * every other caller sees.
     */
    public static int[] screenSize = {240, 0};
    
    /** サーフェスを失ったとき作り直す */
    public static boolean recoverContext = true;
    /** 描画を別スレッドで行う */
    public boolean multiThreaded = false;
    
    /**
     * コンストラクタ
     */
    AppHost( GraphicsOptions options )
    {
        super( options );
    }
    
    
    /**
     * 初期化
     * 
     * @param options
     * @param activity
     * @throws IOException
     */
    public static void initialize(GraphicsOptions options, AndroidDojaActivity activity) throws IOException
    {
        
        // The whole body sits under this guard, so only the first call sets up the activity,
        // handler and subsystems; once instance holds an AppHost, later calls do nothing.
        if (!(instance instanceof AppHost))
        {
            System.out.println("AndroidDojaSystem.Init()");
            {
                // These properties are set before the AppHost is constructed. platformName and
                // countryCode are read only at this point, so they must be assigned before
                // initialize runs.
                System.setProperty("microedition.platform", "ap");
                System.setProperty("file.encoding", "SJIS");
                System.setProperty("dojamodoki.isSmartPhone", "true");
                System.setProperty("dojamodoki.isAndroid", "true");
                System.setProperty("platform", platformName);
                System.setProperty("country", countryCode);
                System.setProperty("model", Build.MODEL);
                
                if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT < 8)
                {
                    // SDK 8 未満では keep-alive を無効にする
                    System.setProperty("http.keepAlive", "false");
                }
                
                // Any exception while reading or writing the preference is printed, and
                // initialization goes on.
                try
                {
                    SharedPreferences preference = activity.getPreferences(0);
                    String imeiSum = preference.getString("galnenia.user.imeisum", "");
                    if (imeiSum.length() == 0)
                    {
                        preference.edit().putString("galnenia.user.imeisum", imeiSum).commit();
                        System.out.println("IMEISUM:"+imeiSum);
                        System.setProperty("galnenia.user.imeisum", imeiSum);
                    }
                    System.setProperty("galnenia.user.imeisum", imeiSum);
                    System.out.println("IMEISUM2:"+imeiSum);
                    System.setProperty("galnenia.user.imeisum", imeiSum);
                    
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                
                isSc0Device = Build.DEVICE.startsWith("SC-0");
                
                // The subsystem fields assigned below all belong to this object, which getInstance
                // then returns.
                instance = new AppHost(options);
                
                
                // In strict mode the NativeGraphics library is loaded and NativeCalclator becomes
                // the input; loadImage and createDrawable take their native paths under the same
                // flag.
                if (instance.strict)
                {
                    if (deviceModelSet.contains(Build.DEVICE)
                        || isHoneycombOrNewer()
					    || nativeFallback
						)
                    {
                        System.loadLibrary("NativeGraphics");
                    }
                    else
                    {
                        System.loadLibrary("NativeGraphics");
                    }
                    instance.input = new NativeCalclator();
                }
            }
            
            // new Handler() binds to the calling thread's Looper, so initialize must run on the UI
            // thread for runOnUiThread and the dialog helpers to reach it.
            AppHost.activity = activity;
            AppHost.handler = new Handler();
            
            ( (AppHost)(instance) ).setOrientation(activity.getResources().getConfiguration().orientation);
            
            
            instance.display = new CanvasDisplay();
            instance.touch = new ImageSaveCommand();
            instance.timer = new ImageDefaults();
            
            instance.pointer = new PointerHandler();
            instance.camera = new ResourceLoader();
            instance.keys = new ScratchpadConnector();
            
            
            SoundResource.clearTempDir();
            
            
            // 電波強度の監視を開始
            try
            {
                // phoneStateListener is a field initializer, so it already exists here. If this
                // lookup or listen throws, the error is swallowed and the listener stays
                // unregistered.
                final TelephonyManager telephonyManager = (TelephonyManager) activity
                    .getSystemService(Activity.TELEPHONY_SERVICE);
                telephonyManager.listen(((AppHost)instance).phoneStateListener, SignalStrengthListener.LISTEN_SIGNAL_STRENGTH);
            }
            catch (final Exception e)
            {
            }
            new AndroidPreferences(activity);
        }
    }
    
    /**
     * This override and the two after it cast the current page's inputView to ContentHost. They
     * throw ClassCastException if the current display's peer is not a PageContext whose inputView
     * is a ContentHost.
     */
    @Override
    public void setMuted(boolean flag)
    {
        ( (ContentHost)getCanvas().inputView ).setVisible(flag);
    }
    
    @Override
    public void setLooping(boolean flag)
    {
        ( (ContentHost)getCanvas().inputView ).setCursorVisible(flag);
    }
    
    @Override
    public void setVisible2(boolean flag)
    {
        ( (ContentHost)getCanvas().inputView ).setInputEnabled(flag);
    }
    
    /**
     * isLandscape reads this flag back.
     */
    public void setSuspended(boolean suspended)
    {
        this.suspended = suspended;
    }
    
    private boolean suspended = false;
    
    /**
     * Textダイアログを表示し、結果が4のボタンが押されたらtrueを返す。
     *
     * @param text
     * @param title
     * @param buttonLabels
     * @return 結果が4のボタンが押されたらtrue。
     */
    public static boolean showCustomDialog(String text, final String title, final String buttonLabels[])
    {
        // Type 3 makes ChoiceDialogTask show buttonLabels[1] as the positive button and [2] as the
        // negative one, so the array needs at least three entries. Only the positive button yields
        // 4 and true; negative or cancel leave 8 and give false.
        final TextItem request = new TextItem(3, title);
        request.setText(text);
        
        int result = showDialogSync(request, buttonLabels);
        return (result == 4);
    }
    
    public static boolean showConfirmDialog(String text)
    {
        // Same as showCustomDialog, but the button labels come from Messages entries 29 and 30
        // through showFourButtonDialog.
        final TextItem request = new TextItem(3, "");
        request.setText(text);
        
        int result = AppHost.showFourButtonDialog(request);
        return (result == 4);
    }
    
    /**
     * 4つのボタンを持つTextダイアログを表示する。
     *
     * @param request
     * @return 押されたボタンの結果
     */
    static int showFourButtonDialog(TextItem request)
    {
        // Index 0 is used by types 0 to 2, indexes 1 and 2 by types 3 and 4, and index 3 only by
        // type 4's neutral button.
        return showDialogSync(request, new String[] { Messages.getText(28), Messages.getText(29), Messages.getText(30), Messages.getText(31)});
    }
    
    // AlertDialogはUIスレッドから呼び出す必要があるので
    // ハンドラ経由で表示して結果を待つ
    static int showDialogSync(TextItem request, String buttonLabels[])
    {
        // The dialog task overwrites this 1 with its own default before showing the dialog.
        final int[] result = new int[] { 1 };
        
        // ダイアログの結果（＝button）が出るまで待つ。
        final CountDownLatch latch = new CountDownLatch(1);

        
        // The caller must not be on the UI thread. The posted task runs there, so blocking that
        // thread in await would keep the dialog from ever appearing.
        handler.post(new ChoiceDialogTask(request, latch, buttonLabels, result));
        // An interrupt is swallowed and await is retried, so this returns only after a button
        // press or a cancel has counted the latch down.
        while (true) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                continue;
            }
            break;
        }
        return result[0];
    }

    /**
     * Posts and returns at once. handler is null until initialize has run.
     */
    public static void runOnUiThread(Runnable task)
    {
        handler.post(task);
    }
    
    // UIスレッドで実行し、終了まで待つ。発生した例外は呼び出し側で投げ直す
    public static void runOnUiThreadAndWait(Runnable r)
    {
        try
        {
            final Throwable[] t1 = new Throwable[] { null };
            
            final CountDownLatch latch = new CountDownLatch(1);
            
            
            // The task receives t1 and the latch; any throwable it stores in t1 is rethrown below
            // on this thread.
            handler.post(new LatchedRunnable(r, t1, latch));
            latch.await();
            if (t1[0] != null)
            {
                if (t1[0] instanceof Error)
                    throw (Error)t1[0];
                else
                    throw (RuntimeException)t1[0];
            }
        }
        catch (Exception e)
        {
            // An Error rethrown above passes through, because this catches only Exception. A
            // rethrown RuntimeException or an InterruptedException from await is wrapped in a new
            // Error.
            throw new Error(e);
        }
    }
    
    /**
     * Type 0 shows only buttonLabels[0] with the info icon. The result is discarded.
     */
    public static void showDialog(String text, String buttonLabels[])
    {
        final TextItem request = new TextItem(0, "");
        request.setText(text);
        showDialogSync(request, buttonLabels);
    }
    
    public static boolean showYesNoDialog(String title, String text, String positiveLabel, String negativeLabel)
    {
        // Stays false when the dialog is cancelled, because the cancel listener only opens the
        // latch.
        final boolean[] result = new boolean[] { false };
        
        // ダイアログの結果（＝button）が出るまで待つ。
        final CountDownLatch latch = new CountDownLatch(1);
        
        
        handler.post(new ConfirmDialogTask(title, text, positiveLabel, result, latch, negativeLabel));
        while (true) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                continue;
            }
            break;
        }
        return result[0];
    }
    
    public static String getModel()
    {
        return Build.MODEL;
    }
    
    public static void finishActivity(final Activity a)
    {
        a.finish();
    }
    
    /**
     * setOptions calls this after starting another activity. It first polls about every 16 ms
     * (1000 / 60 in integer math) for up to 1000 ms until focus is lost, then waits with no limit
     * until the window has focus again.
     */
    public static void waitForFocus(final Activity a)
    {
        final long startTime = System.currentTimeMillis();
        // フォーカスがある間は最大1秒待つ
        while (true)
        {
            try
            {
                Thread.sleep(1000 / 60);
            }
            catch (final InterruptedException ie)
            {
            }
            
            if (System.currentTimeMillis() - startTime >= 1000 || !a.hasWindowFocus())
            {
                break;
            }
        }
        // フォーカスが戻るまで待つ
        while (true)
        {
            try
            {
                Thread.sleep(1000 / 60);
            }
            catch (final InterruptedException ie)
            {
            }
            if (a.hasWindowFocus())
            {
                break;
            }
        }
        
    }
    
    /**
     * showMessage blocks until the dialog is dismissed, and only then does quit finish the
     * activity.
     */
    public static void showErrorAndQuit(String text)
    {
        showMessage(text);
        AppHost.getInstance().quit();
    }
    
    /**
     * Uses type 0, so of the four labels only Messages entry 28 appears as a button.
     */
    public static void showMessage(String text)
    {
        final TextItem request = new TextItem(0, "");
        request.setText(text);
        AppHost.showFourButtonDialog(request);
    }
    
    /** シングルトン */
    public static AppHost getInstance()
    {
        return (AppHost)instance;
    }
    
    
    // SDKバージョンからhoneycombかどうかを確認する
    public static boolean isHoneycombOrNewer()
    {
        return android.os.Build.VERSION.SDK_INT >= 12;
    }
    
    public static PageContext getCanvas()
    {
        // Throws ClassCastException if the current display's peer is not a PageContext.
        return (PageContext)Display2.getCurrent().peer;
    }
    
    public static CanvasDisplay getDeviceInfo()
    {
        return (CanvasDisplay)instance.display;
    }
    
    public static int[] getScreenSize()
    {
        return screenSize;
    }
    
    private String getResourceDir()
    {
        // Both extractZipResource and openInternalResource use this path, so names inside the zip
        // are the names openInternalResource can open.
        return AppHost.activity.getFilesDir().getPath() + File.separatorChar + "internal_res/";
    }
    
    private GalneniaWebPanel gameView = null;
    /**
     * Holds fonts made by createFont, keyed by face alone.
     */
    private HashMap textureCache = new HashMap();
    private String resourceBase = "";
    /**
     * mainRequest and secondaryRequest are each created at most once, by initPrimaryRequest and
     * initSecondaryRequest.
     */
    private CacheStore mainRequest = null;
    private CacheStore secondaryRequest = null;
    private UrlHandler menuCallback = null;
    private CommandHandler eventListener = null;

    @Override
    public int getMetric(TextItem request)
    {
        return showFourButtonDialog(request);
    }

    @Override
    public Bitmap2 createImage(GL10 gl, int width, int height, int[] pixels, int offset, int format)
    {
        // format indexes this table: 3 gives RGB_565, 5 gives ARGB_4444 and 6 gives ARGB_8888.
        // Indexes 0 to 2 and 4 hold no config, and an index above 6 throws
        // ArrayIndexOutOfBoundsException.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
            (new Bitmap.Config[] { null, null, null, Bitmap.Config.RGB_565, null, Bitmap.Config.ARGB_4444,
                Bitmap.Config.ARGB_8888 })[format]);
        // The stride is width, so pixels must hold at least offset + width * height values.
        bitmap.setPixels(pixels, offset, width, 0, 0, width, height);
        return new BitmapImage(bitmap, format);
    }

    @Override
    public SceneNode loadImage(GL10 gl, byte[] data)
    {
        // ネイティブ形式はヘッダの2バイトで判別する
        if (strict)
        {
            // In strict mode data must have at least two bytes, or this indexing throws. A header
            // matching none of the four pairs falls through to the base loader.
            if ((data[0] == 'D') && (data[1] == '4'))
            {
                return NativeGlesLoader.loadDataSet(data);
            }
            if ((data[0] == 'M') && (data[1] == 'T'))
            {
                return NativeGlesLoader.loadActionTable(data);
            }
            if ((data[0] == 'M') && (data[1] == 'B'))
            {
                return new NativeGlesFigure(NativeGlesLoader
                    .LoadNativeFigure(data));
            }
            if ((data[0] == 'B') && (data[1] == 'M'))
            {
                return NativeGlesLoader.loadTexture(data);
            }
        }
        return super.loadImage(gl, data);
    }

    @Override
    public RenderPass createDrawable(RenderNode figure)
    {
        if (strict)
        {
            // The cast assumes the figure came from loadImage's native "MB" branch.
            return NativeGlesLoader.buildBoneData((NativeGlesFigure)figure);
        }
        else
        {
            return super.createDrawable(figure);
        }
    }

    public void setMenuCallback(UrlHandler feature)
    {
        menuCallback = feature;
    }

    public void setEventListener(CommandHandler listener)
    {
        eventListener = listener;
    }

    @Override
    public Font createFont(int size, int face)
    {
        // The key ignores size. For example, createFont(12, f) followed by createFont(24, f)
        // returns the same 12-size PaintBuffer both times.
        PaintBuffer font;
        if (!textureCache.containsKey(face)) {
            font = new PaintBuffer(size, face);
            textureCache.put(face, font);
        } else {
            font = (PaintBuffer) textureCache.get(face);
        }
        return font;
    }

    @Override
    public Address2 createRegion(int w, int h)
    {
        return new SizeKey(w, h);
    }

    /**
     * 1回のみキャッシュリクエストを生成する。
     * @param targetUrl
     * @param jar
     * @param cacheId
     * @param appId
     */
    public void initPrimaryRequest(String targetUrl, byte[] jar, String cacheId, String appId)
    {
        // If the constructor throws, the exception is swallowed and mainRequest stays null, so a
        // later call tries again.
        if (mainRequest == null) {
            try {
                mainRequest = new CacheStore(targetUrl, jar, cacheId, appId);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setOptions(int option, String args[])
    {
        // The listener gets the first look; when it returns true, none of the built-in options
        // run.
        if (eventListener != null && eventListener.handle(option, args))
        {
            // リスナーで処理済み
        }
        else if (option == 2)
        {
            // Option 2 with "mente" as the first argument shows message 21 and quits instead of
            // offering a download.
            if (args != null && args[0].equals("mente"))
            {
                showErrorAndQuit(Messages.getText(21));
                return;
            }
            final String message = Messages.getText(22);
            
            // showDialog blocks until dismissed, so setOptions must not run on the UI thread.
            showDialog(message, new String[] { Messages.getText(23) });
            
            // On platform 2 the download URL opens in a viewer and this activity finishes. On
            // other platforms DownLoadController starts with the URL as an extra, and this
            // activity stays.
            if (DeviceInfo.getPlatform() == 2)
            {
                Uri marketUri = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                activity.startActivity(intent);
                activity.finish();
            }
            else
            {
                Intent intent = new Intent();
                intent.setClassName(AppHost.activity.getPackageName(),
                    DownLoadController.class.getName());
                intent.putExtra("DOWNLOAD_URL", downloadUrl);
                activity.startActivity(intent);
            }
            // Blocks until the started activity has taken focus and given it back, or until 1 s
            // passes without focus leaving.
            AppHost.waitForFocus(activity);
        }
        else if (option == 1)
        {
            Uri marketUri = Uri.parse(args[0]);
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            activity.startActivity(intent);
            activity.finish();
        }
        else if (option == 14)
        {
            if (gameView == null)
            {
                // The Rect's right edge is the display height and its bottom edge the content
                // width. Options 14 and 15 differ only in the boolean passed before menuCallback.
                runOnUiThread(new GalneniaWebPanel(
                    new Rect(0, 0, getDeviceInfo().getDisplayHeight(),
                        getDeviceInfo().getContentWidth()),
                    activity, args[0], args[1], args[2], args[3], true, menuCallback));
            }
        }
        else if (option == 15)
        {
            if (gameView == null)
            {
                runOnUiThread(new GalneniaWebPanel(
                    new Rect(0, 0, getDeviceInfo().getDisplayHeight(),
                        getDeviceInfo().getContentWidth()),
                    activity, args[0], args[1], args[2], args[3], false, menuCallback));
            }
        }
        else if( option == 17)
        {
            // args needs at least six entries. Entries 1 to 4 must parse as ints, or
            // NumberFormatException is thrown, and entry 5 is a comma-separated list of allowed
            // URLs.
            WebViewPanel.instance = new WebViewPanel(activity, args[0], Integer.parseInt( args[1] ), Integer.parseInt( args[2] ), Integer.parseInt( args[3] ), Integer.parseInt( args[4] ));

            WebViewPanel.getInstance().setAllowedUrls( args[5].split(",") );
            runOnUiThread( WebViewPanel.instance);
        }
        else if( option == 18)
        {
            if( WebViewPanel.instance != null )
            {
                // Posted only when a WebViewPanel already exists, such as one created by option
                // 17.
                AppHost.runOnUiThread( new IndexRunnable( this, args ) );
            }
        }
        else if (option == 20)
        {
            // Unlike option 1, opening the store link does not finish the activity, and on other
            // platforms option 20 does nothing.
            if (DeviceInfo.getPlatform() == 2)
            {
                Uri marketUri = Uri.parse(storeUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                activity.startActivity(intent);
            }
        }
        else
        {
            super.setOptions(option, args);
        }
    }

    @Override
    public void quit()
    {
        finishActivity(activity);
    }
    
    public void setStoreUrl(String url)
    {
        storeUrl = url;
    }

    public int getRawResourceId(String name)
    {
        // For "res/bgm.zip" this strips the folder to "bgm.zip", and the cut at the first dot
        // below leaves "bgm". A name with no dot makes indexOf return -1, and substring throws.
        int lastSlash = name.lastIndexOf("/");
        if (lastSlash >= 0)
        {
            name = name.substring(lastSlash + 1);
        }

        // remove extension
        String idStr = name.substring(0, name.indexOf("."));

        // getIdentifier returns 0 when no raw resource has that name. extractZipResource treats 0
        // as not found.
        return activity.getResources().getIdentifier(idStr, "raw",
            activity.getPackageName());
    }

    // アプリ外にあるリソースを探索可能にする
    public InputStream openInternalResource(String name)
        throws FileNotFoundException
    {
        InputStream is;
        is = new FileInputStream(getResourceDir() + name);
        return is;
    }

    public void setResourceBase(String path)
    {
        this.resourceBase = path;
    }

    @Override
    public Drawer createGame()
    {
        return new PageContext(activity);
    }
    
    @Override
    public Connector findResource(String name)
    {
        return new AndroidDeviceRoot(name, new XmlDocument(), activity);
    }

    @Override
    public Engine findSound(String name)
    {
        return new JpegEncoder(name);
    }

    public void setDownloadUrl(String url)
    {
        downloadUrl = url;
    }
    
  @Override
  public MediaPlayer createSurface( int id )
  {
      // A negative id selects the no-argument SoundPlayer.
      return id >= 0 ? new SoundPlayer( id ) : new SoundPlayer();
  }

  @Override
  public GL10 requireGL() {
	  EGL10 egl = (EGL10) EGLContext.getEGL();
	  // Needs a current EGL context on the calling thread. getGL2 below is the variant that
	  // returns null when there is none.
	  return (GL10) egl.eglGetCurrentContext().getGL();
  }

  @Override
  public GL10 getGL2() {
	  GL10 gl = null;
	  EGL10 egl = (EGL10) EGLContext.getEGL();
	  EGLContext glContext = egl.eglGetCurrentContext();
	  if (glContext != EGL10.EGL_NO_CONTEXT) {
		  gl = (GL10)glContext.getGL();
	  }
	  return gl;
  }

  @Override
  public boolean isFullscreen() {
	  // True while setGameView has stored a panel; options 14 and 15 open no new panel in that
	  // state.
	  return (gameView != null);
  }

  @Override
  public boolean isLandscape() {
	  return suspended;
  }

  @Override
  public boolean isTouchEnabled() {
	  // Returns the flag set by setMigrationActive.
	  return inputLocked;
  }

  public int getOrientation() {
    return orientation;
  }

  public String getResourceBase() {
    return resourceBase;
  }

  public CacheStore getMainRequest() {
    return mainRequest;
  }

  public CacheStore getSecondaryRequest() {
    return secondaryRequest;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }
  
  private boolean inputLocked = false;
  
  /**
   * Set while a native dialog (migration, waiting) is shown over the game.
   */
  public void setMigrationActive(boolean active) {
    inputLocked = active;
  }
  
  /**
   * The key is fed to the current page once, on its next key poll.
   */
  public void sendKey(int keyCode) {
    getCanvas().setPendingKey(keyCode);
  }
  
  @Override
  public void acquireContext() {
    // bind and release act on the current page's surface, so the page must not change between the
    // two calls.
    getCanvas().surface.bind();
  }
  
  @Override
  public void releaseContext() {
    getCanvas().surface.release();
  }
  
  /**
   * Large or extra-large screen layout (tablets).
   */
  @Override
  public boolean isLargeScreen() {
    return (activity.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  public boolean isPortrait() {
    return getOrientation() == Configuration.ORIENTATION_PORTRAIT;
  }
  
  /**
   * Display metrics follow the current rotation, so width and height swap when the device turns.
   * getLongSide and getShortSide do not; a 480 by 800 screen gives 800 and 480 either way.
   */
  public int getScreenWidth() {
    return activity.getResources().getDisplayMetrics().widthPixels;
  }
  
  public int getScreenHeight() {
    return activity.getResources().getDisplayMetrics().heightPixels;
  }
  
  public int getLongSide() {
    return Math.max(getScreenWidth(), getScreenHeight());
  }
  
  public int getShortSide() {
    return Math.min(getScreenWidth(), getScreenHeight());
  }
  
  @Override
  public int getSignalStrength()
  {
      // Reads the listener's field even if listen failed in initialize.
      return phoneStateListener.signalStrength;
  }
  
  
  private SignalStrengthListener phoneStateListener = new SignalStrengthListener(this);
  
  @Override
  public int getColorDepth() {
    // Below API level 19 the depth is fixed at 5, whatever the base class reports.
    return (Build.VERSION.SDK_INT >= 19) ? super.getColorDepth() : 5;
  }
  
  @Override
  public void gluPerspective(GL10 gl, float fovy, float aspect, float zNear,
      float zFar)
  {
      GLU.gluPerspective(gl, fovy, aspect, zNear, zFar);
  }
  
  @Override
  public boolean isSupported()
  {
      // Compares the stored orientation from setOrientation, not the live configuration. Any value
      // other than portrait, including undefined, returns true.
      return getOrientation() != Configuration.ORIENTATION_PORTRAIT;
  }

  public void extractZipResource(String path, boolean force) throws IOException {
    DataInputStream stream = null;
    int resId = getRawResourceId(path);
    // Nothing happens unless force is true and the raw resource exists.
    if (resId != 0 && force) {
    	InputStream in = activity.getResources().openRawResource(resId);
    	ZipInputStream zipIn = null;
      try {
        zipIn = new ZipInputStream(in);
        // readFully on this wrapper reads from the zip stream's current entry, which ends at the
        // entry boundary.
        stream = new DataInputStream(zipIn);

        // zipファイルエントリ取得ループ
        ZipEntry entry=null;
        // Each entry is written under the resource directory with its path inside the zip, and
        // existing files are overwritten.
        while ((entry = zipIn.getNextEntry()) !=null){
            //Zip内のファイル
            File f = new File(getResourceDir() + entry.getName());
            //親ディレクトリを作成
            f.getParentFile().mkdirs();
            //ディレクトリ以外（ファイルの場合）
            if(!entry.isDirectory()){
                //内容出力
            	FileOutputStream out = new FileOutputStream(f);
      		    try {
                    // The buffer is sized from the entry header. A size of -1 (unknown) throws
                    // NegativeArraySizeException, and an entry shorter than its size makes
                    // readFully throw EOFException.
                    byte[] buf = new byte[(int)entry.getSize()];
                    //読み込み
					stream.readFully(buf);
                    //出力
					out.write(buf, 0, buf.length);
      		    } finally {
					if (out != null) {
						out.close();
					}
				}
            }
            zipIn.closeEntry();
        }
      } finally {
        // The three streams are closed in turn with errors ignored, so a close failure cannot hide
        // an exception from the loop.
        if (stream != null) {
          try {
        	stream.close();
          } catch (Exception ignore) {
          }
        }
        if (zipIn != null) {
            try {
            	zipIn.close();
            } catch (Exception ignore) {
            }
        }
        if (in != null) {
            try {
            	in.close();
            } catch (Exception ignore) {
            }
        }
      }
    }
  }

  @Override
  public int getMode() {
    // The same ContentHost cast as setMuted; the result is the input view's state.
    return ((ContentHost) getCanvas().inputView).getState();
  }

  public void setGameView(GalneniaWebPanel webView) {
    gameView = webView;
  }

  public void initSecondaryRequest(String targetUrl, String cacheId, String appId) {
    // Same once-only rule as initPrimaryRequest, but with no jar bytes. On failure the field stays
    // null so a later call can retry.
    if (secondaryRequest == null) {
      try {
        secondaryRequest = new CacheStore(targetUrl, null, cacheId, appId);
      } catch (Exception e) {
      }
    }
  }

}

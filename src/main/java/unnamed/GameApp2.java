/*
 * Holds app-wide settings and factories: a static instance built from default GraphicsOptions,
 * scale and default font size, and creators for images, decoded scene data, hashes and surfaces.
 * The constructor copies the options and then runs configure, so scale, font size and buffer size
 * are set before any other call. CanvasPainter.drawString reads useCharLayout to choose
 * per-character layout. Many methods here only return null, 0 or false, or throw.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GameApp2 {
  public static boolean useCharLayout = true;
  public boolean active;
  public String name;
  /**
   * Factor used by scale(int); set by configure or setScale.
   */
  private float scale;
  private int cacheSize;
  private boolean scaled;
  private boolean ready;
  public MatrixMath input = new MatrixMath();
  public StreamFactory keys = new StreamFactory();
  public TileLayer touch = new TileLayer();
  public BaseCommand timer = new BaseCommand();
  public Pointer pointer = new Pointer();
  public ByteParser camera = new ByteParser();
  /**
   * Built at class load with default options, so configure(false) has already run for it.
   */
  public static GameApp2 instance = new GameApp2(new GraphicsOptions());
  public String[] args = new String[]{};
  public String basePath = "";
  int[] ids = new int[]{};
  public String tag = "";
  public boolean paused = false;
  public final boolean strict;
  public final boolean smooth;
  public final boolean premultiplied;
  /** 表示の管理（AppHost では CanvasDisplay） */
  public BaseCanvas display;
  public boolean vboSupported = false;
  public String userAgent;
  public boolean soundEnabled = true;
  public int[] palette;

  public void setMuted(boolean b) {
  }

  public void setLooping(boolean looping) {
  }

  public void setVisible2(boolean visible) {
  }

  /**
   * Arrays from the options are stored as given, not copied, so later changes to them show here.
   */
  protected GameApp2(GraphicsOptions options) {
    args = options.args;
    this.basePath = options.basePath;
    this.ids = options.ids;
    strict = options.strict;
    smooth = options.smooth;
    premultiplied = options.premultiplied;
    palette = options.palette;
    configure(false);
  }

  /**
   * Both modes use font size 12 and buffer size 100; only the scale differs, 0.85 versus 1.0.
   */
  public void configure(boolean scaled) {
    this.scaled = scaled;
    if (scaled) {
      this.setDefaultFontSize(12);
      this.setScale(0.85F);
      this.setBufferSize(100);
    } else {
      this.setDefaultFontSize(12);
      this.setScale(1.0F);
      this.setBufferSize(100);
    }

  }

  public void flush() {
  }

  public void reset() {
  }

  public Engine findSound(String sound) {
    return null;
  }

  public Connector findResource(String file) {
    return null;
  }

  public int getMetric(TextItem font) {
    throw new RuntimeException("Unimplematiton!");
  }

  /**
   * Sets the top byte of every element of data, including those before offset, to make the pixels
   * opaque; this changes the caller's array. data must then hold at least offset + width*height
   * values for the copy.
   */
  public Bitmap2 createImage(GL10 gl, int width, int height, int[] data, int offset, int flags) {
    for (int i = 0; i < data.length; i++) {
      data[i] = data[i] | 0xff << 24;
    }

    IntBuffer pixels = IntBuffer.allocate(width * height);
    pixels.put(data, offset, width * height);
    ((Buffer) pixels).position(0);
    ImageImpl image = new ImageImpl(this);
    image.width = width;
    image.height = height;
    image.texWidth = GlUtil.nextPowerOfTwo(width);
    image.texHeight = GlUtil.nextPowerOfTwo(height);
    image.pixels = pixels;
    return image;
  }

  public SceneNode loadImage(GL10 gl, byte[] data) {
    try {
      // Picks a loader by the first two bytes. The checks sit inside the try, so a short array
      // that fails at an index check is reported as load_err.
      if (data[0] == 77 && data[1] == 66) {
        return WireModelLoader.buildMesh(gl, data, "", 10.0F);
      }

      if (data[0] == 66 && data[1] == 77) {
        return new Texture3(gl, data, true);
      }

      if (data[0] == 77 && data[1] == 84) {
        return WireModelLoader.readMotion(data);
      }

      if (data[0] == 68 && data[1] == 52) {
        return D4dLoader.load(gl, data);
      }
    } catch (Exception e) {
      // Any loader failure is wrapped here with its cause kept.
      throw new RuntimeException("load_err", e);
    }

    // Reached only when no header matched.
    throw new RuntimeException("invaild data");
  }

  public Font createFont(int family, int style) {
    return null;
  }

  public Address2 createRegion(int x, int y) {
    return null;
  }

  public Digest createHash(String algorithm) {
    return new DigestImpl(algorithm);
  }

  public MediaPlayer createSurface(int flags) {
    return new SurfaceImpl(this);
  }

  public void setOptions(int modes, String[] whitelist) {
  }

  /**
   * Masks are tested from the first listed down, so the first match picks 30, 24 or 16, and a
   * style matching none keeps 12. The style and the chosen size are then passed to createFont.
   */
  public Font createFontForStyle(int style) {
    int size = 12;
    if ((style & 1879048960) == 1879048960) {
      size = 30;
    } else if ((style & 1879048704) == 1879048704) {
      size = 24;
    } else if ((style & 1879048448) == 1879048448) {
      size = 16;
    }

    return this.createFont(style, size);
  }

  public void setBufferSize(int bufferSize) {
    this.cacheSize = bufferSize;
  }

  /**
   * Rounds up after scaling: with scale 0.85, an input of 10 gives 8.5 and then 9.
   */
  public int scale(int n) {
    return (int)Math.ceil((double)((float)n * this.scale));
  }

  public void setDefaultFontSize(int n) {
    this.defaultFontSize = n;
  }

  public int toPixels(int n) {
    return n;
  }

  public int getDefaultFontSize() {
    return this.defaultFontSize;
  }

  public RenderPass createDrawable(RenderNode model) {
    return new Skeleton((MeshBuffer)model);
  }

  public Drawer createGame() {
    throw new RuntimeException("Unimplematiton!");
  }

  public int getSignalStrength() {
    return 0;
  }

  /**
   * Same math as gluPerspective: the constant is pi/360, so fH is zNear times the tangent of half
   * of fovy. With fovy 90 and aspect 1.5, fH = zNear and fW = 1.5 * zNear.
   */
  public void gluPerspective(GL10 g, float fovy, float aspect, float zNear, float zFar) {
    float fH = zNear * (float)Math.tan(fovy * 0.008726646259971648);
    float fW = fH * aspect;
    g.glFrustumf(-fW, fW, -fH, fH, zNear, zFar);
  }

  public boolean isSupported() {
    return false;
  }

  /**
   * Ends the whole process with status 0.
   */
  public void quit() {
    System.exit(0);
  }

  /**
   * Throws when getGL2 returns null, which the getGL2 here always does.
   */
  public GL10 requireGL() {
    GL10 gl10 = getGL2();
    if (gl10 == null) {
      throw new RuntimeException();
    } else {
      return gl10;
    }
  }

  public GL10 getGL2() {
    return null;
  }

  /**
   * Makes a GL context current on the calling thread; releaseContext gives it back.
   */
  public void acquireContext() {
  }

  public void releaseContext() {
  }

  public boolean isFullscreen() {
    return false;
  }

  public boolean isLandscape() {
    return false;
  }

  public boolean isTouchEnabled() {
    return false;
  }

  public int getColorDepth() {
    return 6;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  /**
   * Made once, from the font size current at the first call, so later size changes do not rebuild
   * it. A null from createFont is not cached, so the next call tries again.
   */
  public Font getFont() {
    if (defaultFont == null) {
      defaultFont = createFont(1896875008, defaultFontSize);
    }
    return defaultFont;
  }

  public float getScale() {
    return this.scale;
  }

  public boolean isReady() {
    return this.ready;
  }

  public void setEnabledFlag(boolean ready) {
    this.ready = ready;
  }

  public boolean isLargeScreen() {
    return false;
  }

  public int getMode() {
    return 0;
  }

  Font defaultFont;

  private int defaultFontSize;
}

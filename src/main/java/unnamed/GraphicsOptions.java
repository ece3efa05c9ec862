/*
 * Mutable settings read once by the GameApp2 constructor; the defaults give premultiplied on, no
 * palette, and empty args and ids.
 */
package unnamed;

public class GraphicsOptions {

  public boolean premultiplied = true;

  public int[] palette = null;

  public boolean smooth = false;

  public boolean strict = false;

  public String[] args = new String[]{};

  public String basePath = "";

  public int[] ids = new int[]{};
}

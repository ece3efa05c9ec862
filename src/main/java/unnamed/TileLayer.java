/*
 * A placeholder: getIndex returns 0, and getIndices and getPalette return null.
 */
package unnamed;

public class TileLayer {
  public int getIndex(Texture tile) {
    return 0;
  }

  public int[] getIndices(Texture[] spec) {
    return null;
  }

  public StreamSource getPalette(int token) {
    return null;
  }
}

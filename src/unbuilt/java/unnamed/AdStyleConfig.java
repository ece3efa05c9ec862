/*
 * Read-only set of ad style values: border, background, text and anchor colors, text size, font
 * family and face, four paddings, a query string and link flags. The class exposes getters only.
 */
package unnamed;

public final class AdStyleConfig {
  /**
   * Holds the same value as SdkConstants.LOG_TAG.
   */
  public static final String LOG_TAG = SdkConstants.LOG_TAG;

  private int borderColor;

  private int borderThickness;

  private int backgroundColor;

  private int textColor;

  private int textSize;

  private String fontFamily;

  private String fontFace;

  private String query;

  /**
   * Kept as a raw int; nothing in this class interprets its bits.
   */
  private int linkFlags;

  private int anchorColor;

  private int paddingTop;

  private int paddingBottom;

  private int paddingLeft;

  private int paddingRight;

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public String getQuery() {
    return query;
  }

  public int getPaddingTop() {
    return paddingTop;
  }

  public int getPaddingBottom() {
    return paddingBottom;
  }

  public int getPaddingLeft() {
    return paddingLeft;
  }

  public int getPaddingRight() {
    return paddingRight;
  }

  public int getBorderThickness() {
    return borderThickness;
  }

  public int getBorderColor() {
    return borderColor;
  }

  public int getTextColor() {
    return textColor;
  }

  public String getFontFace() {
    return fontFace;
  }

  public int getTextSize() {
    return textSize;
  }

  public String getFontFamily() {
    return fontFamily;
  }

  public int getAnchorColor() {
    return anchorColor;
  }

  public int getLinkFlags() {
    return linkFlags;
  }
}

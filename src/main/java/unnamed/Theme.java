/*
 * Holds the app-wide drawing constants: panel geometry centred on the display, the fonts, a fixed
 * palette built with Graphics.rgb and Graphics.argb, and helpers that return a palette colour with
 * an alpha chosen by the caller. Two static blocks fill the fields in source order, with the
 * layout block first, so the panel values exist before the colour block runs. backgroundColor and
 * highlightColor are private and read through getters, and nothing here changes them after the
 * class loads.
 */
package unnamed;

/**
 * Stores colour scheme values, active font handles, and panel/layout metrics used for
 * rendering. Depends on the platform display, graphics utilities, and rendering primitives.
 * Responsible for static configuration and color lookup helpers.
 */
public class Theme
{
   public static int panelWidth;
   public static int panelHeight;
   public static int panelLeft;
   public static int panelRight;
   public static int panelGap;
   public static Font panelFont;
   public static Font smallFont;

   static
   {
      panelWidth = 240;
      panelHeight = 320;
      // Centres a 240-wide panel: a 480-pixel display gives panelLeft 120 and panelRight 360.
      panelLeft = (Display2.getWidth() - panelWidth) / 2;
      panelRight = panelLeft + panelWidth;
      panelGap = 50;
      // The pet list (ItemSlot) and the pet status (PetStatusPanel) draw with it.
      panelFont = Font.createDefaultFont();
      smallFont = null;
   }

   /** Background fill colour for the theme. */
   public static final int colorBackdrop;
   /** Preset colour values reused throughout rendering. */
   public static final int colorBrightGreen;
   public static final int colorGreen;
   public static final int colorWhite;
   public static final int colorGold;
   public static final int colorYellowAlpha;
   public static final int colorGreyAlpha;
   public static final int colorGrey;
   public static final int colorDark;
   public static final int colorRed;
   public static final int colorBlue;
   public static final int colorPaleYellow;
   public static final int colorTeal;
   public static final int colorLightGreen;
   public static final int colorDarkOlive;
   public static final int colorGreyGreen;
   public static final int colorOlive;
   public static final int colorDarkGreen;
   public static final int colorAmber;
   public static final int colorBrown;
   public static final int colorDarkBrown;
   public static final int colorTan;
   public static final int colorPaleTan;
   public static final int colorLightBrown;
   public static final int colorClayBrown;
   /** Key colour: pixels of this colour are drawn transparent. */
   public static final int transparentColor;
   /** Default font. */
   public static final Font defaultFont;
   /** Shared scroll bar renderer. */
   public static final ScrollBarRenderer2 padding;
   /**
    * Set in the second static block from the first character of a one-character string.
    */
   public static char separatorChar;

   private static int backgroundColor;
   private static int highlightColor;

   public static int getBackgroundColor()
   {
      return backgroundColor;
   }

   public static int getHighlightColor()
   {
      return highlightColor;
   }

   /**
    * Each helper passes its alpha as the last argument and keeps the RGB part of the matching
    * palette colour.
    */
   public static int whiteWithAlpha(int alpha)
   {
      return Graphics.argb(255, 255, 255, alpha);
   }

   public static int yellowWithAlpha(int alpha)
   {
      // Halves the given alpha with integer maths: 255 gives 127, matching colorYellowAlpha, and
      // 200 gives 99.
      return Graphics.argb(255, 244, 92, alpha * 127 / 255);
   }

   public static int greyWithAlpha(int alpha)
   {
      return Graphics.argb(137, 137, 137, alpha);
   }

   public static int redWithAlpha(int alpha)
   {
      return Graphics.argb(207, 22, 35, alpha);
   }

   public static int lightGreenWithAlpha(int alpha)
   {
      return Graphics.argb(192, 206, 119, alpha);
   }

   public static int darkOliveWithAlpha(int alpha)
   {
      return Graphics.argb(81, 86, 33, alpha);
   }

   public static int oliveWithAlpha(int alpha)
   {
      return Graphics.argb(148, 159, 93, alpha);
   }

   public static int darkGreenWithAlpha(int alpha)
   {
      return Graphics.argb(114, 124, 62, alpha);
   }

   /**
    * Runs after the layout block and assigns every blank final field, which Java requires to
    * happen before class initialisation completes.
    */
   static
   {
      // Assigning isPanelOpen before its declaration further down is legal because the assignment
      // uses the simple name.
      isPanelOpen = false;
      defaultFont = Font.createDefaultFont();
      padding = new ScrollBarRenderer2();
      colorWhite = Graphics.rgb(255, 255, 255);
      colorGold = Graphics.rgb(255, 223, 95);
      colorYellowAlpha = Graphics.argb(255, 244, 92, 127);
      colorGreyAlpha = Graphics.argb(137, 137, 137, 127);
      colorGrey = Graphics.rgb(137, 137, 137);
      colorDark = Graphics.rgb(48, 50, 45);
      colorRed = Graphics.rgb(207, 22, 35);
      colorBlue = Graphics.rgb(0, 161, 233);
      colorGreen = Graphics.rgb(0, 255, 0);
      colorBrightGreen = Graphics.rgb(0, 239, 0);
      colorPaleYellow = Graphics.rgb(217, 227, 134);
      colorTeal = Graphics.rgb(110, 174, 158);
      colorLightGreen = Graphics.rgb(192, 206, 119);
      colorDarkOlive = Graphics.rgb(81, 86, 33);
      colorGreyGreen = Graphics.rgb(93, 123, 95);
      colorOlive = Graphics.rgb(148, 159, 93);
      colorDarkGreen = Graphics.rgb(114, 124, 62);
      colorAmber = Graphics.rgb(255, 192, 0);
      colorBrown = Graphics.rgb(171, 106, 16);
      colorDarkBrown = Graphics.rgb(84, 74, 53);
      colorTan = Graphics.rgb(230, 179, 100);
      colorPaleTan = Graphics.rgb(225, 210, 152);
      colorLightBrown = Graphics.rgb(227, 165, 111);
      colorClayBrown = Graphics.rgb(177, 100, 37);
      transparentColor = Graphics.rgb(255, 0, 255);
      colorBackdrop = Graphics.argb(20, 29, 55, 159);
      // The background colour starts as the backdrop colour, and getBackgroundColor returns it.
      backgroundColor = colorBackdrop;
      highlightColor = -1609294537;
      separatorChar = "\u301C".charAt(0);
   }

   public static boolean isPanelOpen;
}

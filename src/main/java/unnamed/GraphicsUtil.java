/*
 * Static helpers the UI code calls for colour conversion, text measurement and wrapping, array
 * shifting, bar, scrollbar, gradient and tint drawing, and loading text and archive data. Text
 * width is counted in units from charWidth (1 for narrow characters, 2 for wide, 0 for marks).
 * findLineEnd multiplies those units by jitter of half the font height, and wrapText calls
 * findLineEnd in two passes, first to count lines and then to cut them. Tinted copies are made by
 * filling a new bitmap with Theme.transparentColor, drawing the source over it and calling
 * fillTint, which leaves pixels of that colour alone. The only state kept is the shared Random
 * behind nextInt.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

public class GraphicsUtil {
    /**
     * Shared generator for nextInt; every caller draws from the same sequence.
     */
    private static Random random = new Random();

    /**
     * Hue is wrapped into 0..359 and saturation clamped to 0..255, while value keeps 255 when
     * above 255 and is raised to 0 when negative. Components go to Graphics.argb as red, green,
     * blue, then alpha, the order getColor also uses. Example: hue 90, saturation 255, value 255
     * gives sector 1 and fraction 0.5, so g and r both truncate to 127 and b to 0; case 1 then
     * yields red 127, green 255, blue 0.
     */
    public static int hsvToRgb(int hue, int saturation, int value, int alpha) {
        int rgb = 0;
        int v = 255;
        while (hue >= 360) {
            hue -= 360;
        }
        while (hue < 0) {
            hue += 360;
        }
        if (saturation > 255) {
            saturation = 255;
        }
        if (saturation < 0) {
            saturation = 0;
        }
        if (value <= 255) {
            v = value;
        }
        if (v < 0) {
            v = 0;
        }
        // sector picks one of six 60-degree bands, 0..5, because hue is already below 360; p2 is
        // the position inside that band, from 0 up to but not including 1.
        int sector = hue / 60;
        float p2 = hue / 60.0f - sector;
        float ns = saturation / 255.0f;
        float nv = v / 255.0f;
        // b is the smallest channel, g falls across the band from v toward b, and r rises from b
        // toward v; the switch places these three values and v differently for each sector.
        int b = (int) ((1.0f - ns) * nv * 255.0f);
        int g = (int) ((1.0f - (p2 * ns)) * nv * 255.0f);
        int r = (int) ((1.0f - (ns * (1.0f - p2))) * nv * 255.0f);
        switch (sector) {
            case 0:
                rgb = Graphics.argb(v, r, b, alpha);
                break;
            case 1:
                rgb = Graphics.argb(g, v, b, alpha);
                break;
            case 2:
                rgb = Graphics.argb(b, v, r, alpha);
                break;
            case 3:
                rgb = Graphics.argb(b, g, v, alpha);
                break;
            case 4:
                rgb = Graphics.argb(r, b, v, alpha);
                break;
            case 5:
                rgb = Graphics.argb(v, b, g, alpha);
                break;
        }
        return rgb;
    }

    /**
     * Collects every line from the reader into a Vector and then into an exactly sized array. On
     * an IOException it prints the trace, calls exitWithError with message 413 and returns null;
     * both readers are closed on every path.
     */
    public static String[] readLines(InputStream is) {
        GameThread.runGarbageCollection();
        LineReader br = null;
        InputStreamReader isr = null;
        try {
            isr = IoUtils2.newReader(is);
            br = new LineReader(isr);
            Vector lineVec = new Vector();
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                lineVec.addElement(line);
            }
            String[] lines = new String[lineVec.size()];
            lineVec.copyInto(lines);
            return lines;
        } catch (IOException e) {
            e.printStackTrace();
            GameThread.exitWithError(MessageUtils.getText(413));
            return null;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Each pass moves the angle by one 360 step and then checks the half-open range [0, 360), so
     * large values take several passes, e.g. -725 becomes -365, then -5, then 355. The check is
     * repeated because adding 360 to a tiny negative float can round to exactly 360.0f, which the
     * next pass brings to 0.
     */
    public static float normalizeAngle(float angle) {
        while (true) {
            if (angle < 0.0f) {
                angle += 360.0f;
            } else if (angle >= 360.0f) {
                angle -= 360.0f;
            }
            if (0.0f <= angle && angle < 360.0f) {
                return angle;
            }
        }
    }

    public static float shrink(float value) {
        return value / 1.5f;
    }

    /**
     * Scales coeff by echoInt(100) divided by 100; findLineEnd and scaleToFont use it to turn
     * width units into pixels.
     */
    public static float jitter(float coeff) {
        return (GameThread.instance.getGameLoadContext().echoInt(100) * coeff) / 100.0f;
    }

    public static String[] wrapTextDefault(String str, int width) {
        return wrapText(str, width, Theme.defaultFont);
    }

    /**
     * Keeps the longest prefix whose summed charWidth stays within maxWidth; the character that
     * would overflow is dropped. Example: "abc" followed by a wide character with maxWidth 4 sums
     * 1, 2, 3, then 5, so "abc" is returned. Null gives null and an empty string is returned as
     * is.
     */
    public static String truncateText(String text, int maxWidth) {
        if (text == null) {
            return null;
        }
        if (text.length() <= 0) {
            return text;
        }
        int len = 0;
        int i = 0;
        for (; i < text.length(); i++) {
            len += charWidth(text.charAt(i));
            if (len > maxWidth) {
                break;
            }
        }
        return i < text.length() ? text.substring(0, i) : text;
    }

    /**
     * Converts a width in charWidth units to pixels, rounding up so the result never falls short.
     */
    public static int scaleToFont(int width, Font font) {
        return (int) Math.ceil(jitter(font.getHeight() * 0.5f) * width);
    }

    public static int findLineEnd(String text, int start, int maxChars, int maxWidth, boolean markup, Font font) {
        return findLineEnd(text.toCharArray(), start, maxChars, maxWidth, markup, font);
    }

    /**
     * Sums charWidth without any font scaling; start + numChars must not run past the array end.
     */
    public static int measureChars(char[] text, int start, int numChars) {
        int length = 0;
        for (int i = start; i < start + numChars; i++) {
            length += charWidth(text[i]);
        }
        return length;
    }

    /**
     * Returns the index after the last character that fits on a line; a line break ends the line
     * and is included in it.
     */
    public static int findLineEnd(char[] text, int start, int maxChars, int maxWidth, boolean markup, Font font) {
        // inTag carries across loop passes so every character from '<' through the next '>' is
        // skipped without adding width.
        boolean inTag = false;
        int i = 0;
        float length = 0.0f;
        float jitter = jitter(font.getHeight() * 0.5f);
        while (i < maxChars && start + i < text.length) {
            // A tab ends the line just as a line break does; a "\r\n" pair is consumed as one
            // break, so the next line starts after both characters.
            if (text[start + i] == '\r' || text[start + i] == '\n' || text[start + i] == '\t') {
                if (text[start + i] == '\r' && start + i + 1 < text.length && text[start + i + 1] == '\n') {
                    i++;
                }
                i++;
                break;
            } else if (inTag) {
                if (text[start + i] == '>') {
                    inTag = false;
                }
                i++;
            } else if (markup && text[start + i] == '<') {
                inTag = true;
                // When the tag after '<' is TextMarkup.breakTag, i jumps over '<', the tag and one
                // closing '>' (hence length + 2), and the line ends there, so the tag stays in
                // this line.
                if (start + i + 1 < text.length && startsWithAt(TextMarkup.breakTag, start + i + 1, text)) {
                    i += TextMarkup.breakTag.length + 2;
                    break;
                }
                i++;
            } else {
                // The character that would push the width past maxWidth is left for the next line;
                // a negative maxWidth turns the width limit off, leaving only maxChars and line
                // breaks.
                length += charWidth(text[start + i]) * jitter;
                if (maxWidth >= 0 && length > maxWidth) {
                    break;
                }
                i++;
            }
        }
        // The result is an absolute index into text. It equals start when the first visible
        // character is already too wide, which callers must treat as no progress.
        return i + start;
    }

    /**
     * Unlike measureString, this applies the font scaling from scaleToFont to the summed units.
     */
    public static int measureWidth(char[] text, Font font) {
        return scaleToFont(measureChars(text, 0, text.length), font);
    }

    /**
     * Returns a new bitmap of the same size. Because fillTint runs in mode 0 with strength 255,
     * every pixel the image covered becomes exactly tintColor and the background stays
     * transparent, giving a one-colour silhouette.
     */
    public static Bitmap2 createTinted(Bitmap2 image, int tintColor) {
        Bitmap2 newImage = Bitmap2.createEmpty(image.getWidth(), image.getHeight());
        Graphics g = newImage.newGraphics();
        g.setColor(Theme.transparentColor);
        g.fillRect(0, 0, newImage.getWidth(), newImage.getHeight());
        g.drawImage(image, 0, 0);
        fillTint(newImage, g, tintColor, 0, 0, 255);
        g.release();
        return newImage;
    }

    /**
     * A partial value shrinks the bar to (width - 1) * value / max, but never below 1 pixel while
     * value is positive; value at or above max draws full width. Example: width 50, value 3, max
     * 10 gives 49 * 3 / 10 = 14.
     */
    public static void drawBevelBar(int value, int max, int x, int y, int width, int height, int red, int green, int blue, Graphics g) {
        if (value < max) {
            width = ((width - 1) * value) / max;
            if (width <= 0 && value > 0) {
                width = 1;
            }
        }
        // The height is split into a top band h1 (a quarter, at least 1 from height 2), a bottom
        // band h2 (half the rest, at least 1 from height 3) and the middle h3. Height 8 gives h1
        // 2, h2 3, h3 3.
        int h1 = height / 4;
        if (h1 <= 0 && height >= 2) {
            h1 = 1;
        }
        int h2 = (height - h1) / 2;
        if (h2 <= 0 && height >= 3) {
            h2 = 1;
        }
        int h3 = (height - h1) - h2;
        // The middle uses the given colour, the bottom band that colour plus 64 per channel and
        // the top band plus 128, each clamped at 255, so the bar brightens toward its top edge.
        g.setColor(Graphics.rgb(red, green, blue));
        g.fillRect(x, y + h1, width, h3);
        int r2 = red + 64;
        int g2 = green + 64;
        int b2 = blue + 64;
        if (r2 > 255) {
            r2 = 255;
        }
        if (g2 > 255) {
            g2 = 255;
        }
        if (b2 > 255) {
            b2 = 255;
        }
        if (h2 > 0) {
            g.setColor(Graphics.rgb(r2, g2, b2));
            g.fillRect(x, y + h1 + h3, width, h2);
        }
        int r3 = r2 + 64;
        int g3 = g2 + 64;
        int b3 = b2 + 64;
        if (r3 > 255) {
            r3 = 255;
        }
        if (g3 > 255) {
            g3 = 255;
        }
        if (b3 > 255) {
            b3 = 255;
        }
        if (h1 > 0) {
            g.setColor(Graphics.rgb(r3, g3, b3));
            g.fillRect(x, y, width, h1);
        }
    }

    /**
     * Draws a scroll thumb whose size and position follow visible and total; nothing is drawn when
     * height is below 3. Example: height 100, total 50, visible 10, offset 45 gives a 20-pixel
     * thumb; the offset is at or past total - visible, so it is pinned to y + 80 rather than the
     * computed y + 90, which would run past the bottom.
     */
    public static void drawFrame(int visible, int total, int offset, int x, int y, int width, int height, Graphics g) {
        int barHeight = (height * visible) / total;
        if (height >= 3) {
            int barY = (offset * height) / total + y;
            // A visible thumb is kept at least 3 pixels tall so it stays drawable and can be seen.
            if (visible > 0 && barHeight < 3) {
                barHeight = 3;
            }
            if (offset >= total - visible) {
                barY = height - barHeight + y;
            }
            // When the thumb would be as tall as the area, the whole area is drawn instead.
            if (barHeight < height) {
                y = barY;
                height = barHeight;
            }
            // The vertical pieces start at y + 1 and are height - 2 tall, leaving the top and
            // bottom rows for the cap rows drawn after them. Widths up to 2 use a single middle
            // piece; wider thumbs get left and right edges of bw pixels (1 below width 5, else 2)
            // around a middle fill.
            if (width <= 2) {
                UiImages.drawButton(g, x, y + 1, width, height - 2, 26, 12, width, 2);
            } else {
                int bw = 2;
                if (width < 5) {
                    bw = 1;
                }
                UiImages.drawButton(g, x, y + 1, bw, height - 2, 24, 12, bw, 2);
                UiImages.drawButton(g, x + width - bw, y + 1, bw, height - 2, 31 - bw, 12, bw, 2);
                UiImages.drawButton(g, x + bw, y + 1, (width - bw) - bw, height - 2, 26, 12, 3, 2);
            }
            UiImages.drawButton(g, x, y + height - 1, width, 1, 24, 14, 1, 1);
            int corner;
            // Wider thumbs get their own top-right corner pixel, so the top row is shortened by
            // one to leave room for it.
            if (width <= 2) {
                corner = 0;
            } else {
                UiImages.drawButton(g, x + width - 1, y, 1, 1, 30, 11, 1, 1);
                corner = 1;
            }
            UiImages.drawButton(g, x, y, width - corner, 1, 24, 11, 1, 1);
        }
    }

    /**
     * Draws arg2 - arg1 + 1 one-pixel lines, each colour moved by i / numColors of the way from
     * the first colour toward the second, so the last line stops one step short of the end colour.
     * Example: red from 0 to 100 over 4 lines gives 0, 25, 50, 75. fillType 0 draws rows across
     * the full width; any other value draws columns.
     */
    public static void fillGradient(Bitmap2 image, Graphics g, int fillType, int arg1, int arg2, int r1, int g1, int b1, int r2, int g2, int b2) {
        int numColors = (arg2 - arg1) + 1;
        for (int i = 0; i < numColors; i++) {
            g.setColor(Graphics.rgb(r1 - (((r1 - r2) * i) / numColors), g1 - (((g1 - g2) * i) / numColors), b1 - (((b1 - b2) * i) / numColors)));
            if (fillType == 0) {
                g.drawLine(0, i + arg1, image.getWidth() - 1, i + arg1);
            } else {
                g.drawLine(i + arg1, 0, i + arg1, image.getHeight());
            }
        }
    }

    public static void fillVerticalGradient(Bitmap2 image, Graphics g, int r1, int g1, int b1, int r2, int g2, int b2) {
        fillGradient(image, g, 0, 0, image.getHeight() - 1, r1, g1, b1, r2, g2, b2);
    }

    public static void fillHorizontalGradient(Bitmap2 image, Graphics g, int r1, int g1, int b1, int r2, int g2, int b2) {
        fillGradient(image, g, 1, 0, image.getWidth() - 1, r1, g1, b1, r2, g2, b2);
    }

    /**
     * dx, dx2, dy and dy2 pass through unchanged; width and width2 are scaled by image width over
     * dx3, and height and height2 by image height over dy3. Multiplying before dividing keeps
     * integer precision, e.g. width 5, image width 64, dx3 32 gives 10.
     */
    public static void drawScaledRegion(Graphics g, Bitmap2 image, int dx, int dx2, int dy, int dy2, int width, int height, int width2, int height2, int dx3, int dy3) {
        int scaleX = image.getWidth();
        int scaleY = image.getHeight();
        g.drawImageScaled(image, dx, dx2, dy, dy2, (width * scaleX) / dx3, (height * scaleY) / dy3, (scaleX * width2) / dx3, (height2 * scaleY) / dy3);
    }

    /**
     * Moves the (shared) sprite to x, y and draws it there.
     */
    public static void drawImage(Graphics g, Drawable3 image, int x, int y) {
        image.posX = x;
        image.posY = y;
        image.draw(g);
    }

    /**
     * y is shifted by the ascent of Theme.defaultFont whatever font g has set.
     */
    public static void drawBaselineText(Graphics g, String str, int x, int y) {
        g.drawString(str, x, Theme.defaultFont.getAscent() + y);
    }

    /**
     * points holds x,y pairs, and each pair is joined to the next, so n points give n - 1 segments
     * and fewer than two points draw nothing.
     */
    public static void drawPolyline(Graphics g, int[] points) {
        for (int i = 0; i < points.length - 2; i += 2) {
            g.drawLine(points[i], points[i + 1], points[i + 2], points[i + 3]);
        }
    }

    /**
     * Tints every non-transparent pixel: mode 0 replaces, 1 adds, 2 subtracts, 3 multiplies.
     */
    public static void fillTint(Bitmap2 image, Graphics g, int tintColor, int tintMode, int alpha, int strength) {
        // Tint channels are scaled by strength / 255; the clamps only matter when strength is
        // above 255.
        int br = (((tintColor >> 16) & 255) * strength) / 255;
        int bg = (((tintColor >> 8) & 255) * strength) / 255;
        int bb = ((tintColor & 255) * strength) / 255;
        if (br > 255) {
            br = 255;
        }
        if (bg > 255) {
            bg = 255;
        }
        if (bb > 255) {
            bb = 255;
        }
        int tint = (br << 16) | (bg << 8) | bb;
        // The whole bitmap is read back through g, so g must draw onto image.
        int[] rgbData = g.readPixels(0, 0, image.getWidth(), image.getHeight(), null, 0);
        for (int i = 0; i < rgbData.length; i++) {
            // Only the pixel's RGB is compared, so a pixel that matches Theme.transparentColor
            // keeps its colour and everything else is changed.
            if (Graphics.rgb((rgbData[i] >> 16) & 255, (rgbData[i] >> 8) & 255, rgbData[i] & 255) != Theme.transparentColor) {
                // Each source channel is first scaled by alpha / 255; with alpha 0, as
                // createTinted and renderDrawable pass, add mode yields the tint alone and
                // multiply mode yields black.
                int teamColorR = (((rgbData[i] >> 16) & 255) * alpha) / 255;
                int teamColorG = (((rgbData[i] >> 8) & 255) * alpha) / 255;
                int teamColorB = ((rgbData[i] & 255) * alpha) / 255;
                // A tintMode outside 0..3 matches no case and leaves the pixel unchanged. Example
                // for mode 3: red 200 at alpha 255 with tint red 128 gives 200 * 128 / 255 = 100.
                switch (tintMode) {
                    case 0:
                        rgbData[i] = tint;
                        break;
                    case 1: {
                        int br2 = teamColorR + br;
                        int bg2 = teamColorG + bg;
                        int bb2 = teamColorB + bb;
                        if (br2 > 255) {
                            br2 = 255;
                        }
                        if (bg2 > 255) {
                            bg2 = 255;
                        }
                        if (bb2 > 255) {
                            bb2 = 255;
                        }
                        rgbData[i] = bb2 | ((bg2 << 8) | (br2 << 16));
                        break;
                    }
                    case 2: {
                        int br3 = teamColorR - br;
                        int bg3 = teamColorG - bg;
                        int bb3 = teamColorB - bb;
                        if (br3 < 0) {
                            br3 = 0;
                        }
                        if (bg3 < 0) {
                            bg3 = 0;
                        }
                        if (bb3 < 0) {
                            bb3 = 0;
                        }
                        rgbData[i] = bb3 | ((bg3 << 8) | (br3 << 16));
                        break;
                    }
                    case 3:
                        rgbData[i] = ((teamColorR * br) / 255) << 16 | ((teamColorG * bg) / 255) << 8 | ((teamColorB * bb) / 255);
                        break;
                }
            }
        }
        // The changed pixels are written back over the whole bitmap, then setTint and replaceColor
        // are called with Theme.transparentColor.
        g.drawPixels(0, 0, image.getWidth(), image.getHeight(), rgbData, 0);
        image.setTint(Theme.transparentColor);
        image.replaceColor(true);
    }

    /**
     * colors holds 0xRRGGBB values; n colours make n - 1 column segments across the width, and
     * fewer than two draw nothing. Segment i runs from column i * width / (n - 1) to (i + 1) *
     * width / (n - 1), clamped to width - 1; neighbouring segments share a column, which the later
     * one draws over. Width 100 with 3 colours gives columns 0..50 and 50..99.
     */
    public static void fillGradientStops(Bitmap2 image, Graphics g, int[] colors) {
        int width = image.getWidth();
        int numColors = colors.length - 1;
        for (int i = 0; i < numColors; i++) {
            int tx1 = ((i + 0) * width) / numColors;
            int tx2 = (((i + 0) + 1) * width) / numColors;
            if (tx1 < 0) {
                tx1 = 0;
            }
            if (tx2 >= width) {
                tx2 = width - 1;
            }
            fillGradient(image, g, 1, tx1, tx2, (colors[i + 0] >> 16) & 255, (colors[i + 0] >> 8) & 255, (colors[i + 0] >> 0) & 255, (colors[(i + 0) + 1] >> 16) & 255, (colors[(i + 0) + 1] >> 8) & 255, (colors[(i + 0) + 1] >> 0) & 255);
        }
    }

    public static void setFlag(boolean flag) {
        GameThread.instance.getGameLoadContext().setEnabled(flag);
    }

    /**
     * Shifts elements from pos one place right and writes value at pos; the length stays the same,
     * so the last element is lost. Example: [1, 2, 3] with 9 at 1 becomes [1, 9, 2]. At the last
     * index nothing shifts and the slot is just overwritten.
     */
    public static void insertFloat(float[] array, float value, int pos) {
        if (array.length - (pos + 1) > 0) {
            System.arraycopy(array, pos, array, pos + 1, array.length - (pos + 1));
        }
        array[pos] = value;
    }

    /**
     * Each line takes five ints: x1, y1, x2, y2 and the colour; a trailing group of fewer than
     * five is ignored by the division.
     */
    public static void drawColoredLines(int[] lineData, Graphics g) {
        for (int i = 0; i < lineData.length / 5; i++) {
            g.setColor(lineData[(i * 5) + 4]);
            g.drawLine(lineData[(i * 5) + 0], lineData[(i * 5) + 1], lineData[(i * 5) + 2], lineData[(i * 5) + 3]);
        }
    }

    /**
     * Same shifting as insertFloat: elements from pos move one place right, the last one is lost
     * and value lands at pos.
     */
    public static void insertObject(Object[] array, Object value, int pos) {
        if (array.length - (pos + 1) > 0) {
            System.arraycopy(array, pos, array, pos + 1, array.length - (pos + 1));
        }
        array[pos] = value;
    }

    /**
     * Compares by identity (==), not equals, and always scans the whole array.
     */
    public static boolean containsObject(Object value, Object[] array) {
        boolean flag = false;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * text must have at least prefix.length characters from index on; then every character is
     * compared. An empty prefix matches whenever index is at most text.length.
     */
    public static boolean startsWithAt(char[] prefix, int index, char[] text) {
        boolean flag = false;
        if (text.length - index >= prefix.length) {
            flag = true;
            for (int i = 0; i < prefix.length; i++) {
                if (prefix[i] != text[i + index]) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * A null archive calls exitWithError; if that returns, length is still -1 and null is
     * returned, as it is for a negative entry size. The entry is read with one read call into an
     * array of its full size, which relies on the stream being a ByteArrayInputStream; another
     * stream type throws ClassCastException, which the outer catch passes on after closing. After
     * an IOException the error is reported and the array is still returned with whatever was read.
     */
    public static byte[] readEntryBytes(ZipArchive zip, String path) {
        ByteArrayInputStream is = null;
        int length = -1;
        if (zip != null) {
            length = (int) zip.getEntrySize(path);
        } else {
            GameThread.exitWithError(path + " load failed.");
        }
        if (length < 0) {
            return null;
        }
        byte[] out = new byte[length];
        try {
            try {
                is = (ByteArrayInputStream) zip.openStream(path);
                is.read(out);
                try {
                    is.close();
                } catch (IOException e) {
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                GameThread.reportErrorWith(path + " load failed.", e2);
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e3) {
                    }
                }
            }
            return out;
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e4) {
                }
            }
            throw th;
        }
    }

    public static String[] wrapText(String str, int width, Font font) {
        return wrapText(str, width, false, font);
    }

    /**
     * Null gives null and an empty string gives one empty line. Both passes make identical
     * findLineEnd calls, so they agree on every boundary. Line breaks stay inside the returned
     * lines, and a trailing break does not add an empty line: "ab\n" returns one line.
     */
    public static String[] wrapText(String str, int width, boolean markup, Font font) {
        if (str == null) {
            return null;
        }
        int lineStart = 0;
        int lines = 1;
        do {
            // The first pass only counts lines so the result array can be sized before any
            // substring is built. A return that does not move past the start means nothing fits,
            // which would loop forever, so counting stops there.
            int prevStart = lineStart;
            lineStart = findLineEnd(str, lineStart, str.length() - lineStart, width, markup, font);
            if (lineStart <= prevStart || lineStart >= str.length()) {
                break;
            }
            lines++;
        } while (lineStart < str.length());
        String[] result = new String[lines];
        int line = 0;
        int lineStart2 = 0;
        while (line < result.length) {
            // Each line runs from the previous end to the next findLineEnd result; with markup, a
            // trailing "<br>" is cut off because findLineEnd keeps break tags in the line.
            int lineEnd = findLineEnd(str, lineStart2, str.length() - lineStart2, width, markup, font);
            result[line] = str.substring(lineStart2, lineEnd);
            if (markup && result[line].endsWith("<br>")) {
                result[line] = result[line].substring(0, result[line].length() - "<br>".length());
            }
            line++;
            lineStart2 = lineEnd;
        }
        return result;
    }

    /**
     * Sends str0 with code 0 and then str1 with code 1 to the current Display2.
     */
    public static void storePair(String str0, String str1) {
        Display2.getCurrent().onMessage(0, str0);
        Display2.getCurrent().onMessage(1, str1);
    }

    /**
     * Computes 10^9 - 1 = 999999999, the largest nine-digit number, which fits in an int.
     */
    public static int maxNineDigits() {
        int result = 1;
        for (int i = 0; i < 9; i++) {
            result *= 10;
        }
        return result - 1;
    }

    public static boolean isJapanese() {
        return LanguageSource.getLocale().equals("jp");
    }

    /**
     * Makes a 1-pixel-wide bitmap of the given height, shaded from the first colour at the top
     * toward the second at the bottom.
     */
    public static Bitmap2 createGradientImage(int height, int r1, int g1, int b1, int r2, int g2, int b2) {
        Bitmap2 ret = GameThread.instance.getPlatformContext().createBitmap(1, height);
        Graphics g = ret.newGraphics();
        fillVerticalGradient(ret, g, r1, g1, b1, r2, g2, b2);
        g.release();
        return ret;
    }

    public static Bitmap2 loadImage(Graphics g, String fileName, int splits) {
        return GameThread.instance.getPlatformContext().renderText(g, fileName, splits);
    }

    /**
     * Works like createTinted but draws a Drawable3 into an empty bitmap of its size, then turns
     * every drawn pixel into tint.
     */
    public static Bitmap2 renderDrawable(Drawable3 d, int tint) {
        Bitmap2 img = Bitmap2.createEmpty(d.getWidth(), d.getHeight());
        Graphics g = img.newGraphics();
        g.setColor(Theme.transparentColor);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        d.draw(g);
        fillTint(img, g, tint, 0, 0, 255);
        g.release();
        return img;
    }

    /**
     * dy0 is the text colour and dy1 the shadow colour. When glGraphicsEnabled is set, the shadow
     * is drawn once at (x + 1, y + 1) between setPaused(true) and setPaused(false), then the text
     * at the same spot. Otherwise the shadow goes to the four neighbours of (x + 1, y + 1),
     * forming a one-pixel outline, and the text is drawn last so it lies on top.
     */
    public static void drawShadowText(String str, int x, int y, int dy0, int dy1, Graphics g) {
        if (GameThread.glGraphicsEnabled) {
            GameThread.instance.getGameLoadContext().setPaused(true);
            g.setColor(dy1);
            g.drawString(str, x + 1, y + 1);
            GameThread.instance.getGameLoadContext().setPaused(false);
            g.setColor(dy0);
            g.drawString(str, x + 1, y + 1);
            return;
        }
        g.setColor(dy1);
        g.drawString(str, x + 1, y);
        g.drawString(str, x + 1, y + 2);
        g.drawString(str, x, y + 1);
        g.drawString(str, x + 2, y + 1);
        g.setColor(dy0);
        g.drawString(str, x + 1, y + 1);
    }

    /**
     * rect is {x, y, width, height}; left and top edges count as inside, right and bottom edges do
     * not. With {10, 20, 5, 5}, x 14 is inside and x 15 is not.
     */
    public static boolean inRect(int x, int y, int[] rect) {
        if (rect[0] <= x && x < rect[0] + rect[2] && rect[1] <= y) {
            if (y < rect[1] + rect[3]) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns one row per file line, each split on "<br>" by split, so a line without the tag
     * becomes a one-element row.
     */
    public static String[][] readSplitFile(String filename, ResourceSource rs) {
        String[] tmp = readTextFile(filename, ResourceSource.getInstance());
        String[][] lines = new String[tmp.length][];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = split(tmp[i], "<br>");
        }
        return lines;
    }

    /**
     * Makes a bitmap width pixels wide and 1 tall, shaded from the first colour at the left toward
     * the second at the right.
     */
    public static Bitmap2 createVerticalImage(int width, int r1, int g1, int b1, int r2, int g2, int b2) {
        Bitmap2 ret = GameThread.instance.getPlatformContext().createBitmap(width, 1);
        Graphics g = ret.newGraphics();
        fillHorizontalGradient(ret, g, r1, g1, b1, r2, g2, b2);
        g.release();
        return ret;
    }

    /**
     * The shadow is one pixel to the right in dy1; the text in dy0 is drawn second so it covers
     * the overlap.
     */
    public static void drawDropShadow(String str, int x, int y, int dy0, int dy1, Graphics g) {
        g.setColor(dy1);
        g.drawString(str, x + 1, y);
        g.setColor(dy0);
        g.drawString(str, x, y);
    }

    /**
     * Shifts elements after pos one place left and sets the last slot to 0, keeping the length.
     * Example: [1, 2, 3] minus index 0 becomes [2, 3, 0].
     */
    public static void removeFloat(float[] array, int pos) {
        if (array.length - (pos + 1) > 0) {
            System.arraycopy(array, pos + 1, array, pos, array.length - (pos + 1));
        }
        array[array.length - 1] = 0.0f;
    }

    /**
     * Same left shift as removeFloat; the freed last slot is set to null.
     */
    public static void removeObject(Object[] array, int pos) {
        if (array.length - (pos + 1) > 0) {
            System.arraycopy(array, pos + 1, array, pos, array.length - (pos + 1));
        }
        array[array.length - 1] = null;
    }

    /**
     * Returns null when opening or reading fails, after exitWithError. The stream is closed here
     * too, whether or not readLines already closed it through its reader.
     */
    public static String[] readTextFile(String filename, ResourceSource rs) {
        InputStream is = null;
        String[] out = null;
        try {
            is = rs.openStreamOrThrow(filename);
            out = readLines(is);
        } catch (Exception e) {
            // openStreamOrThrow throws its IOException undeclared, so only Exception can catch it.
            e.printStackTrace();
            GameThread.exitWithError(filename + " load failed.");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return out;
    }

    /**
     * Narrow characters, worth 1, are codes 0..127, 0xFF61..0xFF9F, 0x203E and both surrogate
     * halves; everything else counts 2 unless isZeroWidthMark makes it 0. Example: 'A' is 1 and a
     * kana character is 2.
     */
    public static int charWidth(char c) {
        int w = 2;
        int hi = (c >> 8) & 255;
        int lo = 255 & c;
        if ((hi == 0 && lo <= 127) || ((hi == 255 && 97 <= lo && lo <= 159) || ((hi == 32 && lo == 62) || isHighSurrogate(c) || isLowSurrogate(c)))) {
            w = 1;
        }
        if (isZeroWidthMark(c)) {
            return 0;
        }
        return w;
    }

    /**
     * Any exception from MessageTable.load yields null instead of propagating.
     */
    public static MessageTable loadStyleSheet(String filename, ResourceSource rs) {
        InputStream is = null;
        MessageTable styleSheet;
        try {
            styleSheet = MessageTable.load(rs, filename);
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                }
            }
        }
        return styleSheet;
    }

    /**
     * Flattens the pieces of every input string in order. When the total piece count equals the
     * input length, the input array itself is returned rather than a new one.
     */
    public static String[] splitAll(String[] in, String separator) {
        Vector v = new Vector();
        int newLen = 0;
        for (int i = 0; i < in.length; i++) {
            String[] split = split(in[i], separator);
            for (String str : split) {
                v.addElement(str);
            }
            newLen += split.length;
        }
        String[] out = in;
        if (v.size() != in.length) {
            out = new String[newLen];
            v.copyInto(out);
        }
        return out;
    }

    /**
     * The second line is offset 2 pixels down when the line is horizontal (y1 equals y2) and 2
     * pixels right otherwise.
     */
    public static void drawThickLine(int x1, int y1, int x2, int y2, Graphics g) {
        g.drawLine(x1, y1, x2, y2);
        if (y1 == y2) {
            y1 += 2;
            y2 += 2;
        } else {
            x1 += 2;
            x2 += 2;
        }
        g.drawLine(x1, y1, x2, y2);
    }

    /**
     * Same left shift as removeFloat; the freed last slot is set to 0.
     */
    public static void removeInt(int[] array, int pos) {
        if (array.length - (pos + 1) > 0) {
            System.arraycopy(array, pos + 1, array, pos, array.length - (pos + 1));
        }
        array[array.length - 1] = 0;
    }

    public static String[] wrapTextDefault(String str, int width, boolean markup) {
        return wrapText(str, width, markup, Theme.defaultFont);
    }

    /**
     * Same right shift as insertFloat: the last element is lost and value lands at pos.
     */
    public static void insertInt(int[] array, int value, int pos) {
        if (array.length - (pos + 1) > 0) {
            System.arraycopy(array, pos, array, pos + 1, array.length - (pos + 1));
        }
        array[pos] = value;
    }

    /**
     * Unpacks 0xRRGGBB and repacks it with mask as the alpha argument of Graphics.argb.
     */
    public static int getColor(int rgb, int mask) {
        return Graphics.argb((rgb >> 16) & 255, (rgb >> 8) & 255, (rgb >> 0) & 255, mask);
    }

    public static int scaleInt(int value) {
        return GameThread.instance.getGameLoadContext().passInt(value);
    }

    /**
     * Counts charWidth units only, with no font scaling, unlike measureWidth.
     */
    public static int measureString(String str) {
        return measureChars(str.toCharArray(), 0, str.length());
    }

    /**
     * The high surrogate range 0xD800..0xDBFF; charWidth counts both halves of a pair as narrow.
     */
    public static boolean isHighSurrogate(int code) {
        return 55296 <= code && code <= 56319;
    }

    public static boolean isLowSurrogate(int code) {
        return 56320 <= code && code <= 57343;
    }

    /**
     * Gives the signed turn from one angle to the other in (-180, 180]. From 350 to 10: -340
     * normalises to 20. From 10 to 350: 340 is above 180, so -20. A difference of exactly 180
     * stays 180.
     */
    public static float angleDiff(float from, float to) {
        float diff = normalizeAngle(to - from);
        if (diff > 180.0f) {
            return diff - 360.0f;
        }
        return diff;
    }

    /**
     * Returns 0 for a negative max, otherwise 0..max - 1; a max of 0 goes to Random.nextInt, which
     * throws IllegalArgumentException.
     */
    public static int nextInt(int max) {
        if (max < 0) {
            return 0;
        }
        return random.nextInt(max);
    }

    /**
     * Three code point ranges, 0x180B..0x180D, 0xFE00..0xFE0F and 0xE0100..0xE01EF, which
     * charWidth counts as width 0.
     */
    public static boolean isZeroWidthMark(int code) {
        return (6155 <= code && code <= 6157) || (65024 <= code && code <= 65039) || (917760 <= code && code <= 917999);
    }

    /**
     * Null gives null and an empty string gives {""}. The separator is appended so the text after
     * the last one becomes a piece: "a,,b" with "," gives "a", "" and "b". With "\r\n" nothing is
     * appended, so text after the last "\r\n" is not returned: "a\r\nb" gives just "a".
     */
    public static String[] split(String str, String separator) {
        if (str == null) {
            return null;
        }
        if (str.length() <= 0) {
            return new String[]{""};
        }
        if (!separator.equals("\r\n")) {
            str = str + separator;
        }
        int last = 0;
        int numDivs = 0;
        // The first loop only counts separators so the array can be sized before the second loop
        // cuts the pieces.
        for (int next = str.indexOf(separator); next >= 0; next = str.indexOf(separator, next + 1)) {
            numDivs++;
        }
        String[] div = new String[numDivs];
        int next2 = str.indexOf(separator);
        int index = 0;
        while (next2 >= 0) {
            div[index] = str.substring(last, next2);
            last = next2 + separator.length();
            next2 = str.indexOf(separator, last);
            index++;
        }
        return div;
    }

    /**
     * Digits are taken from the right, and a comma goes in before each completed group of three.
     * Example: -1234567 gives "-1,234,567".
     */
    public static String formatThousands(int num) {
        int minus = num < 0 ? 1 : 0;
        int num2 = Math.abs(num);
        String str = "";
        String sNum = Integer.toString(num2);
        for (int i = 0; i < sNum.length(); i++) {
            if (i != 0 && i % 3 == 0) {
                str = "," + str;
            }
            str = sNum.charAt((sNum.length() - 1) - i) + str;
        }
        if (minus != 0) {
            return "-" + str;
        }
        return str;
    }

    public static String replaceAll(String input, String from, String to) {
        // Each match is replaced and the search resumes after the inserted text, so to may
        // contain from. An empty from never ends.
        int pos = input.indexOf(from);
        while (pos != -1) {
            input = input.substring(0, pos) + to + input.substring(pos + from.length(), input.length());
            pos = input.indexOf(from, pos + to.length());
        }
        return input;
    }
}

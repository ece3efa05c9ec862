/*
 * Reads an indexed-colour image laid out as a BMP stream into a Bitmap2 composed over the theme
 * background, and renders a text string into a small Bitmap2. decodeBitmap parses the header
 * fields it needs, builds an ARGB palette whose alpha byte is masked and combined with the
 * caller's bits, expands bottom-up padded rows of packed indices, then draws the result over
 * Theme's background colour. Both methods end by setting one colour as the tint and calling
 * replaceColor(true). Checked exceptions are rethrown unchanged through sneakyThrow, so the public
 * methods declare none.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageDecoder {

   /**
    * Little-endian read, low byte first: bytes 01 00 00 00 give 1, and masking each byte with 255
    * stops sign extension.
    */
   private int readInt32(DataInputStream in) throws IOException {
      return in.readByte() & 255 | (in.readByte() & 255) << 8 | (in.readByte() & 255) << 16 | (in.readByte() & 255) << 24;
   }

   /**
    * Little-endian 16-bit read: bytes 08 00 give 8.
    */
   private int readInt16(DataInputStream in) throws IOException {
      return in.readByte() & 255 | (in.readByte() & 255) << 8;
   }

   /**
    * The image is the text's width and font height plus 2 pixels; the width argument goes only to
    * drawShadowText, not to the image size.
    */
   public Bitmap2 renderText(Graphics graphics, String text, int width) {
      int imageWidth = Theme.defaultFont.stringWidth(text) + 2;
      int imageHeight = Theme.defaultFont.getHeight() + 2;
      Bitmap2 bitmap = Bitmap2.createEmpty(imageWidth, imageHeight);
      // When ResourceStore.loadLog is set, each bitmap and graphics object made here is appended
      // to it with a label.
      if(ResourceStore.loadLog != null) {
         ResourceStore.loadLog.addElement(new Object[]{"name:" + text, bitmap});
      }

      // Preset colour 2 fills the background and is later set as the tint, so the text is drawn in
      // black over a colour that replaceColor(true) then processes.
      int background = Graphics.presetColor(2);
      Graphics g = bitmap.newGraphics();
      if(ResourceStore.loadLog != null) {
         ResourceStore.loadLog.addElement(new Object[]{"g", g});
      }

      try {
         g.setColor(background);
         g.fillRect(0, 0, imageWidth, imageHeight);
         g.setAntiAlias(false);
         int color = Graphics.rgb(0, 0, 0);
         GraphicsUtil.drawShadowText(text, 0, (int) Theme.defaultFont.getBaseline(), width, color, g);
      } finally {
         // Disposed in finally so the graphics object is released even if drawing throws.
         g.dispose();
      }

      bitmap.setTint(background);
      bitmap.replaceColor(true);
      return bitmap;
   }

   /**
    * headerSkip is how many bytes of the 14-byte file header the caller already consumed. After
    * that come the header size (skipped), width, height, planes (skipped), bits per pixel, 16
    * skipped bytes, palette count and 4 more skipped bytes before the palette.
    */
   public Bitmap2 decodeBitmap(InputStream in, int headerSkip, int alphaBits, int alphaMask) {
      try {
         DataInputStream data = new DataInputStream(in);
         int width;
         int height;
         int[] pixels;
         try {
            data.skipBytes(14 - headerSkip);
            data.skipBytes(4);
            width = this.readInt32(data);
            height = this.readInt32(data);
            data.skipBytes(2);
            int bitsPerPixel = this.readInt16(data);
            data.skipBytes(16);
            int paletteSize = this.readInt32(data);
            // A count of 0 means the full 2^bits table, so 4 bits per pixel gives 16 entries.
            if(paletteSize == 0) {
               paletteSize = 1 << bitsPerPixel;
            }

            data.skipBytes(4);
            int[] palette = new int[paletteSize];

            // Entries are stored blue, green, red, reserved; reading low to high puts blue in bits
            // 0–7 and red in 16–23, matching ARGB ints. The fourth byte is and-ed with alphaMask
            // and or-ed with alphaBits, so mask 0 with bits 255 makes every entry opaque.
            for(int i = 0; i < paletteSize; ++i) {
               palette[i] = data.readByte() & 255;
               palette[i] |= (data.readByte() & 255) << 8;
               palette[i] |= (data.readByte() & 255) << 16;
               palette[i] |= (data.readByte() & alphaMask | alphaBits) << 24;
            }

            pixels = new int[width * height];
            // each row is padded to a multiple of four bytes
            int rowBytes = width * bitsPerPixel / 8;
            // Rounds partial bytes up: width 5 at 4 bits is 20 bits, so 2 bytes become 3, and the
            // padding below makes 4.
            if(width * bitsPerPixel % 8 != 0) {
               ++rowBytes;
            }

            if(rowBytes % 4 != 0) {
               rowBytes = (rowBytes / 4 + 1) * 4;
            }

            // rows are stored bottom-up
            for(int y = height - 1; y >= 0; --y) {
               byte[] row = new byte[rowBytes];
               data.read(row);

               for(int x = 0; x < width; ++x) {
                  // Indices are packed from the high bits: at 4 bits per pixel, x=0 uses shift 1
                  // (bits 4–7) and x=1 shift 0 (bits 0–3), and the mask keeps one index.
                  // bitsPerPixel must be 1, 2, 4 or 8 for this division to work.
                  int pixelsPerByte = 8 / bitsPerPixel;
                  int byteIndex = x / pixelsPerByte;
                  int shift = pixelsPerByte - 1 - x % pixelsPerByte;
                  pixels[y * width + x] = palette[row[byteIndex] >> shift * bitsPerPixel & (1 << bitsPerPixel) - 1];
               }
            }
         } finally {
            // Closed in finally so the stream is released even when a read fails.
            data.close();
         }

         // Second stage: wraps the pixels in a Bitmap2 tinted with Theme.transparentColor, then
         // draws it onto a new bitmap filled with the background colour.
         Bitmap2 result = null;
         Bitmap2 source = null;
         Graphics g = null;
         try {
            source = Bitmap2.create(width, height, pixels, 0);
            source.setTint(Theme.transparentColor);
            source.replaceColor(true);
            result = Bitmap2.createEmpty(source.getWidth(), source.getHeight());
            g = result.newGraphics();
            g.setColor(Theme.getBackgroundColor());
            g.fillRect(0, 0, result.getWidth(), result.getHeight());
            g.drawImage(source, 0, 0);
            // On device type 3, every pixel that still equals transparentColor after drawing is
            // repainted, one point at a time, with the background colour.
            if(DeviceInfo.getType() == 3) {
               for(int y = 0; y < result.getHeight(); ++y) {
                  for(int x = 0; x < result.getWidth(); ++x) {
                     if(g.getPixel(x, y) == Theme.transparentColor) {
                        g.setColor(Theme.getBackgroundColor());
                        g.drawPoint(x, y);
                     }
                  }
               }
            }

            result.setTint(Theme.getBackgroundColor());
            result.replaceColor(true);
         } catch(Throwable e) {
            if(result != null) {
               try {
                  result.release();
               } catch(Throwable ignored) {
               }
            }
            throw e;
         } finally {
            if(g != null) {
               g.dispose();
            }
            if(source != null) {
               try {
                  source.release();
               } catch(Exception ignored) {
               }
            }
         }

         return result;
      } catch(Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public Bitmap2 createBitmap(int width, int height) {
      return Bitmap2.createEmpty(width, height);
   }

   /**
    * The cast to T is unchecked and erased, so any Throwable, including a checked IOException, is
    * thrown as-is without wrapping; the RuntimeException return type only lets callers write
    * throw.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

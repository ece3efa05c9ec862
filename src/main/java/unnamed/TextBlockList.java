/*
 * Keeps an ordered list of text blocks, their total line count, and the fade alpha for the first
 * and last drawn rows. drawLines treats the blocks as one continuous run of lines and draws a
 * window of it starting at a global line index.
 */
package unnamed;

import java.util.Vector;

public class TextBlockList {

   private int width;

   private int lineCount = 0;

   private int topAlpha = 255;

   private int bottomAlpha = 255;

   private Vector blocks = new Vector();

   /**
    * Draws lines firstLine through firstLine + visibleLines inclusive, one row more than
    * visibleLines, so the partly shown bottom line appears.
    */
   void drawLines(Graphics graphics, int x, int y, int rowHeight, boolean markup, int firstLine, int visibleLines) {
      int skipped = 0;

      int blockIndex;
      for (blockIndex = 0; blockIndex < this.blocks.size(); blockIndex++) {
         TextBlock2 block = this.getBlock(blockIndex);
         if (block.getLineCount() + skipped >= firstLine) {
            break;
         }

         skipped += block.getLineCount();
      }

      int lineIndex = firstLine - skipped;
      int line = firstLine;

      while (blockIndex < this.blocks.size()) {
         TextBlock2 block = this.getBlock(blockIndex);

         for (; lineIndex < block.getLineCount(); lineIndex++) {
            if (line > firstLine + visibleLines) {
               return;
            }

            int color = block.color;
            // The top and bottom rows keep their RGB but take topAlpha or bottomAlpha as the alpha
            // byte.
            if (line == firstLine) {
               color = color & 16777215 | (255 & this.topAlpha) << 24;
            } else if (line == firstLine + visibleLines) {
               color = color & 16777215 | (255 & this.bottomAlpha) << 24;
            }

            int lineX = x + block.xOffset;
            int lineY = y + (line - firstLine) * rowHeight;
            char[] chars = block.getLine(lineIndex);
            // Alignment 1 centers the line within width.
            if (block.alignment == 1) {
               lineX += (this.width - GraphicsUtil.measureWidth(chars, Theme.defaultFont)) / 2;
            }

            if (markup) {
               TextMarkup.setColor(color);
               TextMarkup.drawMarkup(chars, lineX, lineY + (int) Theme.defaultFont.getBaseline(), 0, chars.length, graphics);
            } else {
               graphics.setColor(color);
               graphics.drawChars(chars, lineX, lineY + (int) Theme.defaultFont.getBaseline(), 0, chars.length);
            }

            line++;
         }

         blockIndex++;
         lineIndex = 0;
      }
   }

   public void addBlock(TextBlock2 block) {
      this.blocks.addElement(block);
      // Lines are counted when a block is added, so each block must be complete before addBlock.
      this.lineCount = this.lineCount + block.getLineCount();
   }

   public void setFadeAlpha(int topAlpha, int bottomAlpha) {
      this.topAlpha = topAlpha;
      this.bottomAlpha = bottomAlpha;
   }

   /**
    * Disposes every block; the list cannot be used afterwards because blocks is null.
    */
   public void dispose() {
      for (int index = 0; index < this.blocks.size(); index++) {
         ((TextBlock2)this.blocks.elementAt(index)).dispose();
      }

      this.blocks = null;
      this.lineCount = 0;
   }

   public int getLineCount() {
      return this.lineCount;
   }

   public TextBlock2 getBlock(int index) {
      return (TextBlock2)this.blocks.elementAt(index);
   }
}

/*
 * Holds one wrapped text block as an ordered list of char arrays, with one color, alignment and x
 * offset for all of them.
 */
package unnamed;

import java.util.Vector;

public class TextBlock2 {

   public int color;

   public int alignment;

   private Vector lines = new Vector();

   public int xOffset = 0;

   public void addLine(char[] line) {
      // Stores the array itself rather than a copy, keeping lines in the order added.
      this.lines.addElement(line);
   }

   /**
    * After dispose, every other method fails because lines is null.
    */
   public void dispose() {
      this.lines.clear();
      this.lines = null;
   }

   public int getLineCount() {
      return this.lines.size();
   }

   public char[] getLine(int index) {
      return (char[])this.lines.elementAt(index);
   }
}

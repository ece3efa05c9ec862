/*
 * Parses comma-separated text into a row of keys and then one data row at a time, read lazily from
 * a Reader over the given bytes. Each byte-array constructor counts lines, opens the reader and
 * calls parse to consume the header. Callers may then call readDefaults and loop on nextRow,
 * reading the current row by key or by column, and an empty cell falls back to the defaults row.
 * lineCount starts as the number of lines and drops by the header rows consumed.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;
import lombok.SneakyThrows;

public class CsvTable
{
   // Comma Separated Values
   public String[] keys;
   public String[] values;
   public int lineCount;
   public final String name;
   String[] defaults;
   private Reader reader;
   int emptyCount;
   private final Vector cells;
   private final StringBuffer token;

   public CsvTable(ResourceSource src, String path)
   {
      this(IoUtils2.readResource(src, path), path, 1);
   }

   public CsvTable(ResourceSource src, String path, int headerMode)
   {
      this(IoUtils2.readResource(src, path), path, headerMode);
   }

   public CsvTable(ResourceSource src, String path, String encoding) throws UnsupportedEncodingException
   {
      this(IoUtils2.readResource(src, path), path, 1, encoding);
   }

   @SneakyThrows
   public CsvTable(byte[] bytes, String path, int headerMode)
   {
      keys = new String[0];
      cells = new Vector(16);
      token = new StringBuffer(64);
      name = path;

      lineCount = 0;

      // A last line without a trailing newline still counts. Lines a and b with no final newline
      // give 2, the same as with one.
      for (int i = 0; i < bytes.length; i++)
      {
         if (bytes[i] == 0x0a)
         {
            lineCount++;
         }
      }

      if (bytes[bytes.length - 1] != 0x0a)
      {
         lineCount++;
      }

      ByteArrayInputStream i = new ByteArrayInputStream(bytes);

      // Decodes with the shared charset name from IoUtils2; the next constructor takes the charset
      // from the caller instead.
      reader = new InputStreamReader(i, IoUtils2.charsetName);
      parse(headerMode);
   }

   public CsvTable(byte[] bytes, String path, int headerMode, String charsetName) throws UnsupportedEncodingException
   {
      keys = new String[0];
      cells = new Vector(16);
      token = new StringBuffer(64);
      name = path;

      lineCount = 0;

      for (int i = 0; i < bytes.length; i++)
      {
         if (bytes[i] == 0x0a)
         {
            lineCount++;
         }
      }

      if (bytes[bytes.length - 1] != 0x0a)
      {
         lineCount++;
      }

      ByteArrayInputStream i = new ByteArrayInputStream(bytes);

      reader = new InputStreamReader(i, charsetName);
      parse(headerMode);
   }

   /**
    * Builds a one-row table from ready arrays and has no reader. Only the getters apply to it;
    * close, readDefaults, nextRow and parse need a reader.
    */
   public CsvTable(String[] keys, String[] values)
   {
      cells = new Vector(16);
      token = new StringBuffer(64);
      this.keys = keys;
      this.values = values;

      lineCount = 1;
      name = "";
   }

   /**
    * Linear search for the first exact match. It returns -1 when the key is absent, which lookup
    * and hasKey treat as missing.
    */
   private static int indexOf(String[] array, String key)
   {
      int rc = -1;

      for (int i = 0; i < array.length; i++)
      {
         if (array[i].equals(key))
         {
            rc = i;
            break;
         }
      }

      return rc;
   }

   public float getFloatOr(String key, float defaultValue)
   {
      String strValue = lookup(key);

      return strValue != null ? Float.parseFloat(strValue) : defaultValue;
   }

   /**
    * Reads one row and returns its cells, or null when the input is exhausted. A quote opens or
    * closes quoting, and commas inside quotes stay in the cell. Carriage returns are dropped, and
    * a newline ends the row even inside quotes.
    */
   @SneakyThrows
   String[] readRow(Reader csvNewline)
   {
      cells.removeAllElements();

      do
      {
         token.setLength(0);
         
         int prevCharacter = -1;
         boolean inQuotes = false;
         
         while (true)
         {
            int code = csvNewline.read();

            boolean eof = code < 0;
            boolean isEOF = false;

            if (eof || code == '\n')
            {
               isEOF = true;
            }

            boolean flag1 = false;

            if (isEOF || !inQuotes && code == ',')
            {
               flag1 = true;
            }

            if (code == '"')
            {
               // prevCharacter counts quotes in a row since the last stored character: -1 at cell
               // start, 0 after a character. A quote right after a closing quote brings it to 2,
               // which stores a literal quote and reopens quoting. Example: "a""b" yields a"b.
               if (++prevCharacter != 2)
               {
                  if (!inQuotes)
                  {
                     inQuotes = true;

                     continue;
                  }

                  inQuotes = false;

                  continue;
               }

               inQuotes = true;
            }
            else
            {
               if (flag1)
               {
                  String cell = token.toString();

                  cells.addElement(cell);

                  if (isEOF)
                  {
                     // At end of input, a row that is a single empty cell means no data remains. A
                     // blank line before the end still returns one empty cell, and nextRow skips
                     // it.
                     boolean flag2 = eof && cells.size() == 1 && cells.firstElement().equals("");

                     if (flag2)
                     {
                        return null;
                     }

                     String[] dum = new String[cells.size()];

                     cells.copyInto(dum);
                     cells.removeAllElements();
                     emptyCount++;

                     return dum;
                  }

                  // A comma keeps the row's cells and starts the next cell.
                  break;
               }

               if (code == '\r')
               {
                  continue;
               }
            }

            token.append((char)code);

            prevCharacter = 0;
         }
      }
      while (true);
   }

   public int intAt(int index, int defaultValue)
   {
      // An out-of-range index or an empty cell falls back to the defaults column. With no
      // defaults, or an empty default, defaultValue is returned.
      String strValue = index < values.length && values[index].length() > 0 ? values[index] : defaults != null ? defaults[index] : null;

      return strValue != null && strValue.length() != 0 ? Integer.parseInt(strValue) : defaultValue;
   }

   public boolean hasValue(String key)
   {
      return getStringOr(key, "").length() > 0;
   }

   public String getString(String key)
   {
      return rawValue(key);
   }

   public short getShort(String key)
   {
      return Short.parseShort(rawValue(key));
   }

   public int getInt(String key)
   {
      return Integer.parseInt(rawValue(key));
   }

   public float getFloatValue(String key)
   {
      return Float.parseFloat(rawValue(key));
   }

   public boolean getBool(String key)
   {
      return Integer.parseInt(rawValue(key)) != 0;
   }

   public boolean hasKey(String key)
   {
      return indexOf(keys, key) >= 0;
   }

   String rawValue(String key)
   {
      return lookup(key);
   }

   /**
    * An empty cell falls back to the defaults row at the same column. An unknown key, or an empty
    * cell with no defaults, gives null. getString returns that null, the bare numeric getters
    * throw, and the Or variants return their default.
    */
   String lookup(String key)
   {
      String strValue = null;
      int i = indexOf(keys, key);

      if (i >= 0)
      {
         if (values[i].length() != 0)
         {
            strValue = values[i];
         }
         else if (defaults != null)
         {
            strValue = defaults[i];
         }
      }

      return strValue;
   }

   public void close() throws IOException
   {
      reader.close();
   }

   /**
    * Mode 0 reads no header and leaves keys empty, mode 1 takes the first row as keys, and any
    * other mode joins two rows. Example: rows pos,,size and x,y,w give pos.x, pos.y and size.w,
    * because an empty upper cell repeats the last one. A column empty in both rows gets an empty
    * key.
    */
   public void parse(int headerMode)
   {
      if (headerMode == 0)
      {
      }
      else if (headerMode == 1)
      {
         lineCount--;
         keys = readRow(reader);
      }
      else
      {
         lineCount -= 2;

         String[] category = readRow(reader);
         String[] second = readRow(reader);

         // The second header row must have at least as many cells as the first.
         int rc = category.length;

         keys = new String[rc];

         String currentHeader = "";

         for (int i = 0; i < rc; i++)
         {
            if (category[i].length() > 0)
            {
               currentHeader = category[i];
            }

            keys[i] = category[i].length() == 0 && second[i].length() == 0 ? "" : currentHeader + '.' + second[i];
         }
      }
   }

   public boolean hasValueAt(int index)
   {
      return index < values.length && values[index].length() > 0;
   }

   public boolean hasKeyIndex(int index)
   {
      return index < keys.length;
   }

   public String keyAt(int index)
   {
      return keys[index];
   }

   public String valueAt(int index)
   {
      return values[index];
   }

   public int intValueAt(int index)
   {
      String strValue = values[index].length() > 0 ? values[index] : defaults != null ? defaults[index] : null;

      return Integer.parseInt(strValue);
   }

   public float floatValueAt(int index)
   {
      String strValue = values[index].length() > 0 ? values[index] : defaults != null ? defaults[index] : null;

      return Float.parseFloat(strValue);
   }

   public boolean getBoolean(String key, boolean defaultValue)
   {
      String strValue = lookup(key);

      // Any nonzero integer is true. An empty or missing value gives defaultValue.
      return strValue != null && strValue.length() != 0 ? Integer.parseInt(strValue) != 0 : defaultValue;
   }

   public String getStringOr(String key, String defaultValue)
   {
      String strValue = lookup(key);

      return strValue != null && strValue.length() != 0 ? strValue : defaultValue;
   }

   /**
    * Must run before the first nextRow, because it takes whatever row comes next.
    */
   public void readDefaults()
   {
      defaults = readRow(reader);
   }

   /**
    * Skips blank lines. After it returns false, values is null, so the row getters must not be
    * used.
    */
   public boolean nextRow()
   {
      boolean rc = false;

      do
      {
         if ((values = readRow(reader)) == null)
         {
            return rc;
         }
      }
      while (values.length == 1 && (values[0].length() == 0));

      rc = true;

      return rc;
   }

   public int rowLength()
   {
      return values.length;
   }

   public String valueOr(int index, String defaultValue)
   {
      return index < values.length && values[index] != null && values[index].length() != 0 ? values[index] : defaultValue;
   }

   public short getShortOr(String key, int defaultValue)
   {
      // Casts without a range check: 70000 becomes 4464.
      return (short)getIntOr(key, defaultValue);
   }

   public int getIntOr(String key, int defaultValue)
   {
      String strValue = lookup(key);

      return strValue != null && strValue.length() != 0 ? Integer.parseInt(strValue) : defaultValue;
   }
}

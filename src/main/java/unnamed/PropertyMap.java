/*
 * Holds string settings in a Hashtable keyed by name and parses values into numbers, booleans or
 * arrays on each call. The table comes from key=value text read through a ResourceSource, comes
 * from a caller's table, or starts empty. get and getFloatArray throw on a missing key, and getRaw
 * and getValue return null. The getters that take a default return it for a missing key, but a
 * present value that is not a number still makes them throw.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PropertyMap
{
   Hashtable map;

   public PropertyMap()
   {
      map = new Hashtable();
   }

   /**
    * A null source, or a null stream from the source, gives an empty map rather than an error.
    */
   public PropertyMap(ResourceSource src, String path) throws IOException
   {
      InputStream inputStream;

      if (src != null)
      {
         inputStream = src.openStream(path);
      }
      else
      {
         inputStream = null;
      }

      if (inputStream == null)
      {
         map = new Hashtable();
      }
      else
      {
         try
         {
            map = parseProperties(IoUtils2.newTextReader(inputStream));
         }
         finally
         {
            inputStream.close();
         }
      }
   }

   /**
    * Keeps the given table itself, so later changes to that table show through.
    */
   public PropertyMap(Hashtable table)
   {
      map = table;
   }

   static Hashtable parseProperties(LineReader lineReader) throws IOException
   {
      Hashtable table = new Hashtable();

      while (true)
      {
         String line = lineReader.readLine();

         if (line == null)
         {
            break;
         }

         int commentIdx = line.indexOf('#');

         if (commentIdx < 0)
         {
            commentIdx = line.length();
         }

         int equalsIdx = line.indexOf('=');

         // A pair is kept only when '=' comes before any '#'. Example: a = 1 # note gives key a
         // and value 1, while # a=1 is skipped. Lines with no '=' are ignored, and a repeated key
         // keeps the last value.
         if (equalsIdx >= 0 && equalsIdx <= commentIdx)
         {
            String key = line.substring(0, equalsIdx).trim();
            String value = line.substring(equalsIdx + 1, commentIdx).trim();

            table.put(key, value);
         }
      }

      return table;
   }

   public String getRaw(String key)
   {
      return (String)map.get(key);
   }

   public int[] getIntArray(String key)
   {
      // Splits on commas and trims each piece: 1, 2,3 gives 1, 2 and 3.
      String[] tokens = CoreUtil.split(getRaw(key), ',');
      int[] ints = new int[tokens.length];

      for (int i = 0; i < tokens.length; i++)
      {
         ints[i] = Integer.parseInt(tokens[i].trim());
      }

      return ints;
   }

   public float[] getFloatArray(String key)
   {
      String[] tokens = CoreUtil.split(get(key), ',');
      float[] floats = new float[tokens.length];

      for (int i = 0; i < tokens.length; i++)
      {
         floats[i] = Float.parseFloat(tokens[i].trim());
      }

      return floats;
   }

   public String[] getPrefixed(String prefix)
   {
      Vector v = new Vector();
      Enumeration keys = map.keys();

      while (keys.hasMoreElements())
      {
         String key = (String)keys.nextElement();

         // Matches keys that start with prefix, ignoring case, and then end or continue with a
         // digit. Example: prefix img matches img, IMG2 and img10 but not image. Values come out
         // in Hashtable order.
         if (key.length() >= prefix.length() && key.regionMatches(true, 0, prefix, 0, prefix.length()) && (key.length() == prefix.length() || Character.isDigit(key.charAt(prefix.length()))))
         {
            v.addElement(map.get(key));
         }
      }

      String[] result = new String[v.size()];

      v.copyInto(result);

      return result;
   }

   public float getFloatOr(String key, float defaultValue)
   {
      String strValue = getRaw(key);

      return strValue != null ? Float.parseFloat(strValue) : defaultValue;
   }

   public boolean getBooleanOr(String key, boolean defaultValue)
   {
      String strValue = getValue(key);

      // Any nonzero integer is true.
      return strValue != null ? Integer.parseInt(strValue) != 0 : defaultValue;
   }

   public String get(String key)
   {
      String result = (String)map.get(key);

      if (result == null)
      {
         throw new RuntimeException(key + ":そんなキーないです");
      }

      return result;
   }

   public float getFloat(String key, float defaultValue)
   {
      String strValue = getValue(key);

      return strValue != null ? Float.parseFloat(strValue) : defaultValue;
   }

   public int getInt(String key, int defaultValue)
   {
      String strValue = getValue(key);

      return strValue != null ? Integer.parseInt(strValue) : defaultValue;
   }

   public String getValue(String key)
   {
      return (String)map.get(key);
   }

   public String getValue(String key, String defaultValue)
   {
      String strValue = getValue(key);

      return strValue != null ? strValue : defaultValue;
   }

   public String getValueOr(String key, String defaultValue)
   {
      String strValue = (String)map.get(key);

      return strValue != null ? strValue : defaultValue;
   }

   public String[] keys()
   {
      // The array is a snapshot and does not follow later changes to the map.
      String[] result = new String[map.size()];
      Enumeration keys = map.keys();

      for (int i = 0; keys.hasMoreElements(); i++)
      {
         result[i] = (String)keys.nextElement();
      }

      return result;
   }

   public boolean has(String key)
   {
      return map.containsKey(key);
   }

   public int getIntRaw(String key, int defaultValue)
   {
      String strValue = getRaw(key);

      return strValue != null ? Integer.parseInt(strValue) : defaultValue;
   }

   public int getHexInt(String key, int defaultValue)
   {
      String strValue = getValue(key);

      // Parses base 16 with no prefix: ff gives 255, and 0xff throws.
      return strValue != null ? Integer.parseInt(strValue, 16) : defaultValue;
   }
}

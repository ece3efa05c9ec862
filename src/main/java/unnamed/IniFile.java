/*
 * Reads INI-style text into a table of sections, each a Hashtable of keys to values, and hands
 * sections out as PropertyMap objects or single strings. Text after ';' or '#' is dropped. Pairs
 * that come before any [section] header go into a section named by the empty string. Any failure
 * while loading becomes a RuntimeException that names the path.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class IniFile
{
   Hashtable sections;

   public IniFile(ResourceSource src, String path)
   {
      try
      {
         LineReader lineReader = IoUtils2.newTextReader(src.openStreamOrThrow(path));

         try
         {
            Hashtable hashtable1 = new Hashtable();

            Hashtable hashtable2 = null;

            while (true)
            {
               String line = readLogicalLine(lineReader);

               if (line == null)
               {
                  break;
               }

               int i = line.indexOf('#');

               if (i >= 0)
               {
                  line = line.substring(0, i);
               }

               if (line.startsWith("["))
               {
                  i = line.indexOf(']');

                  // A header with no ']' makes substring throw, so loading fails. A repeated
                  // header replaces the earlier section.
                  String sectionName = line.substring(1, i).trim();

                  hashtable2 = new Hashtable();

                  hashtable1.put(sectionName, hashtable2);
               }
               else
               {
                  i = line.indexOf('=');

                  if (i >= 0)
                  {
                     if (hashtable2 == null)
                     {
                        hashtable2 = new Hashtable();

                        hashtable1.put("", hashtable2);
                     }

                     String key = line.substring(0, i).trim();
                     // One leading and one trailing double quote are removed, so "a b" gives a b.
                     String value = stripQuotes(line.substring(i + 1).trim(), '"');

                     // Pairs with an empty key or an empty value are dropped. A repeated key keeps
                     // the last value.
                     if (key.length() != 0 && value.length() != 0)
                     {
                        hashtable2.put(key, value);
                     }
                  }
               }
            }

            sections = hashtable1;
         }
         finally
         {
            lineReader.close();
         }
      }
      catch (Exception e)
      {
         throw new RuntimeException(e + "\n" + "iniの読み込み失敗:" + path);
      }
   }

   /**
    * Reads one line and drops everything from the first ';'. A null result means end of input.
    */
   String readLogicalLine(LineReader lineReader) throws IOException
   {
      String out;

      if ((out = lineReader.readLine()) == null)
      {
         out = null;
      }
      else
      {
         int i = out.indexOf(';');

         if (i >= 0)
         {
            out = out.substring(0, i);
         }
      }

      return out;
   }

   public PropertyMap getSection(String name)
   {
      Hashtable hashtable = (Hashtable)sections.get(name);

      if (hashtable == null)
      {
         throw new RuntimeException(name + ":そんなセクションないです");
      }

      return new PropertyMap(hashtable);
   }

   /**
    * The order follows Hashtable enumeration, not file order. An i at or beyond sectionCount
    * throws NoSuchElementException.
    */
   public String sectionName(int i)
   {
      Enumeration keys = sections.keys();

      int j;

      for (j = 0; j < i; j++)
      {
         keys.nextElement();
      }

      return (String)keys.nextElement();
   }

   /**
    * Throws RuntimeException when either the section or the key is missing.
    */
   public String get(String section, String key)
   {
      Hashtable hashtable = (Hashtable)sections.get(section);

      if (hashtable == null)
      {
         throw new RuntimeException(section + ":そんなセクションないです");
      }

      String value = (String)hashtable.get(key);

      if (value == null)
      {
         throw new RuntimeException(key + ":そんなキーないです");
      }

      return value;
   }

   public int sectionCount()
   {
      return sections.size();
   }

   String stripQuotes(String s, int i)
   {
      // Strips the leading and trailing mark independently, so a value with only a leading quote
      // also loses it.
      return s.substring(s.indexOf(i) == 0 ? 1 : 0, (s.length() <= 0 || s.charAt(s.length() - 1) != i ? s.length() : s.length() - 1));
   }
}

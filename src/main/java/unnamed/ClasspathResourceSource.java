package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ClasspathResourceSource extends ResourceSource
{
   public static final ResourceSource instance3 = new ClasspathResourceSource();

   static String[] entries;
   private static final Object lock = new Object();

   public static void loadIndex(String path, boolean check)
   {
      // The index loads only once. Any failure resets entries to null, so a later call tries
      // again.
      if (entries == null)
      {
         try
         {
            Vector v = new Vector();

            synchronized (lock)
            {
               LineReader lineReader = IoUtils2.newTextReader(ResourceOpener.openStreamOrThrow("resource:///" + path));

               try
               {
                  // The first line holds the base path that is cut off every entry
                  String header = lineReader.readLine();
                  // The cut length is the header length plus one separator, unless the header
                  // already ends in a backslash. Example: header C:\res gives 7, so
                  // C:\res\img\a.png becomes img/a.png.
                  int i = header.length() + (header.endsWith("\\") ? 0 : 1);

                  while (true)
                  {
                     String line = lineReader.readLine();

                     // The index ends at end of input or at the first empty line.
                     if (line == null || line.length() == 0)
                     {
                        break;
                     }

                     if (line.indexOf("\\.svn") >= 0)
                     {
                        continue;
                     }

                     String name = line.substring(i).trim().replace('\\', '/');

                     try
                     {
                        // With check set, each entry is opened and closed to prove it exists. Any
                        // exception drops only that entry.
                        if (check)
                        {
                           InputStream inputStream = ResourceOpener.openStreamOrThrow("resource:///" + name);

                           inputStream.close();
                        }

                        v.addElement(name);
                     }
                     catch (Exception e)
                     {
                        // entries that cannot be opened are left out
                     }
                  }

                  entries = new String[v.size()];

                  v.copyInto(entries);
               }
               finally
               {
                  lineReader.close();
               }
            }
         }
         catch (Exception e)
         {
            entries = null;
         }
      }
   }

   @Override
   public void listEntries(Vector v, String dir)
   {
      int i;

      if (entries != null)
      {
         if (!dir.endsWith("/"))
         {
            dir += '/';
         }

         int n = dir.length();

         for (i = 0; i < entries.length; i++)
         {
            String file = entries[i];

            if (!file.startsWith(dir))
            {
               continue;
            }

            // Keeps only the first path segment below dir, and each name only once. Example: dir
            // img becomes img/, so img/ui/a.png yields ui and img/b.png yields b.png.
            int h = file.indexOf('/', n);

            if (h < 0)
            {
               h = file.length();
            }

            String name = file.substring(n, h);

            if (!v.contains(name))
            {
               v.addElement(name);
            }
         }
      }
   }

   @Override
   public InputStream openStream(String path)
   {
      InputStream out;

      try
      {
         synchronized (lock)
         {
            InputStream inputStream = ResourceOpener.openStreamOrThrow("resource:///" + path);
            // Only IOException maps to null; other exceptions reach the caller.
            byte[] binary = IoUtils2.readAllBytes(inputStream, path);

            out = new ByteArrayInputStream(binary);
         }
      }
      catch (IOException e)
      {
         out = null;
      }

      return out;
   }

   @Override
   public void close()
   {
   }
}

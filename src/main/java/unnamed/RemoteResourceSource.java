/*
 * Fetches resources over HTTP from scripts under baseUrl, with pathPrefix placed before every file
 * path. openStream downloads one file and reassembles it from several responses when the server
 * sends it in chunks. readAll downloads many files in one response, and listEntries and has work
 * on a static list of paths that all instances share. entries starts as an empty array, so
 * listEntries loads the remote index only when entries is null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class RemoteResourceSource extends ResourceSource
{
   // リモート上のリソースにアクセス
   public static ResourceSource instance2;
   static String entries[] = {};
   public String baseUrl;
   public String pathPrefix;

   public RemoteResourceSource(String url, String pathPrefix)
   {
      // An empty prefix stays empty; res becomes res/.
      if (pathPrefix.length() > 0 && !pathPrefix.endsWith("/"))
      {
         pathPrefix += '/';
      }

      baseUrl = url;
      this.pathPrefix = pathPrefix;
   }

   @Override
   public void listEntries(Vector v, String dir)
   {
      int i;

      if (entries == null)
      {
         loadFileIndex();
      }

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

   @Override
   public InputStream openStream(String path) throws IOException
   {
      String url;

      // A path that already holds a query is sent as it is under baseUrl. Any other path is
      // wrapped in a dlPath.php request with fixed parameters.
      if (path.indexOf('?') >= 0)
      {
         url = baseUrl + path;
      }
      else
      {
         url = baseUrl + "dlPath.php?path=" + pathPrefix + path + "&limit=153600&guid=on&uid=NULLGWDOCOMO";
      }

      HttpConnection httpConnection = ResourceStore.fetchConnection(url);

      if (httpConnection == null)
      {
         return null;
      }

      InputStream out;

      try
      {
         int i = (int)httpConnection.getLength();
         String fullLength = httpConnection.getHeaderField("x-full_len");
         // The total size comes from the x-full_len header, or else from this response's length,
         // in which case the body is taken whole. A negative total, such as an unknown length with
         // no header, gives null.
         int n = fullLength != null ? Integer.parseInt(fullLength) : i;

         if (n < 0)
         {
            return null;
         }

         if (i >= n)
         {
            return new ByteArrayInputStream(ResourceStore.readResponseBody(httpConnection));
         }

         ByteArrayOutputStream bytes = new ByteArrayOutputStream();

         int j = 0;

         // Fetch the rest in chunks, resuming at the current offset
         do
         {
            DataInputStream dataInputStream = httpConnection.openDataInputStream();

            try
            {
               int len = (int)httpConnection.getLength();

               // Each chunk must fit in what remains. Example: with a total of 300000 and a first
               // chunk of 153600, the next request asks from pos=153600 and may bring at most
               // 146400 bytes.
               if (len < 0 || len > n - j)
               {
                  throw new IOException("unexpected chunk length: " + len);
               }

               copyFully(dataInputStream, bytes, len);

               j += len;
            }
            finally
            {
               dataInputStream.close();
            }

            if (j >= n)
            {
               break;
            }

            // The old connection is closed and cleared first, so if the next request throws,
            // finally does not close it again.
            httpConnection.close();
            httpConnection = null;

            httpConnection = ResourceStore.getRequiredConnection(url + "&pos=" + j);
         }
         while (true);

         out = new ByteArrayInputStream(bytes.toByteArray());
      }
      finally
      {
         // This also closes the connection on the early returns above.
         if (httpConnection != null)
         {
            httpConnection.close();
         }
      }

      return out;
   }

   @Override
   public byte[][] readAll(String[] files) throws IOException
   {
      // Each name becomes a numbered parameter f0, f1 and so on, with the prefix added.
      var url = "dlFileSetBinTry.php?&guid=on&uid=NULLGWDOCOMO";

      int i;

      for (i = 0; i < files.length; i++)
      {
         url += "&f" + i + "=" + pathPrefix + files[i];
      }

      var dataInputStream = new DataInputStream(openStreamOrThrow(url));

      try
      {
         // The response is a big-endian count, then for each file a length and that many bytes. A
         // length of zero or less yields a null entry.
         int count = dataInputStream.readInt();

         if (count < 0)
         {
            throw new IOException("unexpected entry count: " + count);
         }

         Vector v = new Vector();

         for (i = 0; i < count; i++)
         {
            int j = dataInputStream.readInt();

            if (j > 0)
            {
               ByteArrayOutputStream buf = new ByteArrayOutputStream();

               copyFully(dataInputStream, buf, j);

               v.addElement(buf.toByteArray());
            }
            else
            {
               v.addElement(null);
            }
         }

         byte[][] out = new byte[v.size()][];

         v.copyInto(out);

         return out;
      }
      finally
      {
         dataInputStream.close();
      }
   }

   private static void copyFully(DataInputStream in, ByteArrayOutputStream out, int len) throws IOException
   {
      // Reads exactly len bytes in pieces of at most 8192, and readFully throws EOFException if
      // the stream ends first. A len of zero reads nothing.
      byte[] buf = new byte[Math.min(len, 8192)];

      while (len > 0)
      {
         int k = Math.min(len, buf.length);

         in.readFully(buf, 0, k);
         out.write(buf, 0, k);
         len -= k;
      }
   }

   @Override
   public boolean has(String name)
   {
      // Compares against the list as it stands and never loads the index.
      boolean rc = false;

      for (int i = 0; i < entries.length; i++)
      {
         if (entries[i].equals(name))
         {
            rc = true;
            break;
         }
      }

      return rc;
   }

   @Override
   public void close()
   {
   }

   public void loadFileIndex()
   {
      if (entries == null)
      {
         try
         {
            var v = new Vector();

            var lineReader = IoUtils2.newTextReader(openStreamOrThrow("res_list_tree.php?dir=."));

            try
            {
               while (true)
               {
                  String line = lineReader.readLine();

                  if (line == null || line.length() == 0)
                  {
                     break;
                  }

                  // Skips lines that mention \.svn, cuts the first two characters of the rest and
                  // turns backslashes into '/'.
                  if (line.indexOf("\\.svn") < 0)
                  {
                     v.addElement(line.substring(2).trim().replace('\\', '/'));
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
         catch (Exception e)
         {
            // entries stays null after a failure, so the next call retries.
            e.printStackTrace();

            throw new RuntimeException();
         }
      }
   }
}

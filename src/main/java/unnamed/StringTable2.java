/*
 * Loads a key=value string table for one language from asoauth_string_<language>.txt in the assets
 * and serves lookups. Russian and French also shrink the shared LayoutSizes text sizes. A missing
 * or unreadable file is logged and leaves the table empty, so every lookup returns null.
 */
package unnamed;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class StringTable2
{
    private HashMap strings = new HashMap();

    public StringTable2(Activity activity, String path, String language)
    {
        if (language.equals("ru") || language.equals("fr"))
        {
            LayoutSizes.textSize = 8;
            LayoutSizes.labelSize = 6;
        }

        try
        {
            AssetManager mgr = activity.getAssets();
            InputStream is = null;
              try
              {
                is = mgr.open(path + "asoauth_string_" + language + ".txt");
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                while((line = br.readLine()) != null)
                {
                    // A line with no '=' or with more than one maps its first part to an empty
                    // string. "a=" also gives empty, since split drops trailing empties, and a
                    // repeated key keeps the later value.
                    String[] tmp = line.split("=");
                    if(tmp.length == 2)
                    {
                        strings.put(tmp[0], tmp[1]);
                    }
                    else
                    {
                        strings.put(tmp[0], "");
                    }
                }
            }
          catch(IOException e)
          {
              e.printStackTrace();
          }
          finally
          {
              if(is != null)
              {
                  is.close();
              }
          }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Looks up by key.name(); an absent key returns null.
     */
    public String getString(com.galnenia.auth.b.h key)
    {
        return (String)strings.get(key.name());
    }

    public String getStringByKey(String key)
    {
        return (String)strings.get(key);
    }
}

/*
 * Holds default platform hooks for the game: most methods return a fixed answer, hand their
 * argument back or do nothing, and as the class is not final a subclass can override them.
 * dateToMillis turns date fields into epoch milliseconds through Calendar. initUrls writes the
 * static URL fields of ServerRequests, choosing a set from ServerRequests.extraParams and the
 * settings holder reached through GameThread. The public static flags are shared program-wide,
 * while offset belongs to each instance.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;

public class NetworkConfig
{

    /**
     * Program-wide switches; ready starts false.
     */
    public static boolean debugMode;
    public static boolean soundEnabled;
    public static boolean networkEnabled;
    public static boolean ready = false;
    private int offset;

    public NetworkConfig()
    {
    }

    public ResourceSource passThrough(ResourceSource resourcesource)
        throws IOException
    {
        return resourcesource;
    }

    public void reset()
    {
    }

    public void setVolume(int i)
    {
    }

    public int passInt(int i)
    {
        return i;
    }

    /**
     * Ignores i and reports the current GameThread.loadPercentage.
     */
    public int getIndex(int i)
    {
        return GameThread.loadPercentage;
    }

    public void setPaused(boolean flag)
    {
    }

    public float passFloat(float f)
    {
        return f;
    }

    public int getCount()
    {
        return 0;
    }

    public boolean isEnabled()
    {
        return true;
    }

    /**
     * The default reads find nothing and return null, and the default writes below do nothing.
     */
    public byte[] readBytes(String s, int i)
    {
        return null;
    }

    public byte[] readFile(String s)
        throws IOException
    {
        return null;
    }

    public long dateToMillis(int i, int j, int k, int l, int i1, int j1, int k1)
    {
        // Starts from the current time in the default time zone, then overwrites every field down
        // to milliseconds, so no part of the current time remains. The numbers are Calendar.YEAR,
        // MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND; Calendar months start
        // at zero, and j is used as given, so 0 means January.
        Calendar calendar = Calendar.getInstance();
        calendar.set(1, i);
        calendar.set(2, j);
        calendar.set(5, k);
        calendar.set(11, l);
        calendar.set(12, i1);
        calendar.set(13, j1);
        calendar.set(14, k1);
        return calendar.getTime().getTime();
    }

    public byte[][] readChunks(long l, int i)
        throws IOException
    {
        return null;
    }

    public boolean load()
    {
        return true;
    }

    public byte[][] readChunksAt(long l, int i)
        throws IOException
    {
        return null;
    }

    public void setEnabled(boolean flag)
    {
    }

    public void writeChunks(long l, int i, byte abyte0[][])
        throws IOException
    {
    }

    public boolean isSupported()
    {
        return true;
    }

    /**
     * Ignores i and returns GameThread.getFrameRateCap().
     */
    public int getLimit(int i)
    {
        return GameThread.getFrameRateCap();
    }

    public void saveFile(String s, byte abyte0[])
        throws IOException
    {
    }

    public void writeState(WazaData wazadata)
        throws IOException
    {
    }

    public boolean accepts(SampleInfo sampleinfo)
    {
        return true;
    }

    public boolean isDebug()
    {
        return false;
    }

    /**
     * Takes the text from Diagnostics.describeError.
     */
    public String stackTraceOf(Throwable throwable)
    {
        return Diagnostics.describeError(throwable);
    }

    public boolean initUrls()
    {
        boolean flag = false;
        String s1 = null;
        String s2 = null;
        String s3 = null;
        String as[] = null;
        String s4 = null;

        // Only two values of extraParams set any URL; any other value returns false with nothing
        // changed. This test value picks the test hosts, two save names and the test data path.
        if (!ServerRequests.extraParams.equals("gumma"))
        {
            if (!ServerRequests.extraParams.equals("gumma_test"))
            {
                return flag;
            }
            s1 = "http://test.game.example/";
            s2 = (new StringBuilder()).append("http://rs1.game.example/").append("resource_check-test/").toString();
            s3 = (new StringBuilder()).append("http://rs1.game.example/").append("client_log-test/").toString();
            as = (new String[] {
                    "t_game_ls1", "t_ad_game_ls1"
                });
            s4 = "ifs-test/";
        }
        else
        {
            // The live value picks the live hosts, one save name and the live data path.
            s1 = "http://www.game.example/";
            s2 = (new StringBuilder()).append("http://rs1.game.example/").append("resource_check/").toString();
            s3 = (new StringBuilder()).append("http://rs1.game.example/").append("client_log/").toString();
            as = (new String[] {
                    "game_ls1"
                });
            s4 = "ifs/";
        }
        // From here both branches run the same steps, starting with the chosen URLs written into
        // the settings holder.
        GameThread.getSettingsHolder().setBaseUrl(s3);
        GameThread.getSettingsHolder().setResourceCheckUrl(s2);
        ServerRequests.defaultServerUrl = ServerRequests.extraParams;
        // Shared query prefix for the four page URLs built at the end.
        String s5 = (new StringBuilder()).append(s1).append("?uid=NULLGWDOCOMO").append("&guid=ON").toString();

        // A positive resource count in the settings replaces the built-in save names with the
        // stored ones, in index order.
        int j = GameThread.getSettingsHolder().getResourceCount();

        if (j > 0)
        {
            as = new String[j];

            for (int i = 0; i < as.length; i++)
            {
                as[i] = GameThread.getSettingsHolder().getResource(i);
            }

        }
        // One save URL per name, with the name as its path segment.
        ServerRequests.saveUrls = new String[as.length];

        for (int k = 0; k < ServerRequests.saveUrls.length; k++)
        {
            ServerRequests.saveUrls[k] = (new StringBuilder()).append("http://gs1.game.example/").append(as[k]).append("/?guid=on&uid=NULLGWDOCOMO").toString();
        }

        // Both fallback entries get the settings' resource value appended as a path segment,
        // followed by a slash.
        ServerRequests.fallbackUrls = (new String[] {
                "http://gs1.game.example/", "http://gs1.game.example/"
            });

        for (int l = 0; l < ServerRequests.fallbackUrls.length; l++)
        {
            ServerRequests.fallbackUrls[l] = (new StringBuilder()).append(ServerRequests.fallbackUrls[l]).append(GameThread.getSettingsHolder().getResourceValue()).append("/").toString();
        }

        // dataUrls is set only when apRuntime is false; otherwise it keeps whatever it held
        // before.
        if (!GameThread.apRuntime)
        {
            ServerRequests.dataUrls = (new String[] {
                    "http://rs1.game.example/"
                });

            for (int i1 = 0; i1 < ServerRequests.dataUrls.length; i1++)
            {
                ServerRequests.dataUrls[i1] = (new StringBuilder()).append(ServerRequests.dataUrls[i1]).append(s4).append("ifs.php?guid=on&uid=NULLGWDOCOMO&DCMPAKEHO=ON&ref=app").toString();
            }

        }
        // The four page URLs share the prefix and differ in the act suffix added to it.
        ServerRequests.loginParams = (new StringBuilder()).append(s5).append("&act=celesshop&ref=app").toString();
        ServerRequests.gameVersion = (new StringBuilder()).append(s5).append("&act=otoiawase_portal&ref=app").toString();
        ServerRequests.sessionCookie = (new StringBuilder()).append(s5).append("&act=index&ref=app").toString();
        ServerRequests.userName = (new StringBuilder()).append(s5).append("&act=loginStamprally2nd").toString();
        flag = true;
        return flag;
    }

    public int echoInt(int i)
    {
        return i;
    }

    // Screen layout hooks: a plain device has no bars, insets or side panels.

    public int getBarHeight()
    {
        return 0;
    }

    public int getBottomBarHeight()
    {
        return 0;
    }

    public int getBottomInset()
    {
        return 0;
    }

    public int getBottomOffset()
    {
        return 0;
    }

    public int getFooterHeight()
    {
        return 0;
    }

    public int getMenuHeight()
    {
        return 0;
    }

    /** Bottom offset of the loading indicator, as a script last set it (0 at start). */
    public int getOffset()
    {
        return offset;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public int getReservedHeight()
    {
        return 0;
    }

    /** Bottom margin the options panel leaves (OptionsDialog.open); none on a plain device. */
    public int getSettings()
    {
        return 0;
    }

    public int getSoftKeyHeight()
    {
        return 0;
    }

    /** Asked by scripts (op 294); a plain device has no day/night switch and reports day. */
    public boolean isDaytime()
    {
        return true;
    }

    public boolean isLandscape()
    {
        return false;
    }

    public boolean isWide()
    {
        return false;
    }

    public boolean isPortrait()
    {
        // Derived from isLandscape, so overriding that method alone changes this one too.
        return !isLandscape();
    }

    public boolean hasSideBar()
    {
        return false;
    }

    public boolean hasSideMenu()
    {
        return false;
    }

    public boolean hasSoftKeys()
    {
        return false;
    }

    public boolean isHeaderOnTop()
    {
        return false;
    }

    public boolean isAutoWidth()
    {
        return false;
    }

    public boolean useDialogWidth()
    {
        return false;
    }

    public boolean isActive()
    {
        return false;
    }

    public boolean isLoaded()
    {
        return false;
    }

    /** Camera angle for a field view; a plain device keeps the given one. */
    public float lookup(float degree)
    {
        return degree;
    }

    /** Called once per pass of a modal dialog loop. */
    public void tick()
    {
    }

    /** Called once per frame of the loading screen. */
    public void update()
    {
    }
}

/*
 * Small helpers that release scene nodes, format a Vector3 as text and restart a sound on a
 * MediaPlayer, plus static values set once at class load.
 */
package unnamed;

public class ResourceUtil
{

    public ResourceUtil()
    {
    }

    public static void disposeOne(SceneNode scenenode)
    {
        if (scenenode != null)
        {
            scenenode.release();
        }
    }

    /**
     * Releases each non-null node and nulls its slot, so a second call on the same array does no
     * more; disposeOne cannot clear the caller's reference.
     */
    public static void disposeAll(SceneNode ascenenode[])
    {
        if (ascenenode != null)
        {
            for (int i = 0; i < ascenenode.length; i++)
            {
                if (ascenenode[i] != null)
                {
                    ascenenode[i].release();
                    ascenenode[i] = null;
                }
            }

        }
    }

    public static String vectorToString(Vector3 vector3)
    {
        // Gives "x, y, z" from the three components.
        String s = (new StringBuilder()).append("").append(vector3.getX()).toString();
        s = (new StringBuilder()).append(s).append(", ").append(vector3.getY()).toString();
        s = (new StringBuilder()).append(s).append(", ").append(vector3.getZ()).toString();
        return s;
    }

    public static void playSound(ReadableSource readablesource, MediaPlayer mediaplayer, int i, int j)
    {
        // A non-zero i drops the source, so nothing plays.
        if (i != 0)
        {
            readablesource = null;
        }
        if (readablesource != null)
        {
            // Stops current playback only when the player reports info, ignoring any failure,
            // before the new source is attached and played at volume j.
            if (mediaplayer.getInfo() != null)
            {
                try
                {
                    mediaplayer.stop();
                }
                catch (Exception exception) { }
            }
            mediaplayer.attach(readablesource);
            mediaplayer.setVolume(4, j);
            mediaplayer.play();
        }
    }

    /**
     * Null when the system property is not defined.
     */
    public static String platform = System.getProperty("microedition.platform");
    static MemoryProbe backend = MemoryProbe.create();
    public static final Font soundFactory = Font.createDefaultFont();

}

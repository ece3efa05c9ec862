/*
 * Loads sound clips from one of two folders and names them through se/se.csv: each table row maps
 * a name to a main clip and an optional loop clip, and getClip finds the main clip by name. load
 * must run before getClip, since names and count are set there.
 */
package unnamed;

import java.util.Vector;

public class SoundBank {
  public static final SoundBank INSTANCE = new SoundBank();
  public static boolean enabled = true;
  ReadableSource[] clips;
  public int count;
  ReadableSource[] namedClips;
  ReadableSource[] loopClips;
  public String[] names;
  int[] delays;

  public ReadableSource getClip(final String name) {
    // Searches only the first count names; an unknown name gives null.
    final int index = CoreUtil.indexOf(names, 0, count, name);
    return (index >= 0) ? namedClips[index] : null;
  }

  public void load(ResourceSource source) {
    // Two platform prefixes or debug mode select the alternate folder.
    boolean nec = ResourceUtil.platform.startsWith("N903i") || ResourceUtil.platform.startsWith("N904i");
    nec = (nec || GameThread.debugEnabled);
    String folderPath = nec ? "se/nec/" : "se/def/";
    Vector fileNames = source.collectEntries(folderPath);
    for (int i = 0; i < fileNames.size(); i++) {
      String fileName = (String) fileNames.elementAt(i);
      if (fileName.endsWith(".mld")) {
        fileNames.setElementAt(folderPath + fileName, i);
      } else {
        fileNames.removeElementAt(i);
        // Removal shifts later names down, so i steps back to test the name that moved into this
        // slot.
        i--;
      }
    }
    final int clipCount = fileNames.size();
    clips = new ReadableSource[clipCount];
    for (int i = 0; i < clipCount; ++i) {
      if (!GameThread.instance.getGameLoadContext().isEnabled()) {
        // Without the load context enabled, clips load from a resource path with .mld swapped for
        // .se; otherwise the bytes come from source.
        this.clips[i] = Loader2.loadByName("resource:///" + CoreUtil.replace((String)fileNames.elementAt(i), ".mld", ".se"));
      } else {
        final byte[] data = IoUtils2.readResource(source, (String)fileNames.elementAt(i));
        this.clips[i] = Loader2.loadBytes(data);
      }
      if (ResourceStore.loadLog != null) {
        ResourceStore.loadLog.addElement(new Object[] { "sound?", this.clips[i] });
      }
      (this.clips[i]).attachChild(null, true);
      GameThread.runGarbageCollection();
    }
    CsvTable table = new CsvTable(source, "se/" + "se.csv");
    int count = table.lineCount;
    this.loopClips = new ReadableSource[count];
    this.namedClips = new ReadableSource[count];
    this.names = new String[count];
    this.delays = new int[count];
    for (int j = 0; j < count; ++j) {
      table.nextRow();
      String loopKey = table.getStringOr("b", "");
      this.names[j] = table.getString("name");
      // Column a names the clip file; a name not in the folder makes indexOf return -1 and the
      // array access throw.
      this.namedClips[j] = this.clips[fileNames.indexOf(folderPath + table.getString("a") + ".mld")];
      if (loopKey.length() > 0) {
        this.loopClips[j] = this.clips[fileNames.indexOf(folderPath + loopKey + ".mld")];
      }
      this.delays[j] = (loopKey != null) ? 400 : 100;
      GameThread.runGarbageCollection();
    }
    this.count = count;
    GameThread.runGarbageCollection();
  }
}

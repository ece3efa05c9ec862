package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * The motion table of the "anim" resources: the motion slot names every model maps its own
 * motion names onto (pc/anim/anim.txt), and the animations shared by NPCs without their own file
 * (npc_*_anim.mtra with the names in npc_*_anim.txt).
 */
public class TextTable {

	public static TextTable instance;

	// Motion slots: texts[i] is the name of slot i.
	public String[] texts;
	public int slotCount;

	// Shared NPC animations by key ("npc_xxx_anim").
	public String[] names;
	public int size;
	public SizedNode[] anims;
	public String[][] animNameLists;

	private ResourceSource source;

	// The player's current motion set (Actor.animationState, the job), set at login and reset.
	public int state;

	public TextTable(ResourceSource source) throws IOException {
		this.source = source;
		texts = normalizeNames(IoUtils2.readResourceLines(source, "pc/anim/anim.txt"));
		slotCount = texts.length;
		Vector keys = new Vector();
		Vector entries = source.collectEntries("");
		for (int i = 0; i < entries.size(); i++) {
			String entry = (String) entries.elementAt(i);
			if (entry.startsWith("npc_") && entry.endsWith("_anim.mtra")) {
				keys.addElement(entry.substring(0, entry.length() - 5));
			}
		}
		size = keys.size();
		names = new String[size];
		keys.copyInto(names);
		anims = new SizedNode[size];
		animNameLists = new String[size][];
		for (int i = 0; i < size; i++) {
			load(i);
		}
	}

	private void load(int i) throws IOException {
		anims[i] = (SizedNode) ResourceStore.loadResource(source, names[i] + ".mtra");
		animNameLists[i] = normalizeNames(IoUtils2.readResourceLines(source, names[i] + ".txt"));
		GameThread.runGarbageCollection();
	}

	/**
	 * The slot of a motion name, or -1.
	 */
	public int indexOf(String name) {
		for (int i = 0; i < slotCount; i++) {
			if (texts[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Trims each name in place; returns the same array.
	 */
	public String[] normalizeNames(String[] lines) {
		for (int i = 0; i < lines.length; i++) {
			lines[i] = lines[i].trim();
		}
		return lines;
	}

	/**
	 * For each motion slot, the index of that motion in a model's own name list; 0 (the model's
	 * first motion) where the model lacks it.
	 */
	public int[] buildIndices(String[] animNames) {
		int[] indices = new int[slotCount];
		for (int slot = 0; slot < slotCount; slot++) {
			int found = 0;
			for (int i = 0; i < animNames.length; i++) {
				if (animNames[i].equals(texts[slot])) {
					found = i;
					break;
				}
			}
			indices[slot] = found;
		}
		return indices;
	}
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * The shown name of a motion: the slot name it matches, else the name as given.
	 */
	public String lookup(String name) {
		int slot = indexOf(name);
		return slot >= 0 ? texts[slot] : name;
	}

	/**
	 * Loads again the shared NPC animations named in keys whose animation is not held (a battle
	 * calls this with the names of its summons).
	 */
	public void preload(Vector keys) {
		for (int k = 0; k < keys.size(); k++) {
			Object key = keys.elementAt(k);
			for (int i = 0; i < size; i++) {
				if (names[i].equals(key) && anims[i] == null) {
					try {
						load(i);
					} catch (IOException e) {
						GameThread.logMessage(GameThread.describeError(e));
					}
				}
			}
		}
	}

	/**
	 * A player skin's own motion names: a name that is no slot name but ends with one (such as
	 * "p_Walk") is cut to that slot name, so buildIndices finds it.
	 */
	public void prefixPlayerNames(String[] animNames) {
		for (int i = 0; i < animNames.length; i++) {
			if (indexOf(animNames[i]) < 0) {
				for (int slot = 0; slot < slotCount; slot++) {
					if (animNames[i].endsWith(texts[slot])) {
						animNames[i] = texts[slot];
						break;
					}
				}
			}
		}
	}
}

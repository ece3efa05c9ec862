/*
 * Holds one compiled script as parallel arrays filled by ScriptLoader, plus its message table.
 * Callers can look up procedures by name and start one on the shared VirtualMachine.
 */
package unnamed;

public class Script
{
    public int scriptId;
    public byte[] code;
    public Object[] constants;
    public int localCount;
    public ScriptType[] localTypes;
    public String[] localNames;
    public int procCount;
    public ScriptType[] procReturnTypes;
    public String[] procNames;
    /**
     * procEntries through procParamTypes are indexed by the same procedure index as procNames.
     */
    public short[] procEntries;
    public short[] procCodeLengths;
    public short[] procLocalCounts;
    public short[] procParamCounts;
    public ScriptType[][] procParamTypes;
    public MessageTable messages;
    public String name = "";
    // Quest whose archive the script was loaded from, -1 for none.
    public int questId = -1;

    public Script() {
    }

    /**
     * Turns any load failure into a RuntimeException naming the script.
     */
    public static Script loadRequired(ResourceSource from, String name) {
        Script s = tryLoad(from, name);
        if (s == null) {
            throw new RuntimeException(name + " noSuchScript");
        }

        return s;
    }

    /**
     * Adds the .bin suffix if it is absent, and returns null when the resource is missing or any
     * Throwable occurs while reading.
     */
    public static Script tryLoad(ResourceSource from, String name) {
        Script s;
        try {
            if (!name.endsWith(".bin")) {
                name = name + ".bin";
            }

            s = from.has(name) ? ScriptLoader.readScript(from, name) : null;
            if (s != null) {
                s.loadMessages(from, name);
                return s;
            }
        } catch (Throwable e) {
        }

        s = null;
        return s;
    }

    /**
     * Pushes args onto the shared VirtualMachine before starting the named procedure against
     * target.
     */
    public void call(ActionFilter target, String proc, Object[] args) {
        VirtualMachine vm = VirtualMachine.sharedInstance;
        vm.pushArgs(args);
        vm.startVolkCall(target, this, proc);
    }

    public boolean hasProc(String name) {
        return CoreUtil.indexOf(this.procNames, name) >= 0;
    }

    /**
     * Returns the index used by the proc arrays, or throws when no procedure has that name.
     */
    public int procIndex(String name) {
        int ind = CoreUtil.indexOf(this.procNames, name);
        if (ind < 0) {
            throw new RuntimeException(name + ":no sutch proc");
        } else {
            return ind;
        }
    }

    /**
     * Whether the script has a procedure for the event.
     */
    public boolean handlesEvent(String eventName) {
        return CoreUtil.indexOf(this.procNames, eventName) >= 0;
    }

    /**
     * Derives the message resource from the text before .bin, so intro.bin gives introMsg; a path
     * without .bin makes substring throw.
     */
    public void loadMessages(ResourceSource from, String path) {
        String msgFile = path.substring(0, path.indexOf(".bin")) + "Msg";
        this.messages = MessageTable.load(from, msgFile);
    }
}

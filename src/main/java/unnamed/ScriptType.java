/*
 * Describes a script value type by name, with six shared constants. kind compares by identity, so
 * only those exact constant objects count as void, int, float or bool.
 */
package unnamed;

public final class ScriptType
{
    public static final ScriptType VOID = new ScriptType("void", true);
    public static final ScriptType INT = new ScriptType("int", true);
    public static final ScriptType FLOAT = new ScriptType("float", true);
    public static final ScriptType BOOL = new ScriptType("bool", true);
    public static final ScriptType OBJECT = new ScriptType("Object", false);
    public static final ScriptType STRING = new ScriptType("string", false);
    public String name;
    public boolean primitive;
    public boolean array;

    public ScriptType(String name, boolean primitive) {
        this.name = name;
        this.primitive = primitive;
        // array is true only for names ending in [].
        this.array = name.endsWith("[]");
    }

    public boolean sameKind(ScriptType other) {
        return this.kind() == other.kind();
    }

    public String getName() {
        return this.name;
    }

    /**
     * Everything except VOID and the three primitive constants maps to OBJECT, including STRING,
     * array types and a new ScriptType named int. So STRING.sameKind(OBJECT) is true while
     * INT.sameKind(FLOAT) is false.
     */
    public ScriptType kind() {
        return this == VOID ? VOID
                : (this == ScriptType.INT ? ScriptType.INT
                : (this == ScriptType.FLOAT ? ScriptType.FLOAT
                : (this == ScriptType.BOOL ? ScriptType.BOOL : ScriptType.OBJECT)));
    }
}

package unnamed;

public class ScriptDebug {
}

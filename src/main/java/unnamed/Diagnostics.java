/*
 * Static entry points route messages, errors and memory figures through one shared instance built
 * in the static initializer. Messages and errors end in handleError. It writes to stdout while
 * exitMode is "default"; otherwise, or whenever a throwable is given, it sends the text to
 * GameThread's settings holder. It then resets exitMode and shows the text in a TextItem.
 * exitWithMessage and fatalExit set exitMode to "exit" before reporting, and shut the host down
 * only after that.
 */
package unnamed;

import java.util.Vector;

public class Diagnostics{
public static final Diagnostics instance;
static {
        instance = new Diagnostics();
        memory = MemoryProbe.create();
}

/**
 * Stays "default" except between exitWithMessage or fatalExit and the next handleError, which
 * forwards it and resets it.
 */
private String exitMode = "default";

protected static String formatMemory(int maxmem, String title){
    long max = memory.getFreeMemoryCopy()[maxmem];
    long free = memory.getFreeMemory()[maxmem];
    // Guarded against division by zero; e.g. max 2048 and free 1024 give rate 200, printed with
    // sizes divided by 1024 as max=2, free=1.
    long rate = free == 0 ? 0 : (max * 100) / free;
    return "---mem " + title + (", max=" + (max / 1024) + ", free=" + (free / 1024) + ", maxRate=" + (free == 0 ? " error" : String.valueOf(rate)));
}

public static void printMessage(String msg){
    instance.reportMessage(msg);
}

public static void shutdownHost(){
    Application2.getInstance().exit();
}

public static boolean askConfirm(String title){
    TextItem mbox = new TextItem(3, "");
    mbox.setText(title);
    return mbox.measure() == 4;
}

public static void playSound(){
    SoundSettings.setSoundEnabled(0, 1);
}

public static void printMemoryStats(int maxmem, String title){
    String message = formatMemory(maxmem, title);
    Diagnostics.instance.writeStdout(message);
}

public static void printError(String err){
    instance.writeStderr(err);
}

public static void printArray(String[] errs){
    // Each entry is followed by a newline, then the whole text goes through handleError without a
    // throwable.
    String msg = "";
    for(int i = 0; i < errs.length; i++){
        msg = msg + errs[i] + "\n";
    }
    instance.reportMessage(msg);
}

public static void showMessage(String title){
    Application2.getInstance().setNames(1, new String[]{title});
}

public static String describeError(Throwable e){
    String message = e.getMessage();
    // The checks are independent, so a throwable matching several of these types gets one
    // "|status" part per match, before the blank line and the class name.
    if(e instanceof CodedException){
        message = message + "|" + ((CodedException)e).getStatus();
    }
    if(e instanceof StatusException3){
        message = message + "|" + ((StatusException3)e).getStatus();
    }
    if(e instanceof StatusException){
        message = message + "|" + ((StatusException)e).getStatus();
    }
    if(e instanceof StatusException2){
        message = message + "|" + ((StatusException2)e).getStatus();
    }
    message = message + "\n\n" + e.getClass().getName();
    return message;
}

public static void logException(String prefix, Throwable e){
    instance.dumpStackTrace(prefix, e);
}

public static void exitWithMessage(String title){
    instance.exitMode = "exit";
    printMessage(title);
    shutdownHost();
}

public static void reportError(String title, Throwable e){
    instance.handleError(title, e);
}

public static void sleepQuietly(long millis){
    try{
        Thread.sleep(millis);
    } catch (Exception e){
        // Interruption or any other failure is logged and swallowed, so the sleep may end early
        // without the caller knowing.
        Diagnostics.logException("sleep_err", e);
    }
}

public static void printVector(Vector msg){
    String e = "";
    for(int i = 0; i < msg.size(); i++){
        e = e + msg.elementAt(i) + "\n";
    }
    instance.reportMessage(e);
}

public static void fatalExit(String title, Throwable e){
    instance.exitMode = "exit";
    reportError(title, e);
    shutdownHost();
}

public static void logMemory(String title){
    printMemoryStats(0, title);
}

void reportMessage(String msg){
    handleError(msg, null);
}

void writeStderr(String msg){
    System.err.println(msg);
}

void dumpStackTrace(String title, Throwable e){
    System.err.println(title);
    e.printStackTrace();
}

void writeStdout(String msg){
    System.out.println("Sys.java" + msg);
}

void handleError(String title, Throwable e){
    boolean isExitMode = !exitMode.equals("default");
    // text shown to the user; title becomes the full text passed to the settings holder
    String shown;
    if(e != null){
        dumpStackTrace(title, e);
        // With a throwable, the forwarded title gains GameThread's description. The on-screen text
        // gets this class's describeError only when DebugFlags.showFieldInfo is set, and the
        // throwable always forces forwarding.
        String msg = GameThread.describeError(e);
        String m = title + "\n" + msg;
        if(DebugFlags.showFieldInfo){
            String err = describeError(e);
            shown = title + "\n" + err;
        } else{
            shown = title;
        }
        isExitMode = true;
        title = m;
    } else{
        shown = title;
    }
    if(isExitMode){
        RemoteConfig dialog = GameThread.getSettingsHolder();
        dialog.sendLogMessage(title, exitMode);
    } else{
        writeStdout(shown);
    }
    // Reset after every report so an exit mode applies to one message only.
    exitMode = "default";
    TextItem mbox = new TextItem(0, "");
    mbox.setText(shown);
    mbox.measure();
}

/**
 * Declared without an initializer, so the value set in the static block is kept.
 */
static MemoryProbe memory;
}

package unnamed;

/**
 * Text request whose answer is polled with {@link #takeText()}.
 */
public class TextRequest {

    public String text;
    /** True while the request is open and its answer not yet taken. */
    public boolean active;
    /** True once an answer or a cancel has arrived. */
    public boolean done;

    private int max;

    /**
     * Starts the request, through the listener when one is given, else
     * through the input dialog.
     */
    public void start(int columns, int max, String prompt, Listener listener) {
        // Kept for takeText, which cuts the answer to this length.
        this.max = max;
        // Marks the request as open; takeText returns text only while both done and active are
        // set.
        active = true;
        done = false;
        if (listener != null) {
            new TextPump().startInput(listener, this, max);
        } else {
            TextPrompt.instance.requestInput(this, prompt, columns, max);
        }
    }

    /**
     * Read one value or return the supplied default.
     */
    public String textOrDefault(String defaultText) {
        String t = takeText();
        return t != null ? t : defaultText;
    }

    /**
     * Starts the request with an empty prompt and no listener.
     */
    public void startDefault(int kind, int maxLen) {
        start(kind, maxLen, "", null);
    }

    /**
     * Ends the request without text.
     */
    public void cancel() {
        text = null;
        done = true;
    }

    /**
     * Returns the answer, cut to the limit, once it has arrived and closes
     * the request; null while there is none.
     */
    public String takeText() {
        String snapshot;
        // A cancelled request also passes this test and yields the truncated null text.
        if (done && active) {
            snapshot = GraphicsUtil.truncateText(text, max);
            text = null;
            active = false;
            // Both flags are cleared so the answer is taken only once; a later call returns null
            // until start runs again.
            done = false;
        } else {
            snapshot = null;
        }
        return snapshot;
    }
}

package unnamed;

/**
 * Text input dialog screen.
 *
 * <p>Serves polled {@link TextRequest}s, blocking "ask the user and wait"
 * reads, and keeps two queued text channels that are sent on each flush
 * when they changed.
 */
public class TextPrompt extends Screen {

    public static TextPrompt instance;

    /** True while a blocking read waits for the dialog result. */
    private boolean await;

    /** Result of the last blocking read; null when it was cancelled. */
    private String pendingValue;

    /** Request that receives the next dialog result. */
    TextRequest pendingRequest;

    /** Text queued for channel 1. */
    String textA = "";

    /** Text queued for channel 0. */
    String textB = "";

    /** Channel 1 text sent by the last flush. */
    String lastCommittedA = "";

    /** Channel 0 text sent by the last flush. */
    String lastCommittedB = "";

    /**
     * Opens the input dialog for a polled request. If the dialog cannot be
     * opened, the plain dialog is shown with an empty text instead.
     */
    void requestInput(TextRequest req, String label, int charset,
                             int max) {
        // The request is stored before the dialog opens so that onCommand can route the result to
        // it even when it arrives at once.
        this.pendingRequest = req;
        // Cleared so a result left over from an earlier use is not taken as this one's answer.
        req.done = false;
        try {
            drawString(label, 0, charset, max);
        } catch (RuntimeFailure failure) {
            // Falls back to the plain dialog with an empty text; the result still reaches
            // pendingRequest through onCommand.
            drawText("", 0, charset);
        }
    }

    /**
     * Blocks until the user has entered text.
     */
    public String readText(String label) {
        // Returns null when the dialog is cancelled, because onCommand turns kind 1 into null
        // text.
        return awaitInput(label, 2);
    }

    public void clearText(String text) {
    }

    /**
     * Code 0 records a press of key {@code id}: timestamp, double press
     * within 300 ms and the per-key press counter. Code 64 is passed on to
     * the pointer handler when the device has one.
     */
    @Override
    public void onSize(int kind, int id) {
        if (kind == 0 && InputState.instance != null) {
            long pm = System.currentTimeMillis();
            // A press within 300 ms of the previous press of the same key counts as a double
            // press; the first press compares against time 0 and never counts.
            if (pm - InputState.instance.lastPressTime[id] <= 300L) {
                InputState.instance.doubleClicked |= 1 << id;
            }
            // Bits collected here only become visible to readers after the next InputState.tick
            // moves them into pressedKeys.
            InputState.instance.pressedNext |= 1 << id;
            InputState.instance.lastPressTime[id] = pm;
            // clickCounts has 23 entries while the bit masks have 32, so higher key ids set bits
            // but are not counted.
            if (id < InputState.instance.clickCounts.length) {
                InputState.instance.clickCounts[id]++;
            }
        }
        if (DeviceInfo.hasPointer() && kind == 64) {
            PointerSlot.dispatchTouch(kind, id);
        }
    }

    public int parseIntInput(int d, int flags) {
        String result = awaitInput("" + d, flags);
        // An empty or cancelled answer, or one that does not parse as an int, keeps the default d.
        if (result != null && result.length() != 0) {
            try {
                d = Integer.parseInt(result);
            } catch (NumberFormatException ex) {
                /* not an int -- keep default */
            }
        }
        return d;
    }

    /**
     * Read an integer value through the dialog surface.
     */
    public int readInt(int d) {
        String result = awaitInput("" + d, 0);
        if (result != null && result.length() != 0) {
            try {
                d = Integer.parseInt(result);
            } catch (NumberFormatException ex) {
                /* not an int -- keep default */
            }
        }
        return d;
    }

    /**
     * Read a floating-point value through the dialog surface.
     */
    public float readFloat(float f) {
        String r = awaitInput(String.valueOf(f), 0);
        if (r == null || r.length() == 0) {
            return f;
        }
        try {
            return Float.parseFloat(r);
        } catch (NumberFormatException ex) {
            return f;
        }
    }

    /**
     * Blocking read with an empty initial text.
     */
    public String readString() {
        return awaitInput("", 2);
    }

    /**
     * Sends each queued channel text if it differs from the last flush,
     * then clears the queue.
     */
    public void flushPending() {
        // Each channel is sent only when its text differs from the last flush, so an unchanged
        // text is never sent twice in a row.
        if (!textB.equals(lastCommittedB)) {
            onMessage(0, textB);
        }
        if (!textA.equals(lastCommittedA)) {
            onMessage(1, textA);
        }
        // Recorded even when nothing was sent, so an empty queue after a non-empty flush is sent
        // as an empty text on the next flush.
        lastCommittedB = textB;
        lastCommittedA = textA;
        textB = "";
        textA = "";
    }

    /**
     * Receives the dialog result; kind 1 delivers null text.
     */
    @Override
    public void onCommand(int kind, String text) {
        if (kind == 1) {
            text = null;
        }
        if (pendingRequest != null) {
            // Only the first result per request is stored; a later one once it is done is
            // dropped.
            if (!pendingRequest.done) {
                pendingRequest.done = true;
                pendingRequest.text = text;
            }
            pendingRequest = null;
        }
        // The same result can serve both a polled request and a blocking read.
        if (await) {
            pendingValue = text;
            await = false;
        }
    }

    @Override
    public void onMessage(int kind, String text) {
        super.onMessage(kind, text);
    }

    /**
     * Shows the dialog and waits until {@link #onCommand} delivers the result.
     */
    public String awaitInput(String prompt, int type) {
        // Set before the dialog is shown so a result arriving during drawText is not lost.
        await = true;
        drawText(prompt, 0, type);
        // Busy-waits one frame duration per pass; this must not run on the thread that delivers
        // onCommand, or it never returns.
        while (await) {
            Diagnostics.sleepQuietly(GameThread.currentFrameDuration);
        }
        return pendingValue;
    }
}

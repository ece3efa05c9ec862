/*
 * Checked exception carrying a numeric error code with its message, read back through
 * getErrorCode.
 */
package unnamed;

public final class RendererException extends Exception {

    private final int errorCode;

    public RendererException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}

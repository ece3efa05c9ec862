/*
 * Defines a checked exception that carries a cause, an HttpResponse2 or neither, plus an elapsed
 * time in milliseconds set by package code.
 */
package unnamed;

public class TrackerBase extends Exception {
    /**
     * Non-null only when the HttpResponse2 constructor was used.
     */
    public final HttpResponse2 response;
    private long elapsedMillis;

    public TrackerBase() {
        this.response = null;
    }

    public TrackerBase(Throwable innerException) {
        super(innerException);
        this.response = null;
    }

    public TrackerBase(HttpResponse2 response) {
        this.response = response;
    }

    void setElapsedMillis(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }
}

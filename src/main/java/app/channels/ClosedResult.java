package app.channels;

/** Result of trySend on a closed channel: the cause it was closed with, or null after a normal close. */
public final class ClosedResult {
    public final Throwable cause;

    /**
     * A null cause means a normal close, not a missing value.
     */
    public ClosedResult(Throwable cause) {
        this.cause = cause;
    }
}

package app.datastore;

/** What happens to messages still queued when the actor stops. */
public final class UndeliveredHandler {
    /**
     * Holds no state, so one shared instance is enough.
     */
    public static final UndeliveredHandler INSTANCE = new UndeliveredHandler();

    private UndeliveredHandler() {
    }

    /** A message left in the queue when the scope ended is dropped. */
    public void handle(Object message, Throwable cause) {
    }
}

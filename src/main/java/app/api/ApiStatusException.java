package app.api;

/** A Play-services call that failed with a status. */
public class ApiStatusException extends Exception {
    /**
     * Only the message is kept; no status code or cause is attached.
     */
    public ApiStatusException(String message) {
        super(message);
    }
}

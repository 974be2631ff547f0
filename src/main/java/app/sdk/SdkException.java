package app.sdk;

/**
 * A failure of the sharing service's client.
 */
public class SdkException extends RuntimeException {
    /**
     * Unchecked, so callers are not forced to catch it.
     */
    public SdkException(String message) {
        super(message);
    }
}

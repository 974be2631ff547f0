package transport;

/**
 * A stream retried on failure; listenerClosed tells that its listener has been told the end.
 */
public class RetryStream {
    public StreamListener listener;
    /**
     * This is volatile so that a flag set on one thread is seen by the others.
     */
    public volatile boolean listenerClosed;
}

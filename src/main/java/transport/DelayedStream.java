package transport;

/**
 * A stream whose real stream is set later; its listener gets the closing meanwhile.
 */
public class DelayedStream {
    /**
     * This is public and mutable; set it before the stream can close.
     */
    public StreamListener listener;
}

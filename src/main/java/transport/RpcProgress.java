package transport;

/**
 * How far a call got before it closed: processed by the server, refused before, or dropped.
 */
public enum RpcProgress {
    /**
     * REFUSED and DROPPED both mean the server did not process the call.
     */
    PROCESSED, REFUSED, DROPPED
}

package transport;

/**
 * Receives the values delivered to a subscription.
 */
public interface Subscriber {
    /**
     * value is an untyped Object and may be null.
     */
    void deliver(Object value);
}

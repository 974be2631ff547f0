package transport;

/**
 * A subscription's state: 0 while active.
 */
public final class Subscription {
    /**
     * This is volatile so that a state change on one thread is seen elsewhere.
     */
    public volatile int state;
}

package clocks;

/** A time source in milliseconds. */
public interface Clock {
    /**
     * Milliseconds; whether wall or elapsed time depends on the implementation.
     */
    long now();
}

package clock;

/**
 * The wall clock.
 */
public final class DefaultClock {
    /**
     * Wall time can jump when the clock is set, so it is not for measuring durations.
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}

package common;

/** A point in time as seconds and nanoseconds since the epoch. */
public final class TimestampValue {
    public final long seconds;
    public final int nanoseconds;

    /**
     * Stored as given; nanoseconds are neither checked nor carried into seconds.
     */
    public TimestampValue(long seconds, int nanoseconds) {
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    @Override
    public String toString() {
        return "Timestamp(seconds=" + seconds + ", nanoseconds=" + nanoseconds + ")";
    }
}

package helpers;

import java.util.concurrent.atomic.AtomicLong;

/** The successful (task) and failed (future) calls of one interval. */
public final class CallCounter {
    public final AtomicLong task = new AtomicLong();
    public final AtomicLong future = new AtomicLong();

    /**
     * Both counts go back to zero, ready for the next interval.
     */
    public void reset() {
        task.set(0L);
        future.set(0L);
    }
}

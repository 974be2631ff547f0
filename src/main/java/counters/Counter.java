/*
 * Pairs a name with an AtomicLong so that threads can change the count without locks.
 */
package counters;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

/** A named counter that other threads may change. */
public final class Counter {
    public static final Logger logger = Logger.getLogger(Counter.class.getName());
    public final String name;
    /**
     * Final, so callers change the count through this one object.
     */
    public final AtomicLong value;

    public Counter(String name, long initial) {
        this.name = name;
        this.value = new AtomicLong(initial);
    }
}

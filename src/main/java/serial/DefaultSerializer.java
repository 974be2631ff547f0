package serial;

import java.util.ArrayDeque;

import locks.LockEntry;

/** Kind 23: a pool of released lock entries kept for reuse (at most 10). */
public final class DefaultSerializer {
    private static final int MAX_POOL_SIZE = 10;
    public final int kind;
    private final ArrayDeque<LockEntry> pool = new ArrayDeque<>();

    public DefaultSerializer(int kind) {
        this.kind = kind;
    }

    public void recycle(LockEntry entry) {
        synchronized (pool) {
            // Entries beyond MAX_POOL_SIZE are dropped, so the pool never holds more than ten.
            if (pool.size() < MAX_POOL_SIZE) {
                pool.offer(entry);
            }
        }
    }
}

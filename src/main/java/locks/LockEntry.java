package locks;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** A lock of one key and the number of threads that hold or wait for it. */
public final class LockEntry {
    public final Lock lock = new ReentrantLock();
    /**
     * Counts holders and waiters together; zero means no thread holds or waits for the lock.
     */
    public int interestedThreads;
}

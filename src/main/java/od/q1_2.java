package od;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/** gRPC fragment: thread factories for gRPC's own threads. */
public final class q1_2 {
    private q1_2() {}

    /** Daemon threads named by nameFormat, with %d the running number. */
    public static ThreadFactory d(String nameFormat) {
        final ThreadFactory base = Executors.defaultThreadFactory();
        final AtomicLong count = new AtomicLong();
        // Each factory has its own counter starting at 0, so "worker-%d" gives worker-0, then
        // worker-1.
        return r -> {
            Thread t = base.newThread(r);
            // Locale.ROOT keeps the number in ASCII digits whatever the device locale.
            t.setName(String.format(java.util.Locale.ROOT, nameFormat, count.getAndIncrement()));
            // Daemon threads do not keep the process alive on their own.
            t.setDaemon(true);
            return t;
        };
    }
}

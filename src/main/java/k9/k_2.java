/*
 * As a Callable, call() writes one error log entry with the time, the thread's name and the
 * throwable's stack trace, then returns null.
 */
package k9;

import android.util.Log;

import java.util.concurrent.Callable;

/** Records one uncaught exception: when, what, on which thread. */
public final class k_2 implements Callable<Object> {
    private final n_2 handler;
    private final long time;
    private final Throwable error;
    private final Thread thread;
    private final l2.i0_2 settings;

    public k_2(n_2 handler, long time, Throwable error, Thread thread, l2.i0_2 settings) {
        this.handler = handler;
        this.time = time;
        this.error = error;
        this.thread = thread;
        this.settings = settings;
    }

    @Override
    public Object call() {
        // The time is logged as the raw long passed in, unformatted.
        Log.e("FirebaseCrashlytics", "Uncaught exception at " + time + " on thread " + thread.getName(), error);
        return null;
    }
}

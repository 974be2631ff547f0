package app.dispatch;

import android.os.Handler;
import android.os.HandlerThread;

/** The measurement worker thread; its work runs one task at a time on that thread. */
public final class MeasurementExecutor {
    private final HandlerThread thread;
    private final Handler handler;

    public MeasurementExecutor() {
        thread = new HandlerThread("Measurement Worker");
        // Started before getLooper, which returns null for a thread not yet started.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void checkOnExecutor() {
        // Compares thread identity; calls from any other thread, the main one too, throw.
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}

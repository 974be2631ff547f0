package app.coroutines;

import java.util.ArrayList;
import java.util.List;

/** A job that runs its completion handlers when it ends. */
public class JobImpl implements JobHandle {
    private final List<Runnable> handlers = new ArrayList<>();

    /** Registers a handler run when the job completes. */
    public synchronized void onCompletion(boolean onCancelling, boolean invokeImmediately, Runnable handler) {
        // Handlers keep the order they were registered in; the same handler added twice is kept
        // twice.
        handlers.add(handler);
    }
}

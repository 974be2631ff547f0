package app.launch;

import app.coroutines.CoroutineScopeAlias;

/** Starts work in a scope. */
public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    /** Starts block on a new worker thread of the scope. */
    public static Thread launch(CoroutineScopeAlias scope, Object context, Runnable block, int flags) {
        Thread thread = new Thread(block);
        // Started before return, so the caller gets a running thread.
        thread.start();
        return thread;
    }
}

package app.cluster;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import renderer.RenderTask;

/** Runs the newest render task of a renderer on the main thread; older pending ones are dropped. */
public final class ClusterDispatcher extends Handler {
    public final ClusterRenderer renderer;
    public RenderTask nextTask;

    public ClusterDispatcher(ClusterRenderer renderer) {
        super(Looper.getMainLooper());
        this.renderer = renderer;
    }

    @Override
    public void handleMessage(Message message) {
        RenderTask task;
        // Taking and clearing under the lock means each task runs at most once.
        synchronized (this) {
            task = nextTask;
            nextTask = null;
        }
        if (task != null) {
            // It runs outside the lock, so a new task can be set while it runs.
            task.run();
        }
    }
}

package eventloop;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dispatch.SwitchRunnable;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/** Runs its tasks one at a time on another dispatcher, draining them with one worker. */
public final class EventLoop extends CoroutineDispatcher {
    public final CoroutineDispatcher dispatcher;
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private final AtomicBoolean running = new AtomicBoolean();

    public EventLoop(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
        // Only the caller that flips running from false starts a worker, so at most one worker
        // drains the queue.
        if (running.compareAndSet(false, true)) {
            Runnable first = queue.poll();
            // Another worker may already have taken the block just added; then there is nothing to
            // start.
            if (first == null) {
                running.set(false);
                return;
            }
            // The first task goes to the underlying dispatcher wrapped with this loop.
            dispatcher.dispatch(this, new SwitchRunnable(28, this, first));
        }
    }

    /** The next task, or null when the queue is empty (the worker then stops). */
    public Runnable dequeue() {
        Runnable next = queue.poll();
        if (next == null) {
            // Cleared before the recheck, so a task queued after the poll either starts its own
            // worker or is found below.
            running.set(false);
            // A task added between the poll and the reset is claimed again here.
            if (!queue.isEmpty() && running.compareAndSet(false, true)) {
                next = queue.poll();
                if (next == null) {
                    running.set(false);
                }
            }
        }
        return next;
    }
}

package app.channels;

import java.util.ArrayDeque;

/** A first-in first-out message channel of fixed capacity, used by the DataStore actor. */
public final class MessageChannel {
    private final ArrayDeque<Object> queue = new ArrayDeque<>();
    private final int capacity;
    private boolean closed;
    private Throwable closeCause;

    public MessageChannel(int capacity) {
        this.capacity = capacity;
    }

    /** Adds the element without waiting: a ClosedResult when closed, a FailedResult when full, else the element. */
    public synchronized Object trySend(Object element) {
        // Closed is checked first, so a closed channel that is also full reports ClosedResult, not
        // FailedResult.
        if (closed) {
            return new ClosedResult(closeCause);
        }
        if (queue.size() >= capacity) {
            return new FailedResult();
        }
        queue.add(element);
        // Wakes any thread waiting on this channel's monitor.
        notifyAll();
        return element;
    }

    /** Next element, or null when the channel is empty. */
    public synchronized Object poll() {
        // Does not check closed, so elements queued before close can still be taken.
        return queue.poll();
    }

    public synchronized void close(Throwable cause) {
        closed = true;
        closeCause = cause;
    }
}

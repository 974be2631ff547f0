package queues;

/** A queue whose pending entries can be written out on demand. */
public interface FlushableQueue {
    void flush();
}

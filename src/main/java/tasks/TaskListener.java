package tasks;

/** Called when an action is due. */
public interface TaskListener {
    /**
     * Called with no data; the listener must already know its context.
     */
    void onAction();
}

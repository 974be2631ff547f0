package md;

/**
 * Scheduled work that a flag calls off before it runs.
 */
public abstract class y1_2 implements Runnable {

    /**
     * Volatile so that a value written on another thread is seen before the work runs.
     */
    public volatile boolean c;
}

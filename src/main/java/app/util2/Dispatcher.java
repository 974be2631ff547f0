package app.util2;

import app.listeners.DispatchListener;

import java.util.ArrayList;
import java.util.List;

/** Dispatches events to its listeners. */
public class Dispatcher {
    /**
     * Kept in add order; a listener added twice is held twice.
     */
    private final List<DispatchListener> listeners = new ArrayList<>();
    /** The measurement engine events are logged to (BackgroundTask kind 7). */
    public Object engine;

    public void addEventListener(DispatchListener listener) {
        listeners.add(listener);
    }
}

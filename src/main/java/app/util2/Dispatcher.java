package app.util2;

import app.listeners.DispatchListener;

import java.util.ArrayList;
import java.util.List;

/** Dispatches events to its listeners. */
public class Dispatcher {
    private final List<DispatchListener> listeners = new ArrayList<>();

    public void addEventListener(DispatchListener listener) {
        listeners.add(listener);
    }
}

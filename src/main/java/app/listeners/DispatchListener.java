package app.listeners;

import app.maps.delegate.MapDelegateHolder;

/** Merged listener; kind 0 listens for the dispatcher's events on behalf of its holder. */
public final class DispatchListener {
    /**
     * The holder the events are handled for, fixed at construction.
     */
    private final MapDelegateHolder owner;
    public final int kind;

    public DispatchListener(MapDelegateHolder owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}

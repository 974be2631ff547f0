package app.transport;

import app.lb.StateUpdate;

/** A transport whose state updates go to its handler. */
public class ManagedTransport {
    /**
     * Null until assigned; public, so the owner can set or swap the handler.
     */
    public StateHandler handler;

    /** Receives state updates of the transport. */
    public interface StateHandler {
        void dispatch(StateUpdate update);
    }
}

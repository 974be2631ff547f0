package app.dispatch;

/** The listener of the manager events. */
public final class EventListener {
    final MeasurementManager manager;

    /**
     * Keeps the manager it reports to and no other state.
     */
    public EventListener(MeasurementManager manager) {
        this.manager = manager;
    }
}

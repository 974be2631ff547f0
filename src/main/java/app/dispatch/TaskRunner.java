package app.dispatch;

/** The runner of queued measurement tasks. */
public final class TaskRunner extends MeasurementComponent {
    /**
     * Counted in expectedComponents like the other components.
     */
    public TaskRunner(MeasurementManager manager) {
        super(manager);
    }
}

package app.dispatch;

/** The scheduler of upload jobs. */
public final class JobScheduler extends MeasurementComponent {
    /**
     * Building it raises the manager's expectedComponents by one.
     */
    public JobScheduler(MeasurementManager manager) {
        super(manager);
    }
}

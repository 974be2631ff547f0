package app.dispatch;

/** The helper of the measurement receivers. */
public final class ReceiverHelper extends MeasurementComponent {
    /**
     * Counts itself in the manager's expectedComponents when built.
     */
    public ReceiverHelper(MeasurementManager manager) {
        super(manager);
    }
}

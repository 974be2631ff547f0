package app.dispatch;

/** The upload state of the manager. */
public final class StateMachine {
    final MeasurementManager manager;

    /**
     * Holds its manager only; it is not a counted MeasurementComponent.
     */
    public StateMachine(MeasurementManager manager) {
        this.manager = manager;
    }
}

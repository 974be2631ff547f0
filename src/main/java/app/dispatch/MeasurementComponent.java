package app.dispatch;

/** A part of the upload machinery: counted by its manager when made and when started. */
public abstract class MeasurementComponent {
    protected final MeasurementManager manager;
    private boolean initialized;

    protected MeasurementComponent(MeasurementManager manager) {
        this.manager = manager;
        // Counted at construction, so a component never started leaves expected above initialized.
        manager.expectedComponents++;
    }

    public final void start() {
        if (initialized) {
            // start may be called once per component.
            throw new IllegalStateException("Can't initialize twice");
        }
        initialized = true;
        manager.initializedComponents++;
    }
}

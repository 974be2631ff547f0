package app.dispatch;

/** The store helper; sync stamps the last synchronisation. */
public final class ServiceHelper extends MeasurementComponent {
    private long lastSync;

    public void sync() {
        // Worker thread only; stamps wall-clock milliseconds.
        manager.getExecutor().checkOnExecutor();
        lastSync = System.currentTimeMillis();
    }

    public ServiceHelper(MeasurementManager manager) {
        super(manager);
    }
}

package app.dispatch;

import com.google.android.gms.internal.measurement.m4_2;

/** The measurement service's own side: its event interceptor and its link to the device service. */
public final class MeasurementServiceImpl {
    private final MeasurementServiceClient client;
    public m4_2 eventInterceptor;
    public boolean connected;
    private boolean stopped;

    public MeasurementServiceImpl(MeasurementServiceClient client) {
        this.client = client;
    }

    public MeasurementLog getLogger() {
        return client.getLogger();
    }

    public void checkOnExecutor() {
        client.checkOnExecutor();
    }

    public void assertNotStopped() {
        // Throws once stopped is set; it starts false.
        if (stopped) {
            throw new IllegalStateException("Measurement service is stopped");
        }
    }

    /** Reconnects to the device service when no connection is held. */
    public void refreshConnection() {
        // Worker thread only, like the client it delegates to.
        checkOnExecutor();
        // Set before connecting, so later calls skip connect whatever its outcome.
        if (!connected) {
            connected = true;
            client.connect();
        }
    }
}

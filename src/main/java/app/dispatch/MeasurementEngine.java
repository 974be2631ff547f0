package app.dispatch;

import android.util.Log;

import clock.DefaultClock;

/**
 * The measurement library's core: makes events and logs them (analytics only log here).
 */
public final class MeasurementEngine {
    private final EventFactory eventFactory = new EventFactory();
    private final DefaultClock clock = new DefaultClock();

    public EventFactory eventFactory() {
        return eventFactory;
    }

    public DefaultClock clock() {
        return clock;
    }

    /** Logs the event for the target app. */
    public void logEvent(MeasurementEvent event, String target) {
        // Only writes to the Android log at info level, printing the event through its toString.
        Log.i("FA", "Logging event for " + target + ": " + event);
    }
}

package app.dispatch;

import android.os.Bundle;

/**
 * One analytics event: its name, parameters, origin ("auto" for the library's own) and time.
 */
public final class MeasurementEvent {
    public final String name;
    public final Bundle params;
    public final String origin;
    public final long timestamp;
    public final boolean fromApp;

    public MeasurementEvent(String name, Bundle params, String origin, long timestamp, boolean fromApp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
        this.fromApp = fromApp;
    }

    @Override
    public String toString() {
        // Origin auto, name screen_view, timestamp 5 gives "auto:screen_view <params> @5".
        return origin + ":" + name + " " + params + " @" + timestamp;
    }
}

package app.dispatch;

import android.os.Bundle;

/**
 * Makes analytics events; the parameters are copied so later changes do not reach the event.
 */
public final class EventFactory {
    public MeasurementEvent createEvent(String name, Bundle params, String origin, long timestamp, boolean fromApp) {
        // Events made here never hold null params: null becomes an empty Bundle.
        return new MeasurementEvent(name, params == null ? new Bundle() : new Bundle(params), origin, timestamp, fromApp);
    }
}

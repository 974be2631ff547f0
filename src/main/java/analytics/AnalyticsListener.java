package analytics;

import android.os.Bundle;

/** Receives analytics events by name with their parameters. */
public interface AnalyticsListener {
    /**
     * Parameters come first and the event name second.
     */
    void onEvent(Bundle params, String name);
}

package analytics

import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsUtil {
    /** Logs an event without parameters. */
    @JvmStatic
    fun logEvent(analytics: FirebaseAnalytics, name: String) {
        // Passes null parameters, so the event carries none.
        analytics.logEvent(name, null)
    }
}

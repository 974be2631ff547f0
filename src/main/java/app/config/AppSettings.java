package app.config;

/**
 * The id the app is registered under with the sharing service; null until it is set.
 */
public final class AppSettings {
    /**
     * Volatile, so an id set on one thread is seen at once on others.
     */
    public static volatile String applicationId;

    private AppSettings() {
    }

    public static String getApplicationId() {
        return applicationId;
    }
}

package app.dispatch;

/** Holds the settings of the manager. */
public final class ConfigHelper {
    /**
     * Null until assigned; nothing here fills it in.
     */
    public Config config;
}

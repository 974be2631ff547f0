/*
 * A single shared instance that forwards debug, warning and error messages to WorkManager's
 * logger.
 */
package work;

import androidx.work.Logger;

/**
 * WorkManager's logger (androidx.work.Logger).
 */
public final class WorkLogger {
    private static final WorkLogger INSTANCE = new WorkLogger();

    public static WorkLogger get() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
        // The logger is fetched on each call rather than cached, so the current WorkManager logger
        // gets the message.
        Logger.get().debug(tag, message);
    }

    public void warning(String tag, String message) {
        Logger.get().warning(tag, message);
    }

    public void error(String tag, String message, Throwable error) {
        Logger.get().error(tag, message, error);
    }
}

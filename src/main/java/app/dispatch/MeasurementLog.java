/*
 * Holds four Channel objects, each fixed to one Android log priority and writing under the tag FA.
 * Callers pick the field for the level they want and call one of its log overloads.
 */
package app.dispatch;

import android.util.Log;

/** The measurement library's logger: one channel per level, written to the Android log. */
public final class MeasurementLog {
    public final Channel errorLog = new Channel(Log.ERROR);
    public final Channel warningLog = new Channel(Log.WARN);
    public final Channel infoLog = new Channel(Log.INFO);
    public final Channel debugLog = new Channel(Log.DEBUG);

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        /**
         * Appends the value after a colon, so log(3, "count") writes "count: 3"; a null value
         * prints as "null".
         */
        public void log(Object value, String message) {
            Log.println(priority, "FA", message + ": " + value);
        }

        public void log(Object value, String message, Object value2) {
            Log.println(priority, "FA", message + ": " + value + ", " + value2);
        }
    }
}

package common;

import android.util.Log;

/** Logs formatted messages; level 2 and above are warnings, lower levels debug output. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void log(int level, String tag, String format, Object... args) {
        // A format that does not match the arguments throws here rather than logging.
        String message = String.format(format, args);
        if (level >= 2) {
            Log.w(tag, message);
        } else {
            Log.d(tag, message);
        }
    }
}

package reporting;

import android.util.Log;

/** Writes diagnostics to the log; level 1 is debug, higher levels are warnings. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void log(int level, String tag, String message) {
        // Only level 1 maps to DEBUG. Every other level, including 0 and negative levels, logs as
        // WARN.
        Log.println(level == 1 ? Log.DEBUG : Log.WARN, tag, message);
    }
}

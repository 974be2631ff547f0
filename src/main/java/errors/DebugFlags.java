package errors;

/** Switches for diagnostics. */
public final class DebugFlags {
    /** When set, each InvalidDigitError is created fresh with its own stack trace. */
    public static boolean captureStackTrace;

    /**
     * Holds only static switches; no instances are made.
     */
    private DebugFlags() {
    }
}

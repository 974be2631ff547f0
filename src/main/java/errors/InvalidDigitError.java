package errors;

/** A character that is not a decimal digit where a digit is required. */
public final class InvalidDigitError extends Exception {
    /** Shared instance thrown when stack traces are not captured. */
    public static final InvalidDigitError INSTANCE = new InvalidDigitError();

    /**
     * Each instance made here captures its own stack trace; INSTANCE keeps the trace from when the
     * class loaded.
     */
    public InvalidDigitError() {
    }
}

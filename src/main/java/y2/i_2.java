package y2;

/** Result of a billing call: a response code (0 = OK) and a debug message. */
public final class i_2 {
    public final int b;
    public final String c;

    /**
     * Code 0 means OK; any other code, negative ones included, is a failure.
     */
    public i_2(int code, String message) {
        this.b = code;
        this.c = message;
    }

    public int getResponseCode() {
        return b;
    }

    public String getDebugMessage() {
        return c;
    }
}

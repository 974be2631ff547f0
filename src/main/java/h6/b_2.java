package h6;

/** The outcome of a connection attempt: c is the result code, 0 for success. */
public final class b_2 {
    /**
     * Any value other than 0 means the attempt did not succeed.
     */
    public final int c;

    public b_2(int c) {
        this.c = c;
    }
}

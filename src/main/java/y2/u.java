package y2;

/** Log records of billing operations (operation codes: 3 acknowledge, 6 setup, 7 product details). */
public final class u {
    private u() {
    }

    /** A failed operation: reason code, operation code and the result reported. */
    public static String a(int reason, int operation, i_2 result) {
        // Example: a(2, 9, w_2.j) gives "operation 9 failed (reason 2): -1 Service connection is
        // disconnected."
        return "operation " + operation + " failed (reason " + reason + "): " + result.b + " " + result.c;
    }

    /** A successful operation. */
    public static String b(int operation) {
        return "operation " + operation + " succeeded";
    }
}

package app.support;

/** Compares two enum ordinals. */
public final class OrdinalMatch {
    private OrdinalMatch() {
    }

    public static boolean same(int a, int b) {
        // Plain int equality, so ordinals of two different enums can still match.
        return a == b;
    }
}

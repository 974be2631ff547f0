package app.dispatch;

/** Log levels of TaggedHolder.logMessage: level i (1-based) is a[i - 1]. */
public final class a4_2 {
    /**
     * Level 3 maps to a[2], which is 3; levels run from 1 to 5.
     */
    public static final int[] a = {1, 2, 3, 4, 5};
}

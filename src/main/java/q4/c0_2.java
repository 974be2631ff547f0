package q4;

/** Facebook SDK logger holder (merged name). */
public final class c0_2 {
    /**
     * One shared instance, created when the class loads.
     */
    public static final k_2 d = new k_2();
}

package y6;

/** Parcel helpers of the maps binder calls. */
public final class p_2 {
    /**
     * A compile-time constant, so Java inlines it into callers.
     */
    public static final int a = 0;
}

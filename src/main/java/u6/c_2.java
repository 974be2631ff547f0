package u6;

/** Parcel helpers of the Play services binder calls. */
public final class c_2 {
    /**
     * a is a compile-time constant, inlined into the code that reads it.
     */
    public static final int a = 0;
}
